package jet.web.dhtml;

import jet.JDException;

/**
 * Writes the pages of an opened report and their stylesheet.
 */
public interface DHTMLWriter {
	byte[] exportReport(String sessionId, String rptSetId, String rptId) throws JDException;

	byte[] publishCss(String sessionId, String rptSetId, String rptId) throws JDException;
}
