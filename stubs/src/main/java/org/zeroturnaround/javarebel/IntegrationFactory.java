/* Stand-in for the host agent: starts the plug-in named by the agent argument. */
package org.zeroturnaround.javarebel;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class IntegrationFactory {
	static final Map<String, CacheAwareJavassistClassBytecodeProcessor> processors = new HashMap<>();

	public static Integration getInstance() {
		return (classLoader, className, processor) -> processors.put(className.replace('.', '/'), processor);
	}

	public static void premain(String pluginClass, Instrumentation instrumentation) throws Exception {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		Plugin plugin = (Plugin) loader.loadClass(pluginClass).getDeclaredConstructor().newInstance();
		if (!plugin.checkDependencies(loader, name -> loader.getResource(name.replace('.', '/') + ".class"))) {
			System.out.println(plugin.getName() + " is not enabled");
			return;
		}
		plugin.preinit();
		instrumentation.addTransformer(new ClassFileTransformer() {
			public byte[] transform(ClassLoader classLoader, String name, Class<?> c, ProtectionDomain d, byte[] bytecode) {
				CacheAwareJavassistClassBytecodeProcessor processor = processors.get(name);
				return processor == null ? null : processor.process(classLoader, bytecode);
			}
		});
		System.out.println(plugin.getName() + " (" + plugin.getId() + ") started");
	}
}
