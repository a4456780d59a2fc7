/*
 * Builds an in-memory DOM document whose root element "tree" carries the given name, lets callers
 * hang "node" elements under the root or under any node they got back, and then writes the whole
 * document to a file. Nodes must be added before toXML is called, since it serialises whatever the
 * document holds at that moment.
 */
package jet.server.util.ui;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.server.log.ServiceLogger;

/**
 * A tree of named nodes for the admin pages, written as nested node elements.
 */
public class UITree
{
	private Document doc;

	public UITree(String rootName)
	{
		try
		{
			// Creating a plain builder only fails on a broken parser setup, so the checked
			// exception is rethrown unchecked and the constructor needs no throws clause.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
		Element root = doc.createElement("tree");
		root.setAttribute("name", rootName);
		doc.appendChild(root);
	}

	public Element getRoot()
	{
		return doc.getDocumentElement();
	}

	/** Adds a node under the parent and returns it; attrs are name/value pairs. */
	public Element addNode(Element parent, String[] attrs)
	{
		Element e = doc.createElement("node");
		// Pairs are read two at a time, so an odd trailing name is ignored, and a pair with a null
		// value adds no attribute; e.g. {"name","a","path",null} sets only name="a".
		for (int i = 0; i + 1 < attrs.length; i += 2)
			if (attrs[i + 1] != null)
				e.setAttribute(attrs[i], attrs[i + 1]);
		parent.appendChild(e);
		return e;
	}

	public void toXML(String file)
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(new File(file)));
		}
		catch (TransformerException e)
		{
			// A failed write is logged and swallowed, so callers get no exception.
			ServiceLogger.logError(e);
		}
	}
}
