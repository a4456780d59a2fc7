package jet.webreport.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class JNode
  implements Serializable
{
  private static final long serialVersionUID = -7423997138864004151L;
  public static final transient String TAG_SURFIX = ".tag";

  public static final transient String ATT_PREFIX = "att.";

  public static final transient String MAP_SURFIX = ".map";

  public static final transient String HIDE_SURFIX = ".hide";

  public static final transient String NODE_TYPE = "node.type";

  public static final transient String NODE_NAME = "node.name";

  public static final transient String NODE_VALU = "node.value";

  public static final transient String NODE_DESC = "node.desc";

  public static final transient String NODE_PATH = "node.path";

  public static final transient String NODE_ID = "node.id";

  public static final transient String TYPE_ROOT = "root";
  /**
   * A missing key reads back as "" through getAttribute, never as null.
   */
  private Properties attrs;
  private LinkedList children;
  private String text;
  /**
   * Start of every path this node builds. A node with no parent returns just this prefix.
   */
  private String path_prefix = "/";

  /**
   * Set by addChild; while it is null, the node is the top of its own path.
   */
  private JNode parent = null;

  public JNode(String type) {
    this.attrs = new Properties();

    this.children = new LinkedList();
    // A null type is stored as "UNKNOWN".
    this.attrs.setProperty("node.type", type == null ? "UNKNOWN" : type);
  }
  public JNode(String type, String name, String value, String desc) { this(type);
    setName(name);
    setValue(value);
    setDescription(desc);
  }
  public String getAttribute(String name) {
    return this.attrs.getProperty(name, "");
  }
  public void setAttribute(String name, String value) {
    // Null values are ignored, so setName(null) keeps the previous name.
    if (value != null) this.attrs.setProperty(name, value);

  }

  public Iterator getAttributeNames() {
    return this.attrs.keySet().iterator();
  }
  public String getType() {
    return getAttribute("node.type");
  }
  public String getName() {
    return getAttribute("node.name");
  }
  public void setName(String name) {
    setAttribute("node.name", name);
  }
  public String getValue() {
    return getAttribute("node.value");
  }
  public void setValue(String value) {
    setAttribute("node.value", value);
  }
  public String getDescription() {
    return getAttribute("node.desc");
  }
  public void setDescription(String desc) {
    setAttribute("node.desc", desc);
  }

  public String getText()
  {
    return this.text;
  }
  public void setText(String text) {
    this.text = text;
  }

  /**
   * The root's name is part of its children's paths but not of its own. For example, with prefix
   * "/", root "r", child "a" and grandchild "b", the grandchild's path is "/r/a/b" and the root's
   * path is "/". The prefix used is this node's own, not the root's.
   */
  public String getPath() {
    if (this.parent == null) {
      return this.path_prefix;
    }
    // push inserts at the front. Walking upward from this node therefore leaves the topmost
    // ancestor first.
    class Stack extends ArrayList
    {
      void push(String val) { this.add(0, val); }
      String pop()
      {
        return (String)remove(0);
      }
    }Stack list = new Stack();
    list.push(getName());

    for (JNode p = this.parent; p != null; p = p.parent)
    {
      list.push(p.getName());
    }

    StringBuffer path = new StringBuffer(this.path_prefix);
    while (!(list.isEmpty())) {
      // A slash is added only when the buffer does not already end in one, so prefix "/" plus "r"
      // gives "/r".
      if (path.charAt(path.length() - 1) != '/') path.append("/");
      path.append(list.pop());
    }

    return path.toString();
  }
  public void setPathPrefix(String path_prefix) {
    this.path_prefix = path_prefix;
  }

  public String getID() {
    return getPathID(getPath());
  }

  public static String getPathID(String path)
  {
    // This is the hex form of String.hashCode, so distinct paths can share an id. Negative hashes
    // print as eight hex digits.
    return Integer.toHexString(path.hashCode());
  }

  public int size() {
    return this.children.size();
  }
  public Iterator getChildren() {
    return this.children.iterator();
  }
  public void addChild(JNode child) {
    addChild(this.children.size(), child);
  }
  public void addChild(int index, JNode child) {
    // The child's parent link moves to this node, so its path and id change.
    this.children.add(index, child); child.parent = this;
  }
  public JNode getChild(int index) {
    return (JNode)this.children.get(index);
  }
  public JNode getChild(String node) {
    int i = indexOfChild(node);
    if (i < 0) return null;
    return getChild(i);
  }
  public JNode removeChild(int index) {
    return (JNode)this.children.remove(index);
  }
  public JNode removeChild(String node) {
    int i = indexOfChild(node);
    if (i < 0) return null;
    return removeChild(i);
  }
  /**
   * LinkedList.indexOf calls the probe's equals, which compares the name with the child's name.
   * The first child with that name matches. A null name throws.
   */
  public int indexOfChild(String name) {
    class Dumb
    {
      String key;

      Dumb(String key)
      {
        this.key = key;
      }
      public int hashCode() {
        return this.key.hashCode();
      }
      public boolean equals(Object obj) {
        return obj instanceof JNode && this.key.equals(((JNode)obj).getName());
      }
    }
    return this.children.indexOf(new Dumb(name));
  }

  public String[] getChildNames() {
    int size = size();
    String[] names = new String[size];
    for (int i = 0; i < size; i++) {
      names[i] = getChild(i).getName();
    }
    return names;
  }
  public boolean isRoot() {
    // Decided by the type attribute alone, not by the absence of a parent.
    return "root".equals(getType());
  }

  /**
   * Clears attributes and the whole subtree, leaving getType returning "". Text and parent links
   * are kept.
   */
  public void clear() {
    this.attrs.clear();
    for (Iterator iter = getChildren(); iter.hasNext(); )
    {
      JNode child = (JNode)iter.next();
      child.clear();
      iter.remove();
    }
  }

  public int hashCode() {
    // Uses the name only; equals is still Object identity.
    return getName().hashCode();
  }
  /**
   * Copies type, attributes and text only. Children, parent and path prefix start fresh, so the
   * copy's path is its prefix alone.
   */
  public static JNode clone(JNode src) {
    JNode dest = new JNode(src.getType());
    for (Iterator iter = src.getAttributeNames(); iter.hasNext(); ) {
      String attr = (String)iter.next();
      dest.setAttribute(attr, src.getAttribute(attr));
    }
    dest.setText(src.getText());
    return dest;
  }

  public String toXML(Properties props) {
    return writeXML(this, props).toString();
  }

  public static StringBuffer writeXML(JNode root, Properties props) {
    props = XMLUtil.initProperties(props);

    StringBuffer xml = new StringBuffer("");

    // A null root gives an empty buffer, without even the XML declaration.
    if (root == null) return xml;
    String encoding = props.getProperty("xml.encoding", XMLUtil.ENCODING);

    xml.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>");

    writeNode(root, xml, 0, props);
    return xml;
  }
  private static void writeNode(JNode parent, StringBuffer xml, int layer, Properties props) {
    props = XMLUtil.initProperties(props);

    if (parent == null) {
      return;
    }

    // Hide mode 1 writes the children at the same layer with no element of their own. Mode 2 drops
    // the node and its subtree, and any other value writes the element. A non-numeric value makes
    // parseInt throw.
    int hide = Integer.parseInt(props.getProperty(parent.getType() + ".hide", "0"));
    switch (hide)
    {
    case 1:
      for (Iterator iter = parent.getChildren(); iter.hasNext(); ) {
        JNode child = (JNode)iter.next();
        writeNode(child, xml, layer, props);
      }

      break;
    case 2:
      break;
    default:
      writeElement(parent, xml, layer, props);
  	}
  }
  private static void writeElement(JNode parent, StringBuffer xml, int layer, Properties props) {
    boolean indent = Boolean.valueOf(props.getProperty("xml.indent", Boolean.toString(XMLUtil.INDENT))).booleanValue();

    xml.append("\r\n");
    // Indentation is four spaces per layer: layer 2 gives 8 spaces.
    if (indent) for (int i = 0; i < (layer << 2); i++) xml.append(' ');

    xml.append("<");

    String type = parent.getType();
    String typename = props.getProperty(type + ".tag", type);
    xml.append(typename).append(" ");

    for (Iterator iter = parent.getAttributeNames(); iter.hasNext(); ) {
      String attr = (String)iter.next();

      // A "src" attribute has the node path appended. For example, src "img" at path "/r/a" is
      // written as "img/r/a".
      String value = "src".equals(attr) ? parent.getAttribute(attr) + parent.getPath() : 
        parent.getAttribute(attr);

      value = XMLUtil.normalize(value);
      xml.append(props.getProperty(attr + ".map", attr)).append("=\"").append(value).append("\" ");
    }

    // Each att.* entry names an attribute, and the value comes from "<type>.<attr>". For example,
    // att.1=color with table.color=red adds color="red" to table elements.
    for (Iterator iter = props.keySet().iterator(); iter.hasNext(); ) {
      String key = (String)iter.next();
      if (key.startsWith("att."))
      {
        String attr = props.getProperty(key);

        String value = props.getProperty(parent.getType() + "." + attr);
        if (value != null) {
          value = XMLUtil.normalize(value);
          xml.append(attr).append("=\"").append(value).append("\" ");
        }
      }
    }
    // Every element written here carries its path id.
    xml.append("node.id").append("=\"").append(parent.getID()).append("\" ");

    String text = XMLUtil.normalize(parent.getText());
    // Non-empty text closes the start tag and follows it directly.
    if (text == null || text.length() == 0) ;
    else xml.append(">").append(text);

    if (parent.size() != 0) {
      // The start tag is already closed when text was written.
      if (text == null || text.length() == 0) xml.append(">");
      for (Iterator iter = parent.getChildren(); iter.hasNext(); )
      {
        JNode child = (JNode)iter.next();
        writeNode(child, xml, layer + 1, props);
      }

      // The closing tag goes on its own line, without indentation.
      xml.append("\r\n").append("</").append(typename).append(">");
    } else if (text == null || text.length() == 0) xml.append("/>"); else {
      xml.append("</").append(typename).append(">");
    }
  }

  /**
   * The root is always written as an element, whatever its hide setting.
   */
  public static Document toDocument(JNode root, Properties props) {
    props = XMLUtil.initProperties(props);

    if (root == null) {
      return null;
    }

    Document doc = XMLUtil.newDocument();

    doc.appendChild(root.toElement(doc, null, props));

    return doc;
  }
  /**
   * Returns the element only for the root (parent null). Other nodes attach to parent themselves
   * and return null.
   */
  private Element toElement(Document doc, Element parent, Properties props) {
    String type = getType();
    String typename = props.getProperty(type + ".tag", type);

    if (parent == null) {
      Element root = doc.createElement(typename);
      add(root, props);

      appendChildren(doc, root, getChildren(), props);

      return root;
    }

    // Hide modes as in writeNode: 1 lifts the children into parent, and 2 drops the subtree.
    int hide = Integer.parseInt(props.getProperty(getType() + ".hide", "0"));
    switch (hide)
    {
    case 1:
      appendChildren(doc, parent, getChildren(), props);
      break;
    case 2:
      break;
    default:
      Element element = doc.createElement(typename);
      add(element, props);
      parent.appendChild(element);

      appendChildren(doc, element, getChildren(), props);
    }

    return null;
  }
  private void appendChildren(Document doc, Element parent, Iterator iter, Properties props) {
    while (iter.hasNext()) {
      JNode node = (JNode)iter.next();
      node.toElement(doc, parent, props);
    }
    // Text is appended after the children as a text node. In hide mode 1, it lands inside the
    // parent element.
    String text = getText();
    if (text != null)
      parent.appendChild(doc.createTextNode(text));
  }
  /**
   * Unlike writeElement, values are not normalized and src is not given the path. No node.id
   * attribute is added here either.
   */
  private void add(Element element, Properties props) {
    Iterator names = getAttributeNames();
    while (names.hasNext()) {
      String key = (String)names.next();
      String value = getAttribute(key);
      element.setAttribute(props.getProperty(key + ".map", key), value);
    }

    Iterator keys = props.keySet().iterator();
    while (keys.hasNext()) {
      String key = (String)keys.next();
      if (key.startsWith("att."))
      {
        String attr = props.getProperty(key);

        String value = props.getProperty(getType() + "." + attr);
        if (value != null)
          element.setAttribute(attr, value);
      }
    }
  }
}
