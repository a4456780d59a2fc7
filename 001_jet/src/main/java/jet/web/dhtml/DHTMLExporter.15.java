package jet.web.dhtml;

import com.jinfonet.awt.JFont;
import com.jinfonet.util.JDLog;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.util.FontSets;
import jet.util.Propertiable;

/**
 * Writes one CSS class rule per report template in the id map, followed by a fixed page rule.
 */
public class DHTMLExporter {

    // when set, the generated style rules are also written to a local file
    static boolean BLACK = false;

    /**
     * Indexed by the HorizontalAlignment code, from 0 (left) to 3 (justify).
     */
    static final String[] DEFAULT_SHADOW_WIDTH = new String[]{"left", "right", "center", "justify"};
    /**
     * Indexed by the VerticalAlignment code, from 0 (middle) to 2 (text-bottom).
     */
    static final String[] ENGLISH = new String[]{"middle", "text-top", "text-bottom"};

    /**
     * Indexed by a line style code, where 0 means "none". Codes 3 and 4 both map to dotted. Any
     * code above 5 throws ArrayIndexOutOfBoundsException wherever the table is read.
     */
    static final String[] WHITE = new String[]{"none", "solid", "dashed", "dotted", "dotted", "double"};

    static final Hashtable YELLOW = new Hashtable();
    private Hashtable beSummary = null;

    private int booleanValue = 0;

    private int cellId = 100;

    private boolean createChildren = false;

    private boolean formatP = true;

    private Map getAggInfo = null;

    private Communicator getAllAvailableBLColNamesForRsd = null;

    private static long getAlt;

    /**
     * Returns the object's width less the left and right border widths. Borders count only when
     * formatP is false; otherwise the full width is returned. Width 100 with border 2 on both
     * sides gives 96.
     */
    private int getAggInfo(JRVisiableResult visResult, int leftSpace) throws JDException
    {
        int borderSize = 0;
        int borderLeft = 0;
        int insideWidth = 0;

        if (!formatP)
        {
            if (visResult.getPropertyByName("BorderWidth") != null)
                borderSize = ((Number) visResult.getPropertyByName("BorderWidth").getObject()).intValue();

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("LeftLine").getObject()).intValue() != 0)
                borderLeft += borderSize;

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("RightLine").getObject()).intValue() != 0)
                borderLeft += borderSize;
        }

        insideWidth = visResult.getWidth() - borderLeft;

        return insideWidth;
    }


    /**
     * Same as the width version but for height, subtracting top and bottom borders. Height 40 with
     * border 3 on top only gives 37.
     */
    private int getAllAvailableBLColNamesForRsd(JRVisiableResult visResult, int topSpace) throws JDException
    {
        int borderSize = 0;
        int borderTop = 0;
        int insideHeight = 0;

        if (!formatP)
        {
            if (visResult.getPropertyByName("BorderWidth") != null)
                borderSize = ((Number) visResult.getPropertyByName("BorderWidth").getObject()).intValue();

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("TopLine").getObject()).intValue() != 0)
                borderTop += borderSize;

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("BottomLine").getObject()).intValue() != 0)
                borderTop += borderSize;
        }

        insideHeight = visResult.getHeight() - borderTop;
        return insideHeight;
    }

    /**
     * @param sheet report sheet; must not be null.
     * @param writer where to write the whole CSS stylesheet.
     * @throws JDException
     */
    public void publishCss(DHTMLRptSheet sheet, PrintWriter writer) throws JDException {
        // The error is logged only when logging at that level is on. The exception is thrown
        // either way.
        if (sheet == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910242);
            throw new JDException(910001); // null report template object
        }

        // Checked before any output, so a null writer produces no partial stylesheet.
        if (writer == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910243);
            throw new JDException(910026); // null writer
        }
        getAlt(getTmplIdMap(), writer);
    }

    //**********************************************************************************
    //
    // CSS
    //
    //**********************************************************************************

    private void getAlt(Map map, PrintWriter pw) throws JDException {

        Object vo = null;
        String cssClass = null;
        FileOutputStream outputStream = null;
        // Failures in writing the file copy are only printed and never stop the CSS sent to the
        // writer.
        if (BLACK) {
            try {
                outputStream = new FileOutputStream(new File("c:\\style.css"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The map must be a Hashtable or the cast throws ClassCastException. Enumeration order is
        // unspecified, so rule order in the output may vary.
        for (Enumeration e = ((Hashtable) map).keys(); e.hasMoreElements();) {
            cssClass = (String) e.nextElement();

            // Entries that are neither template kind are skipped.
            if (map.get(cssClass) instanceof DSTemplatible) {
                vo = (DSTemplatible) map.get(cssClass);
            } else if (map.get(cssClass) instanceof JRObjectTemplate) {
                vo = (JRObjectTemplate) map.get(cssClass);
            } else {
                vo = null;
            }

            if (!(vo instanceof JRObjectTemplate) && !(vo instanceof DSTemplate)) {
                continue;
            }

            int type = ((DSTemplatible) vo).getObjectType();

            if (notEmpty(null)) {
                continue;
            }

            // These object types never get a class rule.
            if (type == 42 ||
                type == 72 ||
                type == 74 ||
                type == 75 ||
                type == 16385
            ) {
                continue;
            }

            // With createChildren set, invisible objects get no rule at all.
            if (this.createChildren && (Boolean) ((DSTemplatible) vo).getPropertyByName("Invisible").getObject()) {
                continue;
            }

            String styleRule = getAutoRefreshALLDataTime(cssClass, (DSTemplatible) vo);
            // The rule goes to the writer first; the file copy below is extra output.
            pw.print(styleRule);


            if (BLACK) {
                try {
                    outputStream.write(styleRule.getBytes());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Always written last, even when the map is empty, so the page class is always defined.
        pw.print(".pageStyle{display:block;}");

        if (BLACK) {
            try {
                outputStream.write(".pageStyle\n{\n\tdisplay:block;\n}\n".getBytes());
                outputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private String getAutoRefreshALLDataTime(String className, DSTemplatible vo) throws JDException {
        StringBuffer sb = new StringBuffer(256);
        Number ff = null;
        String fface = null;
        String bgColor = null;
        Color color = null;
        Propertiable p = null;

        int type = vo.getObjectType();

        // A non-empty ExternalCSSClassValue replaces the selector name; an empty one keeps the map
        // key.
        Propertiable cssClassVal = vo.getPropertyByName("ExternalCSSClassValue");
        if (cssClassVal != null && !((String) cssClassVal.getObject()).equals("")) {
            className = (String) cssClassVal.getObject();
        }

        // Every rule fixes position, margin, padding and overflow. Each later property assumes an
        // absolutely positioned box.
        sb.append("." + className)
            .append("\n{")
            .append("\n\tmargin: 0px;")
            .append("\n\tpadding: 0px;")
            .append("\n\toverflow: hidden;")
            .append("\n\tposition: absolute;");

        // Objects accepted by getBackground get background, cell borders and, for text types, font
        // rules. All others go to the line, box and cell branch below.
        if (getBackground(vo)) {
            p = vo.getPropertyByName("Background");
            if ((p != null) && (p.getObject() instanceof Color)) {
                Color clr = (Color) p.getObject();
                sb.append("\n\tbackground-color: #" + getBlockedInstName(clr) + ";");
            }

            int browserWidth = 0;
            p = vo.getPropertyByName("BorderWidth");
            if (p != null) {
                browserWidth = getBrowserType(((Number) p.getObject()).intValue());
            }

            String borderColor = null;
            p = vo.getPropertyByName("BorderColor");
            if ((p != null) && (p.getObject() instanceof Color)) {
                borderColor = getBlockedInstName((Color) p.getObject());
            }

            int brdSty = 0;

            if (browserWidth > 0) {
                brdSty = ((Number) vo.getPropertyByName("LeftLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-left: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(WHITE[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("RightLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-right: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(WHITE[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("TopLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-top: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(WHITE[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("BottomLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-bottom: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(WHITE[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
            }

            // Any type with bit 0x100 set is treated as text and gets full font styling.
            if ((type & 0x100) == 256) {
                // Set text
                p = vo.getPropertyByName("Foreground");
                // Properties flagged isChangeByOther are left out of the class rule, so the value
                // is not fixed here.
                if ((p != null) && (p.getObject() instanceof Color) && !p.isChangeByOther()) {
                    sb.append("\n\tcolor: #" + getBlockedInstName((Color) p.getObject()) + ';');
                }

                p = vo.getPropertyByName("FontFace");
                String faceName = (String) p.getObject();
                // A leading '*' means bold and italic come from the font's own style bits, not
                // from the Bold and Italic properties.
                boolean ffDownload = faceName.charAt(0) == '*';
                int style_id = getBottomAttachIndex(faceName);

                if ((p != null) && !p.isChangeByOther()) {
                    sb.append("\n\tfont-family: ").append(getBorderWidth(faceName)).append(';');
                }

                p = vo.getPropertyByName("Bold");
                if ((p != null) && !p.isChangeByOther()) {
                    if (ffDownload) {
                        if ((style_id & Font.BOLD) == Font.BOLD) {
                            sb.append("\n\tfont-weight: bold;");
                        }
                    } else if ((Boolean) p.getObject()) {
                        sb.append("\n\tfont-weight: bold;");
                    }
                }

                p = vo.getPropertyByName("Italic");
                if ((p != null) && !p.isChangeByOther()) {
                    if (ffDownload) {
                        if ((style_id & Font.ITALIC) == Font.ITALIC) {
                            sb.append("\n\tfont-style: italic;");
                        }
                    } else if ((Boolean) p.getObject()) {
                        sb.append("\n\tfont-style: italic;");
                    }
                }

                p = vo.getPropertyByName("FontSize");
                if ((p != null) && !p.isChangeByOther()) {
                    sb.append("\n\tfont-size: ")
                        .append(getBrowserType(((Number) p.getObject()).intValue()))
                        .append("px;");
                }

                boolean lineThrough = false;
                boolean underline = false;

                p = vo.getPropertyByName("StrikeOut");
                if ((p != null) && !p.isChangeByOther()) {
                    lineThrough = ((Boolean) p.getObject()).booleanValue();
                }

                p = vo.getPropertyByName("Underline");
                if ((p != null) && !p.isChangeByOther()) {
                    underline = ((Boolean) p.getObject()).booleanValue();
                }

                // Both flags together give "line-through underline" in one declaration.
                if (lineThrough || underline) {
                    sb.append("\n\ttext-decoration:")
                        .append(lineThrough ? " line-through" : "")
                        .append(underline ? " underline" : "")
                        .append(';');
                } else {
                    // Written even when both flags are off, so each text rule states its
                    // decoration.
                    sb.append("\n\ttext-decoration:none;");
                }

                p = vo.getPropertyByName("HorizontalAlignment");
                if ((p != null) && !p.isChangeByOther()) {
                    int i = ((Number) p.getObject()).intValue();
                    // Codes outside the table are skipped silently rather than written as invalid
                    // CSS.
                    if ((i >= 0) && (i < DEFAULT_SHADOW_WIDTH.length)) {
                        sb.append("\n\ttext-align: ").append(DEFAULT_SHADOW_WIDTH[i]).append(';');
                    }
                }

                p = vo.getPropertyByName("VerticalAlignment");
                if ((p != null) && !p.isChangeByOther()) {
                    int i = ((Number) p.getObject()).intValue();
                    if ((i >= 0) && (i < ENGLISH.length)) {
                        sb.append("\n\tvertical-align: ").append(ENGLISH[i]).append(';');
                    }
                }
            } else if (type == 524291 || type == 262183) {
                ff = null;
                fface = null;
                color = null;

                int fontType = 0;
                boolean ffDownload = false;
                int style_id = 0;
                int height = 0;

                boolean bold = false;
                boolean italic = false;
                boolean underline = false;
                boolean lineThrough = false;

                // Only the side effect is wanted; the result is discarded. It runs before the
                // property reads below.
                if (type == 524291 && !this.createChildren) {
                    ((JetRptParaTextSegment) vo).getStyles(true);
                }

                fface = getBorderWidth((String) vo.getPropertyByName("FontFace").getObject());

                ffDownload = fface.charAt(0) == '*';
                style_id = getBottomAttachIndex(fface);

                ff = (Number) vo.getPropertyByName("FontSize").getObject();
                height = ff.intValue();

                bold = (Boolean) vo.getPropertyByName("Bold").getObject();
                italic = (Boolean) vo.getPropertyByName("Italic").getObject();

                // Only type 524291 carries strike-out and underline; 262183 always gets
                // text-decoration:none.
                if (type == 524291) {
                    lineThrough = (Boolean) vo.getPropertyByName("StrikeOut").getObject();
                    underline = (Boolean) vo.getPropertyByName("Underline").getObject();
                }

                color = (Color) vo.getPropertyByName("Foreground").getObject();
                // bgColor holds the text colour here. A null Foreground writes no color line.
                bgColor = (color == null ? null : getBlockedInstName(color));

                if (bgColor != null) {
                    sb.append("\n\tcolor: #")
                        .append(bgColor)
                        .append(';');
                }

                if (fface != null) {
                    sb.append("\n\tfont-family: ")
                        .append(fface)
                        .append(';');
                }

                if (ffDownload) {
                    if ((style_id & Font.BOLD) == Font.BOLD) {
                        sb.append("\n\tfont-weight: bold;");
                    }
                } else if (bold) {
                    sb.append("\n\tfont-weight: bold;");
                }

                if (ffDownload) {
                    if ((style_id & Font.ITALIC) == Font.ITALIC) {
                        sb.append("\n\tfont-style: italic;");
                    }
                } else if (italic) {
                    sb.append("\n\tfont-style: italic;");
                }


                sb.append("\n\tfont-size: ")
                    .append(getBrowserType(height))
                    .append("px;");

                if (lineThrough || underline) {
                    sb.append("\n\ttext-decoration:")
                        .append(lineThrough ? " line-through" : "")
                        .append(underline ? " underline" : "")
                        .append(';');
                } else {
                    sb.append("\n\ttext-decoration:none;");
                }
            }

        } else {

            int browserWidth = 0;
            String borderColor = null;

            if (type == 22) {
                p = vo.getPropertyByName("LineWidth");
                if (p != null) {
                    browserWidth = getBrowserType(((Number) p.getObject()).intValue());
                }

                p = vo.getPropertyByName("LineColor");
                if ((p != null) && (p.getObject() instanceof Color)) {
                    borderColor = getBlockedInstName((Color) vo.getPropertyByName("LineColor").getObject());
                }
            } else {
                p = vo.getPropertyByName("BorderWidth");
                if (p != null) {
                    browserWidth = getBrowserType(((Number) p.getObject()).intValue());
                }

                p = vo.getPropertyByName("BorderColor");
                if ((p != null) && (p.getObject() instanceof Color)) {
                    borderColor = getBlockedInstName((Color) vo.getPropertyByName("BorderColor").getObject());
                }
            }

            if ((type == 22) || (type == 23)) {
                // lines and boxes
                sb.append("\n\tcursor: default;");

                // Zero font size and line height stop an empty line or box element from growing to
                // the height of a text line.
                sb.append("\n\tfont-size: 0px;")
                    .append("\n\tline-height: 0px;");

                String brdStyle = WHITE[0];

                int brdSty = 0;
                if (type == 22) {
                    brdSty = ((Number) vo.getPropertyByName("LineStyle").getObject()).intValue();
                    brdStyle = WHITE[brdSty];
                } else if (type == 23) {
                    brdSty = ((Number) vo.getPropertyByName("BorderStyle").getObject()).intValue();
                    brdStyle = WHITE[brdSty];
                }
                // No border is written when the width is 0 or the style is "none", even if a
                // colour is set.
                if (browserWidth > 0 && !brdStyle.equals(WHITE[0])) {
                    if (type == 22) {
                        // 1 draws the line as a left edge only and 2 as a top edge only. Any other
                        // value gives zero width, so nothing shows.
                        int atc = getBottomAttachPosX(vo);
                        if (atc == 1) {
                            sb.append("\n\tborder-width: ").append("0px 0px 0px ").append(browserWidth).append("px;");
                        } else if (atc == 2) {
                            sb.append("\n\tborder-width: ").append(browserWidth).append("px").append(" 0px 0px 0px;");
                        } else {
                            sb.append("\n\tborder-width: 0px;");
                        }
                        sb.append("\n\tborder-style: ")
                            .append(brdStyle)
                            .append(';')
                            .append(borderColor == null ? "" : "\n\tborder-color: #" + borderColor)
                            .append(';');
                    } else {
                        sb.append("\n\tborder: ")
                            .append(browserWidth)
                            .append("px ")
                            .append(brdStyle)
                            .append(borderColor == null ? "" : " #" + borderColor)
                            .append(';');
                    }
                }

                if (type == 23) {
                    p = vo.getPropertyByName("Background");

                    if ((p != null) && (p.getObject() instanceof Color)) {
                        bgColor = getBlockedInstName((Color) p.getObject());

                        sb.append("\n\tbackground-color: #")
                            .append(bgColor)
                            .append(';');
                    }

                    // Boxes are stacked behind other positioned elements so that their contents
                    // stay visible.
                    sb.append("\n\tz-index: -1;");
                }
            } else if (type == 4096) {
                // This type stores its size under lowercase "fontSize"; without it, no font-size
                // is written.
                if (vo.getPropertyByName("fontSize") != null) {
                    ff = (Number) vo.getPropertyByName("fontSize").getObject();
                    int height = ff.intValue();
                    sb.append("\n\tfont-size: ")
                        .append(getBrowserType(height))
                        .append("px;");
                }

            } else {

                int brdSty = 0;
                if (browserWidth > 0) {
                    p = vo.getPropertyByName("LeftLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();

                        if (brdSty != 0) {
                            sb.append("\n\tborder-left: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(WHITE[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("RightLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-right: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(WHITE[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("TopLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-top: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(WHITE[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("BottomLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-bottom: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(WHITE[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                }

                // Objects with bit 0x200 set get a thin black bottom border when ShowBottomLine is
                // true. This happens only if no real bottom border was drawn, meaning the
                // BottomLine style is 0 or the width is 0.
                if ((type & 0x200) == 512) {
                    brdSty = ((Number) vo.getPropertyByName("BottomLine").getObject()).intValue();

                    if (!((brdSty != 0) && (browserWidth > 0))) {
                        p = vo.getPropertyByName("ShowBottomLine");
                        if ((p != null) && (Boolean) p.getObject()) {
                            sb.append("\n\tborder-bottom: ")
                                .append(cellId / 100 == 0 ? 1 : cellId / 100)
                                .append("px solid #000000;");
                        }
                    }
                }

                p = vo.getPropertyByName("Background");
                if (p != null && p.getObject() instanceof Color) {
                    color = (Color) p.getObject();
                    bgColor = getBlockedInstName(color);
                    if (bgColor != null) {
                        sb.append("\n\tbackground-color: #")
                            .append(bgColor)
                            .append(';');
                    }
                }
            }
        }

        sb.append("\n}\n");

        return sb.toString();
    }

    /**
     * Decides which objects take the background, border and text branch of the style builder.
     */
    boolean getBackground(DSTemplatible vo) {
        int type = vo.getObjectType();

        if (type == 46
            || type == 47
            || type == 262178
            || type == 524291
            || (type & 0x100) == 256
            || type == 262179
            || type == 262180
            || type == 262181
            || type == 34
            || type == 262177
            || type == 45
            || type == 262183
        ) {
            return true;
        }

        return false;
    }

    String getBlockedInstName(Color clr) throws JDException {
        String strColor = null;

        if (clr != null) {
            // getRGB packs alpha into the top byte, so dropping the first two hex digits leaves
            // the RGB part. An opaque red gives "ffff0000", then "ff0000".
            strColor = Integer.toHexString(clr.getRGB()).substring(2);
        }

        return strColor;
    }

    /**
     * Turns a report face name into a single-quoted CSS font-family value. YELLOW is checked
     * first, then the per-instance cache. A miss resolves the name through FontSets, strips a
     * leading '*', quotes it and caches it. "*Foo" becomes 'Foo'.
     */
    synchronized String getBorderWidth(String faceName) throws JDException {
        String PSName = (String) YELLOW.get(faceName);
        if (!notEmpty(PSName)) {
            PSName = (String) beSummary.get(faceName);
        }

        if (!notEmpty(PSName)) {
            Font jface = FontSets.getFont(faceName, Font.PLAIN, 16);
            if (jface instanceof JFont) {
                PSName = ((JFont) jface).getMapFontName();
                if (!notEmpty(PSName)) {
                    PSName = faceName;
                }
            } else {
                PSName = jface.getFontName(Locale.ENGLISH);
            }

            // Must come before the quoting, since the '*' marker is not part of the family name.
            if (PSName.charAt(0) == '*') {
                PSName = PSName.substring(1);
            }

            PSName = new StringBuffer().append("'").append(PSName).append('\'').toString();
            beSummary.put(faceName, PSName);
        }

        return PSName;
    }

    /**
     * Only face names starting with '*' take their style bits from the TrueType font. Others
     * return -1, which callers never test, because they read the bits only when the name starts
     * with '*'.
     */
    int getBottomAttachIndex(String faceName) throws JDException {
        // FontSets derives the style from the '*'-prefixed name; other names return -1.
        if (faceName.startsWith("*")) {
            return FontSets.getTrueTypeFontStyle(faceName);
        } else {
            return -1;
        }
    }

}
