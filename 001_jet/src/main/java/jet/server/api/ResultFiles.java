/*
 * Describes the files of one result, one file per output format. Long bit fields record which
 * formats exist, which were viewed, which are PLS results and which carry security constraints.
 * getIndexOfFormat maps a format name to an int index, and setFormat works on such an index. Each
 * format has a has/get pair for its file name.
 */
package jet.server.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * The files (one per format) of one report result.
 */
public interface ResultFiles extends Serializable {
	String getSharedPrefix();
	/**
	 * getResultFormats, getFormatViewedStatus, getPlsResultBits and getSecConstraintBits each
	 * return a long. The setters below take one int format at a time.
	 */
	long getResultFormats();
	long getFormatViewedStatus();
	Vector getResultFileNames();
	void addFormat(int format);
	void removeFormat(int format);
	/**
	 * Takes an index and a boolean, where addFormat and removeFormat take a format alone.
	 */
	void setFormat(int formatIndex, boolean ifSet);
	void setFormatViewed(int format);
	void setPLSResult(int format);
	void setSecConstraint(int format);
	int getIndexOfFormat(String format);
	boolean hasRstFile();
	String getRstFileName();
	boolean hasHtmlFile();
	String getHtmlFileName();
	boolean hasPdfFile();
	String getPdfFileName();
	boolean hasExcelFile();
	String getExcelFileName();
	boolean hasXmlFile();
	String getXmlFileName();
	boolean hasPostScriptFile();
	String getPostScriptFileName();
	boolean hasTextFile();
	String getTextFileName();
	boolean hasRtfFile();
	String getRtfFileName();
	boolean hasAstFile();
	String getAstFileName();
	boolean hasTiffFile();
	String getTiffFileName();
	boolean hasSvgFile();
	String getSvgFileName();
	boolean hasRsdFile();
	String getRsdFileName();
	boolean isAnalysisResult();
	int getAnalysisReportAmount();
	String getReportName();
	void setReportName(String name);
	void setReportDisplayName(String name);
	boolean isViewedExcelFile();
	boolean isViewedHtmlFile();
	boolean isViewedPdfFile();
	boolean isViewedPostScriptFile();
	boolean isViewedRsdFile();
	boolean isViewedRstFile();
	boolean isViewedRtfFile();
	boolean isViewedTextFile();
	boolean isViewedXmlFile();
	/**
	 * PLS and security-constraint queries exist only for the HTML and RSD files.
	 */
	boolean isPLSHtmlFile();
	boolean isPLSRsdFile();
	boolean isSecurityConstraintHtmlFile();
	boolean isSecurityConstraintRsdFile();
	long getPlsResultBits();
	long getSecConstraintBits();
}
