package org.zeroturnaround.jrebel.vaadin.cdiutils;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.vaadin.cdi.VaadinExtension;
import java.util.Set;
import javax.enterprise.inject.spi.*;
import org.junit.Test;
import org.vaadin.virkki.cdiutils.mvp.MvpExtension;

/** Runs inside the host stand-in (argLine in pom.xml). */
public class VaadinCdiutilsPluginTest {
	BeanManager beanManager = mock(BeanManager.class);
	AfterBeanDiscovery afterBeanDiscovery = mock(AfterBeanDiscovery.class);

	@Test public void mvpExtensionAddsOneObserverMethodPerBeanOverRuns() {
		doReturn(Set.of(mock(Bean.class), mock(Bean.class))).when(beanManager).getBeans(Object.class);
		MvpExtension extension = new MvpExtension();
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		verify(afterBeanDiscovery, times(2)).addObserverMethod(any());
	}

	@Test public void vaadinExtensionAddsOneContextOverRuns() {
		VaadinExtension extension = new VaadinExtension();
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		verify(afterBeanDiscovery).addContext(any());
	}

	@Test public void notEnabledWithoutItsClasses() {
		assertFalse(new VaadinCdiutilsPlugin().checkDependencies(null, className -> null));
	}
}
