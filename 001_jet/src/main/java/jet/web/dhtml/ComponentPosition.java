/*
 * Holds a component's left, top, width and height as plain ints; each starts at 0 until set, and
 * the setters store any value without checks.
 */
package jet.web.dhtml;

/** Where a component is drawn on the page, in pixels. */
public class ComponentPosition {
	private int height;
	private int left;
	private int top;
	private int width;

	public int getHeight() {
		return height;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
