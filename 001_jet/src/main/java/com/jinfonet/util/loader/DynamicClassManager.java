package com.jinfonet.util.loader;

/** Loads classes by name for the components that name their renderer class. */
public class DynamicClassManager {
	private static final DynamicClassManager instance = new DynamicClassManager();

	/** The class of this name, null when it cannot be loaded. */
	public Class getClass(String className) {
		try { return Class.forName(className); } catch (ClassNotFoundException e) { return null; }
	}

	public static DynamicClassManager getInstance() {
		return instance;
	}
}
