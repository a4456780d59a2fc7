// Stand-in for the designer API's join description: one join between a column of one table and a
// column of another, compared field by field.
package jet.api;

public class JoinInfo
{
    private final String tableFrom, columnFrom, operator, tableTo, columnTo;
    private final boolean sql92;
    private final int outerJoinType;

    public JoinInfo(String tableFrom, String columnFrom, String operator, String tableTo, String columnTo,
                    boolean sql92, int outerJoinType) {
        this.tableFrom = tableFrom;
        this.columnFrom = columnFrom;
        this.operator = operator;
        this.tableTo = tableTo;
        this.columnTo = columnTo;
        this.sql92 = sql92;
        this.outerJoinType = outerJoinType;
    }

    public String getTableFrom() { return tableFrom; }
    public String getColumnFrom() { return columnFrom; }
    public String getOperator() { return operator; }
    public String getTableTo() { return tableTo; }
    public String getColumnTo() { return columnTo; }
    public boolean isSQL92() { return sql92; }
    public int getOuterJoinType() { return outerJoinType; }

    public boolean equals(Object o) {
        if (!(o instanceof JoinInfo))
            return false;
        JoinInfo j = (JoinInfo) o;
        return String.valueOf(tableFrom).equals(String.valueOf(j.tableFrom))
            && String.valueOf(columnFrom).equals(String.valueOf(j.columnFrom))
            && String.valueOf(operator).equals(String.valueOf(j.operator))
            && String.valueOf(tableTo).equals(String.valueOf(j.tableTo))
            && String.valueOf(columnTo).equals(String.valueOf(j.columnTo))
            && sql92 == j.sql92 && outerJoinType == j.outerJoinType;
    }

    public int hashCode() {
        return String.valueOf(tableFrom).hashCode() ^ String.valueOf(tableTo).hashCode();
    }
}
