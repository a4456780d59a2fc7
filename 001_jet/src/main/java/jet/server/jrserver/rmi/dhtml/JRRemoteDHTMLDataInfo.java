/*
 * Publishes a DHTMLDataInfo to RMI clients. Construction exports this object and stores the
 * delegate, and every remote method passes its arguments, in the same order, to the delegate
 * method of the same name and overload. No other state is kept and nothing is checked, cached or
 * converted. Results, null returns and exceptions reach the caller exactly as the delegate
 * produces them. RMI may dispatch calls on several threads at once, and no locking is added here,
 * so concurrent use is left to the delegate.
 */
package jet.server.jrserver.rmi.dhtml;

import chart.ChartDefinition;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHTMLDataInfo;
import jet.web.dhtml.DHTMLDataInfo;

/**
 * A remote call reaches the delegate only through this class. Any signature added to
 * RemoteDHTMLDataInfo needs a matching method here that forwards to DHTMLDataInfo.
 */
public class JRRemoteDHTMLDataInfo extends UnicastRemoteObject implements RemoteDHTMLDataInfo{
    
    /**
     * The single delegate behind every remote method. It is assigned once in the constructor and
     * never replaced. If a null DHTMLDataInfo is passed in, the first remote call fails with a
     * NullPointerException.
     */
    private DHTMLDataInfo dataInfo = null;
    /**
     * The UnicastRemoteObject constructor exports the object before the delegate is stored. If the
     * port cannot be used, a RemoteException is thrown and no instance is returned.
     */
    public JRRemoteDHTMLDataInfo(DHTMLDataInfo di) throws RemoteException{
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0)); //export on the configured fixed RMI port, or an anonymous port (0) if none is set
        dataInfo = di;
    }

    /**
     * Passes rsdName, repName and sortType through and returns the delegate's array, or null,
     * unchanged. No RemoteException arises here except from the RMI transport.
     */
    public String[] getSortDataSets(String rsdName, String repName, String sortType) throws RemoteException {
        return dataInfo.getSortDataSets(rsdName,repName,sortType);
    }

    /**
     * JRScheduleException is declared, so a scheduling error raised by the delegate is passed back
     * to the remote caller as it is thrown.
     */
    public String[] getSortComponents(String rsdName, String repName, String sortType) throws JRScheduleException, RemoteException {
        return dataInfo.getSortComponents(rsdName,repName,sortType);
    }

    /**
     * The result is a two-dimensional array taken straight from the delegate. blurb and
     * includeOrigin are passed through as they are.
     */
    public String[][] getSortColumns(String rsdName, String repName, String dataSetName, String compName, String blurb, boolean includeOrigin) throws JRScheduleException, RemoteException {
        return dataInfo.getSortColumns(rsdName,repName,dataSetName,compName,blurb,includeOrigin);
    }

    /**
     * This is the filter counterpart of getSortDataSets and keeps the same order: rsdName,
     * repName, then the type string.
     */
    public String[] getFilterDataSets(String rsdName, String repName, String filterType) throws RemoteException {
        return dataInfo.getFilterDataSets(rsdName,repName,filterType);
    }

    public String[] getFilterComponents(String rsdName, String repName, String filterType) throws JRScheduleException, RemoteException {
        return dataInfo.getFilterComponents(rsdName,repName,filterType);
    }

    /**
     * Unlike getSortColumns, the type string sits third, before dataSetName, and filterNeeded
     * replaces includeOrigin. Callers must follow this exact order.
     */
    public String[][] getFilterColumns(String rsdName, String repName, String type, String dataSetName, String compName, boolean filterNeeded) throws JRScheduleException, RemoteException {
        return dataInfo.getFilterColumns(rsdName,repName,type,dataSetName,compName,filterNeeded);
    }

    /**
     * This method takes repName before rsdName, the reverse of the sort and filter methods, and
     * keeps that order when forwarding. outValues is handed to the delegate, and the delegate's
     * int result is returned. maxReturn arrives as a string and is passed on as one.
     */
    public int getDatasetColumnValues(String repName, String rsdName, String dataSetName, String columnName, String maxReturn, String containsFilter, int reportIndex, int scale, List outValues) throws RemoteException {
        return dataInfo.getDatasetColumnValues(repName,rsdName,dataSetName,columnName,maxReturn,containsFilter,reportIndex,scale,outValues);
    }

    /**
     * It has the same parameter list and order as getDatasetColumnValues and forwards to the
     * component variant on the delegate.
     */
    public int getComponentColumnValues(String repName, String rsdName, String dataSetName, String columnName, String maxReturn, String containsFilter, int reportIndex, int scale, List outValues) throws RemoteException {
        return dataInfo.getComponentColumnValues(repName,rsdName,dataSetName,columnName,maxReturn,containsFilter,reportIndex,scale,outValues);
    }

    /**
     * The delegate receives requiredValues in place of scale, along with containsValue and locale.
     * Its int is returned unchanged.
     */
    public int getDatasetDisplayAndRealValues(String repName, String rsdName, String dataSetName, String columnName, String maxReturn, String containsFilter, int reportIndex, int requiredValues, List outDisplayValues, String containsValue, Locale locale) throws RemoteException {
        return dataInfo.getDatasetDisplayAndRealValues(repName,rsdName,dataSetName,columnName,maxReturn,containsFilter,reportIndex,requiredValues,outDisplayValues,containsValue,locale);
    }

    /**
     * Any Exception from the delegate is declared and passed back to the caller. Callers therefore
     * have to handle general checked exceptions, not only RemoteException.
     */
    public String getDataSetName(String rsdName, String repName, String dataSetName, String componentName, String dsCompType) throws Exception, RemoteException {
        return dataInfo.getDataSetName(rsdName,repName,dataSetName,componentName,dsCompType);
    }

    public String[] getAllAvailableBLColNamesForRsd(String rsdName, String repName, String compType, String subType) throws Exception, RemoteException {
        return dataInfo.getAllAvailableBLColNamesForRsd(rsdName,repName,compType,subType);
    }

    /**
     * The value comes back as a List instead of through an out-parameter. firstLoad is passed as a
     * string and filterNeeded as a flag.
     */
    public List getComponentDisplayAndRealValues(String repName, String rsdName, String dataSetName, String compName, String columnName, String containsFilter, int reportIndex, int scale, String firstLoad, Locale locale, boolean filterNeeded) throws RemoteException {
        return dataInfo.getComponentDisplayAndRealValues(repName,rsdName,dataSetName,compName,columnName,containsFilter,reportIndex,scale,firstLoad,locale,filterNeeded);
    }

    /**
     * The returned ChartDefinition must be serializable or remote, or RMI cannot marshal it back
     * to the caller.
     */
    public ChartDefinition getChartDefinition(String chartName, String revSlotName, String dimSlotName, String rsdName, String repName) throws RemoteException {
        return dataInfo.getChartDefinition(chartName,revSlotName,dimSlotName,rsdName,repName);
    }

    /**
     * Unlike the report-keyed methods, this one locates its target by path and fileName. The
     * delegate's Vector is returned as it is.
     */
    public Vector getChartGroupInfo(String elemName, String dataSetName, String filterType, String path, String fileName) throws RemoteException {
        return dataInfo.getChartGroupInfo(elemName,dataSetName,filterType,path,fileName);
    }

    public String getFilterableElement(String filterType, String orgDataSet, String elemName, String path, String fileName, String repName) throws RemoteException {
        return dataInfo.getFilterableElement(filterType,orgDataSet,elemName,path,fileName,repName);
    }

    public Map getChartDefinitionInfo(String chartName, String path, String fileName, String rsdName, String repName) throws RemoteException {
        return dataInfo.getChartDefinitionInfo(chartName,path,fileName,rsdName,repName);
    }

    /**
     * The pattern getters and setters come as parallel overload sets. One is keyed by column type
     * alone, one by column name plus type, and one by full report coordinates. The last comes with
     * and without associateDatasetName, and each goes to the delegate overload with the identical
     * parameter list.
     */
    public String getDisplayPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue, boolean associateDatasetName, Locale locale) throws JRScheduleException,RemoteException{
        return dataInfo.getDisplayPattern(rsdName,repName,dataSetName,compName,colName,containsValue, associateDatasetName,locale);
    }
    
    public String getInputPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue, boolean associateDatasetName, Locale locale) throws JRScheduleException,RemoteException{
        return dataInfo.getInputPattern(rsdName,repName,dataSetName,compName,colName,containsValue, associateDatasetName,locale);
    }
    
    /**
     * This is the narrowest lookup: only the column type and the locale are passed on.
     */
    public String getDisplayPattern(int columnType, Locale locale) throws RemoteException{
        return dataInfo.getDisplayPattern(columnType, locale);
    }
    public String getDisplayPattern(String colName, int columnType, Locale locale) throws RemoteException{
        return dataInfo.getDisplayPattern(colName,columnType, locale);
    }
    /**
     * This is the same lookup as the eight-argument version without associateDatasetName. The
     * delegate chooses how that flag is treated when it is absent.
     */
    public String getDisplayPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue, Locale locale) throws JRScheduleException,RemoteException{
        return dataInfo.getDisplayPattern(rsdName,repName,dataSetName,compName,colName,containsValue,locale);
    }
    
    public String getInputPattern(int columnType, Locale locale) throws RemoteException{
        return dataInfo.getInputPattern(columnType, locale);
    }
    
    public String getInputPattern(String colName,int columnType, Locale locale) throws RemoteException{
        return dataInfo.getInputPattern(colName,columnType, locale);
    }
    public String getInputPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue, Locale locale) throws JRScheduleException,RemoteException{
        return dataInfo.getInputPattern(rsdName,repName,dataSetName,compName,colName,containsValue,locale);
    }
    /**
     * The setters store nothing locally, so a pattern set through this wrapper can be seen only if
     * the delegate keeps it. They mirror the three getter keyings, with the pattern inserted
     * before the locale.
     */
    public void setDisplayPattern(int type, String pattern, Locale locale) throws RemoteException{
        dataInfo.setDisplayPattern(type, pattern, locale);
    }
    public void setDisplayPattern(String colName, int type, String pattern, Locale locale) throws RemoteException{
        dataInfo.setDisplayPattern(colName,type,pattern,locale);
    }
    /**
     * The pattern argument comes after containsValue and before locale. Swapping it with
     * containsValue would still compile, because both are strings.
     */
    public void setDisplayPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue,String pattern, Locale locale) throws JRScheduleException,RemoteException{
        dataInfo.setDisplayPattern(rsdName,repName,dataSetName,compName,colName,containsValue,pattern,locale);
    }
    public void setInputPattern(int type, String pattern, Locale locale) throws RemoteException{
        dataInfo.setInputPattern(type,pattern,locale);
    }
    public void setInputPattern(String colName, int type, String pattern, Locale locale) throws RemoteException{
        dataInfo.setInputPattern(colName,type,pattern,locale);
    }
    public void setInputPattern(String rsdName,String repName,String dataSetName, String compName, String colName, String containsValue,String pattern, Locale locale) throws JRScheduleException,RemoteException{
        dataInfo.setInputPattern(rsdName,repName,dataSetName,compName,colName,containsValue,pattern,locale);
    }
    
    /**
     * The delegate's ParseException and JRScheduleException are declared, so a value that fails to
     * parse reaches the caller as that exception and is not wrapped. The first parameter is named
     * report here, where other methods call it rsdName.
     */
    public String getDisplayValueByReal(String report, String repName,String dataSetName, String compName, String value, String containsValue, String displayColName, String realColName, Locale locale, boolean isFromShowFilter) throws java.text.ParseException,JRScheduleException,RemoteException{
        return dataInfo.getDisplayValueByReal(report,repName,dataSetName,compName,value,containsValue,displayColName,realColName,locale,isFromShowFilter);
    }
    
    /**
     * sId and sync are passed on alongside the show-filter flag, and the delegate's Vector is
     * returned.
     */
    public Vector getDisplayAndRealValueByInpput(String report, String repName,String dataSetName, String compName, String value, String containsValue, String displayColName, String realColName, String sId, Locale locale, boolean isFromShowFilter,boolean sync) throws java.text.ParseException,JRScheduleException,RemoteException{
        return dataInfo.getDisplayAndRealValueByInpput(report, repName, dataSetName, compName, value, containsValue, displayColName, realColName, sId, locale, isFromShowFilter, sync);
    }
    
    /**
     * Only the report-level keys are forwarded, and the delegate's array is returned.
     */
    public String[] getResetComponents(String rsdName,String report) throws RemoteException{
        return dataInfo.getResetComponents(rsdName, report);
    }
    
    public String getTopNCompName(String rsdName,String report, String containsValue, String type) throws RemoteException{
        return dataInfo.getTopNCompName(rsdName, report, containsValue, type);
    }
    
    /**
     * The delegate's int is returned as is. This wrapper gives no meaning to any particular value.
     */
    public int getTopNType(String rsdName,String report, String dataSetName, String compName) throws RemoteException{
        return dataInfo.getTopNType(rsdName, report, dataSetName, compName);
    }
    
    public String[] getBusinessCubeNames(String rsdName,String report) throws RemoteException{
        return dataInfo.getBusinessCubeNames(rsdName, report);
    }
    
    /**
     * JRScheduleException is declared, so a failed lookup from the delegate is passed back to the
     * caller.
     */
    public String getComponentTypeByInstName(String rsdName,String report, String dataSetName, String componentInstanceName) throws JRScheduleException,RemoteException{
        return dataInfo.getComponentTypeByInstName(rsdName,report, dataSetName, componentInstanceName);
    }
    
    /**
     * RemoteException is listed before JRScheduleException here. The order of a throws clause has
     * no effect on behaviour.
     */
    public String[] getCrossTabDimensionInstName(String rsdName,String report, String containsValue, String componentInstanceName) throws RemoteException,JRScheduleException{
        return dataInfo.getCrossTabDimensionInstName(rsdName,report, containsValue, componentInstanceName);
    }
    
    public String[] getDetailReportDataSourceNames(String rsdName,String report,String dataSetName, String compInstName) throws RemoteException{
        return dataInfo.getDetailReportDataSourceNames(rsdName,report,dataSetName, compInstName);
    }
    
    public String getDisplayNameByInstName(String rsdName,String report, String dataSetName, String componentInstanceName) throws JRScheduleException,RemoteException{
        return dataInfo.getDisplayNameByInstName(rsdName,report, dataSetName, componentInstanceName);
    }
    
    /**
     * isVisible is the only flag passed on, and the delegate's Vector is returned.
     */
    public Vector getFilterConditions(String report,String repName, String dataSetName, String colName, String showValue,
			boolean isVisible) throws RemoteException{
    	return dataInfo.getFilterConditions(report,repName,dataSetName,colName,showValue,isVisible);
    }
    public List getLinkPathInfo(String repName, String filterType, String dataSource) throws RemoteException{
    	return dataInfo.getLinkPathInfo(repName,filterType,dataSource);
    }
	/**
	 * blurb is passed through, as in getSortColumns, and the two-dimensional array is returned.
	 */
	public String[][] getSortConditions(String report, String repName,
			String dataSource, String compName, String blurb) throws RemoteException{
		return dataInfo.getSortConditions(report,repName,dataSource,compName, blurb);
	}
	/**
	 * The call goes through this.dataInfo, which is the same delegate field used by every other
	 * method.
	 */
	public String[][] getColNamesForConditionFormat(String report,String repName,String dataSetName,String elementName) throws RemoteException,JRScheduleException
	{
		return this.dataInfo.getColNamesForConditionFormat(report,repName, dataSetName, elementName);
	}
	
	
}
