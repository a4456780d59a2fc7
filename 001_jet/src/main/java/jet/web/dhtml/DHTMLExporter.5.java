package jet.web.dhtml;

import com.jinfonet.util.JDLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSSection;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import jet.util.Propertiable;

public class DHTMLExporter {
  static final String[] DEFAULT_SHADOW_WIDTH = new String[] {"left", "right", "center", "justify"};
  private String abs = null;
  private String add = null;
  private Hashtable beSummary = null;
  private Map bgRect;
  private Map blColumnName;
  private Map black;
  private int booleanValue = 0;
  private boolean buildActionList = false;
  private Rectangle buildDynamicSrc;
  private Rectangle canConvertToChart;
  private int canConvertToCrosstab = 96;
  private int canConvertToRC = 96;
  private int canGoToDetail = 96;
  private int cellId = 100;
  private String charAt = "/dhtml?";
  private int checkCanFilterClear = 0;
  private String clear = "dynamic";
  private String clearRect = null;
  private boolean close = false;
  private StringBuffer contains;
  private int convertInchToPixel = 1;
  private boolean convertUnitToInch = false;
  private boolean convertUnitToPixel = false;
  private boolean createChildren = false;
  private boolean currentBlockIndex = false;
  private JRObjectResult currentTimeMillis;
  private Vector customeTarget = null;
  private Hashtable deleteCharAt;
  private boolean elementAt;
  private int[] elements;
  private boolean encode;
  private boolean equals = false;
  private int fid = 0;
  private boolean formatP = true;
  private boolean formatS = false;
  private Map getAggInfo = null;

	void beSummary(DSParagraphText text, PrintWriter writer, int offset)
			throws JDException {
		// Only the current target gets the system highlight colours. A member of the custom target
		// list gets yellow instead.
		int isTarget = (this.encode) && (text == this.currentTimeMillis) ? 1 : 0;
		int isCustomTarget = (this.equals) && (this.customeTarget.contains(text)) ? 1
				: 0;
		String id = "";
		id = isTarget != 0 ? "jro__target" : fid(id);
		String name = "";
		String objType = "paragraphtext";
		String bounds = getBounds(text);
		int x = getBrowserType(getX(text, offset));
		int y = getBrowserType(getY(text, offset));
		int width = getBrowserType(getAggInfo(text, offset));
		int height = getBrowserType(getAllAvailableBLColNamesForRsd(text, offset));
		String className = "";
		String styleText = style(text);
		if (!notEmpty(className))
			className = getBottomAttachPosY(text);
		StringBuffer buffer = new StringBuffer(128);
		// booleanValue is the indent depth. This method raises it twice and lowers it twice, so
		// the nesting of the two divs must stay balanced.
		indent(buffer, this.booleanValue++);
		styleText = styleText + " z-index:" + this.fid + "; ";
		buffer.append("<div noWrap").append(" id=\"").append(id)
				.append("\" ").append("name=\"").append(name).append("\" ")
				.append("class=\"").append(className).append("\" ").append("objtype=\"")
				.append(objType).append("\"")
				.append(formatP("componentType", String.valueOf(text.getObjectType())))
				.append("dsid=\"").append(bounds).append("\"")
				.append(formatP("style", styleText + formatS(x, y, width, height)));
		buffer.append(">");
		String content = "";
		DSParagraph paragraph = (DSParagraph) text.getParent();
		int alignment = ((Number) paragraph.getPropertyByName("HorizontalAlignment").getObject()).intValue();
		// alignment 6: every word is placed at its own position
		if (alignment == 6) {
			int wordCount = text.getWords().size();
			if (wordCount > 0) {
				Vector words = text.getWords();
				int[] positions = text.getWordsPosition();
				for (int i = 0; i < wordCount; i++) {
					int wordX = getBrowserType(positions[i]);
					String span = content;
					span = span
							+ "<span style=\"overflow:visible; white-space:nowrap; position:absolute; border-width:0px;"
							+ formatS(wordX, 0, -1, -1) + "\">";
					span = span
							+ getCrosstabLevelComponentBySubObject((String) words.elementAt(i));
					span = span + "</span>";
					// Spans are appended one after another, so content ends up holding every word.
					content = span;
				}
			} else {
				content = getCrosstabLevelComponentBySubObject(text.getText());
			}
		} else {
			content = getCrosstabLevelComponentBySubObject(text.getText());
		}

		int textX = getBrowserType(text.getTextX());
		int textY = getBrowserType(text.getTextY());
		boolean superSubScript = ((Number) text.getPropertyByName("SupersubScript").getObject())
				.intValue() != 0 ? true : false;
		// Super- and subscript text uses two thirds of the font size, multiplied before dividing.
		// For example, 12 gives 8, and 10 gives 6 after truncation.
		int fontSize = 0;
		if (superSubScript) {
			fontSize = getBrowserType(((Number) text.getPropertyByName("FontSize")
					.getObject()).intValue() * 2 / 3);
		}

		indent(buffer, this.booleanValue++);

		String highlight = "";
		if (isTarget != 0) {
			highlight = highlight
					+ " background-color "
					+ ":" + "Highlight" + "; " + "color "
					+ ":" + "HighlightText" + ";";
		} else if (isCustomTarget != 0) {
			highlight = highlight
					+ " "
					+ "background-color"
					+ " : #"
					+ getBlockedInstName(Color.yellow)
					+ "; "
					+ "color" + " : #" + getBlockedInstName(Color.yellow) + "; ";
		}
		buffer.append("<div noWrap").append(
				formatP(
						"style",
						new StringBuffer()
								.append(
										(superSubScript ? "font-size:"
												+ String.valueOf(fontSize) + ";" : ""))
								.append(" position: absolute; ")
								.append(formatS(textX, textY, width, height)).append(highlight)
								.toString())).append(">");

		indent(buffer, this.booleanValue);

		buffer.append(content);

		indent(buffer, --this.booleanValue);
		buffer.append("</div>");

		indent(buffer, --this.booleanValue);
		buffer.append("</div>");

		writer.print(buffer.toString());
	}

	void bgRect(DSTextBox box, PrintWriter writer, int offset)
			throws JDException {
		StringBuffer buffer = new StringBuffer(512);
		String bounds = getBounds(box);
		String objType = "textbox";
		int x = getBrowserType(getX(box, offset));
		int y = getBrowserType(getY(box, offset));
		int width = getBrowserType(getAggInfo(box, offset));
		int height = getBrowserType(getAllAvailableBLColNamesForRsd(box, offset));
		// The opening div is written before the children so that they nest inside it. The matching
		// decrement comes after the loop.
		indent(buffer, this.booleanValue++);
		String className = getBottomAttachPosY(box);
		String styleText = style(box);
		styleText = styleText + " z-index:" + this.fid + "; ";
		buffer.append("<div").append(" class=\"").append(className)
				.append("\" ").append("id=\"").append(fid("")).append("\" ")
				.append("objtype=\"").append(objType).append("\"")
				.append(formatP("componentType", String.valueOf(box.getObjectType())))
				.append("dsid=\"").append(bounds).append("\"")
				.append(formatP("style", styleText + formatS(x, y, width, height)));
		buffer.append(">");
		writer.print(buffer.toString());

		Vector children = box.getChildren();
		Object child = null;
		for (int i = 0; i < children.size(); i++) {
			child = getRealObject((JRObjectResult) children.elementAt(i));

			// Children get falling z-index values so earlier children sit on top. With three
			// children, fid is 3, 2, then 1.
			this.fid = (children.size() - i);
			DEFAULT_SHADOW_WIDTH((JRObjectResult) child, writer, 0);
		}
		StringBuffer endBuffer = new StringBuffer(128);
		indent(endBuffer, --this.booleanValue);
		endBuffer.append("</div>");
		writer.print(endBuffer.toString());
	}


	/**
	 * blColumnName, black and booleanValue only fill in defaults: position taken from the field,
	 * mode 0, and no x shift.
	 */
	void blColumnName(DSField field, PrintWriter writer)
			throws JDException {
		black(field, writer, getX(field, 0),
				getY(field, 0));
	}

	void black(DSField field, PrintWriter writer, int x,
			int y) throws JDException {
		booleanValue(field, writer, x, y, 0);
	}

	void booleanValue(DSField field, PrintWriter writer, int x,
			int y, int mode) throws JDException {
		buildActionList(field, writer, x, y,
				mode, 0);
	}

	void buildActionList(DSField field, PrintWriter writer,
			int x, int y, int mode, int xShift)
			throws JDException {
		// Both arguments are checked before anything is written, so a bad call leaves the writer
		// untouched.
		if (field == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910241);
			}
			throw new JDException(910003);
		}
		if (writer == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910240);
			}
			throw new JDException(910002);
		}
    // A field inside a form (form index not -1) is skipped entirely, with nothing written, unless
    // createChildren or elementAt is set.
    if (!this.createChildren) {
      if (field.getFormIndex() != -1) {
        if (!this.elementAt) {
          return;
        }
      }
    }

		try {
			// The communicator resolution is switched for this field and set back to canGoToDetail
			// at the end of the try block. Anything added between must keep that pairing.
			getAllAvailableBLColNamesForRsd.setResolution(canConvertToCrosstab);
			int unusedIndex = -1;
			String objType = null;
			int isTarget = 0;
			int isCustomTarget = 0;
			if ((this.encode) && (field == this.currentTimeMillis)) {
				isTarget = 1;
			}
			if ((this.equals) && (this.customeTarget.contains(field))) {
				isCustomTarget = 1;
			}
      Propertiable renderTypeProperty = field
          .getPropertyByName("renderType");
      String id = "";
      if (field.getPropertyByName("id") != null) {
        id = (String) field.getPropertyByName("id").getObject();
      }
      String className = getBottomAttachPosY(field);
      field.getRender();
      int shadow = ((Boolean) field.getPropertyByName("Shadow").getObject())
          .booleanValue() ? 1 : 0;
      int left = getBrowserType(x) + xShift;
      int top = getBrowserType(y);
      // A shadowed field is drawn smaller by the shadow width. The shadow itself is drawn
      // afterwards at full size, after the closing div.
      int width = getBrowserType(field.getWidth()
          - (shadow != 0 ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
      int height = getBrowserType(field.getHeight()
          - (shadow != 0 ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
      String styleText = style(field);
      Hashtable properties = field.getTemplate().getProperties();
      // render types that keep their css class instead of absolute positioning
      int inline = 0;
      int renderType = renderTypeProperty == null ? 0 : ((Integer) renderTypeProperty.getObject())
          .intValue();
      if ((renderType == 0) || (renderType == 2) || (renderType == 3) || (renderType == 10) || (renderType == 6)
          || (renderType == 7) || (renderType == 9)
          || (renderType == 8)
          || (renderType == 1)) {
        inline = 1;
      }
      int borderWidth = 0;
      int unusedWidth = 0;
      getCurResolution();
      // The border width is read only when the template defines one.
      if (properties.get("BorderWidth") != null) {
        borderWidth = getBrowserType(((Number) field
            .getPropertyByName("BorderWidth").getObject()).intValue());
      }
      // elements holds the top, left, bottom and right border widths in that order, so it needs at
      // least four slots. When the border width is 0 these slots are not touched and keep the
      // values from the previous field.
      if (borderWidth > 0) {
        if (((Number) field.getPropertyByName("TopLine").getObject())
            .intValue() != 0) {
          // Only when formatP is off and the field keeps its css class is each drawn line taken
          // out of the box size. With width 1 and all four lines set, width and height each shrink
          // by 2.
          if ((!this.formatP) && (inline != 0)) {
            height -= borderWidth;
          }
          this.elements[0] = borderWidth;
        } else {
          this.elements[0] = 0;
        }
        if (((Number) field.getPropertyByName("LeftLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            width -= borderWidth;
          }
          this.elements[1] = borderWidth;
        } else {
          this.elements[1] = 0;
        }
        if (((Number) field.getPropertyByName("BottomLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            height -= borderWidth;
          }
          this.elements[2] = borderWidth;
        } else {
          this.elements[2] = 0;
        }
        if (((Number) field.getPropertyByName("RightLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            width -= borderWidth;
          }
          this.elements[3] = borderWidth;
        } else {
          this.elements[3] = 0;
        }
      }
      Object unusedObject = null;
      String renderedContent;
      switch (renderType) {
      case 0:
        objType = "render_text";
        renderedContent = buildDynamicSrc(field, x, y);
        break;
      case 1:
        objType = "render_rank";
        renderedContent = canConvertToChart(field);
        break;
      case 2:
        objType = "render_barcode";
        renderedContent = clear(field);
        break;
      case 3:
        objType = "render_image";
        renderedContent = checkCanFilterClear(field);
        break;
      case 4:
        objType = "render_textfield";
        renderedContent = canConvertToCrosstab(field);
        break;
      case 5:
        objType = "render_textarea";
        renderedContent = canConvertToRC(field);
        break;
      case 6:
        objType = "render_checkbox";
        renderedContent = canGoToDetail(field);
        break;
      case 7:
        objType = "render_radio";
        renderedContent = cellId(field);
        break;
      case 8:
        objType = "render_list";
        // List and dropdown rendering needs a parameter field. Any other field gets empty content.
        if ((field instanceof DSParameterField)) {
          renderedContent = convertUnitToInch((DSParameterField) field, 8);
        } else {
          renderedContent = "";
        }
        break;
      case 9:
        objType = "render_dropdownlist";
        if ((field instanceof DSParameterField)) {
          renderedContent = convertUnitToInch((DSParameterField) field, 9);
        } else {
          renderedContent = "";
        }
        break;
      case 10:
        objType = "render_imagebutton";
        renderedContent = charAt(field);
        break;
      case 11:
        objType = "render_button";
        renderedContent = clearRect(field);
        break;
      case 12:
        objType = "render_submit";
        renderedContent = close(field);
        break;
      case 13:
        objType = "render_reset";
        renderedContent = contains(field);
        break;
      case 14:
        objType = "render_hiddenfield";
        renderedContent = convertInchToPixel(field);
        break;
      default:
        renderedContent = "Nonsupport Render Type";
      }
      // Hidden fields print only their content. No wrapper div is written, the indent depth is not
      // changed, and the method returns before the resolution reset at the end.
      if (renderType == 14) {
        writer.print(renderedContent);
        return;
      }
      indent(writer, this.booleanValue++);
      writer.print("<div noWrap");
      writer.print(new StringBuffer().append(getBytes(field))
          .append(formatP("objtype", objType))
          .append(formatP("componentType", String.valueOf(256))).toString());
      String instName = field.getTemplate().getInstName();
      if ((this.convertUnitToPixel) && (!this.createChildren) && (!this.currentBlockIndex)) {
        DHTMLRptSet rptSet = DHTMLService.getInstance().getDHTMLRptSet(
            this.abs, this.add);
        int componentCode = 15;
        // Mode 1 marks crosstab cells for resizing. CO carries the component code and depth. If
        // the template is none of the three crosstab kinds, the code stays 15 and the depth stays
        // -1.
        if (mode == 1) {
          int depth = -1;
          if ((field.getTemplate() instanceof JetRptCTHdDBField)) {
            JetRptCTHdDBField headerField = (JetRptCTHdDBField) field.getTemplate();
            depth = headerField.getDepth(null);
            // X-header cells resize vertically (code 8). Other header cells resize horizontally
            // (code 9).
            if (headerField.isXheader.get()) {
              componentCode = 8;
              writer.print(" RSZY=TRUE");
            } else {
              componentCode = 9;
              writer.print(" RSZX=TRUE");
            }
            writer.print(" RSZ=TRUE");
            writer.print(" inst_name=\"");
            writer.print(instName);
            writer.print("\"");
            writer.print(" colname=\"");
            // The business-logic column name wins when it is set and non-empty. Otherwise the
            // template's column name is used.
            writer.print((headerField.blColumnName.get() != null)
                && (!headerField.blColumnName.get().equals("")) ? headerField.blColumnName.get()
                : headerField.getColumnName(null));
            writer.print("\" ");
          } else if ((field.getTemplate() instanceof JetRptCTAggField)) {
            JetRptCTAggField aggField = (JetRptCTAggField) field.getTemplate();
            depth = aggField.index.get();
            writer.print(" RSZ=TRUE");
            writer.print(" RSZY=TRUE");
            writer.print(" RSZX=TRUE");
            writer.print(" colname=\"");
            writer.print(aggField.getAggInfo().getRelativeField(null));
            writer.print("\" ");
            componentCode = 7;
          } else if ((field.getTemplate() instanceof JetRptCTHdLabelField)) {
            JetRptCTHdLabelField labelField = (JetRptCTHdLabelField) field
                .getTemplate();
            depth = labelField.getDepth(null);
            writer.print(" RSZ=TRUE");
            // The crosstab's vertical layout decides the resize direction of label cells.
            if (((JetRptCTCrossTab) ((JetRptField) field.getTemplate())
                .getParent()).verticalLayout.get()) {
              writer.print(" RSZX=TRUE");
            } else {
              writer.print(" RSZY=TRUE");
            }
            componentCode = 10;
            writer.print(" inst_name=\"");
            writer.print(instName);
            writer.print("\" ");
          }
          writer.print(" CO=[");
          writer.print(componentCode);
          writer.print(",");
          writer.print(depth);
          writer.print("]");
          // sw carries the full width, before xShift is taken off.
          if (xShift != 0) {
            writer.print(new StringBuffer().append(" sw=").append(width)
                .toString());
          }
        } else {
          boolean resizeEnabled = rptSet.isFeatureEnabled("feature_resize");
          JetProperty fontSizeProperty = ((JetRptField) field.getTemplate())
              .nameToProperty("FontSize");
          // The font size unit string is parsed as a double, truncated to an int, converted to
          // inches and then to points.
          String fontSize = String
              .valueOf(DHTMLUtil.convertInchToPt(Unit.convertUnitToInch(((Integer)new Integer(new Double(((JetUnitNumber) (Object) fontSizeProperty).toUnitString()).intValue())).intValue())));

          if (resizeEnabled) {
            writer.print(" RSZ=TRUE");
            writer.print(" RSZY=TRUE");
            writer.print(" RSZX=TRUE");
          }
          writer.print(" CO=[");
          writer.print(componentCode);
          writer.print("]");
          // PROPS lists font face, size, bold, italic, underline and horizontal alignment in that
          // fixed order. Object type 257 adds a trailing 1.
          writer.print(" PROPS=['");
          writer.print(new StringBuffer()
              .append(getCrosstabLevelComponentBySubObject(field
                  .getPropertyByName("FontFace").getObject().toString()))
              .append("','").toString());
          writer.print(new StringBuffer().append(fontSize).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Bold")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Italic")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Underline")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("HorizontalAlignment"))
              .append("'").toString());
          if (field.getObjectType() == 257) {
            writer.print(",1");
          }
          writer.print("]");
        }
        if ((rptSet.isFeatureEnabled("feature_move"))
            && (((JRObjectTemplate) field.getTemplate()).position.intValue() == 2) ) {
          writer.print(" CANMOVE=\"TRUE\"");
        }
      }
      writer.print(" inst_name=\"");
      writer.print(instName);
      writer.print("\"");
      // Fields inside a form point back to their parent's dsid.
      if (field.getFormIndex() != -1) {
        writer.print(" parent_ds_id=\"");
        writer
            .print(getBounds((JRObjectResult) field.getParent()));
        writer.print("\"");
      }
      if (inline != 0) {
        writer.print(formatP("class", className));
      } else {
        styleText = new StringBuffer().append(styleText)
            .append(" position: absolute; ")
            .append("overflow: hidden; ")
            .append("margin: 0px; ")
            .append("padding: 0px; ").toString();
      }
      String visibility = "";
      if (this.elementAt) {
        Enumeration sectionKeys = this.deleteCharAt.keys();
        JRObjectResult section = (JRObjectResult) field.getParent();
        // walk up to the enclosing section or body
        while ((!(section instanceof DSSection))
            && (!(section instanceof DSBody))) {
          section = (JRObjectResult) section.getParent();
        }
        // Only the first entry whose section map knows this section's dsid is used. It moves the
        // field by that section's current-versus-original offset and sets pid and visibility. If
        // nothing matches, visibility stays empty.
        while (sectionKeys.hasMoreElements()) {
          Object[] sectionEntry = (Object[]) this.deleteCharAt.get(sectionKeys.nextElement());
          Hashtable sectionInfos = (Hashtable) sectionEntry[1];
          if (sectionInfos.get(getBounds(section)) == null) {
            continue;
          }
          SectionInfo sectionInfo = (SectionInfo) sectionInfos
              .get(getBounds(section));
          Object unusedInfo = null;
          if (sectionInfo == null) {
            continue;
          }
          boolean show = true;
          // Type 515 follows the parent's visibility only. Types 518 and 519 need both the section
          // and its parent shown.
          if (sectionInfo.getType() == 515) {
            show = sectionInfo.isShowParent();
          } else if ((sectionInfo.getType() == 519)
              || (sectionInfo.getType() == 518)) {
            show = (sectionInfo.isShow()) && (sectionInfo.isShowParent());
          }
          left += getBrowserType(sectionInfo.getCurX()
              - sectionInfo.getX());
          top += getBrowserType(sectionInfo.getCurY()
              - sectionInfo.getY());
          writer.print(new StringBuffer().append(" pid=\"")
              .append(sectionInfo.getDsid()).append("\"").toString());
          visibility = new StringBuffer().append(" visibility:")
              .append(show ? "visible" : "hidden").append("; ").toString();
          Object unusedResult = null;
          break;
        }
        styleText = new StringBuffer().append(styleText).append(visibility).toString();
      }
      // The target field's own id is replaced by the fixed target id.
      if (isTarget != 0) {
        writer.print(" id=\"" + "jro__target" + "\" ");
      } else {
        writer.print(new StringBuffer().append(" id=\"").append(id)
            .append("\" ").toString());
      }
      String zStyle = styleText + " z-index:" + this.fid + "; ";
      // The box is shifted right by xShift and narrowed by the same amount so its right edge stays
      // put: x 100 with shift 10 gives left 110, and width 80 becomes 70, still ending at 180.
      String fullStyle = new StringBuffer().append(zStyle)
          .append(formatS(left, top, width - xShift, height)).toString();
      writer.print(new StringBuffer().append(formatP("style", fullStyle))
          .append(">").toString());

      writer.print(renderedContent);
      if ((!this.createChildren) && (!this.currentBlockIndex)) {
        String actions = "";
        int unusedCount = 0;
        boolean filterable = false;
        Propertiable bindColumnProperty = field
            .getPropertyByName("BindColumn");
        Propertiable filterableProperty = field
            .getPropertyByName("Filterable");
        // Filter and sort actions need a non-empty BindColumn. The column name is upper-cased
        // before use, and the sort action is told whether the field is also filterable.
        if ((filterableProperty != null) && (bindColumnProperty != null)
            && (!((String) bindColumnProperty.getObject()).equals("")))
        {
          filterable = ((Boolean) filterableProperty.getObject()).booleanValue();
          if (filterable) {
            String column = ((String) bindColumnProperty.getObject())
                .toUpperCase();
            actions = new StringBuffer().append(actions).append(getColumnIndex(field, column, left, top, width, height))
                    .toString();
          }
        }
        Propertiable sortableProperty = field
            .getPropertyByName("Sortable");
        if ((sortableProperty != null) && (bindColumnProperty != null)
            && (!((String) bindColumnProperty.getObject()).equals("")))
        {
          if (((Boolean) sortableProperty.getObject()).booleanValue()) {
            String column = ((String) bindColumnProperty.getObject())
                .toUpperCase();
            actions = new StringBuffer().append(actions).append(getColSpan(field, column, width, height, filterable)).toString();
          }
        }
        writer.print(actions);
      }
      indent(writer, --this.booleanValue);
      writer.print("</div>");
      if (shadow != 0) {
        formatP(field, writer, left, top,
            getBrowserType(field.getWidth()),
            getBrowserType(field.getHeight()));
      }

      getAllAvailableBLColNamesForRsd.setResolution(canGoToDetail);
    } catch (Exception e) {
      throw new JDException(e);
    }
	}

  private Communicator getAllAvailableBLColNamesForRsd = null;
}
