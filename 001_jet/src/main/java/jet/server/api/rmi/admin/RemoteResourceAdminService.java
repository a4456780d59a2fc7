/*
 * Remote editing of the resource tree within a realm. Nodes are added, deleted or edited by realm
 * and resource path, with node details passed as a Hashtable. All three calls declare exceptions
 * for an unknown realm, MIME type or resource, for admin-service failures and for resource-info
 * errors.
 */
package jet.server.api.rmi.admin;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.ResourceAdminServiceException;
import jet.server.api.exception.ResourceInfoException;
import jet.server.api.exception.UnknownMIMEType;
import jet.server.api.exception.UnknownResource;

/**
 * Remote form of ResourceAdminService; every call goes to the server's ResourceAdminService.
 */
public interface RemoteResourceAdminService extends Remote {
	/**
	 * pType is a byte node type, given only when adding. This is the one call here that returns a
	 * value, a String.
	 */
	String addNode(String realm, String resourcePath, byte pType, Hashtable resourceInfo) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException, RemoteException;
	void deleteNode(String realm, String resourcePath) throws NoSuchRealmException, UnknownMIMEType, UnknownResource, ResourceAdminServiceException, ResourceInfoException, RemoteException;
	/**
	 * The only one of the three that also declares IOException.
	 */
	void editNode(String realm, String resourcePath, Hashtable resourceInfo) throws NoSuchRealmException, IOException, UnknownResource, UnknownMIMEType, ResourceAdminServiceException, ResourceInfoException, RemoteException;
}
