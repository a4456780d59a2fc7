/*
 * Describes one report parameter on top of FieldName: its data type name, prompt, selected values
 * held in a FieldValue, available values, option flags, a bit mask and cascading links to other
 * levels. The mask is read through four tests and the type string through eight. The value getters
 * and setters pass straight through to the FieldValue made in the constructor.
 */
package jet.webreport.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Parameter extends FieldName implements Serializable{
    private static final long serialVersionUID = -4725146704485571343L;

    /**
     * Single bits 1, 2, 4 and 8 of mask; a mask of 9 makes isRequired and hasMultipleValue true
     * and the other two false.
     */
    public static final transient int REQUIRED = 0x0001 << 0;
    public static final transient int ONLYSELC = 0x0001 << 1;
    public static final transient int REFERDBY = 0x0001 << 2;
    public static final transient int MULTIPLE = 0x0001 << 3;

    private boolean isAllowed;// allow input
    private boolean isAll;// use all values from a selc-option
    private boolean isAllowAll; // allow all values to be used for a selc-option
    private boolean isCascading;// cascading or not
    private boolean isFirst; // first or not

    private int mask;
    private String type;
    private String prompt;
    
    private String previousLevel;
    private String nextLevel;
    private String chainID;

    private FieldValue value;
    private ArrayList values;

    /**
     * value is assigned only here, so the value getters and setters always have a FieldValue to
     * delegate to; the available values stay null until setAvailableValues is called.
     */
    public Parameter(String name){
        super(name);
        value = new FieldValue();
    }

    public String getDataType(){
        return type;
    }
    
    public void setDataType(String type){
        this.type = type;
    }
    
    public String getRealValue() {
        return value.getRealValue();
    }

    public String[] getMultiRealValue() {
        return value.getMultiRealValue();
    }

    public void setRealValues(String[] realValues) {
        value.setMultiRealValue(realValues);
    }

    public String getDispValue() {
        return value.getDispValue();
    }

    public String[] getMultiDispValue() {
        return value.getMultiDispValue();
    }

    public void setDispValues(String[] dispValues) {
        value.setMultiDispValue(dispValues);
    }

    public List getAvailableValues(){
        return values;
    }
    
    public void setAvailableValues(ArrayList values) {
        this.values = values;
    }

    public String getPrompt(){
        return prompt;
    }
    
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Replaces all bits at once; no method sets or clears a single bit.
     */
    public void setMask(int mask){
        this.mask = mask;
    }

    public boolean isRequired(){
        return (mask & REQUIRED) != 0;
    }
    
    public boolean isOnlySelect(){
        return (mask & ONLYSELC) != 0;
    }
    
    public boolean isReferedBy(){
        return (mask & REFERDBY) != 0;
    }

    public boolean hasMultipleValue(){
        return (mask & MULTIPLE) != 0;
    }

    /**
     * Each type test is an exact, case-sensitive match on the stored type name, so a null type
     * makes all eight tests false.
     */
    public boolean isInteger(){
        return "Integer".equals(type);
    }
    
    public boolean isNumber(){
        return "Number".equals(type);
    }
    
    public boolean isCurrency(){
        return "Currency".equals(type);
    }
    
    public boolean isString(){
        return "String".equals(type);
    }
    
    public boolean isBoolean(){
        return "Boolean".equals(type);
    }
    
    public boolean isDate(){
        return "Date".equals(type);
    }

    public boolean isTime(){
        return "Time".equals(type);
    }

    public boolean isDateTime(){
        return "DateTime".equals(type);
    }
    
    /**
     * Backed by the isAllowed field, which setAllowTypeIn sets.
     */
    public boolean isAllowTypeIn(){
        return isAllowed;
    }
    
    public void setAllowTypeIn(boolean isAllowTypeIn) {
        this.isAllowed = isAllowTypeIn;
    }

    public boolean isAll(){
        return this.isAll;
    }

    /**
     * Sets the flag that isAll reads, which is separate from isAllowAll.
     */
    public void setAllSelected(boolean isAll) {
        this.isAll = isAll;
    }

    public boolean isAllowAll() {
        return isAllowAll;
    }

    public void setAllowAll(boolean isAllowAll) {
        this.isAllowAll = isAllowAll;
    }

    public boolean isCascading(){
        return this.isCascading;
    }

    public String getChainID(){
        return this.chainID;
    }
    
    public String getPreviousLevel(){
        return this.previousLevel;
    }
    
    public String getNextLevel(){
        return this.nextLevel;
    }
    
    /**
     * Stores the chain id and the neighbouring level names and marks the parameter as cascading.
     * Nothing here sets isCascading back to false, and null names are stored as given.
     */
    public void setCascadingInfo(String chainID, String previousLevel, String nextLevel) {
        this.previousLevel = previousLevel;
        this.nextLevel = nextLevel;
        this.chainID = chainID;
        this.isCascading = true;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
    
    public boolean isFirst() {
        return this.isFirst;
    }

}
