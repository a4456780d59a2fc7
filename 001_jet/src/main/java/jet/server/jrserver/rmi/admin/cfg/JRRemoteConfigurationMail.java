/*
 * Makes a mail configuration object available to RMI clients. The constructor exports this
 * instance on the configured RMI port and keeps the ConfigurationMail passed in. Every method
 * forwards to that object and returns its result unchanged. No checks or conversions are added
 * here, so any limits on mail size, page count or the split value are enforced, if at all, by the
 * delegate.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationMail;

public class JRRemoteConfigurationMail extends UnicastRemoteObject
		implements RemoteConfigurationMail {

	private static final long serialVersionUID = 7078236091491999271L;
	/**
	 * The only state held here; every getter and setter reads or writes through it.
	 */
	private ConfigurationMail delegate;
	
	public JRRemoteConfigurationMail(ConfigurationMail mail)throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate=mail;
	}

	public boolean getAuthentication() {
		return this.delegate.getAuthentication();
	}

	public int getDefaultMailFormat() {
		return this.delegate.getDefaultMailFormat();
	}

	public boolean getEnableCompress() {
		return this.delegate.getEnableCompress();
	}

	public String getMailBox() {
		return this.delegate.getMailBox();
	}

	/**
	 * Over RMI the Vector of formats reaches the client as a serialized copy. A format is chosen
	 * separately, by an int passed to setMailFormat.
	 */
	public Vector getMailFormats() {
		return this.delegate.getMailFormats();
	}


	public int getMailPort() {
		return this.delegate.getMailPort();
	}

	public String getMailServer() {
		return this.delegate.getMailServer();
	}

	public int getMaxMailSize() {
		return this.delegate.getMaxMailSize();
	}

	public void setAuthentication(boolean authentication) {
		this.delegate.setAuthentication(authentication);

	}

	public void setEnableCompress(boolean compress) {
		this.delegate.setEnableCompress(compress);

	}

	public void setMailBox(String mailBox) {
		this.delegate.setMailBox(mailBox);

	}

	public void setMailFormat(int format) {
		this.delegate.setMailFormat(format);

	}

	public void setMailPort(int port) {
		this.delegate.setMailPort(port);

	}

	public void setMailServer(String server) {
		this.delegate.setMailServer(server);

	}

	public void setMaxMailSize(int size) {
		this.delegate.setMaxMailSize(size);

	}

	@Override
	public void setMaxMailPage(int pages) throws RemoteException {
		this.delegate.setMaxMailPage(pages);
	}

	@Override
	public int getMaxMailPage() throws RemoteException {
		return this.delegate.getMaxMailPage();
	}

	@Override
	public void setSplitBy(int row2page) throws RemoteException {
		this.delegate.setSplitBy(row2page);
	}

	@Override
	public int getSplitBy() throws RemoteException {
		return this.delegate.getSplitBy();
	}


}
