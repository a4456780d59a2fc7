/*
 * Reads /WEB-INF/web.xml of a servlet context and keeps, for each servlet class, the url-pattern
 * of its first mapping; one shared instance is held statically and rebuilt whenever a different
 * context is passed. Without a context, or when web.xml cannot be found or read, the map stays
 * empty and class lookups answer null. Context parameters are read from the context on each call.
 */
package jet.server.util.webxml;

import java.io.InputStream;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The servlet mappings and context parameters of a web application's /WEB-INF/web.xml.
 */
public class WebXml {
	/**
	 * getInstance() without a context reuses this instance whatever context it was built with.
	 */
	private static WebXml instance;
	private ServletContext context;
	private Hashtable classPaths = new Hashtable();

	public static synchronized WebXml getInstance() {
		if (instance == null)
			instance = new WebXml(null);
		return instance;
	}

	/**
	 * A null context falls back to the current instance; another context object replaces the
	 * shared instance for every later caller.
	 */
	public static synchronized WebXml getInstance(ServletContext ctx) {
		if (ctx == null)
			return getInstance();
		if (instance == null || instance.context != ctx)
			instance = new WebXml(ctx);
		return instance;
	}

	private WebXml(ServletContext ctx) {
		context = ctx;
		InputStream in = ctx == null ? null : ctx.getResourceAsStream("/WEB-INF/web.xml");
		if (in == null)
			return;
		try {
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				// The first pass maps servlet-name to servlet-class, because mappings name only
				// the servlet and must be resolved to a class in the second pass.
				Hashtable names = new Hashtable();
				NodeList l = doc.getElementsByTagName("servlet");
				for (int i = 0; i < l.getLength(); i++) {
					Element e = (Element) l.item(i);
					String name = text(e, "servlet-name"), cls = text(e, "servlet-class");
					if (name != null && cls != null)
						names.put(name, cls);
				}
				l = doc.getElementsByTagName("servlet-mapping");
				for (int i = 0; i < l.getLength(); i++) {
					Element e = (Element) l.item(i);
					// String.valueOf keeps a null key from reaching Hashtable.get, which rejects
					// null keys.
					String cls = (String) names.get(String.valueOf(text(e, "servlet-name")));
					String url = text(e, "url-pattern");
					if (cls != null && url != null && !classPaths.containsKey(cls))
						classPaths.put(cls, url);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any parse or read failure empties the map, so a partly read file yields no mappings.
			classPaths.clear();
		}
	}

	private static String text(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		// Takes the trimmed text of the first descendant with the tag, at any depth below e.
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	/**
	 * The url-pattern mapped to the servlet of this class, without a trailing "/*"; null if none.
	 */
	public String getPathByServletClass(String className) {
		String p = (String) classPaths.get(className);
		if (p != null && p.endsWith("/*"))
			p = p.substring(0, p.length() - 2);
		return p;
	}

	/**
	 * The context parameter of this name; null if none.
	 */
	public String getPathByProperty(String name) {
		return context == null ? null : context.getInitParameter(name);
	}

	public String getContextPath(HttpServletRequest req) {
		String p = req == null ? null : req.getContextPath();
		// "" rather than null lets callers prepend the result without a null check.
		return p == null ? "" : p;
	}

	public ServletContext getServletContext() {
		return context;
	}
}
