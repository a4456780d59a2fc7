package com.jinfonet.util.loader;

public class DynamicClassManager {
	public Class getClass(String p0) {
		try { return Class.forName(p0); } catch (ClassNotFoundException e) { return null; }
	}

	public static DynamicClassManager getInstance() {
		return new DynamicClassManager();
	}
}
