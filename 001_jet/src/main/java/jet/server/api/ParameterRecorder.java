/*
 * Keeps per-user records of used parameters as DOM Documents: read, append, modify and remove
 * them, shrink them to a size, or delete them by user or by filter name.
 */
package jet.server.api;

import org.w3c.dom.Document;

public interface ParameterRecorder {
	Document getUserParameterRecords(String userId);
	void decreaseUserParameterRecordSize(String userId, int leftsize);
	void appendUsedParameter(String userId, Document doc);
	void modifyUsedParameter(String userId, Document doc);
	void removeUsedParameter(String userId, Document doc);
	void deleteRptParameterRecords(String defaultFilterName);
	void deleteUserParameterRecord(String userId);
}
