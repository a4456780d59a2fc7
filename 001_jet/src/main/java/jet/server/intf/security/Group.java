/*
 * A BaseGroup that also lists its user names in a Vector.
 */
package jet.server.intf.security;

import java.util.Vector;

import jet.cs.jacl.BaseGroup;

public interface Group extends BaseGroup
{
	Vector getUserNames();
}
