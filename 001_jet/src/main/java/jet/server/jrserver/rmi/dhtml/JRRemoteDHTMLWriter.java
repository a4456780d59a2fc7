/*
 * Exposes a local DHTMLWriter to remote clients over Java RMI, so pages, trees and report exports
 * built on the server reach callers in other processes. The constructor exports the object on a
 * port read from the server environment, then stores the writer that every later call uses. The
 * class keeps no state besides that writer, and each remote method hands back the writer's String
 * or byte[] result unchanged, which RMI then serializes to the caller.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import jet.JDException;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteDHTMLWriter;
import jet.web.dhtml.DHTMLWriter;

/**
 * This class implements the remote interface <code>RemoteDHTMLWriter</code>
 * by delegating every call to a local <code>DHTMLWriter</code>.
 */

public class JRRemoteDHTMLWriter extends UnicastRemoteObject implements
		RemoteDHTMLWriter {
	/**
	 * Set once by the constructor and not checked for null, so a null writer shows up only when a
	 * remote method runs.
	 */
	private DHTMLWriter dhtmlWriter = null;
	
	
	public JRRemoteDHTMLWriter(DHTMLWriter dhtmlWriter) throws RemoteException {
		// The configured port string is parsed to an int; if the result is 0, RMI exports on any
		// free anonymous port instead of a fixed one.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.dhtmlWriter = dhtmlWriter;
	}

	@Override
	public byte[] buildTOC(String sgID,String fileName,String idfield,String url, String title,
			String style, String target, int scrollFlag) throws RemoteException {
		return dhtmlWriter.buildTOC(sgID, fileName, idfield, url, title, style, target, scrollFlag);
	}

	/**
	 * JDException from the writer passes through to the remote caller as a declared exception.
	 */
	@Override
	public byte[] exportReport(String sgID, String fileName, String type)
			throws JDException, RemoteException {
		return dhtmlWriter.exportReport(sgID, fileName, type);
	}

	@Override
	public byte[] publishCss(String sgID, String userName, String password)
			throws JDException, RemoteException {
		// The user name and password go to the writer as given, without checks here.
		return dhtmlWriter.publishCss(sgID, userName, password);
	}

	@Override
	public String getConnectFrame(String userID) throws RemoteException {
	   	return dhtmlWriter.getConnectFrame(userID);

	}

	@Override
	public String getReportBrowser(String userID, int param, int param2,
			String toolbar, String path, boolean child, String propertyPort,String serverClass)
			throws RemoteException {
	   	return dhtmlWriter.getReportBrowser(userID, param, param2, toolbar, path, child, propertyPort, serverClass);

	}

	@Override
	public String writeHeader( String userID,
			boolean  header,
			String[] columnsList,
			String[] columnsListValue, String serverClass)
			throws RemoteException {
       return dhtmlWriter.writeHeader(userID,header,columnsList,columnsListValue,serverClass);

		
	}

	@Override
	public String writeDSTreeofComponent(String userID, String propertyPort,
			String flag, String cubeNameListStr) throws RemoteException {
	    return dhtmlWriter.writeDSTreeofComponent(userID, propertyPort, flag, cubeNameListStr);

	}

	@Override
	public String writeDSTreeofComponentByInstanceName(String userID,
			String propertyPort, String flag, String instanceName)
			throws RemoteException {
	    return dhtmlWriter.writeDSTreeofComponentByInstanceName(userID, propertyPort, flag, instanceName);

	}

	@Override
	public byte[] writeBusinessCubeTree(String userID, String instanceName,
			String flag, String titleList, boolean rowFlag,
			String[] cubeNames, String serverStr) throws RemoteException {
	    return dhtmlWriter.writeBusinessCubeTree(userID, instanceName, flag, titleList, rowFlag, cubeNames, serverStr);

	}

	/**
	 * Same as the three-argument export, but also forwards the form parameters map to the writer.
	 */
	@Override
	public byte[] exportReport(String sgID, String fileName, String type,
			Map formParamsList) throws JDException, RemoteException {
		return dhtmlWriter.exportReport(sgID, fileName, type,formParamsList);
	}

}
