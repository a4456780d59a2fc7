/*
 * Describes one serializable sheet: its names, description, style groups and bursting data.
 * Recipient parameter lookups come from the sheet itself or, per schema, through
 * getBurstingSchemaInfos. Only the by-value lookup declares RptServerException.
 */
package jet.server.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * One sheet (report) of a report set.
 */
public interface ReportSheetInfo extends Serializable {
	String getName();
	String getDisplayName();
	String getDesc();
	boolean isPrecisionSensitive();
	String[] getFormatStyleGroups();
	BurstingRecipientInfo getBurstingRecipientInfo();
	BurstingSchemaInfo[] getBurstingSchemaInfos();
	boolean isBurstingReport();
	Vector getParamInfosForRecipient();
	Vector getParamInfosByValueForRecipient(String paramName, String groupName, String groupValue) throws RptServerException;
}
