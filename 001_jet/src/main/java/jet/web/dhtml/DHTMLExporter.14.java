package jet.web.dhtml;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.util.Containable;
import jet.util.Propertiable;

/**
 * Builds inline CSS style text and absolutely positioned div markup for report results in DHTML
 * output.
 */
public class DHTMLExporter {

	// border style 번호(0~5)에 대응하는 CSS border-style 값
	static final String[] WHITE = { "none", "solid", "dashed", "dotted", "dotted", "double" };

	private int cellId = 100;

	private Vector customeTarget = null;

	// true일 때만 customeTarget을 검사한다.
	private boolean equals = false;

	private boolean encode;

	private boolean formatS = false;

	private JRObjectResult currentTimeMillis;
	private static boolean get;

	/**
	 * Return the style for the given visible object
	 */
	String style(JRObjectResult res) throws JDException {
		StringBuffer style = new StringBuffer();
		// Invisible objects, and objects with a non-empty external CSS class, return "" before any
		// style is built. In every other case the result is a series of " prop: value;" pieces,
		// each with a leading space, and may be empty.
		if (res.getTemplate().getInvisible(res))
			return "";
		Object sidePropObj = null;

		// 외부 CSS 클래스가 지정되어 있으면 인라인 스타일을 만들지 않는다.
		Propertiable cssClassName = res.getPropertyByName("ExternalCSSClassValue");
		// This check runs outside the try block. A non-String ExternalCSSClassValue therefore
		// throws a raw ClassCastException, not a JDException.
		if(cssClassName != null && (!((String)cssClassName.getObject()).equals("")))
		{
			return "";
		}
		
		DSTemplatible template = res.getTemplate();
		int objectType = template.getObjectType();
		
		// Type 22 with a zero getBottomAttachPosX also returns no style.
		if (objectType == 22 && getBottomAttachPosX(template) == 0)
			return "";

		try {
			Propertiable tempProp;

			if( getBackground(template)  )
			{
				res.getProperties();
				tempProp = res.getPropertyByName("Background");

				if (tempProp != null && tempProp.isChangeByOther())
				{
					if(tempProp.getObject() instanceof Color)
					{
						Color background = (Color)tempProp.getObject();

						// DSTableCell results never get a background-color from this step.
						if(!(template instanceof DSTableCell))
						{
							style.append(" background-color: #").append(getBlockedInstName(background)).append(";");
						}
					}
				}

				// Bit 0x100 of objectType chooses between the per-side border properties here and
				// the BorderWidth/BorderColor block below. The two tests are exact complements, so
				// exactly one of them runs.
				if ((objectType & 0x100) != 0x100)
				{
					int lPos = 0, tPos = 0, rPos = 0, dPos = 0;
					int bl_Pos = 0, bt_Pos = 0, br_Pos = 0, bb_Pos = 0;
					Object bbColor = null, lColor = null, tColor = null, rColor = null;
	
					// 4방향 border 두께
					tempProp = res.getPropertyByName("border-top-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-top-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-left-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-left-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-bottom-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-bottom-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-right-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-right-width:").append(tp).append(";");
						}
					}
	
					// 4방향 border 스타일
					tempProp = res.getPropertyByName("TopLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bb_Pos = ((Number) tempProp.getObject()).intValue();
						if (bb_Pos != 0) {
							// WHITE is indexed directly by the line-style number, so the value
							// must be 0..5. Zero is skipped, so no "none" is written here.
							style.append(" border-top-style:").append(WHITE[bb_Pos]).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("LeftLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bl_Pos = ((Number) tempProp.getObject()).intValue();
						if (bl_Pos != 0) {
							style.append(" border-left-style:").append(WHITE[bl_Pos]).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("BottomLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bt_Pos = ((Number) tempProp.getObject()).intValue();
						if (bt_Pos != 0) {
							style.append(" border-bottom-style:").append(WHITE[bt_Pos]).append(";");
						}
					}
					
					tempProp = res.getPropertyByName("RightLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						br_Pos = ((Number) tempProp.getObject()).intValue();
						if (br_Pos != 0) {
							style.append(" border-right-style:").append(WHITE[br_Pos]).append(";");
						}
					}
	
					// 4방향 border 색상
					tempProp = res.getPropertyByName("border-top-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color tlinecolor = (Color) tempProp.getObject();
							if (tlinecolor != null) {
								style.append(" border-top-color: #").append(getBlockedInstName(tlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-left-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color ltlinecolor = (Color) tempProp.getObject();
							if (ltlinecolor != null) {
								style.append(" border-left-color: #").append(getBlockedInstName(ltlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-bottom-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color btlinecolor = (Color) tempProp.getObject();
							if (btlinecolor != null) {
								style.append(" border-bottom-color: #").append(getBlockedInstName(btlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-right-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color rtlinecolor = (Color) tempProp.getObject();
							if (rtlinecolor != null) {
								style.append("  border-right-color: #").append(getBlockedInstName(rtlinecolor)).append(";");
							}
						}
						
					}
				}
	
				if ((objectType & 0x100) == 0x100) {
					int borderWidth = 0;
					tempProp = res.getPropertyByName("BorderWidth");
					if (tempProp != null) {
						borderWidth = getBrowserType(((Number) tempProp.getObject()).intValue());
					}
					String borderColor = null;
					Propertiable borderColorProp = res.getPropertyByName("BorderColor");
					if ((borderColorProp != null) && (borderWidth > 0)) {
						if(borderColorProp.getObject() instanceof Color) {
							borderColor = getBlockedInstName((Color)borderColorProp.getObject());
						}
					}
					int st = 0;
	
					// Side borders are written only when BorderColor holds a Color and the
					// converted BorderWidth is positive. Otherwise no side style, color or width
					// is written, even if the line properties changed.
					if ((borderColor != null) && (borderWidth > 0)) {
	
						tempProp = res.getPropertyByName("LeftLine");
						st = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
	
							style.append(" border-left-style: ").append(WHITE[st]).append(';');
							style.append(" border-left-color: #").append(borderColor).append(';');
							style.append(" border-left-width: ").append(borderWidth).append("px;");
						} 
						
						// A side whose line style is 0 does not get the extra color declaration.
						// When both declarations are written they carry the same color, so their
						// order has no effect.
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && st != 0) ) {
							style.append(" border-left-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("RightLine");
						int rl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-right-style: ").append(WHITE[rl]).append(';');
							style.append(" border-right-color: #").append(borderColor).append(';');
							style.append(" border-right-width: ").append(borderWidth).append("px;");
						} 
						
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && rl != 0)) {
							style.append(" border-right-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("TopLine");
						int tl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-top-style: ").append(WHITE[tl]).append(';');
							style.append(" border-top-color: #").append(borderColor).append(';');
							style.append(" border-top-width: ").append(borderWidth).append("px;");
	
						} 
						
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && tl != 0)) {
							style.append(" border-top-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("BottomLine");
						int bl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-bottom-style: ").append(WHITE[bl]).append(';');
							style.append(" border-bottom-color: #").append(borderColor).append(';');
							style.append(" border-bottom-width: ").append(borderWidth).append("px;");
						} 
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && bl != 0)) {
							style.append(" border-bottom-color: #").append(borderColor).append(';');
						}
					}
	
					String font = (String) res.getPropertyByName("FontFace").getObject();
	
					tempProp = res.getPropertyByName("Foreground");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							String fColor = getBlockedInstName((Color) tempProp.getObject());
							style.append(" color: #").append(fColor).append(';');
						}
					}
	
					tempProp = res.getPropertyByName("FontFace");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append(" font-family: ").append(getBorderWidth(font)).append(';');
					}
	
					tempProp = res.getPropertyByName("Bold");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-weight: bold;");
						}
					}
	
					tempProp = res.getPropertyByName("Italic");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-style: italic;");
						}
					}
	
					tempProp = res.getPropertyByName("FontSize");
					// FontSize here also counts changes flagged by isChagneByFmtt and
					// isChangeByBL, and its value goes through getBrowserType. The other font
					// properties count only isChangeByOther.
					if ((tempProp != null) && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
						
						style.append(" font-size: ").append(getBrowserType(((Number) tempProp.getObject()).intValue())).append("px;");
						
					}
	
					// Text Decoration
					boolean strikeout = false, underline = false;
					tempProp = res.getPropertyByName("StrikeOut");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						strikeout = (Boolean) tempProp.getObject();
					}
	
					tempProp = res.getPropertyByName("Underline");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						underline = (Boolean) tempProp.getObject();
					}
	
					if (strikeout || underline) {
						// Both flags give " text-decoration: line-through underline;", and one
						// flag alone gives just that keyword.
						style.append(" text-decoration:").append((strikeout) ? " line-through" : "").append((underline) ? " underline" : "").append(';');
					}
				} else if ((objectType == 524291) || (objectType == 262183)) {
					boolean isCenter = false, isRight = false;
					if (objectType == 524291) {
						boolean isEncodedTarget = encode && (res == currentTimeMillis);
						boolean isCustomTarget = equals && customeTarget.contains(res);
					}

					Color bkcolor = null;
					Color fground = null;
	
					tempProp = res.getPropertyByName("Background");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							bkcolor = (Color) tempProp.getObject();
						}
					}
					tempProp = res.getPropertyByName("Foreground");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							fground = (Color) tempProp.getObject();
						}
					}
	
					if (bkcolor != null) {
						style.append( " background-color: #").append(getBlockedInstName(bkcolor)).append(';');
					}
					if (fground != null) {
						style.append( " color: #").append(getBlockedInstName(fground)).append(';');
					}
	
					// 폰트관련 부분
					tempProp = res.getPropertyByName("FontFace");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append( " font-family: ").append((String) tempProp.getObject()).append(';');
					}
	
					tempProp = res.getPropertyByName("Bold");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-weight: bold;");
						}
					}
	
					tempProp = res.getPropertyByName("Italic");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-style: italic;");
						}
					}
	
					tempProp = res.getPropertyByName("FontSize");
					// Unlike the 0x100 branch, this FontSize is written as the raw number and only
					// when isChangeByOther is set.
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append(" font-size: ").append(((Number) tempProp.getObject()).intValue()).append("px;");
					}
	
					// Text Decoration
					if (objectType == 524291) {
						boolean strikeout = false, underline = false;
						tempProp = res.getPropertyByName("StrikeOut");
						if ((tempProp != null) && tempProp.isChangeByOther()) {
							strikeout = (Boolean) tempProp.getObject();
						}
	
						tempProp = res.getPropertyByName("Underline");
						if ((tempProp != null) && tempProp.isChangeByOther()) {
							underline = (Boolean) tempProp.getObject();
						}
	
						if (strikeout || underline) {
							style.append(" text-decoration:").append((strikeout) ? " line-through" : "").append((underline) ? " underline" : "").append(';');
						}
					}

				}
			}
			else
			{
				int borderWidth = 0;
				tempProp = res.getPropertyByName("BorderWidth");
				if (tempProp != null) {
					// In this branch BorderWidth is used as stored, without getBrowserType.
					borderWidth = ((Number)tempProp.getObject()).intValue();
				}
				
				String borderColorName = null;
				// Type 22 takes its color and style from LineColor and LineStyle. All other types
				// use BorderColor and BorderStyle.
				if (objectType == 22)
					tempProp = res.getPropertyByName("LineColor");
				else
					tempProp = res.getPropertyByName("BorderColor");

				if ((tempProp!= null) && tempProp.isChangeByOther()) {
					if(tempProp.getObject() instanceof Color) {
						borderColorName = getBlockedInstName((Color) tempProp.getObject());
					}
				}

				if (objectType == 23 || objectType == 22) {
					int borderStyle = 0;
					if (objectType == 22)
						tempProp = res.getPropertyByName("LineStyle");
					else if (objectType == 23)
						tempProp = res.getPropertyByName("BorderStyle");
					

					if (tempProp != null) {
						borderStyle = ((Number) tempProp.getObject()).intValue();
					}

					if ((borderColorName != null) && (borderWidth > 0)) {
						// For types 22 and 23 only a single border-color is written. It needs a
						// color, a positive width and a non-zero style.
						if(borderStyle != 0)
							style.append(" border-color: #").append(borderColorName).append(';');
					}

				} else {
					int sideBorderStyle = 0;

					if ((borderColorName != null) && (borderWidth > 0)) {
						if (((Number) res.getPropertyByName("LeftLine").getObject()).intValue() != 0) {
							style.append(" border-left-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("RightLine").getObject()).intValue() != 0) {
							style.append(" border-right-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("TopLine").getObject()).intValue() != 0) {
							style.append(" border-top-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
							style.append(" border-bottom-color: #").append(borderColorName).append(';');
						}
					}

					// DSSection results never get a background-color in this branch.
					if (!(res instanceof DSSection))
					{
						tempProp = res.getPropertyByName("Background");
					}
					else
					{
						tempProp = null;
					}
					
					if ((tempProp != null) && tempProp.isChangeByOther())
					{
						if(tempProp.getObject() instanceof Color)
						{
							String bColor = getBlockedInstName((Color)tempProp.getObject());
							style.append(" background-color: #").append(bColor).append(';');
						}
					}
				}

			}
		} catch (Exception e) {
			// Any failure in the try block becomes a JDException. That covers a ClassCastException
			// from an unexpected property type, a missing property, and a line-style number
			// outside 0..5 used as a WHITE index.
			throw new JDException(e);
		}

		return style.toString();
	}

	/**
	 * Side -1 falls through to the last branch of get, so all four sides get the border.
	 */
	void formatS(StringBuffer out, Rectangle pos, Color borderColor, Color bgColor) throws JDException {
		get(out, pos, borderColor, bgColor, -1);
	}


	// side: 0=top, 1=left, 2=bottom, 3=right, 그 외에는 네 방향 모두
	void get(StringBuffer out, Rectangle pos, Color borderColor, Color bgColor, int side) throws JDException {

		// A negative width or height is flipped in place, so the caller's Rectangle is changed
		// too. For example x=50, width=-20 becomes x=30, width=20.
		if (pos.width < 0) {
			pos.x += pos.width;
			pos.width *= -1;
		}
		if (pos.height < 0) {
			pos.y += pos.height;
			pos.height *= -1;
		}

		// The div is absolutely placed at pos, with margin and padding zeroed, so pos alone fixes
		// its box.
		out.append("<div style=\"position: absolute; margin: 0px; padding: 0px; font-size: 0px; left: ")
			.append(pos.x).append("px; top: ")
			.append(pos.y).append("px; width: ")
			.append(pos.width).append("px; height: ")
			.append(pos.height).append("px;");

		if (bgColor != null) {
			out.append(" background-color: #").append(getBlockedInstName(bgColor)).append(';');
		}

		if (borderColor != null) {
			// border 두께는 cellId / 100, 최소 1
			int width = (cellId / 100) == 0 ? 1 : (cellId / 100);

			if(side==0){
				out.append(" border-top: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==1){
				out.append(" border-left: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==3){
				out.append(" border-right: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==2){
				out.append(" border-bottom: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else{ 
				out.append(" border: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}

		}

		out.append("\"></div>");
	}

	String getStyle(String[][] cssProperties) throws JDException {


		StringBuffer result = new StringBuffer(512);

		for (int i = 0; i < cssProperties.length; i++) {
			String p = cssProperties[i][0];
			String v = cssProperties[i][1];

			// Pairs with a null name or value are left out. For example
			// {{"left","10px"},{"top",null}} gives "left: 10px;".
			if ((p == null) || (v == null)) {
				continue;
			}
			result.append(p).append(": ").append(v).append("; ");
		}

		// This drops the trailing space of the last "p: v; " pair. If every pair is skipped, or
		// the array is empty, the buffer is empty and deleteCharAt throws
		// StringIndexOutOfBoundsException.
		return result.deleteCharAt(result.length() - 1).toString();
	}

	private int getX(JRVisiableResult res, int columns) throws JDException {

		Containable place = res.getParent();
		if (place instanceof JRVisiableResult) {
			JRVisiableResult parent = (JRVisiableResult) place;

			int borderWidth = 0;
			int leftLine = 0;
			int result = 0;

			if (parent.getPropertyByName("BorderWidth") != null) {
				borderWidth = ((Number) parent.getPropertyByName("BorderWidth").getObject()).intValue();
			}

			// The parent's border width is subtracted only when its left line is on. For example
			// x=120, parent start 100, border 2 gives 18.
			if ((borderWidth > 0) && (((Number) parent.getPropertyByName("LeftLine").getObject()).intValue() != 0)) {
				result += borderWidth;
			}

			// Without a JRVisiableResult parent, the absolute X is returned unchanged.
			return res.getX() - parent.getStartXPos() - result;
		} else {
			return res.getX();
		}

	}

	private int getY(JRVisiableResult res, int columns) throws JDException {

		int height = -1;
		int borderWidth = 0;
		int topLine = 0;

		Containable place = res.getParent();
		if (place instanceof JRVisiableResult) {

			JRVisiableResult parent = (JRVisiableResult) place;
			// A result with a non-zero start Y gets 0, except a DSSection whose parent is type 45
			// or an embedded type 33. That section gets its offset from the subreport start,
			// floored at 0.
			if (res.getStartYPos() != 0) {
				int topPlace = 0;

				if (res instanceof DSSection) {
					// This assumes a DSSection's parent is a JRObjectResult. For the two matching
					// types it is also cast to DSSubReport.
					JRObjectResult subreport = (JRObjectResult)((DSSection) res).getParent();
					if (subreport.getObjectType() == 45 || 
						(subreport.getObjectType() == 33 &&
						subreport.getTemplate().getEmbedded(subreport)) ) {
						height = 0;
						topPlace = Math.max(0, ((DSSection) res).getY() - ((DSSubReport) subreport).getStartYPos());
					}
				}

				// height is -1 unless the subreport case set it to 0, so the result is never
				// negative. For example section y=340 with subreport start 300 gives 40.
				int max = Math.max(height, topPlace);
				return max > 0 ? max : 0;
			} else {
				int result = res.getY() - parent.getStartYPos();

				if (parent.getPropertyByName("BorderWidth") != null) {
					borderWidth = ((Number) parent.getPropertyByName("BorderWidth").getObject()).intValue();
				}

				// The top border is subtracted only when the parent's top line is on. For example
				// y=250, parent start 200, border 3 gives 47.
				if ((borderWidth > 0) && (((Number) parent.getPropertyByName("TopLine").getObject()).intValue() != 0)) {
					result -= borderWidth;
				}


				return result;

			}
		} else {
			return res.getY();
		}

	}


}
