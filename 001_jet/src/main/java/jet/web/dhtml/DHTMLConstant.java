package jet.web.dhtml;

public class DHTMLConstant {
	public static String URI_ORDER;
	/** The components a context-menu sort starts from: a section detail, a table detail or a group. */
	public static String[] canDoSortComponentTypes_fromContextMenu = { "DetailPanel", "TableDetail", "GroupPanel" };
	public static int[] PAGE_CONTROL_TOOLBAR = {};
	public static int[] SIMPLE_VIEW_TOOLBAR = {};
}
