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
		exporter.setCommunicator(new SheetCommunicator());
		exporter.setTmplIdMap(sheet.getTmplIdMap());
		Hashtable cssInfo = new Hashtable();
		cssInfo.put("jrd.param.getfileurl", service.getDHTMLConfig().getDHTMLServletUrl(sessionId, rptSetId) + "?op=19&sessionid=" + sessionId + "&file=");
		try {
			byte[] page = exporter.exportReport(sheet, sheet.getPage(), cssInfo);
			sheet.getRptSet().shown = true;
			return page;
		} finally {
			exporter.clear();
		}
	}

	public byte[] publishCss(String sessionId, String rptSetId, String rptId) throws JDException {
		DHTMLRptSheet sheet = sheet(sessionId, rptSetId, rptId);
		DHTMLExporter exporter = new DHTMLExporter();
		exporter.setTmplIdMap(sheet.getTmplIdMap());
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

	/** The page of the sheet with the values of the page's form fields (by instance name) filled in. */
	public byte[] exportReport(String sessionId, String rptSetId, String rptId, java.util.Map formValues) throws JDException {
		java.util.Vector objects = sheet(sessionId, rptSetId, rptId).getPage().getChildren();
		for (int i = 0; formValues != null && i < objects.size(); i++)
			if (objects.get(i) instanceof jet.datastream.DSField) {
				jet.datastream.DSField field = (jet.datastream.DSField) objects.get(i);
				Object value = formValues.get(field.getTemplate().getInstName());
				if (value != null)
					field.text = String.valueOf(value);
			}
		return exportReport(sessionId, rptSetId, rptId);
	}

	private byte[] bytes(String sessionId, String rptSetId, String rptId, String html) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return html.getBytes(java.nio.charset.Charset.forName(sheet == null ? "UTF-8" : sheet.encoding));
	}

	/** The address of a sheet's page on the viewer servlet. */
	String pageUrl(String sessionId, String rptSetId, String rptId) {
		return service.getDHTMLConfig().getDHTMLServletUrl(sessionId, rptSetId) + "?sessionid=" + URLEncoder.encode(sessionId) + "&rptsetid=" + URLEncoder.encode(rptSetId) + "&rptname=" + URLEncoder.encode(rptId);
	}

	/**
	 * The report's table of contents as nested lists of links to url with the entry's page
	 * (page=n), opened in target, under the title; scrolled when scroll is not 0.
	 */
	public byte[] buildTOC(String sessionId, String rptSetId, String rptId, String url, String title, String cssClass, String target, int scroll) {
		jet.datastream.DSTOC toc = service.ds.getCommunicator(rptSetId, rptId).getDSTOC();
		StringBuffer html = new StringBuffer("<div class=\"").append(DHTMLUtil.toHtmlString(cssClass)).append("\" style=\"overflow:").append(scroll != 0 ? "auto" : "hidden")
				.append("\"><b>").append(DHTMLUtil.toHtmlString(title)).append("</b>");
		if (toc != null)
			toc(toc.getTOCNode(), url + (url.indexOf('?') < 0 ? "?" : "&") + "page=", target, html);
		return bytes(sessionId, rptSetId, rptId, html.append("</div>").toString());
	}

	private static void toc(jet.datastream.TOCNode node, String url, String target, StringBuffer html) {
		html.append("<ul><li><a href=\"").append(DHTMLUtil.toHtmlString(url + node.getPage())).append("\" target=\"").append(DHTMLUtil.toHtmlString(target)).append("\">")
				.append(DHTMLUtil.toHtmlString(node.getNodeDisplayValue())).append("</a>");
		util.Node[] children = node.getNodes();
		for (int i = 0; children != null && i < children.length; i++)
			toc((jet.datastream.TOCNode) children[i], url, target, html);
		html.append("</li></ul>");
	}

	/** The frames of a session: its first open report, and a hidden frame the dialogs talk through; null for no such session. */
	public String getConnectFrame(String sessionId) {
		DHTMLSession session = service.getDHTMLSession(sessionId);
		DHTMLRptSet set = session == null || session.rptSets.isEmpty() ? null : (DHTMLRptSet) session.rptSets.values().iterator().next();
		if (set == null || set.sheets.isEmpty())
			return null;
		return "<html><frameset rows=\"*,0\"><frame name=\"report\" src=\"" + DHTMLUtil.toHtmlString(pageUrl(sessionId, set.getRptSetId(), (String) set.sheets.keySet().iterator().next()))
				+ "\"><frame name=\"connect\" src=\"about:blank\"></frameset></html>";
	}

	/** A frame of the given size showing the report's page, with links to the pages before and after it when withToolbar. */
	public String getReportBrowser(String sessionId, int width, int height, String rptSetId, String rptId, boolean withToolbar, String target, String cssClass) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		String url = DHTMLUtil.toHtmlString(pageUrl(sessionId, rptSetId, rptId));
		StringBuffer html = new StringBuffer("<div class=\"").append(DHTMLUtil.toHtmlString(cssClass)).append("\">");
		if (withToolbar && sheet != null) {
			int page = sheet.getCurPageNum();
			if (page > 1)
				html.append("<a href=\"").append(url).append("&amp;page=").append(page - 1).append("\" target=\"").append(DHTMLUtil.toHtmlString(target)).append("\">&lt;</a> ");
			if (page < sheet.getTotalPageNum())
				html.append("<a href=\"").append(url).append("&amp;page=").append(page + 1).append("\" target=\"").append(DHTMLUtil.toHtmlString(target)).append("\">&gt;</a>");
		}
		return html.append("<iframe name=\"").append(DHTMLUtil.toHtmlString(target)).append("\" src=\"").append(url).append("\" width=\"").append(width).append("\" height=\"").append(height)
				.append("\"></iframe></div>").toString();
	}

	/** A table row of the columns, header cells when header, each on its colour (when given). */
	public String writeHeader(String sessionId, boolean header, String[] columns, String[] colors, String cssClass) {
		String cell = header ? "th" : "td";
		StringBuffer html = new StringBuffer("<tr class=\"").append(DHTMLUtil.toHtmlString(cssClass)).append("\">");
		for (int i = 0; columns != null && i < columns.length; i++) {
			html.append('<').append(cell);
			if (colors != null && i < colors.length && colors[i] != null)
				html.append(" style=\"background-color:").append(DHTMLUtil.toHtmlString(colors[i])).append('"');
			html.append('>').append(DHTMLUtil.toHtmlString(columns[i])).append("</").append(cell).append('>');
		}
		return html.append("</tr>").toString();
	}

	/** The data tree of a component: the component, its data set (when the engine names one) and the columns it is bound to. */
	public String writeDSTreeofComponent(String sessionId, String rptSetId, String rptId, String compName) {
		DHTMLDataInfoImpl info = new DHTMLDataInfoImpl(service);
		java.util.Set columns = new java.util.LinkedHashSet();
		String[][] filter = info.getFilterColumns(sessionId, rptSetId, rptId, null, compName, false), sort = info.getSortColumns(sessionId, rptSetId, rptId, null, compName, false);
		for (int i = 0; i < filter.length + sort.length; i++)
			columns.add(i < filter.length ? filter[i][0] : sort[i - filter.length][0]);
		String dataSet = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptId, null, compName);
		StringBuffer html = new StringBuffer("<ul class=\"dstree\"><li>").append(DHTMLUtil.toHtmlString(compName)).append("<ul>");
		if (dataSet != null)
			html.append("<li>").append(DHTMLUtil.toHtmlString(dataSet)).append("<ul>");
		for (java.util.Iterator i = columns.iterator(); i.hasNext();)
			html.append("<li>").append(DHTMLUtil.toHtmlString((String) i.next())).append("</li>");
		return html.append(dataSet != null ? "</ul></li>" : "").append("</ul></li></ul>").toString();
	}

	/** The data tree of the component an object (by instance name) lies in; null for no such object. */
	public String writeDSTreeofComponentByInstanceName(String sessionId, String rptSetId, String rptId, String instName) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		Object template = sheet == null ? null : sheet.getTmplIdMap().get(instName);
		return template == null ? null : writeDSTreeofComponent(sessionId, rptSetId, rptId, DHTMLDataInfoImpl.component(template));
	}

	/** The business views (those given, else those of the report's catalog) under the title, shown or folded. */
	public byte[] writeBusinessCubeTree(String sessionId, String rptSetId, String rptId, String title, boolean expanded, String[] cubeNames, String cssClass) {
		if (cubeNames == null)
			cubeNames = new DHTMLDataInfoImpl(service).getBusinessCubeNames(rptSetId, rptId);
		StringBuffer html = new StringBuffer("<ul class=\"").append(DHTMLUtil.toHtmlString(cssClass)).append("\"><li>").append(DHTMLUtil.toHtmlString(title)).append("<ul style=\"display:")
				.append(expanded ? "block" : "none").append("\">");
		for (int i = 0; i < cubeNames.length; i++)
			html.append("<li>").append(DHTMLUtil.toHtmlString(cubeNames[i])).append("</li>");
		return bytes(sessionId, rptSetId, rptId, html.append("</ul></li></ul>").toString());
	}

	/** The exporter's communicator: the sheet's result objects carry no link information, at any resolution. */
	static class SheetCommunicator implements jet.datastream.Communicator {
		public void setResolution(int resolution) {
		}

		public String getLinkedInfo(int condition) {
			return "";
		}
	}
}
