/*
 * Adapts a local ReportSheetInfo to the RemoteReportSheetInfo RMI interface. It exports itself on
 * construction and forwards every call to the wrapped info. Plain values go back unchanged, while
 * parameter lists and bursting schema arrays are rebuilt with JRRemoteParamInfo and
 * JRRemoteBurstingSchemaInfo wrappers. Unlike JRRemoteReportInfo, these methods catch no
 * RptServerException, and a null list stays null instead of becoming empty.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.ParamInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteBurstingSchemaInfo;
import jet.server.api.rmi.RemoteReportSheetInfo;

public class JRRemoteReportSheetInfo extends UnicastRemoteObject implements RemoteReportSheetInfo
{
    private ReportSheetInfo info = null;
    
    public JRRemoteReportSheetInfo(ReportSheetInfo info) throws RemoteException
    {
    	// export on the configured fixed RMI port, or an anonymous port (0) if none is set
    	super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.info = info;
    }

    public String getName() throws RemoteException 
    {
        return info.getName();
    }

    public String getDisplayName() throws RemoteException 
    {
        return info.getDisplayName();
    }
    
    public String getDesc() throws RemoteException
    {
        return info.getDesc();
    }

    public boolean isPrecisionSensitive() throws RemoteException 
    {
        return info.isPrecisionSensitive();
    }

    public String[] getFormatStyleGroups() throws RemoteException 
    {
        return info.getFormatStyleGroups();
    }
    
    /**
     * The recipient info is returned directly rather than wrapped in a remote object, so the
     * client receives the object the sheet holds.
     */
    public BurstingRecipientInfo getBurstingRecipientInfo() throws RemoteException
    {
    	return info.getBurstingRecipientInfo();
    }
    
	public boolean isBurstingReport() throws RemoteException
	{
		return info.isBurstingReport();
	}

	public Vector getParamInfosForRecipient() throws RemoteException
	{
		Vector param_infos = info.getParamInfosForRecipient();
		// A null list is passed on as null, so callers must check for it. For example, a list of
		// two ParamInfos returns a Vector of two wrappers in the same order, sized to the source
		// up front.
		if (param_infos == null) return null;
		
		Vector remote_param_infos = new Vector(param_infos.size());
		for (int i=0; i<param_infos.size(); i++)
			remote_param_infos.add(new JRRemoteParamInfo((ParamInfo)param_infos.get(i)));
		
		return remote_param_infos;
	}

	/**
	 * Declares RptServerException, so errors from the sheet reach the client without conversion.
	 * The result uses the same null-preserving wrapping as getParamInfosForRecipient.
	 */
	public Vector getParamInfosByValueForRecipient(String columnName, String recipientPlace, String groupName) throws RptServerException, RemoteException
	{
		Vector param_infos =  info.getParamInfosByValueForRecipient(columnName, recipientPlace, groupName);
		if (param_infos == null) return null;
		
		Vector remote_param_infos = new Vector(param_infos.size());
		for (int i=0; i<param_infos.size(); i++)
			remote_param_infos.add(new JRRemoteParamInfo((ParamInfo)param_infos.get(i)));
		
		return remote_param_infos;
	}

	public RemoteBurstingSchemaInfo[] getBurstingSchemaInfos() throws RemoteException
	{
		BurstingSchemaInfo[] bursting_schema_infos = info.getBurstingSchemaInfos();
		// A null result stays null. Otherwise the new array has the source's length, and slot i
		// wraps source element i, so two schemas give a two-element array.
		if (bursting_schema_infos == null) return null;
		
		RemoteBurstingSchemaInfo[] remote_schema_infos = new RemoteBurstingSchemaInfo[bursting_schema_infos.length];
		for (int i=0; i<bursting_schema_infos.length; i++)
			remote_schema_infos[i] = new JRRemoteBurstingSchemaInfo(bursting_schema_infos[i]);
		
		return remote_schema_infos;
	}
}
