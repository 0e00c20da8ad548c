/*
 * Rewrites the class given to process by adding a set field and replacing each addContext call in
 * afterBeanDiscovery with code that makes the call only when the set did not already hold the
 * argument's scope, and logs that scope otherwise.
 */
package org.zeroturnaround.jrebel.vaadin.cdiutils.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtField;
import org.zeroturnaround.bundled.javassist.expr.ExprEditor;
import org.zeroturnaround.bundled.javassist.expr.MethodCall;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

/**
 * Lets afterBeanDiscovery add at most one context per scope on each extension instance.
 */
public class VaadinExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

	@Override
	public void process(ClassPool cp, ClassLoader coreClassLoader, CtClass ctOriginal) throws Exception {

		// Lets the injected source below name Set, HashSet, Logger and LoggerFactory without
		// package prefixes, which the field and replacement strings need in order to compile.
		cp.importPackage("java.util");
		cp.importPackage("org.zeroturnaround.javarebel");

		// The initializer runs once per object, so scopes are tracked separately for each
		// extension instance.
		ctOriginal.addField(CtField.make("private Set _addedScopes = new HashSet();", ctOriginal));

		ctOriginal.getDeclaredMethod("afterBeanDiscovery").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws CannotCompileException {
				if(m.getMethodName().equals("addContext")) {
					// Set.add returns false for a scope already seen, so a second run on the same
					// instance skips the call; $1 is the context passed in and $proceed($$) is the
					// original call.
					m.replace(
							"if (_addedScopes.add($1.getScope())) { " +
							" $proceed($$);" +
							"} else { " +
							" Logger log = LoggerFactory.getLogger(\"Vaadin-CDI_utils\"); " +
							" log.info(\"Context will not be added for scope: {}\", $1.getScope());" +
							"}"
							);
				}
			}
		});
	}
}
