/* Stand-in for the host agent: hands out loggers that replace {} with the argument. */
package org.zeroturnaround.javarebel;

public class LoggerFactory {
	public static Logger getLogger(String name) {
		return (message, argument) -> System.out.println(message.replace("{}", String.valueOf(argument)));
	}
}
