// Stand-in for the report engine's int property of a JetSet.
package jet.controls;

public class JetInt extends JetProperty
{
	public JetInt(JetSet owner, String name)
	{
		super(owner, name);
	}

	public int get()
	{
		Object v = value();
		return v == null ? 0 : ((Integer) v).intValue();
	}
}
