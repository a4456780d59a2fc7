package jet.web.dhtml;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import jet.JDException;
import jet.datastream.DSPage;

/**
 * The DHTMLWriter of this server: one DHTMLExporter per call, prepared as the exporter expects
 * (its communicator and template map set before it writes).
 */
public class DHTMLWriterImpl implements DHTMLWriter {
	private final DHTMLService service;

	public DHTMLWriterImpl(DHTMLService service) {
		this.service = service;
	}

	private DHTMLRptSheet sheet(String sessionId, String rptSetId, String rptId) throws JDException {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		if (sheet == null)
			throw new JDException(910001);
		return sheet;
	}

	public byte[] exportReport(String sessionId, String rptSetId, String rptId) throws JDException {
		DHTMLRptSheet sheet = sheet(sessionId, rptSetId, rptId);
		DHTMLExporter exporter = new DHTMLExporter();
		exporter.I(new SheetCommunicator(sheet));
		exporter.setTmplIdMap(sheet.getTmplObjMap());
		Hashtable cssInfo = new Hashtable();
		cssInfo.put("jrd.param.getfileurl", service.getDHTMLConfig().getDHTMLServletUrl(sessionId, rptSetId) + "?op=19&sessionid=" + sessionId + "&file=");
		try {
			byte[] page = exporter.exportReport(sheet, sheet.getPage(), cssInfo);
			sheet.S().shown = true;
			return page;
		} finally {
			exporter.clear();
		}
	}

	public byte[] publishCss(String sessionId, String rptSetId, String rptId) throws JDException {
		DHTMLRptSheet sheet = sheet(sessionId, rptSetId, rptId);
		DHTMLExporter exporter = new DHTMLExporter();
		exporter.setTmplIdMap(sheet.getTmplObjMap());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, sheet.encoding));
			exporter.publishCss(sheet, pw);
			pw.close();
		} catch (UnsupportedEncodingException e) {
			throw new JDException(e);
		}
		return out.toByteArray();
	}

	/** Link information of the sheet's result objects, at the resolution asked for. */
	static class SheetCommunicator implements jet.datastream.Communicator {
		final DHTMLRptSheet sheet;
		int resolution;

		SheetCommunicator(DHTMLRptSheet sheet) {
			this.sheet = sheet;
		}

		public void setResolution(int resolution) {
			this.resolution = resolution;
		}

		public String getLinkedInfo(int condition) {
			return "";
		}
	}
}
