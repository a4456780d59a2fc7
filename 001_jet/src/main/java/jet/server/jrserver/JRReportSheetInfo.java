/*
 * Holds the descriptive data of one report sheet: its names, precision flag, a fixed table of
 * export style group names and, for bursting reports, one schema info per bursting schema. The
 * ReportInfo constructor copies all of this once, so later reads never go back to the source
 * object. The recipient methods delegate to the first schema info, or return null when the sheet
 * has no bursting schemas.
 */
package jet.server.jrserver;

import java.util.HashMap;
import java.util.Vector;

import jet.bean.ReportInfo;
import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;

public class JRReportSheetInfo implements ReportSheetInfo {
    private String name = null;
    private String displayName = null;
    private String description = null;
    /**
     * Stays true when the three-string constructor is used.
     */
    private boolean precisionSensitive = true;
    /**
     * Twelve slots; only the ReportInfo constructor fills them, so after the three-string
     * constructor they are all null.
     */
    private String[] formatStyleGroups = new String[12];
    /**
     * Null both when the sheet has no bursting schemas and after default Java serialization, which
     * skips transient fields; isBurstingReport then returns false.
     */
    private transient BurstingSchemaInfo[] burstingSchemaInfos = null;

    public JRReportSheetInfo(String name, String displayName, String desc) {
        this.name = name;
        this.displayName = displayName;
        this.description = desc;
    }

    public JRReportSheetInfo(ReportInfo info) {
        this(info, null);
    }

    public JRReportSheetInfo(ReportInfo info, HashMap bursting2DynamicMap) {
        name = info.getRptName();
        displayName = info.getRptDisplayName();
        description = info.getRptDescription();
        precisionSensitive = info.isPrecisionSensitive();

        // Slot order differs from the export style index order, for example slot 2 takes style 3
        // and slot 8 takes style 2.
        formatStyleGroups[0] = info.getExportStyle(0);
        formatStyleGroups[1] = info.getExportStyle(1);
        formatStyleGroups[2] = info.getExportStyle(3);
        formatStyleGroups[3] = info.getExportStyle(5);
        formatStyleGroups[4] = info.getExportStyle(7);
        formatStyleGroups[5] = info.getExportStyle(6);
        formatStyleGroups[6] = info.getExportStyle(8);
        formatStyleGroups[7] = info.getExportStyle(9);
        formatStyleGroups[8] = info.getExportStyle(2);
        // Slots 9 and 10 are always left null.
        formatStyleGroups[9] = null;
        formatStyleGroups[10] = null;
        formatStyleGroups[11] = info.getExportStyle(4);

        BurstingSchema[] bursters = info.getBurstingSchemas();

        if (bursters != null && bursters.length > 0) {
            burstingSchemaInfos = new BurstingSchemaInfo[bursters.length];

            // Each schema's ParamDesc array is looked up in the map by the schema's name; a
            // missing map or key gives null.
            for (int i = 0; i < bursters.length; i++) {
                burstingSchemaInfos[i] = new JRBurstingSchemaInfo(bursters[i],
                        bursting2DynamicMap == null ? null : (ParamDesc[])bursting2DynamicMap.get(bursters[i].getName()));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDesc() {
        return description;
    }

    public boolean isPrecisionSensitive() {
        return precisionSensitive;
    }

    /**
     * Returns the internal array itself, so changes by the caller are visible to this object.
     */
    public String[] getFormatStyleGroups() {
        return formatStyleGroups;
    }

    /**
     * Only the first schema's recipient info is used.
     */
    public BurstingRecipientInfo getBurstingRecipientInfo() {
        if (burstingSchemaInfos != null)
            return burstingSchemaInfos[0].getRecipientInfo();

        return null;
    }

    public BurstingSchemaInfo[] getBurstingSchemaInfos() {
        return burstingSchemaInfos;
    }

    public boolean isBurstingReport() {
        return burstingSchemaInfos != null;
    }

    public Vector getParamInfosForRecipient() {
        if (burstingSchemaInfos != null)
            return burstingSchemaInfos[0].getParamInfosForRecipient();

        return null;
    }

    public Vector getParamInfosByValueForRecipient(String paramName, String groupName,
            String groupValue) throws RptServerException {
        if (burstingSchemaInfos != null)
            return burstingSchemaInfos[0].getParamInfosByValueForRecipient(paramName, groupName, groupValue);

        return null;
    }
}
