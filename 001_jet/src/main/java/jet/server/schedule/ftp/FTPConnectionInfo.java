/*
 * Holds one remote site's host, port, credentials, label and protocol number, read from jrs.ftp*
 * keys of a table or set one field at a time. For display it passes the joined credentials through
 * ServerUtil.encode and maps the protocol number to a scheme name from FTPHandler.SCHEMES.
 */
package jet.server.schedule.ftp;

import java.util.Hashtable;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.api.custom.ftp.FTPHandler;
import jet.server.util.ServerUtil;

/**
 * This class is for encapsulation of site info
 * used for FTP connection. 
 */
public class FTPConnectionInfo 
{
	
	//Holding of site info
	private String host;
	private int	port;
	private String username;
	private String password;
	private String account;
	private String label;
	private int	proto;

	//Default port
	public static final int FTP_PORT = 21;
	
	//Constructors
	public FTPConnectionInfo () {
	}
	
	public FTPConnectionInfo (Hashtable ht) {
		initFromHt(ht);
	}
	
	//Init from hashtable
	public void initFromHt(Hashtable ht) {
		if (ht == null)
			return;
		
		host = (String) ht.get("jrs.ftpHost");
		// CSUtil.parseInt is given FTP_PORT as the port's default value, and 0, the first scheme,
		// as the protocol's default.
		port = CSUtil.parseInt((String) ht.get("jrs.ftpPort"), FTP_PORT);
		username = (String) ht.get("jrs.ftpUn");
		password = (String) ht.get("jrs.ftpPsd");
		account = (String) ht.get("jrs.ftpAcct");
		label = (String) ht.get("jrs.ftpLbl");
		proto = CSUtil.parseInt((String) ht.get("jrs.ftpProt"), 0);
	}
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer(super.toString());

		stringBuffer.append("\r\n\t").append(JSvrResource.getMessage("FTP_CONNECTION_HOST")).append("=").append(host);
		stringBuffer.append("\r\n\t").append(JSvrResource.getMessage("FTP_CONNECTION_PORT")).append("=").append(port);
		stringBuffer.append("\r\n\t").append(JSvrResource.getMessage("FTP_CONNECTION_ACCT")).append("=").append(ServerUtil.encode(credentials()));
		stringBuffer.append("\r\n\t").append(JSvrResource.getMessage("FTP_CONNECTION_LBL")).append("=").append(label);
		stringBuffer.append("\r\n\t").append(JSvrResource.getMessage("FTP_CONNECTION_PROTO")).append("=").append(proto).append(",");
		// Numbers below 0, or at or past the last index, all show the last scheme name. Example:
		// proto -1 prints the last entry, while proto 0 prints SCHEMES[0].
		if (proto <0 || proto >= FTPHandler.SCHEMES.length -1)
			stringBuffer.append(FTPHandler.SCHEMES[FTPHandler.SCHEMES.length -1]);
		else
			stringBuffer.append(FTPHandler.SCHEMES[proto]);
		
		return stringBuffer.toString();
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return this.port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getProto() {
		return proto;
	}
	
	public void setProto(int proto){
		this.proto = proto;
	}
	
	/**
	 * Uses the same range rule as toString, so any out-of-range number yields the last scheme
	 * name.
	 */
	public String getProtoString(){
		if (proto < 0 || proto >= FTPHandler.SCHEMES.length-1)
			return FTPHandler.SCHEMES[FTPHandler.SCHEMES.length -1];
		else
			return FTPHandler.SCHEMES[proto];
	}
	
	/**
	 * Builds user, user:password or user:password:account, skipping null parts. With a null or
	 * empty username it returns an empty string even if a password is set. Example: username a,
	 * password null and account x give a:x.
	 */
	private String credentials(){
		StringBuffer sb = new StringBuffer();
		if (username != null && username.length()>0){
			sb.append( username );
			if (password != null)
				sb.append(":").append(password);
			if (account != null)
				sb.append(":").append(account);
		}
		return sb.toString();
	}
}
