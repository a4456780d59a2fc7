/*
 * Publishes a DHTMLToolkit to RMI clients. Construction exports this object and stores the
 * toolkit, and each remote method calls the toolkit method of the same name with the same
 * arguments in the same order. Most methods return the StringBuffer or String the toolkit
 * produces. The two methods that take a caller buffer, toolbarButton and indent, return that same
 * buffer so the caller gets the filled text back as the result. No state other than the toolkit
 * reference is kept, and calls may come in any order after construction.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHTMLToolkit;
import jet.web.dhtml.DHTMLToolkit;

/**
 * Every method declared by RemoteDHTMLToolkit needs a forwarding method here. The toolkit must
 * have a matching overload for each signature, or this class will not compile.
 */
public class JRRemoteDHTMLToolkit extends UnicastRemoteObject implements RemoteDHTMLToolkit{
    
    /**
     * This field is set once by the constructor and read by every method. A null toolkit causes a
     * NullPointerException on each remote call.
     */
    private DHTMLToolkit toolkit = null;
    
    /**
     * The superclass constructor exports the object on the resolved port before the toolkit field
     * is set. If the export fails, a RemoteException is thrown.
     */
    public JRRemoteDHTMLToolkit(DHTMLToolkit toolkit) throws RemoteException{
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0)); //export on the configured fixed RMI port, or an anonymous port (0) if none is set
        this.toolkit = toolkit;
    }

    /**
     * Only the report name is forwarded. The returned buffer must be serializable for RMI to send
     * it.
     */
    public StringBuffer getMainPage(String reportName) throws RemoteException {
        return this.toolkit.getMainPage(reportName);
    }

    /**
     * fileName, width and height are passed through in the order they are declared.
     */
    public StringBuffer getMainPageHeader(String reportName, String fileName, int width, int height) throws RemoteException {
        return this.toolkit.getMainPageHeader(reportName,fileName,width,height);
    }

    /**
     * The four getBody overloads differ mainly in parameter order, for example ints first here
     * versus fileName first below. Each is forwarded exactly as declared, so a caller picks the
     * overload by matching the full signature.
     */
    public StringBuffer getBody(int width, int height, int topHeaderHeight, String reportName, String fileName, String method) throws RemoteException {
        return this.toolkit.getBody(width,height,topHeaderHeight,reportName,fileName,method);
    }

    /**
     * contextPath and params are passed through as strings and not interpreted.
     */
    public StringBuffer getBody(String fileName, int width, int height, int topHeaderHeight, String reportName, String contextPath, String params) throws RemoteException {
        return this.toolkit.getBody(fileName,width,height,topHeaderHeight,reportName,contextPath,params);
    }

    /**
     * title sits between height and topHeaderHeight in this overload, and obj replaces params.
     */
    public StringBuffer getBody(String fileName, int width, int height, String title, int topHeaderHeight, String reportName, String contextPath, String obj) throws RemoteException {
        return this.toolkit.getBody(fileName,width,height,title,topHeaderHeight,reportName,contextPath,obj);
    }

    /**
     * This is the nine-argument variant: title first, then reportName before topHeaderHeight, plus
     * method, id and obj.
     */
    public StringBuffer getBody(String title, int width, int height, String reportName, int topHeaderHeight, String fileName, String method, String id, String obj) throws RemoteException {
        return this.toolkit.getBody(title,width,height,reportName,topHeaderHeight,fileName,method,id,obj);
    }

    /**
     * There are two connect-frame overloads. This short one passes only the file, the report and
     * the header height.
     */
    public StringBuffer getConnectFrame(String fileName, String reportName, int topHeaderHeight) throws RemoteException {
        return this.toolkit.getConnectFrame(fileName,reportName,topHeaderHeight);
    }

    /**
     * The wait page is built by the toolkit from the report name alone.
     */
    public StringBuffer getWaiting(String reportName) throws RemoteException {
        return this.toolkit.getWaiting(reportName);
    }

    /**
     * The long connect-frame overload adds client, footer and width sizes in the order shown.
     */
    public StringBuffer getConnectFrame(String fileName, String reportName, int topHeaderHeight, int clientHeight, int footerHeight, int footerPosition, int clientWidth) throws RemoteException {
        return this.toolkit.getConnectFrame(fileName,reportName,topHeaderHeight,clientHeight,footerHeight,footerPosition,clientWidth);
    }

    /**
     * The print object comes from fileName and width only.
     */
    public StringBuffer getPrintObject(String fileName, int width) throws RemoteException {
        return this.toolkit.getPrintObject(fileName,width);
    }

    /**
     * getUserbar and getMenu each have a four-argument overload keyed by user name and border
     * height. They also have a seven-argument overload keyed by context path, counts and icon
     * sizes.
     */
    public StringBuffer getUserbar(String fileName, String userName, int width, int topBorderHeight) throws RemoteException {
        return this.toolkit.getUserbar(fileName,userName,width,topBorderHeight);
    }

    /**
     * count, elementCount, itemHeight and buttonIconSize are passed on unchanged, and no range is
     * checked here.
     */
    public StringBuffer getUserbar(String fileName, String contextPath, int height, int count, int elementCount, int itemHeight, int buttonIconSize) throws RemoteException {
        return this.toolkit.getUserbar(fileName,contextPath,height,count,elementCount,itemHeight,buttonIconSize);
    }

    /**
     * This has the same parameter shape as the short getUserbar but goes to the toolkit's getMenu.
     */
    public StringBuffer getMenu(String fileName, String userName, int width, int topBorderHeight) throws RemoteException {
        return this.toolkit.getMenu(fileName,userName,width,topBorderHeight);
    }

    /**
     * This is the menu counterpart of the seven-argument getUserbar.
     */
    public StringBuffer getMenu(String fileName, String contextPath, int height, int count, int elementCount, int itemHeight, int buttonIconSize) throws RemoteException {
        return this.toolkit.getMenu(fileName,contextPath,height,count,elementCount,itemHeight,buttonIconSize);
    }

    /**
     * This is the shortest menu overload: file, context path and height.
     */
    public StringBuffer getMenu(String fileName, String contextPath, int height) throws RemoteException {
        return this.toolkit.getMenu(fileName,contextPath,height);
    }

    /**
     * Note the order: height comes before width, then barWidth.
     */
    public StringBuffer getVSplitbar(String fileName, int height, int width, int barWidth) throws RemoteException {
        return this.toolkit.getVSplitbar(fileName,height,width,barWidth);
    }

    /**
     * Position and size are passed as width, x, y, height in that order.
     */
    public StringBuffer getReportTabbar(String fileName, String reportName, int width, int x, int y, int height) throws RemoteException {
        return this.toolkit.getReportTabbar(fileName,reportName,width,x,y,height);
    }

    /**
     * There are three toolbar overloads. They are keyed by plain width and height, by button and
     * icon sizes, or by width and height plus a buttons string.
     */
    public StringBuffer getToolbar(String fileName, String reportName, int width, int height) throws RemoteException {
        return this.toolkit.getToolbar(fileName,reportName,width,height);
    }

    /**
     * buttonHeight, buttonWidth, itemHeight and iconSize follow width in the order declared.
     */
    public StringBuffer getToolbar(String fileName, String reportName, int width, int buttonHeight, int buttonWidth, int itemHeight, int iconSize) throws RemoteException {
        return this.toolkit.getToolbar(fileName,reportName,width,buttonHeight,buttonWidth,itemHeight,iconSize);
    }

    /**
     * The buttons string is passed through to the toolkit and not parsed here.
     */
    public StringBuffer getToolbar(String fileName, String reportName, int width, int height, String buttons) throws RemoteException {
        return this.toolkit.getToolbar(fileName,reportName,width,height,buttons);
    }

    /**
     * This navigation-bar overload forwards only the width and height.
     */
    public StringBuffer getNavibar(String fileName, String reportName, int width, int height) throws RemoteException {
        return this.toolkit.getNavibar(fileName,reportName,width,height);
    }

    /**
     * This overload adds elementCount and totalPage ahead of the button and icon sizes.
     */
    public StringBuffer getNavibar(String fileName, String reportName, int elementCount, int totalPage, int width, int buttonHeight, int iconSize) throws RemoteException {
        return this.toolkit.getNavibar(fileName,reportName,elementCount,totalPage,width,buttonHeight,iconSize);
    }

    /**
     * The first of three TOC browser overloads. The two-dimensional layout values are forwarded as
     * given.
     */
    public StringBuffer getTOCBrowser(String fileName, String reportName, int width, int x, int y, int height, int topBorderHeight) throws RemoteException {
        return this.toolkit.getTOCBrowser(fileName,reportName,width,x,y,height,topBorderHeight);
    }

    /**
     * clientHeight is the only size passed.
     */
    public StringBuffer getTOCTree(String fileName, String reportName, int clientHeight) throws RemoteException {
        return this.toolkit.getTOCTree(fileName,reportName,clientHeight);
    }

    /**
     * This has the same argument layout as the first getTOCBrowser overload, going to the report
     * browser.
     */
    public StringBuffer getReportBrowser(String fileName, String reportName, int width, int x, int y, int height, int topBorderHeight) throws RemoteException {
        return this.toolkit.getReportBrowser(fileName,reportName,width,x,y,height,topBorderHeight);
    }

    /**
     * getFilterPanel and getSortPanel share one parameter shape: count, position, item height and
     * index.
     */
    public StringBuffer getFilterPanel(String fileName, String reportName, int count, int x, int y, int itemHeight, int index) throws RemoteException {
        return this.toolkit.getFilterPanel(fileName,reportName,count,x,y,itemHeight,index);
    }

    public StringBuffer getSortPanel(String fileName, String reportName, int count, int x, int y, int itemHeight, int index) throws RemoteException {
        return this.toolkit.getSortPanel(fileName,reportName,count,x,y,itemHeight,index);
    }

    /**
     * filterValues and sortValues are two-dimensional arrays sent by the caller and forwarded
     * unchanged. enableSpreadsheet is a string, not a boolean.
     */
    public StringBuffer getHeader(String fileName, String reportName, String[][] filterValues, String[][] sortValues, String enableSpreadsheet) throws RemoteException {
        return this.toolkit.getHeader(fileName,reportName,filterValues,sortValues,enableSpreadsheet);
    }

    /**
     * params1 is one-dimensional, while params2 and params3 are two-dimensional.
     */
    public StringBuffer getHeader(String fileName, String reportName, String[] params1, String[][] params2, String[][] params3, String enableSpreadsheet) throws RemoteException {
        return this.toolkit.getHeader(fileName,reportName,params1,params2,params3,enableSpreadsheet);
    }

    /**
     * getFooter is overloaded with and without the spreadsheet flag. Here the flag is a boolean,
     * unlike in getHeader.
     */
    public StringBuffer getFooter() throws RemoteException {
        return this.toolkit.getFooter();
    }

    public StringBuffer getFooter(boolean enableSpreadsheet) throws RemoteException {
        return this.toolkit.getFooter(enableSpreadsheet);
    }

    /**
     * The params array is handed to the toolkit as is.
     */
    public StringBuffer getExec(String fileName, String reportName, String[] params) throws RemoteException {
        return this.toolkit.getExec(fileName,reportName,params);
    }

    /**
     * Any value the toolkit call might yield is ignored. The toolkit writes into sb, and this
     * method returns that same sb so a remote caller gets the filled buffer back as the result.
     */
    public StringBuffer toolbarButton(String fileName, String reportName, int x, int y, int iconSize, String path, String type, boolean enableSpreadsheet, String verticalParam, String topNumberParam, String reportParam, String renderParam, String dataSetParam, String componentInstName, StringBuffer sb) throws RemoteException {
        this.toolkit.toolbarButton(fileName,reportName,x,y,iconSize,path,type,enableSpreadsheet,verticalParam,topNumberParam,reportParam,renderParam,dataSetParam, componentInstName, sb);
        return sb;
    }

    /**
     * The dialog and exit actions return a String, not a StringBuffer.
     */
    public String getExcelDialogAct(String fileName, boolean enableSpreadsheet, String reportName, int x, int y) throws RemoteException {
        return this.toolkit.getExcelDialogAct(fileName,enableSpreadsheet,reportName,x,y);
    }

    public String getPrintDialogAct() throws RemoteException {
        return this.toolkit.getPrintDialogAct();
    }

    public String getSearchDialogAct(String reportName) throws RemoteException {
        return this.toolkit.getSearchDialogAct(reportName);
    }

    public String getSaveRstDialogAct(String reportName) throws RemoteException {
        return this.toolkit.getSaveRstDialogAct(reportName);
    }

    public String getSaveAsDialogAct(String reportName) throws RemoteException {
        return this.toolkit.getSaveAsDialogAct(reportName);
    }

    public String getExitAct(String reportName) throws RemoteException {
        return this.toolkit.getExitAct(reportName);
    }

    /**
     * This follows the same pattern as toolbarButton: the toolkit indents into sb by level, and
     * the buffer passed in is returned.
     */
    public StringBuffer indent(StringBuffer sb, String reportName, int level) throws RemoteException {
        this.toolkit.indent(sb,reportName,level);
        return sb;
    }

    /**
     * The caller's buffer is converted by the toolkit, and the char array is returned.
     */
    public char[] getChars(StringBuffer sb) throws RemoteException {
        return this.toolkit.getChars(sb);
    }

    /**
     * This has no return value. Whatever the toolkit records for compName and methodName stays on
     * the server side.
     */
    public void setLayoutFunction(String compName, String methodName) throws RemoteException {
        this.toolkit.setLayoutFunction(compName,methodName);
    }

    /**
     * The longest TOC browser overload adds the error message, the title, the custom-title flag
     * and os after topBorderHeight.
     */
    public StringBuffer getTOCBrowser(String fileName, String reportName, int width, int x, int y, int height, int topBorderHeight, String errMsg, String reportTitle, boolean customTitleEnable, String os) throws RemoteException {
        return this.toolkit.getTOCBrowser(fileName,reportName,width,x,y,height,topBorderHeight,errMsg,reportTitle,customTitleEnable,os);
    }

    /**
     * This overload has no reportName and takes a boolean enableSpreadsheet and a title after the
     * geometry.
     */
    public StringBuffer getTOCBrowser(String fileName, int width, int x, int y, int height, boolean enableSpreadsheet, String title) throws RemoteException {
        return this.toolkit.getTOCBrowser(fileName,width,x,y,height,enableSpreadsheet,title);
    }

    /**
     * This overload adds the spreadsheet flag and title to the seven-argument report browser
     * signature.
     */
    public StringBuffer getReportBrowser(String fileName, String reportName, int width, int x, int y, int height, int topBorderHeight, boolean enableSpreadsheet, String title) throws RemoteException {
        return this.toolkit.getReportBrowser(fileName,reportName,width,x,y,height,topBorderHeight,enableSpreadsheet,title);
    }

    /**
     * The getPage*Btn methods share one signature of file, report and icon size, and each returns
     * the toolkit's String. getPageCloseBtn is the only one that adds an enabled flag.
     */
    public String getPageMenuBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageMenuBtn(fileName,reportName,iconSize);
    }

    public String getPageTocBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageTocBtn(fileName,reportName,iconSize);
    }

    public String getPageZoomSelect(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageZoomSelect(fileName,reportName,iconSize);
    }

    public String getPageNavBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageNavBtn(fileName,reportName,iconSize);
    }

    public String getPageSearchBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageSearchBtn(fileName,reportName,iconSize);
    }

    public String getPageSortBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageSortBtn(fileName,reportName,iconSize);
    }

    public String getPageFilterBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageFilterBtn(fileName,reportName,iconSize);
    }

    public String getPageSaveBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageSaveBtn(fileName,reportName,iconSize);
    }

    public String getPageResetBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageResetBtn(fileName,reportName,iconSize);
    }

    public String getPagePrintBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPagePrintBtn(fileName,reportName,iconSize);
    }

    public String getPageRefreshBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageRefreshBtn(fileName,reportName,iconSize);
    }

    public String getPageLockBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageLockBtn(fileName,reportName,iconSize);
    }

    public String getPageHelpBtn(String fileName, String reportName, int iconSize) throws RemoteException{
        return this.toolkit.getPageHelpBtn(fileName,reportName,iconSize);
    }

    /**
     * The enabled flag is forwarded, and this is the only page-button method that takes it.
     */
    public String getPageCloseBtn(String fileName, String reportName, int iconSize, boolean enabled) throws RemoteException{
        return this.toolkit.getPageCloseBtn(fileName,reportName,iconSize,enabled);
    }

    /**
     * The setProperty overloads differ only in the static type of settingsFileName. The compiler
     * binds each call to the toolkit overload with that type. If the toolkit's int overload were
     * removed, the int call would compile against float by widening, so these must change along
     * with the toolkit's overloads.
     */
    public void setProperty(String category, String name, String reportName, String settingsFileName) throws Exception, RemoteException{
        this.toolkit.setProperty(category,name,reportName,settingsFileName);
    }

    public void setProperty(String category, String name, String reportName, int settingsFileName) throws Exception, RemoteException{
        this.toolkit.setProperty(category,name,reportName,settingsFileName);
    }

    public void setProperty(String category, String name, String reportName, float settingsFileName) throws Exception, RemoteException{
        this.toolkit.setProperty(category,name,reportName,settingsFileName);
    }

    public void setProperty(String category, String name, String reportName, double settingsFileName) throws Exception, RemoteException{
        this.toolkit.setProperty(category,name,reportName,settingsFileName);
    }

    /**
     * The Hashtable is passed to the toolkit as a whole. Any Exception the toolkit throws is
     * declared and passed back to the caller.
     */
    public void setProperty(String category, String name, Hashtable properties) throws Exception, RemoteException{
        this.toolkit.setProperty(category,name,properties);
    }

    /**
     * The context string is forwarded unchanged, and the toolkit's buffer is returned.
     */
    public StringBuffer getRequiredHTML(String context) throws RemoteException{
        return this.toolkit.getRequiredHTML(context);
    }

	/**
	 * num1 through num5 are forwarded in order without interpretation, so their meaning is defined
	 * only by the toolkit's getGroupSortPanel.
	 */
	public StringBuffer getGroupSortPanel(String path, String other, int num1, int num2, int num3, int num4, int num5) throws RemoteException
	{
		return this.toolkit.getGroupSortPanel(path,  other,  num1,  num2,  num3,  num4,  num5);
	}
    
    
    
    

}
