package jet.util;

import java.util.Vector;

/**
 * A tree node holding an object and its child nodes.
 */
public class Tree {

	protected Tree		parent = null;
	private Vector		children = new Vector();
	private Object		object = null;

	/**
	 * Adds child as the last child of this node and makes this node its parent.
	 */
	public void addChild( Tree child ) {
		children.addElement( child );
		child.parent = this;
	}

	public Vector getChildren() {
		return( children );
	}

	public Object getObject() {
		return( object );
	}

	public void setObject( Object object ) {
		this.object = object;
	}
}
