/*
 * Exercises JRRemoteParameterRecorder, which keeps each user's used report parameters as XML under
 * a base folder. Entries are appended and modified for one user. They are then read back through a
 * fresh recorder, so the values must come from storage. Other tests cover a user with no history
 * and a user id that would lead outside the user folder.
 */
package jet.server.jrc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import jet.server.util.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JRRemoteParameterRecorderTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private static Document doc(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * Flattens a report element's child elements to name=text; pairs in document order, so the
	 * assertion that uses it also fixes the order.
	 */
	private static String values(Element report) {
		StringBuffer sb = new StringBuffer();
		Element[] params = XMLUtil.getChildElements(report);
		for (int i = 0; i < params.length; i++)
			sb.append(params[i].getNodeName()).append('=').append(params[i].getTextContent()).append(';');
		return sb.toString();
	}

	@Test
	public void historyAppendedModifiedAndReadBackPerUser() throws Exception {
		String base = home.getRoot().getPath() + File.separator;
		JRRemoteParameterRecorder recorder = new JRRemoteParameterRecorder(base);
		recorder.appendUsedParameter("u1", doc("<params><r report=\"/a.cls\"><p1>1</p1></r></params>"));
		recorder.appendUsedParameter("u1", doc("<params><r report=\"/a.cls\"><p2>x</p2></r></params>"));
		// Modify replaces the value of an existing parameter, whereas append adds parameters
		// beside the existing ones.
		recorder.modifyUsedParameter("u1", doc("<params><r report=\"/a.cls\"><p1>2</p1></r></params>"));

		// A new recorder over the same folder proves the result was written out and not just held
		// in memory.
		Document read = new JRRemoteParameterRecorder(base).getUserParameterRecords("u1");
		Element report = XMLUtil.getElementByAttr(read.getDocumentElement(), "report", "/a.cls");
		// The second append added p2 beside p1, and the modify changed p1 from 1 to 2 in place,
		// which gives p1=2;p2=x;.
		assertEquals("p1=2;p2=x;", values(report));
		// A user with no recorded history reads back as null, not as an empty document.
		assertEquals(null, new JRRemoteParameterRecorder(base).getUserParameterRecords("u2"));
	}

	@Test
	public void removingFromNoHistoryStoresNothing() throws Exception {
		String base = home.getRoot().getPath() + File.separator;
		// Removing parameters for a user with no history leaves nothing stored, so the read below
		// is still null.
		new JRRemoteParameterRecorder(base).removeUsedParameter("u3", doc("<params><r report=\"/a.cls\"><p1>1</p1></r></params>"));
		assertEquals(null, new JRRemoteParameterRecorder(base).getUserParameterRecords("u3"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void pathOutsideUserFolderRefused() throws Exception {
		// The user id ../../etc would climb out of the base folder, and the recorder must refuse
		// it with IllegalArgumentException.
		new JRRemoteParameterRecorder(home.getRoot().getPath() + File.separator)
				.appendUsedParameter("../../etc", doc("<params/>"));
	}
}
