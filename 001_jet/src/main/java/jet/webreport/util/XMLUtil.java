package jet.webreport.util;

import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * XML helpers of the trees sent to the browser.
 */
public class XMLUtil {
	public static final String ENCODING = "UTF-8";
	public static final boolean INDENT = false;

	/** The given settings, or empty ones for null. */
	public static Properties initProperties(Properties props) {
		return props == null ? new Properties() : props;
	}

	/** The text escaped for an XML attribute or element (' as &#39;, the same character); null stays null. */
	public static String normalize(String s) {
		return jet.server.util.HtmlEncoder.encode(s);
	}

	public static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
