package jet.server.api.admin;

/**
 * An alias of a resource for one principal (user, role or group).
 */
public interface ResourceAlias {

	public String principalName();

	public byte principalType();

	public String aliasPath();

	public String parentPath();

	public String resourcePath();

	public boolean hidden();
}
