/*
 * Stand-in for java.security.acl.NotOwnerException, which the JDK dropped in Java 14.
 * Only what this project uses; put on the JVM with --patch-module java.base (see BUILD.md).
 */
package java.security.acl;

public class NotOwnerException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotOwnerException() {
	}
}
