package jet.server.intf.security;

/**
 * A separate type from java.util.Comparator, so the two are not interchangeable.
 */
public interface Comparator
{
	/** 
	 * Compares two objects for order. 
	 */
	int compare(Object o1, Object o2);

	/** 
	 * Compares this <code>Comparator</code> to the specified object.
	 */
	boolean equals(Object obj);
}
