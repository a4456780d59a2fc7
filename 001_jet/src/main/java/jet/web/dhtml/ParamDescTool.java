/*
 * Static helpers that read a ParamDesc to get its value lists and the text to show for its current
 * value, choosing between the stored value and one computed from a given current date.
 */
package jet.web.dhtml;

import java.util.Locale;
import java.util.Vector;

import jet.formula.ParamDesc;

public class ParamDescTool {
	
	public static String[][] getDisplayAndRealValues(ParamDesc desc, Locale aLocale){
		String[] dispalyValues = getDispalyValues(desc, aLocale);
		String[] values = getValues(desc, aLocale);
		// Display and real values are paired by position, so differing counts give null instead of
		// a partial table; two empty lists give a zero-length array.
		if(dispalyValues.length != values.length){
			return null;
		}
		String[][] ret = new String[dispalyValues.length][2];
		for(int i=0; i!=dispalyValues.length; i++){
			ret[i][0] = dispalyValues[i];
			ret[i][1] = values[i];
		}
		return ret;
	}
	
	public static String[] getDispalyValues(ParamDesc desc, Locale aLocale) {
		Vector values = null;
		// Only when getBeColumn() returns 4 are the show list and the real list read separately;
		// otherwise both helpers read getDisplayValues, so each pair holds the same text twice.
		if(desc.getBeColumn() == 4){
			values = desc.getShowValues();
		}else{
			values = desc.getDisplayValues(aLocale);
		}
		return (String[])values.toArray(new String[values.size()]);
	}
	
	public static String[] getValues(ParamDesc desc, Locale aLocale) {
		Vector values = null;
		if(desc.getBeColumn() == 4){
			values = desc.getValues();
		}else{
			values = desc.getDisplayValues(aLocale);
		}
		return (String[])values.toArray(new String[values.size()]);
	}
	
	static boolean isDynamicDateParameter(ParamDesc desc)
	{
		return desc.isUseCurrentDate() || desc.isUseCurrentDateWhenBlank();
	}
	
	public static String getDynamicDisplayValue(ParamDesc desc, Locale aLocale, long aCurrentDate)
	{
		return desc.getDisplayValue(desc.getDynamicValue(aCurrentDate, aLocale), aLocale);
	}
	
	public static String getValue(ParamDesc desc, Locale aLocale, long aCurrentDate) {
		// A parameter flagged to use the current date, either always or only when blank, is shown
		// from aCurrentDate; any other parameter is shown from its stored value.
		if(isDynamicDateParameter(desc))
		{
			return getDynamicDisplayValue(desc, aLocale, aCurrentDate);
		}
		else
		{
			return desc.getDisplayValue(desc.getValue(), aLocale);
		}
	}
	
	public static String getFormat(ParamDesc desc) {
		return desc.getFormat();
	}
	
	public static String getType(ParamDesc desc) {
		return desc.getType();
	}
	
	public static String getPrompt(ParamDesc desc) {
		return desc.getPrompt();
	}
	
	public static boolean getIsRequired(ParamDesc desc) {
		return desc.isRequired();
	}
	
	public static boolean getIsReferedBy(ParamDesc desc) {
		return desc.isReferedBy();
	}
	
	public static boolean getIsOnlySelect(ParamDesc desc) {
		// The isReferedBy branch sets false, which is already the default, so the result equals
		// IsParameters() or isColumn().
		boolean ret = false;
		if(desc.IsParameters()){
			ret = true;
		}else if(desc.isColumn()){
			ret = true;
		}else if(desc.isReferedBy()){
			ret = false;
		}
		return ret;
	}
}
