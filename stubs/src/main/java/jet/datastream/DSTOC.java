// Stand-in for the report engine's table of contents of a result: built from the result pages
// (ResultReader): the report as root entry and one entry per page, shown by the page's first line
// and pointing at it. Its look is the text look of the result's fields.
package jet.datastream;

import java.util.Vector;

public class DSTOC {
	public static final int REPORT_BODY = 262177, TEXT_FIELD = 257;
	private final TOCNode root;

	public DSTOC(String reportName, Vector pages) {
		root = new TOCNode("", reportName, reportName, REPORT_BODY, 1, 0, 0);
		for (int i = 0; i < pages.size(); i++) {
			Vector objects = ((DSPage) pages.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++)
				if (objects.get(j) instanceof DSField) {
					DSField field = (DSField) objects.get(j);
					root.add(new TOCNode("Page", field.getText(), field.getText(), TEXT_FIELD, i + 1, field.getX(), field.getY()));
					break;
				}
		}
	}

	public TOCNode getTOCNode() {
		return root;
	}

	public ResultProperty getPropertyByName(String name) {
		return new ResultProperty(ResultReader.FIELD_DEFAULTS.get(name));
	}
}
