/*
 * Runs the sample region sales report through the HTTP report server, opens the result in the
 * viewer service, and checks the XML of two trees built from it. The licence check runs once
 * before any test. One test builds the table of contents with default settings and checks the root
 * and the West entry pointing at page 1. The other asks the service for the SalesView cube tree
 * and checks its nodes, in order, with one regular expression.
 */
package jet.webreport.service.builder;

import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.server.ServerFixture;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;

/** The table of contents of a report result opened in the viewer, behind the licence. */
public class TOCTreeBuilderTest {
	@BeforeClass
	public static void behindLicence() throws Exception {
		ServerFixture.check();
	}

	@Test
	public void tocOfAResultSerialisesToXmlWithItsPageNodes() throws Exception {
		Properties p = new Properties();
		// West here is what the table of contents entry "Region: West" is expected to show.
		p.setProperty("jrs.param$Region", "West");
		String report = "SampleReports/RegionSales.cls";
		String result = HttpUtil.getHttpRptServer().runReport(report, null, "admin", p);
		DHTMLRptSheet sheet = DHTMLService.getInstance().openReport("admin", report, result);
		Properties settings = TOCTreeBuilder.getDefaultSetting(null);
		String xml = new TOCTreeBuilder().buildTOCTree(sheet.getRptSetId(), sheet.getRptId(), false, settings).toXML(settings);
		assertTrue(xml, xml.contains("<jTree ") && xml.contains("text=\"RegionSales\""));
		// the page's entry, shown by its first line, points at page 1
		assertTrue(xml, java.util.regex.Pattern.compile("text=\"Region: West\"[^>]*>\\s*<p node.type=\"page\"[^>]*>1</p>").matcher(xml).find());
	}

	@Test
	public void cubeTreeOfTheSampleCatalogSerialisesToXmlWithItsNodes() throws Exception {
		String report = "SampleReports/RegionSales.cls";
		// This run passes no parameters.
		DHTMLRptSheet sheet = DHTMLService.getInstance().openReport("admin", report, HttpUtil.getHttpRptServer().runReport(report, null, "admin", new Properties()));
		Properties settings = ResourceTreeBuilder.getDefaultSetting(null);
		// The cube tree is serialised with the resource tree builder's default settings, not the
		// table of contents ones.
		String xml = DHTMLService.getInstance().getCubeTreeNode(sheet.getRptSetId(), sheet.getRptId(), "SalesView").toXML(settings);
		// the view, its category holding a text dimension with its detail, a number measure, then the dynamic branches
		assertTrue(xml, java.util.regex.Pattern.compile("<jTreeNode value=\"SalesView\"[^>]*node.type=\"handle\" text=\"Sales\".*"
				+ "node.type=\"category\" text=\"Geography\".*value=\"SalesView.Region\"[^>]*node.type=\"dimension\"[^>]*>\\s*<dType[^>]*>s</dType>\\s*"
				+ "<jTreeNode value=\"SalesView.RegionCode\"[^>]*node.type=\"detail\".*"
				+ "value=\"SalesView.Amount\"[^>]*node.type=\"measure\"[^>]*>\\s*<dType[^>]*>n</dType>.*node.type=\"dynamic.formula.root\"", java.util.regex.Pattern.DOTALL).matcher(xml).find());
	}
}
