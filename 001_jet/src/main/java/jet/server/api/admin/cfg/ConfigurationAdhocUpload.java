package jet.server.api.admin.cfg;

/**
 * The AdhocUpload settings of a server.
 */
public interface ConfigurationAdhocUpload {
	String[] getUploadEnableFileTypes();
	int getUploadUpperSize();
	boolean isUploadEnable(String fileType);
	void setUploadEnable(String type, boolean enable);
	void setUploadUpperSize(int size);
}
