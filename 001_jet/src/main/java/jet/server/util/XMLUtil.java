package jet.server.util;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jet.server.log.ServiceLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers for the XML files the server keeps (such as the per-user parameter history).
 */
public class XMLUtil {
	/** The document in the file, or null when it is absent or unreadable. */
	public static Document loadDocument(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/** Writes the document, creating the file's folder when needed. */
	public static void saveDocument(Document document, String path) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public static boolean deleteXMLFile(String path) {
		return new File(path).delete();
	}

	public static Element[] getChildElements(Element parent) {
		Vector v = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				v.addElement(n);
		return (Element[]) v.toArray(new Element[v.size()]);
	}

	/** The first child element, or null. */
	public static Element getChildElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** The attribute's value, or null when the element has no such attribute. */
	public static String getAttribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The first child element whose attribute has the value, or null. */
	public static Element getElementByAttr(Element parent, String name, String value) {
		Element[] children = getChildElements(parent);
		for (int i = 0; i < children.length; i++)
			if (value.equals(getAttribute(children[i], name)))
				return children[i];
		return null;
	}

	/** The first child element of that name, or null. */
	public static Element getElementByName(Element parent, String name) {
		Element[] children = getChildElements(parent);
		for (int i = 0; i < children.length; i++)
			if (children[i].getNodeName().equals(name))
				return children[i];
		return null;
	}

	/** Puts a copy of the element (from any document) first under the parent: newest first. */
	public static void insertElement(Element parent, Element element) {
		Node copy = parent.getOwnerDocument().importNode(element, true);
		parent.insertBefore(copy, parent.getFirstChild());
	}

	/** For each name, removes the last child element of that name. */
	public static void removeElement(Element parent, String[] names) {
		for (int i = 0; i < names.length; i++) {
			Element[] children = getChildElements(parent);
			for (int j = children.length - 1; j >= 0; j--) {
				if (children[j].getNodeName().equals(names[i])) {
					parent.removeChild(children[j]);
					break;
				}
			}
		}
	}

	public static void removeElement(Element parent, Element child) {
		parent.removeChild(child);
	}
}
