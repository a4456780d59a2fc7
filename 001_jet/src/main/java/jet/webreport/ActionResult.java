package jet.webreport;

/**
 * The outcome of a report action: error code and message, channel and the values it gave.
 */
public interface ActionResult {
	int getErrorCode();

	String getErrorMessage();

	int getResultType();

	String getChannelID();

	Object getResultByKey(String key);

	Object removeResultByKey(String key);

	byte[] getResultData();

	String getResultFile();
}
