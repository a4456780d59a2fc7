// Stand-in for the designer API's description of a field shown in a table: keeps the field name
// and the business view name; the other constructor arguments are not kept.
package jet.api;

public class DisplayFieldInfo
{
    private String fieldName;
    private String blName;

    public DisplayFieldInfo(String fieldName, String blName, Object arg3, Object arg4,
                            int arg5, int arg6, int arg7, int arg8) {
        this.fieldName = fieldName;
        this.blName = blName;
    }

    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getBLName() { return blName; }
    public void setBLName(String blName) { this.blName = blName; }
}
