package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetObject;
import jet.datastream.Communicator;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.util.Propertiable;

public class DHTMLExporter {
  static final String[] DEFAULT_SHADOW_WIDTH = {"left", "right", "center", "justify"};
  private String add = null;
  boolean after_search_action = false;
  String append = null;
  private int booleanValue = 0;
  private boolean convertUnitToPixel = false;
  private boolean createChildren = false;
  private JRObjectResult currentTimeMillis;
  private Hashtable deleteCharAt;  //keys: subreport; values: Object[] {section infos by index, section infos by dsid}
  private Hashtable dispose;
  private int fid = 0;
  private boolean flush = false;
  private boolean formatP = true;
  private boolean formatS = false;
  private Map getAggInfo = null;

  private Communicator getAllAvailableBLColNamesForRsd = null;

  //Writes a subreport as an absolutely positioned div together with its children.
  void after_search_action(DSSubReport subreport, PrintWriter writer, int parentStartYPos) throws JDException
  {
    if (subreport == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910256);
      throw new JDException(910022);
    }
    if (writer == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910257);
      throw new JDException(910012);
    }

    Vector allShapes = new Vector();      //shapes, drawn in reverse order after the other children
    Vector allSections = new Vector();    //sections of datareport
    Vector allShapeAtts = new Vector();   //connections of the shapes with sections

    int sectionType;
    JRObjectResult child;
    boolean noSectionInfo = false;

    // An invisible subreport returns before anything is written or the indent level changes.
    boolean invisible = subreport.getTemplate().getInvisible(subreport);
    if (invisible)
      return;
    int startYPos = subreport.getStartYPos();
    StringBuffer sb = new StringBuffer(512);
    // The indent level goes up here and down at 528. Every return path after this point must reach
    // 528, or later output is misindented.
    indent(sb, booleanValue++);  //increment indent level
    String style = style(subreport);
    // This uses whatever fid holds now. The child loops below overwrite it before each child.
    style += " z-index:" + fid + "; ";
    DSTemplatible temp = subreport.getTemplate();
    sb.append("<div ").append(getBytes(subreport)).append(formatP("objtype", "subreport"))
        .append(formatP("componentType", String.valueOf(subreport.getObjectType())))
        .append(formatP("class", this.getBottomAttachPosY(subreport)))
        .append(formatP("inst_name", subreport.getTemplate().getInstName())).append("style=\"position:absolute");

    sb.append("; left:").append(getBrowserType(getX(subreport, parentStartYPos))).append("px");
    sb.append("; top:").append(getBrowserType(getY(subreport, parentStartYPos))).append("px");
    sb.append("; width: ").append(getBrowserType(getAggInfo(subreport, parentStartYPos))).append("px");
    sb.append("; height: ").append(getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos))).append("px;");

    sb.append(style);
    sb.append("\"");

    // The move and resize attributes are written only in this mode and only when createChildren is
    // off.
    if (convertUnitToPixel && !createChildren)
    {
      sb.append(formatP("level", fid("componentDiv")));
      if (((JRObjectTemplate) subreport.getTemplate()).position
          .intValue() == 2)
        sb.append(" CANMOVE=\"TRUE\"");
      sb.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");

      String compInfo = null;
      if (subreport.getTemplate() instanceof JetRptSectionObject)
      {
        compInfo = this.getDHTMLConfig(subreport, subreport.getTemplate().getInstName());
        //Add isHorizontal property to subreport
        sb.append(" isHorizontal=\"").append(((JetRptSectionObject) subreport.getTemplate()).horizontal.getValue()).append(
            "\" ");
      }
      if (compInfo != null)
        sb.append(compInfo);
    }

    //Append style name to subreport.
    if (temp instanceof JetRptSectionObject)
    {
      String styleName = "";
      Propertiable sfProp = temp.getPropertyByName("StyleFile");
      temp.getPropertyByName("StyleList");
      // StyleFile takes precedence over StyleName. With neither present, the style name is empty.
      if (sfProp != null) //public styles
      {
        styleName = (String) sfProp.getObject();
      }
      else    //application styles
      {
        Propertiable snProp = temp.getPropertyByName("StyleName");
        if (snProp != null)
        {
          styleName = (String) snProp.getObject();
        }
        else
        {
          styleName = "";
        }
      }

      sb.append(" styleName=" + add(styleName) + " ");
    }
    sb.append(">");

    boolean ishor = false;

    //Add component information for subreport
    if (temp instanceof JetRptSectionObject)
    {
      //Get total block number of the group/detail section being blocked.
      int totalBlockNum = subreport.getTotalBlockNum();
      JetRptSectionObject subRptTemp = (JetRptSectionObject) temp;
      ishor = subRptTemp.horizontal.get();
      // A negative block count skips the block information. currentBlock stays 0 unless the
      // blocked section is a detail or group panel.
      if (totalBlockNum > -1)
      {
        int currentBlock = 0;
        //Get section name and current block index.
        String blockedSectionName = subreport.getBlockedInstName();
        JetObject sec_pan = subRptTemp.nameToObject(blockedSectionName);
        if (sec_pan instanceof JetRptDetailPanel)
        {
          currentBlock = ((JetRptDetailPanel) sec_pan).currentBlockIndex.get();
        }
        else if (sec_pan instanceof JetRptGroupPanel)
        {
          currentBlock = ((JetRptGroupPanel) sec_pan).currentBlockIndex.get();
        }

        //Add information of the component which will be processed.
        sb.append(getCompInfoForDHTML(blockedSectionName, totalBlockNum, currentBlock));
      }
    }

    // The opening tag is written before the children so that they nest inside it.
    writer.print(sb.toString());

    Vector children = subreport.getChildren();
    for (int i = 0; i < children.size(); i++)
    {
      child = getRealObject((JRObjectResult) children.elementAt(i));
      // This tests only bit 0x200, so 0x203, 0x206 and 0x207 all count as sections.
      if ((child.getObjectType() & 0x200) == 0x200)
        allSections.addElement(child);
    }

    // Without formatS, or with no sections, every child is drawn directly with a descending
    // z-index.
    if (allSections.size() > 0 && formatS)
    {
      boolean expand = true;
      boolean expandWithHeader = true;   //Group's expand/collapse information.
      boolean show = true;
      boolean showParent = true;
      int currIndex = 0;
      int parentIndex = -1;    //index of the closest parent . -1 if the section does not have parent
      int hiddenWidthBefore = 0;    //hidden part that will be calculated to get a correct current position.
      int hiddenWidthAfter = 0;
      DSGroup group = null;
      Hashtable groupsByLevel = new Hashtable();   //group object of each group level
      Hashtable expandByLevel = new Hashtable();   //expand state of each group level

      Hashtable newSections = null;
      Hashtable newSectionDatas = null;
      // This requires deleteCharAt to be set. The cached pair holds the section infos keyed by
      // index and keyed by dsid.
      if (deleteCharAt.get(subreport) != null)
      {
        newSections = (Hashtable) ((Object[]) deleteCharAt.get(subreport))[0];
        newSectionDatas = (Hashtable) ((Object[]) deleteCharAt.get(subreport))[1];
      }

      // With no cached info, new tables are built and stored for this subreport at 376, so the
      // next export of the same subreport takes the cached branch.
      if (newSections == null)
      {
        noSectionInfo = true;
        newSections = new Hashtable();
        newSectionDatas = new Hashtable();
      }

      // State such as expand, show, group and the per-level tables carries over from one child to
      // the next. A header must therefore come before the detail and footer sections of its level
      // for them to see its state.
      for (int i = 0; i < children.size(); i++)
      {
        child = (JRObjectResult) children.elementAt(i);
        child = getRealObject(child);
        sectionType = child.getObjectType();
        currIndex = i;
        boolean invisible2 = child.getTemplate().getInvisible(child);
        boolean tileDetailSection = false;
        if ((Object) child instanceof DSGroup)
          group = (DSGroup) (Object) child;

        if ((sectionType & 0x200) == 0x200)   //sections of datareport.
        {
          String datasId = this.getBounds(child);
          int groupLevel = ((DSSection) child).groupLevel;
          int secLevel = groupLevel;

          // A 0x207 section is keyed one level below its groupLevel, so it reads the expand state
          // its enclosing header stored. For example, groupLevel 2 gives secLevel 1, which matches
          // the key "1" written by a 0x203 header whose groupLevel is 1.
          if (sectionType == 0x207)
          {
            secLevel = groupLevel - 1;
          }
          //Save group pointer by group level
          if (group != null && sectionType != 0x206)
          {
            groupsByLevel.put(String.valueOf(secLevel), group);
          }
          if (sectionType == 0x203)      //group headers.
          {
            if (!noSectionInfo && newSections != null)
            {
              if (datasId == null)      //Do not have expand/collapse information just expand it
                expand = true;
              else
              {
                // An entry in dispose takes precedence over the previous export. Any value other
                // than "true", in any case, collapses the group.
                if (this.dispose.get(datasId) != null)
                {
                  String expol = (String) dispose.get(datasId);
                  expand = expol.equalsIgnoreCase("true");
                }
                else   //Get expand/collapse information from last export
                {
                  // This relies on the cached table holding an entry for index i, so the child
                  // order must match the export that built it.
                  expand = ((SectionInfo) newSections.get(Integer.toString(i))).isExpand();
                }
              }
            }
            else
            {
              // Without cached info, the data group's isExpandData takes precedence over the
              // template's group panel.
              expand = true;  //Default expand
              //Get expand/collapse information from template only for group header
              if (!createChildren)
              {
                JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupHeaderPanel) child.getTemplate()).getParent();
                if (group != null)
                {
                  if (group != null)
                    expand = ((Boolean) group.getPropertyByName("isExpandData").getObject()).booleanValue();
                }
                else  //Get expand/collapse attribute from template
                  expand = ((Boolean) grp.getPropertyByName("isExpandData").getObject()).booleanValue();
              }
            }
            // Expand states are stored as strings and parsed back with Boolean.valueOf.
            expandByLevel.put(String.valueOf(secLevel), String.valueOf(expand));
          }
          else if (sectionType == 0x207)
          {
            Propertiable p = child.getPropertyByName("TileDetailSection");
            if (p != null)
              tileDetailSection = ((Boolean) p.getObject()).booleanValue();

            // Tiled detail sections are always shown, whatever their header state.
            if (!tileDetailSection)
            {
              if (expandByLevel.get(String.valueOf(secLevel)) != null)
                show = ((Boolean.valueOf((String) expandByLevel.get(String.valueOf(secLevel)))).booleanValue());
              else
                show = true;
            }
            else
              show = true;
          }
          else if (sectionType == 0x206)   //group footer
          {
            expandWithHeader = true;
            //Get expand/collapse information from template only for group footer
            if (!createChildren)
            {
              JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupFooterPanel) child.getTemplate()).getParent();

              //Get the shrink footer attribute
              if (groupsByLevel.get(String.valueOf(secLevel)) != null)
                expandWithHeader = !((Boolean) ((DSGroup) groupsByLevel.get(String.valueOf(secLevel)))
                    .getPropertyByName("ShrinkFooter").getObject()).booleanValue();
              else
                expandWithHeader = ((Boolean) grp.getPropertyByName("ShrinkFooter").getObject()).booleanValue();
            }
            boolean expand0 = true;
            // If no header state is recorded for this level, the footer's level is treated as
            // expanded.
            if (expandByLevel.get(String.valueOf(secLevel)) != null)
              expand0 = ((Boolean.valueOf((String) expandByLevel.get(String.valueOf(secLevel)))).booleanValue());

            // A footer shows if its level is expanded or expandWithHeader holds. For example, a
            // collapsed header with expandWithHeader true still shows its footer.
            show = expand0 || expandWithHeader;
          }
          else
          {
            show = true;
            parentIndex = -1;
          }
          //Get parent of the current section
          if (sectionType == 0x203 || sectionType == 0x207 || sectionType == 0x206)
          {
            // showParent becomes false as soon as any lower level is recorded as collapsed, so the
            // arbitrary Hashtable key order does not change the result. For example,
            // {"0":"false","1":"true"} at secLevel 1 hides the section. With fewer than two
            // recorded levels, the parent always counts as shown.
            if (expandByLevel.size() > 1)
            {
              showParent = true;
              Enumeration levels = expandByLevel.keys();
              int groupLevel1 = 0;
              while (levels.hasMoreElements())
              {
                groupLevel1 = Integer.parseInt((String) levels.nextElement());
                if (groupLevel1 != secLevel && groupLevel1 < secLevel)
                {
                  if (!(Boolean.valueOf((String) expandByLevel.get(String.valueOf(groupLevel1)))).booleanValue())
                  {
                    showParent = false;
                    break;
                  }
                }
              }
            }
            else
            {
              parentIndex = -1;
              showParent = true;
            }
            // A header's visibility depends only on its ancestors, so a collapsed header itself
            // stays visible.
            if (sectionType == 0x203)
              show = showParent;
            else if (sectionType == 0x207 && tileDetailSection)
              showParent = true;
          } //store the section properties in the section table
          SectionInfo data;
          if (noSectionInfo)    //create a new SectionInfo instance and insert it into the section table
          {
            data = new SectionInfo();
            data.setDsid(datasId);
            data.setIndex(currIndex);
            data.setGroupIndex(secLevel);
            data.setParentIndex(parentIndex);
            data.setGroupLevel(groupLevel);
            data.setType(sectionType);
            data.setVisible(invisible2);
            data.setExpand(expand);    // collapse/expand attribute
            data.setExpandWithHeader(expandWithHeader);  // collapse/expand with header for group footer
            data.setTileDetailSection(tileDetailSection);
            data.setCurY(getY(((JRVisiableResult) child), 0));
            data.setCurX(getX(((JRVisiableResult) child), 0));
            data.setY(getY(((JRVisiableResult) child), 0));
            data.setX(getX(((JRVisiableResult) child), 0));
            if (groupsByLevel.get(String.valueOf(secLevel)) == null)
              data.setGroup(null);
            else
              data.setGroup((DSGroup) groupsByLevel.get(String.valueOf(secLevel)));
            data.setSubrpt(subreport);
            data.setHorizontal(ishor);
            //if parent hidden, all children hidden
            data.setShow(show && showParent);
            data.setShowParent(showParent);
            // The key is the child index as a string, matching the lookups by index at 250, 380
            // and 457.
            newSections.put(String.valueOf(i), data);
            Object[] smaps = new Object[2];
            smaps[0] = newSections;
            smaps[1] = newSectionDatas;
            deleteCharAt.put(subreport, smaps);
          }
          else
          {
            data = ((SectionInfo) newSections.get(Integer.toString(i)));
            data.setShow(show && showParent);
            data.setExpand(expand);
            data.setShowParent(showParent);
          }

          //Calculate the hidden part of the page and modify the coordinate of the currently processing section.
          if (newSections != null)
          {
            // From here on, show also includes the parent's visibility.
            show = data.isShow();
            //Get section height/width
            int sectionDuration = 0;
            if (ishor)
            {
              sectionDuration = ((DSSection) child).getWidth();
            }
            else
            {
              sectionDuration = ((DSSection) child).getHeight();
            }

            //The section is hidden and its children is included in the section.
            if (!show && !invisible2)
            {
              if (sectionType == 0x207)
              {
                hiddenWidthBefore += sectionDuration;
              }
              if (sectionType == 0x206)
              {
                hiddenWidthBefore += sectionDuration;
              }
            }
            //The section is not hidden while its group header is hidden.
            if (!showParent && !invisible2)
            {
              if (sectionType == 0x203)
              {
                hiddenWidthAfter += sectionDuration;
              }
              if (sectionType == 0x207 && show)
              {
                hiddenWidthAfter += sectionDuration;
              }
              if (sectionType == 0x206 && show)
              {
                hiddenWidthAfter += sectionDuration;
              }
            }

            //Set current X/Y of the section.
            if (sectionType == 0x203 || sectionType == 0x206 || sectionType == 0x207)
            {
              if (ishor)
              {
                data.setCurX((getX(((JRVisiableResult) child), 0) - hiddenWidthBefore - hiddenWidthAfter));
                data.setCurY(getY(((JRVisiableResult) child), 0));
              }
              else
              {
                data.setCurX(getX(((JRVisiableResult) child), 0));
                data.setCurY((getY(((JRVisiableResult) child), 0) - hiddenWidthBefore - hiddenWidthAfter));
              }
            }
          }
        }
        if (!invisible2)
        {
          if ((sectionType == 0x203 || sectionType == 0x206 || sectionType == 0x207) == false)  //not a group section
          {
            // Types 22 and 23 are collected here and drawn after all other children. Their attach
            // data comes from the section at getTopAttachIndex.
            if (sectionType == 22 || sectionType == 23)
            {
              show = true;
              String[] shapeAtts = new String[4]; //section dsid, hidden style, horizontal offset, vertical offset
              if (((DSShape) child).getTopAttachIndex() >= 0)
              {
                String dsAtt = String.valueOf(((DSShape) child).getTopAttachIndex());
                shapeAtts[0] = ((SectionInfo) newSections.get(dsAtt)).getDsid();
              }
              else
                shapeAtts[0] = null;

              shapeAtts[2] = "0";
              allShapes.addElement(child);
              // If no attached section is found, the shape gets no hidden style and zero offsets.
              if (shapeAtts[0] == null || ((SectionInfo) newSectionDatas.get(shapeAtts[0])) == null)
              {
                shapeAtts[0] = "";
                shapeAtts[1] = "";
                shapeAtts[2] = "0";
                shapeAtts[3] = "0";
                allShapeAtts.add(shapeAtts);
              }
              else
              {
                showParent = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).isShowParent();
                if (((SectionInfo) newSectionDatas.get(shapeAtts[0])).getType() != 0x203)
                  show = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).isShow() && showParent;
                else  //group header
                  show = showParent;

                shapeAtts[1] = show ? "" : "hidden";
                // The offset is how far the section moved. For example, X 100 and curX 60 give
                // "40".
                int attArgs = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).getX() - ((SectionInfo) newSectionDatas.get(
                    shapeAtts[0])).getCurX();
                shapeAtts[2] = String.valueOf(attArgs);
                attArgs = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).getY() - ((SectionInfo) newSectionDatas.get(
                    shapeAtts[0])).getCurY();
                shapeAtts[3] = String.valueOf(attArgs);
                allShapeAtts.add(shapeAtts);
              }
            }
            else
              DEFAULT_SHADOW_WIDTH(child, writer, startYPos);
          }
          else
          {
            SectionInfo data0 = ((SectionInfo) newSections.get(String.valueOf(i)));
            // The section is registered by dsid before it is drawn. Shapes are matched only
            // against sections already registered this way, so only earlier siblings count.
            newSectionDatas.put(data0.getDsid(), data0);
            currentTimeMillis((DSSection) child, writer, 0, data0);
          }
        }
        else
          DEFAULT_SHADOW_WIDTH(child, writer, startYPos);
      }
    }
    else
    {
      for (int i = 0; i < children.size(); i++)
      {
        child = getRealObject((JRObjectResult) children.elementAt(i));
        child.getTemplate().getInvisible(child);
        // The z-index falls with the position: with 3 children they get 3, 2 and 1, so earlier
        // children stack above later ones.
        this.fid = children.size() - i;
        DEFAULT_SHADOW_WIDTH(child, writer, startYPos);
      }
    }

    // Shapes are drawn in reverse order, all at z-index 1. allShapes and allShapeAtts stay
    // index-aligned because each shape appends to both together.
    for (int i = allShapes.size() - 1; i >= 0; i--)
    {
      this.fid = 1;
      child = (JRObjectResult) allShapes.elementAt(i);
      String[] shapeAtts = new String[4];
      shapeAtts[0] = ((String[]) allShapeAtts.elementAt(i))[0];  //dsid of the section
      shapeAtts[1] = ((String[]) allShapeAtts.elementAt(i))[1];   //hidden style
      shapeAtts[2] = ((String[]) allShapeAtts.elementAt(i))[2];      //horiz offset
      shapeAtts[3] = ((String[]) allShapeAtts.elementAt(i))[3];  //vertical offset
      fid((DSShape) child, writer, shapeAtts);
    }

    sb = new StringBuffer(128);
    indent(sb, --booleanValue);
    sb.append("</div>");

    // The border is written after the closing tag as a sibling div. When formatP is set, the
    // origin moves by -1 and the size grows by 2, so the 1px border sits outside. For example, x
    // 10 and w 100 give left 9 and width 102.
    if (flush) //draw a border rectangle around subreport only, not group panels
    {
      if (subreport.getTemplate() instanceof JetRptSectionObject)
      {
        indent(sb, booleanValue++);

        sb.append("<div class=\"containerBorder\"").append(formatP("style", "position:absolute; border-top-width:1px; border-bottom-width:1px; " +
            "border-left-width:1px; border-right-width:1px;" + formatS(getBrowserType(getX(subreport, parentStartYPos)) - 1,
            getBrowserType(getY(subreport, parentStartYPos)) - 1, formatP ? (getBrowserType(getAggInfo(subreport, parentStartYPos)) + 2) :
            getBrowserType(getAggInfo(subreport, parentStartYPos)), formatP ? (getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos)) + 2) :
            getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos))) + "overflow: hidden;")).append(">");
        indent(sb, --booleanValue);
        sb.append("</div>");
      }
    }
    writer.print(sb.toString());
    sb = null;
  }

  /**
   * Writes a paragraph as an absolutely positioned div together with its children.
   */
  void append(DSParagraph paragraph, PrintWriter out, int startYPos) throws JDException
  {
    if (paragraph == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910248);
      throw new JDException(910030);
    }
    if (out == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910258);
      throw new JDException(910020);
    }

    StringBuffer sb = new StringBuffer(512);
    this.getBounds(paragraph);
    String objType = "paragraph";
    int left = getBrowserType(getX(paragraph, startYPos));
    int top = getBrowserType(getY(paragraph, startYPos));
    int width = getBrowserType(getAggInfo(paragraph, startYPos));
    int height = getBrowserType(getAllAvailableBLColNamesForRsd(paragraph, startYPos));
    String className = "";
    String style = style(paragraph);

    if (!notEmpty(className))
      className = getBottomAttachPosY(paragraph);

    indent(sb, booleanValue++);  //increment indent level

    // An empty paragraph sits behind everything at z-index -1. Otherwise it uses the current fid.
    if (paragraph.getChildren().size() == 0)
      style += " z-index:-1; ";
    else
      style += " z-index:" + this.fid + "; ";

    sb.append("<div class=\"").append(className).append("\"");
    sb.append(" id=\"").append(fid(paragraph.getTemplate().getInstName())).append("\"");

    sb.append(" objtype=\"").append(objType).append("\"");
    sb.append(formatP("componentType", String.valueOf(paragraph.getObjectType())));

    sb.append(formatP("style", new StringBuffer().append(style).append(" overflow:visible;").append(formatS(left, top, width, height)).toString()));

    sb.append(">");

    out.print(sb.toString());

    Vector children = paragraph.getChildren();
    JRObjectResult child = null;
    for (int i = 0; i < children.size(); i++)
    {
      child = (JRObjectResult) children.elementAt(i);
      child = getRealObject(child);
      this.fid = children.size() - i;
      // Children are placed with start position 0, not the paragraph's startYPos.
      DEFAULT_SHADOW_WIDTH(child, out, 0);
    }
    sb = new StringBuffer(128);
    indent(sb, --booleanValue);
    sb.append("</div>");
    out.print(sb.toString());
  }
}
