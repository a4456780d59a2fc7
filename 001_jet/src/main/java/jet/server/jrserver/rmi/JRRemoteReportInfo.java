/*
 * Adapts a local ReportInfo to the RemoteReportInfo RMI interface. Each method forwards to the
 * wrapped info, and nearly all of them turn an RptServerException into a RemoteException that
 * carries it as the cause, so RMI clients see the remote exception type with the server error
 * inside. Methods that return ParamInfo or ReportSheetInfo elements copy them into a fresh Vector
 * of JRRemoteParamInfo or JRRemoteReportSheetInfo wrappers. Other vectors, arrays and maps go back
 * exactly as the ReportInfo built them. The wrapped info is set once in the constructor and shared
 * by every call.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ParamInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteReportInfo;
import jet.server.api.rmi.RemoteReportSheetInfo;

public class JRRemoteReportInfo extends java.rmi.server.UnicastRemoteObject implements RemoteReportInfo {
    /**
     * The report metadata every method reads. Only the constructor sets it, so a null argument
     * shows up as a NullPointerException inside the first method called rather than at
     * construction.
     */
    private ReportInfo info = null;

    public JRRemoteReportInfo(ReportInfo info) throws RemoteException
    {
    	// export on the configured fixed RMI port, or an anonymous port (0) if none is set
    	super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.info = info;
    }

    /**
     * Wraps each sheet info from the report in a new JRRemoteReportSheetInfo and keeps the order.
     * Each wrapper exports itself in its constructor, so every call creates fresh remote objects
     * instead of reusing earlier ones.
     */
    public Vector getReportSheetInfos() throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector si = info.getReportSheetInfos();
            // A null list from the report becomes an empty Vector, so clients never get null here.
            // For example, three sheet infos yield a Vector of three wrappers at indexes 0 to 2,
            // while null yields size 0.
            if(si!=null)
            {
                int size = si.size();
                // Each element is cast to ReportSheetInfo before wrapping, so the list from the
                // ReportInfo must hold only that type.
                for(int i=0;i<size;i++)
                    rt.addElement(new JRRemoteReportSheetInfo((ReportSheetInfo)si.elementAt(i)));
                return rt;
            }
            else
                return rt;
        }catch(RptServerException se){
            // Attaches the server error as the cause of the RemoteException, so the client can
            // still reach the original RptServerException through getCause.
            throw new RemoteException("", se);   
        }
    }

    /**
     * Same wrapping as the no-argument form, but for the sheet chosen by sheetIndex. The index is
     * passed through without a range check, so out-of-range handling is left to the underlying
     * ReportInfo.
     */
    public Vector getReportSheetInfos(int sheetIndex) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector si = info.getReportSheetInfos(sheetIndex);
            if(si!=null)
            {
                int size = si.size();
                for(int i=0;i<size;i++)
                    rt.addElement(new JRRemoteReportSheetInfo((ReportSheetInfo)si.elementAt(i)));
                return rt;
            }
            else
                return rt;
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Turns each ParamInfo into a JRRemoteParamInfo in the same order, and returns an empty Vector
     * instead of null when the report has no parameter list.
     */
    public Vector getParamInfos() throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfos();
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
                return rt;
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Per-sheet form of getParamInfos. It uses the same null-to-empty rule and the same element
     * cast.
     */
    public Vector getParamInfos(int sheetIndex) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfos(sheetIndex);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
                return rt;
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Passes the three lookup arguments unchanged to getParamInfosByParam and wraps each match.
     * How paramName, attr and paramValue select parameters is decided by the ReportInfo, not here.
     */
    public Vector getParamInfosByParam(String paramName, String attr,
            String paramValue) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfosByParam(paramName, attr, paramValue);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
            {
                return rt;
            }
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Per-sheet variant of the lookup above. Its result is wrapped element by element in the same
     * way.
     */
    public Vector getParamInfosByParam(String paramName, String attr,
            String paramValue, int sheetIndex) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfosByParam(paramName, attr, paramValue, sheetIndex);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
            {
                return rt;
            }
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Follows the same flow as getParamInfosByParam but calls getParamInfosByValue. Matches are
     * wrapped the same way, and a null result becomes an empty Vector.
     */
    public Vector getParamInfosByValue(String paramName, String attr,
            String paramValue) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfosByValue(paramName, attr, paramValue);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
            {
                return rt;
            }
        }catch(RptServerException se){
            throw new RemoteException("", se);
        }
    }

    public Vector getParamInfosByValue(String paramName, String attr,
            String paramValue, int sheetIndex) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfosByValue(paramName, attr, paramValue, sheetIndex);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
            {
                return rt;
            }
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Overload that takes several attribute names at once. The array goes to the ReportInfo as
     * given, with no null or length check in this layer.
     */
    public Vector getParamInfosByValue(String paramName, String[] attrs,
            String paramValue, int sheetIndex) throws RemoteException
    {
        try{
            Vector rt = new Vector();
            Vector pi = info.getParamInfosByValue(paramName, attrs, paramValue, sheetIndex);
            if(pi!=null)
            {
                int size = pi.size();
                for(int i=0;i<size;i++)
                    rt.addElement( new JRRemoteParamInfo((ParamInfo)pi.elementAt(i)));
                return rt;
            }
            else
            {
                return rt;
            }
        }catch(RptServerException se){
            throw new RemoteException("", se);
        }
    }

    /**
     * This and the scalar queries that follow return the ReportInfo value directly, converting
     * only an RptServerException into a RemoteException.
     */
    public boolean hasReportParam() throws RemoteException
    {
        try{
            return info.hasReportParam();
        }catch(RptServerException se){
            throw new RemoteException("",se);   
        }
    }

    /**
     * Builds and exports a new JRRemoteReportSheetInfo around the current sheet on every call, so
     * repeated calls hand the client distinct remote objects.
     */
    public RemoteReportSheetInfo getCurrentReportSheet() throws RemoteException
    {
        try{
            return new JRRemoteReportSheetInfo(info.getCurrentReportSheet());
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public RemoteReportSheetInfo getCurrentReportSheet(int sheetIndex)
            throws RemoteException
    {
        try{
            return new JRRemoteReportSheetInfo(info.getCurrentReportSheet(sheetIndex));
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Returns the engine id string unchanged. removeParamEngineById below takes an id string to
     * act on.
     */
    public String getParamEngineId() throws RemoteException
    {
        try{
            return info.getParamEngineId();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public String getParamEngineId(int sheetIndex) throws RemoteException
    {
        try{
            return info.getParamEngineId(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Forwards the id unchanged. Because nothing is returned, success shows only as the absence of
     * a RemoteException.
     */
    public void removeParamEngineById(String id) throws RemoteException
    {
        try{
            info.removeParamEngineById(id);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Unlike the parameter and sheet lookups, style group vectors are returned without wrapping.
     * Their elements reach the client exactly as the ReportInfo built them, and a null stays null.
     */
    public Vector getStyleGroupInfos() throws RemoteException
    {
        try{
            return info.getStyleGroupInfos();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getStyleGroupInfos(int sheetIndex) throws RemoteException
    {
        try{
            return info.getStyleGroupInfos(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getAvailableGroupFields() throws RemoteException
    {
        try{
            return info.getAvailableGroupFields();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getOrderOfParams() throws RemoteException
    {
        try{
            return info.getOrderOfParams();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getOrderOfParams(int sheetIndex) throws RemoteException
    {
        try{
            return info.getOrderOfParams(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Returns the boolean column list from the ReportInfo directly, with no copying or wrapping.
     */
    public Vector getBooleanColumns() throws RemoteException
    {
        try{
            return info.getBooleanColumns();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getAvailableLanguages() throws RemoteException
    {
        try{
            return info.getAvailableLanguages();
        }catch(RptServerException se){
            throw new RemoteException("", se);
        }
    }

    public Vector getAvailableLanguages(int sheetIndex) throws RemoteException
    {
        try{
            return info.getAvailableLanguages(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public boolean hasPageSecurity() throws RemoteException
    {
        try{
            return info.hasPageSecurity();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public boolean hasPageSecurity(int sheetIndex) throws RemoteException
    {
        try{
            return info.hasPageSecurity(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public boolean canExportDHTMLResult() throws RemoteException
    {
        try{
            return info.canExportDHTMLResult();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public boolean canExportDHTMLResult(int sheetIndex) throws RemoteException
    {
        try{
            return info.canExportDHTMLResult(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public String getDefaultStyleGroupName() throws RemoteException
    {
        try{
            return info.getDefaultStyleGroupName();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public String getDefaultStyleGroupName(int sheetIndex)
            throws RemoteException
    {
        try{
            return info.getDefaultStyleGroupName(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Image, font and subreport lists are also returned as they are. A null from the ReportInfo
     * reaches the client as null, unlike the wrapped lists above, which become empty Vectors.
     */
    public Vector getReportImageFiles() throws RemoteException
    {
        try{
            return info.getReportImageFiles();
        }catch(RptServerException se){
            throw new RemoteException("", se);
        }
    }

    public Vector getReportFontFiles() throws RemoteException
    {
        try{
            return info.getReportFontFiles();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public Vector getReportSubreports() throws RemoteException
    {
        try{
            return info.getReportSubreports();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    /**
     * Returns the data source name array from the ReportInfo unchanged, null included.
     */
    public String[] getAllDataSource() throws RemoteException
    {
        try{
            return info.getAllDataSource();
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }

    public String[] getAllDataSource(int sheetIndex) throws RemoteException
    {
        try{
            return info.getAllDataSource(sheetIndex);
        }catch(RptServerException se){
            throw new RemoteException("", se);   
        }
    }
    
	/**
	 * Sheet-specific form of hasReportParam. It converts errors in the same way as the other
	 * overloads.
	 */
	public boolean hasReportParam(int sheetIndex) throws RemoteException
	{
		try
		{
			return info.hasReportParam(sheetIndex);
		}
		catch (RptServerException se)
		{
			throw new RemoteException("", se);
		}
	}

	/**
	 * The map comes straight from the ReportInfo for the given sheet. Its keys and values are
	 * neither inspected nor wrapped here.
	 */
	public Map getSheetParamNames(int sheetIndex) throws RemoteException
	{
		try
		{
			return info.getSheetParamNames(sheetIndex);
		}
		catch (RptServerException se)
		{
			throw new RemoteException("", se);
		}
	}

	/**
	 * Does not catch RptServerException. Because the throws clause declares it, a failure reaches
	 * the caller as the server exception itself rather than as the cause of a RemoteException.
	 */
	public boolean isPortletPreferred() throws RptServerException, RemoteException {
		return info.isPortletPreferred();
	}

	/**
	 * Passes the style code and parameter values through to the ReportInfo and returns its String
	 * result as is. What style selects is defined by the ReportInfo.
	 */
	public String validateParameter(int style, Properties parameterValues) throws RemoteException
	{
		try
		{
			return info.validateParameter(style, parameterValues);
		}
		catch (RptServerException se)
		{
			throw new RemoteException("", se);
		}
	}
}
