/*
 * Exposes a local DHTMLClientService to remote callers over Java RMI. Construction exports the
 * object, and after that each remote method passes its arguments straight to the wrapped service
 * and returns its result, or lets its exception reach the caller. Where the service hands back
 * helper objects (writer, action, config, data info, toolkit, property info), the result is
 * wrapped in a JR adapter that implements the matching Remote interface type. The action, config,
 * data-info and toolkit adapters are built lazily, once per instance, under the object's lock and
 * then reused. Writer and property-info adapters are built anew on every call.
 */
package jet.server.jrserver.rmi.dhtml;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.api.DesignerErrorException;
import jet.cs.CSUtil;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.intf.dhtml.RemoteDHTMLAction;
import jet.server.intf.dhtml.RemoteDHTMLClientService;
import jet.server.intf.dhtml.RemoteDHTMLConfig;
import jet.server.intf.dhtml.RemoteDHTMLDataInfo;
import jet.server.intf.dhtml.RemoteDHTMLToolkit;
import jet.server.intf.dhtml.RemoteDHTMLWriter;
import jet.server.intf.dhtml.RemotePropertyInfo;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLRunTimeReportInfo;
import jet.web.dhtml.PropertyInfo;
import jet.web.dhtml.SearchInfo;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.util.JNode;

/**
 * Export happens inside the UnicastRemoteObject constructor, so the instance can take remote calls
 * once it is published. RMI may run calls on several threads at once, so the lazy adapter getters
 * below are synchronized on this instance.
 */
public class JRRemoteDHTMLClientService extends UnicastRemoteObject implements RemoteDHTMLClientService {
	/**
	 * Receives every forwarded call. It is assigned once in the constructor and never reassigned,
	 * and every method dereferences it without a null check, so constructing with null makes each
	 * later call fail with NullPointerException.
	 */
	private DHTMLClientService service=null;
	
	/**
	 * Holds only the adapter from the most recent getDHTMLWriter call, because each call
	 * overwrites it.
	 */
	private RemoteDHTMLWriter dhtmlWriter=null;
	/**
	 * Stays null until the first getDHTMLAction call. It is written only inside that synchronized
	 * method, which uses the same instance lock that guards the config, data-info and toolkit
	 * fields below.
	 */
	private RemoteDHTMLAction dhtmlAction=null;
	/**
	 * Lazily filled by getDHTMLConfig under the instance lock, then returned to every later
	 * caller.
	 */
	private RemoteDHTMLConfig dhtmlConfig=null;
	/**
	 * Lazily filled by getDHTMLDataInfo under the instance lock, then reused.
	 */
	private RemoteDHTMLDataInfo dhtmlDataInfo=null;
	/**
	 * Lazily filled by getDHTMLToolkit under the instance lock, then reused.
	 */
	private RemoteDHTMLToolkit dhtmlToolkit = null;
	
	/**
	 * A RemoteException from a failed export leaves the constructor, so no instance is returned
	 * and the service is never stored.
	 */
	public JRRemoteDHTMLClientService(DHTMLClientService service) throws RemoteException{
		// The port is the server environment's fixed RMI port setting, passed through
		// CSUtil.parseInt with 0 as the fallback argument. When the resulting port is 0, RMI
		// exports on an anonymous port of its own choosing.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.service = service;
	}
	
	/**
	 * 参数： (options:Hashtable)
	 * 返回：(Hashtable)
	 * 说明：打开报表。
	 * */
	public Hashtable openReport(Hashtable hashOptions) throws RptServerException, IOException, JDException, RemoteException {
		// The options table goes to the service as is, and its table comes back as is.
		// RptServerException, IOException and JDException from the service are declared here, so
		// RMI delivers them to the client as the thrown exception.
		return service.openReport(hashOptions);
	}
	/*************************RemoteDHTMLService***************************/
	public RemoteDHTMLWriter getDHTMLWriter(final String reportSetId,final String reportName) throws RemoteException {
		// A fresh adapter is wrapped around the service's writer on every call, even when
		// reportSetId and reportName repeat, so two calls yield two distinct adapter objects.
		RemoteDHTMLWriter writer = new JRRemoteDHTMLWriter(service.getDHTMLWriter(reportSetId, reportName));
		// Only this latest adapter is kept. Earlier ones are no longer referenced by this class
		// once the call returns.
		dhtmlWriter = writer;
		
		return writer;
	}
	
	/**
	 * The first caller creates the adapter around service.getDHTMLAction() and later callers get
	 * that same adapter. Without synchronized, two threads could both see null and each build one,
	 * and the second assignment would replace the first.
	 */
	public synchronized RemoteDHTMLAction getDHTMLAction() throws RemoteException {
		if(dhtmlAction == null){
			// If service.getDHTMLAction() or the adapter constructor throws, the assignment never
			// happens and the field stays null, so the next call tries again.
			dhtmlAction = new JRRemoteDHTMLAction(service.getDHTMLAction());
		}
		
		return dhtmlAction;
	}

	public Throwable[] getDHTMLExceptions(final String reportSetId,final String reportName) throws RemoteException {
		// The service's array goes back unchanged. Throwable is Serializable, so RMI can copy each
		// element to the caller.
		return service.getDHTMLExceptions(reportSetId,reportName);
	}

	public void addDHTMLException(final String reportSetId,final String reportName,final Throwable t) throws RemoteException {
		// When called through RMI, the Throwable is a deserialized copy, so the service records
		// that copy rather than the client's own object.
		service.addDHTMLException(reportSetId,reportName,t);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string,instanceName:string,
	 * key:string)
	 * 返回：(string)
	 * 说明：得到属性组件元素字符串。
	 * 
	 * */
	public String buildPropertyElement(final String reportSetId,final String reportName,final String sheetName,
			final String instanceName,final String key) throws RemoteException {
		// This overload has no tag argument; the six-argument overload below adds one and calls
		// the service's matching overload.
		return service.buildPropertyElement(reportSetId, reportName, sheetName, instanceName, key);
	}

	public String buildPropertyElement(final String reportSetId,final String reportName,final String sheetName,
			final String instanceName,final String key,final String tag) throws RemoteException {
		return service.buildPropertyElement(reportSetId, reportName, sheetName, instanceName, key, tag);
	}
	/**根据页面组件属性key、序号和属性Id得到属性组件元素字符串。
	 * @param reportSetId
	 * @param reportName
	 * @param sheetName
	 * @param key
	 * @param index
	 * @param strPropertyId
	 * @return 属性组件元素字符串
	 * @throws RemoteException
	 */
	public String buildRenderPropertyElement(
			final String reportSetId,
			final String reportName,
			final String sheetName,
			final String key,
			final int index,
			final String strPropertyId) throws RemoteException{
		// The index and property id are passed through without a range or null check, so any
		// validation is up to the service.
		return service.buildRenderPropertyElement(reportSetId,reportName,sheetName, key, index, strPropertyId);
	}
	public String buildReportPropertyElement(
			final String reportSetId,
			final String reportName,
			final String key,
			final String strPropertyId) throws RemoteException{
		// This is the report-level form: it takes no sheet name, unlike the render and page
		// variants around it.
		return service.buildReportPropertyElement(reportSetId, reportName, key, strPropertyId);
	}
	public String buildPagePropertyElement(final String reportSetId,final String reportName,final String sheetName,
			final String key,final String value,final String tag) throws RemoteException{
		// Unlike the other build methods, a value is sent along with the key and tag.
		return service.buildPagePropertyElement(reportSetId, reportName, sheetName, key, value, tag);
	}

	public void clearDHTMLExceptions(final String reportSetId,final String reportName) {
		// Declares no checked exceptions of its own, so only unchecked exceptions from the service
		// reach the caller.
		service.clearDHTMLExceptions(reportSetId,reportName);
	}

	/**
	 * 参数： (reportSetId:string ,reportName:string)
	 * 返回：(int)
	 * 说明：关闭报表集。
	 * 
	 * */
	public int closeReportSet(final String reportSetId,final String reportName) throws RemoteException {
		// The int comes back exactly as the service returns it; its meaning is set by the service.
		return service.closeReportSet(reportSetId, reportName);
	}

	public void closeRptSheet(final String reportSetId,final String reportName, final String sheetName) throws RemoteException {
		service.closeRptSheet(reportSetId, reportName, sheetName);
	}
	public String getVersion() throws RemoteException {
		// This run of no-argument getters (version, build number and update, license user, expiry,
		// type, restrict id, concurrent users and reports) forwards each call with no caching, so
		// every remote call reaches the service.
		return service.getVersion();
	}

	public int getBuildNumber() throws RemoteException {
		return service.getBuildNumber();
	}

	public int getBuildUpdate() throws RemoteException {
		return service.getBuildUpdate();
	}

	public String getLicenseUser() throws RemoteException {
		return service.getLicenseUser();
	}

	public String getExpire() throws RemoteException {
		return service.getExpire();
	}

	public String getLicenseType() throws RemoteException {
		return service.getLicenseType();
	}

	public String getRestrictID() throws RemoteException {
		return service.getRestrictID();
	}

	public String getConcurrentUsers() throws RemoteException {
		return service.getConcurrentUsers();
	}

	public String getConcurrentReports() throws RemoteException {
		return service.getConcurrentReports();
	}
	/**
	 * 参数： (userName:string,catalogName:string)
	 * 返回：(string[][][])
	 * 说明：打开新报表。
	 * 
	 * */
	public String[][][] getNewReportInfo(final String userName, final String catalogName) throws DesignerErrorException, RemoteException {
		// DesignerErrorException from the service is declared here as well, so it reaches the
		// caller as itself.
		return service.getNewReportInfo(userName, catalogName);
	}

	public Vector getRuntimeDHTMLReportsStatus(final String key) throws RemoteException {
		// The raw Vector goes back as the service builds it. For the call to succeed through RMI,
		// every element must be serializable.
		return service.getRuntimeDHTMLReportsStatus(key);
	}

	public DHTMLRunTimeReportInfo getBackgroundReportInfo(final String reportSetId) throws RemoteException {
		// The report info object is returned by value through RMI unless its type is a remote
		// type.
		return service.getBackgroundReportInfo(reportSetId);
	}

	public void closeBackgroundReport(final String reportSetId,final String reportId) throws RemoteException {
		service.closeBackgroundReport(reportSetId,reportId);		
	}

	public boolean stopProcessingBackgroundReport(final String reportSetId,final String reportId) throws RemoteException {
		// The boolean result comes straight from the service; nothing here retries or waits.
		return service.stopProcessingBackgroundReport(reportSetId,reportId);
	}

	/**
	 * 参数： (reportSetId:string)
	 * 返回：(void)
	 * 说明：重新启动后台报表。
	 *
	 * */
	public void reStartRunBackgroundReport(String reportSetId)
			throws RemoteException {
		// Returns nothing, so the caller learns of a failure only through an exception.
		service.reStartRunBackgroundReport(reportSetId);

	}

	public String openBackgroundReportURI(String reportSetId,String reportId) throws Exception, RemoteException {
		// Declares plain Exception, so any checked exception from the service passes through
		// unchanged.
		return service.openBackgroundReportURI(reportSetId,reportId);
	}
	public String getBVTree(String reportSetId,String reportId,String sheetName,String key,boolean includeTRUE,String treeName) throws DesignerErrorException, RemoteException{
		// The includeTRUE flag and treeName are handed over untouched along with the sheet and
		// key.
		return service.getBVTree(reportSetId, reportId, sheetName, key, includeTRUE, treeName);
	}
	public String[] getChartPrimTypeName() throws RemoteException{
		return service.getChartPrimTypeName();
	}
	public String[] getChartSubTypeName(int primType) throws RemoteException{
		// primType is not range-checked here; an out-of-range value is handled by the service.
		return service.getChartSubTypeName(primType);		
	}
	public String[][][][] getChartAvailableComboType() throws RemoteException{
		// The four-level array is returned whole, so one call transfers all of its entries.
		return service.getChartAvailableComboType();		
	}

	public boolean isReportSetFirstOpen(String reportSetId,String reportId) throws RemoteException {
		return service.isReportSetFirstOpen(reportSetId, reportId);
	}

	public String getSubReportKey(String reportSetId,String reportId,String sheetId,String frame) throws RemoteException {
		return service.getSubReportKey(reportSetId, reportId, sheetId, frame);
	}

	public String[] getSubReportKeys(String reportSetId,String reportId) throws RemoteException {
		// The key array is returned as is; an empty or null result reaches the caller unchanged.
		return service.getSubReportKeys(reportSetId, reportId);
	}
	public List getTempFileDirectories() throws RemoteException {
		// The List is returned without copying here; through RMI each element must be
		// serializable.
		return service.getTempFileDirectories();
	}
	public String[] getAllRptNames(String reportKey) throws RemoteException{
		return service.getAllRptNames(reportKey);
	}

	public String[] getOpenedRptNames(String reportKey) throws RemoteException{
		return service.getOpenedRptNames(reportKey);
	}
	public String[][] getOpenedRptsNames(String reportKey) throws RemoteException{
		// Returns a two-dimensional array, where getOpenedRptNames above returns a flat one for
		// the same key.
		return service.getOpenedRptsNames(reportKey);
	}

	public String[] getOpenedRptDisplayNames(String reportKey) throws RemoteException{
		return service.getOpenedRptDisplayNames(reportKey);

	}

	public boolean isOpened(String reportKey,String reportName) throws RemoteException {
		return service.isOpened(reportKey, reportName);
	}

	public String getCurReportId(String reportKey) throws RemoteException {
		return service.getCurReportId(reportKey);
	}

	public String getRptSetDisplayName(String reportKey) throws RemoteException {
		return service.getRptSetDisplayName(reportKey);
	}

	public String getReportName(String reportSetId, int index) throws RemoteException{
		// The index goes to the service unchecked.
		return service.getReportName(reportSetId, index);
	}
	public String getCatalogName(String reportKey) throws RemoteException {
		// This single-key overload and the two-key overload below forward to the matching service
		// overloads, selected by argument count.
		return service.getCatalogName(reportKey);
	}


	public String getCatalogName(String reportSetKey,String reportKey) throws RemoteException{
		return service.getCatalogName(reportSetKey, reportKey);
	}

	public String getUserName(String reportKey) throws RemoteException {
		return service.getUserName(reportKey);
	}
	/**
	 * 参数： (reportSetKey:string)
	 * 返回：(string)
	 * 说明：返回一个可以使用的报表名。
	 * 
	 * */
	public String getUsableReportName(String reportSetKey)throws RemoteException {
		// The name comes back exactly as the service produces it.
		return service.getUsableReportName(reportSetKey);
	}

	public int getCurrentPageNumber(String reportKey,String reportSheetKey,String catagoryName)throws RemoteException {
		return service.getCurrentPageNumber(reportKey, reportSheetKey, catagoryName);
	}
	/**
	 * 参数： (reportKey:string,reportSheetKey:string,catagoryName:string)
	 * 返回：(int)
	 * 说明：得到当前report的总页数。
	 * 
	 * */
	public int getTotalPageNumnber(String reportKey,String reportSheetKey, String catagoryName) throws RemoteException {
		// The method name keeps its spelling, because it must match the remote interface and the
		// service method it forwards to.
		return service.getTotalPageNumnber(reportKey, reportSheetKey, catagoryName);
	}
	/**
	 * 参数： (reportKey:string,catagoryName:string)
	 * 返回：(int)
	 * 说明：创建DHMTLSession。
	 * 
	 * */
	public int createDHTMLSession(String reportKey, String catagoryName) throws RemoteException {
		// Returns the service's int result without interpreting it.
		return service.createDHTMLSession(reportKey, catagoryName);
	}
	/**
	 * 参数： ()
	 * 返回：(string)
	 * 说明：获取reportkey。
	 * 
	 * */
	public String createReportSetId() throws RemoteException {
		// Each call asks the service for a new id; nothing is cached here.
		return service.createReportSetId();
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string,key:string,value:string)
	 * 返回：(RemotePropertyInfo)
	 * 说明：根据属性路径得到PropertyInfo对象。
	 * 
	 * */
	public RemotePropertyInfo getPropertyInfo(String reportSetId,String reportName,String sheetName,
			String key, String value) throws RemoteException {
		// Wraps the service's PropertyInfo in a new JRRemotePropertyInfo on every call. The
		// adapter constructor receives whatever the service returns, null included.
		return new JRRemotePropertyInfo(service.getPropertyInfo(reportSetId, reportName, sheetName, key, value));
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string,key:string,index:int,strPropertyId:string)
	 * 返回：(PropertyInfo)
	 * 说明：根据属性Key和属性分类ID得到PropertyInfo对象。
	 * 
	 * */
	public  PropertyInfo getRenderPropertyInfo(
			String reportSetId,
			String reportName,
			String sheetName,
			String key,
			int index,
			String strPropertyId) throws RemoteException {
		// Returns the service's PropertyInfo directly, without the JRRemotePropertyInfo wrapping
		// that getPropertyInfo applies.
		return service.getRenderPropertyInfo(reportSetId, reportName, sheetName, key, index, strPropertyId);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,queryName:string)
	 * 返回：(SearchInfo)
	 * 说明：开始一个query的查询并返回query对话框的定义。
	 * 
	 * */
	public SearchInfo getSearchInfo(String reportSetId,String reportName,String key)throws JRScheduleException, RemoteException {
		// JRScheduleException from the service is declared here, so it passes through to the
		// caller.
		return service.getSearchInfo(reportSetId, reportName, key);
	}
	
	public SearchInfo getSearchInfo(
			final String reportSetId,
			final String reportName,
			final String sheetName,
			final String key)
			throws JRScheduleException, RemoteException
	{
		// This overload adds sheetName; the three-argument form above calls the service without
		// one.
		return service.getSearchInfo(reportSetId, reportName, sheetName, key);
	}

	/**
	 * 参数： (reportSetId:string ,reportName:string,queryName:string)
	 * 返回：(SearchInfo)
	 * 说明：得到query的查询条件的更新。
	 * 
	 * */
	public SearchInfo updateSearchInfo(String reportSetId, String reportName, String key)throws JRScheduleException, RemoteException {
		// The key is forwarded as is, matching getSearchInfo's three-argument form.
		return service.updateSearchInfo(reportSetId, reportName, key);
	}
	/**
	 * 参数： (options:Hashtable)
	 * 返回：(char[])
	 * 说明：取图片/chart的内容。与copyOctet配套。

	 * */
	public char[] copyText(Hashtable options) throws JDException, RemoteException {
		// This is the options-table overload and throws JDException. The two-key overload below
		// throws IOException instead.
		return service.copyText(options);
	}
	/**
	 * 参数： (rptKey:string,indexTableKey:string)
	 * 返回：(char[])
	 * 说明：取图片/chart的内容。

	 * */
	public char[] copyText(String reportKey,String indexTableKey) throws IOException, RemoteException {
		// Takes a report key and an index-table key in place of an options table.
		return service.copyText(reportKey, indexTableKey);
	}
	/**
	 * 参数： (options:Hashtable)
	 * 返回：(byte[])
	 * 说明：取图片/chart的内容。与copyText配套。
	 * 
	 * */
	public byte[] copyOctet(Hashtable options) throws JDException, RemoteException {
		// The byte counterpart of copyText(Hashtable), with the same argument and exception shape.
		return service.copyOctet(options);
	}
	/**
	 * 参数： (reportKey:string,indexTableKey:string)
	 * 返回：(byte[])
	 * 说明：与copyText配套。
	 * 
	 * */
	public byte[] copyOctet(String reportKey,String indexTableKey) throws IOException, RemoteException {
		// The byte counterpart of copyText(String, String), with the same keys and IOException.
		return service.copyOctet(reportKey, indexTableKey);
	}		
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string,panelName:string)
	 * 返回：(int)
	 * 说明：获得pagePanel内组件的数量。 
	 * 
	 * */
	public int getPageCompCount(final String reportSetKey,
			final String reportKey,
			final String rptSheetKey,
			final String panelName) throws RemoteException{
		// The panel name is passed on together with the three keys, without checks.
		return service.getPageCompCount(reportSetKey, reportKey, rptSheetKey, panelName);
	}	
	/**
	 * 参数： (reportSetId:string ,reportName:string,strUserAgent:string)
	 * 返回：(int)
	 * 说明：根据请求头取得浏览器类型。
	 * 
	 * */
	public int getBrowserType(final String reportSetId,final String reportName,final String strUserAgent) throws RemoteException{
		// The user-agent string goes to the service untouched; any parsing happens there.
		return service.getBrowserType(reportSetId, reportName, strUserAgent);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string)
	 * 返回：(boolean)
	 * 说明：此sheet是否有主表。
	 * 
	 * */
	public boolean hasMaster(final String reportSetId,
			final String reportName,
			final String rptSheetKey) throws RemoteException{
		return service.hasMaster(reportSetId, reportName, rptSheetKey);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string)
	 * 返回：(boolean)
	 * 说明：该主表是否有上一个子表。
	 * 
	 * */
	public boolean hasPrevDetail(final String reportSetId,
			final String reportName,
			final String sheetName) throws RemoteException{
		return service.hasPrevDetail(reportSetId, reportName, sheetName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string)
	 * 返回：(boolean)
	 * 说明：该主表是否有下一个子表。
	 * 
	 * */
	public boolean hasNextDetail(final String reportSetId,
			final String reportName,
			final String sheetName) throws RemoteException
	{
		return service.hasNextDetail(reportSetId, reportName, sheetName);
	}
	public Hashtable handleDHTMLRunTimeInfo(Hashtable options) throws RemoteException{
		// Options in, table out, both unchanged here.
		return service.handleDHTMLRunTimeInfo(options);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string)
	 * 返回：(boolean)
	 * 说明：该Sheet是否为链接性Sheet。
	 * 
	 * */
	public boolean isLink(final String reportSetId,
			final String reportName,
			final String rptSheetKey) throws RemoteException{
		return service.isLink(reportSetId, reportName, rptSheetKey);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string)
	 * 返回：(boolean)
	 * 说明：报表是否被修改。
	 * 
	 * */
	public boolean isModified(final String reportSetId,
			final String reportName) throws RemoteException{
		return service.isModified(reportSetId, reportName);
	}
	public boolean isFirstOpen(final String reportSetId) throws RemoteException{
		// Takes only the report set id, unlike the two-key isReportSetFirstOpen above.
		return service.isFirstOpen(reportSetId);
	}

	public Hashtable dispatch(Hashtable options) throws JDException, RemoteException {
		// The two dispatch overloads differ by argument list: this one takes an options table and
		// returns a table.
		return service.dispatch(options);
	}

	public Vector dispatch(String reportKey,Hashtable dispatch) throws RptServerException, IOException, RemoteException {
		// This overload takes a report key plus a table and returns a Vector, and it declares
		// RptServerException and IOException rather than JDException.
		return service.dispatch(reportKey,dispatch);
	}
	/**
	 * 参数： (options:Hashtable)
	 * 返回：(Map)
	 * 说明：打开报表并得到报表信息。
	 * 
	 * */
	public Map OpenAndGetReportInfo(Hashtable options) throws JDException, RemoteException {
		// The capitalised name is kept as is because it matches the service method.
		return service.OpenAndGetReportInfo(options);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string,panelName:string)
	 * 返回：(Vector)
	 * 
	 * */
	public Vector getDlgStatus(final String reportSetId,final String reportName,final String sheetName
			,final String panelName) throws JRScheduleException, RemoteException{
		return service.getDlgStatus(reportSetId, reportName, sheetName, panelName);
	}

	/**
	 * Follows the same lazy, once-per-instance pattern as getDHTMLAction and uses the same lock,
	 * so these getters never run their creation steps at the same time.
	 */
	public synchronized RemoteDHTMLToolkit getDHTMLToolkit() throws RemoteException {
		if(dhtmlToolkit == null){
			dhtmlToolkit = new JRRemoteDHTMLToolkit(service.getDHTMLToolkit());
		}
		
		return dhtmlToolkit;
	} 
	/**
	 * 参数： (reportSetId:string ,reportName:string,sheetName:string)
	 * 返回：(int[])
	 * 说明：取得报表页面的宽和高。
	 * 
	 * */
	public int[] getRptPageWH(final String reportSetId,
			final String reportName,
			final String rptSheetKey) throws RemoteException {
		// The returned array is not length-checked here.
		return service.getRptPageWH(reportSetId, reportName, rptSheetKey);
	}

	public synchronized RemoteDHTMLConfig getDHTMLConfig() throws RemoteException {
		// Created on the first call and reused afterwards; if creation throws, the field stays
		// null for a retry.
		if(dhtmlConfig == null){
			dhtmlConfig = new JRRemoteDHTMLConfig(service.getDHTMLConfig());
		}
		
		return dhtmlConfig;
	}

	public synchronized RemoteDHTMLDataInfo getDHTMLDataInfo() throws RemoteException {
		// Same pattern as the config getter: one adapter per instance, built under the instance
		// lock.
		if(dhtmlDataInfo == null){
			dhtmlDataInfo = new JRRemoteDHTMLDataInfo(service.getDHTMLDataInfo());
		}
		
		return dhtmlDataInfo;
	}

	public void expire(String sessionKey) throws RemoteException {
		// Forwards the session key only; whatever state it expires lives in the service.
		service.expire(sessionKey);		
	}

	public boolean isParameterReferedBy(String sessionKey,String reportKey,String parameterName) throws RemoteException {
		return service.isParameterReferedBy(sessionKey,reportKey, parameterName);
	}

	public Hashtable getReferedByParameters(String sessionKey,String reportKey,String parameterName,String DataSetNode) throws RemoteException {
		// Called with a String fourth argument, Java picks this overload over the Object one at
		// the end of the class, because String is more specific. For example, passing "ds1" calls
		// here, while passing a non-String node calls the Object overload.
		return service.getReferedByParameters(sessionKey,reportKey, parameterName, DataSetNode);
	}

	public void setCloseWindow(String sessionKey,boolean closeWindow) throws RemoteException {
		// The two setCloseWindow overloads differ only in whether a session key is given, and each
		// calls the matching service overload.
		service.setCloseWindow(sessionKey,closeWindow);		
	}

	public void setCloseWindow(boolean closeWindow) throws RemoteException {
		service.setCloseWindow(closeWindow);
	}

	public boolean isCloseWindow(String sessionKey) throws RemoteException {
		return service.isCloseWindow(sessionKey);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string)
	 * 返回：(boolean)
	 * 说明：判断是否页面设计器或页面显示模式。
	 * 
	 * */
	public boolean isDesignerViewMode(String sessionKey,String reportKey) throws RemoteException {
		return service.isDesignerViewMode(sessionKey,reportKey);
	}

	public String getMainPage() throws RemoteException {
		return service.getMainPage();
	}

	public String getRptSheetDesc(String reportKey,String sheetKey) throws RemoteException {
		return service.getRptSheetDesc(reportKey,sheetKey);
	}

	public String getRptSheetDisplayName(String reportKey,String sheetKey) throws RemoteException {
		return service.getRptSheetDisplayName(reportKey,sheetKey);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,param:Hashtable)
	 * 返回：(void)
	 * 说明：设置已解析的打开报表参数。
	 * 
	 * */
	public void setParsedOpenreport(String reportSetKey,String reportName, Hashtable param) throws RemoteException {
		service.setParsedOpenreport(reportSetKey,reportName, param);		
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string)
	 * 返回：(Hashtable)
	 * 说明：取得已解析的打开报表参数。
	 * 
	 * */
	public Hashtable getParsedOpenreport(String reportSetKey,String reportName) throws RemoteException {
		return service.getParsedOpenreport(reportSetKey,reportName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string)
	 * 返回：(string[])
	 * 说明：获取报表所有参数名称。
	 * 
	 * */
	public String[] getParameterNames(String reportKey,String parameterName) throws RemoteException {
		return service.getParameterNames(reportKey,parameterName);
	}

	public String[] getParameterDefaultValues(String reportKey,String parameterName,String isFirstTime) throws RemoteException {
		// isFirstTime is a String here, not a boolean, and it is passed on as given.
		return service.getParameterDefaultValues(reportKey,parameterName,isFirstTime);
	}

	public String getParameterDefaultValue(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.getParameterDefaultValue(reportSetKey,reportKey,parameterName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramKey:string)
	 * 返回：(String[][])
	 * 说明：获取指定参数的所有参数值(运行期)。
	 * 
	 * */
	public String[][] getParameterDisplayAndRealValues(String reportKey,String parameterName,String passedValues) throws RemoteException {
		// passedValues goes to the service as a single string, unparsed here.
		return service.getParameterDisplayAndRealValues(reportKey,parameterName,passedValues);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramName:string)
	 * 返回：(boolean)
	 * 说明：参数是只能选值还是可以手动输入值(编辑器)
	 * 
	 * */
	public boolean isParameterOnlySelect(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.isParameterOnlySelect(reportSetKey,reportKey,parameterName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramName:string)
	 * 返回：(String)
	 * 说明：获取报表参数的格式。
	 * 
	 * */
	public String getParameterFormat(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.getParameterFormat(reportSetKey,reportKey,parameterName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramName:string)
	 * 返回：(String)
	 * 说明：取参数的数据类型(编辑器、运行期)。
	 * 
	 * */
	public String getParameterType(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.getParameterType(reportSetKey,reportKey,parameterName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramName:string)
	 * 返回：(String)
	 * 说明：获取参数提示(编辑器、运行期)。
	 * 
	 * */
	public String getParameterPrompt(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.getParameterPrompt(reportSetKey,reportKey,parameterName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,paramName:string)
	 * 返回：(boolean)
	 * 说明：获取指定参数是否为必录项(编辑器、运行期)。
	 * 
	 * */
	public boolean isParameterRequired(String reportSetKey,String reportKey,String parameterName) throws RemoteException {
		return service.isParameterRequired(reportSetKey,reportKey,parameterName);
	}

	public void loadSkin(String reportKey,String webStyle) throws RemoteException {
		// webStyle is not validated here before being forwarded.
		service.loadSkin(reportKey,webStyle);		
	}

	public String[] getJoinPathList(String reportKey,String actionStr) throws RemoteException {
		return service.getJoinPathList(reportKey,actionStr);
	}
	public RemotePropertyInfo getPagePropertyInfo(
			final String reportSetId, 
			final String reportName,
			final String sheetName,
			final String strXPath)throws RemoteException{
		// Like getPropertyInfo, this builds a new JRRemotePropertyInfo around each result, so
		// repeated calls return distinct adapters.
		return new JRRemotePropertyInfo(service.getPagePropertyInfo(reportSetId, reportName, sheetName, strXPath));
	}

	public RemotePropertyInfo getPagePropertyInfo(
			final String reportSetId, 
			final String reportName,
			final String sheetName,
			final String strPropertyName,
			final String strPath,
			final String strComponentTag)throws RemoteException{
		// The six-argument overload resolves the property by name, path and component tag rather
		// than by XPath.
		return new JRRemotePropertyInfo(service.getPagePropertyInfo(reportSetId, reportName, sheetName,
				strPropertyName, strPath, strComponentTag));
	}

	public RemotePropertyInfo getReportPropertyInfo(String reportSetId, String reportName, String strPropertyName, String strPath)throws RemoteException{
		// The report-level variant, with no sheet name, is also wrapped in a new adapter on every
		// call.
		return new JRRemotePropertyInfo(service.getReportPropertyInfo(reportSetId, reportName, strPropertyName, strPath));
	}
	public String getHomePath() throws RemoteException{
		return service.getHomePath();
	}
	public String getHelpPath(final String dhtmlLanguage) throws RemoteException{
		return service.getHelpPath(dhtmlLanguage);
	}
	public String getHelpRootPath() throws RemoteException{
		return service.getHelpRootPath();
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,transferName:string)
	 * 返回：(String)
	 * 说明：由Report的资源名称获得Catalog中的资源名称。
	 * 
	 * */
	public String getCatalogResourceName(final String reportSetId,
			final String reportName,
			final String strReportResourceName) throws RemoteException{
		// This maps report-side names to catalog-side names; getReportResourceName below performs
		// the reverse direction.
		return service.getCatalogResourceName(reportSetId, reportName, strReportResourceName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,transferName:string)
	 * 返回：(String)
	 * 说明：由Catalog的资源名称获得Report中的资源名称。
	 * 
	 * */
	public String getReportResourceName(final String reportSetId,
			final String reportName,
			final String strCatalogResourceName) throws RemoteException{
		return service.getReportResourceName(reportSetId, reportName, strCatalogResourceName);
	}
	public boolean getCanUndo(String reportSetKey, String reportName,String propertyName)throws RemoteException{
		// getCanUndo and getCanRedo take the same three arguments and each ask the service
		// separately.
		return service.getCanUndo(reportSetKey, reportName, propertyName);
	}
	public boolean getCanRedo(String reportSetKey, String reportName,String propertyName)throws RemoteException{
		return service.getCanRedo(reportSetKey, reportName, propertyName);
	}

	public String[] parseRuntimeID(String userKey)throws RemoteException{
		return service.parseRuntimeID(userKey);
	}

	public void setDHTMLRptSheetByteArrayContent(String reportSetKey, String reportName, String sheetName, byte[] content)throws RemoteException{
		// When called through RMI, content is a deserialized copy, so the service receives that
		// copy and not the caller's array.
		service.setDHTMLRptSheetByteArrayContent(reportSetKey, reportName, sheetName, content);
	}
	public Hashtable getRptSheetOpenState(String reportKey, String rptSheetKey) throws RemoteException{
		return service.getRptSheetOpenState(reportKey, rptSheetKey);
	}
	public int[] getOpenReportStates(String reportSetKey, String rptkey) throws RemoteException{
		return service.getOpenReportStates(reportSetKey, rptkey);
	}
	/**
	 * 参数： (reportKey:string ,sheetKey:string,catalogName:string)
	 * 返回：(boolean)
	 * 说明：判断是否可以新建报表。
	 * 
	 * */
	public boolean canNewReport(String reportKey,String sheetKey,String catalogName)throws RemoteException{
		return service.canNewReport(reportKey, sheetKey, catalogName);
	}

	public String checkSelectParameters(String reportSetKey, String rptKey, String sheetName, Hashtable param)throws RemoteException{
		return service.checkSelectParameters(reportSetKey, rptKey, sheetName, param);
	}

	public String convertingOldReport(String reportSetKey, String reportName)throws RemoteException{
		return service.convertingOldReport(reportSetKey, reportName);
	}

	public boolean isOldReport(String reportSetKey) throws JDException, RemoteException {
		return service.isOldReport(reportSetKey);
	}

	public boolean isNewReportSet(String reportSetKey, String sheetKey)throws RemoteException{
		return service.isNewReportSet(reportSetKey, sheetKey);
	}

	public boolean isRSD(String reportSetKey, String reportKey)throws RemoteException{
		return service.isRSD(reportSetKey, reportKey);
	}

	public boolean isRsdFile(String reportSetKey, String reportKey)throws RemoteException{
		// isRSD, isRsdFile and isRSDFile are distinct methods, and each forwards to the service
		// method of the same name.
		return service.isRsdFile(reportSetKey, reportKey);
	}

	public boolean isRptSheetSaved(String reportSetKey,String reportName, String panelName)throws RemoteException{
		return service.isRptSheetSaved(reportSetKey, reportName, panelName);
	}

	public boolean isSaved(String reportSetKey, String catalogName)throws RemoteException{
		return service.isSaved(reportSetKey, catalogName);
	}

	public boolean isShowSpalshScreen(String reportSetKey) throws RemoteException{
		return service.isShowSpalshScreen(reportSetKey);
	}

	public boolean isTaglib(String reportSetKey, String jobName)throws RemoteException{
		return service.isTaglib(reportSetKey,jobName);
	}
	public String[][] getStyleList()throws RemoteException{
		return service.getStyleList();
	}
	public String getCurrentStyle(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.getCurrentStyle(reportSetKey, reportName, jobName);
	}

	public String getRptLanguage(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.getRptLanguage(reportSetKey, reportName, jobName);
	}


	public String getRptEncoding(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.getRptEncoding(reportSetKey, reportName,jobName);
	}
	/**
	 * 参数： (reportSetId:string ,reportName:string,jobName:string)
	 * 返回：(string)
	 * 说明：返回报表的国家信息。
	 * 
	 * */
	public String getRptCountry(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.getRptCountry(reportSetKey, reportName, jobName);
	}

	public String[][] getPagePanelsObject(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.getPagePanelsObject(reportSetKey, reportName, jobName);
	}

	public PropertyInfo getPropertyInfo(
			final String reportSetId,
			final String reportName,
			final String sheetName,
			final String key,
			final String strPropertyId, 
 			final String strComponentTag)throws RemoteException{
		// Returns the service's PropertyInfo unwrapped, unlike the wrapped five-argument
		// getPropertyInfo.
		return service.getPropertyInfo(reportSetId, reportName, sheetName, key, strPropertyId, strComponentTag);
	}

	public String getPropertyValue(
			String reportSetId, 
			String reportName,
			String sheetName,
			String key,
			String strPropertyId, 
 			String strComponentTag)throws RemoteException{
		return service.getPropertyValue(reportSetId, reportName, sheetName, key, strPropertyId, strComponentTag);
	}


	public String[] getPropertyValueList(
			String reportSetId, 
			String reportName,
			String sheetName,
			String key,
			String strPropertyId, 
 			String strComponentTag)throws RemoteException{
		// Takes the same six arguments as getPropertyValue but returns a String array.
		return service.getPropertyValueList(reportSetId, reportName, sheetName, key, strPropertyId, strComponentTag);
	}

	public boolean isFinishPipeline(String reportSetKey, String reportName,String jobName)throws RemoteException{
		return service.isFinishPipeline(reportSetKey, reportName, jobName);
	}

	public void notify_change_engine_dosort_buffer_size(int dosort_buffer_size)throws RemoteException{
		// The buffer size goes to the service with no range check, so zero or negative values
		// reach it unchanged.
		service.notify_change_engine_dosort_buffer_size(dosort_buffer_size);
	}


	public String[] getAllFonts()throws RemoteException{
		return service.getAllFonts();
	}
	public String[][] getGotoList(String reportKey,String sheetKey)throws RemoteException{
		return service.getGotoList(reportKey,sheetKey);
	}

	public void removeParsedOpenreportParameter(String reportKey,String jobName) throws RemoteException
	{
		service.removeParsedOpenreportParameter(reportKey,jobName);
	}

	public boolean isRSDFile(String reportKey,String jobName) throws RemoteException
	{
		return service.isRSDFile(reportKey,jobName);
	}

	public String getCurrentPagePanelInstanceName(
			String reportSetKey, 
			String reportName,
			String sheetName, 
			String path)throws RemoteException{
		return service.getCurrentPagePanelInstanceName(reportSetKey, reportName, sheetName, path);
	}

	public int canDoAction(int actionType)throws RemoteException{
		// actionType is an int passed through unchecked, and the int result comes back unchanged.
		return service.canDoAction(actionType);
	}

	public CatalogInfo getCatalogInfo(String reportSetKey, String jobName)throws RemoteException{
		return service.getCatalogInfo(reportSetKey, jobName);
	}

	public ChartTypeInfo getChartTypeInfo() throws RemoteException{
		return service.getChartTypeInfo() ;
	}
	public PropertiesInfo getPropertisInfo(
			String reportSetKey, 
			String reportName,
			String sheetName, 
			String key,
			String xPath)throws RemoteException{
		// The extra xPath argument selects this overload over the four-argument one below.
		return service.getPropertisInfo(reportSetKey, reportName, sheetName, key, xPath);
	}
	public PropertiesInfo getPropertisInfo(
			String reportSetKey, 
			String reportName,
			String sheetName, 
			String key)throws RemoteException{
		return service.getPropertisInfo(reportSetKey, reportName, sheetName, key);
	}
	public PropertiesInfo getRenderPropertyInfo(String reportSetKey,String reportName,String sheetName, String uniqueId,int elementIndex)throws RemoteException{
		// A five-argument call ending in an int selects this overload, which returns
		// PropertiesInfo. The six-argument getRenderPropertyInfo returns PropertyInfo.
		return service.getRenderPropertyInfo(reportSetKey,reportName,sheetName,uniqueId,elementIndex);
	}
	public PropertiesInfo getPagePropertiesInfo(
			String reportSetKey, 
			String reportName,
			String sheetName,
			String strPropertyName, 
			String path )throws RemoteException{
		return service.getPagePropertiesInfo(reportSetKey, reportName, sheetName, strPropertyName, path);
	}

	public PropertiesInfo getReportPropertiesInfo(
			String reportSetKey, 
			String reportName,
			String strPropertyName)throws RemoteException{
		return service.getReportPropertiesInfo(reportSetKey, reportName, strPropertyName);
	}

	
	public ParametersInfo getParametersInfo(String reportSetKey,String reportName)throws RemoteException{
		return service.getParametersInfo(reportSetKey, reportName);
	}
	public ParametersInfo getReferedByParametersInfo(String reportSetKey,String reportName,String sheetName,String nodeName)throws RemoteException{
		// The sheet and node names travel with the keys, unchecked, to the service.
		return service.getReferedByParametersInfo(reportSetKey, reportName, sheetName, nodeName);
	}
	/**
	 * 参数： (reportSetKey:string,reportName:string,dataSetName:string)
	 * 返回：(JNode)
	 * 说明：获取多维CubeTree。
	 * 
	 * */
	public JNode getCubeTreeNode(String reportSetKey,String reportName,String strDataSetName)throws RemoteException{
		return service.getCubeTreeNode(reportSetKey, reportName, strDataSetName);
	}
	/**
	 * 参数： (reportSetId:string ,scope:DHTMLFlyResourceScope,name:string)
	 * 返回：(FlyFormula)
	 * 说明：通过领域和名称取得公式的对象
	 * 
	 * */
	public FlyFormula getFlyFormula(String reportSetKey,DHTMLFlyResourceScope scope,String formulaName)throws RemoteException{
		// The scope object is sent by value through RMI unless its type is remote, so the service
		// sees a copy.
		return service.getFlyFormula(reportSetKey, scope, formulaName);
	}

	public FlyMeasure getFlyMeasure(String reportSetKey,DHTMLFlyResourceScope scope,String measureName)throws RemoteException{
		return service.getFlyMeasure(reportSetKey, scope, measureName);
	}

	public boolean checkFlyResourceName(String reportSetKey,DHTMLFlyResourceScope scope,String name)throws RemoteException{
		return service.checkFlyResourceName(reportSetKey, scope, name);
	}

	public String checkFlyFormulaSyntax(String reportSetKey,
			DHTMLFlyResourceScope scope,
			String formulaScript) throws RemoteException{
		// The formula script is forwarded as text and the service's String result is returned
		// unchanged.
		return service.checkFlyFormulaSyntax(reportSetKey, scope, formulaScript);
	}


	public CatalogInfo getCatalogInfo(
			String reportSetKey, 
			String reportName,
			String strTransferName,
			String strType) throws RemoteException{
		// The four-argument overload adds a transfer name and a type to the two-argument
		// getCatalogInfo.
		return service.getCatalogInfo(reportSetKey, reportName, strTransferName, strType);
	}
/**
 * 参数： (reportSetKey:string,reportName:string,dataSetName:string,extraParameter:HashMap)
 * 返回：(JNode)
 * 说明：获取多维CubeTree，带extraParameter控制。
 * 
 * */
	public JNode getCubeTreeNode(
			String reportSetKey,
			String reportName,
			String strDataSetName,
			HashMap extraParameter) throws RemoteException{
		// Through RMI the HashMap arrives as a copy, so changes the service makes to it do not
		// reach the client.
		return service.getCubeTreeNode(reportSetKey, reportName, strDataSetName, extraParameter);
	}
	public boolean isOldRptSetVersion(String reportSetKey) throws RemoteException{
		return service.isOldRptSetVersion(reportSetKey);
	}
	public String getResultTempPath(String sessionKey, String reportKey, String sheetKey) throws RemoteException {
		// Each of the three keys is forwarded unchanged.
		return service.getResultTempPath(sessionKey, reportKey, sheetKey);
	}

	@Override
	public Hashtable getReferedByParameters(String sessionKey,
			String reportKey, String sheetKey, Object node) throws RemoteException 
	{
		// Receives any fourth argument whose compile-time type is not String, as shown in the
		// example at the String overload.
		return service.getReferedByParameters(sessionKey, reportKey, sheetKey, node);
	}
}
