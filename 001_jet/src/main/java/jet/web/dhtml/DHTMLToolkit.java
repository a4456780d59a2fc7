/*
 * Declares what a page builder offers. Most methods are overloaded producers of HTML fragments
 * returned as StringBuffer, while the single buttons and dialog actions come back as String. A few
 * void methods take the StringBuffer to write into, and the setProperty calls configure the
 * builder by name. Overloads of one method differ by parameter count and by where the ints and
 * Strings sit, so Java picks the overload from argument types and positions. A mixed-up argument
 * order therefore either selects another overload or, when the types match, silently passes values
 * to the wrong parameter.
 */
package jet.web.dhtml;

import java.util.Hashtable;

/**
 * Builds the HTML pieces of the web viewer page (frames, bars, panels, buttons); the RMI relays
 * (JRRemoteDHTMLToolkit, JRDHTMLToolkit) pass it between server and web tier.
 */
public interface DHTMLToolkit {
	StringBuffer getMainPage(String locale);
	StringBuffer getMainPageHeader(String charset, String themeColor, int top, int left);
	/**
	 * The four getBody overloads are told apart by type order: this one starts with an int, the
	 * others with the theme String, and the last two add txtColor and then bColor at the end.
	 */
	StringBuffer getBody(int top, int itop, int left, String theme, String icon, String txtColor);
	StringBuffer getBody(String theme, int top, int itop, int left, String icon, String jsFunc, String contxt);
	StringBuffer getBody(String theme, int top, int itop, String icon, int left, String jsFunc, String contxt, String txtColor);
	StringBuffer getBody(String theme, int top, int itop, String icon, int left, String jsFunc, String contxt, String txtColor, String bColor);
	/**
	 * The two getConnectFrame overloads differ in count: three arguments ending in the int
	 * errorType choose this one, and seven choose the one with the image path and button sizes.
	 */
	StringBuffer getConnectFrame(String theme, String url, int errorType);
	StringBuffer getWaiting(String charset);
	StringBuffer getConnectFrame(String theme, String imgPath, int top, int buttonWidth, int buttonHeight, int titleHeight, int buttonGap);
	StringBuffer getPrintObject(String theme, int top);
	StringBuffer getUserbar(String imgPath, String theme, int top, int left);
	StringBuffer getUserbar(String theme, String path, int top, int left, int imgHeight, int labelLeft, int labelTop);
	StringBuffer getMenu(String theme, String path, int left, int top);
	StringBuffer getMenu(String theme, String path, int left, int top, int height, int iconWidth, int iconHeight);
	/**
	 * Unlike the four- and seven-argument getMenu overloads above, which start with theme, this
	 * three-argument one takes imgPath first and theme second.
	 */
	StringBuffer getMenu(String imgPath, String theme, int top);
	StringBuffer getVSplitbar(String imgPath, int top, int left, int barHeight);
	StringBuffer getReportTabbar(String imgPath, String theme, int top, int left, int tabHeight, int tabWidth);
	/**
	 * The parameter names put top before left here but left before top in the five-argument
	 * overload below, and the getNavibar pair swaps them the other way round; since both are int,
	 * the compiler cannot catch a swap.
	 */
	StringBuffer getToolbar(String theme, String path, int top, int left);
	StringBuffer getToolbar(String imgPath, String theme, int left, int iconHeight, int iconWidth, int toplabel, int top);
	StringBuffer getToolbar(String theme, String path, int left, int top, String background);
	StringBuffer getNavibar(String theme, String path, int left, int top);
	StringBuffer getNavibar(String theme, String path, int top, int left, int height, int btnWidth, int fontSize);
	StringBuffer getTOCBrowser(String imgPath, String imgName, int top, int left, int linkLeft, int labelLeft, int labelTop);
	StringBuffer getTOCTree(String imgPath, String service, int top);
	StringBuffer getReportBrowser(String imgPath, String theme, int top, int left, int height, int linkLeft, int labelLeft);
	StringBuffer getFilterPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop);
	StringBuffer getSortPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop);
	StringBuffer getHeader(String imageName, String imageWidth, String[][] menuMap, String[][] navigation, String title);
	StringBuffer getHeader(String imageName, String imageWidth, String[] globalMenu, String[][] globalMenuMap, String[][] navigation, String title);
	StringBuffer getFooter();
	StringBuffer getFooter(boolean needServerCode);
	StringBuffer getExec(String func, String record, String[] query);
	/**
	 * Takes fifteen arguments, the last being the buffer to write into; with so many adjacent
	 * Strings and ints, the positions must match the declaration exactly.
	 */
	void toolbarButton(String imgPath, String text, int top, int left, int size, String imName, String style, boolean enabled, String imExt, String type, String jsParam1, String jsParam2, String jsParam3, String OOParam, StringBuffer out);
	String getExcelDialogAct(String urlPrefix, boolean isDemo, String imgPath, int width, int height);
	String getPrintDialogAct();
	String getSearchDialogAct(String imgPath);
	String getSaveRstDialogAct(String imgPath);
	String getSaveAsDialogAct(String imgPath);
	String getExitAct(String imgPath);
	/**
	 * Returns nothing, so any output can only reach the caller through out.
	 */
	void indent(StringBuffer out, String input, int indent);
	char[] getChars(StringBuffer out);
	void setLayoutFunction(String funcName, String pageLayout);
	/**
	 * This eleven-argument getTOCBrowser extends the seven-argument form above with parms,
	 * scriptPath, the closePageToc flag and popupToc; the overload after it drops imgName and
	 * linkLeft.
	 */
	StringBuffer getTOCBrowser(String imgPath, String imgName, int top, int left, int linkLeft, int labelLeft, int labelTop, String parms, String scriptPath, boolean closePageToc, String popupToc);
	StringBuffer getTOCBrowser(String imgPath, int top, int maxLineLen, int left, int labelLeft, boolean closePageToc, String popupToc);
	StringBuffer getReportBrowser(String imgPath, String theme, int top, int left, int height, int linkLeft, int labelLeft, boolean closePageMenu, String popupMenu);
	String getPageMenuBtn(String imgPath, String theme, int buttonHeight);
	String getPageTocBtn(String imgPath, String theme, int buttonHeight);
	/**
	 * Unlike the neighbouring button getters, this one takes theme and then locale, with no image
	 * path.
	 */
	String getPageZoomSelect(String theme, String locale, int buttonHeight);
	String getPageNavBtn(String imgPath, String theme, int buttonHeight);
	String getPageSearchBtn(String imgPath, String theme, int buttonHeight);
	String getPageSortBtn(String imgPath, String theme, int buttonHeight);
	String getPageFilterBtn(String imgPath, String theme, int buttonHeight);
	String getPageSaveBtn(String imgPath, String theme, int buttonHeight);
	String getPageResetBtn(String imgPath, String theme, int buttonHeight);
	String getPagePrintBtn(String imgPath, String theme, int buttonHeight);
	String getPageRefreshBtn(String imgPath, String theme, int buttonHeight);
	String getPageLockBtn(String imgPath, String theme, int buttonHeight);
	String getPageHelpBtn(String imgPath, String theme, int buttonHeight);
	/**
	 * Of the page button getters, only this one takes a fourth argument, the closePage flag.
	 */
	String getPageCloseBtn(String imgPath, String theme, int buttonHeight, boolean closePage);
	/**
	 * The value overloads are chosen by the static type of the last argument: an int literal calls
	 * the int form, 1.5 the double form and 1.5f the float form, while the Hashtable form takes no
	 * single value. All of them declare the checked Exception, so callers must catch or rethrow
	 * it.
	 */
	void setProperty(String method, String propName, String property, String value) throws Exception;
	void setProperty(String method, String propName, String property, int value) throws Exception;
	void setProperty(String method, String propName, String property, float value) throws Exception;
	void setProperty(String method, String propName, String property, double value) throws Exception;
	void setProperty(String method, String propName, Hashtable property) throws Exception;
	StringBuffer getRequiredHTML(String moduleNames);
	StringBuffer getGroupSortPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop);
}
