/*
 * Makes a single property editor object callable over RMI, forwarding every getter, setter and
 * build method one-to-one to the wrapped PropertyInfo. State such as the value list, selected
 * index, current value and by flag lives in that wrapped object, so every client calling through
 * this wrapper shares it. A remote caller sets those values before asking for built text.
 */
package jet.server.jrserver.rmi.dhtml;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemotePropertyInfo;
import jet.web.dhtml.PropertyInfo;

public class JRRemotePropertyInfo extends UnicastRemoteObject implements RemotePropertyInfo {

    /**
     * Fixed at construction and read by all sixteen remote methods; nothing here copies or checks
     * the values passed through.
     */
    private PropertyInfo propertyInfo = null;

    public JRRemotePropertyInfo(PropertyInfo propertyInfo) throws RemoteException {
        // Exported on creation, using the fixed RMI port parsed with a fallback of 0.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.propertyInfo = propertyInfo;
    }

    public void setValueList(String[] valueList) throws RemoteException {
        this.propertyInfo.setValueList(valueList);
    }

    public String[] getValueList() throws RemoteException {
        return this.propertyInfo.getValueList();
    }

    public void setValueIndex(int valueIndex) throws RemoteException {
        this.propertyInfo.setValueIndex(valueIndex);
    }

    public String buildTextCombo() throws RemoteException {
        return this.propertyInfo.buildTextCombo();
    }

    public String buildSelectCombo() throws RemoteException {
        return this.propertyInfo.buildSelectCombo();
    }

    public String buildColorCombo() throws RemoteException {
        return this.propertyInfo.buildColorCombo();
    }

    public String buildSelect() throws RemoteException {
        return this.propertyInfo.buildSelect();
    }

    public String buildText() throws RemoteException {
        return this.propertyInfo.buildText();
    }

    /**
     * Unlike setIsBy, this hands the flag to a single build call as an argument rather than
     * through a separate setter.
     */
    public String buildCombo(boolean by) throws RemoteException {
        return this.propertyInfo.buildCombo(by);
    }

    public String getName() throws RemoteException {
        return this.propertyInfo.getName();
    }

    public void setValue(String value) throws RemoteException {
        this.propertyInfo.setValue(value);
    }

    public String getValue() throws RemoteException {
        return this.propertyInfo.getValue();
    }

    public int getValueIndex() throws RemoteException {
        return this.propertyInfo.getValueIndex();
    }

    public void setIsBy(boolean by) throws RemoteException {
        this.propertyInfo.setIsBy(by);
    }

    public boolean isBy() throws RemoteException {
        return this.propertyInfo.isBy();
    }

    public String build() throws RemoteException {
        return this.propertyInfo.build();
    }

}
