/*
 * Adds, deletes and edits nodes of a realm's resource tree by path, passing the node's details as
 * a Hashtable.
 */
package jet.server.api.admin;

import java.io.IOException;
import java.util.Hashtable;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.ResourceAdminServiceException;
import jet.server.api.exception.ResourceInfoException;
import jet.server.api.exception.UnknownMIMEType;
import jet.server.api.exception.UnknownResource;

/**
 * Editing of the resource tree of a realm.
 */
public interface ResourceAdminService {
	/**
	 * Each call may throw NoSuchRealmException, UnknownMIMEType, UnknownResource,
	 * ResourceAdminServiceException and ResourceInfoException, so callers can tell a missing realm
	 * from a bad MIME type or resource; the node type is a byte.
	 */
	String addNode(String realm, String resourcePath, byte pType, Hashtable resourceInfo) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException;
	void deleteNode(String realm, String resourcePath) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException;
	/**
	 * Only editNode also declares IOException.
	 */
	void editNode(String realm, String resourcePath, Hashtable resourceInfo) throws NoSuchRealmException, IOException, UnknownResource, UnknownMIMEType, ResourceAdminServiceException, ResourceInfoException;
}
