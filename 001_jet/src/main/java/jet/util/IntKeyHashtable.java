/*
 * Wraps a Hashtable whose int keys are boxed to Integer; each method is synchronized on this
 * object, and elements returns a new Vector, so iterating it is unaffected by later changes.
 */
package jet.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A table keyed by int.
 */
public class IntKeyHashtable {

	private final Hashtable	table = new Hashtable();

	public synchronized Object get( int key ) {
		return( table.get( Integer.valueOf( key ) ) );
	}

	public synchronized Object put( int key, Object value ) {
		return( table.put( Integer.valueOf( key ), value ) );
	}

	public synchronized Object remove( int key ) {
		return( table.remove( Integer.valueOf( key ) ) );
	}

	public synchronized void clear() {
		table.clear();
	}

	/**
	 * The values, as a new Vector.
	 */
	public synchronized Vector elements() {
		return( new Vector( table.values() ) );
	}
}
