/*
 * Lets web code fetch rendered DHTML output from a RemoteDHTMLWriter through the local DHTMLWriter
 * interface. The output covers the table of contents, CSS, exported reports, browser frames,
 * headers and tree markup. Each method forwards its arguments unchanged and returns the remote
 * result. A RemoteException is logged and replaced with null. JDException, declared by the export
 * and CSS methods, passes through to the caller.
 */
package jet.server.jrrmisvr.dhtml;

import java.rmi.RemoteException;
import java.util.Map;

import jet.JDException;
import jet.server.intf.dhtml.RemoteDHTMLWriter;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.DHTMLWriter;

public class JRDHTMLWriter implements DHTMLWriter {
	/**
	 * Set once in the constructor; every method calls through it, and no other state is kept.
	 */
	private RemoteDHTMLWriter remote = null;
	public JRDHTMLWriter(RemoteDHTMLWriter remote)
	{
		this.remote = remote;
	}
	
	/**
	 * charTypeViewID is an int passed alongside the String chartTypeView; both are forwarded
	 * unchanged. The byte array is the remote result, or null if the RMI call failed.
	 */
	public byte[] buildTOC(String filterText,String filterType,
					String sessionID,String elementCode,
					String showType,String rightsFlag,
					String chartTypeView,int charTypeViewID)
	{
		try {
			return this.remote.buildTOC(filterText,filterType,sessionID,elementCode,showType,rightsFlag,
										chartTypeView,charTypeViewID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * exportReport has two overloads. This one takes report and cube names; the one at the end
	 * takes filterText, a report file name, a session ID and a Map passed through as is.
	 */
	public byte[] exportReport(String rptName,String cubeName,String sessionID) throws JDException
	{
		try {
			return this.remote.exportReport(rptName ,cubeName ,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public byte[] publishCss(String filterText,String filterType,String sessionID) throws JDException
	{
		try {
			return this.remote.publishCss(filterText,filterType,sessionID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public String getConnectFrame(String cubeName) 
	{
		try {
			return this.remote.getConnectFrame(cubeName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * width, height, isOutput and the string flags are forwarded exactly as given. The returned
	 * String is null after a logged RemoteException.
	 */
	public String getReportBrowser(String filterText,int width,int height,String rptFileName,String sessionID, boolean isOutput, String i18nPara, String licenseFlag) 
	{
		try {
			return this.remote.getReportBrowser(filterText,width,height,rptFileName,sessionID,isOutput, i18nPara,licenseFlag);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String writeHeader(String filterText,boolean isOutput,String[] strs,String[] colors,String i18nPara) 
	{
		try {
			return this.remote.writeHeader(filterText,isOutput,strs,colors,i18nPara);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public String writeDSTreeofComponent(String filterText,String rptFileName,String sessionID,String cubeName) 
	{
		try {
			return this.remote.writeDSTreeofComponent(filterText,rptFileName,sessionID,cubeName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	public String writeDSTreeofComponentByInstanceName(String filterText,String rptFileName,String sessionID,String cubeName) 
	{
		try {
			return this.remote.writeDSTreeofComponentByInstanceName(filterText,rptFileName,sessionID,cubeName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * The parameter named sessionID is a boolean here. It is forwarded in the same position to the
	 * remote call.
	 */
	public byte[] writeBusinessCubeTree(String filterText,String showType,String rightsFlag,String rptFileName,boolean sessionID,String[] strs,String i18nPara) 
	{
		try {
			return this.remote.writeBusinessCubeTree(filterText,showType,rightsFlag,rptFileName,sessionID,strs,i18nPara);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public byte[] exportReport(String filterText, String rptFileName, String sessionID, Map map) throws JDException 
	{
		try {
			return this.remote.exportReport(filterText,rptFileName,sessionID,map);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

}
