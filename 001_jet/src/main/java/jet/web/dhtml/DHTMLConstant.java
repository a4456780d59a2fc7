package jet.web.dhtml;

import java.util.List;
import java.util.Vector;

public class DHTMLConstant {
	/** The request parameter a sort icon passes the sort order in (0 ascending, 1 descending, 2 none). */
	public static String URI_ORDER = "order";
	/** The components a context-menu sort starts from: a section detail, a table detail or a group. */
	public static String[] canDoSortComponentTypes_fromContextMenu = { "DetailPanel", "TableDetail", "GroupPanel" };
	/** Page control of the simple view: first, previous, page number, next, end. */
	public static int[] PAGE_CONTROL_TOOLBAR = { 2, 3, 6, 4, 5 };
	/** The simple view's toolbar: zoom, search, sort, filter, save result, print, refresh, TOC, help. */
	public static int[] SIMPLE_VIEW_TOOLBAR = { 1, 9, 24, 25, 20, 22, 10, 12, 15 };
	/** The toolbars of a report set, by name, and their buttons (ids of DHTMLConfigImpl.getFeatureMap, 0 a separator). */
	public static String[] TOOLBAR_NAMES = { "Standard", "Navigation", "Data" };
	public static int[][] TOOLBARS = { { 16, 17, 18, 19, 0, 20, 21, 22, 0, 7, 8, 9, 10, 99998, 0, 12, 13, 14, 11, 15 }, { 1, 2, 3, 6, 4, 5, 33 },
			{ 24, 25, 42, 23, 0, 26, 27, 28, 29, 30, 31, 32 } };

	/** The buttons of each toolbar as the toolbar code keeps them: {id, disabled, visible}, all "false" until asked for. */
	static List toolbarItems() {
		List toolbars = new Vector();
		for (int i = 0; i < TOOLBARS.length; i++) {
			Vector items = new Vector();
			for (int j = 0; j < TOOLBARS[i].length; j++)
				items.add(new String[] { String.valueOf(TOOLBARS[i][j]), "false", "false" });
			toolbars.add(items);
		}
		return toolbars;
	}
}
