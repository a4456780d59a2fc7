/*
 * An AWT Font whose mapped font name is always null.
 */
package com.jinfonet.awt;

public class JFont extends java.awt.Font {
	public JFont(String name, int style, int size) {
		super(name, style, size);
	}

	public String getMapFontName() {
		return null;
	}
}
