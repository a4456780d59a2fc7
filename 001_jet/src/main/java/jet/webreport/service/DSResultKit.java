package jet.webreport.service;

import jet.datastream.DSSection;

/** Questions about the group sections of a page result. */
public class DSResultKit {
	/** The group sections from the outermost to this one, each as {group tree index, group level}. */
	public static int[][] getGroupPath(DSSection section) {
		java.util.LinkedList path = new java.util.LinkedList();
		for (Object o = section; o instanceof DSSection; o = ((DSSection) o).getParent())
			if (hasGroup((DSSection) o))
				path.addFirst(new int[] { ((DSSection) o).getGroupTreeIDX(), ((DSSection) o).groupLevel });
		return (int[][]) path.toArray(new int[path.size()][]);
	}

	/** A section belongs to a group when it has a group level. */
	public static boolean hasGroup(DSSection section) {
		return section != null && section.groupLevel > 0;
	}

	/** The outermost group of its report. */
	public static boolean isRootGroup(DSSection section) {
		return section != null && section.groupLevel == 1;
	}
}
