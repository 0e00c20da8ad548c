/*
 * Drives the app's CDI extensions and ContextDeployer with Mockito mocks, checking that a repeated
 * afterBeanDiscovery adds nothing new and that the deployer returns the application's own servlet;
 * the last test checks that the plugin stays off without its classes.
 */
package org.zeroturnaround.jrebel.vaadin.cdiutils;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.vaadin.cdi.VaadinExtension;
import com.vaadin.cdi.internal.ContextDeployer;
import com.vaadin.server.VaadinServlet;
import java.lang.reflect.Method;
import java.util.*;
import javax.enterprise.inject.spi.*;
import javax.servlet.*;
import org.junit.Test;
import org.vaadin.virkki.cdiutils.mvp.MvpExtension;

/** Runs inside the host stand-in (argLine in pom.xml). */
public class VaadinCdiutilsPluginTest {
	public static class AppServlet extends VaadinServlet {}

	/**
	 * JUnit 4 makes a new instance per test, so these mocks and their call counts start fresh in
	 * each test.
	 */
	BeanManager beanManager = mock(BeanManager.class);
	AfterBeanDiscovery afterBeanDiscovery = mock(AfterBeanDiscovery.class);

	@Test public void mvpExtensionAddsOneObserverMethodPerBeanOverRuns() {
		doReturn(Set.of(mock(Bean.class), mock(Bean.class))).when(beanManager).getBeans(Object.class);
		MvpExtension extension = new MvpExtension();
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		// Two beans over two runs give two calls, not four, so the second run must add no
		// observer.
		verify(afterBeanDiscovery, times(2)).addObserverMethod(any());
	}

	@Test public void vaadinExtensionAddsOneContextOverRuns() {
		VaadinExtension extension = new VaadinExtension();
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		extension.afterBeanDiscovery(afterBeanDiscovery, beanManager);
		// verify without times means exactly once, so the second run must not add the context
		// again.
		verify(afterBeanDiscovery).addContext(any());
	}

	@Test public void contextDeployerSkipsUnnamedAndHostServlets() throws Exception {
		Map<String, ServletRegistration> registrations = new LinkedHashMap<>();
		// The null name and the host's servlet come first in the LinkedHashMap, so the method must
		// skip both to return AppServlet.
		for (String className : new String[] {null, "org.zeroturnaround.javarebel.Servlet", AppServlet.class.getName()}) {
			ServletRegistration registration = mock(ServletRegistration.class);
			when(registration.getClassName()).thenReturn(className);
			registrations.put("servlet" + registrations.size(), registration);
		}
		ServletContext servletContext = mock(ServletContext.class);
		doReturn(registrations).when(servletContext).getServletRegistrations();
		when(servletContext.getClassLoader()).thenReturn(new ClassLoader() {
			// Any other name loads as VaadinServlet, so an entry that was not skipped would be
			// taken as a Vaadin servlet.
			public Class<?> loadClass(String name) { return name.equals(AppServlet.class.getName()) ? AppServlet.class : VaadinServlet.class; }
		});
		Method method = ContextDeployer.class.getDeclaredMethod("getVaadinServletDefinedInDeploymentDescriptor", ServletContext.class);
		method.setAccessible(true);
		assertEquals(AppServlet.class, method.invoke(new ContextDeployer(), servletContext));
	}

	@Test public void notEnabledWithoutItsClasses() {
		// The resource source returns null for every class, which reads as none of the plugin's
		// classes being present.
		assertFalse(new VaadinCdiutilsPlugin().checkDependencies(null, className -> null));
	}
}
