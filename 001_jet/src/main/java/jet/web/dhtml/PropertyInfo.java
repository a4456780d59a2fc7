package jet.web.dhtml;

/**
 * A property of an open report as the viewer's property dialogs edit it: its name, its value and
 * the values offered for it, and the HTML control that edits it.
 */
public interface PropertyInfo {
	void setValueList(String[] valueList);

	String[] getValueList();

	void setValueIndex(int valueIndex);

	String buildTextCombo();

	String buildSelectCombo();

	String buildColorCombo();

	String buildSelect();

	String buildText();

	String buildCombo(boolean editable);

	String getName();

	void setValue(String value);

	String getValue();

	int getValueIndex();

	void setIsBy(boolean isBy);

	boolean isBy();

	String build();
}
