// Stand-in for the query engine's join between two tables of a query: the tables and columns are
// query objects known by name.
package toolkit.db;

public class PsqlJoin
{
    public static class Named
    {
        private final String name;
        public Named(String name) { this.name = name; }
        public String getName() { return name; }
    }

    private final Named tableFrom, columnFrom, tableTo, columnTo;
    private final String operator;
    private final boolean sql92;
    private final int outerJoin;

    public PsqlJoin(String tableFrom, String columnFrom, String operator, String tableTo, String columnTo,
                    boolean sql92, int outerJoin) {
        this.tableFrom = new Named(tableFrom);
        this.columnFrom = new Named(columnFrom);
        this.operator = operator;
        this.tableTo = new Named(tableTo);
        this.columnTo = new Named(columnTo);
        this.sql92 = sql92;
        this.outerJoin = outerJoin;
    }

    public Named getTableFrom() { return tableFrom; }
    public Named getColumnFrom() { return columnFrom; }
    public String getOperator() { return operator; }
    public Named getTableTo() { return tableTo; }
    public Named getColumnTo() { return columnTo; }
    public boolean isSql92() { return sql92; }
    public int getOuterJoin() { return outerJoin; }
}
