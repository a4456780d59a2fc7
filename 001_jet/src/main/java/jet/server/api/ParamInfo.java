/*
 * Describes one report parameter for a parameter page: its type, prompt, default value, limits,
 * value options and flags. Many getters come in pairs, one taking a Locale and one without. The
 * object also holds state set through setLocale, setEncoding and setValue. Dynamic date parameters
 * have their own display-value pair, which takes the server time as a long.
 */
package jet.server.api;

import java.util.Locale;
import java.util.Vector;

/**
 * One parameter of a report as a parameter page shows it.
 */
public interface ParamInfo {
	String getName();
	String getType();
	String getPrompt();
	void setLocale(Locale locale);
	Locale getLocale();
	String getDefaultValue();
	boolean isColumn();
	boolean isDistinct();
	boolean isRequired();
	Vector getDisplayValues(Locale locale);
	Vector getDisplayValues();
	Vector getValueOptions(Locale locale);
	Vector getValueOptions();
	void setValue(String value);
	String getMaxLimit(Locale locale);
	String getMaxLimit();
	String getMinLimit(Locale locale);
	String getMinLimit();
	String getUserFormat();
	void setEncoding(String encoding);
	boolean isParameters();
	boolean isReferedBy();
	Vector getReferedBy();
	boolean isReferOther();
	String getBoundSQL();
	boolean isDynamicDateParameter();
	String getDynamicDisplayValue(long serverTime, Locale locale);
	String getDynamicDisplayValue(long serverTime);
	boolean isHideParameterWhenSingleValueReturn();
	String[][] getBooleanLiteral();
	boolean isMultiple();
	boolean isAllowAll();
	/**
	 * Cascading levels link by name, since getPreviousLevel and getNextLevel both return plain
	 * Strings.
	 */
	boolean isCascading();
	String getPreviousLevel();
	String getNextLevel();
	boolean isSetAsParameter();
	boolean isAllowTypeIn();
	int getWhenOutOfRange();
	/**
	 * Returns the invalid entries as an array. check below instead throws RptServerException, and
	 * it is the only method here that declares an exception.
	 */
	String[] detectInvalidValues(String values[]);
	void check(String value) throws RptServerException;
	String getDefaultDateFormat();
}
