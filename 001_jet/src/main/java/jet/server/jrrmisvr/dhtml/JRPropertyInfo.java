/*
 * Proxies one property's state kept on a remote object. Setters push a value list, value, index or
 * flag, and the build methods return strings made remotely from that state. Nothing is held
 * locally, so each getter or build reflects whatever earlier setters managed to store. A failed
 * call is logged and then replaced by null, 0 or false, and for setters it is dropped, so a later
 * build may not show a value the caller set.
 */
package jet.server.jrrmisvr.dhtml;

import java.rmi.RemoteException;

import jet.server.intf.dhtml.RemotePropertyInfo;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.PropertyInfo;

/**
 * <code>JRPropertyInfo</code> is Java Rmi proxy for the property information.
 */
public class JRPropertyInfo implements PropertyInfo {
	private RemotePropertyInfo remote = null;

  	public JRPropertyInfo(RemotePropertyInfo rmt) {
  		remote = rmt;
	}

	/**
	 * The array is copied for the RMI call, so later edits by the caller do not reach the remote
	 * list; call setValueList again to apply them.
	 */
	public void setValueList(String[] list) {
		try {
			remote.setValueList(list);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public String[] getValueList() {
		try {
			return remote.getValueList();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void setValueIndex(int index) {
		try {
			remote.setValueIndex(index);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public String buildTextCombo() {
		try {
			return remote.buildTextCombo();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildSelectCombo() {
		try {
			return remote.buildSelectCombo();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildColorCombo() {
		try {
			return remote.buildColorCombo();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildSelect() {
		try {
			return remote.buildSelect();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String buildText() {
		try {
			return remote.buildText();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * The editable flag is sent unchanged; the text and select combo methods above take no
	 * argument.
	 */
	public String buildCombo(boolean editable) {
		try {
			return remote.buildCombo(editable);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getName() {
		try {
			return remote.getName();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void setValue(String value) {
		try {
			remote.setValue(value);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public String getValue() {
		try {
			return remote.getValue();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Returns 0 on failure, which cannot be told apart from a real first index.
	 */
	public int getValueIndex() {
		try {
			return remote.getValueIndex();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}

	public void setIsBy(boolean isBy) {
		try {
			remote.setIsBy(isBy);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Returns false on failure, the same value as a remote false.
	 */
	public boolean isBy() {
		try {
			return remote.isBy();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * Works from whatever state the setters left remotely; if an earlier set failed, the result
	 * uses the prior value.
	 */
	public String build() {
		try {
			return remote.build();
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
}
