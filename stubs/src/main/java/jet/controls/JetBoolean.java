// Stand-in for the report engine's boolean property of a JetSet.
package jet.controls;

public class JetBoolean extends JetProperty
{
	public JetBoolean(JetSet owner, String name)
	{
		super(owner, name);
	}

	public void set(boolean b)
	{
		value(Boolean.valueOf(b));
	}

	public boolean get()
	{
		return Boolean.TRUE.equals(value());
	}

	public String getValue() {
		return String.valueOf(get());
	}
}
