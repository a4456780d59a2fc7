/*
 * Serves a file under Env.homePath named by the request's path info, with slashes turned into the
 * platform separator. The file must be a regular file that the send-file authorizor allows for the
 * active realm. A conditional-GET check may then end the request with 304; otherwise the context's
 * MIME type (octet-stream when unknown) and the length are set and the bytes are copied in 8 KB
 * chunks.
 */
package jet.server.servlets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.Env;
import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.SendFileAuthorizorFactory;
import jet.server.util.ServerUtil;

/**
 * Sends a file of the report home: the path info (e.g. /help/index.htm) names it relative to the
 * home. Only the files the send-file authorizor allows are sent.
 */
public class SendFileServlet extends HttpServlet {
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String path = req.getPathInfo();
		File f = new File(Env.homePath, path == null ? "" : path.replace('/', File.separatorChar));
		// A missing file and a refused one get the same 404 answer.
		if (!f.isFile() || !SendFileAuthorizorFactory.getInstance().isAuthorized(ServerEnv.getActiveRealm(), f.getPath(), HttpUtil.getHttpRptServer())) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
			return;
		}
		// When it answers false it has already set Last-Modified.
		if (ServerUtil.isFileNotModified(f, req, resp))
			return;
		String type = getServletContext().getMimeType(f.getName());
		resp.setContentType(type != null ? type : "application/octet-stream");
		resp.setContentLength((int) f.length());
		OutputStream out = resp.getOutputStream();
		InputStream in = new FileInputStream(f);
		try {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
		} finally {
			in.close();
		}
	}
}
