/*
 * Maps request command identifiers to the access permissions they require, and back. A static
 * initializer fills three tables once at class load: a list of seven permissions, a table from
 * each of those permissions to one command, and a table from each command to a Vector holding its
 * required permission. Command checks call parseCmds, name lookups use getPermission, and getCmd
 * gives the command tied to a permission. No method here modifies the tables after initialization.
 */
package jet.server.jrc.security;

import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.JPermissionImpl;
import jet.cs.jacl.JPolicy;
import jet.cs.jacl.JPrivilege;

public class JSPermissionImpl extends JPermissionImpl
{
	/**
	 * Holds only the seven basic permissions. The three privilege permissions added further down
	 * appear in commandPermissions alone, so getPermission, elements and size never see them.
	 */
	private static Vector permissions = new Vector();
	private static Hashtable commandPermissions;
	private static Hashtable permissionCommands;
	static
	{
		permissions.addElement(VISIBLE);
		permissions.addElement(READ);
		permissions.addElement(WRITE);
		permissions.addElement(EXECUTE);
		permissions.addElement(SCHEDULE);
		permissions.addElement(DELETE);
		permissions.addElement(GRANT);
		commandPermissions = new Hashtable();
		permissionCommands = new Hashtable();
		// One command per permission, returned by getCmd. Each of these commands is also a key in
		// commandPermissions that maps back to the same permission, as in READ to
		// "jrs.get_cat_rpts" to a vector holding READ.
		permissionCommands.put(VISIBLE,"jrs.cmd_visible");
		permissionCommands.put(READ,"jrs.get_cat_rpts");
		permissionCommands.put(WRITE,"jrs.test_before_deploycat");
		permissionCommands.put(EXECUTE,"jrs.exp_rst");
		permissionCommands.put(SCHEDULE,"jrs.submit_schedule");
		permissionCommands.put(DELETE,"jrs.del_rpt_ver");
		permissionCommands.put(GRANT,"jrs.cmd_grant");
		
		Vector perms = new Vector();
		perms.addElement(VISIBLE);
		commandPermissions.put("jrs.cmd_visible",perms);
		// Each category builds one Vector and shares it across all its commands, so every READ
		// command maps to the same Vector instance.
		perms = new Vector();
		perms.addElement(READ);
		commandPermissions.put("jrs.get_cat_rpts",perms);
		commandPermissions.put("jrs.get_cat_rpts_new",perms);
		commandPermissions.put("jrs.get_schedules",perms);
		commandPermissions.put("jrs.get_completed",perms);
		commandPermissions.put("jrs.get_active",perms);
		commandPermissions.put("jrs.get_node_refer_info",perms);
		commandPermissions.put("jrs.get_node_info",perms);
		commandPermissions.put("jrs.get_subnodes",perms);
		commandPermissions.put("jrs.get_subfiledirs",perms);
		commandPermissions.put("jrs.get_realpath",perms);
		commandPermissions.put("jrs.get_rpt_realpath",perms);
		commandPermissions.put("jrs.get_servlet_path",perms);
		commandPermissions.put("jrs.remove_base",perms);
		commandPermissions.put("jrs.get_large_reports",perms);
		commandPermissions.put("jrs.get_active_param",perms);
		commandPermissions.put("jrs.open_report",perms);
		commandPermissions.put("jrs.open_catalog",perms);
		commandPermissions.put("jrs.get_rst_vers",perms);
		commandPermissions.put("jrs.get_ver_rst",perms);
		commandPermissions.put("jrs.view_ver_rst",perms);
		commandPermissions.put("jrs.view_ver_def",perms);
		commandPermissions.put("jrs.get_ver_rst_page",perms);
		commandPermissions.put("jrs.get_ver_param",perms);
		commandPermissions.put("jrs.get_cat_vers",perms);
		commandPermissions.put("jrs.get_rpt_vers",perms);
		commandPermissions.put("jrs.get_rst_doc_vers",perms);

		perms = new Vector();
		perms.addElement(WRITE);
		commandPermissions.put("jrs.test_before_deploycat",perms);
		commandPermissions.put("jrs.post_catalog_report",perms);
		commandPermissions.put("jrs.test_before_deployfont",perms);
		commandPermissions.put("jrs.create_report",perms);
		commandPermissions.put("jrs.modify_report",perms);
		commandPermissions.put("jrs.modify_catalog",perms);
		commandPermissions.put("jrs.sub_maxversion",perms);
		commandPermissions.put("jrs.import_resource",perms);
		// A fresh Vector is created here before EXECUTE is added, so the WRITE commands keep a
		// vector holding only WRITE.
		perms = new Vector();

		perms.addElement(EXECUTE);
		commandPermissions.put("jrs.exp_rst",perms);		
		commandPermissions.put("jrs.get_temp_result",perms);
		commandPermissions.put("jrs.wait_temp_result",perms);
		commandPermissions.put("jrs.remove_temp_result",perms);
		commandPermissions.put("jrs.web_vw",perms);
		commandPermissions.put("jrs.run_vw",perms);
		commandPermissions.put("jrs.try_vw",perms);
		commandPermissions.put("jrs.get_rpt_desc_page",perms);
		commandPermissions.put("jrs.get_rpt_param_page",perms);		
		commandPermissions.put("jrs.is_temp_result_ready",perms);
		commandPermissions.put("jrs.publishto_version",perms);

		perms = new Vector();
		perms.addElement(SCHEDULE);
		commandPermissions.put("jrs.submit_schedule",perms);
		commandPermissions.put("jrs.submit_schedule_form",perms);
		commandPermissions.put("jrs.get_new_schd_page",perms);
		commandPermissions.put("jrs.get_edit_schd_page",perms);
		commandPermissions.put("jrs.stop_task",perms);
		commandPermissions.put("jrs.del_schedule",perms);
		commandPermissions.put("jrs.del_completed",perms);
		commandPermissions.put("jrs.del_all_completed",perms);
		commandPermissions.put("jrs.enable_schedule",perms);
		commandPermissions.put("jrs.disable_schedule",perms);
		commandPermissions.put("jrs.export_schedule_to_script_file",perms);
		commandPermissions.put("jrs.import_schedule_from_script_file",perms);
		commandPermissions.put("jrs.import_schedule_from_script_file_submit",perms);

		perms = new Vector();
		perms.addElement(DELETE);
		commandPermissions.put("jrs.del_rpt_ver",perms);
		commandPermissions.put("jrs.delete_report",perms);
		commandPermissions.put("jrs.delete_catalog",perms);
		
		
		perms = new Vector();
		perms.addElement(GRANT);
		commandPermissions.put("jrs.cmd_grant", perms);
		
		// These privilege entries have no reverse entry in permissionCommands, so getCmd returns
		// null for them.
		perms = new Vector();
		perms.addElement(CREATE_ANALYSIS_REPORT);
		commandPermissions.put("jrs.privilege_create_analysis_report", perms);

		perms = new Vector();
		perms.addElement(DEPLOY_REPORT);
		commandPermissions.put("jrs.privilege_publish_report", perms);
		commandPermissions.put("jrs.privilege_deploy_report", perms);
		
		perms = new Vector();
		perms.addElement(ACCESS_ADVANCED_PROPERTIES);
		commandPermissions.put("jrs.privilege_access_advanced_properties", perms);
	}

	public JSPermissionImpl(JPrivilege target, int actionMask, JPolicy policy)
	{
		super(target, actionMask,policy);
	}	

	/**
	 * Hashtable lookup using the permission's equals and hashCode. An unmapped permission gives
	 * null, and a null argument makes Hashtable throw NullPointerException.
	 */
	public static String getCmd(Permission perm)
	{
		return (String)permissionCommands.get(perm);
	}	

	/**
	 * Linear search by exact, case-sensitive name over the seven basic permissions. A null or
	 * unmatched name returns null.
	 */
	public static JPermissionImpl getPermission(String name)
	{
		if(name !=null)
		{		
			for(int i=0;i<permissions.size();i++)
			{
				JPermissionImpl perm = (JPermissionImpl)permissions.elementAt(i);
				if(perm.getName().equals(name))
				{
					return perm;
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Enumerates the shared static vector in insertion order, with VISIBLE first and GRANT last.
	 */
	public static Enumeration elements()
	{
		return permissions.elements();
	}

	/**
	 * Counts only the basic list, so it returns 7.
	 */
	public static int size()
	{
		return permissions.size();
	}

	/**
	 * The whole string is used as a single key and is not split. Null and unknown commands each
	 * get a new empty Vector. A known command gets the stored Vector shared with its category, so
	 * a caller that changes the result changes the table. For example, "jrs.open_report" returns a
	 * vector containing only READ.
	 */
	public static Vector parseCmds(String cmds)
	{
		if(cmds == null)
		{
			return new Vector();
		}
		Vector schemas = (Vector)commandPermissions.get(cmds);
		if(schemas == null)
		{
			schemas = new Vector(0);
		}
		return schemas;
	}
}
