/*
 * Opens FTP connections over explicit TLS or SSL by building a Commons Net FTPSClient through
 * reflection and storing it as the parent's proxy, so the inherited invoke and invokeTo calls
 * reach it by method name. Each connect call first runs initFTPClient, which picks the protocol
 * and applies any key and trust managers. It then checks for a 2xx reply and sends PBSZ and PROT.
 * On any failure in that sequence the handler disconnects and, unless fallback is turned off,
 * rebuilds a plain client through the parent and connects again. Passive mode is applied at login,
 * so login must follow connect.
 */
package jet.server.schedule.ftp;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

import jet.server.api.custom.ftp.FTPHandler;
import jet.server.log.ServiceLogger;

/**
 * FTP Handler for the explicit "FTPS" protocol. The Commons Net
 * org.apache.commons.net.ftp.FTPSClient is driven through reflection.
 */
public class ExplicitFTPSHandler extends StandardFTPHandler {
	
	private boolean ableToFallbackFTP = true;
	private boolean usePssvMode = true;
	private KeyManager keyManager;
	private TrustManager trustManager;
	
	/**
	 * Security protocol passed to the FTPSClient constructor. A null value lets initFTPClient try
	 * TLS and then SSL. After a successful init it holds the protocol that worked, so a later init
	 * treats it as given.
	 */
	protected String protocol;
	
	public ExplicitFTPSHandler(){
		// The scheme comes from slot 3 of FTPHandler.SCHEMES, the same table FTPConnectionInfo and
		// FTPExporter use to map protocol numbers to names.
		this.scheme = FTPHandler.SCHEMES[3]; //FTPS
	}
	
	public ExplicitFTPSHandler(String protocol){
		this();
		this.protocol = protocol;
	}
	
	//---------------------------
	// Methods that override the
	// ones in the parent class
	//---------------------------

	protected void initFTPClient() {
		// given records whether the caller chose the protocol; only an unchosen protocol may fall
		// back from TLS to SSL.
		boolean given = true;
	    
		if (protocol == null){
			protocol = "TLS";
			given = false;
		}
		
		Constructor cons = null;
		try{
			proxyCls = Class.forName("org.apache.commons.net.ftp.FTPSClient");
			// Looking up the one-String constructor also fills the cached stringClass on first
			// use. FTPHandlerException must be unchecked, since this method declares no exception.
			cons = proxyCls.getConstructor(stringClass==null ? stringClass=loadClass("java.lang.String") : stringClass);
		}catch (ClassNotFoundException e){
			throw new FTPHandlerException(600042, 
					new String[] {"org.apache.commons.net.ftp.FTPSClient"});
		}catch (Exception e){
			throw new FTPHandlerException( e.getCause());
		}
		
		Object o = null;
	    // The loop runs at most twice. Example: with protocol null, TLS fails and protocol becomes
	    // SSL; if SSL fails too, given is false and the protocol is no longer TLS, so error 600044
	    // is thrown.
	    while ( true ){
	    	try{
	    		o = createClient(cons, protocol);
	    		break;
	    	}catch (NoSuchAlgorithmException e){
	    		// Without an explicit protocol, TLS falls back to SSL
	    		if (given == false && protocol.equals("TLS")){
	    			protocol = "SSL";
	    			continue;
	    		}else if (given){
	    			throw new FTPHandlerException( 600043, new String[] {protocol});
	    		}else{
	    			throw new FTPHandlerException( 600044);
	    		}
	    	}
	    }
	    
	    proxy = o;
	    
		// The AUTH value sent is the same protocol name the loop settled on.
		invokeTo("setAuthValue", 
						  new Class[] {stringClass==null ? stringClass=loadClass("java.lang.String") : stringClass}, 
						  new String[] {protocol});
		// Managers are applied only here, so setKeyManager and setTrustManager must be called
		// before connect to take effect.
		if (getKeyManager() != null){
			invokeTo("setKeyManager", 
								  new Class[] {keyManagerClass==null ? keyManagerClass=loadClass("javax.net.ssl.KeyManager") : keyManagerClass }, 
								  new KeyManager[] {getKeyManager()});
		}
		if (getTrustManager() != null){
			invokeTo("setTrustManager", 
								  new Class[] {trustManagerClass==null ? trustManagerClass=loadClass("javax.net.ssl.TrustManager") : trustManagerClass}, 
								  new TrustManager[] {getTrustManager()});
		}
	}

	/**
	 * Constructor.newInstance wraps an exception thrown by the constructor in an
	 * InvocationTargetException, so the cause is unwrapped to tell an unsupported protocol apart
	 * from other failures.
	 */
	private Object createClient(Constructor cons, String protocol) throws NoSuchAlgorithmException{
		try{
			return cons.newInstance(new Object[]{ protocol });
		}catch ( Exception e){
			Throwable cause = e.getCause();
			if (cause instanceof NoSuchAlgorithmException){
				throw (NoSuchAlgorithmException)cause;
			}else{
				throw new FTPHandlerException( cause );
			}
		}
	}
    
	/**
	 * Whether to fallback to plain FTP if the FTPS connection cannot be established.
	 * <p><em>Default is <b>TRUE</b>.</em> </p>
	 * @param ableToFallbackFTP
	 */
	public void setAbleToFallbackFTP(boolean ableToFallbackFTP){
		this.ableToFallbackFTP = ableToFallbackFTP;
	}
	
	public boolean getAbleToFallbackFTP(){
		return ableToFallbackFTP;
	}
	
	/**
	 * Whether to use passive mode PASV (instead of active mode PORT) for data transfers.
	 * <p><em>Default is <b>TRUE</b>.</em></p>
	 * @param usePssvMode
	 */
	public void setUsePssvMode(boolean usePssvMode){
		this.usePssvMode = usePssvMode;
	}
	
	public boolean isUsePssvMode(){
		return usePssvMode;
	}
	
	/**
	 * Called from both login methods, after connect has created the client.
	 */
	private void applyPassiveMode(){
		if ( usePssvMode ){
			invokeTo("enterLocalPassiveMode", new Class[]{}, new Object[]{});
		}
	}
	
	
	public KeyManager getKeyManager() {
		return keyManager;
	}

	public void setKeyManager(KeyManager keyManager) {
		this.keyManager = keyManager;
	}

	public TrustManager getTrustManager() {
		return trustManager;
	}

	public void setTrustManager(TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	/**
	 * Example of the reply check: 220 passes, while 421 or a 1xx reply throws 600045, which with
	 * fallback on leads to a plain FTP connection.
	 */
	public void connect(String host) throws IOException {
		int reply = 0;
		try{
			initFTPClient();
			invokeTo("connect", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass}, new String[]{host});
			reply = ((Integer)invoke("getReplyCode", new Class[]{},new Object[]{} )).intValue();
			if ( reply < 200 || reply >= 300){ //otherwise it must be 2xx
				throw new FTPHandlerException( 600045 );
			}
			
			// PBSZ 0 and PROT P ask the server to protect the data channel as well as the control
			// channel; both run only after a 2xx reply.
			invokeTo("execPBSZ", new Class[]{long.class}, new Long[]{ new Long(0)});
			invokeTo("execPROT", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass}, new String[]{ "P"});
			
		}catch ( Exception e){
			// Disconnecting before either rethrowing or reconnecting keeps the failed secure
			// connection from lingering; its own errors are dropped so the original failure is the
			// one reported.
			try{ disconnect(); }catch (Exception ignored){} //close stray sockets
			// Without fallback, FTPHandlerException and IOException are rethrown unchanged and
			// anything else becomes an IOException carrying its message.
			if (!getAbleToFallbackFTP()){
				if (e instanceof FTPHandlerException){
					throw (FTPHandlerException)e;
				}else if(e instanceof IOException){
					throw (IOException)e;
				}else{
					throw new IOException( e.getMessage() );
				}
			}else{
				if(ServiceLogger.isLoggable(2, 3))
					ServiceLogger.logError(2600243, 3);
				// The fallback replaces the client with the parent's plain one and connects again.
				// This second connect has no reply-code check, and its errors reach the caller.
				super.initFTPClient();
				invokeTo("connect", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass}, new String[]{host});
			}
		}
	}
	
	/**
	 * Same sequence as connect(String), with the port passed as an Integer to the two-argument
	 * connect.
	 */
	public void connect(String host, int port) throws IOException {
		int reply = 0;
		try{
			initFTPClient();
			invokeTo("connect", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass, int.class}, new Object[]{host, new Integer(port)});
			reply = ((Integer)invoke("getReplyCode", new Class[]{},new Object[]{} )).intValue();
			if ( reply < 200 || reply >= 300){ //otherwise it must be 2xx
				throw new FTPHandlerException( 600045 );
			}
			
			invokeTo("execPBSZ", new Class[]{long.class}, new Long[]{ new Long(0)});
			invokeTo("execPROT", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass}, new String[]{ "P"});
			
		}catch ( Exception e){
			try{ disconnect(); }catch (Exception ignored){} //close stray sockets
			if (!getAbleToFallbackFTP()){
				if (e instanceof FTPHandlerException){
					throw (FTPHandlerException)e;
				}else if(e instanceof IOException){
					throw (IOException)e;
				}else{
					throw new IOException( e.getMessage() );
				}
			}else{
				if(ServiceLogger.isLoggable(2, 3))
					ServiceLogger.logError(2600243, 3);
				super.initFTPClient();
				invokeTo("connect", new Class[]{stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass, int.class}, new Object[]{host, new Integer(port)});
			}
		}
	}
	
	
	/**
	 * The result is the client's Boolean login return value, unboxed.
	 */
	public boolean login(String username, String password) throws IOException {
		applyPassiveMode();
		return ((Boolean)invoke( "login", 
					  new Class[]{ stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass, 
					  stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass},
					  new String[]{ username, password })).booleanValue();
	}
	
	public boolean login(String username, String password, String account)
			throws IOException {
		applyPassiveMode();
		return ((Boolean)invoke( "login", new Class[]{ stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass, 
					  stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass, stringClass== null ? stringClass=loadClass("java.lang.String") : stringClass},
					  new String[]{ username, password, account })).booleanValue();
	}
	 
	//The following are cached class objects that are likely to be hit multiple times,
    //so caching them avoids calling Class.forName(...) each time.
	static Class stringClass;
	static Class keyManagerClass;
	static Class trustManagerClass;

	/**
	 * Fills the static class caches on first use. A missing class becomes NoClassDefFoundError,
	 * which is unchecked, so callers need no catch.
	 */
	static Class loadClass(String classname){
		try{
			return Class.forName( classname );
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError( ex.getMessage());
		}
	}
}
