/*
 * Drives the client by method name. connect builds a fresh client, applies the stored timeouts,
 * connects, checks for a 2xx reply and turns on passive mode. Every other call forwards to that
 * client, so connect must come first. Before it, proxyCls is null and invoke ends in
 * FTPHandlerException. Uploads and downloads set binary file type before the transfer. Subclasses
 * reuse proxy, proxyCls, scheme and invoke for their own clients.
 */
package jet.server.schedule.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import jet.server.api.custom.ftp.FTPHandler;

/**
 * FTP handler for plain FTP. The Commons Net org.apache.commons.net.ftp.FTPClient (or, in the
 * subclasses, another client held in proxy) is driven through reflection.
 */
public class StandardFTPHandler implements FTPHandler {

	/**
	 * Null until the first connect, so disconnect does nothing before then.
	 */
	protected Object proxy;
	protected Class proxyCls;
	protected String scheme;

	/**
	 * -1 means unset, so the client keeps its own default for that timeout.
	 */
	private int connectTimeout = -1;
	private int readTimeout = -1;

	public StandardFTPHandler() {
		this.scheme = FTPHandler.SCHEMES[0];
	}

	protected void initFTPClient() {
		try {
			// The class is loaded by name, so the library is needed only when a connection is
			// made.
			proxyCls = Class.forName( "org.apache.commons.net.ftp.FTPClient" );
			proxy = proxyCls.newInstance();
		} catch ( ClassNotFoundException e ) {
			// 600042 is the same error as an unknown handler class in FTPUtils.createHandler.
			throw new FTPHandlerException( 600042, new String[] { "org.apache.commons.net.ftp.FTPClient" } );
		} catch ( Exception e ) {
			throw new FTPHandlerException( e );
		}
	}

	/** Calls the client's method; what it throws comes out as it is, checked causes other than IOException wrapped. */
	protected Object invoke( String name, Class[] types, Object[] args ) throws IOException {
		try {
			// getMethod matches public methods on exact parameter types, so int.class must match a
			// primitive int parameter of the client.
			return proxyCls.getMethod( name, types ).invoke( proxy, args );
		} catch ( InvocationTargetException e ) {
			Throwable t = e.getCause();
			// The cause is unwrapped so callers see the client's own IOException or unchecked
			// exception, not the reflection wrapper.
			if ( t instanceof IOException )
				throw (IOException)t;
			if ( t instanceof RuntimeException )
				throw (RuntimeException)t;
			if ( t instanceof Error )
				throw (Error)t;
			throw new FTPHandlerException( t );
		} catch ( Exception e ) {
			throw new FTPHandlerException( e );
		}
	}

	/** As invoke, with an IOException wrapped too. */
	protected Object invokeTo( String name, Class[] types, Object[] args ) {
		try {
			return invoke( name, types, args );
		} catch ( IOException e ) {
			throw new FTPHandlerException( e );
		}
	}

	public void connect( String host ) throws IOException {
		// 21 is the standard FTP control port.
		connect( host, 21 );
	}

	public void connect( String host, int port ) throws IOException {
		// Each connect replaces the client; a previous client is not disconnected here.
		initFTPClient();
		if ( connectTimeout >= 0 )
			invokeTo( "setConnectTimeout", new Class[] { int.class }, new Object[] { new Integer( connectTimeout ) } );
		if ( readTimeout >= 0 )
			invokeTo( "setDefaultTimeout", new Class[] { int.class }, new Object[] { new Integer( readTimeout ) } );
		// invoke, not invokeTo, so a network failure reaches the caller as IOException.
		invoke( "connect", new Class[] { String.class, int.class }, new Object[] { host, new Integer( port ) } );
		int reply = ((Integer)invoke( "getReplyCode", new Class[0], new Object[0] )).intValue();
		// Only positive completion replies pass. Example: 220 continues; 421 disconnects and
		// raises 600045.
		if ( reply < 200 || reply >= 300 ) {
			disconnect();
			throw new FTPHandlerException( 600045 );
		}
		// Data transfers then use passive mode, the client opening the data connections.
		invokeTo( "enterLocalPassiveMode", new Class[0], new Object[0] );
	}

	public boolean login( String username, String password ) throws IOException {
		return ((Boolean)invoke( "login", new Class[] { String.class, String.class }, new Object[] { username, password } )).booleanValue();
	}

	public boolean login( String username, String password, String account ) throws IOException {
		return ((Boolean)invoke( "login", new Class[] { String.class, String.class, String.class },
				new Object[] { username, password, account } )).booleanValue();
	}

	public boolean logout() throws IOException {
		return ((Boolean)invoke( "logout", new Class[0], new Object[0] )).booleanValue();
	}

	public void disconnect() throws IOException {
		if ( proxy != null )
			invoke( "disconnect", new Class[0], new Object[0] );
	}

	public boolean uploadFile( String localPath ) throws IOException {
		return uploadFile( new File( "." ).getAbsolutePath(), localPath );
	}

	public boolean uploadFile( String localBaseDir, String localPath ) throws IOException {
		return uploadFile( localBaseDir, localPath, null );
	}

	/** Sends a file in binary mode to remotePath (the file's own name when null or empty). */
	public boolean uploadFile( String localBaseDir, String localPath, String remotePath ) throws IOException {
		File f = localFile( localBaseDir, localPath );
		// Checked before any network call: 600048 for a missing file, 600049 for something that is
		// not a regular file.
		if ( !f.exists() )
			throw new FTPHandlerException( 600048, new String[] { f.getAbsolutePath() } );
		if ( !f.isFile() )
			throw new FTPHandlerException( 600049, new String[] { f.getAbsolutePath() } );
		if ( remotePath == null || remotePath.length() == 0 )
			remotePath = f.getName();
		setBinary();
		// The stream is closed in finally even when storeFile throws. A refused store returns
		// false rather than throwing.
		InputStream in = new FileInputStream( f );
		try {
			return ((Boolean)invoke( "storeFile", new Class[] { String.class, InputStream.class }, new Object[] { remotePath, in } )).booleanValue();
		} finally {
			in.close();
		}
	}

	public boolean downloadFile( String remotePath ) throws IOException {
		// Saves into the process's working directory under the last part of the remote path.
		// Example: "/rpt/a.html" becomes ./a.html.
		return downloadFile( new File( "." ).getAbsolutePath(), new File( remotePath ).getName(), remotePath );
	}

	public boolean downloadFile( String remotePath, String localPath ) throws IOException {
		// A null base directory leaves a relative localPath relative to the working directory.
		return downloadFile( null, localPath, remotePath );
	}

	public boolean downloadFile( String localBaseDir, String localPath, String remotePath ) throws IOException {
		setBinary();
		// The local file is opened, and so created or emptied, before the transfer starts.
		OutputStream out = new FileOutputStream( localFile( localBaseDir, localPath ) );
		try {
			return ((Boolean)invoke( "retrieveFile", new Class[] { String.class, OutputStream.class }, new Object[] { remotePath, out } )).booleanValue();
		} finally {
			out.close();
		}
	}

	public boolean deleteFile( String remotePath ) throws IOException {
		return ((Boolean)invoke( "deleteFile", new Class[] { String.class }, new Object[] { remotePath } )).booleanValue();
	}

	public boolean makeDirectory( String remotePath ) throws IOException {
		return ((Boolean)invoke( "makeDirectory", new Class[] { String.class }, new Object[] { remotePath } )).booleanValue();
	}

	public boolean changeDirectory( String remotePath ) throws IOException {
		return ((Boolean)invoke( "changeWorkingDirectory", new Class[] { String.class }, new Object[] { remotePath } )).booleanValue();
	}

	public boolean parentDirectory() throws IOException {
		return ((Boolean)invoke( "changeToParentDirectory", new Class[0], new Object[0] )).booleanValue();
	}

	public String getCurrentDirectory() throws IOException {
		return (String)invoke( "printWorkingDirectory", new Class[0], new Object[0] );
	}

	/** Taken at the next connect. */
	public void setReadTimeout( int readTimeout ) {
		this.readTimeout = readTimeout;
	}

	/** Taken at the next connect. */
	public void setConnectTimeout( int connectTimeout ) {
		this.connectTimeout = connectTimeout;
	}

	private void setBinary() throws IOException {
		invoke( "setFileType", new Class[] { int.class }, new Object[] { new Integer( 2 ) } ); // FTP.BINARY_FILE_TYPE
	}

	private static File localFile( String localBaseDir, String localPath ) {
		File f = new File( localPath );
		// An absolute local path ignores the base directory. Example: base "/tmp" with "a.html"
		// gives /tmp/a.html, while "/x/a.html" stays as it is.
		return f.isAbsolute() || localBaseDir == null ? f : new File( localBaseDir, localPath );
	}
}
