package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainable;
import jet.datastream.DSField;
import jet.datastream.DSForm;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEncoder;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.util.Containable;
import jet.util.ImageLoader;
import jet.util.Propertiable;
import jet.webreport.util.Tools;

public class DHTMLExporter {
	
	/**
	 * switch for debug info
	 */
	static boolean BLACK = false;
	
	/**
	 * Jet session id
	 */
	private String abs = null;
	
	private String add = null;
	
	private String addElement = null;
	
	/**
	 * selects which URL form is built for dynamic resources.
	 */
	boolean after_search_action = false;
	
	/**
	 * base URL for dynamic files when after_search_action is set.
	 */
	String append = null;
	
	/**
	 * map of results to their dsid strings
	 */
	private Map bgRect;
	
	/**
	 * map of templates to cssClasses (String)
	 */
	private Map blColumnName;
	
	private Map black;
	
	/**
	 * the indention level of output html
	 */
	private int booleanValue = 0;
	
	private Rectangle buildDynamicSrc;
	
	/**
	 * Used as the dpi when report units are converted to display pixels.
	 */
	private int canConvertToCrosstab = 96;
	
	/**
	 * URL prefix for dynamic resource requests
	 */
	private String charAt = "/dhtml?";
	
	/**
	 * indicate the tempory directory to store the dynamic imgs on server.
	 */
	private String clearRect = null;
	
	private int convertInchToUnit = 0;
	
	private boolean convertPixelToUnit = false;
	
	private JRObjectResult currentTimeMillis;
	
	/**
	 * Static file base path for images.
	 */
	private String doubleValue;
	
	private Hashtable ds;
	
	private boolean elementAt;
	
	private int[] elements;
	
	private int fid = 0;
	
	private boolean formatP = true;
	
	private boolean formatS = false;
	
	static final String[] err;

	static final String[] error;
	
	private int getBottomAttachPosX(DSTemplatible fig) throws JDException{
		int ret = 0;
		int TopAttachPosX = getBrowserType(((Number)fig.getPropertyByName("TopAttachPosX").getObject()).intValue());
		int TopAttachPosY = getBrowserType(((Number)fig.getPropertyByName("TopAttachPosY").getObject()).intValue());
		int BottomAttachPosX = getBrowserType(((Number)fig.getPropertyByName("BottomAttachPosX").getObject()).intValue());
		int BottomAttachPosY = getBrowserType(((Number)fig.getPropertyByName("BottomAttachPosY").getObject()).intValue());
		
		/**
		 * vertical
		 * ret = 1;
		 */
		if(TopAttachPosX==BottomAttachPosX)
			ret = 1;
		/**
		 * horizontal
		 * ret = 2;
		 */
		else if(TopAttachPosY==BottomAttachPosY)
			ret = 2;
		return ret;
	}
	
	private String getBottomAttachPosY(JRObjectResult fig)throws JDException{
		DSTemplatible template = fig.getTemplate();
		Propertiable clsPropertiable = fig.getPropertyByName("ExternalCSSClassValue");
		// A non-empty external CSS class on the result overrides the class mapped to its template.
		if (clsPropertiable != null && !(
				(String) clsPropertiable.getObject()).equals(""))
			return (String) clsPropertiable.getObject();
		return (String) blColumnName.get(template);
	}
	
	/**
	 * get the string recorded for the result, or null if there is none.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private String getBounds(JRObjectResult result) throws JDException {
		String bounds = null;
		if (bgRect != null)
			bounds = (String) bgRect.get(result);
		// A result with no recorded dsid is logged and gives null, which getBytes then writes as
		// dsid="null".
		if (bounds == null && JDLog.isError(3)) {
			JDLog.error(3, 3910071);
		}
		return bounds;
	}
	
	public static boolean notEmpty(String s) {
		return (s != null && s.length() != 0);
	}

	/**
	 * convert unit to pixel. 
	 * 
	 * @param units
	 * @param dpi
	 */
	public static int convertU2P(int units, int dpi) {
		return Unit.convertUnitToPixel(units, dpi);
	}

	/**
	 * convert from report units to display pixels.
	 * 
	 * @param units
	 */
	private int getBrowserType(int units) {
		return Unit.convertUnitToPixel(units, canConvertToCrosstab);
	}
	
	public static void indent(PrintWriter writer, int indentLevel)
			throws JDException {
		// Whitespace is written only while BLACK is set; otherwise the output stays on one line. A
		// level of zero or less adds no tabs.
		if (BLACK)
			writer.println();
		else
			return;
		for (int l = indentLevel; --l >= 0;) {
			writer.print('\t');
		}
	}
	
	public static void indent(StringBuffer buffer, int indentLevel) {
		if (BLACK)
			buffer.append('\n');
		else
			return;
		for (int i = indentLevel; --i >= 0;)
			buffer.append('\t');
	}
	
	public static void formatP(StringBuffer buffer, String key, String value) {
		buffer.append(" ").append(key).append("=\"").append(value).append("\" ");
	}
	
	public static String formatP(String key, String value) {
		// Returns no attribute at all for a null or empty value, while the StringBuffer overload
		// always writes one.
		if (value == null || value.equals(""))
			return "";
		else
			return new StringBuffer().append(" ").append(key).append("=\"").append(value).append("\" ").toString();
	}
	
	private String getBytes(JRObjectResult rsObject) throws JDException {
		return (new StringBuffer()).append(" dsid=\"").append(getBounds(rsObject)).append(
				"\" ").toString();
	}
	
	public static String formatS(int left, int top, int width, int height) {
		StringBuffer sb = new StringBuffer(64);
		sb.append(" left:").append(left).append("px; top:").append(top)
				.append("px; ");
		// Pass -1 to omit width or height, e.g. (10,20,-1,5) gives " left:10px; top:20px;
		// height:5px; ".
		if (width != -1)
			sb.append(" width:").append(width).append("px; ");
		if (height != -1)
			sb.append(" height:").append(height).append("px; ");
		return sb.toString();
	}
	
	public static String formatS(String key, String value) {
		return new StringBuffer().append(key).append(":").append(value).append(
				"; ").toString();
	}
	
	public static String fid(String nameOrIndex) {
		return new StringBuffer().append("jro_").append(nameOrIndex).toString();
	}
	
	private static long getAlt;
	public static void log(String s) {
		if (BLACK) {
			// Prints the milliseconds since the previous call. getAlt starts at 0, so the first
			// figure is the full clock value.
			long t = System.currentTimeMillis();
			System.err
					.println(new StringBuffer().append("-").append(t - getAlt).append("---dhtml: ").append(s).toString());
			getAlt = t;
		}
	}

	public static void log(Object s) {
		log(s.toString());
	}

	public static void log(int indent, Object s) {
		StringBuffer sb = new StringBuffer(indent * 3);
		// Prefixes three dashes per level, e.g. indent 2 gives "------".
		while (indent-- > 0)
			sb.append("---");
		log(new StringBuffer().append(sb.toString()).append(s.toString()).toString());
	}
	
	/**
	 * Build an img resource dynamically.
	 * 
	 * @throws JDException
	 */
	public String buildDynamicSrc(Image image) 
		throws JDException
	{
		return buildDynamicSrc(image, ImageLoader.getImageType(image));
	}
	
	public String buildDynamicSrc(Image image, int type) 
		throws JDException
	{
		if(JDLog.isAd())
			JDLog.print(new StringBuffer().append("build dynamic resource path: ").append(image).toString());
		
		byte imgbytes[] = null;
		String suffix = null;
		// 4: gif, 3: png, 0: jpeg
		if(type!=4 && type!=3 && type!=0)
			type = 0;
		
		ImageEncoder imgencoder = new ImageEncoder();
		try
		{
			if(JDLog.isAd())
				JDLog.print("begin encode");
			
			if(type==4)
			{
				suffix = ".gif";
				imgbytes = imgencoder.renderImageToGif(image);
			}else
				if(type==3)
				{
					suffix = ".png";
					imgbytes = imgencoder.renderImageToPNG(image);
				}else
					if(type==0)
					{
						suffix = ".jpg";
						imgbytes = imgencoder.renderImageToJpeg(image);
					}else
					{
						if(JDLog.isError(2))
							JDLog.error(2, 2910271);
						return "";
					}
			if(JDLog.isAd())
				JDLog.print("end encode");
		}
		catch(Exception e)
		{
			// Any encoder failure is rethrown wrapped in JDException.
			throw new JDException(e);
		}
		return buildDynamicSrc(imgbytes, suffix);
	}
	
	public String buildDynamicSrc(byte[] imgbytes, String suffix)
		throws JDException
	{
		// A fresh unique id per call gives every image its own file in the clearRect directory.
		String uuid = Tools.getUniqueID();
		String filename = new StringBuffer().append(uuid).append(suffix).toString();
		StringBuffer buffer = new StringBuffer();
		buffer.append(clearRect).append(File.separator).append(filename);
		String realPath = buffer.toString();
		java.io.File file = new java.io.File(realPath);
		FileOutputStream fns = null;
		try
		{
			fns = new FileOutputStream(file);
			fns.write(imgbytes);
		}
		catch(IOException e)
		{
			if(JDLog.isError(2))
				JDLog.error(2, e);
		}
		finally
		{
			try
			{
				if(fns!=null)
					fns.close();
			}
			catch(Exception e) { }
		}
		// Both URL forms carry abs. The first adds op 19, the report set and the escaped report
		// name.
		if(!after_search_action)
			return (new StringBuffer()).append(charAt).append(filename).append("?").append("op").append("=").append(19).append("&").append("sessionid").append("=").append(abs).append("&").append("rptsetid").append("=").append(add).append("&").append("rptname").append("=").append(DHTMLUtil.escape(addElement)).toString();
		else
			return (new StringBuffer()).append(append).append("?").append("fileName=").append(filename).append("&channel_id=").append(abs).toString();
	}
	
	/**
	 * Produce a square image with one pixel drawn in the given color
	 * and return its resource path.
	 * 
	 * @param color
	 */
	String I(int width, Color color) throws JDException {
		String src = null;
		// Only browser type 0 gets an opaque GIF on a white background; every other type gets a
		// PNG with a transparent background.
		if (convertInchToUnit == 0 && convertInchToUnit != 5) {
			BufferedImage img = 
					new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = img.createGraphics();
			g2d.setBackground(Color.WHITE);
			g2d.clearRect(0, 0, width, width);
			g2d.setColor(color);
			// A zero-size rectangle paints just the pixel at the origin.
			g2d.drawRect(0, 0, 0, 0);
			g2d.dispose();
			img.flush();
			src = buildDynamicSrc(img, 4);
		} else {
			BufferedImage img = 
					new BufferedImage(width, width, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = img.createGraphics();
			g2d.setColor(color);
			g2d.drawRect(0, 0, 0, 0);
			src = buildDynamicSrc(img, 3);
		}
		return src;
	}

	/**
	 * Set the browser's type to which we will export.
	 * 
	 * @param browserType Represents a browser.
	 */
	public void setBrowserType(int browserType) {
		this.convertInchToUnit = browserType;
	}
	
	/**
	 * Groups forms and the fields belonging to them by form index.
	 * 
	 * @param cont
	 * @throws JDException
	 */
	private void getCells(DSContainable cont) 
		throws JDException
	{
		int formIndex = -1;
		int index = 0;
		JRObjectResult object = null;
		Vector vector = cont.getChildren();
		JRObjectResult result = null;
		for(int i = 0; i < vector.size(); i++)
		{
			result = (JRObjectResult)vector.get(i);
			result = getRealObject(result);
			if((Object)result instanceof DSForm)
			{
				formIndex = ((DSForm)(Object)result).getIndex();
				// Only the first form seen with a given index is kept; a later form with the same
				// index is logged and dropped, and so are its fields.
				if(ds.get(String.valueOf(formIndex)) == null)
				{
					Vector tmp = new Vector();
					tmp.add(result);
					ds.put(String.valueOf(formIndex), tmp);
				} else
				if(JDLog.isError(2))
					JDLog.error(2, 2910301);
				continue;
			}
			// Any object type with bit 0x100 set is treated as a DSField here, whatever its other
			// bits are.
			if((result.getObjectType() & 0x100) == 256)
			{
				formIndex = ((DSField)result).getFormIndex();
				if(formIndex != -1)
				{
					Vector tmp = (Vector)ds.get(String.valueOf(formIndex));
					// A field whose form index has no collected form is detached by resetting its
					// index to -1. Because forms are collected in the same pass, a field that
					// comes before its form in child order ends up detached too.
					if(tmp == null)
					{
						((DSField)result).setFormIndex(-1);
						continue;
					}
					tmp.add(result);
				}
			} else
			if(result.getObjectType() == 262183)
			{
				formIndex = ((DSMultiValueContainer)result).getFormIndex();
				if(formIndex != -1)
				{
					Vector tmp = (Vector)ds.get(String.valueOf(formIndex));
					if(tmp == null)
					{
						((DSMultiValueContainer)result).setFormIndex(-1);
						continue;
					}
					tmp.add(result);
				}
			} else
			if(result instanceof DSContainable)
				getCells((DSContainable)result);
		}
	}
	
	/**
	 * x of the result relative to its page.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private int getChildren(JRObjectResult result) 
		throws JDException
	{
		int x = ((JRVisiableResult)result).getX();
		Containable parent = result.getParent();
		while(true) 
		{
			if(parent == null)
				break;
			
			if(parent instanceof JRVisiableResult)
				x += getX((JRVisiableResult)parent, 0);
			parent = ((JRObjectResult)parent).getParent();
			if(parent instanceof DSPage)
				break;
		}
		return x;
	}
	
	/**
	 * y of the result relative to its page.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private int getClass(JRObjectResult result) 
		throws JDException
	{
		int y = ((JRVisiableResult)result).getY();
		Containable parent = result.getParent();
		while(true) 
		{
			if(parent == null)
				break;
			
			if(parent instanceof JRVisiableResult)
				y += getY((JRVisiableResult)parent, 0);
			parent = ((JRObjectResult)parent).getParent();
			if(parent instanceof DSPage)
				break;
		}
		return y;
	}
	
	/**
	 * Writes each collected form with its fields.
	 * 
	 * @param writer
	 * @throws JDException
	 */
	private void getColHeaderVector(PrintWriter writer) 
		throws JDException
	{
		// Set only while forms are being written.
		elementAt = true;
		Object object = null;
		int k = 0;
		Vector vector = null;
		DSField obj = null;
		JRObjectResult colHeader = null;
		String actobj = null;
		String target;
		// ds is a Hashtable, so forms come out in no defined order, not in form index order.
		for(Enumeration enumeration = ds.elements(); enumeration.hasMoreElements();)
		{
			StringBuffer sb = new StringBuffer(128);
			Vector vt = (Vector)enumeration.nextElement();
			int l = vt.size();
			if(l > 0)
			{
				DSForm form = (DSForm)vt.get(0);
				JetRptForm tmpform = (JetRptForm)form.getTemplate();
				target = tmpform.target.toString();
				
				// "default" maps to "_self" or "jro_connect" depending on convertPixelToUnit.
				// "customer" uses the form's custom target, and any other value gets a leading
				// underscore, e.g. "blank" becomes "_blank".
				if(target.equalsIgnoreCase("default")) {
					if(this.convertPixelToUnit)
						target = "_self";
					else
						target = "jro_connect";
				} else if(target.equalsIgnoreCase("customer"))
					target = tmpform.customeTarget.toString();
				else
					target = "_" + target;
				sb.append("<form action='")
				  .append(form.getPropertyByName("FormAction")).append("'")
				  .append(" id='").append(form.getPropertyByName("FormId")).append("'")
				  .append(" name='").append(form.getPropertyByName("FormName")).append("'")
				  .append(" method='")
				  .append(tmpform.method).append("'")
				  .append(" target='").append(target).append("'");
				
				// The Disabled property must hold a Boolean; it is unboxed directly.
				if((Boolean)form.getPropertyByName("Disabled").getObject())
					sb.append(" disabled ");
				
				sb.append(">");
				// The level goes up for the form's contents and comes back down after the closing
				// tag, so the two must stay paired.
				indent(writer, booleanValue++);
				writer.print(sb.toString());
				
				int col_counter = -1;
				// Starts at 1 because index 0 of each vector is always the DSForm that getCells
				// stored first.
				for(int i=1; i<l; i++){
					colHeader = (JRObjectResult) vt.get(i);
					
					int type = colHeader.getObjectType();
					
					// Counts down by one per field, e.g. l=4 (a form plus three fields) gives 6,
					// 5, 4 for i=1..3.
					fid = l+3-i;
					
					// Multi-value containers get coordinates converted to pixels first; plain
					// fields are passed the raw unit values.
					if (type == 262183)
						convertPixelToUnit((DSMultiValueContainer)colHeader, 
                			writer, 
                			getBrowserType(getChildren(colHeader)), 
                			getBrowserType(getClass(colHeader)));	
					else
						black(((DSField)colHeader), writer, getChildren(colHeader), getClass(colHeader));
				}
	
				indent(writer, --booleanValue);
				writer.print("</form>");
			}
		}
		elementAt = false;
	}
	
	private String getColSpan(DSField obj, String colName, int offsetLeft,
			int offsetTop, boolean hasFilter) {

		StringBuffer strJavascript = new StringBuffer();
		JetRptObject templateObj = (JetRptObject) obj.getTemplate();

		// Climbs the template parents to the nearest section, table or report. Every parent on the
		// way must be a JetRptObject and the chain must reach one of these three.
		Containable parentObj = templateObj.getParent();
		while (!(parentObj instanceof JetRptSectionObject)
				&& !(parentObj instanceof JetRptNewTable)
				&& !(parentObj instanceof JetRptReport)) {
			parentObj = ((JetRptObject) parentObj).getParent();
		}
		// Objects placed directly in a report get no icon.
		if (parentObj instanceof JetRptReport) {
			return "";
		}
		String parentObjName = ((JetRptObject) parentObj).getInstName();
		String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
				abs, add, addElement), obj);
		int ascending = RptToolkit.getSortColState(DHTMLService.getInstance().ds,
				this.abs, this.add, this.addElement, subReportKey,
				parentObjName, colName);

		// The sort icon sits 17px left of where the filter icon would go, e.g. offsetLeft=200,
		// elements[3]=5: the filter icon is at 178, the sort icon at 161 with a filter and at 179
		// without one.
		int left = offsetLeft - (hasFilter ? 34 : 16) - this.elements[3];
		// Centres a 16px icon in the given height, e.g. offsetTop=30, elements[0]=0 gives
		// (30-16)/2 = 7. Integer division drops the odd pixel.
		int top = (offsetTop - 16) / 2 - this.elements[0];
		indent(strJavascript, booleanValue);
		strJavascript
				.append(
						"<img style=\"position:absolute; left:")
				.append(left)
				.append("px; top:")
				.append(top)
				.append("px; cursor:pointer;\" src=\"")
				.append(doubleValue)
				.append(err[ascending])
				.append("\"")
				.append(" alt=\"");

		// The current state 0, 1 or 2 picks both the icon from err and the alt text, so it must be
		// a valid index into err.
		switch (ascending) {
		case 0:
			strJavascript.append("Ascending");
			break;

		case 1:
			strJavascript.append("Descending");
			break;

		case 2:
			strJavascript.append("Click to Sort");
			break;
		}

		// Cycles the state to request next: 0 becomes 1, 1 becomes 2, 2 becomes 0.
		if (ascending == 2) {
			ascending = 0;
		} else {
			ascending++;
		}
		String ActObj = "[['op','96'],['inst_name','" + parentObjName + "'],"
				+ "['" + DHTMLConstant.URI_ORDER + "','" + ascending + "'],"
				+ "['col','" + colName + "'],"
				+ "['dsid',this.parentNode.getAttribute('dsid')]" + "]";
		strJavascript.append("\" onclick=\"").append(
				"_submitAct(" + ActObj + ");\">");

		return strJavascript.toString();
	}

	private String getColumnIndex(DSField obj, String colName, int col_counter,
			int isLeft, int offsetLeft, int offsetTop) {

		StringBuffer strJavascript = new StringBuffer();
		JetRptObject templateObj = (JetRptObject) obj.getTemplate();

		Containable parentObj = templateObj.getParent();
		while (!(parentObj instanceof JetRptSectionObject)
				&& !(parentObj instanceof JetRptNewTable)
				&& !(parentObj instanceof JetRptReport)) {
			parentObj = ((JetRptObject) parentObj).getParent();
		}
		if (parentObj instanceof JetRptReport) {
			return "";
		}

		String parentObjName = ((JetRptObject) parentObj).getInstName();
		String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
				abs, add, addElement), obj);
		boolean canFilterClear = RptToolkit.checkCanFilterClear(
				DHTMLService.getInstance().ds, this.abs, this.add, this.addElement,
				subReportKey, parentObjName, colName);

		int left = offsetLeft - 17 - this.elements[3];
		int top = (offsetTop - 16) / 2 - this.elements[0];

		indent(strJavascript, booleanValue);
		strJavascript
				.append(
						"<img style=\"position:absolute; left:")
				.append(left)
				.append("px; top:")
				.append(top)
				.append("px; cursor:pointer;\" src=\"")
				.append(doubleValue);
		if (canFilterClear) {
			strJavascript.append(error[0]);
		} else {
			strJavascript.append(error[1]);
		}
		strJavascript.append('"').append(" alt=\"");
		if (canFilterClear) {
			strJavascript.append("Active");
		} else {
			strJavascript.append("Inactive");
		}

		String ActObj = "[['op','95'],['inst_name','" + parentObjName + "'],['"
				+ "col" + "','" 
				+ colName + "'],"
				+ "['dsid',this.parentNode.getAttribute('dsid')]" + "]";
		strJavascript
				.append("\" onclick=\"")
				.append(		"fieldFilterable(this, " + ActObj + ");\">");

		return strJavascript.toString();
	}
	
	private int getColumnName(DSChartPlatform obj) {
		try {

			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					abs, this.add, this.addElement), obj);
			String instName = obj.getTemplate().getInstName();
			// Returns 0 when getDHTMLJsPath is true. Otherwise it returns 110 only if GotoDetail
			// is on (default true) and the chart has an X or Z group index.
			if (getDHTMLJsPath(subReportKey, instName)) {
				return 0;
			}
			boolean gotodetail = true;
			Propertiable gotodetailProp = ((JetRptChartPlatform) obj
					.getTemplate()).getPropertyByName("GotoDetail");
			if (gotodetailProp != null) {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if ((obj.getXGroupIndex() == -1) && (obj.getZGroupIndex() == -1)) {
				gotodetail = false;
			}
			if (gotodetail)
				return 110;
			else
				return 0;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		return 0;

	}	 
	
	/**
	 * get the op code in terms of whether it's necessary to 
	 * show "to detail" link on the DSPicture.
	 * @param obj
	 */
	private int getColumnSpan(DSPicture obj) {
		try {

			JetRptPicture template = (JetRptPicture)obj.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					abs, this.add, this.addElement), obj);
			JetRptObject tableObject = null;
			String instName = "";
			if (obj.getTemplate() instanceof JetRptObject) {
				tableObject = RptToolkit
						.getCrosstabLevelComponentBySubObject(
								(JetRptObject) obj.getTemplate(),
								new String[] { "SectionObject", "NewTable" });
				if (tableObject != null) {
					instName = tableObject.getInstName();
				}
			}
			boolean jsPath = getDHTMLJsPath(subReportKey, instName);
			DSSection detail = obj.getSection();
			// Any of these three conditions gives op 0 before GotoDetail is read.
			if (jsPath || !DHTMLExporter.I(detail) 
					|| DHTMLExporter.Z(detail)) {
				return 0;
			}
			// Unlike charts, pictures default to no detail link when GotoDetail is absent.
			boolean gotodetail = false;
			Propertiable gotodetailProp = template.getPropertyByName("GotoDetail");
			if (gotodetailProp != null) {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if (gotodetail) {
				return getToDetailOP(template);
			} else {
				return 0;
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return 0;
	}
	
	private int getColumnTotalOnLeft(DSField obj) {
		try {

			JetRptField templateObj = (JetRptField) obj.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					abs, this.add, this.addElement), obj);
			JetRptObject tableObject = null;
			String instName = "";
			if (obj.getTemplate() instanceof JetRptObject) {
				tableObject = RptToolkit
						.getCrosstabLevelComponentBySubObject(
								(JetRptObject) obj.getTemplate(),
								new String[] { "SectionObject", "NewTable" });
				if (tableObject != null) {
					instName = tableObject.getInstName();
				}
			}
			boolean jsPath = getDHTMLJsPath(subReportKey, instName);
			DSSection detail = obj.getSection();
			if (jsPath || !DHTMLExporter.I(detail) 
					|| DHTMLExporter.Z(detail)) {
				return 0;
			}
			boolean gotodetail = false;
			Propertiable gotodetailProp = templateObj
					.getPropertyByName("GotoDetail");
			// Without a GotoDetail property, only object type 258 can link, and only when its
			// template is a summary.
			if (gotodetailProp == null) {
				if (obj.getObjectType() == 258) {
					gotodetail = ((JetRptDBField) (Object) templateObj).beSummary();
				}
			} else {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if (gotodetail) {
				return getToDetailOP(templateObj);
			} else {
				return 0;
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		return 0;
	}
	
}
