package jet.web.dhtml;
import com.jinfonet.util.JDLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.util.ImageLoader;
import jet.util.Propertiable;

public class DHTMLExporter {
	
	final static String[] DEFAULT_SHADOW_WIDTH = {
			"left", "right", "center", "justify", 
	};
	/**
	 * Depth passed to indent. It rises when a div opens and falls when it closes.
	 */
	private int booleanValue = 0;
	
	/**
	 * canConvertToRC over canGoToDetail scales image sizes. Equal values leave them unchanged.
	 */
	private int canConvertToRC = 96;
	private int canGoToDetail = 96;
	
	/**
	 * Percentage applied to image sizes and positions as value*cellId/100, so 100 leaves them
	 * unchanged.
	 */
	private int cellId = 100;
	private boolean convertUnitToPixel = false;
	private boolean createChildren = false;
	private JRObjectResult currentTimeMillis ;
	private Vector customeTarget = null;

	private int[] elements ;
	
	private int fid = 0; 

	ImageEngine fillColor = null;

    private boolean flush = false;
    private boolean formatP = true;
    private boolean formatS = false;
    private Map getAggInfo = null;

	private Communicator getAllAvailableBLColNamesForRsd = null;
	
	/**
	 * Writes one section as an absolutely positioned div, then its children, then the closing tag.
	 * It may then write a background div and, for header and footer panels, a border div. A null
	 * section or writer throws JDException. A sectionInfo that is not shown writes nothing and
	 * leaves the indent depth unchanged.
	 */
	void currentTimeMillis(DSSection section, PrintWriter writer, int vposStart, SectionInfo sectionInfo) throws JDException {
		if (section == null) {
			if(JDLog.isError(2)) JDLog.error(2, 2910250);
			throw new JDException(910032);
		}
		if (writer == null) {
			if(JDLog.isError(2)) JDLog.error(2, 2910249);
			throw new JDException(910031);
		}
		if(sectionInfo!=null && !sectionInfo.isShow()){
			return;
		}
		boolean isHorizontalSection = false;
		String objectCategory = "section";
		int sectionLeft = 0;
		int sectionTop = 0;			
		int objectType = section.getObjectType();
		if(sectionInfo==null){
			sectionLeft = getX(section, vposStart);
			sectionTop = getY(section, vposStart);
		}else {
			isHorizontalSection = sectionInfo.isHorizontal();
			sectionLeft = sectionInfo.getCurX();
			sectionTop = sectionInfo.getCurY();
		}
		int sectionWidth = getAggInfo(section, vposStart);
		int sectionHeight = getAllAvailableBLColNamesForRsd(section, vposStart);
		String containerType = "-1";
		String dsid = getBounds(section);
		String className = getBottomAttachPosY(section);
		StringBuffer sb = new StringBuffer(512);
		DSTemplatible dsTemplate = section.getTemplate();
		String outExtSubTemp = style(section);
		// This increment is paired with the decrement after the children loop. An exception thrown
		// while writing children leaves the depth one level too deep for later output.
		indent(sb, booleanValue++);
		sb.append("<div class=\"").append(className)
		  .append("\" id=\"").append(fid(dsTemplate.getInstName()))
		  .append("\" ");
		
		if(sectionInfo!=null && !this.createChildren){
			int groupParentIndex = -1;
			String parentGroupName = null;
			String groupName = "";
			String colName = "";
			// The order is top, left, bottom, right, the same order borderWidth is written in. If
			// the converted width is 2 and only TopLine and BottomLine are nonzero, the result is
			// [2,0,2,0]. A converted width of 0 or less leaves all four at 0.
			int borderWidth[]  = new int[4];
			if(section.getPropertyByName("BorderWidth")!=null&& !this.formatP){
		        int theBorderWidth = getBrowserType(((Number)section.getPropertyByName("BorderWidth").getObject()).intValue());
		        if (theBorderWidth > 0) {
		        		int borderStyle = 0;
			        if((((Number) section.getPropertyByName("TopLine").getObject()).intValue()) != 0)	{borderWidth[0] = theBorderWidth; }else{ borderWidth[0] = 0;}
			        if((((Number) section.getPropertyByName("LeftLine").getObject()).intValue()) != 0)	{borderWidth[1] = theBorderWidth; }else{ borderWidth[1] = 0;}
			        if((((Number) section.getPropertyByName("BottomLine").getObject()).intValue()) != 0)	{borderWidth[2] = theBorderWidth; }else{ borderWidth[2] = 0;}
			        if((((Number) section.getPropertyByName("RightLine").getObject()).intValue()) != 0)	{borderWidth[3] = theBorderWidth; }else{ borderWidth[3] = 0;}
			    }
			}
			groupParentIndex = sectionInfo.getParentIndex();
			// With groupLevel 1, index 3, no group and type 2, the value is [1,3,'',2]. The third
			// entry is the group's hashCode in quotes when a group is set.
			sb.append(" sid=\"").append("[").append(section.groupLevel).append(",").append(sectionInfo.getIndex()).append(new StringBuffer().append(",'").append(sectionInfo.getGroup()==null?
					"":String.valueOf(sectionInfo.getGroup().hashCode()))
					.append("'").toString()).append(",").append(sectionInfo.getType())
					.append("]");
			// The leading quote here closes the sid value opened above.
			if(!this.formatP)
				sb.append(new StringBuffer().append("\" borderWidth=\"[").append(borderWidth[0]).append(",")
		        										  .append(borderWidth[1]).append(",")
		        										  .append(borderWidth[2]).append(",")
		        										  .append(borderWidth[3]).append("]\"").toString());
			
		}
		sb.append(" objtype=\"").append(objectCategory).append("\"")
		.append(formatP("componentType", String.valueOf(section.getObjectType())))
		.append(" dsid=\"").append(dsid)
		.append("\" style=\"z-index: 1; background-color: transparent; left: ")
		  .append(getBrowserType(sectionLeft))
		  .append("px; top: ").append(getBrowserType(sectionTop))
		  .append("px; width: ").append(getBrowserType(sectionWidth))
		  .append("px; height: ").append(getBrowserType(sectionHeight))
		  .append("px;");
		sb.append(outExtSubTemp);
		boolean sectShow = true;
		if(sectionInfo!=null){
			sectShow = sectionInfo.isShow();
			sb.append(" visibility: ").append(sectShow?"":"hidden").append(";");
		}
		sb.append("\"");
		
		if(sectionInfo!=null && !this.createChildren){
		    if (objectType == 515){
			    sb.append(" expand=\"").append(sectionInfo==null?"true":String.valueOf(sectionInfo.isExpand())).append("\"");
		    }else if(objectType == 519){
		    	sb.append(" tileDetailSection=\"");
		    	sb.append(sectionInfo==null?"true":String.valueOf(sectionInfo.isTileDetailSection()));
		    	sb.append("\"");
		    }else if(objectType == 518){
		    	sb.append(" expandWithHeader=\"");
		    	if(!this.createChildren)
		    		sb.append(sectionInfo==null?"true":String.valueOf(sectionInfo.isExpandWithHeader()));
		    	else
		    		sb.append("true");
		    	sb.append("\"");
		    	
		    }
		}
		/*
		 * the panel's instance name.
		 */
		sb.append(" panel_inst_name=\"");
		sb.append(section.getTemplate().getInstName());
		sb.append("\" ");
		
		// Only section header, detail, group header and section footer set containerType, so only
		// they get inst_name and CO. Group footer and page header and footer get just the resize
		// flag: RSZX when horizontal, RSZY otherwise.
		if (this.convertUnitToPixel && !this.createChildren) {
			String rszString = "";
			if(dsTemplate instanceof JetRptSectionHeader){
	        		containerType = "11";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptDetailPanel){
	        		containerType = "13";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} 
        		else if(dsTemplate instanceof JetRptGroupHeaderPanel){
	        		containerType = "14";
	        		// The group header's parent must be a JetRptGroupPanel, or this cast throws
	        		// ClassCastException.
	        		String colname = ((JetRptGroupPanel)((JetRptGroupHeaderPanel)dsTemplate).getParent()).groupBy.get();
	        		sb.append(" ").append("colname").append("=")
					.append(new StringBuffer().append("\"").append(colname)
							.append("\" ").toString());
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptSectionFooter){
	        		containerType = "12";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptGroupFooterPanel){
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptPageHeaderPanel){
	        		if(isHorizontalSection)
	            		rszString = " RSZX=\"TRUE\"";
	            	else
	            		rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptPageFooterPanel){
	        		if(isHorizontalSection)
	            		rszString = " RSZX=\"TRUE\"";
	            	else
	            		rszString = " RSZY=\"TRUE\"";
	        	}
			
			if(!containerType.equals("-1") ){
				sb.append(" inst_name=\"");
				sb.append(dsTemplate.getInstName());
				sb.append("\"");
				sb.append(new StringBuffer().append(" CO=[").append(containerType).append("]").toString());
			}
			sb.append(rszString);
		}	
		sb.append('>');
		writer.print(sb.toString());
		Vector children = section.getChildren();
		JRObjectResult child;
		// children are written in reverse order
		for (int j = children.size() - 1; j >= 0; j--) {
			child = getRealObject((JRObjectResult) children.elementAt(j));
			int childType = child.getObjectType();
			this.fid = children.size()-j;
			DEFAULT_SHADOW_WIDTH(child, writer, sectionTop);
		}
		indent(writer, --booleanValue);
		writer.print("</div>");
		String colorStr = "";
		// The background div comes after the section's closing tag, with z-index -2 and the same
		// box. A non-empty ExternalCSSClassValue suppresses the background color. That property's
		// value must be a String.
		Propertiable background = section.getPropertyByName("Background");	
        Propertiable external = dsTemplate.getPropertyByName("ExternalCSSClassValue");
		if((background != null && background.getObject() instanceof Color) || 
				(external != null && !((String)external.getObject()).equals(""))){
			StringBuffer col = new StringBuffer();
			indent(writer, booleanValue);
            if (external == null || ((String) external.getObject()).equals("")) {
                colorStr = getBlockedInstName((Color)background.getObject());
                outExtSubTemp = new StringBuffer().append(outExtSubTemp).append(
                    " background-color: #").append(colorStr).append("; ").toString();
            }
			col.append("<div class=\"").append(className)
			  .append("\" pid=\"").append(dsid)
			  .append("\" style=\"z-index: -2; border-color: transparent; left: ")
			  .append(getBrowserType(sectionLeft))
			  .append("px; top: ").append(getBrowserType(sectionTop))
			  .append("px; width: ").append(getBrowserType(sectionWidth))
			  .append("px; height: ").append(getBrowserType(sectionHeight))
			  .append("px;")
			  .append(" visibility: ").append(sectShow?"":"hidden").append(";")
			  .append(outExtSubTemp)
			  .append("\"></div>");
			writer.print(col.toString());
		}
		
		// The border div is written only with flush on and a positive width and height, and only
		// for header or footer panels. When formatP is set, the box grows one pixel on each side:
		// left 10 and width 100 become left 9 and width 102.
		if(flush && sectionWidth>0 && sectionHeight >0){
			boolean isHorizontal = false;
			if(sectionInfo!=null)
				isHorizontal = sectionInfo.isHorizontal();
			
			// Horizontal sections get top and bottom borders; vertical ones get left and right.
			int borderWidthLeft = isHorizontal?(0):(1);
			int borderWidthRight = isHorizontal?(0):(1);	
			int borderWidthTop = isHorizontal?(1):(0);
			int borderWidthBottom = isHorizontal?(1):(0);
			String hiddenOrNot = "";
			hiddenOrNot = new StringBuffer().append(" visibility: ").append(sectShow?"":" hidden").append(";").toString();
			if(section.getTemplate() instanceof JetRptHeaderPanel){
				
				// The header panel drops its left and top border whatever the orientation.
				borderWidthLeft = 0;
				borderWidthTop = 0;
				indent(writer, booleanValue++);
				writer.print(new StringBuffer().append("<div class=\"containerBorder\" pid=\"").append(dsid).append("\"")
				.append(formatP("style", new StringBuffer().append("position:absolute; border-top-width:").append(borderWidthTop)
						.append("px; border-bottom-width:").append(borderWidthBottom)
						.append("px; border-left-width:").append(borderWidthLeft)
						.append("px; border-right-width:").append(borderWidthRight)
						.append("px;")
						.append(formatS(getBrowserType(sectionLeft)-1, getBrowserType(sectionTop)-1, this.formatP?
								getBrowserType(sectionWidth)+2:getBrowserType(sectionWidth), this.formatP?
										getBrowserType(sectionHeight)+2:getBrowserType(sectionHeight)))
						.append("overflow: hidden;")
				  		  .append(hiddenOrNot)
						.toString())).append(">").toString());
				
				indent(writer, --booleanValue);
				writer.print("</div>");
				
			}else if(section.getTemplate() instanceof JetRptFooterPanel){
				indent(writer, booleanValue++);
				writer.print(new StringBuffer().append("<div class=\"containerBorder\" pid=\"").append(dsid).append("\"")
						.append(formatP("style", new StringBuffer()
								.append("position:absolute;")
								.append("border-top-width:").append(1).append("px; ")
								.append("border-bottom-width:").append(1).append("px; ")
								.append("border-left-width:").append(0).append("px; ")
								.append("border-right-width:").append(0).append("px;")
								.append(formatS(getBrowserType(sectionLeft)-1, getBrowserType(sectionTop)-1, this.formatP?
										getBrowserType(sectionWidth)+2:getBrowserType(sectionWidth), this.formatP?
												getBrowserType(sectionHeight)+2:getBrowserType(sectionHeight)))
								.append("overflow: hidden;")
						  		  .append(hiddenOrNot)
								.toString())).append(">").toString());
				indent(writer, --booleanValue);
				writer.print("</div>");
			}
				
		}
	}
	/**
	 * Computes a picture's box. With an image, x and y come from the image info, scaled by
	 * cellId/100 and shifted by elements[1] and elements[0]. Without one, they come from the
	 * object's own position and size.
	 */
	private ComponentPosition customeTarget(DSPicture picObject, int vposStart) throws JDException{
		ComponentPosition aPosition = new ComponentPosition();
			boolean isImage = true;
			boolean useCache = true;
			boolean isLogoImage = true;
			ImageInfo imgInfo = null;
			Dimension imageDimension = null;
			int scalingFactor = 0;
			Image anImage = picObject.getTemplate().getImg(picObject);
			if(anImage==null)
				isImage = false;
			else{
				// An image type of 0 sends isLogoImage as false to getImage. fillColor must be set
				// whenever the picture has an image.
				if(ImageLoader.getImageType(anImage)==0)
					isLogoImage = false;
				imgInfo = fillColor.getImage(isLogoImage, useCache, picObject);
				int imageType = imgInfo.getType();
				imageDimension = new Dimension(anImage.getWidth(null), anImage.getHeight(null));
			}
    		int imgX = isImage?(getBrowserType(imgInfo.getX()*cellId/100) - elements[1]):getBrowserType(getX(picObject, vposStart));
    		int imgY = isImage?(getBrowserType(imgInfo.getY()*cellId/100) - elements[0]):getBrowserType(getY(picObject, vposStart));
    		int imgWidth;
    		int imgHeight;
			// ScalingMode must be present and parse as an int, or this throws.
			scalingFactor = Integer.parseInt(picObject.getPropertyByName("ScalingMode").getObject().toString());
    		switch (scalingFactor){
	    	case 0: 
	    		// Integer math runs left to right, so each multiply comes before its divide to
	    		// keep precision. With cellId 150 and the default 96/96, an image 150 wide gives
	    		// 150*150/100 = 225.
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	case 1:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	//full scaling
	    		float tmpok = (float)(imgWidth);
	    		// tmpok is the scaled image width over the object width. The height is divided by
	    		// the same ratio to keep the aspect: object width 200, scaled width 400 and scaled
	    		// height 300 give a height of 150.
	    		tmpok = (float)(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail)/tmpok;
	    		int tmpimgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		imgHeight = (new Float(((float)tmpimgHeight)/tmpok)).intValue();
	    		break;
	    	// Width is taken from the object and height from the image.
	    	case 2:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	//full scaling
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	// Width is taken from the image and height from the object.
	    	case 3:
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	// Both sides are taken from the object, ignoring the image size.
	    	case 4:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	
	    		imgHeight = getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));	
	    		break;
    		// Any other mode sizes the same way as mode 0.
    		default: 
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
    		}
		aPosition.setLeft(imgX);
		aPosition.setTop(imgY);
		aPosition.setWidth(imgWidth);
		aPosition.setHeight(imgHeight);
		return aPosition;
	}
	
}
