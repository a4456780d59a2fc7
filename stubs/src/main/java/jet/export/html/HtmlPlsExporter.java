// Stand-in for the renderer's page-level-security HTML exporter: writes one plain page listing the
// page indexes the user may see.
package jet.export.html;

import java.io.IOException;
import java.io.OutputStream;

public class HtmlPlsExporter {
	private final String pccFile;
	private final HtmlPlsParameter parameter;

	public HtmlPlsExporter(String pccFile, Object htmlParameters, Object pagesInfo,
			HtmlPlsParameter parameter, Object addressTable) {
		this.pccFile = pccFile;
		this.parameter = parameter;
	}

	public void exportToPlsHtml(OutputStream out, int totalPageCount) throws IOException {
		StringBuffer sb = new StringBuffer("<html><body><p>").append(pccFile).append("</p>");
		for (int i = 0; i < parameter.pages.length; i++)
			sb.append("<p>").append(parameter.pages[i]).append("</p>");
		sb.append("</body></html>");
		try {
			out.write(sb.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
