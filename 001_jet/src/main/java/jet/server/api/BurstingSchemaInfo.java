package jet.server.api;

import java.util.Vector;

/**
 * One bursting schema of a report sheet.
 */
public interface BurstingSchemaInfo {
	String getName();
	Vector getParamInfosByValueForRecipient(String keyAppendedRecipient, String key, String rptName) throws RptServerException;
	Vector getParamInfosForRecipient();
	BurstingRecipientInfo getRecipientInfo();
}
