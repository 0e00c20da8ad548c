/* Stand-in for the CDI Utils add-on's MvpExtension, which no registry serves: adds an observer method per bean. */
package org.vaadin.virkki.cdiutils.mvp;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import javax.enterprise.event.*;
import javax.enterprise.inject.spi.*;

public class MvpExtension implements Extension {
	public void afterBeanDiscovery(@Observes AfterBeanDiscovery afterBeanDiscovery, BeanManager beanManager) {
		for (Bean<?> bean : beanManager.getBeans(Object.class)) {
			afterBeanDiscovery.addObserverMethod(new ObserverMethod<Object>() {
				public Class<?> getBeanClass() { return bean.getBeanClass(); }
				public Type getObservedType() { return Object.class; }
				public Set<Annotation> getObservedQualifiers() { return bean.getQualifiers(); }
				public Reception getReception() { return Reception.ALWAYS; }
				public TransactionPhase getTransactionPhase() { return TransactionPhase.IN_PROGRESS; }
				public void notify(Object event) {}
			});
		}
	}
}
