package jet.server.jrserver.http;

/**
 * The credentials of one Authorization header: user and password (Basic) or the digest answer.
 */
class AuthInfo {
	String userName = null;
	String password = null;
	MD5Info md5Info = null;

	AuthInfo() {}
}
