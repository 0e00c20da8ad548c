/*
 * Rewrites getVaadinServletDefinedInDeploymentDescriptor so that a getClassName result inside it
 * becomes null when it starts with either listed prefix. Any other result passes through
 * unchanged. If the method does not exist, the class is left as it is.
 */
package org.zeroturnaround.jrebel.vaadin.cdiutils.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.bundled.javassist.expr.ExprEditor;
import org.zeroturnaround.bundled.javassist.expr.MethodCall;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class ContextDeployerCBP extends CacheAwareJavassistClassBytecodeProcessor {

	@Override
	public void process(ClassPool cp, ClassLoader coreClassLoader, CtClass ctOriginal) throws Exception {

		try {
			ctOriginal.getDeclaredMethod("getVaadinServletDefinedInDeploymentDescriptor").instrument(new ExprEditor() {
				public void edit(MethodCall m) throws CannotCompileException {
					// Matches by method name only, so a getClassName call on any receiver inside
					// the method is rewritten.
					if(m.getMethodName().equals("getClassName")) {
						// $proceed($$) makes the original call and $_ holds its result. The null
						// check comes first so startsWith cannot throw. For example,
						// "org.zeroturnaround.javarebel.X" becomes null, while
						// "com.vaadin.server.VaadinServlet" is kept.
						m.replace(
								"$_ = $proceed($$);" +
								"if ($_ != null && ($_.startsWith(\"org.zeroturnaround.javarebel\") || $_.startsWith(\"com.talnolio.javarebel\"))) { " +
								" $_ = null;" +
								"}"
								);
					}
				}
			});
		} catch (NotFoundException e) {
			/*
			 * This Version of ContextDeployer does not implement that, ignore
			 */
			return;
		}

	}
}
