package jet.web.dhtml;
import com.jinfonet.util.JDLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptSectionObject;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportMap;
import jet.util.Containable;
import jet.util.Propertiable;

public class DHTMLExporter {

	static final String[] QOIV = {"default", "rect", "circle", "poly"};
	
	private String abs = null;
	private String add = null;
	
	// current indentation level
	private int booleanValue = 0;
	private Rectangle buildDynamicSrc;
	private int cellId = 100;
	private int convertInchToUnit = 0;
	private boolean createChildren = false;
	private Hashtable drawRect;
	private Hashtable ds;
	private boolean elementAt;
	
	private int[] elements;
	private boolean encode;
	
	private boolean equals = false;
	private DHTMLWebAction equalsIgnoreCase = null;

	static final String[] err;
	static final String[] error;
	
	private static DHTMLService escape;
	private static DHTMLConfig expandItem;

    // z-index of the generated elements
    private int fid = 0;
    
    private boolean formatP = true;
    private boolean formatS = false;
    
    private Map getAggInfo = null;
    
    private Communicator getAllAvailableBLColNamesForRsd = null;
    
	/**
	 * Build the drill-down areas of a chart for DHTML.
	 */
	private void drawRect(StringBuffer buf, DSChartPlatform chart, JReportChartPlatform cv) {
		DSChartPlatform ds = chart;
		List dhtmlDList = cv.getDHtmlDrilldownMap();
		boolean hasx = false;	// has column name set
		boolean interactive = false;
		boolean showTips = true;
		// read the properties from the chart result among the children
		Vector children = ds.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JRObjectResult){
            	JRObjectResult myjrObjectResult=(JRObjectResult)obj;
            	int objType=myjrObjectResult.getObjectType();
            	// Only the first child of type 72 supplies Interactive and ShowTips; the loop
            	// stops there.
            	if (objType==72 ){
            		interactive=((Boolean) myjrObjectResult.getPropertyByName("Interactive").getObject()).booleanValue();	// interactive
            		showTips=((Boolean) myjrObjectResult.getPropertyByName("ShowTips").getObject()).booleanValue(); // showtips
            		break;
            	}
            }
        }    
		Object hLink = null;	// hyper link
		Object xhLink = null;	// cross tab hyper link
		Object zhLink = null;	// crosstab2d hyper link 
		String xValue = null;	// cross tab item
		String zValue = null;	// crosstab2d item
		String target = null;
		String targetx = null;
		String targetz = null;
		Object tips = null;
		Object coords = null;
		Object shape = null;
		// get the custom drill area
		if (!createChildren)
			hasx = getColumnName(ds) > 0;
		// A null or empty drill-down list writes no areas.
		for (int i=0; dhtmlDList != null && i<dhtmlDList.size(); i++) {
			Map o = (Map)dhtmlDList.get(i);
			tips = o.get("title");
			coords = o.get("coords");
			shape = o.get("shape");
			if (!createChildren) {
				xValue = (String) o.get("xValue");
				zValue = (String) o.get("zValue");
				hLink = o.get("hyperLink");
				xhLink = o.get("xHyperLink");
				zhLink = o.get("zHyperLink");				
			}
			// Each area tag is written without a closing tag.
			indent(buf, booleanValue);
			buf.append("<area ");

			if (shape != null) {
				buf.append("shape=\"").append(htmlAttr(shape)).append("\" ");
			}
			// append the "coords" attribute even though the map is not interactive
			if (coords != null) {
				buf.append("coords=\"").append(htmlAttr(coords)).append("\" ");
			}
			if (tips != null && showTips)
				buf.append("title=\"").append(htmlAttr(tips)).append("\" ");
			if (interactive) {
				// Only one href is written per area: the plain hyperlink wins over the cross tab
				// link, which wins over the crosstab2d link.
				if (hLink != null || xhLink != null || zhLink != null) {
					DHTMLRptSet rs=escape.getDHTMLRptSet(abs, add);
					if (hLink != null) {
						target = (String) ds.getPropertyByName("HyperLinkTarget").getObject();
						// An empty target falls back to _blank when the report set pops up detail
						// links, and to _self otherwise.
						if (target.equals("")){
							if (rs.popupDetailLink)
								target="_blank";
							else
								target="_self";
						}
						if (target != null && !target.equals(""))
							buf.append("target=\"").append(htmlAttr(target)).append("\" ");
						buf.append("href=\"").append(htmlAttr(hLink)).append("\" ");
						// hyper link
					} else if (xhLink != null) {
						targetx = (String) ds.getPropertyByName("XHyperLinkTarget").getObject();
						if (targetx.equals("")){
							if (rs.popupDetailLink)
								targetx="_blank";
							else
								targetx="_self";
						}				
						if (targetx != null && !targetx.equals(""))
							buf.append("target=\"").append(htmlAttr(targetx)).append("\" ");
						buf.append("href=\"").append(htmlAttr(xhLink)).append("\" ");
						// cross tab hyper link
					} else if (zhLink != null) {
						targetz = (String) ds.getPropertyByName("ZHyperLinkTarget").getObject();
						if (targetz.equals("")){
							if (rs.popupDetailLink)
								targetz="_blank";
							else
								targetz="_self";
						}
						if (targetz != null && !targetz.equals(""))
							buf.append("target=\"").append(htmlAttr(targetz)).append("\" ");
						buf.append("href=\"").append(htmlAttr(zhLink)).append("\" ");
						// crosstab2d hyper link
					}
				} else if (hasx) {
					if (xValue != null) {
						String newxValue = DHTMLUtil.escape(xValue);
						// The replacement string is the regex text \\' and writes \' so each quote
						// left after DHTMLUtil.escape cannot end the single-quoted JavaScript
						// argument; for example O'Neil becomes 'O\'Neil'.
						newxValue = newxValue.replaceAll("'", "\\\\'"); //replace ' with \'
						newxValue = "'" + newxValue + "'";
						xValue = newxValue;
					}
					if (zValue != null) {
						String newzValue = DHTMLUtil.escape(zValue);
						newzValue = newzValue.replaceAll("'", "\\\\'");
						newzValue = "'" + newzValue + "'";
						zValue = newzValue;
					}
					// A missing x or z value is appended as the bare word null, so chartToDetail
					// receives a JavaScript null for that argument.
					if (xValue != null || zValue != null) {
						buf.append("href=\"#\" ");
						buf.append("onclick=\"chartToDetail(").append(100 + 10).
							append(",this,").append(xValue).append(",").append
							(zValue).append(");\" ");
					}
				}
			}
			buf.append(">");
		}
	}

	/**
	 * Escapes the five HTML-significant characters so the value stays inside a quoted attribute;
	 * a"<b becomes a&quot;&lt;b. A null value is written as "null".
	 */
	private static String htmlAttr(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	void ds(DSMap ds, PrintWriter w, int ri) throws JDException {
		// The hash code is appended so that two maps with the same name still get different usemap
		// names.
		String map_name = ds.getName() + ds.hashCode();
		JReportMap mv = new JReportMap();
		Image mi = mv.getMapImage(ds);
		// When no map image can be built, nothing is written for this map.
		if (mi == null)
			return;
		
		int width = getBrowserType(ds.getWidth()); 
		int height = getBrowserType(ds.getHeight()); 
		Vector areas = ds.getChildren();
		
		String imgUrl = buildDynamicSrc(mi);
		StringBuffer buf = new StringBuffer(128);
		indent(buf, booleanValue++);
		String z = " z-index:" + fid + "; ";
		buf.append("<div " + getBytes(ds) + formatP("objtype", "map") + 
				formatP("componentType", String.valueOf(ds.getObjectType())) +
				formatP("class", getBottomAttachPosY(ds)) + 
				formatP("id", fid(ds.getTemplate().getInstName()))).append("style=\"" + z).append("left:").append(String.valueOf(getBrowserType(getX(ds, ri)))).
			append("px; top:").append(String.valueOf(getBrowserType(getY(ds, ri)))).
				append("px; width: ").append(
							String.valueOf(getBrowserType(getAggInfo(ds, ri)))).
						append("px; height: ").append (String.valueOf(
							getBrowserType(getAllAvailableBLColNamesForRsd(ds, ri)))).append("px;\">");
		indent(buf, booleanValue++);
		buf.append("<img border=0 width=").append(width).append(" height=").
			append(height).append(" src=\"");
		buf.append(imgUrl).append("\"");
		buf.append(" alt=\"").append(imgUrl);
		buf.append("\" usemap=\"#").append(map_name).append("\">");

		// define the map
		indent(buf, booleanValue++);
		buf.append("<map name=\"").append(map_name).append("\">");
		String src;
		Rectangle aRect;
		for (int j = 0; j < areas.size(); j++) {
			if (areas.elementAt(j) instanceof DSArea) {
				indent(buf, booleanValue);
				DSArea area = (DSArea) areas.elementAt(j);
				
				Vector chd = area.getChildren();
				StringBuffer tmp_buf = new StringBuffer();
				getCurrentRender(tmp_buf, area);
				src = tmp_buf.toString();
				// Visible labels and DB fields inside an area get their own rect entries ahead of
				// the area's own entry, and the first matching area in a map takes the click.
				for (int i = 0; i < chd.size(); i++) {
					Object obj = chd.get(i);
					if (obj instanceof DSAreaLabel || obj instanceof DSAreaDBField) {
						if (obj instanceof DSAreaLabel) {
							DSAreaLabel tmp = (DSAreaLabel) obj;
							if (tmp.getTemplate().getInvisible(tmp))
								continue;
							aRect = tmp.getBounds();
						} else {
							DSAreaDBField tmp = (DSAreaDBField) obj;
							if (tmp.getTemplate().getInvisible(tmp))
								continue;
							aRect = tmp.getBounds();
						}
						buf.append(src);
						buf.append(getBytes(area)).append(formatP("objtype", "area")).
							append(formatP("componentType", 
									String.valueOf(area.getObjectType()))).append(" title=\"").append(htmlAttr(area.getAlt())).
							append("\"");
						
						buf.append("shape=\"").append(QOIV[1]);
						String s = new StringBuffer().append(aRect.x)
									.append(",")
									.append(aRect.y)
									.append(",")
									.append((aRect.x+aRect.width))
									.append(",")
								    .append((aRect.y+aRect.height))
								    .toString();	
						buf.append("\" coords=\"").append(s).append("\">");
					}		
				}
				buf.append(src);
				buf.append(getBytes(area)).append(formatP("objtype", "area")).append(
					formatP("componentType", String.valueOf(area.getObjectType())))
					.append(" title=\"").append(htmlAttr(area.getAlt())).append("\"");
				
				// The shape type indexes QOIV, so it must be 0 to 3; with type 0 ("default") no
				// case matches and coords stays empty.
				buf.append("shape=\"").append(QOIV[area.getShapeType()]);
				String s = "";
				Rectangle b = area.getBounds();
				switch (area.getShapeType()) {
					// Rect coords are the two corners; bounds (10,20,30,40) give "10,20,40,60".
					case 1 :
						s = new StringBuffer().append(b.x)
							.append(",")
							.append(b.y)
							.append(",")
							.append((b.x+b.width))
							.append(",")
						    .append((b.y+b.height))
						    .toString();	
						break;
					// Circle coords are centre x, centre y and radius width/2, and the height is
					// ignored; bounds (10,20,30,40) give "25,40,15".
					case 2 :
						s = new StringBuffer().append((b.x+b.width/2))
							.append(",")
							.append((b.y+b.height/2))
							.append(",")
							.append((b.width/2))
							.toString();
						break;
					case 3 :
						//poly : x1,y1,x2,y2,x3,y3 ...
						int p[][] = area.getPolygon();
						for (int i = 0; i < p.length; i++) {
							s = new StringBuffer()
								.append(s)
								.append((b.x+getBrowserType(p[i][0])))
								.append(",")
								.append((b.y+getBrowserType(p[i][1])))
								.append(",").toString();
						}	
						s = new StringBuffer().append(s)
							.append((b.x+getBrowserType(p[0][0])))
							.append(",")
							.append((b.y+getBrowserType(p[0][1]))).toString();
						break;
				}
				buf.append("\" coords=\"").append(s).append("\">");
			}
		}
		indent(buf, --booleanValue);
		buf.append("</map>");
		indent(buf, --booleanValue);
		buf.append("</div>");
		w.print(buf.toString());
	}

	void elementAt(DSShape ds, PrintWriter w) throws JDException {
		expandItem(ds, w);
	}
	
	/**
	 * Gets the shape object bounds.
	 * @param shape shape object
	 * @return the shape object bounds
	 * @throws JDException if an error occurs
	 */
	Rectangle elements(DSShape shape) throws JDException {
		// Only type 22 and type 23 shapes get bounds; every other type returns null.
		int type = shape.getObjectType();
		// a line may be invisible because its height is 0
		if (type == 22 && getBottomAttachPosX(shape.getTemplate()) == 0)
			return null;
		else if (type != 22 && type != 23)
			return null;
		DSTemplatible t = shape.getTemplate();
		int x1 = t.getTopAttachPosX(shape);
		int y1 = t.getTopAttachPosY(shape);
		int x2 = t.getBottomAttachPosX(shape);
		int y2 = t.getBottomAttachPosY(shape);
		int topIndex = shape.getTopAttachIndex();
		int bottomIndex = shape.getBottomAttachIndex();
		Containable subReport = shape.getParent();
		// walk up to the enclosing subreport or page
		while (!(subReport instanceof DSPage) && !(subReport instanceof DSSubReport))
			subReport = ((JRObjectResult) subReport).getParent();
		JRVisiableResult o1 = null;
		JRVisiableResult o2 = null;
		// An index of -1 means that end is not attached to any object.
		if (!(topIndex == -1 && bottomIndex == -1)) {
			o1 = topIndex == -1 ? null : (JRVisiableResult) (
				(DSSubReport) subReport).getChildren().get(topIndex);
			o2 = bottomIndex == -1 ? null : (JRVisiableResult) (
				(DSSubReport) subReport).getChildren().get(bottomIndex);
		}
		int top = 0;
		if (o1 != null) {
			// Returns null when either attached object is hidden, so the shape is not drawn.
			if (o1.getTemplate().getInvisible(o1))
				return null;
			Point p = encode(o1);
			x1 += p.x;
			top = y1 + p.y;
		}
		int bottom;
		if (o2 != null) {
			if (((JRObjectResult)o2).getTemplate().getInvisible(o2))
				return null;
			// A vertical line whose end lies within 0.015 inch of the bottom of the object it is
			// attached to is stretched to that object's full height.
			boolean isLeft = x1 == x2;
			if (type == 22 && Unit.convertUnitToInch(o2.getHeight()) - Unit.
					convertUnitToInch(y2) <= 0.015 && isLeft) {
				y2 = Unit.convertPixelToUnit(o2.getBounds().height);
			}
			Point p = encode(o2);
			x2 += p.x;
			bottom = y2 + p.y;
		} else {
			if (((JRObjectResult)subReport).getTemplate() instanceof JetRptSectionObject){
				bottom = equals(subReport, 2564);
			}
			else
				bottom = buildDynamicSrc.height;
		}
		
		// Lines are at least 0.01 inch thick. Vertical lines widen in x and all others in y, half
		// on each side; a width of 5 moves each edge by 2.
		if (type == 22) {
			int lineWidth = shape.getTemplate().getLineWidth(shape);
			if (lineWidth < Unit.convertInchToUnit(0.01))
				lineWidth = (int)Unit.convertInchToUnit(0.01);
			if (x1 == x2) {
				x1 -= lineWidth / 2;
				x2 += lineWidth / 2;
			} else {
				top -= lineWidth / 2;
				bottom += lineWidth / 2;
			}
		}	
		// The rectangle is built from the smaller coordinates and absolute spans, so it does not
		// matter which end is the top or bottom attachment.
		return new Rectangle(x1 < x2 ? x1 : x2,
							 top < bottom ? top : bottom,
							 Math.abs(x2 - x1),
							 Math.abs(bottom - top));
	}
	
	/**
	 * Gets the JRVisiableResult offset relative to the enclosing subreport or page
	 * @param r the JRVisiableResult item
	 * @return the Point offset
	 * @throws JDException if an error occurs
	 */
	Point encode(JRVisiableResult r) throws JDException {
		// Adds up the offsets of the item and each of its ancestors below the nearest subreport or
		// page; the subreport or page itself is not added.
		Containable jr = r.getParent();
		JRVisiableResult tr;
		int xx = 0;
		int yy = 0; 
		xx = getX(r, 0);
		yy = getY(r, 0);
		while (!(jr instanceof DSSubReport) && !(jr instanceof DSPage)) {
			tr = (JRVisiableResult) jr; 
			jr = ((JRObjectResult)jr).getParent();
			xx += getX(tr, 0);
			yy += getY(tr, 0);
		}
		return new Point(xx, yy);
	}

	// returns the y offset of the first visible child of the given type, or 0
	private int equals(Containable tr, int pos) throws JDException {
		int ret = 0;
		Vector children = tr.getChildren();
		int m = children.size();
		for (int k = 0; k < m; k++) {
			JRObjectResult child = (JRObjectResult)children.get(k);
			if (this.equalsIgnoreCase(child))
				continue;
			int componentType = child.getObjectType();
			if (pos != componentType)
				continue;
			Point p = this.encode((JRVisiableResult)child);
			ret = p.y;
			return ret;
		}
		return ret;
	}
	
	/**
	 * The Invisible property decides when it is present; without it, a subreport counts as hidden
	 * and anything else counts as visible.
	 */
	private boolean equalsIgnoreCase(JRObjectResult obj) {
		Propertiable pt = obj.getPropertyByName("Invisible");
		if (pt != null) {
			return ((Boolean) pt.getObject()).booleanValue();
		} else if (obj instanceof DSSubReport) {
			return true;
		}
		return false;
	}
	
	void err(JRVisiableResult item, PrintWriter w, int ri,
						 int indentOffX, int indentOffY) 
						throws JDException {
		Color c = item.getTemplate().getBackground(item);
		// An item without a background colour writes nothing.
		if (c == null)
			return;
		StringBuffer buf = new StringBuffer(256);
		indent(buf, booleanValue);

		int ax = getX(item, ri);
		ax += indentOffX;
		ax = getBrowserType(ax);
		// When ri is -1, the y position comes only from indentOffY.
		int ay = ri == -1 ? getBrowserType(indentOffY) : 
							getBrowserType(getY(item, ri) + indentOffY);
		int rw = item.getWidth();
		int rh = item.getHeight();
		if (item.getTemplate().getShadow(item)) {
			rw -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			rh -= PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		rw = getBrowserType(item.getWidth());
		rh = getBrowserType(item.getHeight());
		formatS(buf, new Rectangle(ax, ay, rw, rh), null, c);
		w.print(buf.toString());
	}

	Rectangle error(DSTable t, PrintWriter w) throws JDException {
		Rectangle b = escape(t);
		// the table background color
		Color tc = t.getTemplate().getBackground(t);
		if (tc != null) {
			StringBuffer buf = new StringBuffer(512);
			indent(buf, booleanValue);
			formatS(buf, b, null, tc);
			w.print(buf);
		}
		return b;
	}

	Rectangle escape(DSTable tr) throws JDException {
		int x = getBrowserType(tr.getX());
		int y = getBrowserType(tr.getY());
		int w = getBrowserType(tr.getWidth());
		int h = getBrowserType(tr.getHeight());
		// shrink the table by the border width on both sides
		if(!formatP && (tr.getTemplate().getShowBorder(tr))){
			// The border width is cellId/100 with a minimum of 1 and is taken off both sides; for
			// cellId 100 the width and height each shrink by 2.
			w -= 2* (cellId/100  == 0? 1 : cellId/100);  
			h -= 2* (cellId/100  == 0? 1 : cellId/100);
		}
		return new Rectangle(x, y, w, h);
	}

	void expandItem(DSShape item, PrintWriter w) throws JDException {
    	// A null shape or writer is logged when level-2 error logging is on and then rejected with
    	// a JDException.
    	if (item == null) {
    		if (JDLog.isError(2))
    		    JDLog.error(2, 2910269);
    		throw new JDException(910015);
    	}
		if (w == null) {
			if (JDLog.isError(2))
			    JDLog.error(2, 2910270);
			throw new JDException(910007);
		}
		fid(item, w, new String[] {"", "", "0", "0"});
	}

}
