package jet.webreport.service;

import jet.datastream.DSSection;

public class DSResultKit {
	public static int[][] getGroupPath(DSSection p0) {
		return null;
	}

	public static boolean hasGroup(DSSection p0) {
		return false;
	}

	public static boolean isRootGroup(DSSection p0) {
		return false;
	}
}
