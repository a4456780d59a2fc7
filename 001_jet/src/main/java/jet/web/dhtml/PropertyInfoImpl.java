package jet.web.dhtml;

/**
 * The PropertyInfo the viewer service hands out. The value and the value index follow each other:
 * choosing an index takes that value of the list, setting a value finds its index (-1 when the
 * list does not hold it). "By" marks a property whose value can only be chosen from the list.
 */
public class PropertyInfoImpl implements PropertyInfo, java.io.Serializable {
	private final String name;
	private String value;
	private String[] valueList;
	private int valueIndex = -1;
	private boolean by;

	public PropertyInfoImpl(String name, String value, String[] valueList) {
		this.name = name;
		this.valueList = valueList;
		setValue(value);
	}

	public void setValueList(String[] valueList) {
		this.valueList = valueList;
		valueIndex = DHTMLUtil.indexOf(valueList, value);
	}

	public String[] getValueList() {
		return valueList;
	}

	public void setValueIndex(int valueIndex) {
		this.valueIndex = valueIndex;
		if (valueList != null && valueIndex >= 0 && valueIndex < valueList.length)
			value = valueList[valueIndex];
	}

	public int getValueIndex() {
		return valueIndex;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
		valueIndex = DHTMLUtil.indexOf(valueList, value);
	}

	public String getValue() {
		return value;
	}

	public void setIsBy(boolean isBy) {
		by = isBy;
	}

	public boolean isBy() {
		return by;
	}

	/** A text field holding the value. */
	public String buildText() {
		return "<input type=\"text\" name=\"" + DHTMLUtil.toHtmlString(name) + "\" id=\"" + DHTMLUtil.toHtmlString(name) + "\" value=\"" + DHTMLUtil.toHtmlString(value) + "\">";
	}

	/** A list of the values with the current one selected. */
	public String buildSelect() {
		return "<select name=\"" + DHTMLUtil.toHtmlString(name) + "\" id=\"" + DHTMLUtil.toHtmlString(name) + "\">" + options(false) + "</select>";
	}

	/**
	 * A text field holding the value and, beside it, the list whose choice is copied into the
	 * field; the field can be typed into only when editable.
	 */
	public String buildCombo(boolean editable) {
		return combo(editable, false);
	}

	public String buildTextCombo() {
		return buildCombo(true);
	}

	public String buildSelectCombo() {
		return buildCombo(false);
	}

	/** A combo whose field and entries show their colour values. */
	public String buildColorCombo() {
		return combo(false, true);
	}

	/** The control for this property: a text field without a list, else a list or a combo. */
	public String build() {
		if (valueList == null || valueList.length == 0)
			return buildText();
		return by ? buildSelect() : buildTextCombo();
	}

	private String combo(boolean editable, boolean color) {
		String n = DHTMLUtil.toHtmlString(name);
		return "<span class=\"combo\"><input type=\"text\" name=\"" + n + "\" id=\"" + n + "\" value=\"" + DHTMLUtil.toHtmlString(value) + "\""
				+ (editable ? "" : " readonly") + (color ? style(value) : "") + "><select id=\"" + n + "_list\" onchange=\"document.getElementById('"
				+ DHTMLUtil.toScriptString(name) + "').value=this.value\">" + options(color) + "</select></span>";
	}

	private String options(boolean color) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; valueList != null && i < valueList.length; i++)
			sb.append("<option value=\"").append(DHTMLUtil.toHtmlString(valueList[i])).append('"').append(i == valueIndex ? " selected" : "")
					.append(color ? style(valueList[i]) : "").append('>').append(DHTMLUtil.toHtmlString(valueList[i])).append("</option>");
		return sb.toString();
	}

	private static String style(String color) {
		return " style=\"background-color:" + DHTMLUtil.toHtmlString(color) + "\"";
	}
}
