/*
 * Declares a serializable role that names its parent roles, subroles and groups.
 */
package jet.cs.jacl;

import java.io.Serializable;
import java.util.Vector;

public interface BaseRole extends Serializable
{
	String getName();
	Vector getParentRoleNames();
	Vector getSubRoleNames();
	Vector getGroupNames();
}
