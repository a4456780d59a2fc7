package jet.server.jrrmisvr.http;

import java.io.Serializable;

/**
 * The digest challenge of a login (AuthInfo holds it); the client side answers only Basic logins.
 */
class MD5Info implements Serializable {
	private static final long serialVersionUID = 1L;
}
