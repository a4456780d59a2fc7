package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import jet.JDException;
import jet.datastream.DSField;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderButton;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRadioButton;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.util.ImageLoader;

/**
 * Each export method raises booleanValue before opening the wrapper and lowers it before the
 * closing tag, so the wrapper tags share one indent and the level is the same on return as on
 * entry.
 */
public class DHTMLExporter {
	// current indent level of the generated markup
	private int booleanValue = 0;

	private Rectangle buildDynamicSrc;

	/**
	 * Image sizes are multiplied by canConvertToRC and then divided by canGoToDetail, so with both
	 * at 96 the ratio is 1.
	 */
	private int canConvertToRC = 96;

	private int canGoToDetail = 96;

	// scale in percent
	private int cellId = 100;

	private String charAt = "/dhtml?";

	private int checkCanFilterClear = 0;

	private String clear = "dynamic";

	private String clearRect = null;

	private boolean close = false;

	private StringBuffer contains;

	/**
	 * Selects the radio icon size and padding before scaling: 0 gives 20 and 4, 4 gives 18 and 3,
	 * any other value 13 and no padding.
	 */
	private int convertInchToUnit = 0;
	private boolean convertUnitToPixel = false;

	private boolean createChildren = false;
	// border offsets subtracted from or added to the field bounds
	private int[] elements;

	/**
	 * Read by the image and image button exports whenever the field has a usable image, so it must
	 * be set before them.
	 */
	ImageEngine fillColor = null;

	private boolean formatP = true;

	private boolean formatS = false;

	/**
	 * Writes a radio input inside a positioned wrapper that is either an <a> or a <div>, as
	 * getCurY decides.
	 */
	String cellId(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as radio: " + field);
		StringBuffer buf = new StringBuffer(256);
		//Some preparition
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderRadioButton radio = (RenderRadioButton) (Object) field
				.getRender();
		String value = getCurX(field);
		// Check_Condition, Disabled and ReadOnly are unboxed directly, so each property must hold
		// a non-null Boolean.
		boolean b1 = ((Boolean) field.getPropertyByName("Check_Condition")
				.getObject()).booleanValue();
		boolean b2 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String alt = (String) field.getPropertyByName("rTitle").getObject();
		boolean b3 = ((Boolean) field.getPropertyByName("ReadOnly")
				.getObject()).booleanValue();
		// padding around the radio icon, by unit mode
		int _padding = 0;
		// Integer math truncates: at cellId 150, unit mode 4 gives 3 * 150 / 100 = 4, not 4.5.
		if (convertInchToUnit == 0)
			_padding = 4 * cellId / 100;
		else if (convertInchToUnit == 4)
			_padding = 3 * cellId / 100;
		else
			_padding = 0 * cellId / 100;
		// elements[1] pairs with x and elements[0] with y, so the icon box shifts left and up by
		// those offsets and by the padding.
		int iconX = getBrowserType(radio.getIconX()) - elements[1]
				- _padding;
		int iconY = getBrowserType(radio.getIconY()) - elements[0]
				- _padding;
		int iconWidth = convertInchToUnit == 0 ? 20 * cellId / 100
				: convertInchToUnit == 4 ? 18 * cellId / 100
						: 13 * cellId / 100;
		int iconHeight = convertInchToUnit == 0 ? 20 * cellId / 100
				: convertInchToUnit == 4 ? 18 * cellId / 100
						: 13 * cellId / 100;
		//Building contain
		//true when an enclosing <a> was opened instead of a <div>
		indent(buf, booleanValue++);
		// getCurY writes the opening tag without closing it, so the style attribute is appended
		// right after it.
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(iconX, iconY, iconWidth, iconHeight) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "radio")
				+ formatP("value", getCrosstabLogic(value))
				+ formatP("style", "position:absolute;margin:0px;"
						+ formatS(0, 0, iconWidth, iconHeight)
						+ (hasA ? " cursor:pointer;" : ""))
				+ (alt.equals("") ? "" : formatP("title", alt)));
		// rTitle must be non-null, since equals is called on it in the attribute chain above.
		if (b3)
			buf.append(" readonly=\"true\" ");
		if (b2)//disabled
			buf.append(" disabled");
		if (b1)//checked
			buf.append(" checked");
		JetRptMode mode = null;
		// When createChildren is set, the mode is never read and no extra attributes are added.
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			// These name and value pairs land inside the input tag, so they must be appended
			// before the closing ">".
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Writes an image input. Without a usable image it falls back to the field size and an empty
	 * src.
	 */
	String charAt(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as image button: " + field);
		RenderImageButton button = (RenderImageButton) field
				.getRender();
		boolean hasImage = false;
		
		
		
		int type;
		boolean fitImage = false;
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		String alt = (String) field.getPropertyByName("Alt").getObject();
		String alt2 = (String) field.getPropertyByName("rTitle").getObject();
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		Image img = button.getImage();
		
		Rectangle bd = null;
		type = ImageLoader.getImageType(img);
		Dimension d = null;
		if (button != null) {
			bd = button.getBounds();
			// An image counts only when both its dimensions are positive; otherwise img is cleared
			// so later code sees no image.
			if (img != null && img.getWidth(null) > 0
					&& img.getHeight(null) > 0)
				hasImage = true;
			else {
				hasImage = false;
				img = null;
			}
			boolean isSourceReq = true;
			if (hasImage) {
				// isSourceReq is false only for image type 0.
				if (type == 0)
					isSourceReq = false;
				ImageInfo im = fillColor.getImage(isSourceReq,
						fitImage, button);
				img = im.getImage();
				type = im.getType();
				d = new Dimension(img.getWidth(null), img.getHeight(null));
			}
		}
		// With an image, the box comes from the render bounds scaled by cellId minus the border
		// offsets; without one it sits at 0,0.
		int x = hasImage ? bd.x * cellId / 100 - elements[1] : 0;
		int y = hasImage ? bd.y * cellId / 100 - elements[0] : 0;
		int width = hasImage ? bd.width * cellId / 100 : getBrowserType(field
				.getWidth());
		int height = hasImage ? bd.height * cellId / 100 : getBrowserType(field
				.getHeight());
		
		// fitImage is never set true here, so with an image the source size always follows the
		// image the engine returned. For example, 200 px at cellId 150 gives 200*150/100*96/96 =
		// 300.
		int src_width = hasImage && !fitImage ? new Double(d.getWidth())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getWidth());
		int src_height = hasImage && !fitImage ? new Double(d.getHeight())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getHeight());
		
		// The same string fills both src and value, so both stay empty when there is no image.
		String isrc = hasImage ? buildDynamicSrc(img, type) : "";

		String sp = isrc;

		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\"overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf
				.append("<input"
						+ formatP("id", cid)
						+ formatP("name", name == null ? "" : name)
						+ formatP("type", "image")
						+ formatP("value", getCrosstabLogic(sp))
						+ formatP(
								"style",
								"position:absolute; cursor:pointer;"
										+ formatS(0, 0, src_width, src_height))
						+ (alt2.equals("") ? "" : formatP("title", alt2))
						+ (alt.equals("") ? "" : formatP("alt", alt))
						+ (b1 ? " disabled" : ""));
		buf.append(formatP("src", isrc));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();
	}

	/**
	 * Writes an <img> for an image field, sizing it the same way as the image input.
	 */
	String checkCanFilterClear(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as image: " + field);
		RenderImage button = (RenderImage) field.getRender();
		boolean hasImage = false;
		
		
		
		int type;
		boolean fitImage = false;
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		String alt = (String) field.getPropertyByName("Alt").getObject();
		String alt2 = (String) field.getPropertyByName("rTitle").getObject();
		Image img = button.getImage();
		
		Rectangle bd = null;
		type = ImageLoader.getImageType(img);
		Dimension d = null;
		if (button != null) {
			bd = button.getBounds();
			if (img != null && img.getWidth(null) > 0
					&& img.getHeight(null) > 0)
				hasImage = true;
			else {
				hasImage = false;
				img = null;
			}
			boolean isSourceReq = true;
			if (hasImage) {
				if (type == 0)
					isSourceReq = false;
				ImageInfo im = fillColor.getImage(isSourceReq,
						fitImage, button);
				img = im.getImage();
				type = im.getType();
				d = new Dimension(img.getWidth(null), img.getHeight(null));
			}
		}

		// Any path that leaves img null is treated as having no image, which keeps d from being
		// read.
		if (img == null)
			hasImage = false;

		int x = hasImage ? bd.x * cellId / 100 - elements[1] : 0;
		int y = hasImage ? bd.y * cellId / 100 - elements[0] : 0;

		int width = hasImage ? bd.width * cellId / 100 : getBrowserType(field
				.getWidth());
		int height = hasImage ? bd.height * cellId / 100 : getBrowserType(field
				.getHeight());
		
		int src_width = hasImage && !fitImage ? new Double(d.getWidth())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getWidth());
		int src_height = hasImage && !fitImage ? new Double(d.getHeight())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getHeight());
		
		
		String isrc = hasImage ? buildDynamicSrc(img, type) : "";

		String sp = isrc;

		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\"overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf
				.append("<img"
						+ formatP("id", cid)
						+ formatP("name", name == null ? "" : name)
						+ formatP("src", isrc)
						+ formatP("value", getCrosstabLogic(sp))
						+ formatP("title", alt2)
						+ formatP(
								"style",
								"position:absolute; border-width:0px;"
										+ formatS(0, 0, src_width, src_height)
										+ (hasA ? " cursor:pointer;" : "")));
		
		// alt goes after the style attribute and only when it is non-empty.
		buf.append(alt.equals("") ? "" : formatP("alt", alt));

		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");

		return buf.toString();

	}

	/**
	 * Writes a barcode image. It returns an empty string when the render has no image; nothing is
	 * written and the indent level is untouched.
	 */
	String clear(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as barcode: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		RenderBarCode barcode = (RenderBarCode) (Object) field.getRender();
		Image bi = barcode.getImage();
		if (bi == null)
			return "";
		String value = (String) field.getPropertyByName("Message").getObject();
		String alt = (String) field.getPropertyByName("rTitle").getObject();
		String sp = buildDynamicSrc(bi);
		// Barcode bounds go through getBrowserType instead of the cellId scaling used for images.
		int x = getBrowserType(barcode.getX()) - elements[1];
		int y = getBrowserType(barcode.getY()) - elements[0];
		int width = getBrowserType(barcode.getWidth());
		int height = getBrowserType(barcode.getHeight());
		//Do a new area
		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		//Begin barcode

		indent(buf, booleanValue);
		buf.append("<img" + formatP("id", cid) + formatP("src", sp)
				+ formatP("title", alt) + formatP("value", getCrosstabLogic(value))
				+ formatP(
						"style",
						"position:absolute; border-width:0px;"
								+ formatS(0, 0, width, height)
								+ (hasA ? " cursor:pointer;" : "")));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Writes a plain button. Its wrapper grows by both border offsets on each axis, while x and y
	 * shift back by the leading ones.
	 */
	String clearRect(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as button: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) (Object) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		// Example: width 100 with elements[1] 2 and elements[3] 2 gives 104, so the border lies
		// outside the original bounds.
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getCurX(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		// The field's css is placed before the size, so the position and size from formatS come
		// last in the style.
		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "button")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? "disabled" : ""));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");

		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Same layout as the plain button, with type submit.
	 */
	String close(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as submit: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) (Object) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getCurX(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "submit")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? " disabled" : ""));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Same layout as the plain button, with type reset.
	 */
	String contains(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as reset: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) (Object) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getCurX(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = getCurY(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "reset")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? " disabled" : ""));

		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getBounds(field);
			String[][] pxs = convertUnitToPixel(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}


}
