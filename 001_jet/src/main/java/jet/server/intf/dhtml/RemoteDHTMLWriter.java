/*
 * Remote producer of DHTML viewer content, with calls keyed by an sgID or a user id. They return
 * raw bytes (table of contents, exports, CSS, cube tree) or strings (frames, browser, header, data
 * source trees).
 */
package jet.server.intf.dhtml;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import jet.JDException;

public interface RemoteDHTMLWriter extends Remote {
	byte[] buildTOC(String sgID, String fileName, String idfield, String url, String title, String style, String target, int scrollFlag) throws RemoteException;
	/**
	 * Besides RemoteException, callers must handle JDException, as they must for publishCss and
	 * for the export overload below.
	 */
	byte[] exportReport(String sgID, String fileName, String type) throws RemoteException, JDException;
	byte[] publishCss(String sgID, String userName, String password) throws RemoteException, JDException;
	String getConnectFrame(String userID) throws RemoteException;
	String getReportBrowser(String userID, int param, int param2, String toolbar, String path, boolean child, String propertyPort, String serverClass) throws RemoteException;
	String writeHeader(String userID, boolean header, String[] columnsList, String[] columnsListValue, String serverClass) throws RemoteException;
	String writeDSTreeofComponent(String userID, String propertyPort, String flag, String cubeNameListStr) throws RemoteException;
	String writeDSTreeofComponentByInstanceName(String userID, String propertyPort, String flag, String instanceName) throws RemoteException;
	byte[] writeBusinessCubeTree(String userID, String instanceName, String flag, String titleList, boolean rowFlag, String[] cubeNames, String serverStr) throws RemoteException;
	/**
	 * Adds form parameters to the three-argument export; over RMI the map and its contents must be
	 * serializable.
	 */
	byte[] exportReport(String sgID, String fileName, String type, Map formParamsList) throws RemoteException, JDException;
}
