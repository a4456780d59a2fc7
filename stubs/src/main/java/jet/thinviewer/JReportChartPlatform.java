// Stand-in for the report engine's JReportChartPlatform (engine object).
package jet.thinviewer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import jet.datastream.DSChartPlatform;

public class JReportChartPlatform {
	private Rectangle bounds;
	private DSChartPlatform property;

	public void createChildren(DSChartPlatform p0) {
	}

	public List getCompInfoForDHTML() {
		return null;
	}

	public List getDHtmlDrilldownMap() {
		return null;
	}

	public void paint(Graphics p0) {
	}

	public void relocate() {
	}

	public void setBounds(Rectangle p0) {
		bounds = p0;
	}

	public void setProperty(DSChartPlatform p0) {
		property = p0;
	}
}
