/*
 * Forwards cluster administration calls from RMI clients to a wrapped ClusterAdminService. These
 * cover predefined servers, mail settings, feature switches, cluster weights, test reports and
 * stopping servers or clusters. Every method passes its arguments to the delegate and returns its
 * result unchanged, adding no caching, locking or checks. The object is exported on the fixed RMI
 * port setting, with 0 as the parseInt fallback. A null delegate would fail on the first call
 * rather than at construction.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ClusterAdminService;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.Member;
import jet.server.api.rmi.admin.RemoteClusterAdminService;

public class JRRemoteClusterAdminService extends UnicastRemoteObject implements RemoteClusterAdminService {

	private static final long serialVersionUID = -3109369696234811434L;
	
	private ClusterAdminService delegate;
	
	public JRRemoteClusterAdminService(ClusterAdminService delegate) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	/**
	 * The methods here declare no RemoteException, which Java allows because an implementation may
	 * declare fewer checked exceptions than its interface. Transport failures still reach clients
	 * through the RMI stub. ClusterException from the delegate is passed back as is.
	 */
	public String addPredefinedServer(String server, String realm, String host, String user) throws ClusterException {
		return delegate.addPredefinedServer(server, realm, host, user);
	}

	/**
	 * This differs from the overload above only by maxUsers, which is forwarded to the matching
	 * delegate overload.
	 */
	public String addPredefinedServer(String server, String realm, String host, int maxUsers, String user)
			throws ClusterException {
		return delegate.addPredefinedServer(server, realm, host, maxUsers, user);
	}

	public boolean canEditPredefinedServers() {
		return delegate.canEditPredefinedServers();
	}

	public int getDefaultMailFormat() {
		return delegate.getDefaultMailFormat();
	}

	public String getActiveRealm() {
		return delegate.getActiveRealm();
	}

	public Vector getMailFormats() {
		return delegate.getMailFormats();
	}

	public String getMailBox() {
		return delegate.getMailBox();
	}

	public int getMailPort() {
		return delegate.getMailPort();
	}

	public String getMailServer() {
		return delegate.getMailServer();
	}

	public String getNotifyServerDownAddress() {
		return delegate.getNotifyServerDownAddress();
	}

	public Member[] getPredefinedServers() {
		return delegate.getPredefinedServers();
	}

	public boolean isEnableCompress() {
		return delegate.isEnableCompress();
	}

	public boolean isEnableJSP() {
		return delegate.isEnableJSP();
	}

	public boolean isEnableNotifyServerDown() {
		return delegate.isEnableNotifyServerDown();
	}

	public boolean isEnablePublishTempToVersion() {
		return delegate.isEnablePublishTempToVersion();
	}

	public boolean isNeedSecurity() {
		return delegate.isNeedSecurity();
	}

	/**
	 * IOException from loading the weights reaches the remote caller unchanged.
	 */
	public Properties loadClusterWeights() throws IOException {
		return delegate.loadClusterWeights();
	}

	public String removePredefinedServer(String server, String realm) throws ClusterException {
		return delegate.removePredefinedServer(server, realm);
	}

	/**
	 * Returns the delegate's long result for the named report run with the given properties.
	 */
	public long runTestReport(String reportName, Properties reader) throws ClusterException {
		return delegate.runTestReport(reportName, reader);
	}

	public void saveClusterWeights(Properties weight) {
		delegate.saveClusterWeights(weight);
	}

	public void setActiveRealm(String server, String realm) {
		delegate.setActiveRealm(server, realm);
	}

	/**
	 * Most setters pass a user argument through to the delegate alongside the value. The
	 * notify-server-down setters are the exception and take no user.
	 */
	public void setDefaultMailFormat(int defaultFormat, String user) {
		delegate.setDefaultMailFormat(defaultFormat, user);
	}

	public void setEnableCompress(boolean value, String user) {
		delegate.setEnableCompress(value, user);
	}

	public void setEnableJSP(boolean value, String user) {
		delegate.setEnableJSP(value, user);
	}

	public void setEnableNotifyServerDown(boolean value) {
		delegate.setEnableNotifyServerDown(value);
	}

	public void setEnablePublishTempToVersion(boolean value, String user) {
		delegate.setEnablePublishTempToVersion(value, user);
	}

	public void setMailBox(String value, String user) {
		delegate.setMailBox(value, user);
	}

	public void setMailPort(int port, String user) {
		delegate.setMailPort(port, user);
	}

	public void setMailServer(String value, String user) {
		delegate.setMailServer(value, user);
	}

	public void setNeedSecurity(boolean value, String user) {
		delegate.setNeedSecurity(value, user);
	}

	public void setNotifyServerDownAddress(String value) {
		delegate.setNotifyServerDownAddress(value);
	}

	/**
	 * The String the delegate returns from the stop request is returned to the caller as is.
	 */
	public String stopCluster(String clusterName) throws ClusterException {
		return delegate.stopCluster(clusterName);
	}

	public String stopServer(String realm, String server) throws ClusterException {
		return delegate.stopServer(realm, server);
	}

}
