package org.zeroturnaround.jrebel.vaadin.cdiutils.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtField;
import org.zeroturnaround.bundled.javassist.expr.ExprEditor;
import org.zeroturnaround.bundled.javassist.expr.MethodCall;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

/**
 * Lets afterBeanDiscovery add at most one observer method per bean on each extension instance.
 */
public class MvpExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

	@Override
	public void process(ClassPool cp, ClassLoader coreClassLoader, CtClass ctOriginal) throws Exception {

		//import some packages so we can use them in the modifications
		cp.importPackage("java.util");
		// These imports let the injected source use WeakHashMap, Logger and LoggerFactory without
		// package names.
		cp.importPackage("org.zeroturnaround.javarebel");

    //add new fields
    ctOriginal.addField(CtField.make("private WeakHashMap _processedBeans = new WeakHashMap();", ctOriginal));
    // _bean carries the value of the latest next call to the following addObserverMethod call and
    // is cleared after that call.
    ctOriginal.addField(CtField.make("private Object _bean = null;", ctOriginal));

		//instrument the afterBeanDiscovery method. We need to find the place where the current bean is pulled from the iterator
		//and the one where its observer method is added.
    ctOriginal.getDeclaredMethod("afterBeanDiscovery").instrument(new ExprEditor() {
      // A null _bean is still a valid WeakHashMap key, so without a preceding next only the first
      // addObserverMethod call proceeds.
      public void edit(MethodCall m) throws CannotCompileException {
        // Every method named next is matched, not only the bean iterator's.
        if(m.getMethodName().equals("next")) {

        	/*
        	 * Remember the bean returned by the iterator.
        	 */
          m.replace(
            "$_ = $proceed($$);" +
            "_bean = $_;"
          );
        } else if(m.getMethodName().equals("addObserverMethod")) {
          /*
           * Record the beans and add the observer method only once per bean.
           */
          m.replace(
            "if (_processedBeans.containsKey(_bean)) { " +
            " Logger log = LoggerFactory.getLogger(\"Vaadin-CDI_utils\"); " +
            " log.info(\"Observer method will not be added to bean: {}\", _bean);" +
            "} else { " +
            " _processedBeans.put(_bean, null); " +
            " $proceed($$);" +
            "}" +
            "_bean = null;"
          );
        }
      }
    });
	}
}
