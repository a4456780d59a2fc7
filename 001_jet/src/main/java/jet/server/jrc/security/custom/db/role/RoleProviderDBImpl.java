/*
 * Implements role management over a per-provider security database. Every public method first
 * resolves the provider name to a SecurityDBBasic through SecurityDBEnv, and rejects an empty name
 * or an unknown provider. It then reads or changes the role table and the role profile table that
 * links roles to sub-roles. Nothing is cached between calls, so each call sees the current
 * database state. Role removal also clears the role from the user, role-group, role-profile and
 * ACL tables. Only the role-table deletion can abort that call; later cleanup failures are logged
 * and the call still returns normally.
 */
package jet.server.jrc.security.custom.db.role;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;
import jet.server.db.security2.AclEntryTable;
import jet.server.db.security2.RGProfileTable;
import jet.server.db.security2.RoleProfileTable;
import jet.server.db.security2.RoleRecord;
import jet.server.db.security2.RoleTable;
import jet.server.db.security2.UserProfileTable;
import jet.server.jrc.security.custom.db.SecurityDBBasic;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.log.ServiceLogger;

public class RoleProviderDBImpl implements RoleProvider
{
	/**
	 * Properties key under which getRoleProperties publishes the built-in flag as the string
	 * "true" or "false"; addRole does not read it and always creates non-built-in roles.
	 */
	public static String TAG_ROLE_DB_BUILDIN = "role_db_buildin";
	/**
	 * Key for the role type, an integer.
	 */
	public static String TAG_ROLE_DB_TYPE   = "role_db_type";
	/**
	 * Holds no state; each method resolves its database from the provider name passed to it.
	 */
	public RoleProviderDBImpl()
	{	
	}

	public Iterator getAllRoles(String providerName) throws JRCustomerException
	{		
		// An empty provider name fails here with 630043 before any lookup, while a name that
		// resolves to nothing fails just below with 630044.
		if( providerName == null || providerName.length() == 0 )
		{
			throw new JRCustomerException( 630043 );
		}
    	// The same lookup is repeated in every method; a null result means no database was found
    	// for this provider name.
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ 
    		throw new JRCustomerException( 630044,
    											new String[] { providerName }, null ); 
    	}		
		// get all roles.
    	Vector vRoles = sdb.getRoleTable().getAllRoles();
		// Only the names are copied into a new Vector, so the iterator yields Strings, not
		// RoleRecord objects; an empty role table gives an iterator with no elements.
		Vector vNames = new Vector();
		for( int i=0; i<vRoles.size(); i++ )
		{
			RoleRecord rr = (RoleRecord)vRoles.elementAt( i );
			vNames.add( rr.getName() );
		}
    	return vNames.iterator();
	}

	/**
	 * get the role properties
	 */public Properties getRoleProperties( String providerName,
						 					   String roleName
						 					) throws NoSuchRoleException, JRCustomerException
	{
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }
		// The role name is validated only after the provider is resolved, so with both a bad
		// provider and an empty role name the provider error is thrown.
		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		RoleTable rt = sdb.getRoleTable();
    	RoleRecord rr = rt.getRole( roleName );
    	if( rr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { roleName }, null ); }
    	// The result carries four keys: role_name, role_description and the two TAG_ constants;
    	// the type is written as decimal text, e.g. type 1 becomes "1", the same form addRole
    	// parses.
    	Properties props = new Properties();
    	props.setProperty( "role_name", roleName );
    	props.setProperty( "role_description", rr.getDescription() );
    	props.put( TAG_ROLE_DB_BUILDIN, String.valueOf( rr.isBuiltin() ) );
    	props.put( TAG_ROLE_DB_TYPE, String.valueOf( rr.getType() ) );
    	return props;
	}
	
	/**
	 * get sub roles from a existing role
	 * the Iterator's object is string represents the role name.
	 */
	public Iterator getSubRoles( String providerName,
					 			 String roleName
					 	 	   ) throws NoSuchRoleException, JRCustomerException
	{
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }
		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		RoleTable rt = sdb.getRoleTable();
		RoleProfileTable rpt = sdb.getRoleProfileTable();  
    	RoleRecord rr = rt.getRole( roleName );
    	// The parent role is checked first, so an unknown role raises NoSuchRoleException instead
    	// of returning an empty list.
    	if( rr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { roleName }, null ); }
		// The iterator comes straight from the Vector the profile table returns, with no copy made
		// here.
		Vector vRoles = rpt.getSubRoles( roleName );
		
    	return vRoles.iterator();
	}

	/**
	 * add a new role described by the given properties.
	 */
	public void addRole( String providerName,
				 	   	 Properties props
				 	   ) throws RoleExistsException, JRCustomerException
	{
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }
    	// An empty Properties object is rejected before role_name is read, so it gets 630060
    	// rather than the role-name error.
    	if( props == null || props.size() == 0 )
    	{ throw new JRCustomerException( 630060 ); }
		String roleName = props.getProperty( "role_name" );

		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		RoleTable rt = sdb.getRoleTable();
    	RoleRecord rr = rt.getRole( roleName );
    	// Duplicate names are refused up front with RoleExistsException rather than left to the
    	// table insert.
    	if( rr != null )
    	{ throw new RoleExistsException( 630082, new String[] { roleName }, null ); }
		String description = props.getProperty( "role_description", "" );
		// Roles created through this method are never flagged built-in, whatever the properties
		// hold.
		boolean buildin = false;
		String sType = props.getProperty( TAG_ROLE_DB_TYPE );
		int iType = 0;
		try
		{
			// A missing type reaches parseInt as null, which throws NumberFormatException just
			// like non-numeric text; both cases are logged and leave iType at 0.
			iType = Integer.parseInt( sType );
		}
		catch( NumberFormatException nfe )
		{
			ServiceLogger.logError( nfe, 3 );
		}
		// The type is reduced to two values: "1" stays 1, while "0", "2", "-5" or an unparsable
		// value all become 0.
		if( iType == 1 )
			iType = 1;
		else
			iType = 0;
    	rr = rt.addRecord( roleName, buildin, description, iType );
    	// A null record from addRecord means the insert failed, and it is reported with the role
    	// name.
    	if( rr == null )
    	{ throw new JRCustomerException( 630059, new String[] { roleName }, null ); }
    	return;
	}

	/**
	 * delete an existing role.
	 */
	public void removeRole( String providerName,
					 		String roleName
					 	  ) throws NoSuchRoleException, JRCustomerException
	{
		// Unlike the other methods, this one checks the role name before the provider name, so a
		// call with both empty fails on the role name.
		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }

    	RoleTable rt = sdb.getRoleTable();
    	UserProfileTable upt = sdb.getUserProfileTable();
    	RoleProfileTable rpt = sdb.getRoleProfileTable();
    	RGProfileTable rgt = sdb.getRgProfileTable();
		AclEntryTable ept = sdb.getAclEntryTable();
		
    	RoleRecord rr = rt.getRole( roleName );
    	if( rr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { roleName }, null ); }

    	// The role row is deleted first, and a failure here aborts the call; once it succeeds the
    	// role is gone, even if the cleanup below only partly works.
    	if( rt.deleteRole( roleName ) == false )
    	{ throw new JRCustomerException( 630058, new String[] { roleName }, null ); }
    	
    	// Both profile deletions run before either result is checked, so one failing does not skip
    	// the other; a failure is logged, not thrown.
    	boolean delRecord = rpt.deleteRecord( roleName );
		boolean delByRoleName = rpt.deleteRecordByRoleName( roleName );
		if( !delRecord || !delByRoleName )
			ServiceLogger.logError( 3630058, roleName, 3 );
	
		// Each remaining table is cleaned independently; a false result is logged with the role
		// name and the next table is still processed.
		if( !upt.deleteRecordByRoleName(roleName) )
			ServiceLogger.logError( 3630059, roleName, 3 );
		if( !rgt.deleteRecordByRoleName(roleName) )
			ServiceLogger.logError( 3630060, roleName, 3 );
		if( !ept.deleteRecord( roleName, (byte) 2 ) )
			ServiceLogger.logError( 3630061, roleName, 3 );
    	return;
	}

	/**
	 * add sub role to a existing role.
	 */
	public void addSubRole( String providerName,
			 			 	   String roleName,
			 			 	   String subRoleName
			 			   ) throws NoSuchRoleException, RoleExistsException, JRCustomerException
	{
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }

		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		if( subRoleName == null || subRoleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		RoleTable rt = sdb.getRoleTable();
    	RoleRecord rr = rt.getRole( roleName );
    	// Both the parent role and the sub-role must already exist, and each missing one is
    	// reported under its own name.
    	if( rr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { roleName }, null ); }
    	RoleRecord subrr = rt.getRole( subRoleName );
    	if( subrr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { subRoleName }, null ); }
    	RoleProfileTable rpt = sdb.getRoleProfileTable();
    	// An existing link makes the call a no-op logged at debug level, so adding the same
    	// sub-role twice is not an error.
    	if( rpt.getRecord( roleName, subRoleName ) != null )
    	{ 
    		// the relationship already exists, nothing to add
    		ServiceLogger.logDebug( 6630062, new String[] { roleName, subRoleName }, 6 );
    		return;
    	}
    	// The error arguments list the sub-role before the parent.
    	if( rpt.addRecord( roleName, subRoleName ) == null )
    	{ throw new JRCustomerException( 630057, new String[] { subRoleName, roleName }, null ); }
    	return;
	}

	/**
	 * remove sub role from a existing role.
	 */
	public void removeSubRole( String providerName,
			 			 	   String roleName,
			 			 	   String subRoleName
			 			     ) throws NoSuchRoleException, JRCustomerException
	{
		if( providerName == null || providerName.length() == 0 )
		{ throw new JRCustomerException( 630043 ); }
    	SecurityDBBasic sdb = SecurityDBEnv.getSecurityDBBasic( providerName );
    	if( sdb == null )
    	{ throw new JRCustomerException( 630044, new String[] { providerName }, null ); }

		if( roleName == null || roleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		if( subRoleName == null || subRoleName.length() == 0 )
		{ throw new JRCustomerException( 630055 ); }
		RoleTable rt = sdb.getRoleTable();
    	RoleRecord rr = rt.getRole( roleName );
    	if( rr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { roleName }, null ); }
    	RoleRecord subrr = rt.getRole( subRoleName );
    	if( subrr == null )
    	{ throw new NoSuchRoleException( 630002, new String[] { subRoleName }, null ); }
    	RoleProfileTable rpt = sdb.getRoleProfileTable();
    	// Unlike addSubRole, a link that is absent or cannot be deleted raises an error instead of
    	// being ignored.
    	if( rpt.deleteRecord( roleName, subRoleName ) == false )
    	{ throw new JRCustomerException( 630056, new String[] { subRoleName, roleName }, null ); }
    	return;
	}

	/**
	 * Always returns true, so this provider reports its roles as editable through the methods
	 * above.
	 */
	public boolean isEnableEdit()
	{
		return true;
	}
}
