// Stand-in for the report engine's named property of a JetSet.
package jet.controls;

public class JetProperty extends JetObject
{
	protected JetSet owner;
	protected String name;

	public JetProperty(JetSet owner, String name)
	{
		this.owner = owner;
		this.name = name;
	}

	protected Object value()
	{
		return owner.props.get(name);
	}

	protected void value(Object v)
	{
		if (v == null)
			owner.props.remove(name);
		else
			owner.props.put(name, v);
	}
}
