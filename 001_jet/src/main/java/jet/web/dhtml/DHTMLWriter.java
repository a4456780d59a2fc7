package jet.web.dhtml;

import jet.JDException;

/**
 * Writes the pages of an opened report and their stylesheet, and the HTML pieces of the viewer
 * around them (table of contents, frames, header rows, component and business view trees).
 */
public interface DHTMLWriter {
	byte[] exportReport(String sessionId, String rptSetId, String rptId) throws JDException;

	byte[] publishCss(String sessionId, String rptSetId, String rptId) throws JDException;

	byte[] exportReport(String sessionId, String rptSetId, String rptId, java.util.Map formValues) throws JDException;

	byte[] buildTOC(String sessionId, String rptSetId, String rptId, String url, String title, String cssClass, String target, int scroll);

	String getConnectFrame(String sessionId);

	String getReportBrowser(String sessionId, int width, int height, String rptSetId, String rptId, boolean withToolbar, String target, String cssClass);

	String writeHeader(String sessionId, boolean header, String[] columns, String[] colors, String cssClass);

	String writeDSTreeofComponent(String sessionId, String rptSetId, String rptId, String compName);

	String writeDSTreeofComponentByInstanceName(String sessionId, String rptSetId, String rptId, String instName);

	byte[] writeBusinessCubeTree(String sessionId, String rptSetId, String rptId, String title, boolean expanded, String[] cubeNames, String cssClass);
}
