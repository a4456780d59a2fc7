/*
 * Carries the request and task context for a report run: task Properties, request URL, client
 * address and parameter descriptions. It also looks up a user's role names across every security
 * realm. Values are set after construction and read back through the ServerInfo getters.
 */
package jet.server.schedule;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.RptServerException;
import jet.server.api.ServerInfo;
import jet.server.api.exception.NoSuchUserException;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;

public class JRServerInfo implements ServerInfo,Serializable {
	/**
	 * Never null after construction, because a null argument is replaced with empty Properties.
	 */
	private Properties propsTask = null;
	
	/**
	 * Both stay null until their setters are called, and the getters return null until then.
	 */
	String requestURL = null;
	String remoteAddress = null;
	
	private Vector paramDescs;

	public JRServerInfo(Properties propsTask){
		this.propsTask = (propsTask == null) ? new Properties() : propsTask;
	}

	public void setRequestURL(String requestURL){
		this.requestURL = requestURL;
	}
	
	public void setRemoteAddr(String remoteAddress){
		this.remoteAddress = remoteAddress;
	}
	
	public Properties getTaskProperties() {
		return propsTask;
	}

	/**
	 * Returns the same object as getTaskProperties, so edits made through either are seen by both.
	 */
	public Properties getScheduleProperties() {
		return propsTask;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.api.ServerInfo#getRequestURL()
	 */
	public String getRequestURL() throws RptServerException {
		return requestURL; 
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ServerInfo#getRemoteAddress()
	 */
	public String getRemoteAddress() throws RptServerException {
		return remoteAddress;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.api.ServerInfo#getUserGroups(java.lang.String)
	 */
	public Vector getUserGroups(String userName) throws RptServerException {
		// Role names from all realms are merged without duplicates, in first-seen order. A
		// NoSuchUserException is logged and that realm is skipped; later realms are still queried.
		Vector groupVector = new Vector();
		Iterator it = Realm.getRealmNames();
		Vector roleNameVector = null;
		while(it.hasNext()){
			String realmName = (String)it.next();
			try {
				roleNameVector = UserDataToolkit.getSecurityService(realmName).getRolesNameByUser(userName);
			} catch (NoSuchUserException e) {
				ServiceLogger.logError(e);
				continue;
			}
			
			int iRoleAmount = roleNameVector.size();
			for(int i=0; i<iRoleAmount; i++) {
				String roleName = (String)roleNameVector.elementAt(i);
				if(!groupVector.contains(roleName)){
					groupVector.addElement(roleName);
				}
			}
		}
		return groupVector;
	}

	/**
	 * Stores the given Vector itself; passing null makes the next getParamDescs call create an
	 * empty one.
	 */
	public void setParamDescs(Vector paramDescs){
		this.paramDescs = paramDescs;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.api.ServerInfo#getParamDescs()
	 */
	public Vector getParamDescs() throws RptServerException {
		// Created on first read, so callers get a Vector. Later reads return that same instance
		// until setParamDescs replaces it.
		if(paramDescs == null) {
			paramDescs = new Vector();
		}
		return paramDescs;
	}
}
