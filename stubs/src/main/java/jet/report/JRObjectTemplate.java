// Stand-in for the report engine's JRObjectTemplate (engine object).
package jet.report;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSColumn;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.mode.JetRptMode;

public class JRObjectTemplate extends jet.controls.JetSet implements jet.datastream.DSTemplatible {
	public String instName;
	public int objectType;
	public Integer position;

	public String getAlt(JRVisiableResult p0) {
		return null;
	}

	public Color getBackground(DSColumn p0) {
		return (Color) props.get("Background");
	}

	public Color getBackground(DSTable p0) {
		return (Color) props.get("Background");
	}

	public Color getBackground(JRVisiableResult p0) {
		return (Color) props.get("Background");
	}

	public int getBorderWidth(DSColumn p0) {
		return 0;
	}

	public int getBottomAttachPosX(DSShape p0) {
		return 0;
	}

	public int getBottomAttachPosY(DSShape p0) {
		return 0;
	}

	public boolean getEmbedded(JRObjectResult p0) {
		return false;
	}

	public Image getImg(DSPicture p0) {
		return null;
	}

	public String getInstName() {
		return instName;
	}

	public boolean getInvisible(DSAreaDBField p0) {
		return false;
	}

	public boolean getInvisible(DSAreaLabel p0) {
		return false;
	}

	public boolean getInvisible(DSSubReport p0) {
		return false;
	}

	public boolean getInvisible(DSTableCell p0) {
		return false;
	}

	public boolean getInvisible(DSTableRow p0) {
		return false;
	}

	public boolean getInvisible(JRObjectResult p0) {
		return false;
	}

	public boolean getInvisible(JRVisiableResult p0) {
		return false;
	}

	public JetRptMode getJetRptMode() {
		return null;
	}

	public int getLineWidth(DSShape p0) {
		return 0;
	}

	public int getObjectType() {
		return objectType;
	}

	public Hashtable getProperties() {
		return props;
	}

	public jet.util.Propertiable getPropertyByName(String p0) {
		Object v = props.get(p0);
		return v == null ? null : new jet.datastream.ResultProperty(v);
	}

	public boolean getShadow(JRVisiableResult p0) {
		return false;
	}

	public boolean getShowBorder(DSColumn p0) {
		return false;
	}

	public boolean getShowBorder(DSTable p0) {
		return false;
	}

	public int getTopAttachPosX(DSShape p0) {
		return 0;
	}

	public int getTopAttachPosY(DSShape p0) {
		return 0;
	}
}
