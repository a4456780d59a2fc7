/*
 * Exposes alias administration per realm for users, roles and groups by looking up the realm's
 * resource tree manager through UserDataToolkit on every call and handing the work to its alias
 * manager. The set methods first confirm that the target resource exists and that a '/' alias goes
 * only to a node of type 1, and they return a message string instead of throwing. The refresh
 * methods and getAllResource build a tree, write it as XML into the realms directory and return
 * that file path. realmsFile checks every such file name so the file stays directly in that
 * directory.
 */
package jet.server.jrc.admin;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.admin.ResourceAliasManager;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.resource.Node;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.util.ui.AliasTree;
import jet.server.util.ui.UITree;

public class JRResourceAliasManager implements ResourceAliasManager {

	/**
	 * The delegating methods keep no state of their own; each looks up the realm's manager again
	 * and passes the remaining arguments through unchanged.
	 */
	public Vector getAliasesOfUser(String realm, String user, String path) {
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().getAliasesOfUser(user,  path);
	}

	public Vector getAliasesOfRole(String realm, String role, String resourcePath){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().getAliasesOfRole(role, resourcePath);
	}	

	public Vector getAliasesOfGroup(String realm, String group, String resourcePath){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().getAliasesOfGroup(group, resourcePath);
	}	
	
	public void deleteAliasOfUser(String realm, String user, String path, String alias) {
		UserDataToolkit.getResourceManager(realm).getResourceAliasManager().deleteAliasOfUser(user, path, alias);
	}	
	
	public void deleteAliasOfRole(String realm, String role, String resourcePath, String alias) {
		UserDataToolkit.getResourceManager(realm).getResourceAliasManager().deleteAliasOfRole(role, resourcePath, alias);
	}	
	
	public void deleteAliasOfGroup(String realm, String group, String resourcePath, String alias) {
		UserDataToolkit.getResourceManager(realm).getResourceAliasManager().deleteAliasOfGroup(group, resourcePath, alias);
	}	

	
	public String setAliasForUser(String realm, String user, String resourceMapPath, String alias, String resourcePath, boolean override) {
		Node node = null;
		String message = null;
		// The manager is fetched once, so the node lookup and the alias call work on the same
		// realm tree.
		ResourceTreeManagerImpl resourceMgr = UserDataToolkit.getResourceManager(realm);
		//When the resourcePath and aliasPath be checked, set the alias
		try{
			// A null node and an UnknownResource both produce the same 'cannot find' message, so
			// the caller cannot tell the two apart.
			node = resourceMgr.getNodeByPath(resourcePath);
			if(node == null) message = "Can not find the reosurce " + resourcePath +" !";
			else{
				//Only the folder could be named with "/" as the alias.
				if(alias.equalsIgnoreCase("/")) {
					// Example: alias '/' on a node whose type is not 1 returns the failure text,
					// and the alias manager is never called; alias 'sales' on the same node goes
					// straight to setAliasForUser.
					if( node.getNodeType() != 1)	
						message = "Setting alias failed, '/' only could be the alias of a folder.";
					else 
						message = resourceMgr.getResourceAliasManager().setAliasForUser(user, resourceMapPath, alias, resourcePath, override);
				}
				else message = resourceMgr.getResourceAliasManager().setAliasForUser(user, resourceMapPath, alias, resourcePath, override);
			}
		}catch(UnknownResource re){
			message = "Can not find the reosurce " + resourcePath +" !";
		}
		// Returns either a message built here or whatever the alias manager's setAliasForUser
		// returns; the override flag is only passed through.
		return message;
	}
	
	/**
	 * Same checks and messages as setAliasForUser, but the alias is recorded against a role.
	 */
	public String setAliasForRole(String realm, String role, String resourceMapPath, String alias, String resourcePath, boolean override){
		Node node = null;
		String message = null;
		ResourceTreeManagerImpl resourceMgr = UserDataToolkit.getResourceManager(realm);
		//When the resourcePath and aliasPath be checked, set the alias
		try{
			node = resourceMgr.getNodeByPath(resourcePath);
			if(node == null) message = "Can not find the reosurce " + resourcePath +" !";
			else{
				//Only the folder could be named with "/" as the alias.
				if(alias.equalsIgnoreCase("/")) {
					if( node.getNodeType() != 1)	
						message = "Setting alias failed, '/' only could be the alias of a folder.";
					else 
						message = resourceMgr.getResourceAliasManager().setAliasForRole(role, resourceMapPath, alias, resourcePath, override);
				}
				else message = resourceMgr.getResourceAliasManager().setAliasForRole(role, resourceMapPath, alias, resourcePath, override);
			}
		}catch(UnknownResource re){
			message = "Can not find the reosurce " + resourcePath +" !";
		}
		return message;		
	}
	
	/**
	 * Same checks and messages as setAliasForUser, with the alias recorded against a group.
	 */
	public String setAliasForGroup(String realm, String group, String resourceMapPath, String alias, String resourcePath, boolean override){
		Node node = null;
		String message = null;
		ResourceTreeManagerImpl resourceMgr = UserDataToolkit.getResourceManager(realm);
		//When the resourcePath and aliasPath be checked, set the alias
		try{
			node = resourceMgr.getNodeByPath(resourcePath);
			if(node == null) message = "Can not find the reosurce " + resourcePath +" !";
			else{
				//Only the folder could be named with "/" as the alias.
				if(alias.equalsIgnoreCase("/")) {
					if( node.getNodeType() != 1)	
						message = "Setting alias failed, '/' only could be the alias of a folder.";
					else 
						message = resourceMgr.getResourceAliasManager().setAliasForGroup(group, resourceMapPath, alias, resourcePath, override);
				}
				else message = resourceMgr.getResourceAliasManager().setAliasForGroup(group, resourceMapPath, alias, resourcePath, override);
			}
		}catch(UnknownResource re){
			message = "Can not find the reosurce " + resourcePath +" !";
		}
		
		return message;
	}

	
	public boolean hasAliasOfUser(String realm, String user, String alias) {
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hasAliasOfUser(user, alias);
	}

	public boolean hasAliasOfRole(String realm, String role, String alias){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hasAliasOfRole(role, alias);
	}
	
	public boolean hasAliasOfGroup(String realm, String group, String alias){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hasAliasOfGroup(group, alias);
	}
	
	public Vector allAssignedUsers(String realm, String path){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().allAssignedUsers(path);
	}

	public Vector allAssignedRoles(String realm, String path){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().allAssignedRoles(path);
	}
	
	public Vector allAssignedGroups(String realm, String path){
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().allAssignedGroups(path);
	}
	
	public boolean hiddenSubaliasUser(String realm, String user, String alias, String folderPath) {
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hiddenSubaliasUser(user, alias, folderPath);
	}
	
	public boolean hiddenSubaliasRole(String realm, String role, String alias, String folderPath) {
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hiddenSubaliasRole(role, alias, folderPath);
	}	
	
	public boolean hiddenSubaliasGroup(String realm, String group, String alias, String folderPath) {
		return UserDataToolkit.getResourceManager(realm).getResourceAliasManager().hiddenSubaliasGroup(group, alias, folderPath);
	}	

	// principal style 0: user
	public String refreshAliasOfUser(String realm, String userName, String user) {
		// userName is passed as the last argument, separately from the principal whose aliases are
		// collected.
		AliasTree tree = UserDataToolkit.getResourceManager(realm).getAliasTreeByPrincipal(user, (byte) 0, userName);
		// The file name is built from the principal name, so user 'bob' maps to
		// alias_user_bob.xml; realmsFile throws IllegalArgumentException if the name would resolve
		// outside the realms directory.
		String xmlFile = realmsFile("alias_user_" + user + ".xml");
		// When no tree comes back, nothing is written, yet the path is still returned, so the file
		// may be absent or left over from an earlier refresh.
		if(tree != null) tree.toXML(xmlFile);
		return xmlFile; 
	}
	
	// principal style 1: role
	public String refreshAliasOfRole(String realm, String userName, String role) {
		AliasTree tree = UserDataToolkit.getResourceManager(realm).getAliasTreeByPrincipal(role, (byte) 1, userName);
		String xmlFile = realmsFile("alias_role_" + role + ".xml");
		if(tree != null) tree.toXML(xmlFile);
		return xmlFile; 
	}	

	// principal style 2: group
	public String refreshAliasOfGroup(String realm, String userName, String group) {
		AliasTree tree = UserDataToolkit.getResourceManager(realm).getAliasTreeByPrincipal(group, (byte) 2, userName);
		String xmlFile = realmsFile("alias_group_" + group + ".xml");
		if(tree != null) tree.toXML(xmlFile);
		return xmlFile; 
	}	
	
	private static String realmsFile(String name) {
		// Builds the path by plain concatenation, so realmsPath must already end with a separator
		// for the file to sit inside that directory.
		String xmlFile = ServerEnv.realmsPath + name;
		try {
			// Appending 'x' builds a path the same way xmlFile is built, so both resolve to the
			// same parent whether or not realmsPath ends with a separator; the canonical form
			// removes '..' and links before the comparison.
			File dir = new File(ServerEnv.realmsPath + "x").getCanonicalFile().getParentFile();
			File parent = new File(xmlFile).getCanonicalFile().getParentFile();
			// Accepts a name only when its canonical parent is exactly that directory; a name such
			// as 'a/b.xml' resolves one level deeper and is rejected.
			if (dir != null && dir.equals(parent)) return xmlFile;
		} catch (IOException e) {
		}
		// An IOException during canonicalisation also ends here, so a name that cannot be resolved
		// is rejected rather than used.
		throw new IllegalArgumentException("Invalid name: " + name);
	}

	/**
	 * Writes to a file named after the realm and user, so each realm and user gets its own file. The
	 * name goes through realmsFile.
	 */
	public String getAllResource(String realm, String userName){
    	UITree tree = null;
		ResourceTreeManagerImpl resourceMgr = UserDataToolkit.getResourceManager(realm);
		tree = resourceMgr.getCompleteTree(userName);
		// Realm and user name both become part of the file name, so either one holding a separator
		// or '..' that moves the file out of the realms directory makes realmsFile throw.
		String xmlFile = realmsFile("resources_" + realm + "_" + userName + ".xml");
		// A null tree means no file is written, but the path is returned anyway.
		if(tree != null) tree.toXML(xmlFile);
		return xmlFile; 
	}

}
