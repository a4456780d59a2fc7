/*
 * Describes one named field. It holds a mapping name, a display name and a set of bl-prefixed
 * names, flags for sorting, filtering, searching and goto, SQL types and data formats. For formula
 * or derived fields it also holds the base field, the aggregate function and the formula text.
 * Each property has a getter and a setter that store and return the value as given; only isCanGoto
 * does more, by tracing.
 */
package jet.webreport.beans;

import com.jinfonet.util.JRLog;

import java.io.Serializable;
import java.util.List;

public class NameInfo implements Serializable{

    private static final long serialVersionUID = -6306175760880726125L;

    /**
     * Values 0 to 8 for the name type, with PARAMETER at 8 declared out of order; setNameType
     * stores any int without comparing it to these.
     */
    public static int NAME_TYPE_DBFIELD = 0;

    public static int NAME_TYPE_SUMMARY = 1;

    public static int NAME_TYPE_FORMULA = 2;
    
    public static int NAME_TYPE_PARAMETER = 8;
    
    public static int NAME_TYPE_DIMENSION = 3;

    public static int NAME_TYPE_DETAILINFO = 4;

    public static int NAME_TYPE_MEASURE = 5;

    public static int NAME_TYPE_DYNAMIC_FORMULA = 6;

    public static int NAME_TYPE_DYNAMIC_MEASURE = 7;

    private String mappingName;

    private String displayName;

    private String blColumnName;

    private String blDisplayName;
    
    private String blQualifiedDispName;
    
    /**
     * The four permission flags stay false until their setters are called.
     */
    private boolean canSort;

    private boolean canFilter;

    private boolean canSearch;

    private boolean canGoto;

    private int sqlType;

    /**
     * Stored and returned as the same list object, with no copy made.
     */
    private List dataFormat;
    
    /**
     * Set separately from sqlType; nothing here keeps the two in step.
     */
    private int baseSqlType;

    private int nameType;
    //Whether or not this fieldname is from BL
    private boolean fromBl;
    //name of the base field which belongs to BL
    private String basedQualifiedDispName;
    //aggregate function for base field
    private String aggFunc;
    //formula expression for formula fields
    private String fmlExp;
    
    public String getBlColumnName(){
        return blColumnName;
    }

    public void setBlColumnName(String blColumnName){
        this.blColumnName = blColumnName;
    }

    public String getBlDisplayName(){
        return blDisplayName;
    }

    public void setBlDisplayName(String blDisplayName){
        this.blDisplayName = blDisplayName;
    }

    public boolean isCanFilter(){
        return canFilter;
    }

    public void setCanFilter(boolean canFilter){
        this.canFilter = canFilter;
    }

    public boolean isCanSearch(){
        return canSearch;
    }

    public void setCanSearch(boolean canSearch){
        this.canSearch = canSearch;
    }

    public boolean isCanSort(){
        return canSort;
    }

    public void setCanSort(boolean canSort){
        this.canSort = canSort;
    }
    
    public boolean isCanGoto()
    {
      // Writes the display name and the flag to JRLog only when trace level 6 is enabled; the
      // returned value is the same either way.
      if(JRLog.isTrace(6))
        JRLog.trace(6, "DisplayName.isCanGoto()..., displayName: " + this.displayName + " return: " + this.canGoto);
      
      return this.canGoto;
    }
    
    public void setCanGoto(boolean canGoto){
        this.canGoto = canGoto;
    }

    public List getDataFormat()
    {
      return dataFormat;
    }

    public void setDataFormat(List dataFormat)
    {
      this.dataFormat = dataFormat;
    }

    public String getDisplayName(){
        return displayName;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public String getMappingName(){
        return mappingName;
    }

    public void setMappingName(String mappingName){
        this.mappingName = mappingName;
    }

    public int getSqlType(){
        return sqlType;
    }

    public void setSqlType(int sqlType){
        this.sqlType = sqlType;
    }
    
    public int getBaseSqlType()
    {
        return baseSqlType;
    }
    
    public void setBaseSqlType(int baseSqlType)
    {
        this.baseSqlType = baseSqlType;
    }
    
    public int getNameType()
    {
      return nameType;
    }

    public void setNameType(int nameType)
    {
      this.nameType = nameType;
    }
    
    public String getBlQualifiedDispName() {
        return blQualifiedDispName;
    }
    
    public void setBlQualifiedDispName(String blQualifiedDispName) {
        this.blQualifiedDispName = blQualifiedDispName;
    }

    /**
     * False unless setFromBl(true) was called; the bl name fields are not cleared or checked
     * against it.
     */
    public boolean isFromBl() {
        return fromBl;
    }

    public void setFromBl(boolean fromBl) {
        this.fromBl = fromBl;
    }

    public String getAggFunc() {
        return aggFunc;
    }

    public void setAggFunc(String aggFunc) {
        this.aggFunc = aggFunc;
    }

    public String getBasedQualifiedDispName() {
        return basedQualifiedDispName;
    }

    public void setBasedQualifiedDispName(String basedQualifiedDispName) {
        this.basedQualifiedDispName = basedQualifiedDispName;
    }

    public String getFmlExp() {
        return fmlExp;
    }

    public void setFmlExp(String fmlExp) {
        this.fmlExp = fmlExp;
    }
}
