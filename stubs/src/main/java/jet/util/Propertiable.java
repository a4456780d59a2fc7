// Stand-in for the report engine's Propertiable (engine object).
package jet.util;

public interface Propertiable {
	public Object getObject();
	public int getPropType();
	public boolean isChagneByFmtt();
	public boolean isChangeByBL();
	public boolean isChangeByOther();
}
