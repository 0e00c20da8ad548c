/* Stand-in for the early com.vaadin.cdi.VaadinExtension, which no registry serves: adds the UI scope's context. */
package com.vaadin.cdi;

import com.vaadin.cdi.internal.UIScopedContext;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.*;

public class VaadinExtension implements Extension {
	public void afterBeanDiscovery(@Observes AfterBeanDiscovery afterBeanDiscovery, BeanManager beanManager) {
		afterBeanDiscovery.addContext(new UIScopedContext(beanManager));
	}
}
