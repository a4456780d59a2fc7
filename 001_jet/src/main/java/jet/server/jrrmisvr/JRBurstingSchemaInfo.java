/*
 * Adapts a remote bursting schema to the local BurstingSchemaInfo interface by forwarding each
 * call over RMI. A RemoteException is logged and turned into a null result. Lists of remote
 * parameter infos are rewrapped one by one as JRParamInfo objects, keeping their order.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteBurstingSchemaInfo;
import jet.server.api.rmi.RemoteParamInfo;

public class JRBurstingSchemaInfo implements BurstingSchemaInfo {

	RemoteBurstingSchemaInfo remoteInfo = null;

	public JRBurstingSchemaInfo(RemoteBurstingSchemaInfo remote) {
		remoteInfo = remote;
	}

	public String getName() {
		String name = null;
		try {
			name = remoteInfo.getName();
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		// Null when the remote call failed.
		return name;
	}

	public Vector getParamInfosByValueForRecipient(
		String name,
		String siz,
		String val)
		throws RptServerException {
		try {
			Vector tmp = remoteInfo.getParamInfosByValueForRecipient(name, siz, val);
			// A null list from the remote side stays null instead of becoming an empty Vector.
			if (tmp == null)
				return null;
			Vector ret = new Vector(tmp.size());
			for (int i = 0; i < tmp.size(); i++) {
				ret.add(new JRParamInfo((RemoteParamInfo) tmp.get(i)));
			}
			return ret;
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
			return null;
		}
	}

	public Vector getParamInfosForRecipient() {
		try{
			Vector tmp = remoteInfo.getParamInfosForRecipient();
			if (tmp == null)
				return null;
			Vector ret = new Vector(tmp.size());
			for (int i = 0; i < tmp.size(); i++) {
				ret.add(new JRParamInfo((RemoteParamInfo) tmp.get(i)));
			}
			return ret;
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
		return null;
	}

	public BurstingRecipientInfo getRecipientInfo() {
		try {
			// The recipient info is returned as received, without a local wrapper.
			return remoteInfo.getRecipientInfo();
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
			return null;
		}
	}

}
