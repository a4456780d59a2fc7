package jet.server.schedule.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.custom.ftp.FTPHandler;
import jet.server.log.ServiceLogger;

/**
 * Builds the site settings and the handler of an FTP export, and sends result files with it.
 */
public class FTPUtils {

	/** SFTP and SCP sites (jrs.ftpProt 1 and 2) get their SSH settings too. */
	public static FTPConnectionInfo getFTPConnectionInfo( Hashtable ht ) {
		int proto = CSUtil.parseInt( (String)ht.get( "jrs.ftpProt" ), 0 );
		return proto == 1 || proto == 2 ? new SFTPConnectionInfo( ht ) : new FTPConnectionInfo( ht );
	}

	/** A remote path with '/' as its only separator, no doubled separators and no blanks around it. */
	public static String getValidFTPPath( String path ) {
		if ( path == null )
			return null;
		String p = path.trim().replace( '\\', '/' );
		while ( p.indexOf( "//" ) >= 0 )
			p = p.replaceAll( "//", "/" );
		return p;
	}

	/**
	 * Sends the files (names in localDir) to every site of exp, into the site's remote folder.
	 * A site that refuses the login ends in FTPHandlerException 600046.
	 * @return false when a site did not store a file
	 */
	public static boolean export( FTPExporter exp, String localDir, String[] files ) throws IOException {
		boolean ok = true;
		Properties opts = CSUtil.parseQuery( exp.toRawString() );
		for ( int i = 0; i < exp.getSiteNumber(); i++ ) {
			FTPConnectionInfo ci = exp.getConnInfo( i );
			FTPHandler h = createHandler( exp.getHandlerClass(), ci, opts );
			if ( ci.getPort() > 0 )
				h.connect( ci.getHost(), ci.getPort() );
			else
				h.connect( ci.getHost() );
			boolean in = false;
			try {
				in = ci.getAccount() == null || ci.getAccount().length() == 0
						? h.login( ci.getUsername(), ci.getPassword() )
						: h.login( ci.getUsername(), ci.getPassword(), ci.getAccount() );
				if ( !in )
					throw new FTPHandlerException( 600046, new String[] { ci.getUsername(), ci.getHost() } );
				String dir = exp.getRemotePath( i );
				for ( int j = 0; j < files.length; j++ ) {
					String remote = dir == null || dir.trim().length() == 0 ? files[j] : getValidFTPPath( dir + "/" + files[j] );
					ok &= h.uploadFile( localDir, files[j], remote );
				}
			} finally {
				try {
					if ( in )
						h.logout();
				} catch ( Exception e ) {
					ServiceLogger.logError( e, 3 );
				}
				try {
					h.disconnect();
				} catch ( Exception e ) {
					ServiceLogger.logError( e, 3 );
				}
			}
		}
		return ok;
	}

	/**
	 * The class jrs.ftpHdlCls names, else the built-in handler of the site's protocol: FTP, SFTP,
	 * SCP, FTPS (implicit when jrs.ftpsConType is 1; jrs.ftpsSecProt the TLS/SSL protocol,
	 * jrs.ftpsEnNoSec the fall-back to plain FTP, jrs.ftpsTransMode 1 active data connections,
	 * jrs.ftpsKS* and jrs.ftpsTS* the key and trust stores).
	 */
	static FTPHandler createHandler( String cls, FTPConnectionInfo ci, Properties opts ) {
		if ( cls != null && cls.trim().length() > 0 ) {
			try {
				return (FTPHandler)Class.forName( cls.trim() ).newInstance();
			} catch ( ClassNotFoundException e ) {
				throw new FTPHandlerException( 600042, new String[] { cls } );
			} catch ( Exception e ) {
				throw new FTPHandlerException( e );
			}
		}
		switch ( ci.getProto() ) {
		case 0:
			return new StandardFTPHandler();
		case 1:
		case 2:
			SCPHandler ssh = ci.getProto() == 1 ? new SFTPHandler() : new SCPHandler();
			setSSHConfig( ssh, ci instanceof SFTPConnectionInfo ? (SFTPConnectionInfo)ci : new SFTPConnectionInfo() );
			return ssh;
		default:
			String prot = opts.getProperty( "jrs.ftpsSecProt" );
			if ( prot != null && prot.trim().length() == 0 )
				prot = null;
			ExplicitFTPSHandler ftps = CSUtil.parseInt( opts.getProperty( "jrs.ftpsConType" ), 0 ) == 1
					? new ImplicitFTPSHandler( prot ) : new ExplicitFTPSHandler( prot );
			ftps.setAbleToFallbackFTP( CSUtil.getBoolean( opts.getProperty( "jrs.ftpsEnNoSec" ), true ) );
			ftps.setUsePssvMode( CSUtil.parseInt( opts.getProperty( "jrs.ftpsTransMode" ), 0 ) != 1 );
			try {
				Object[] km = managers( opts, false ), tm = managers( opts, true );
				if ( km != null )
					ftps.setKeyManager( (KeyManager)km[0] );
				if ( tm != null )
					ftps.setTrustManager( (TrustManager)tm[0] );
			} catch ( Exception e ) {
				throw new FTPHandlerException( e );
			}
			return ftps;
		}
	}

	/**
	 * The key (trust: the trust) managers of the store the site's jrs.ftpsKS* (jrs.ftpsTS*) keys
	 * name, a key the site leaves empty taking the server's FTPS settings; null when no store file
	 * is named.
	 */
	private static Object[] managers( Properties opts, boolean trust ) throws Exception {
		Properties svr = ServerEnv.getFTPSSettings();
		String site = trust ? "jrs.ftpsTS" : "jrs.ftpsKS", server = trust ? "ftps.truststore." : "ftps.keystore.";
		String file = value( opts.getProperty( site + "File" ), svr.getProperty( server + "file" ) );
		if ( file == null )
			return null;
		String psd = value( opts.getProperty( site + "Psd" ), svr.getProperty( server + "password" ) );
		String alg = value( opts.getProperty( trust ? "jrs.ftpsTMAlg" : "jrs.ftpsKMAlg" ),
				svr.getProperty( trust ? "ftps.trustmanager.algorithm" : "ftps.keymanager.algorithm" ) );
		KeyStore ks = KeyStore.getInstance( value( value( opts.getProperty( site + "Type" ), svr.getProperty( server + "type" ) ),
				KeyStore.getDefaultType() ) );
		try ( InputStream in = new FileInputStream( file ) ) {
			ks.load( in, psd == null ? null : psd.toCharArray() );
		}
		if ( trust ) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance( alg == null ? TrustManagerFactory.getDefaultAlgorithm() : alg );
			tmf.init( ks );
			return tmf.getTrustManagers();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( alg == null ? KeyManagerFactory.getDefaultAlgorithm() : alg );
		kmf.init( ks, psd == null ? null : psd.toCharArray() );
		return kmf.getKeyManagers();
	}

	/**
	 * The site's SSH settings (jrs.sftp*); a setting the site leaves empty takes the server's
	 * (ssh.* in server.properties, where ssh.nostricthkchecking says the opposite of
	 * StrictHostKeyChecking).
	 */
	private static void setSSHConfig( SCPHandler h, SFTPConnectionInfo ci ) {
		Properties svr = null;
		try {
			svr = ServerEnv.getServerProps();
		} catch ( Exception e ) {
			ServiceLogger.logError( e, 3 );
		}
		if ( svr == null )
			svr = new Properties();
		String noStrict = svr.getProperty( "ssh.nostricthkchecking", "" ).trim();
		h.setKnownHosts( value( ci.getKnownHosts(), svr.getProperty( "ssh.knownhosts.file" ) ) );
		Hashtable cfg = new Hashtable();
		String[] keys = { "StrictHostKeyChecking", "server_host_key", "kex", "cipher.s2c", "cipher.c2s", "mac.s2c",
				"mac.c2s", "compression.s2c", "compression.c2s", "lang.s2c", "lang.c2s" };
		String[] values = { ci.getStrictHKChecking(), ci.getHkAlgs(), ci.getKexAlgs(), ci.getS2cCipherAlgs(),
				ci.getC2sCipherAlgs(), ci.getS2cMacAlgs(), ci.getC2sMacAlgs(), ci.getS2cCmpAlgs(), ci.getC2sCmpAlgs(),
				ci.getS2cLang(), ci.getC2sLang() };
		String[] server = { null, "ssh.hk.algorithms", "ssh.kex.algorithms", "ssh.s2c.cipher.algorithms",
				"ssh.c2s.cipher.algorithms", "ssh.s2c.mac.algorithms", "ssh.c2s.mac.algorithms",
				"ssh.s2c.compression.algorithms", "ssh.c2s.compression.algorithms", "ssh.s2c.language", "ssh.c2s.language" };
		for ( int i = 0; i < keys.length; i++ ) {
			String def = i > 0 ? svr.getProperty( server[i] ) : noStrict.length() == 0 ? null : CSUtil.getBoolean( noStrict, true ) ? "no" : "yes";
			String v = value( values[i], def );
			if ( v != null )
				cfg.put( keys[i], v );
		}
		h.setConnectionConfigs( cfg );
	}

	/** The trimmed value, else the trimmed default; null when both are empty. */
	private static String value( String v, String def ) {
		if ( v != null && v.trim().length() > 0 )
			return v.trim();
		return def != null && def.trim().length() > 0 ? def.trim() : null;
	}
}
