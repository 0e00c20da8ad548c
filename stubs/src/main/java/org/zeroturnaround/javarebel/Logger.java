/* Stand-in for the host agent's logger: prints to standard output. */
package org.zeroturnaround.javarebel;

public interface Logger {
	void info(String message, Object argument);
}
