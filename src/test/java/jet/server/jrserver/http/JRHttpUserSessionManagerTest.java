/*
 * Tests the HTTP session manager's two login routes, a digest answer to a nonce and Basic
 * credentials from an Authorization header, and how requests renew a session's idle timeout. The
 * servlet request and session are dynamic proxies that answer only the few methods these tests
 * rely on. The tester user comes from JRRptServerTest.addTester.
 */
package jet.server.jrserver.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import jet.cs.CSUtil;
import jet.server.ServerFixture;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRRptServerTest;

public class JRHttpUserSessionManagerTest {

	public static String digest(String user, String realm, String password, String nonce, String methodUri) {
		// ha1 hashes user:realm:password, and the answer hashes ha1:nonce:H(methodUri), the shape
		// of an HTTP digest response.
		String ha1 = CSUtil.getH(user + ":" + realm + ":" + password, null);
		return CSUtil.getH(ha1 + ":" + nonce + ":" + CSUtil.getH(methodUri, null), null);
	}

	@Test
	public void digestLoginChecksTheAnswerToTheNonce() throws Exception {
		ServerFixture.check();
		String realm = JRRptServerTest.addTester();
		HttpUserSessionManager manager = HttpUtil.getHttpRptServer().getHttpUserSessionManager();
		String nonce = "n0nce", methodUri = "GET:/jrserver";
		// A wrong password, or an answer made for another nonce, gives null; only the right
		// password with the matching nonce logs in.
		assertNull(manager.loginMD5("tester", digest("tester", realm, "wrong", nonce, methodUri), "127.0.0.1", realm, nonce, methodUri, null));
		assertNull(manager.loginMD5("tester", digest("tester", realm, "secret", "other", methodUri), "127.0.0.1", realm, nonce, methodUri, null));
		UserSession session = manager.loginMD5("tester", digest("tester", realm, "secret", nonce, methodUri), "127.0.0.1", realm, nonce, methodUri, null);
		assertEquals("tester", session.getUserID());
	}

	/** The Authorization header of the Basic credentials. */
	public static String basicHeader(String user, String password) {
		// Base64 of user:password behind the Basic prefix; getBytes uses the platform's default
		// charset.
		return "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}

	/** A request carrying the Basic credentials, with a session of its own. */
	public static javax.servlet.http.HttpServletRequest basic(String user, String password) {
		// Each call gets a fresh attribute map, so the request's session starts out empty.
		return request(new java.util.HashMap(), basicHeader(user, password));
	}

	/** A request with the Authorization header (or none) whose session holds the attributes. */
	private static javax.servlet.http.HttpServletRequest request(final java.util.Map attributes, final String header) {
		// Session proxy: getAttribute, setAttribute and removeAttribute work on the given map, and
		// every other method returns null.
		final Object session = java.lang.reflect.Proxy.newProxyInstance(JRHttpUserSessionManagerTest.class.getClassLoader(),
				new Class[] { javax.servlet.http.HttpSession.class }, (proxy, m, args) -> m.getName().equals("getAttribute")
						? attributes.get(args[0]) : m.getName().equals("setAttribute") ? attributes.put(args[0], args[1])
						: m.getName().equals("removeAttribute") ? attributes.remove(args[0]) : null);
		return (javax.servlet.http.HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(JRHttpUserSessionManagerTest.class.getClassLoader(),
				new Class[] { javax.servlet.http.HttpServletRequest.class }, (proxy, m, args) -> m.getName().equals("getHeader")
						? ("Authorization".equals(args[0]) ? header : null) : m.getName().equals("getSession") ? session
						: m.getName().equals("getRemoteAddr") ? "127.0.0.1" : null);
	}

	@Test
	public void basicLoginOfARequestChecksTheServersRealm() throws Exception {
		ServerFixture.check();
		JRRptServerTest.addTester();
		HttpUserSessionManager manager = HttpUtil.getHttpRptServer().getHttpUserSessionManager();
		// checkLogin returns false for a wrong password rather than throwing.
		org.junit.Assert.assertFalse(manager.checkLogin(basic("tester", "wrong"), null, null));
		javax.servlet.http.HttpServletRequest request = basic("tester", "secret");
		org.junit.Assert.assertTrue(manager.checkLogin(request, null, null));
		// After a successful check, the manager finds the session again through the same request.
		assertEquals("tester", manager.getUserSession(request).getUserID());
	}

	/** Each authorised request renews the session: it outlives the timeout while requests come, and ends when they stop. */
	@Test
	public void activeSessionOutlivesTheTimeoutAnIdleOneDoesNot() throws Exception {
		ServerFixture.check();
		JRRptServerTest.addTester();
		HttpUserSessionManager manager = HttpUtil.getHttpRptServer().getHttpUserSessionManager();
		// The old default is kept and restored in finally, because the manager is shared with
		// other tests.
		int timeout = manager.getDefaultMaxInactiveInterval();
		// With a limit of 1000, six checks 300 ms apart span 1800 ms, longer than the limit, yet
		// each one passes; the final 1500 ms of silence then ends the session.
		manager.setDefaultMaxInactiveInterval(1000);
		try {
			java.util.Map attributes = new java.util.HashMap();
			// Logs in once with Basic credentials, and the session state lands in the shared
			// attribute map.
			org.junit.Assert.assertTrue(manager.checkLogin(request(attributes, basicHeader("tester", "secret")), null, null));
			// Uses the same attribute map but no header, so these later requests can pass only
			// through the session.
			javax.servlet.http.HttpServletRequest sessionOnly = request(attributes, null);
			for (int i = 0; i < 6; i++) {
				Thread.sleep(300);
				org.junit.Assert.assertTrue("request " + i, manager.checkLogin(sessionOnly, null, null));
			}
			Thread.sleep(1500);
			org.junit.Assert.assertFalse(manager.checkLogin(sessionOnly, null, null));
		} finally {
			manager.setDefaultMaxInactiveInterval(timeout);
		}
	}
}
