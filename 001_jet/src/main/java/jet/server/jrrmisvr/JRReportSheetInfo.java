/*
 * Adapts a remote report-sheet descriptor to the local ReportSheetInfo interface by calling the
 * RMI stub for each query. When a call fails with RemoteException, the error is logged and a
 * fallback value is returned instead of being thrown. The fallbacks are null for objects and
 * arrays, false for isBurstingReport and true for isPrecisionSensitive. Collection getters wrap
 * every remote element in a local adapter, JRParamInfo or JRBurstingSchemaInfo, so callers never
 * handle the stubs directly.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteBurstingSchemaInfo;
import jet.server.api.rmi.RemoteParamInfo;
import jet.server.api.rmi.RemoteReportSheetInfo;

public class JRReportSheetInfo implements ReportSheetInfo {
    private RemoteReportSheetInfo remoteInfo = null;

    public JRReportSheetInfo(RemoteReportSheetInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public String getName() {
        try {
            return remoteInfo.getName();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    public String getDisplayName() {
        try {
            return remoteInfo.getDisplayName();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    public String getDesc() {
        try {
            return remoteInfo.getDesc();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    public boolean isPrecisionSensitive() {
        try {
            return remoteInfo.isPrecisionSensitive();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            // On failure the sheet is reported as precision-sensitive, so callers keep the
            // stricter handling when the remote state is unknown.
            return true;
        }
    }

    public String[] getFormatStyleGroups() {
        try {
            return remoteInfo.getFormatStyleGroups();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    public BurstingRecipientInfo getBurstingRecipientInfo() {
        try {
            return remoteInfo.getBurstingRecipientInfo();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            return null;
        }
    }

    public boolean isBurstingReport() {
        try {
            return remoteInfo.isBurstingReport();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            // On failure the report is treated as non-bursting.
            return false;
        }
    }

    public Vector getParamInfosForRecipient() {
        Vector remoteParams = null;
        try {
            remoteParams = remoteInfo.getParamInfosForRecipient();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }

        // A RemoteException leaves remoteParams null, so a failed call and a remote null both
        // return null here and callers cannot tell them apart.
        if (remoteParams == null) return null;
        Vector params = new Vector(remoteParams.size());
        for (int i = 0; i < remoteParams.size(); i++)
            params.add(new JRParamInfo((RemoteParamInfo) remoteParams.get(i)));

        return params;
    }

    public Vector getParamInfosByValueForRecipient(String targetValueName, String targetValue, String secondSheetName) throws RptServerException {
        Vector remoteParams = null;
        try {
            remoteParams = remoteInfo.getParamInfosByValueForRecipient(targetValueName, targetValue, secondSheetName);
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
            // Unlike getParamInfosForRecipient, this method returns null straight from the catch
            // block, although the result is the same.
            return null;
        }

        if (remoteParams == null) return null;
        Vector params = new Vector(remoteParams.size());
        for (int i = 0; i < remoteParams.size(); i++)
            params.add(new JRParamInfo((RemoteParamInfo) remoteParams.get(i)));

        return params;
    }

    public BurstingSchemaInfo[] getBurstingSchemaInfos() {
        RemoteBurstingSchemaInfo[] remoteBurstingInfos = null;
        try {
            remoteBurstingInfos = remoteInfo.getBurstingSchemaInfos();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }

        if (remoteBurstingInfos == null) return null;
        // The local array matches the remote length, so a zero-length remote array gives an empty
        // array, not null.
        BurstingSchemaInfo[] burstingInfos = new BurstingSchemaInfo[remoteBurstingInfos.length];
        for (int i = 0; i < remoteBurstingInfos.length; i++)
            burstingInfos[i] = new JRBurstingSchemaInfo(remoteBurstingInfos[i]);

        return burstingInfos;
    }
}
