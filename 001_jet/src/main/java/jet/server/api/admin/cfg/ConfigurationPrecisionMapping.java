/*
 * Maps formats to precision values, with customization switched on both globally and per format.
 */
package jet.server.api.admin.cfg;

/**
 * The PrecisionMapping settings of a server.
 */
public interface ConfigurationPrecisionMapping {
	int getPrecision(int value);
	int getCustomizedPrecision(int format);
	void setPrecision(int format,int value);
	void enableCustomizedPrecision(boolean value);
	void enableFormatCustomizedPrecision(int format,boolean value);
	boolean isFormatPrecisionCustomized(int format);
	boolean isPrecisionCustomized();
}
