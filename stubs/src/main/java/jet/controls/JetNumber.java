// Stand-in for the report engine's number property of a JetSet.
package jet.controls;

public class JetNumber extends JetProperty
{
	public JetNumber(JetSet owner, String name)
	{
		super(owner, name);
	}

	public void set(long n)
	{
		value(Long.valueOf(n));
	}

	public long longValue()
	{
		Object v = value();
		return v == null ? 0 : ((Long) v).longValue();
	}
}
