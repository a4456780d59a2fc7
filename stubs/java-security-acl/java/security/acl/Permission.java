/*
 * Stand-in for java.security.acl.Permission, which the JDK dropped in Java 14.
 * Only what this project uses; put on the JVM with --patch-module java.base (see BUILD.md).
 */
package java.security.acl;

public interface Permission {
	boolean equals(Object another);

	String toString();
}
