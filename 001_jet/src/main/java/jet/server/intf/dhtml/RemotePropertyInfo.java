/*
 * Remote property with a name, a value, a list of values with a selected index, and a by flag,
 * plus build methods that return strings.
 */
package jet.server.intf.dhtml;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePropertyInfo extends Remote {
	void setValueList(String[] valueList) throws RemoteException;
	String[] getValueList() throws RemoteException;
	void setValueIndex(int valueIndex) throws RemoteException;
	String buildTextCombo() throws RemoteException;
	String buildSelectCombo() throws RemoteException;
	String buildColorCombo() throws RemoteException;
	String buildSelect() throws RemoteException;
	String buildText() throws RemoteException;
	/**
	 * Unlike the other builders, takes the by flag as an argument.
	 */
	String buildCombo(boolean by) throws RemoteException;
	String getName() throws RemoteException;
	void setValue(String value) throws RemoteException;
	String getValue() throws RemoteException;
	int getValueIndex() throws RemoteException;
	void setIsBy(boolean by) throws RemoteException;
	boolean isBy() throws RemoteException;
	String build() throws RemoteException;
}
