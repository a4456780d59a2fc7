/*
 * Declares a serializable user whose only declared property is its name.
 */
package jet.cs.jacl;

import java.io.Serializable;

public interface BaseUser extends Serializable
{
	String getName();
}
