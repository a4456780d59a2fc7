package jet.web.dhtml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The data facts of the open sheets that the viewer's dialogs ask for: the components of a sheet
 * (its templates by name). The results of this server carry no data columns, so column lists are
 * empty, patterns are the plain ones and a value is shown as it is given.
 */
public class DHTMLDataInfoImpl implements DHTMLDataInfo {
	private final DHTMLService service;

	public DHTMLDataInfoImpl(DHTMLService service) {
		this.service = service;
	}

	private String[] components(String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return sheet == null ? new String[0] : (String[]) new TreeSet(sheet.getTmplObjMap().keySet()).toArray(new String[0]);
	}

	public String[] getFilterComponents(String sessionId, String rptSetId, String rptId) {
		return components(sessionId, rptSetId, rptId);
	}

	public String[] getSortComponents(String sessionId, String rptSetId, String rptId) {
		return components(sessionId, rptSetId, rptId);
	}

	public String[][] getFilterColumns(String p0, String p1, String p2, String p3, String p4, boolean p5) {
		return new String[0][];
	}

	public String[][] getColNamesForConditionFormat(String p0, String p1, String p2, String p3) {
		return new String[0][];
	}

	public String getDisplayPattern(String p0, String p1, String p2, String p3, String p4, String p5, boolean p6, Locale p7) {
		return "";
	}

	public String getInputPattern(String p0, String p1, String p2, String p3, String p4, String p5, boolean p6, Locale p7) {
		return "";
	}

	public String getDisplayValueByReal(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String real, Locale p8, boolean p9) {
		return real;
	}

	public Vector getDisplayAndRealValueByInpput(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String input, Locale p9, boolean p10, boolean p11) {
		Vector v = new Vector();
		v.add(input);
		v.add(input);
		return v;
	}

	public List getComponentDisplayAndRealValues(String p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7, String p8, Locale p9, boolean p10) {
		return new ArrayList();
	}

	public int getComponentDisplayAndRealValues(String p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7, Vector values, String p9, Locale p10, boolean p11) {
		return 0;
	}

	public String getTopNCompName(String p0, String p1, String p2, String p3) {
		return null;
	}
}
