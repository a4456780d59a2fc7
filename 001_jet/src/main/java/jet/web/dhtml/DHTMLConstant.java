package jet.web.dhtml;

public class DHTMLConstant {
	public static String URI_ORDER;
	public static String[] canDoSortComponentTypes_fromContextMenu;
	public static int[] PAGE_CONTROL_TOOLBAR = {};
	public static int[] SIMPLE_VIEW_TOOLBAR = {};
}
