/*
 * Carries one query column's table qualifier, owner, name and alias, its field name, SQL type,
 * precision, scale and nullability as public mutable fields. The full constructor fills every
 * field, and toString prints them one per line for inspection.
 */
package jet.universe;

/**
 * 指定一个查询的列（或字段）描述
 * 
 */



public class QueryFieldDesc
{ 
    /**
     * Leaves strings null and numbers 0, and 0 is none of the field type constants below.
     */
    public QueryFieldDesc()
    {   
    }

    /**
     * Nothing checks iFieldType against the constants below; note that the alias flag comes before
     * the alias string.
     */
    public QueryFieldDesc(int iFieldType, String strTableQualifier,
                          String strTableOwner, String strTableName,
                          boolean bTableAlias, String strTableAlias,
                          String strFieldName, int iSqlType, int iPrecision,
                          int iScale, int iNullable)
    {   
        this.iFieldType = iFieldType; 
        this.strTableQualifier = strTableQualifier;
        this.strTableOwner = strTableOwner;
        this.strTableName = strTableName;
        this.bTableAlias = bTableAlias;
        this.strTableAlias = strTableAlias;
        this.strFieldName = strFieldName;
        this.iSqlType = iSqlType;        
        this.iPrecision = iPrecision;
        this.iScale = iScale;
        this.iNullable = iNullable;    
    }
    
    /**
     * Null strings print as "null", and the last line has no trailing newline.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Query Field Description\n=======================\n");     
        buf.append("iFieldType: " + iFieldType + "\n");
        buf.append("strTableQualifier: " + strTableQualifier + "\n");
        buf.append("strTableOwner: " + strTableOwner + "\n");
        buf.append("strTableName: " + strTableName + "\n");
        buf.append("bTableAlias: " + bTableAlias + "\n");
        buf.append("strTableAlias: " + strTableAlias+ "\n");
        buf.append("strFieldName: " + strFieldName + "\n");  
        buf.append("iSqlType: " + iSqlType + "\n"); 
        buf.append("iPrecision: " + iPrecision + "\n");
        buf.append("iScale: " + iScale + "\n");
        buf.append("iNullable: " + iNullable); 
        return buf.toString();
    }
       
    /**
     * 表的列（或字段）
     */
    public final static int TABLE_FIELD = 1;      

    /**
     * 计算字段（例如 count(*)）
     */
    public final static int COMPUTED_COLUMN = 2;

    /**
     * SQL表达式（公式）
     */
    public final static int FORMULA = 3;

    /**
     * 参数
     */   
    public final static int PARAMETER = 4;
           
    /**
     * 列类型
     */
    public int  iFieldType;
    
    /**
     * 表（或视图）的限制符
     */
    public String  strTableQualifier;
    
    /**
     * 表（或视图）所属的组（或用户）
     */
    public String  strTableOwner;
    
    /**
     * 表（或视图）的名称    
     */
    public String  strTableName;
        
    /**
     * 是否为表名的别名
     */
    public boolean bTableAlias;
    
    /**
     * 表（或视图）的别名
     */
    public String  strTableAlias;
         
    /**
     * 列(或字段)名称
     */
    public String  strFieldName;
        
    /**
     * sql类型
     */
    public int iSqlType;
    
    /**
     * 有效数字位数或长度
     */
    public int iPrecision;
    
    /**
     * 小数位的位数
     */
    public int iScale;
    
    /**
     * 是否允许为空
     */
    public int iNullable;
   
}
