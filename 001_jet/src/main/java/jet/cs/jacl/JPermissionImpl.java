/*
 * Represents a java.security.acl permission as a name plus an int action mask. Ten constants hold
 * the base permissions, built through the private constructor. The public constructor builds a
 * permission for a privilege target: it names it after the target and keeps the target and policy
 * alongside. Equality and hashing look only at mask and name.
 */
package jet.cs.jacl;

import java.io.Serializable;
import java.security.acl.Permission;

/**
 * A permission on a resource node; the base permissions are bits of one mask.
 */
public class JPermissionImpl implements Permission, Serializable
{
	/**
	 * Each base mask is a distinct power of two from 1 to 512, so a set of them ORs into one int
	 * without overlap: READ | WRITE is 2 | 4 = 6.
	 */
	public static final JPermissionImpl VISIBLE = new JPermissionImpl("visible", 1);
	public static final JPermissionImpl READ = new JPermissionImpl("read", 2);
	public static final JPermissionImpl WRITE = new JPermissionImpl("write", 4);
	public static final JPermissionImpl EXECUTE = new JPermissionImpl("execute", 8);
	public static final JPermissionImpl SCHEDULE = new JPermissionImpl("schedule", 16);
	public static final JPermissionImpl DELETE = new JPermissionImpl("delete", 32);
	public static final JPermissionImpl GRANT = new JPermissionImpl("grant", 64);
	public static final JPermissionImpl CREATE_ANALYSIS_REPORT = new JPermissionImpl("create_analysis_report", 128);
	public static final JPermissionImpl DEPLOY_REPORT = new JPermissionImpl("deploy_report", 256);
	public static final JPermissionImpl ACCESS_ADVANCED_PROPERTIES = new JPermissionImpl("access_advanced_properties", 512);

	private String name;
	private int mask;
	private JPrivilege target;
	private JPolicy policy;

	private JPermissionImpl(String name, int mask)
	{
		this.name = name;
		this.mask = mask;
	}

	/**
	 * The name comes from String.valueOf(target), so a null target gives the name "null".
	 * actionMask is stored as given and may combine several base bits.
	 */
	public JPermissionImpl(JPrivilege target, int actionMask, JPolicy policy)
	{
		this(String.valueOf(target), actionMask);
		this.target = target;
		this.policy = policy;
	}

	public String getName()
	{
		return name;
	}

	public int getMask()
	{
		return mask;
	}

	/**
	 * Target and policy play no part here, so two permissions with the same mask and name are
	 * equal whatever target they were built for.
	 */
	public boolean equals(Object o)
	{
		return o instanceof JPermissionImpl && ((JPermissionImpl) o).mask == mask && ((JPermissionImpl) o).name.equals(name);
	}

	/**
	 * The mask alone is a consistent hash because equal permissions share a mask; different names
	 * with one mask only collide.
	 */
	public int hashCode()
	{
		return mask;
	}

	public String toString()
	{
		return name;
	}
}
