/*
 * Tests the filter dialog scene against a report sheet opened over a small temporary HTML result.
 * Before each test the result is written, opened for "admin", and three template components are
 * bound to the AMOUNT column: two flagged Filterable and one Sortable. Each test then builds a
 * fresh scene from an event carrying the sheet's session, report set and sheet.
 */
package jet.web.dhtml.scene.bsfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.scene.Event;

/** The filter dialog of the viewer over an opened result whose fields are bound to columns. */
public class BSFilterSceneTest {
	private DHTMLRptSheet sheet;

	@Before
	public void open() throws Exception {
		File result = File.createTempFile("result", ".html");
		result.deleteOnExit();
		Files.write(result.toPath(), "<table><tr><td>Region</td><td>West</td></tr></table><pre>Sales 200\nSales 100\n</pre>".getBytes("UTF-8"));
		// The sheet must be open before bind runs, since bind reads the sheet's template id map.
		sheet = DHTMLService.getInstance().openReport("admin", "SampleReports/RegionSales.cls", result.getPath());
		bind("Text2", "Filterable");
		bind("Text3", "Filterable");
		// Text1 is only Sortable, so the first test expects it to be left out of the dialog's
		// component list.
		bind("Text1", "Sortable");
	}

	private void bind(String component, String flag) {
		// A component name missing from the map gives null, and the getProperties call then throws
		// NullPointerException.
		Map properties = ((jet.report.JRObjectTemplate) sheet.getTmplIdMap().get(component)).getProperties();
		properties.put("BindColumn", "AMOUNT");
		properties.put(flag, Boolean.TRUE);
	}

	private BSFilterScene scene() throws Exception {
		Hashtable start = new Hashtable();
		start.put("session", sheet.getSession());
		start.put("rptset", sheet.getRptSet());
		start.put("rptsheet", sheet);
		// The start event carries the session, report set and sheet under these three keys.
		return new BSFilterScene(sheet.getSession().getSceneContainer(), new Event(start));
	}

	private static String[] names(Vector components) {
		String[] names = new String[components.size()];
		// Each entry is a String array whose first element is the component's name.
		for (int i = 0; i < names.length; i++)
			names[i] = ((String[]) components.get(i))[0];
		return names;
	}

	@Test
	public void dialogListsTheFilterableComponentsWithTheirColumnAndValues() throws Exception {
		BSFilterScene scene = scene();
		// Only Text2 and Text3, in that order, since Text1 carries no Filterable flag.
		assertArrayEquals(new String[] { "Text2", "Text3" }, names((Vector) scene.toHashtable().get("components")));
		String[][] columns = BSFilterScene.buildColumnList(sheet.getSessionId(), sheet.getRptSetId(), sheet.getRptId(), null, "Text2");
		assertEquals(1, columns.length);
		assertEquals("AMOUNT", columns[0][0]);
		List values = DHTMLService.getInstance().getDHTMLDataInfo().getComponentDisplayAndRealValues(sheet.getSessionId(), sheet.getRptSetId(), sheet.getRptId(), null, "Text3", "AMOUNT", 0, 10, "", null, false);
		assertEquals("0", values.get(0));
		assertArrayEquals(new String[] { "Sales 100", "Sales 100" }, (String[]) ((List) values.get(1)).get(0));
	}

	@Test
	public void dialogReopensOnTheComponentChosenLast() throws Throwable {
		Hashtable change = new Hashtable();
		change.put("type", "onChangeComponent");
		change.put("selectedComponentIndex", "1");
		scene().process(new Event(change));
		// The second scene() builds a new scene, so the chosen index must outlive the scene that
		// processed the change.
		assertEquals("1", scene().toHashtable().get("selectedComponentIndex"));
	}
}
