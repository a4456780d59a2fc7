/*
 * Adapts a remote parameter-info stub to the local ParamInfo interface so that callers never
 * handle RemoteException. Each method makes one call on the stored stub and returns what it gives
 * back. If that call fails, the method logs the failure and returns the local variable's starting
 * value instead: null for strings, vectors and arrays, false for booleans, and 0 for the int.
 * Setters that fail have no effect beyond the log entry. check is the one method that turns a
 * remote failure into a RptServerException; nothing is cached here, so whatever setLocale,
 * setValue or setEncoding set lives only in the remote object.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Vector;

import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteParamInfo;

/**
 * This is a implementation of jet.server.api.ParamInfo, which wraps an RMI-based remote parameter info. Every call
 * is forwarded to the remote object; remote failures are logged.
 */
public class JRParamInfo implements ParamInfo {

	/**
	 * Stub that every method forwards to; it is set once by the constructor and never reassigned.
	 * A null stub is stored as is, and each later call then throws NullPointerException, which
	 * escapes because only RemoteException is caught.
	 */
	private RemoteParamInfo remote = null;

	/**
	 * Constructor
	 * @param iremoteparaminfo the RMI-based remote parameter info object
	 */
	public JRParamInfo(RemoteParamInfo iremoteparaminfo) {
		this.remote = iremoteparaminfo;
	}

	public String getName() {
		// The null starting value is also the failure result, so a null name can mean either that
		// the remote returned null or that the call failed and was logged.
		String value = null;
		try {
			value = this.remote.getName();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getType() {
		String value = null;
		try {
			value = this.remote.getType();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getPrompt() {
		String value = null;
		try {
			value = this.remote.getPrompt();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * On failure the locale is not applied remotely, and the caller gets no signal apart from the
	 * log entry.
	 */
	public void setLocale(Locale locale) {
		try {
			this.remote.setLocale(locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
	}

	public Locale getLocale() {
		Locale value = null;
		try {
			value = this.remote.getLocale();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getDefaultValue() {
		String value = null;
		try {
			value = this.remote.getDefaultValue();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isColumn() {
		// false doubles as the failure fallback, so a caller cannot tell a remote false from a
		// failed call; the same holds for every boolean getter below.
		boolean value = false;
		try {
			value = this.remote.isColumn();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isDistinct() {
		boolean value = false;
		try {
			value = this.remote.isDistinct();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isRequired() {
		boolean value = false;
		try {
			value = this.remote.isRequired();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * The remote Vector is returned as received, with no wrapping of its elements, and a failed
	 * call yields null rather than an empty Vector.
	 */
	public Vector getDisplayValues(Locale locale) {
		Vector value = null;
		try {
			value = this.remote.getDisplayValues(locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public Vector getDisplayValues() {
		Vector value = null;
		try {
			value = this.remote.getDisplayValues();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public Vector getValueOptions(Locale locale) {
		Vector value = null;
		try {
			value = this.remote.getValueOptions(locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public Vector getValueOptions() {
		Vector value = null;
		try {
			value = this.remote.getValueOptions();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * The value string is forwarded unchanged with no checks here; on failure it is simply not set
	 * remotely.
	 */
	public void setValue(String value) {
		try {
			this.remote.setValue(value);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
	}

	public String getMaxLimit(Locale locale) {
		String value = null;
		try {
			value = this.remote.getMaxLimit(locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getMaxLimit() {
		String value = null;
		try {
			value = this.remote.getMaxLimit();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getMinLimit(Locale locale) {
		String value = null;
		try {
			value = this.remote.getMinLimit(locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getMinLimit() {
		String value = null;
		try {
			value = this.remote.getMinLimit();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getUserFormat() {
		String value = null;
		try {
			value = this.remote.getUserFormat();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getDefaultDateFormat() {
		String value = null;
		try {
			value = this.remote.getDefaultDateFormat();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * As with setLocale, a failed call leaves the remote encoding unchanged and only the log shows
	 * it.
	 */
	public void setEncoding(String encoding) {
		try {
			this.remote.setEncoding(encoding);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
	}

	public boolean isParameters() {
		boolean value = false;
		try {
			value = this.remote.isParameters();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isReferedBy() {
		boolean value = false;
		try {
			value = this.remote.isReferedBy();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public Vector getReferedBy() {
		Vector value = null;
		try {
			value = this.remote.getReferedBy();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isReferOther() {
		boolean value = false;
		try {
			value = this.remote.isReferOther();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getBoundSQL() {
		String value = null;
		try {
			value = this.remote.getBoundSQL();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isDynamicDateParameter() {
		boolean value = false;
		try {
			value = this.remote.isDynamicDateParameter();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * datems and locale are passed through unchanged, and null comes back if the call fails.
	 */
	public String getDynamicDisplayValue(long datems, Locale locale) {
		String value = null;
		try {
			value = this.remote.getDynamicDisplayValue(datems, locale);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getDynamicDisplayValue(long datems) {
		String value = null;
		try {
			value = this.remote.getDynamicDisplayValue(datems);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isHideParameterWhenSingleValueReturn() {
		boolean value = false;
		try {
			value = this.remote.isHideParameterWhenSingleValueReturn();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * Unlike the other getters, the local is named sayn, but it follows the same rule: the remote
	 * two-dimensional array is returned as received, or null on failure.
	 */
	public String[][] getBooleanLiteral() {
		String sayn[][] = null;
		try {
			sayn = this.remote.getBooleanLiteral();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return sayn;
	}

	public boolean isMultiple() {
		boolean value = false;
		try {
			value = this.remote.isMultiple();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isAllowAll() {
		boolean value = false;
		try {
			value = this.remote.isAllowAll();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isCascading() {
		boolean value = false;
		try {
			value = this.remote.isCascading();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getPreviousLevel() {
		String value = null;
		try {
			value = this.remote.getPreviousLevel();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public String getNextLevel() {
		String value = null;
		try {
			value = this.remote.getNextLevel();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isSetAsParameter() {
		boolean value = false;
		try {
			value = this.remote.isSetAsParameter();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	public boolean isAllowTypeIn() {
		boolean value = false;
		try {
			value = this.remote.isAllowTypeIn();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * 0 is the failure fallback, so a remote result of 0 and a failed call look the same to the
	 * caller.
	 */
	public int getWhenOutOfRange() {
		int value = 0;
		try {
			value = this.remote.getWhenOutOfRange();
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return value;
	}

	/**
	 * The vals array is forwarded as given. A failed call returns null, so a null result does not
	 * by itself show that every value was accepted.
	 */
	public String[] detectInvalidValues(String vals[]) {
		String sayn[] = null;
		try {
			sayn = this.remote.detectInvalidValues(vals);
		} catch (RemoteException _e) {
			ServiceLogger.logError(_e);
		}
		return sayn;
	}

	/**
	 * This is the only method here whose remote failure reaches the caller, because it declares
	 * RptServerException.
	 */
	@Override
	public void check(String newVal) throws RptServerException {
		try {
			remote.check(newVal);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// The new exception keeps the remote message and carries the RemoteException as its
			// cause, after the failure has been logged.
			throw new RptServerException(e.getMessage(), e);
		}
	}
}
