// Stand-in for the catalog's pre-join (a join stored in the catalog): its properties are public
// fields read with get() and written with set().
package jet.universe;

public class JetUPrejoin
{
    public static class StringProperty
    {
        private String value;
        public String get() { return value; }
        public void set(String value) { this.value = value; }
    }

    public static class BooleanProperty
    {
        private boolean value;
        public boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
    }

    public static class IntProperty
    {
        private int value;
        public int get() { return value; }
        public void set(int value) { this.value = value; }
    }

    public final StringProperty tableFrom = new StringProperty();
    public final StringProperty columnFrom = new StringProperty();
    public final StringProperty operator = new StringProperty();
    public final StringProperty tableTo = new StringProperty();
    public final StringProperty columnTo = new StringProperty();
    public final BooleanProperty isSQL92 = new BooleanProperty();
    public final IntProperty outerJoin = new IntProperty();
}
