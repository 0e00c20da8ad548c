/* Stand-in for the host agent: turns a loading class's bytecode into a CtClass for process and back. */
package org.zeroturnaround.javarebel.integration.support;

import java.io.ByteArrayInputStream;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

public abstract class CacheAwareJavassistClassBytecodeProcessor {
	public abstract void process(ClassPool cp, ClassLoader classLoader, CtClass ctClass) throws Exception;

	public byte[] process(ClassLoader classLoader, byte[] bytecode) {
		try {
			ClassPool cp = new ClassPool(true);
			cp.appendClassPath(new LoaderClassPath(classLoader));
			CtClass ctClass = cp.makeClass(new ByteArrayInputStream(bytecode));
			process(cp, classLoader, ctClass);
			return ctClass.toBytecode();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
