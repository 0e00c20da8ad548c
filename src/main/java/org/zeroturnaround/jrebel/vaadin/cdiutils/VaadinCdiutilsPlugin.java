/*
 * Registers three bytecode processors with the JRebel integration, one for each of three Vaadin
 * CDI class names, so each named class is rewritten by its processor. JRebel calls preinit to make
 * these registrations. checkDependencies enables the plugin when at least one of those classes can
 * be found. The remaining methods only return fixed metadata.
 */
package org.zeroturnaround.jrebel.vaadin.cdiutils;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.jrebel.vaadin.cdiutils.cbp.ContextDeployerCBP;
import org.zeroturnaround.jrebel.vaadin.cdiutils.cbp.MvpExtensionCBP;
import org.zeroturnaround.jrebel.vaadin.cdiutils.cbp.VaadinExtensionCBP;

public class VaadinCdiutilsPlugin implements Plugin {

    public void preinit() {
        Integration i = IntegrationFactory.getInstance();

        // The loader that loaded this plugin class, passed with every registration below.
        ClassLoader coreClassLoader = VaadinCdiutilsPlugin.class.getClassLoader();

        i.addIntegrationProcessor(coreClassLoader, "org.vaadin.virkki.cdiutils.mvp.MvpExtension",
                new MvpExtensionCBP());

        i.addIntegrationProcessor(coreClassLoader, "com.vaadin.cdi.internal.ContextDeployer",
                new ContextDeployerCBP());

        i.addIntegrationProcessor(coreClassLoader, "com.vaadin.cdi.VaadinExtension",
                new VaadinExtensionCBP());

    }

    /**
     * True when any one of the three classes is present. These names must match the ones
     * registered in preinit, so a new target class needs adding in both places.
     */
    public boolean checkDependencies(ClassLoader coreClassLoader, ClassResourceSource crs) {
        return crs.getClassResource("org.vaadin.virkki.cdiutils.mvp.MvpExtension") != null ||
                crs.getClassResource("com.vaadin.cdi.internal.ContextDeployer") != null ||
                crs.getClassResource("com.vaadin.cdi.VaadinExtension") != null;
    }

    public String getId() {
        return "vaadin_cdiutils_plugin";
    }

    public String getName() {
        return "Vaadin CDI utils plugin";
    }

    public String getDescription() {
        return "<li>Vaadin CDI utils plugin. Prevents creation of duplicate observer methods by org.vaadin.virkki.cdiutils.mvp.MvpExtension.</li>";
    }

    /**
     * No author or website is given; both getters return null.
     */
    public String getAuthor() {
        return null;
    }

    public String getWebsite() {
        return null;
    }
}
