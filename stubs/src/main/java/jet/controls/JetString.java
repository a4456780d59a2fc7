// Stand-in for the report engine's String property of a JetSet.
package jet.controls;

public class JetString extends JetProperty
{
	public JetString(JetSet owner, String name)
	{
		super(owner, name);
	}

	public void set(String s)
	{
		value(s);
	}

	public String get()
	{
		return (String) value();
	}
}
