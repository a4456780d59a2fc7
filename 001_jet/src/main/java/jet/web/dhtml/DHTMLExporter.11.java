package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import com.jinfonet.util.loader.DynamicClassManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSPicture;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptPicture;
import jet.thinviewer.JReportChartPlatform;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.ImageLoader;
import jet.util.Propertiable;

public class DHTMLExporter {

private String add = null;
boolean after_search_action = false;

/** 打印时缩进的级 */
private int booleanValue = 0;

private Rectangle buildDynamicSrc;

// resolution used while drawing a chart
private int canConvertToCrosstab = 96;
// resolution restored after drawing a chart
private int canGoToDetail = 96;

/**
 * 做为servlet在server端运行时使用的路径
 */
private String charAt = "/dhtml?";

/** 输出的所需的CSS样式内容 */
private StringBuffer contains;

private boolean convertUnitToInch = false;
private boolean convertUnitToPixel = false;

private boolean createChildren = false;
private boolean createGraphics = false;

private Vector customeTarget = null;
private Hashtable deleteCharAt;

private Hashtable dispose;

/** 图像的基准URL,不包括文件名 */
private String doubleValue;
private Hashtable drawRect;

/** 记录控件的z-index */
private int fid = 0;

ImageEngine fillColor = null;
private boolean formatP = true;

private boolean formatS = false;

private Map getAggInfo = null;

// ============================================================
// 控件出力
private Communicator getAllAvailableBLColNamesForRsd = null;

	/**
	 * 输出一个Image
	 */
void deleteCharAt(DSPicture pic, PrintWriter out, int index) throws JDException {
	if(pic == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910261);

		throw new JDException(910021);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910262);

		throw new JDException(910009);
	}

	String[] events = {"onclick", "onfocus", "onblur", "ondblclick", "onmousedown", "onmouseup", "onmouseover",
			"onmousemove", "onmouseout", "onkeypress", "onkeydown", "onkeyup"};
	Hashtable props = pic.getProperties();
	String instName = pic.getTemplate().getInstName();
	boolean hasImage = true;
	boolean enabled = true;
	boolean knownType = true;
	int imageType = 0;

	Image img = pic.getTemplate().getImg(pic);
	if(img == null)
		hasImage = false;
	else
	{
		if(ImageLoader.getImageType(img) == 0)
			knownType = false;
		ImageInfo info = fillColor.getImage(knownType, enabled, pic);
		img = info.getImage();
		imageType = info.getType();
		new Dimension(img.getWidth(null), img.getHeight(null));
	}

	ComponentPosition cp = customeTarget(pic, index);
	int left = cp.getLeft();
	int top = cp.getTop();
	int width = cp.getWidth();
	int height = cp.getHeight();

	StringBuffer buf = new StringBuffer(128);
	indent(out, this.booleanValue++);
	String detailReport = (String)pic.getPropertyByName("DetailReport").getObject();
	// whether the picture is wrapped in an <a> tag
	boolean isLink = false;
	if(!createChildren)
	{
		boolean hasLink = RptToolkit.hasLink(pic);
		if(!notEmpty(detailReport) && !hasLink)
		{
			int columnSpan;
			if((columnSpan = getColumnSpan(pic)) > 0)
			{
				String target = columnSpan == 104 ? RptToolkit.getGoToDetailTarget(pic, convertUnitToInch)
						: RptToolkit.getLinkTarget(pic, convertUnitToInch);
				out.print("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event,"+columnSpan+",'"+target+"');\" ");
				isLink = true;
			}
			else
				out.print("<div noWrap");
		}
		else
		{
			JetLink link = ((JetRptPicture)pic.getTemplate()).link;
			isLink = true;
			if(hasLink)
			{
				if(!link.linkReport())
				{
					int linkCondition = pic.getLinkCondition();
					String url = getAllAvailableBLColNamesForRsd.getLinkedInfo(linkCondition);
					if(url.indexOf(":") == -1)
						url = "http://"+url;
					String target = RptToolkit.getLinkTarget(pic, convertUnitToInch);
					out.print("<a noWrap"+formatP("href", url)+formatP("target", "_"+target));
				}
				else if(!createGraphics && getSubReportKey(pic) == null)
					out.print("<a noWrap"+formatP("onclick", "openLinkReport(event);")+formatP("href", "#"));
				else
				{
					out.print("<div noWrap");
					isLink = false;
				}
			}
			else if(!createGraphics && getSubReportKey(pic) == null)
			{
				String sameEncode = "false";
				if((Boolean)pic.getPropertyByName("SameEncode").getObject())
					sameEncode = "true";
				String target = RptToolkit.getLinkTarget(pic, convertUnitToInch);
				out.print("<a noWrap"
						+formatP("onclick", "openDetailReport(event,"+sameEncode+",'"+target+"');")
						+formatP("href", "#"));
			}
			else
			{
				out.print("<div noWrap");
				isLink = false;
			}
		}
	}
	else
		out.print("<div noWrap");

	buf.append(getBytes(pic)+formatP("objtype", "picture")
			+formatP("componentType", String.valueOf(pic.getObjectType()))
			+formatP("class", getBottomAttachPosY(pic))+formatP("id", instName)
			+" style=\"").append("z-index:").append(fid).append("; left:")
	   .append(getBrowserType(getX(pic, index))).append("px; top:").append(getBrowserType(getY(pic, index)))
	   .append("px; width: "+getBrowserType(getAggInfo(pic, index)))
	   .append("px; height: "+getBrowserType(getAllAvailableBLColNamesForRsd(pic, index))+"px;\"");
	if(convertUnitToPixel && !createChildren)
	{
		buf.append(" ").append("inst_name").append("=\"").append(pic.getTemplate().getInstName()).append("\"");
		buf.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
		buf.append(" level=\"").append(fid("componentDiv")).append("\"");
		if(((JRObjectTemplate)pic.getTemplate()).position.intValue()==2)
			buf.append(" CANMOVE=\"TRUE\"");
	}
	buf.append(">");
	indent(buf, this.booleanValue);
	buf.append("<img style=\"position:absolute; border-width:0px; left:").append(left).append("px; top:")
	   .append(top).append("px; width:").append(width).append("px; height:").append(height)
	   .append("px;\" src=\""+(hasImage ? buildDynamicSrc(img, imageType) : "")+"\"");
	String alt = (String)pic.getPropertyByName("Alt").getObject();
	String title = (String)pic.getPropertyByName("Title").getObject();
	if(!alt.equals(""))
		buf.append(" alt=\"").append(escapeAttribute(alt)).append("\"");
	if(!title.equals(""))
		buf.append(" title=\"").append(escapeAttribute(title)).append("\"");
	if(isLink)
		buf.append(" style=\"cursor:pointer;\" ");
	boolean disabled = (Boolean)pic.getPropertyByName("Disabled").getObject();
	if(!createChildren && !disabled)
	{
		int n = events.length;
		while(--n >= 0)
		{
			String handler = props.get(events[n]).toString();
			if(notEmpty(handler))
				buf.append(events[n]+"=\""+handler+"\" ");
		}
	}
	buf.append('>');
	indent(buf, --this.booleanValue);
	if(isLink)
		buf.append("</a>");
	else
		buf.append("</div>");
	out.print(buf.toString());
}

	/**
	 * 输出udo内容
	 */
void dispose(JRVisiableResult udo, PrintWriter out, int index) throws JDException {
	if(udo == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910265);

		throw new JDException(910019);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910266);

		throw new JDException(910004);
	}

	String dsid = getBottomAttachPosY(udo);
	StringBuffer buf = new StringBuffer(512);
	boolean isHtml = udo instanceof HtmlGeneratable;
	int x = getBrowserType(getX(udo, index));
	int y = getBrowserType(getY(udo, index));
	int w = getBrowserType(getAggInfo(udo, index));
	int h = getBrowserType(getAllAvailableBLColNamesForRsd(udo, index));
	String toolTip = "";
	String style = style(udo);
	String html;
	if(isHtml)
	{
		if((Object)udo instanceof JHyperLinkRslt)
		{
			((JHyperLinkRslt)(Object)udo).setClass(dsid);
			toolTip = (String)udo.getPropertyByName("toolTipText").getObject();
		}
		html = ((HtmlGeneratable)udo).toHTML();
		if(html != null)
		{
			Color fg = (Color)udo.getPropertyByName("foreground").getObject();
			if(fg != null)
				contains.append("A.").append(dsid).append(":link {color: #").append(getBlockedInstName(fg)).append("}\n");
			indent(buf, booleanValue++);
			style = style+" z-index:"+fid+"; ";
			buf.append("<div"+formatP("id", fid(dsid)))
			   .append(toolTip.equals("") ? "" : formatP("title", toolTip))
			   .append(formatP("class", dsid)+formatP("objtype", "udo")
					   +formatP("componentType", String.valueOf(udo.getObjectType())))
			   .append(getBytes(udo))
			   .append(formatP("style", style+formatS(x, y, w, h)
					   +(notEmpty(((HtmlGeneratable)udo).getStyle()) ? ((HtmlGeneratable)udo).getStyle() : "")))
			   .append(">");
			indent(buf, booleanValue);
			buf.append(html);
		}
	}
	else
		html = null;

	// no HTML from the udo: render it as an image
	if(html == null)
	{
		indent(buf, booleanValue++);
		String divStyle = style+" z-index:"+fid+"; ";
		buf.append("<div"+formatP("id", fid(dsid)))
		   .append(toolTip.equals("") ? "" : formatP("title", toolTip))
		   .append(formatP("class", dsid)+formatP("objtype", "udo")).append(getBytes(udo))
		   .append(formatP("style", divStyle+formatS(x, y, w, h))).append(">");
		String src = "";
		String[] links = null;
		Rectangle[] areas = null;
		try {
			JRObjectRender render = (JRObjectRender)DynamicClassManager.getInstance()
					.getClass((String)udo.getPropertyByName("UDORenderName").getObject()).newInstance();
			if(render != null)
			{
				render.setProperty(udo);
				Rectangle r = udo.getBounds();
				((Component)render).setBounds(r);
				BufferedImage img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
				Graphics g = img.getGraphics();
				((Component)render).paint(g);
				src = buildDynamicSrc(img, 3);
				if(isHtml)
				{
					areas = ((HtmlGeneratable)udo).getHyperLinkAreas();
					links = ((HtmlGeneratable)udo).getHyperLinks();
				}
			}
		}catch(Exception e) {
			throw new JDException(e);
		}
		String alt = udo.getTemplate().getAlt(udo) == null ? "" : udo.getTemplate().getAlt(udo);
		indent(buf, booleanValue);
		buf.append("<img width=").append(getBrowserType(udo.getWidth())).append(" height=")
		   .append(getBrowserType(udo.getHeight())).append(" border=0")
		   .append(" src=\""+charAt+"/").append(src)
		   .append("\" alt=\"").append(escapeAttribute(alt)).append('"').append(toolTip.equals("") ? "" : formatP("title", toolTip));
		if(areas != null && links != null)
		{
			buf.append(" style=\"CURSOR: pointer;\"");
			String name = src.substring(0, src.lastIndexOf("."));
			String mapName = name+"_map\"";
			buf.append(" usemap=\"#").append(mapName).append('>');
			indent(buf, booleanValue++);
			buf.append("<map name=\"").append(mapName).append('>');
			for(int i = 0; i < areas.length && i < links.length; i++)
			{
				indent(buf, booleanValue);
				if(links[i].trim().equals(""))
					links[i] = "javascript:function _(){};";
				buf.append("<area href=\"").append(escapeAttribute(links[i])).append("\" title=\"")
				   .append(escapeAttribute(alt.equals("") ? toolTip.equals("") ? links[i] : toolTip : alt))
				   .append("\" shape=\"rect\" coords=\"").append(areas[i].x).append(',')
				   .append(areas[i].y).append(',').append(areas[i].x + areas[i].width - 1)
				   .append(',').append(areas[i].y + areas[i].height - 1).append("\" target=\"_")
				   .append((Object)udo.getPropertyByName("target").getObject()).append("\">");
			}
			indent(buf, --booleanValue);
			buf.append("</map>");
		}
		else
			buf.append('>');
	}
	indent(buf, --booleanValue);
	buf.append("</div>");
	out.print(buf.toString());
}

	/**
	 * 输出createChart
	 */
void doubleValue(DSChartPlatform chart, PrintWriter out,int index) throws JDException{
	
	if(chart == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910267);

		throw new JDException(910008);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910268);

		throw new JDException(910023);
	}

	getAllAvailableBLColNamesForRsd.setResolution(canConvertToCrosstab);
   
	JReportChartPlatform copy = null;

	StringBuffer buf = new StringBuffer(512);
	int x = getX(chart,index);
	int y = getY(chart,index);
	String dsid = getBottomAttachPosY(chart);
	
	Rectangle r = chart.getBounds();
	
	indent(buf, this.booleanValue++);
	String str_ztor = " z-index:"+fid+"; ";
	buf.append("<div").append(formatP("id", fid(dsid))).append(formatP("objtype", "chart")).append(formatP("componentType", String.valueOf(chart.getObjectType()))).append(" ");
	buf.append("inst_name").append("=\"").append(chart.getTemplate().getInstName()).append("\" ");
	buf.append(getBytes(chart)).append(formatP("class", dsid))
	   .append(formatP("style", "border-width:0px; curosr:auto;"+str_ztor+
			   formatS(getBrowserType(x), index==-1?0:getBrowserType(y), r.width, r.height)));
	if(convertUnitToPixel && !createChildren)
	{
		buf.append(getDHTMLConfig(chart, chart.getTemplate().getInstName()));
		if(((JRObjectTemplate)chart.getTemplate()).position.intValue()==2)
			buf.append(" CANMOVE=\"TRUE\"");		
	}	
	
	String styleFile = "";
	Propertiable p_StyleList=chart.getPropertyByName("StyleFile");
	
	chart.getPropertyByName("StyleList");
	if(p_StyleList!=null)
		styleFile=(String)p_StyleList.getObject();
	else
	{
		p_StyleList=chart.getPropertyByName("StyleName");
		styleFile= ((p_StyleList==null)? "" : (String)p_StyleList.getObject());
	}
		
	buf.append(" styleName=").append(add(styleFile)).append(" ");
	buf.append(">");
	indent(buf, this.booleanValue++);
	buf.append("<div").append(formatP("style",  " position:absolute; overflow:visible; maring:0px; padding:0px; border-width:0px; z-index:1;"+formatS(0, 0, r.width, r.height)))
	   .append(">");
	
	if(r.width > 0 && r.height > 0){
		// draw a copy of the chart into an image with an image map
		copy = new JReportChartPlatform();
		copy.setBounds(r);
		chart.resetBounds();
		copy.setProperty(chart);		
		copy.createChildren(chart);
		
		BufferedImage img = new BufferedImage(r.width,r.height,BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, r.width,r.height);
        copy.relocate();
        copy.paint(g);
        
        // write an img tag
        String src = buildDynamicSrc(img);
        indent(buf, this.booleanValue);
        buf.append("<img");
		buf.append(" width=").append(r.width).append(" height=").append(r.height)
		   .append(" border=0 src=\"").append(src).append("\" ")
		   .append(" usemap=\"#").append(src).append("\">");
		indent(buf, this.booleanValue++);
		buf.append("<map name=\"").append(src).append("\">");
		drawRect(buf, chart, copy);
		indent(buf, --this.booleanValue);
		buf.append("</map>");
	}
		
	indent(buf, --this.booleanValue);
	buf.append("</div>");
	
	if(!after_search_action)
	{
		java.util.List infoList = null;
		// create a div for each chart label
		if(copy!= null)
			infoList = copy.getCompInfoForDHTML();
		
	    String coords="";
		java.util.Map info = null;
		java.lang.Object instanceName = null;
		java.lang.Object objectType = null;
		String objtype = null;
		double div_width = 0;
		double div_height = 0;
		for(int i = 0; infoList != null && i < infoList.size(); i ++)
		{
			info = (java.util.Map)infoList.get(i);
			objectType = info.get("objectType");
			if(objectType==null || copy==null || !(objectType.equals("label")))
				continue;
			coords = (String)info.get("coords");
			info.get("shape");
			instanceName = info.get("instanceName");
			String arr[] = coords.split(",");
			div_width = Integer.valueOf(arr[2].trim()).doubleValue()-Integer.valueOf(arr[0].trim()).doubleValue();
			div_height = Integer.valueOf(arr[3].trim()).doubleValue()-Integer.valueOf(arr[1].trim()).doubleValue();
			objtype = null;
			if(objectType.equals("label"))
				objtype ="chartlebel";
			else if(objectType.equals("legend"))
				objtype = "chartlegend";
			indent(buf, this.booleanValue);
			buf.append("<div style=\"position:absolute; maring:0px; padding:0px; border-width:0px;  font-size:0px; z-index:1; ")
			.append(" left:"+arr[0]+"px; top:"+arr[1]+"px; width:"+div_width+"px; height:"+div_height+"px;\" >");
			// for updating label/legend
			buf.append("<img ");
			if(objtype!=null)
				buf.append("objtype=\"").append(objtype).append("\" ");
			if(instanceName!=null)
				buf.append("inst_name=\"").append(instanceName).append("\" ");
			buf.append("src=\"").append(this.doubleValue+"blank.gif").append(" \"");
			buf.append("width=\"").append(div_width).append("\" height=\"").append(div_height).append("\" ");
			buf.append("dsid=\"").append(getBounds(chart)).append("\" ");
			
			buf.append("></div>");
		}
	}
	
	indent(buf, --this.booleanValue);
	buf.append("</div>");

	out.print(buf.toString());
	getAllAvailableBLColNamesForRsd.setResolution(canGoToDetail);
}

private static String escapeAttribute(String s) {
	if(s == null)
		return "";
	StringBuilder sb = new StringBuilder(s.length());
	for(int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);
		switch(c)
		{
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
}
