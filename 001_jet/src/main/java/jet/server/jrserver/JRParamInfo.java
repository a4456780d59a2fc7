/*
 * Presents one report parameter description to server callers, mostly by forwarding to the wrapped
 * ParamDesc. Value lists, limits and dynamic date values are formatted with the locale set through
 * setLocale. Each overload that takes a Locale ignores its argument and uses that stored locale
 * instead. Validation of a single value runs against a lazily made clone, so the wrapped
 * description keeps its value, whereas setValue and detectInvalidValues act on the wrapped
 * description itself.
 */
package jet.server.jrserver;

import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;

/******************************************************************************
 * JRParamInfo class implementation
 *
 *****************************************************************************/
public class JRParamInfo implements ParamInfo {
    private ParamDesc paramDesc = null;
    /**
     * Clone of paramDesc created on the first check call and reused, so trial values never land in
     * the wrapped description.
     */
    private ParamDesc checkDesc = null;
    /**
     * Last list fetched by getValueOptions; reset to null when the locale changes.
     */
    private Vector valueOptions = null;
    private Locale locale = Locale.getDefault();
    /**
     * Fixed at the JVM default when constructed; setLocale does not change it, so
     * getDefaultDateFormat ignores the locale set by callers.
     */
    private Locale dateFormatLocale = Locale.getDefault();

    /**
     * JRParamInfo constructor
     */
    public JRParamInfo(ParamDesc paramDesc) {
        this.paramDesc = paramDesc;
    }
    public String getName() {
        return paramDesc.name;
    }
    public String getType() {
        return paramDesc.type;
    }
    public String getPrompt() {
        String prompt = paramDesc.promptText;
        if( prompt != null ) {
            // A prompt of just "*" becomes the parameter name followed by an asterisk, e.g. name
            // Year gives Year*; a null prompt stays null.
            if( prompt.equals("*") )
                prompt = getName() + "*";
        }
        return prompt;
    }

    public void setLocale(Locale locale) {
        // Null falls back to the default locale; only an actual change clears the cached value
        // options.
        if(locale == null) locale = Locale.getDefault();
        if( !locale.equals(this.locale) ){
            this.valueOptions = null;
            this.locale = locale;
        }
    }
    public Locale getLocale(){
        return locale;
    }

    public String getDefaultValue() {
        // Loads the options for the current locale; if there are none, the description's raw value
        // is the default.
        if(valueOptions==null) getValueOptions();
        if(valueOptions==null || valueOptions.size()<=0) return paramDesc.value;

        int defaultIndex = paramDesc.getDefaultIndex();
        // A default index of -1 or lower picks the last option, e.g. options A, B, C with no index
        // give C; otherwise the option at that index is returned.
        if(defaultIndex>-1)
            return (String)valueOptions.elementAt(defaultIndex);
        else
            return (String)valueOptions.lastElement();
    }

    public boolean isColumn() {
        return paramDesc.isColumn();
    }

    public boolean isDistinct() {
        return paramDesc.isDistinct();
    }

    public boolean isRequired(){
        return paramDesc.isRequired();
    }

    public Vector getDisplayValues(Locale locale){
        return getDisplayValues();
    }

    public Vector getDisplayValues(){
        // A column setting of 4 takes the description's show values instead of locale-formatted
        // display values.
        return paramDesc.getBeColumn() == 4
            ? paramDesc.getShowValues()
            : paramDesc.getDisplayValues(getLocale());
    }

    public Vector getValueOptions(Locale locale){
        return getValueOptions();
    }

    public Vector getValueOptions(){
        // Recomputed on every call and stored, which also refreshes the list getDefaultValue
        // reads.
        valueOptions = paramDesc.getDisplayValues( getLocale() );
        return valueOptions;
    }

    public String toString() {
        return super.toString() + "[" + paramDesc.name + ":" + paramDesc.type + ":" + paramDesc.value + "]";
    }

    public void setValue(String value) {
        paramDesc.value = value;
    }

    public ParamDesc getParamDesc(){
        return paramDesc;
    }

    public String getMaxLimit(Locale locale){
        return getMaxLimit();
    }

    public String getMaxLimit() {
        String maxLimit = null;
        Vector displayLimit = paramDesc.getDisplayLimit(
            getLocale());
        // The minimum is read from index 0 and the maximum from index 1, e.g. a one-element limit
        // gives a minimum but a null maximum.
        if(displayLimit != null && displayLimit.size()>1){
            maxLimit = (String)displayLimit.elementAt(1);
        }

        return maxLimit;
    }

    public String getMinLimit(Locale locale){
        return getMinLimit();
    }

    public String getMinLimit() {
        String minLimit = null;
        Vector displayLimit = paramDesc.getDisplayLimit(
            getLocale());
        if(displayLimit != null && displayLimit.size()>0){
            minLimit = (String)displayLimit.elementAt(0);
        }

        return minLimit;
    }

    public String getUserFormat(){
        return paramDesc.getFormat();
    }

    public void setEncoding(String encoding){
        paramDesc.setEncoding(encoding);
    }

    public boolean isParameters(){
        return paramDesc.IsParameters();
    }

    public boolean isReferedBy(){
        return paramDesc.isReferedBy();
    }

    public Vector getReferedBy(){
        // Converts the referring descriptions to their names; always a new vector, empty when
        // nothing refers to this parameter.
        Vector returnValue = new Vector();
        Vector referedBy = paramDesc.getReferedBy();
        if(referedBy != null){
            for(int i=0; i<referedBy.size(); i++)
                returnValue.add(((ParamDesc)referedBy.get(i)).getName());
            return returnValue;
        }else
            return returnValue;
    }

    public boolean isReferOther(){
        return paramDesc.isReferOther();
    }

    public String getBoundSQL(){
        return paramDesc.getImportSql();
    }

    public boolean isDynamicDateParameter(){
        return paramDesc.isUseCurrentDate() || paramDesc.isUseCurrentDateWhenBlank();
    }

    public String getDynamicDisplayValue(long serverTime, Locale locale){
        return getDynamicDisplayValue(serverTime);
    }

    public String getDynamicDisplayValue(long serverTime){
        // Computes the dynamic date value for the given server time, then formats it for display
        // in the stored locale.
        DbValue dynamicValue = paramDesc.getDynamicValue(serverTime, getLocale());
        return paramDesc.getDisplayValue( dynamicValue, getLocale() );
    }

    public boolean isHideParameterWhenSingleValueReturn(){
        return paramDesc.isHideParameterWhenSingleValueReturn();
    }

    public String[][] getBooleanLiteral()
    {
        return paramDesc.getBooleanLiteral();
    }

    public boolean isMultiple(){
        return paramDesc.isMultipleValue();
    }

    public boolean isAllowAll(){
        return paramDesc.isAllowAll();
    }

    public boolean isCascading(){
        return paramDesc.isCascading();
    }

    public String getPreviousLevel(){
        return paramDesc.getPreviousLevel();
    }

    public String getNextLevel(){
        return paramDesc.getNextLevel();
    }

    public boolean isSetAsParameter(){
        return paramDesc.isSetAsParameter();
    }

    public boolean isAllowTypeIn(){
        return paramDesc.isAllowTypeIn();
    }

    public int getWhenOutOfRange(){
        return paramDesc.getWhenOutOfRange();
    }

    public String[] detectInvalidValues(String values[]){
        String result[] = null;
        // Only a when-out-of-range setting of 3 triggers detection; any other setting returns
        // null.
        if(paramDesc.getWhenOutOfRange() == 3) {
            boolean origAllSelected = paramDesc.isAllSelected();
            // The all-selected flag is switched off only for the detection call, and its prior
            // value is put back after it.
            paramDesc.setAllSelected(false);
            try{
                result = paramDesc.detectInvalidValues(values, getLocale());
            }catch(InvalidParameterException e){
                // A validation failure marks every given value as invalid.
                result = values;
            }
            paramDesc.setAllSelected(origAllSelected);
        }
        return result;
    }

    public void check(String value) throws RptServerException{
        // A null value passes without any check.
        if(value == null)
            return;

        if(checkDesc == null) checkDesc = (ParamDesc)paramDesc.clone();
        try{
            // Multiple-value parameters take the value as a one-element array; an invalid value
            // surfaces as RptServerException carrying the original message.
            if(paramDesc.isMultipleValue())
                checkDesc.setValue( new String[]{value}, getLocale() );
            else
                checkDesc.setValue( value, getLocale() );
        }catch(InvalidParameterException e){
            throw new RptServerException(e.getMessage(), e);
        }
    }

    public String getDefaultDateFormat(){
        return paramDesc.getDefaultDateFormat( dateFormatLocale );
    }
}
