/*
 * Exposes a remote report description through the local ReportInfo interface. Methods that return
 * sheet or parameter lists turn each remote element into a local wrapper, JRReportSheetInfo or
 * JRParamInfo, so further calls on those objects go to their own remote stubs; most other results
 * come back as received. Many methods come in pairs, one without and one with an int sheet index,
 * and both forward in the same way. Because failures surface as exceptions here, a caller can tell
 * a false, null or empty result from a failed call, which JRParamInfo's getters do not allow.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Vector;

import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteParamInfo;
import jet.server.api.rmi.RemoteReportInfo;
import jet.server.api.rmi.RemoteReportSheetInfo;

/**
 * This is a implementation of jet.server.api.ReportInfo, which wraps an RMI-based remote report info. Every call
 * is forwarded to the remote object; remote failures are logged and rethrown as <code>RptServerException</code>.
 */
public class JRReportInfo implements ReportInfo {

	/**
	 * Stub used by every forwarded call; it is assigned once in the constructor and never
	 * replaced.
	 */
	private RemoteReportInfo remote = null;

	/**
	 * Constructor
	 * @param remote an RMI-based remote object of ReportInfo
	 */	
	public JRReportInfo(RemoteReportInfo remote) {
		this.remote = remote;
	}

	public java.util.Vector getReportSheetInfos() throws jet.server.api.RptServerException {
		// The result starts as an empty Vector, so a null from the remote gives an empty Vector,
		// never null. For example, a remote Vector of three sheet stubs becomes three
		// JRReportSheetInfo wrappers in the same order.
		Vector value = new Vector();
		try {
			Vector array = this.remote.getReportSheetInfos();
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					// Each element is cast to RemoteReportSheetInfo. An element of another type
					// throws ClassCastException, which escapes uncaught because only
					// RemoteException is handled.
					value.addElement(
						new JRReportSheetInfo(
							(RemoteReportSheetInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			// Logging before the rethrow keeps a log entry even if the caller later swallows the
			// RptServerException.
			throw new RptServerException(_e);
		}
		return value;
	}

	/**
	 * The index is forwarded unchanged with no range check here; the conversion is the same as in
	 * the overload without an index.
	 */
	public java.util.Vector getReportSheetInfos(int index) throws jet.server.api.RptServerException {
		Vector value = new Vector();
		try {
			Vector array = this.remote.getReportSheetInfos(index);
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					value.addElement(
						new JRReportSheetInfo(
							(RemoteReportSheetInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public java.util.Vector getParamInfos() throws jet.server.api.RptServerException {
		Vector value = new Vector();
		try {
			// Same conversion as for sheets, but each element becomes a JRParamInfo, whose getters
			// hide remote failures behind default values instead of throwing.
			Vector array = this.remote.getParamInfos();
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public java.util.Vector getParamInfos(int index) throws jet.server.api.RptServerException {
		Vector value = new Vector();
		try {
			Vector array = this.remote.getParamInfos(index);
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public java.util.Vector getParamInfosByParam(String str0, String str1, String str2) throws jet.server.api.RptServerException {
		Vector value = new Vector();
		try {
			// The three strings are forwarded in the same order without checks, and the result is
			// converted just as in getParamInfos.
			Vector array = this.remote.getParamInfosByParam(str0, str1, str2);
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public java.util.Vector getParamInfosByParam(String str0, String str1, String str2, int i) throws RptServerException {
		Vector value = new Vector();
		try {
			Vector array = this.remote.getParamInfosByParam(str0, str1, str2, i);
			if (array != null) {
				for (int j = 0, size = array.size(); j < size; j++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(j)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public java.util.Vector getParamInfosByValue(String str0, String str1, String str2) throws jet.server.api.RptServerException {
		Vector value = new Vector();
		try {
			Vector array = this.remote.getParamInfosByValue(str0, str1, str2);
			if (array != null) {
				for (int i = 0, size = array.size(); i < size; i++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(i)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			// From here on, several methods build the exception with an empty message and the
			// remote exception as cause, while the earlier ones pass only the cause; either way
			// the RemoteException stays reachable through the cause.
			throw new RptServerException("", _e);
		}
		return value;
	}

	public java.util.Vector getParamInfosByValue(String str0, String str1, String str2, int i) throws RptServerException {
		Vector value = new Vector();
		try {
			Vector array = this.remote.getParamInfosByValue(str0, str1, str2, i);
			if (array != null) {
				for (int j = 0, size = array.size(); j < size; j++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(j)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public java.util.Vector getParamInfosByValue(String str0, String str1[], String str2, int i) throws RptServerException {
		Vector value = new Vector();
		try {
			// This overload takes a String array as its second argument and forwards it unchanged
			// to the matching remote overload.
			Vector array = this.remote.getParamInfosByValue(str0, str1, str2, i);
			if (array != null) {
				for (int j = 0, size = array.size(); j < size; j++) {
					value.addElement(
						new JRParamInfo((RemoteParamInfo) array.elementAt(j)));
				}
			}
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public boolean hasReportParam() throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.hasReportParam();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public ReportSheetInfo getCurrentReportSheet() throws jet.server.api.RptServerException {
		ReportSheetInfo value = null;
		try {
			// The remote result is wrapped without a null check, so even a null from the remote
			// becomes a JRReportSheetInfo, and what that wrapper then does with it is up to
			// JRReportSheetInfo.
			value =
			new JRReportSheetInfo(this.remote.getCurrentReportSheet());
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public ReportSheetInfo getCurrentReportSheet(int sheet) throws jet.server.api.RptServerException {
		ReportSheetInfo value = null;
		try {
			value =
			new JRReportSheetInfo(this.remote.getCurrentReportSheet(sheet));
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public String getParamEngineId() throws RptServerException {
		String value = null;
		try {
			value = this.remote.getParamEngineId();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public String getParamEngineId(int sheet) throws RptServerException {
		String value = null;
		try {
			value = this.remote.getParamEngineId(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public void removeParamEngineById(String id) throws RptServerException {
		try {
			// The id is forwarded as given; if the call fails, the caller gets an exception rather
			// than a silent no-op as with the JRParamInfo setters.
			this.remote.removeParamEngineById(id);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
	}

	public Vector getStyleGroupInfos() throws RptServerException {
		Vector value = null;
		try {
			// Unlike the sheet and parameter lists, this Vector is returned as received: its
			// elements are not wrapped, and a remote null stays null. The other Vector getters
			// below behave the same way.
			value = this.remote.getStyleGroupInfos();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getStyleGroupInfos(int sheet) throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getStyleGroupInfos(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getAvailableGroupFields() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getAvailableGroupFields();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getOrderOfParams() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getOrderOfParams();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getOrderOfParams(int sheet) throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getOrderOfParams(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getBooleanColumns() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getBooleanColumns();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getAvailableLanguages() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getAvailableLanguages();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getAvailableLanguages(int sheet)
		throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getAvailableLanguages(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public boolean hasPageSecurity() throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.hasPageSecurity();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public boolean hasPageSecurity(int sheet) throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.hasPageSecurity(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public boolean canExportDHTMLResult() throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.canExportDHTMLResult();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public boolean canExportDHTMLResult(int sheet)
		throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.canExportDHTMLResult(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public String getDefaultStyleGroupName() throws RptServerException {
		String value = null;
		try {
			value = this.remote.getDefaultStyleGroupName();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public String getDefaultStyleGroupName(int sheet)
		throws RptServerException {
		String value = null;
		try {
			value = this.remote.getDefaultStyleGroupName(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getReportImageFiles() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getReportImageFiles();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getReportFontFiles() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getReportFontFiles();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public Vector getReportSubreports() throws RptServerException {
		Vector value = null;
		try {
			value = this.remote.getReportSubreports();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public String[] getAllDataSource() throws RptServerException {
		String value[] = null;
		try {
			// The remote array is returned as received, so it may be null if the remote returns
			// null.
			value = this.remote.getAllDataSource();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public String[] getAllDataSource(int sheet) throws RptServerException {
		String value[] = null;
		try {
			value = this.remote.getAllDataSource(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException(_e);
		}
		return value;
	}

	public boolean hasReportParam(int sheet) throws RptServerException {
		boolean value = false;
		try {
			// The sheet overload of hasReportParam uses the empty-message form of the exception,
			// like the overload without an index.
			value = this.remote.hasReportParam(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public Map getSheetParamNames(int sheet) throws RptServerException {
		Map value = null;
		try {
			// The Map is returned as received, without wrapping or a null-to-empty conversion.
			value = this.remote.getSheetParamNames(sheet);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public boolean isPortletPreferred() throws RptServerException {
		boolean value = false;
		try {
			value = this.remote.isPortletPreferred();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}

	public String validateParameter(int sheet,
			java.util.Properties paramProperties)
			throws jet.server.api.RptServerException {
		String value = null;
		try {
			// The sheet index and the Properties object are sent together, and the remote String
			// reply is returned unchanged.
			value = this.remote.validateParameter(sheet, paramProperties);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
			throw new RptServerException("", _e);
		}
		return value;
	}
}
