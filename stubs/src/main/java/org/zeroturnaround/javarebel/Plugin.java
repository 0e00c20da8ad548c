/* Stand-in for the host agent's plug-in type: the members that the host calls. */
package org.zeroturnaround.javarebel;

public interface Plugin {
	boolean checkDependencies(ClassLoader classLoader, ClassResourceSource classResourceSource);

	void preinit();

	String getId();

	String getName();
}
