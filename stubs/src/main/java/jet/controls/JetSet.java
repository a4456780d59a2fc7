// Stand-in for the report engine's property set object: named properties and child objects.
package jet.controls;

import java.util.Hashtable;
import java.util.Vector;

public class JetSet extends JetObject
{
	protected Hashtable props = new Hashtable();
	protected Vector children = new Vector();

	public Vector getChildren()
	{
		return children;
	}
}
