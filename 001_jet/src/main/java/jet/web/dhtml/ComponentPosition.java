package jet.web.dhtml;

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

	public void setHeight(int p0) {
		height = p0;
	}

	public void setLeft(int p0) {
		left = p0;
	}

	public void setTop(int p0) {
		top = p0;
	}

	public void setWidth(int p0) {
		width = p0;
	}
}
