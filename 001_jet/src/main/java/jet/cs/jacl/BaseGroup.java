/*
 * Declares a serializable group that names its parent groups, subgroups and roles.
 */
package jet.cs.jacl;

import java.io.Serializable;
import java.util.Vector;

public interface BaseGroup extends Serializable
{
	String getName();
	Vector getParentGroupNames();
	Vector getSubGroupNames();
	Vector getRoleNames();
}
