/* Stand-in for the host agent: finds a class's .class resource, null when absent. */
package org.zeroturnaround.javarebel;

import java.net.URL;

public interface ClassResourceSource {
	URL getClassResource(String className);
}
