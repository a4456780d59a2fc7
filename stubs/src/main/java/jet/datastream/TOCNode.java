// Stand-in for the report engine's table-of-contents entry: where in the result (page, x, y) an
// entry points, with its name, value, display value, image and the type of the object it marks.
package jet.datastream;

public class TOCNode extends util.Node {
	private final String name, value, displayValue;
	private final int objType, page, x, y;

	public TOCNode(String name, String value, String displayValue, int objType, int page, int x, int y) {
		this.name = name;
		this.value = value;
		this.displayValue = displayValue;
		this.objType = objType;
		this.page = page;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getNodeDisplayValue() {
		return displayValue;
	}

	/** No entry of the stand-in carries its own image: the tree picks one by object type. */
	public String getImg() {
		return null;
	}

	public int getObjType() {
		return objType;
	}

	public int getPage() {
		return page;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
