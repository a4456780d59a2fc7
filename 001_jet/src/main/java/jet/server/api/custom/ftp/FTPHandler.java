/*
 * Defines what a delivery connection must support: connecting with or without a port, logging in
 * with an optional account, uploading and downloading files, deleting files and working with
 * remote directories. It also covers logging out, disconnecting and setting read and connect
 * timeouts. Most operations return a boolean result and may throw IOException. SCHEMES lists the
 * protocol names the built-in handlers are chosen by.
 */
package jet.server.api.custom.ftp;

import java.io.IOException;

/**
 * A connection to a remote site that results are sent to. jrs.ftpHdlCls may name a class of
 * one's own that implements it; SCHEMES[jrs.ftpProt] names the protocol of the built-in ones.
 */
public interface FTPHandler {

	/**
	 * Position matters: jrs.ftpProt is an index into this array, so 0 is ftp, 1 sftp, 2 scp and 3
	 * ftps. Reordering or inserting entries changes which protocol a stored setting selects.
	 */
	public static final String[] SCHEMES = { "ftp", "sftp", "scp", "ftps" };

	public void connect( String host ) throws IOException;

	public void connect( String host, int port ) throws IOException;

	public boolean login( String username, String password ) throws IOException;

	public boolean login( String username, String password, String account ) throws IOException;

	public boolean logout() throws IOException;

	public void disconnect() throws IOException;

	public boolean uploadFile( String localPath ) throws IOException;

	/**
	 * These overloads add a local base directory and then an explicit remote path to the
	 * single-path form.
	 */
	public boolean uploadFile( String localBaseDir, String localPath ) throws IOException;

	public boolean uploadFile( String localBaseDir, String localPath, String remotePath ) throws IOException;

	public boolean downloadFile( String remotePath ) throws IOException;

	public boolean downloadFile( String remotePath, String localPath ) throws IOException;

	public boolean downloadFile( String localBaseDir, String localPath, String remotePath ) throws IOException;

	public boolean deleteFile( String remotePath ) throws IOException;

	public boolean makeDirectory( String remotePath ) throws IOException;

	public boolean changeDirectory( String remotePath ) throws IOException;

	public boolean parentDirectory() throws IOException;

	public String getCurrentDirectory() throws IOException;

	public void setReadTimeout( int readTimeout );

	public void setConnectTimeout( int connectTimeout );
}
