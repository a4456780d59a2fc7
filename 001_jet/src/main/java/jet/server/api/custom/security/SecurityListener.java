package jet.server.api.custom.security;

/**
 * Told of each accepted change of a realm; principal types: 1 user, 2 role, 3 group.
 */
public interface SecurityListener
{
	void addPrincipal(String realm, String name, int type);
	void removePrincipal(String realm, String name, int type);
	void addRelation(String realm, String name1, int type1, String name2, int type2);
	void removeRelation(String realm, String name1, int type1, String name2, int type2);
}
