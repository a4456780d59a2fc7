/*
 * Builds a JNode tree that describes a report's table of contents for a DHTML tree. The DSTOC is
 * fetched through the DHTMLService communicator for a context and file ID, and buildNode walks its
 * TOCNodes recursively. Each output node carries display text, an icon path, and page/x/y child
 * nodes, and may sit under an extra group node. A path argument selects one subtree through
 * findNode; nodes that defer their children record a delay URL and a path prefix. The full build
 * also attaches tree and node CSS taken from DSTOC properties, and getDefaultSetting supplies the
 * tag and attribute mapping properties.
 */
package jet.webreport.service.builder;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Properties;

import jet.datastream.DSTOC;
import jet.datastream.TOCNode;
import jet.web.dhtml.DHTMLService;
import jet.webreport.util.FileUtil;
import jet.webreport.util.JNode;

import util.Node;

public final class TOCTreeBuilder {

    /**
     * Node type names given to JNode; getDefaultSetting maps each one to a tag through keys of the
     * form <type>.tag, such as tocnode.tag to jTreeNode.
     */
    public static final String TYPE_TOCNODE = "tocnode";
    public static final String TYPE_TOCGRP = "tocgrp";
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_X = "x";
    public static final String TYPE_Y = "y";

    /**
     * Its ds field supplies the communicator that holds the DSTOC for a context and file ID.
     */
    private DHTMLService dhtmlService = DHTMLService.getInstance();

    /**
     * Constuctor
     */
    public TOCTreeBuilder() {
    }

    /**
     * Returns the addressed node itself, not wrapped in a root, and attaches no CSS; a null path
     * falls back to the full build. An empty "root" node comes back when the TOC, its root node or
     * the target is missing.
     */
    public JNode buildTOCTree(String contextID, String fileID, boolean b_html, String path, Properties props) {
        if (path == null)
            return buildTOCTree(contextID, fileID, b_html, props);

        JNode root = new JNode("root");

        DSTOC toc = dhtmlService.ds.getCommunicator(contextID, fileID).getDSTOC();
        if (toc == null) {
            return root;
        }

        TOCNode node = toc.getTOCNode();
        if (node == null) {
            return root;
        }

        TOCNode target = findNode(node, path);
        if (target == null) {
            return root;
        }

        // With req false the target's own children are always expanded, while any descendant below
        // it with more than ten children becomes a delay node.
        JNode jnode = buildNode(contextID, fileID, b_html, target, path, false, props);
        return jnode;
    }

    /**
     * Build the DHTML Tree from DSTOC object.
     *
     * @param b_html boolean, if true, prefix the node text with the node name.
     * */
    public JNode buildTOCTree(String contextID, String fileID, boolean b_html, Properties props) {

        // This synthetic root holds the CSS attributes, and the real TOC root becomes its only
        // child.
        JNode root = new JNode("root");

        DSTOC toc = dhtmlService.ds.getCommunicator(contextID, fileID).getDSTOC();
        if (toc == null) {
            return root;
        }

        // Add tree css
        String css = backgroundCss(toc);
        if (css != null)
            root.setAttribute("treeCSS", css);
        // Add node css
        css = fontCss(toc);
        // fontCss always returns a string, so nodeCSS is set whenever a TOC exists.
        if (css != null)
            root.setAttribute("nodeCSS", css);

        // Build TOCTree from the root TOC node
        TOCNode node = toc.getTOCNode();
        if (node == null) {
            return root;
        }

        // Passing req false keeps the TOC root expanded even with more than ten children; deeper
        // nodes are built with req true.
        JNode jnode = buildNode(contextID, fileID, b_html, node, null, false, props);
        root.addChild(jnode);
        return root;
    }

    /**
     * Build the dhtml tree node recursively.
     */
    private JNode buildNode(String contextID, String fileID, boolean b_html,
        TOCNode node, String path, boolean req, Properties props) {

        // Get properties from the TOCNode.
        //
        String name = node.getNodeDisplayValue();
        // A null display value is treated as empty, so the rules below fall through to showing the
        // raw value.
        if (name == null)
            name = "";
        String value = node.getValue();
        String nodeName = node.getName();
        String text = name;

        // if b_html is set, prefix the display value with the node name
        if (b_html) {
            // if the node name is empty, show the display value only.
            if (nodeName == null || nodeName.length() == 0) {
                text = name;
            } else {
                // The text becomes "nodeName: name", but the display value is left out when it
                // equals the node name: name "Region" with display "Region" gives "Region: ".
                StringBuffer sb = new StringBuffer();
                sb.append(nodeName).append(": ");
                if (!nodeName.equals(name))
                    sb.append(name);
                text = sb.toString();
            }
        }

        // Without a display value, append the value; for summary nodes wrap the value in parentheses
        if (name == null || name.length() == 0)
            text = text + value;
        else {
            // Only a node with a display value and an image ending in sum.gif gets its value in
            // parentheses, so "Total" with value 120 gives "Total(120)". A node without a display
            // value gets the bare value appended instead, so "Region: " with value "East" becomes
            // "Region: East".
            String img = node.getImg();
            if (img != null && img.endsWith("sum.gif")) {
                StringBuffer valueSB = new StringBuffer();
                valueSB.append("(").append(value).append(")");
                text = text + valueSB.toString();
            }
        }

        // The same text is passed for all three string arguments.
        JNode jnode = new JNode(TYPE_TOCNODE, text, text, text);

        String imgPath = contractImagePath(node, props);
        jnode.setAttribute("contractImg", imgPath);

        // Add 3 subnodes to jnode object to store the node's page, x and y
        // attributes.
        //
        int w = node.getPage();
        // Page, x and y are stored as child nodes, not attributes. x and y are converted from
        // report units to pixels; the page number is kept as is.
        String valueStr = Integer.toString(w);
        JNode pageNode = new JNode(TYPE_PAGE);
        pageNode.setName(TYPE_PAGE);
        pageNode.setText(valueStr);

        jnode.addChild(pageNode);

        w = node.getX();
        w = Unit.convertUnitToPixel(w);
        valueStr = Integer.toString(w);
        JNode xNode = new JNode(TYPE_X);
        xNode.setName(TYPE_X);
        xNode.setText(valueStr);

        jnode.addChild(xNode);

        w = node.getY();
        w = Unit.convertUnitToPixel(w);
        valueStr = Integer.toString(w);
        JNode yNode = new JNode(TYPE_Y);
        yNode.setName(TYPE_Y);
        yNode.setText(valueStr);

        jnode.addChild(yNode);

        // Add child nodes recursively.
        Node[] cubes = node.getNodes();
        if (cubes != null && cubes.length != 0) {
            // Grouping depends on the first child alone. Outside b_html mode, a first child with a
            // non-empty name causes a tocgrp node titled with that name, and every child goes
            // under it instead of directly under jnode.
            TOCNode firstNode = (TOCNode)cubes[0];
            String firstNodeName = firstNode.getName();

            // Create a new group node named after the first child to hold the childs
            boolean b_grp = !b_html;
            if (firstNodeName == null || firstNodeName.length() == 0)
                b_grp = false;

            JNode grpNode = null;
            if (b_grp) {
                grpNode = new JNode(TYPE_TOCGRP, firstNodeName, firstNodeName, firstNodeName);
                grpNode.setAttribute("contractImg", contractImagePath(firstNode, props));
                // The same page, x and y node objects are attached to both jnode and the group, so
                // the group reports the parent's position.
                grpNode.addChild(pageNode);
                grpNode.addChild(xNode);
                grpNode.addChild(yNode);
                jnode.addChild(grpNode);
            }

            // Create delay node for the node with too much children
            int len = cubes.length;
            // A node reached recursively with more than ten children is returned without them. Its
            // src is the delay.url property plus "NV=", and when building from a path its prefix
            // is the canonical form of path + "/../". A group node already attached stays empty.
            if (len > 10 && req == true) {
                jnode.setAttribute("src", props.getProperty("delay.url") + "NV=");
                if (path != null)
                    jnode.setPathPrefix(FileUtil.getCanonicalPath(path + "/../"));
                return jnode;
            }

            // Children inherit path and are built with req true, which makes the ten-child delay
            // rule apply to them.
            for (int i = 0; i < len; i++) {
                JNode son1 = buildNode(contextID, fileID, b_html, (TOCNode)cubes[i], path, true, props);

                if (b_grp) {
                    if (son1 != null) {
                        grpNode.addChild(son1);
                    }
                } else
                    if (son1 != null)
                        jnode.addChild(son1);
            }
        }

        return jnode;
    }

    /**
     * Find the TOC node addressed by the path, relative to the node or,
     * for a path starting with "/", from the root of the tree.
     */
    private TOCNode findNode(TOCNode node, String path) {
        if (path == null)
            return null;

        if (!path.startsWith("/")) {
            String curPath = null;
            String selfPath = null;

            // A relative path is consumed one "/"-separated segment at a time, and the remainder
            // is resolved recursively under the matched child.
            int index = path.indexOf("/");
            if (index != -1) {
                curPath = path.substring(0, index);
                selfPath = path.substring(index + 1);
            } else {
                curPath = path;
            }

            // A segment may carry the "nodeName: " prefix that b_html text adds, so everything up
            // to and including the first ": " is dropped; "Region: East" then matches a child
            // displayed as "East".
            int sep = curPath.indexOf(": ");
            if (sep != -1)
                curPath = curPath.substring(sep + 2);

            Node[] cubes = node.getNodes();
            int count = cubes.length;
            for (int i = 0; i < count; i++) {
                TOCNode son = (TOCNode)cubes[i];
                String name = son.getName();

                // Display values take priority: a match descends into that child, or returns it
                // when this was the last segment.
                if(curPath.equals(son.getNodeDisplayValue())) {
                    if (selfPath != null)
                        return findNode(son, selfPath);
                    else
                        return son;
                } else if (curPath.equals(name)) {
                    // A segment equal to a child's name matches the label buildNode gives a tocgrp
                    // node, so it is skipped. The next segment becomes current, and i = -1
                    // restarts the scan of the same children from index 0. If the group segment
                    // was the last one, the node being searched is returned.
                    if (selfPath == null)
                        return node;

                    // Skip the group segment and restart the search with the next segment
                    int index2 = selfPath.indexOf("/");
                    if (index2 != -1) {
                        curPath = selfPath.substring(0, index2);
                        selfPath = selfPath.substring(index2 + 1);
                    } else {
                        curPath = selfPath;
                        selfPath = null;
                    }
                    i = -1;
                }
            }

            // No child matched the current segment.
            return null;
        } else {
            // An absolute path starts at the top of the tree. Its first segment, prefix stripped,
            // must equal the root's display value, and the rest is resolved relatively:
            // "/Report/East" looks up "East" under a root displayed as "Report". A path with no
            // second "/" gives null.
            TOCNode toc = getRoot(node);

            int index = path.indexOf("/", 1);
            String curPath = null;
            String selfPath = null;

            if (index != -1) {
                curPath = path.substring(1, index);
                int sep = curPath.indexOf(": ");
                if (sep != -1)
                    curPath = curPath.substring(sep + 2);

                selfPath = path.substring(index + 1);

                if (curPath.equals(toc.getNodeDisplayValue())) {
                    return findNode(toc, selfPath);
                }
            }

            return null;
        }
    }

    /**
     * Return the root node of the tree the node belongs to.
     */
    private TOCNode getRoot(TOCNode node) {
        // Follows parent links until it reaches a node without a parent.
        TOCNode parent = (TOCNode)node.getParent();
        if(parent != null)
            return getRoot(parent);
        else
            return node;
    }

    private String backgroundCss(DSTOC toc) {
        String css = null;

        // Gives null when Background is not a Color, so treeCSS is then left unset; pure red gives
        // "background-color:#ff0000;".
        Object bkgObj = toc.getPropertyByName("Background").getObject();
        // Background
        if (bkgObj instanceof Color) {
            StringBuffer bkgSB = new StringBuffer("background-color:#");
            String bkgV = colorToHex((Color) bkgObj);
            bkgSB.append(bkgV).append(";").toString();
            css = bkgSB.toString();
        }

        return css;
    }

    private String fontCss(DSTOC toc) {
        // Each property is cast directly, so all must be present with Boolean, String and Integer
        // values.
        boolean strike = ((Boolean)toc.getPropertyByName("StrikeOut").getObject()).booleanValue();

        // Underline
        boolean underline = ((Boolean)toc.getPropertyByName("Underline").getObject()).booleanValue();

        // Italic
        boolean italic = ((Boolean)toc.getPropertyByName("Italic").getObject()).booleanValue();

        // Bold
        boolean bold = ((Boolean)toc.getPropertyByName("Bold").getObject()).booleanValue();

        // Foreground
        String fg = null;
        Object fgObj = toc.getPropertyByName("Foreground").getObject();
        if (fgObj instanceof Color)
            fg = colorToHex((Color)fgObj);

        // FontFace
        String fontface = (String)toc.getPropertyByName("FontFace").getObject();

        // FontSize
        int unit = ((Integer)toc.getPropertyByName("FontSize").getObject()).intValue();
        // Font size is held in report units and converted to pixels the same way node coordinates
        // are.
        int fontsize = Unit.convertUnitToPixel(unit);

        StringBuffer sb = new StringBuffer();

        String name = "";
        String value = "";

        // italic
        if (italic) {
            name = "font-style";
            value = "italic";
            sb.append(name).append(":").append(value).append("; ");
        }

        // Strike and underline share one text-decoration declaration; with both set the value
        // reads "line-through  underline".
        if (strike || underline) {
            sb.append("text-decoration").append(":");

            String value1 = strike ? "line-through " : "";
            String value2 = underline ? " underline" : "";

            sb.append(value1).append(value2).append("; ");
        }

        // bold
        if (bold) {
            name = "font-weight";
            value = "bold";
            sb.append(name).append(": ").append(value).append("; ");
        }

        // fontsize
        name = "font-size";
        // font-size is always emitted, so the result is never empty.
        value = String.valueOf(fontsize) + "px";
        sb.append(name).append(":").append(value).append("; ");

        // fontface
        if (!"Default".equals(fontface)) {
            // A face named "Default" adds no font-family, leaving the page's font in effect.
            name = "font-family";
            value = fontface;
            sb.append(name).append(": ").append(value).append("; ");
        }

        // foreground
        if (fg != null) {
            name = "color";
            value = "#" + fg;
            sb.append(name).append(":").append(value).append("; ");
        }

        return sb.toString();
    }

    // Convert Color to Hex string, dropping the alpha byte.
    private String colorToHex(Color color) {
        if (color == null)
            return null;
        int colorValue = color.getRGB() | 0xFF000000;

        // getRGB packs alpha into the top byte, set here to FF so that the text always has eight
        // characters. Red 0xFFFF0000 gives "ffff0000", and dropping two characters leaves "ff0000".
        String text = Integer.toHexString(colorValue);

        text = text.substring(2);

        return text;
    }

    //--------------------------------------------------------------------------
    //---------------------------- image create --------------------------------
    //--------------------------------------------------------------------------

    /**
     * Create contractImgage path for dhtml tree based on the images path
     * and the image or object type of the toc node.
     *
     * @param node The toc node.
     * @param props The tree settings.
     * @return Image string
     */
    private String contractImagePath(TOCNode node, Properties props) {
        // Icon paths begin with images.path, or the empty string when it is unset, followed by
        // "toc/".
        String stream = props.getProperty("images.path", "");
        StringBuffer buf = new StringBuffer(stream);
        buf.append("toc/");

        String img = node.getImg();
        // Without its own image the icon is chosen by object type, where two type codes share
        // toc_group.gif and any unlisted type steps out of toc/ to folder.gif.
        if (img == null || img.length() == 0) {
            int type = node.getObjType();

            switch (type) {
                case 44 :
                case 16777216 :
                    buf.append("toc_group.gif");
                    break;

                case 512 :
                    buf.append("toc_section.gif");
                    break;

                case 262177 :
                    buf.append("toc_reportbody.gif");
                    break;

                case 34 :
                    buf.append("toc_crosstable.gif");
                    break;

                case 46 :
                    buf.append("toc_tabular.gif");
                    break;

                case 47 :
                    buf.append("toc_tabularcell.gif");
                    break;

                case 262179 :
                    buf.append("toc_table.gif");
                    break;

                case 262181 :
                    buf.append("toc_textbox.gif");
                    break;

                case 258 :
                    buf.append("toc_dbfield.gif");
                    break;

                case 257 :
                    buf.append("toc_textfiled.gif");
                    break;

                case 128 :
                    buf.append("toc_image.gif");
                    break;

                case 262178 :
                    buf.append("toc_paragraph.gif");
                    break;

                case 45 :
                    buf.append("toc_sectionobject.gif");
                    break;

                default :
                    buf.append("../folder.gif");
            }
        } else {
            // An explicit image name is lowercased and prefixed, so "Sum.gif" becomes
            // "toc_sum.gif".
            buf.append("toc_").append(img.toLowerCase());
        }
        return buf.toString();
    }

    /**
     * Create a setting as the new defalut setting of toc tree.
     */
    public static Properties getDefaultSetting(Properties props) {
        // A null argument gets a new Properties; otherwise the caller's object is changed in
        // place, existing values for these keys are overwritten, and the same object is returned.
        if (props == null)
            props = new Properties();

        // images.path is read first so that the root's resourcePath reuses the caller's image
        // location.
        String stream = props.getProperty("images.path","");

        // node
        props.setProperty("node.name.map", "text");
        props.setProperty("node.value.map", "value");
        props.setProperty("node.desc.map", "tip");

        // root
        props.setProperty("root.tag", "jTree");
        props.setProperty("tocnode.tag", "jTreeNode");
        props.setProperty("tocgrp.tag", "jTreeNode");
        props.setProperty("page.tag", "p");
        props.setProperty("x.tag", "x");
        props.setProperty("y.tag", "y");

        // attribute
        props.setProperty("att.1", "contractImg");
        // att.1 to att.6 list attribute names, and the root.* keys below give root values for four
        // of them.
        props.setProperty("att.2", "expandImg");
        props.setProperty("att.3", "enableDrag");
        props.setProperty("att.4", "expandLevel");
        props.setProperty("att.5", "resourcePath");
        props.setProperty("att.6", "treeStyle");

        // root
        props.setProperty("root.enableDrag", "false");
        props.setProperty("root.expandLevel", "1");
        props.setProperty("root.treeStyle", "1");
        props.setProperty("root.resourcePath", stream);

        return props;
    }
}
