/*
 * Looks up a user, role or group by name and returns each as its base interface.
 */
package jet.cs.jacl;

public interface SecurityData
{
	BaseUser getUser(String name);
	BaseRole getRole(String name);
	BaseGroup getGroup(String name);
}
