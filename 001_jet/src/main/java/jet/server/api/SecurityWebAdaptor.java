/*
 * Tells whether the result with a given integer ID is being edited.
 */
package jet.server.api;


public interface SecurityWebAdaptor {
	boolean isEditing(int resultID);
}
