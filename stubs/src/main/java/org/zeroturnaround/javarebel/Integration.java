/* Stand-in for the host agent: registers a bytecode processor for a class name. */
package org.zeroturnaround.javarebel;

import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public interface Integration {
	void addIntegrationProcessor(ClassLoader classLoader, String className, CacheAwareJavassistClassBytecodeProcessor processor);
}
