package server.servlet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Loads servlet classes from the server's class path, then from a servlet directory.
 */
public class ServletLoader {
	private ClassLoader classLoader;

	/**
	 * @param baseDir the directory (or jar) holding servlet classes not on the class path
	 */
	public ServletLoader(String baseDir) {
		classLoader = ServletLoader.class.getClassLoader();
		try {
			classLoader = new URLClassLoader(new URL[] {new File(baseDir).toURI().toURL()}, classLoader);
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Creates the servlet of the class and initializes it with config.
	 */
	public Servlet loadServlet(String className, ServletConfig config) throws ServletException {
		Servlet servlet;
		try {
			servlet = (Servlet) Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			throw new ServletException("Cannot load servlet " + className, e);
		}
		servlet.init(config);
		return servlet;
	}
}
