// Stand-in for the engine's description of one report parameter: name, type (String, Integer,
// Number, Date), current value, prompt and the list of values offered (empty: values are typed in).
// Values are checked against the type.
package jet.formula;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;

public class ParamDesc implements Cloneable {
	public String name;
	public String type;
	public String value;
	public String promptText;

	private boolean allSelected;
	private Vector values;

	/** values: the values offered to pick from (none: values are typed in). */
	public ParamDesc(String name, String type, String value, String promptText, String[] values) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.promptText = promptText;
		this.values = new Vector(java.util.Arrays.asList(values));
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPrompt() {
		return promptText;
	}

	/** The current value, as an array value holding the one value. */
	public DbValue getValue() {
		return new fArray(value == null ? null : new String[] {value});
	}

	public String[] getMultiDisplayValue(fArray value, Locale locale) {
		return value == null ? null : value.getValues();
	}

	/** Names of the parameters this one's values depend on. */
	public Vector getImportParams() {
		return new Vector();
	}

	/** The place of the current value in the value list; 0 when it is not there. */
	public int getDefaultIndex() {
		return Math.max(0, values.indexOf(value));
	}

	public boolean isColumn() {
		return false;
	}

	public boolean isDistinct() {
		return false;
	}

	public boolean isRequired() {
		return false;
	}

	public int getBeColumn() {
		return 0;
	}

	/** The real values of the value list (none: values are typed in). */
	public Vector getValues() {
		return new Vector(values);
	}

	public Vector getShowValues() {
		return getDisplayValues(null);
	}

	/** The values of the list as shown: the real values themselves. */
	public Vector getDisplayValues(Locale locale) {
		return getValues();
	}

	public Vector getDisplayLimit(Locale locale) {
		return new Vector();
	}

	public String getFormat() {
		return "Date".equals(type) ? getDefaultDateFormat(null) : null;
	}

	public void setEncoding(String encoding) {
	}

	/** Whether the value is picked from a value list. */
	public boolean IsParameters() {
		return !values.isEmpty();
	}

	public boolean isReferedBy() {
		return false;
	}

	public Vector getReferedBy() {
		return new Vector();
	}

	public boolean isReferOther() {
		return false;
	}

	public String getImportSql() {
		return null;
	}

	public boolean isUseCurrentDate() {
		return false;
	}

	public boolean isUseCurrentDateWhenBlank() {
		return false;
	}

	public DbValue getDynamicValue(long serverTime, Locale locale) {
		DbDateTime d = new DbDateTime();
		d.set(serverTime);
		return d;
	}

	public String getDisplayValue(DbValue value, Locale locale) {
		if (value instanceof DbDateTime && !value.isNull())
			return new SimpleDateFormat(getDefaultDateFormat(locale)).format(((DbDateTime) value).toUtilDate());
		return value == null || value.isNull() ? "" : value.toString();
	}

	public boolean isHideParameterWhenSingleValueReturn() {
		return false;
	}

	public String[][] getBooleanLiteral() {
		return new String[][] {{"true", "false"}};
	}

	public boolean isMultipleValue() {
		return false;
	}

	public boolean isAllowAll() {
		return false;
	}

	public boolean isCascading() {
		return false;
	}

	public String getPreviousLevel() {
		return null;
	}

	public String getNextLevel() {
		return null;
	}

	public boolean isSetAsParameter() {
		return false;
	}

	public boolean isAllowTypeIn() {
		return true;
	}

	public int getWhenOutOfRange() {
		return 0;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public String getDefaultDateFormat(Locale locale) {
		return "yyyy-MM-dd";
	}

	/**
	 * Why value does not fit this parameter, or null.
	 */
	private String error(String value) {
		if (value == null || value.length() == 0)
			return null;
		try {
			if ("Integer".equals(type))
				Long.parseLong(value.trim());
			else if ("Number".equals(type))
				Double.parseDouble(value.trim());
			else if ("Date".equals(type)) {
				SimpleDateFormat f = new SimpleDateFormat(getDefaultDateFormat(null));
				f.setLenient(false);
				f.parse(value.trim());
			}
		} catch (NumberFormatException e) {
			return name + ": not a " + type + ": " + value;
		} catch (ParseException e) {
			return name + ": not a " + type + ": " + value;
		}
		return null;
	}

	/**
	 * The values that do not fit this parameter.
	 */
	public String[] detectInvalidValues(String[] values, Locale locale) throws InvalidParameterException {
		Vector bad = new Vector();
		for (int i = 0; values != null && i < values.length; i++)
			if (error(values[i]) != null)
				bad.addElement(values[i]);
		return (String[]) bad.toArray(new String[bad.size()]);
	}

	public void setValue(String value, Locale locale) throws InvalidParameterException {
		String e = error(value);
		if (e != null)
			throw new InvalidParameterException(e);
		this.value = value;
	}

	public void setValue(String[] values, Locale locale) throws InvalidParameterException {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			String e = error(values[i]);
			if (e != null)
				throw new InvalidParameterException(e);
			b.append(i > 0 ? "," : "").append(values[i]);
		}
		this.value = b.toString();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
