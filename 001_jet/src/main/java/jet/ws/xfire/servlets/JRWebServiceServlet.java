/*
 * Registers three XFire SOAP services when the servlet initialises: a "jrserver" service whose
 * interface leaves out Comparable's methods, then ActiveReportService and FileAccessService. Each
 * service is built by its own ObjectServiceFactory from an interface class. It is given its
 * implementation class through the xfire.serviceImplClass property, has MTOM enabled, and is added
 * to the controller's service registry. Interface and implementation classes are loaded by name on
 * first use and cached in static fields, so later servlet instances reuse them.
 */
package jet.ws.xfire.servlets;

import javax.servlet.ServletException;

import jet.server.api.http.HttpUtil;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

public class JRWebServiceServlet extends XFireServlet {

	/**
	 * These class caches start null and are filled by the conditional expressions in
	 * registerServices and addIgnoredMethods; because they are static, every instance of this
	 * servlet shares them.
	 */
	static Class<?> activeReportServiceClass = null;
	static Class<?> activeReportServiceImplClass = null;
	static Class<?> fileAccessServiceClass = null;
	static Class<?> fileAccessServiceImplClass = null;
	static Class<?> jReportServerWsClass = null;
	static Class<?> jReportServerWsImplClass = null;
	
	public JRWebServiceServlet() {
		super();
	}

	@Override
	public void init() throws ServletException {
		// This call must come first, because registerServices reads getXFire() and
		// getController(), which the base servlet's init prepares.
		super.init();
		
		HttpUtil.initEnv(System.getProperties());
		
		registerServices();
	}

	private void registerServices() throws ServletException {
		addIgnoredMethods();
		
		registerService("ActiveReportService", 
				activeReportServiceClass == null ? (activeReportServiceClass = loadClass("jet.webreport.ActiveReportService")) : activeReportServiceClass, 
				activeReportServiceImplClass == null ? (activeReportServiceImplClass = loadClass("jet.webreport.service.ActiveReportServiceImpl")) : activeReportServiceImplClass);

		registerService("FileAccessService", 
				fileAccessServiceClass == null ? (fileAccessServiceClass = loadClass("jet.webreport.FileAccessService")) : fileAccessServiceClass, 
				fileAccessServiceImplClass == null ? (fileAccessServiceImplClass = loadClass("jet.webreport.service.FileAccessServiceImpl")) : fileAccessServiceImplClass);
	}
	
	private void addIgnoredMethods() throws ServletException {
		ObjectServiceFactory factory;
		Service serviceModel;
		
		factory = new ObjectServiceFactory(this.getXFire().getTransportManager(), null);
        
        // Methods inherited from Comparable are not exposed as jrserver operations; the setting
        // belongs only to this factory, so the services registered later are unaffected.
        factory.addIgnoredMethods("java.lang.Comparable");
        serviceModel = factory.create(jReportServerWsClass == null ? (jReportServerWsClass = loadClass("jet.ws.xfire.server.service.JReportServerWs")) : jReportServerWsClass, "jrserver", null, null);
		serviceModel.setProperty("xfire.serviceImplClass", jReportServerWsImplClass == null ? (jReportServerWsImplClass = loadClass("jet.ws.xfire.server.impl.JReportServerWsImpl")) : jReportServerWsImplClass);
        serviceModel.setProperty("mtom-enabled", "true");
		
        getController().getServiceRegistry().register(serviceModel);
	}
	
	private void registerService(String name, Class serviceClass, Class implClass) throws ServletException {
		ObjectServiceFactory factory;
		Service serviceModel;
		
		factory = new ObjectServiceFactory(this.getXFire().getTransportManager(), null);
		serviceModel = factory.create(serviceClass, name, null, null);
		serviceModel.setProperty("xfire.serviceImplClass", implClass);
		serviceModel.setProperty("mtom-enabled", "true");
		
		getController().getServiceRegistry().register(serviceModel);
	}
	
	static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error that carries only the original message, so
			// registration and servlet init stop at that point.
			throw(new NoClassDefFoundError(e.getMessage()));
		}
	}
}
