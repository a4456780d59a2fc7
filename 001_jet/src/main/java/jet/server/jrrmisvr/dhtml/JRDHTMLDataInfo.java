/*
 * Exposes a remote report-metadata service through the local DHTMLDataInfo interface. Web code can
 * query sort and filter datasets, components and columns, column values, chart settings, and
 * display and input patterns without handling RMI. Every method passes its arguments unchanged to
 * the RemoteDHTMLDataInfo given to the constructor and returns that result as is. A
 * RemoteException is logged through ServiceLogger and turned into null for object results, 0 for
 * int results, or a plain return for void setters. Other checked exceptions that a remote method
 * declares, such as JRScheduleException or ParseException, still reach the caller. The class holds
 * no state beyond the one remote reference.
 */
package jet.server.jrrmisvr.dhtml;

import chart.ChartDefinition;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.rptservice.api.exception.JRScheduleException;
import jet.server.intf.dhtml.RemoteDHTMLDataInfo;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.DHTMLDataInfo;

public class JRDHTMLDataInfo implements DHTMLDataInfo {

	/**
	 * The only state, set once by the constructor and used by every method. Only RemoteException
	 * is caught, so if this is null each call ends in an uncaught NullPointerException.
	 */
	private RemoteDHTMLDataInfo remote = null;
	public JRDHTMLDataInfo(RemoteDHTMLDataInfo remote)
	{
		this.remote = remote;
	}
	/**
	 * A null return covers two cases: the server returned null, or the call failed and was logged.
	 * The caller receives the same value either way.
	 */
	public String[] getSortDataSets(String rptName,String cubeName,String sessionID)
	{
		try {
			return this.remote.getSortDataSets(rptName ,cubeName ,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	/**
	 * JRScheduleException is declared for the interface and is not caught here, so any such
	 * exception from the remote call passes straight to the caller.
	 */
	public String[] getSortComponents(String rptName,String cubeName,String sessionID) throws JRScheduleException
	{
		try {
			return this.remote.getSortComponents(rptName ,cubeName ,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	/**
	 * isTemp, dataSet and compName are forwarded untouched. The two-dimensional array is built
	 * wholly on the remote side, or is null after a logged RemoteException.
	 */
	public String[][] getSortColumns(String rptName,String cubeName,String sessionID,String dataSet,String compName,boolean isTemp) throws JRScheduleException
	{
		try {
			return this.remote.getSortColumns(rptName ,cubeName ,sessionID,dataSet,compName,isTemp);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	/**
	 * The filter lookups mirror the sort lookups above. They take the report file name where those
	 * take rptName, and on a failed call they return the same null result.
	 */
	public String[] getFilterDataSets(String reportFileName,String cubeName,String sessionID)
	{
		try {
			return this.remote.getFilterDataSets(reportFileName,cubeName,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	public String[] getFilterComponents(String reportFileName,String cubeName,String sessionID) throws JRScheduleException
	{
		try {
			return this.remote.getFilterComponents(reportFileName,cubeName,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	public String[][] getFilterColumns(String reportFileName,String cubeName,String sessionID,String dataSet,String compName,boolean isTemp) throws JRScheduleException
	{
		try {
			return this.remote.getFilterColumns(reportFileName,cubeName,sessionID,dataSet,compName,isTemp);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * startIndex and endIndex are passed through without checks, so any range rules belong to the
	 * remote side. This method adds nothing to returnValues itself; it only hands the list to the
	 * remote call. The int result becomes 0 after a RemoteException.
	 */
	public int getDatasetColumnValues(String cubeID, String reportFile, 
					  String sessionID, String dataSetName, String colName, 
					  String sqlFilter, int startIndex, int endIndex, 
					  List returnValues)
	{
		try {
			return this.remote.getDatasetColumnValues(cubeID, reportFile, 
					   sessionID, dataSetName, colName, 
					   sqlFilter, startIndex, endIndex, 
					   returnValues);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}		
	}
	
	/**
	 * Works like getDatasetColumnValues but is keyed by a data component name instead of a dataset
	 * name. A failed remote call yields 0.
	 */
	public int getComponentColumnValues(String cubeID, String reportFile, 
			String sessionID, String dataCompName, String colName, 
			String sqlFilter, int start, int end, List returnValues)
	{
		try {
			return this.remote.getComponentColumnValues(cubeID, reportFile, 
						 		sessionID, dataCompName, colName, 
						 		sqlFilter, start, end, returnValues);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}		
	}
	
	/**
	 * dateTimeDisp and locale are forwarded for the remote side to use, and the call gives 0 on
	 * RemoteException. Any other exception from the remote call passes through.
	 */
	public int getDatasetDisplayAndRealValues(String cubeID, String reportFileName, String sessionID, 
			  String dataSetName, String colName, String sqlFilter,
			  int startPos, int endPos, List returnValues,
			  String dateTimeDisp, Locale locale)
	{
		try {
			return this.remote.getDatasetDisplayAndRealValues(cubeID, reportFileName, sessionID, 
							      dataSetName, colName, sqlFilter,
							      startPos, endPos, returnValues,
							      dateTimeDisp, locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}		
	}	
	
	/**
	 * Exception is declared, but the RemoteException catch matches first. A transport failure
	 * therefore yields null and is not thrown.
	 */
	public String getDataSetName(String cubeID, String rptName, String sessionID, String dataSetName, String compName) throws Exception
	{
		try {
			return this.remote.getDataSetName(cubeID, rptName, sessionID, dataSetName, compName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}	
	
	public String[] getAllAvailableBLColNamesForRsd(String cubeID, String rptName, String sessionID, String filter) throws Exception
	{
		try {
			return this.remote.getAllAvailableBLColNamesForRsd(cubeID, rptName, sessionID, filter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * Unlike the dataset variant, this returns the values as a List instead of taking a caller's
	 * list. A failure therefore shows as null, not 0. getDataAndTotal is forwarded unchanged.
	 */
	public List getComponentDisplayAndRealValues(String cubeID, String reportFileName, String sessionID, 
			String dataSetName, String colName, String sqlFilter,
			int startPos, int endPos,
			String dateTimeDisp, Locale locale, boolean getDataAndTotal)
	{
		try {
			return this.remote.getComponentDisplayAndRealValues(cubeID, reportFileName, sessionID, 
					              dataSetName, colName, sqlFilter,
					              startPos, endPos, 
					              dateTimeDisp, locale, getDataAndTotal);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;			
		}	
	}
	
	/**
	 * Returns the chart.ChartDefinition that the remote side builds for elementName and type, or
	 * null after a logged RemoteException.
	 */
	public ChartDefinition getChartDefinition(String cubeID, String reportFileName, 
			                                   String sessionID, String elementName, String type)
	{
		try {
			return this.remote.getChartDefinition(cubeID, reportFileName, sessionID, elementName, type);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * Takes the same five arguments as getChartDefinition and getChartDefinitionInfo and differs
	 * only in the result type, here a Vector.
	 */
	public Vector getChartGroupInfo(String cubeID, String reportFileName, 
			                        String sessionID, String elementName, String type)
	{
		try {
			return this.remote.getChartGroupInfo(cubeID, reportFileName, sessionID, elementName, type);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	
	public String getFilterableElement(String cubeID, String reportFileName, 
            						String sessionID, String dataSetName, String type, String fieldName)
	{
		try {
			return this.remote.getFilterableElement(cubeID, reportFileName, sessionID, dataSetName, type, fieldName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public Map getChartDefinitionInfo(String cubeID, String reportFileName, 
			                        String sessionID, String elementName, String type)
	{
		try {
			return this.remote.getChartDefinitionInfo(cubeID, reportFileName, sessionID, elementName, type);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	
	/**
	 * The pattern getters come in three shapes: by data type and locale, by cube and data type,
	 * and by report field (cube, report, session, dataset, type, field). The field shape also has
	 * an overload with an extra boolean NA. Each one forwards its arguments unchanged and returns
	 * null on RemoteException.
	 */
	public String getDisplayPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName, boolean NA, Locale lc)throws JRScheduleException
	{
		try {
			return this.remote.getDisplayPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName, NA, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getInputPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName, boolean NA, Locale lc)throws JRScheduleException
	{
		try {
			return this.remote.getInputPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName, NA, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * Here type is an int data-type code, unlike the String type of the field-level overloads. A
	 * call with (int, Locale) selects this overload.
	 */
	public String getDisplayPattern(int type, Locale lc)
	{
		try {
			return this.remote.getDisplayPattern(type, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getDisplayPattern(String cubeID, int type, Locale lc)
	{
		try {
			return this.remote.getDisplayPattern(cubeID, type, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getDisplayPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName, Locale lc) throws JRScheduleException
	{
		try {
			return this.remote.getDisplayPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getInputPattern(int type, Locale lc)
	{
		try {
			return this.remote.getInputPattern(type, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getInputPattern(String cubeID, int type, Locale lc)
	{
		try {
			return this.remote.getInputPattern(cubeID, type, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getInputPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName, Locale lc) throws JRScheduleException
	{
		try {
			return this.remote.getInputPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName, lc);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * The setters mirror the getters' three shapes. A RemoteException is only logged, so the
	 * caller sees a normal return even when the remote call failed.
	 */
	public void setDisplayPattern(int dataType,String pattern,Locale _locale) 
	{
		try {
			this.remote.setDisplayPattern(dataType, pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// This explicit return has the same effect as reaching the end of the method; the
			// setters below that leave it out behave the same way.
			return;
		}		
	}
	
	
	public void setDisplayPattern(String cubeID, int dataType,String pattern,Locale _locale) 
	{
		try {
			this.remote.setDisplayPattern(cubeID, dataType, pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return;
		}		
	}
	
	
	/**
	 * JRScheduleException reaches the caller only if the remote method throws it. A
	 * RemoteException is swallowed after logging, as in the other setters.
	 */
	public void setDisplayPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName,String pattern,Locale _locale) throws JRScheduleException
	{
		try {
			this.remote.setDisplayPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName,pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}		
	}
	
	public void setInputPattern(int dataType,String pattern,Locale _locale) 
	{
		try {
			this.remote.setInputPattern(dataType, pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}		
	}
	
	public void setInputPattern(String cubeID, int dataType,String pattern,Locale _locale) 
	{
		try {
			this.remote.setInputPattern(cubeID, dataType, pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}		
	}	
	
	public void setInputPattern(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldName,String pattern,Locale _locale) throws JRScheduleException
	{
		try {
			this.remote.setInputPattern(cubeID, rptName, sessionID, dataSetName, type,fieldName,pattern, _locale);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}		
	}
	
	/**
	 * ParseException and JRScheduleException from the remote call propagate; only a
	 * RemoteException becomes null. fieldNameDisplay and fieldNameGroup are forwarded separately,
	 * in that order.
	 */
	public String getDisplayValueByReal(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldNameDisplay,String fieldNameGroup,String realValue,Locale lc,boolean exceptCurrentValue) throws ParseException, JRScheduleException
	{
		try {
			return this.remote.getDisplayValueByReal(cubeID, rptName, sessionID, dataSetName, type, fieldNameDisplay, fieldNameGroup,realValue,lc,exceptCurrentValue);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * getDisplayValue and exceptCurrentValue are forwarded as given. The Vector holds whatever the
	 * remote side assembles, or is null after a logged RemoteException.
	 */
	public Vector getDisplayAndRealValueByInpput(String cubeID, String rptName, String sessionID, String dataSetName, String type,String fieldNameDisplay,String fieldNameGroup,String realValue,String displayValue,Locale lc,boolean getDisplayValue,boolean exceptCurrentValue) throws ParseException, JRScheduleException
	{
		try {
			return this.remote.getDisplayAndRealValueByInpput(cubeID, rptName, sessionID, dataSetName, type, fieldNameDisplay, fieldNameGroup,realValue,displayValue,lc,getDisplayValue,exceptCurrentValue);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * Takes only a cube ID and report name, with no session ID, unlike most lookups here.
	 */
	public String[] getResetComponents(String cubeID, String rptName)
	{
		try {
			return this.remote.getResetComponents(cubeID, rptName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	public String getTopNCompName(String cubeID, String reportFileName, String sessionID, String dataComp)
	{
		try {
			return this.remote.getTopNCompName(cubeID, reportFileName, sessionID, dataComp);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * Returns 0 on RemoteException, so a failed call gives the caller the same value as a remote
	 * result of 0.
	 */
	public int getTopNType(String cubeID, String reportFileName, String sessionID, String dataComp)
	{
		try {
			return this.remote.getTopNType(cubeID, reportFileName, sessionID, dataComp);	
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}
	
	
	public String[] getBusinessCubeNames(String cubeID, String reportFileName)
	{
		try {
			return this.remote.getBusinessCubeNames(cubeID, reportFileName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public String getComponentTypeByInstName(String cubeID, String reportFileName, 
					String sessionID, String instName)throws JRScheduleException
	{
		try {
			return this.remote.getComponentTypeByInstName(cubeID, reportFileName, 
							 sessionID, instName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * dataCompInstName is forwarded unchanged, and the array of names comes back from the remote
	 * side as is, or null on failure.
	 */
	public String[] getCrossTabDimensionInstName(String cubeID, String reportFileName, 
							String sessionID, String dataCompInstName)throws JRScheduleException
	{
		try {
			return this.remote.getCrossTabDimensionInstName(cubeID, reportFileName, sessionID, dataCompInstName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public String[] getDetailReportDataSourceNames(String cubeID, String reportFileName, String sessionID, String dataSetName)
	{
		try {
			return this.remote.getDetailReportDataSourceNames(cubeID, reportFileName, sessionID, dataSetName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getDisplayNameByInstName(String cubeID, String reportFileName, String sessionID, String instName) throws JRScheduleException
	{
		try {
			return this.remote.getDisplayNameByInstName(cubeID, reportFileName, sessionID, instName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}		
	}
	
	/**
	 * showValue and groupFilter are passed straight through. The Vector of conditions is the
	 * remote result, or null after a logged RemoteException.
	 */
	public Vector getFilterConditions(String cubeID, String reportFileName, String sessionID, String dataComp, String showValue, boolean groupFilter)
	{
		try {
			return this.remote.getFilterConditions(cubeID, reportFileName, sessionID, dataComp, showValue, groupFilter);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public List getLinkPathInfo(String cubeID, String rptName, String sessionID)
	{
		try {
			return this.remote.getLinkPathInfo(cubeID, rptName, sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}	
	
	/**
	 * Takes both a data component and a dataset name and forwards them in that order. A failed
	 * call gives null instead of an array.
	 */
	public String[][] getSortConditions(String cubeID, String reportFileName, String sessionID, String dataComp, String dataSet)
	{
		try {
			return this.remote.getSortConditions(cubeID, reportFileName, sessionID, dataComp, dataSet);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	
	/**
	 * The last lookup follows the same rule as the rest: JRScheduleException passes through, while
	 * a RemoteException is logged and turned into null.
	 */
	public String[][] getColNamesForConditionFormat(String cubeID, String reportFileName, String sessionID, String dataSet) throws JRScheduleException{
		try {
			return this.remote.getColNamesForConditionFormat(cubeID,reportFileName,sessionID, dataSet);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

}
