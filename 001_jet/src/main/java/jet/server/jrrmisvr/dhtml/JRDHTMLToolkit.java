/*
 * Forwards every DHTMLToolkit call, arguments unchanged and in the given order, to the remote
 * toolkit held in one field, and returns what that call returns. A RemoteException is logged and
 * then swallowed. Methods that return an object give null, and void methods return normally, so a
 * caller cannot tell a failed call from a remote null or a completed set. Two methods,
 * toolbarButton and indent, take a StringBuffer to fill and copy the remote result back into it.
 * No method is synchronized, and none keeps state besides the remote reference.
 */
package jet.server.jrrmisvr.dhtml;

import java.rmi.RemoteException;
import java.util.Hashtable;

import jet.server.intf.dhtml.RemoteDHTMLToolkit;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.DHTMLToolkit;

/**
 * <code>JRDHTMLToolkit</code> is Java RMI proxy for the dynamic html
 * toolkit communication with the remote server.
 */
public class JRDHTMLToolkit implements DHTMLToolkit {
	/**
	 * The only state; set once by the constructor and used by every method without a null check.
	 */
	private RemoteDHTMLToolkit remote = null;

	public JRDHTMLToolkit(RemoteDHTMLToolkit rmt) {
	  remote = rmt;
	}

	/**
	 * Pattern for the returning methods below: one remote call, and on RemoteException a log entry
	 * and null, so null means either a failed call or a remote null.
	 */
	public StringBuffer getMainPage(String locale) {
		try {
			return remote.getMainPage(locale);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Charset and positions are passed as given; no range check is made here, so negative top or
	 * left values reach the remote side unchanged.
	 */
	public StringBuffer getMainPageHeader(String charset,String themeColor,int top,int left) {
		try {
			return remote.getMainPageHeader(charset,themeColor,top,left);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The getBody overloads differ in parameter order as well as count: this one starts with three
	 * ints, the others with a String theme. Java chooses by the static argument types at the call
	 * site.
	 */
	public StringBuffer getBody(int top,int itop,int left,String theme,String icon,String txtColor) {
		try {
			return remote.getBody(top,itop,left,theme,icon,txtColor);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Here left is the fourth argument; in the two longer overloads it moves to fifth place after
	 * icon, so switching overloads means reordering the arguments.
	 */
	public StringBuffer getBody(String theme,int top,int itop,int left,String icon,String jsFunc,String contxt) {
		try {
			return remote.getBody(theme,top,itop,left,icon,jsFunc,contxt);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Adds txtColor after contxt; the next overload appends bColor as a ninth argument, with the
	 * first eight in the same order.
	 */
	public StringBuffer getBody(String theme,int top,int itop,String icon,int left,String jsFunc,String contxt,String txtColor) {
		try {
			return remote.getBody(theme,top,itop,icon,left,jsFunc,contxt,txtColor);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getBody(String theme,int top,int itop,String icon,int left,String jsFunc,String contxt,String txtColor,String bColor) {
		try {
			return remote.getBody(theme,top,itop,icon,left,jsFunc,contxt,txtColor,bColor);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The short connect-frame form; errorType is passed unchanged as an int, and any meaning it
	 * has is decided remotely.
	 */
	public StringBuffer getConnectFrame(String theme,String url,int errorType) {
		try {
			return remote.getConnectFrame(theme,url,errorType);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Only the charset is sent; the returned buffer is whatever the remote toolkit built for it,
	 * or null on failure.
	 */
	public StringBuffer getWaiting(String charset) {
		try {
			return remote.getWaiting(charset);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The long connect-frame form takes an image path and button sizes instead of a URL and error
	 * type; both forms start with theme.
	 */
	public StringBuffer getConnectFrame(String theme,String imgPath,int top,int buttonWidth,int buttonHeight,int titleHeight,int buttonGap) {
		try {
			return remote.getConnectFrame(theme,imgPath,top,buttonWidth,buttonHeight,titleHeight,buttonGap);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getPrintObject(String theme,int top) {
		try {
			return remote.getPrintObject(theme,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Takes imgPath before theme, while the seven-argument getUserbar below takes theme before
	 * path. Both first arguments are Strings, so the compiler cannot catch a swap.
	 */
	public StringBuffer getUserbar(String imgPath,String theme,int top,int left) {
		try {
			return remote.getUserbar(imgPath,theme,top,left);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getUserbar(String theme,String path,int top,int left,int imgHeight,int labelLeft,int labelTop) {
		try {
			return remote.getUserbar(theme,path,top,left,imgHeight,labelLeft,labelTop);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Sends (theme, path, left, top), whereas the three-argument getMenu sends (imgPath, theme,
	 * top): the first String means theme here but image path there.
	 */
	public StringBuffer getMenu(String theme,String path,int left,int top) {
		try {
			return remote.getMenu(theme,path,left,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Same leading four arguments as the previous overload, plus height and icon size appended in
	 * that order.
	 */
	public StringBuffer getMenu(String theme,String path,int left,int top,int height,int iconWidth,int iconHeight) {
		try {
			return remote.getMenu(theme,path,left,top,height,iconWidth,iconHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getMenu(String imgPath,String theme,int top) {
		try {
			return remote.getMenu(imgPath,theme,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Only image path and geometry are sent; no theme is passed for this bar.
	 */
	public StringBuffer getVSplitbar(String imgPath,int top,int left,int barHeight) {
		try {
			return remote.getVSplitbar(imgPath,top,left,barHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Tab height precedes tab width in the argument order, and both are passed unchanged to the
	 * remote call.
	 */
	public StringBuffer getReportTabbar(String imgPath,String theme,int top,int left,int tabHeight,int tabWidth) {
		try {
			return remote.getReportTabbar(imgPath,theme,top,left,tabHeight,tabWidth);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Order is (top, left) here but (left, top) in the five-argument overload. For example,
	 * getToolbar(t, p, 10, 20) sends top 10 and left 20, while getToolbar(t, p, 10, 20, bg) sends
	 * left 10 and top 20.
	 */
	public StringBuffer getToolbar(String theme,String path,int top,int left) {
		try {
			return remote.getToolbar(theme,path,top,left);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Image path comes first and top comes last, after the icon sizes and toplabel.
	 */
	public StringBuffer getToolbar(String imgPath,String theme,int left,int iconHeight,int iconWidth,int toplabel,int top) {
		try {
			return remote.getToolbar(imgPath,theme,left,iconHeight,iconWidth,toplabel,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getToolbar(String theme,String path,int left,int top,String background) {
		try {
			return remote.getToolbar(theme,path,left,top,background);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Sends (left, top), while the seven-argument getNavibar sends (top, left). The same int
	 * values therefore land in different positions depending on the overload chosen.
	 */
	public StringBuffer getNavibar(String theme,String path,int left,int top) {
		try {
			return remote.getNavibar(theme,path,left,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getNavibar(String theme,String path,int top,int left,int height,int btnWidth,int fontSize) {
		try {
			return remote.getNavibar(theme,path,top,left,height,btnWidth,fontSize);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The basic table-of-contents form; the eleven-argument form below extends it with parms,
	 * scriptPath and popup settings.
	 */
	public StringBuffer getTOCBrowser(String imgPath,String imgName,int top,int left,int linkLeft,int labelLeft,int labelTop) {
		try {
			return remote.getTOCBrowser(imgPath,imgName,top,left,linkLeft,labelLeft,labelTop);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The service name is forwarded with the image path and top offset.
	 */
	public StringBuffer getTOCTree(String imgPath,String service,int top) {
		try {
			return remote.getTOCTree(imgPath,service,top);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The basic report-browser form; the nine-argument overload adds closePageMenu and popupMenu
	 * at the end.
	 */
	public StringBuffer getReportBrowser(String imgPath,String theme,int top,int left,int height,int linkLeft,int labelLeft) {
		try {
			return remote.getReportBrowser(imgPath,theme,top,left,height,linkLeft,labelLeft);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The filter, sort and group-sort panels share this seven-argument shape, so they can be
	 * swapped by name alone.
	 */
	public StringBuffer getFilterPanel(String imgPath,String theme,int top,int left,int linkLeft,int labelLeft,int labelTop) {
		try {
			return remote.getFilterPanel(imgPath,theme,top,left,linkLeft,labelLeft,labelTop);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getSortPanel(String imgPath,String theme,int top,int left,int linkLeft,int labelLeft,int labelTop) {
		try {
			return remote.getSortPanel(imgPath,theme,top,left,linkLeft,labelLeft,labelTop);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The arrays are serialized for the RMI call, so the remote side works on copies and cannot
	 * change the caller's menu or navigation arrays.
	 */
	public StringBuffer getHeader(String imageName,String imageWidth,String[][] menuMap,String[][] navigation,String title) {
		try {
			return remote.getHeader(imageName,imageWidth,menuMap,navigation,title);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Adds a one-dimensional globalMenu before the map, so this overload has six arguments against
	 * five for the other.
	 */
	public StringBuffer getHeader(String imageName,String imageWidth,String[] globalMenu,String[][] globalMenuMap,String[][] navigation,String title) {
		try {
			return remote.getHeader(imageName,imageWidth,globalMenu,globalMenuMap,navigation,title);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getFooter() {
		try {
			return remote.getFooter();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The overload that passes needServerCode; the no-argument getFooter leaves that choice to the
	 * remote side.
	 */
	public StringBuffer getFooter(boolean needServerCode) {
		try {
			return remote.getFooter(needServerCode);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The query array travels as a copy; the caller's array is unchanged whatever the remote side
	 * does.
	 */
	public StringBuffer getExec(String func,String record,String[] query) {
		try {
			return remote.getExec(func,record,query);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Output is written into out, not returned: the server fills a copy of out, which then
	 * replaces its content. If the remote call fails, out is left unchanged with only a log entry
	 * to show the failure.
	 */
	public void toolbarButton(String imgPath,String text,int top,int left,int size,String imName,String style,boolean enabled,String imExt,String type,String jsParam1,String jsParam2,String jsParam3,String OOParam,StringBuffer out) {
		try {
			out.replace(0,out.length(),remote.toolbarButton(imgPath,text,top,left,size,imName,style,enabled,imExt,type,jsParam1,jsParam2,jsParam3,OOParam,out).toString());
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Returns a String rather than a StringBuffer, as do the other dialog and button methods, and
	 * null on failure.
	 */
	public String getExcelDialogAct(String urlPrefix,boolean isDemo,String imgPath,int width,int height) {
		try {
			return remote.getExcelDialogAct(urlPrefix,isDemo,imgPath,width,height);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPrintDialogAct() {
		try {
			return remote.getPrintDialogAct();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getSearchDialogAct(String imgPath) {
		try {
			return remote.getSearchDialogAct(imgPath);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getSaveRstDialogAct(String imgPath) {
		try {
			return remote.getSaveRstDialogAct(imgPath);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getSaveAsDialogAct(String imgPath) {
		try {
			return remote.getSaveAsDialogAct(imgPath);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getExitAct(String imgPath) {
		try {
			return remote.getExitAct(imgPath);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Like toolbarButton, the remote side works on a copy of out, and its result then overwrites
	 * out entirely. For example, if out holds "abc" and the remote call returns "xyz", out ends as
	 * "xyz", not "abcxyz". On failure out keeps its old text.
	 */
	public void indent(StringBuffer out,String input,int indent) {
		try {
			out.replace(0,out.length(),remote.indent(out,input,indent).toString());
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * out is sent by copy, so the remote side can read it but never changes the caller's buffer;
	 * null is returned on failure.
	 */
	public char[] getChars(StringBuffer out) {
		try {
			return remote.getChars(out);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returns normally on failure, so the caller cannot tell whether the layout function was
	 * registered.
	 */
	public void setLayoutFunction(String funcName,String pageLayout) {
		try {
			remote.setLayoutFunction(funcName,pageLayout);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Extends the seven-argument form with parms, scriptPath, closePageToc and popupToc, appended
	 * in that order.
	 */
	public StringBuffer getTOCBrowser(String imgPath,String imgName,int top,int left,int linkLeft,int labelLeft,int labelTop,String parms,String scriptPath,boolean closePageToc,String popupToc) {
		try {
			return remote.getTOCBrowser(imgPath,imgName,top,left,linkLeft,labelLeft,labelTop,parms,scriptPath,closePageToc,popupToc);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Takes a single imgPath and maxLineLen, with no image name or linkLeft, so it is not a longer
	 * version of the other two forms.
	 */
	public StringBuffer getTOCBrowser(String imgPath,int top,int maxLineLen,int left,int labelLeft,boolean closePageToc,String popupToc) {
		try {
			return remote.getTOCBrowser(imgPath,top,maxLineLen,left,labelLeft,closePageToc,popupToc);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public StringBuffer getReportBrowser(String imgPath,String theme,int top,int left,int height,int linkLeft,int labelLeft,boolean closePageMenu,String popupMenu) {
		try {
			return remote.getReportBrowser(imgPath,theme,top,left,height,linkLeft,labelLeft,closePageMenu,popupMenu);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The page-button methods share (imgPath, theme, buttonHeight) except the zoom select, which
	 * takes a locale in place of imgPath, and the close button, which adds a flag.
	 */
	public String getPageMenuBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageMenuBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageTocBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageTocBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageZoomSelect(String theme,String locale,int buttonHeight) {
		try {
			return remote.getPageZoomSelect(theme,locale,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageNavBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageNavBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageSearchBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageSearchBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageSortBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageSortBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageFilterBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageFilterBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageSaveBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageSaveBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageResetBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageResetBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPagePrintBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPagePrintBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageRefreshBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageRefreshBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageLockBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageLockBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getPageHelpBtn(String imgPath,String theme,int buttonHeight) {
		try {
			return remote.getPageHelpBtn(imgPath,theme,buttonHeight);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * closePage is appended after the shared three arguments and sent unchanged.
	 */
	public String getPageCloseBtn(String imgPath,String theme,int buttonHeight,boolean closePage) {
		try {
			return remote.getPageCloseBtn(imgPath,theme,buttonHeight,closePage);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The throws clause lets a non-RemoteException from the remote call pass to the caller, while
	 * a RemoteException is only logged.
	 */
	public void setProperty(String method,String propName,String property,String value) throws Exception {
		try {
			remote.setProperty(method,propName,property,value);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * The value overloads are chosen by static type: an int argument picks this one, 1.5f picks
	 * the float form and 1.5 the double form.
	 */
	public void setProperty(String method,String propName,String property,int value) throws Exception {
		try {
			remote.setProperty(method,propName,property,value);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void setProperty(String method,String propName,String property,float value) throws Exception {
		try {
			remote.setProperty(method,propName,property,value);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void setProperty(String method,String propName,String property,double value) throws Exception {
		try {
			remote.setProperty(method,propName,property,value);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * The Hashtable is serialized for the call, so later changes to it by the caller do not reach
	 * the remote side.
	 */
	public void setProperty(String method,String propName,Hashtable property) throws Exception {
		try {
			remote.setProperty(method,propName,property);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * moduleNames is one String passed as given; any splitting into several names happens
	 * remotely.
	 */
	public StringBuffer getRequiredHTML(String moduleNames) {
		try {
			return remote.getRequiredHTML(moduleNames);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Same parameters as the filter and sort panels, so a call meant for one can be pointed at
	 * another without changing its arguments.
	 */
	public StringBuffer getGroupSortPanel(String imgPath,String theme,int top,int left,int linkLeft,int labelLeft,int labelTop) {
		try {
			return remote.getGroupSortPanel(imgPath,theme,top,left,linkLeft,labelLeft,labelTop);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
}
