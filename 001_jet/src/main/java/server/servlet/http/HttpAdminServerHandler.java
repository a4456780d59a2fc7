/*
 * Routes requests that arrive on the admin port. service resolves the request path and substitutes
 * the expiry page when a virtual licence has expired. It refuses /jinfonet and /adhoc with 403 and
 * script-like paths with 404, then hands /jradmin to the admin server's RcServlet, existing .jsp
 * files to the main server's jspservlet, and paths containing /help/ to its sendfile servlet.
 * Everything else goes to serveFile, which checks the path, handles not-modified requests, streams
 * the resource and logs each successful access.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.servlets.RcServlet;
import jet.server.util.HtmlEncoder;
import jet.server.util.ServerUtil;

public class HttpAdminServerHandler extends HttpServerHandlerBase {
	protected HttpAdminServerHandler(HttpAdminServer s) {
		super(s);
	}
	protected void service(HttpRequest req, HttpResponse resp) throws ServletException, IOException{
		MessageBytes requestPathMB = req.getRequestPath();
		String pathInfo = parsePath(requestPathMB, req);
		String path = getValidPath( pathInfo );
		
		if( ServerEnv.isVirtualLicence() ){
			// Only .gif and .css requests escape the expiry page; a null path is also sent there
			// instead of getting a 404.
			if(ServerEnv.checkExpired()!=null && (path==null || (!path.endsWith(".gif") && !path.endsWith(".css")))){
				//server has expired
				path = "/admin/expired.jsp";
			}
		}
		
		if (path == null ) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND,
				"The requested resource (" + requestPathMB.toString() + ") is not available.");
			return;
		} 
		
		req.setServletPath(path);

		boolean done = false;
		
		if (path.startsWith("/jinfonet") || path.startsWith("/adhoc")){	
			resp.sendError(HttpServletResponse.SC_FORBIDDEN,
								"Please use http server port " + server.port +
								" to access it!");
			return;
		}else{
			// The path is lowercased before each test, so mixed-case forms such as <Script> or
			// JavaScript: are refused too.
			if(path.toLowerCase().indexOf("<script>")!=-1 || path.toLowerCase().indexOf("%3cscript%3e")!=-1 ||
			   path.toLowerCase().indexOf("javascript:")!=-1 || path.toLowerCase().indexOf("vbscript:")!=-1){
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
				return;
			}
		}
		
		if(path.startsWith("/jradmin")){
			req.setServletPath("/jradmin");
			// The prefix becomes the servlet path and the rest becomes the path info, e.g.
			// /jradmin/login gives /login, while /jradmin and /jradmin/ give null.
			String pathEx = path.substring("/jradmin".length());
			if(pathEx.equals("") || pathEx.equals("/")) pathEx = null;
			req.setPathInfo(pathEx);

			RcServlet rcServlet = ((HttpAdminServer)server).getRcServlet();
			if(rcServlet!=null){
				rcServlet.service((ServletRequest)req, (ServletResponse)resp);
			}else
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Cannot load jrservlet for serving request");

			done = true;
		}else if (path.toLowerCase().endsWith(".jsp")) {

			//the file is accessed directly by the client
			String realPath = server.getRealPath(path);
			File f = new File(realPath);
			if (f.exists()) {
				// JSP pages run through the main HttpServer's jspservlet, but the file must first
				// exist under the admin server's real path.
				Servlet sockServlet = ((HttpAdminServer)server).getServer().getServlet("jspservlet");
				if (sockServlet != null) {
					try {
						sockServlet.service(req, resp);
					} catch (ServletException se) {
						String msg = se.getMessage();
						// A ServletException whose message contains this text is swallowed and the
						// request counts as handled; any other is rethrown to the caller.
						if (msg != null && msg.indexOf("can't mix text and binary input") >= 0) {
							//just ignore this
						} else {
							throw se;
						}
					}
				} else {
					resp.sendError(HttpServletResponse.SC_NOT_FOUND,  "Cannot load servlet jspservlet for serving request");
					return;
				}
			} else {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found: " + HtmlEncoder.encode(path));
				return;
			}
			done = true;
		}else if (path.indexOf("/help/") != -1) {
			
			Servlet sockServlet = ((HttpAdminServer)server).getServer().getServlet("sendfile");
			if (sockServlet != null) {
				try {
					String srvPath = "/servlet/sendfile";
					req.setServletPath(srvPath);
					String pathEx = path.substring(path.indexOf("/help/"));
					if(pathEx.equals("") || pathEx.equals("/")) pathEx = null;
					req.setPathInfo(pathEx);

					sockServlet.service(req, resp);
				} catch (ServletException se) {
					String msg = se.getMessage();
					if (msg != null && msg.indexOf("can't mix text and binary input") >= 0) {
						//just ignore this
					} else{
						throw se;
					}
				}
			} else {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND,  "Cannot load sendfile jspservlet for serving request");
				return;
			}
			done = true;
		}

		if (done == false){
			serveFile(req, resp, path);			
		}
	}
		
	private void serveFile(HttpRequest req, HttpResponse resp,
						   String path) throws IOException {
		ServiceLogger.logDebug(6680029, path, 6);
		
		// A null, empty or root path serves the admin start page.
		if( path == null || path.equals("") || path.equals("/") ){
			path = "/admin/select.htm";
		}
		String myPath = path;
		String ext = "";
		// The extension keeps its dot, e.g. /admin/x.css gives .css; a path without a dot after
		// the first character gets an empty extension.
		int pos = myPath.lastIndexOf('.');
		if(pos > 0)
			ext = myPath.substring(pos);
		String contentType = ServerEnv.getMimeTypeTable().getMimeType(ext);
		resp.setContentType(contentType);

		try {
			// Trailing separators, any .. segment and .jsp.bak files are all reported as missing
			// rather than served.
			if(path.endsWith("/") || path.endsWith(File.separator) || path.startsWith("/..") || hasParentSegment(path) || path.endsWith(".jsp.bak") ){
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + path + " not found!");
				return;
			}else if(path.indexOf("<script>")>0 || path.indexOf("javascript:")>0){
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
				return;
			}

			File f = new File(server.getRealPath(path));
			if (f.isDirectory()) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + path + " not found!");
				return;
			}
			// When ServerUtil reports the file unchanged, nothing is streamed and the access is
			// logged with a different message code.
			if(ServerUtil.isFileNotModified(f, req, resp)){				
				HttpSession session = req.getSession(false);
				String sessionID = session==null? null : session.getId();
				ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), sessionID, 5680030, path, 5);
				return;
			}
		} catch (Throwable t) {
			ServiceLogger.logError(t);
		}

		resp.setStatus( HttpServletResponse.SC_OK );
		OutputStream out = resp.getOutputStream();
		InputStream is = server.getResourceAsStream(path);
		if (is == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + path + " not found!");
			return;
		}

		resp.setContentLength(is.available());
		// Data is copied in 8 KB chunks until read returns 0 or -1; a failure during the copy is
		// logged, and both streams are still closed afterwards.
		byte b[] = new byte[8 * 1024];

		try {
			int len = is.read(b);
			while (len > 0) {
				out.write(b, 0, len);
				len = is.read(b);
			}
		} catch (Throwable t) {
			ServiceLogger.logError(t);
		}

		is.close();
		out.close();

		HttpSession session = req.getSession(false);
		String sessionID = session==null? null : session.getId();
		ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), sessionID, 5680031, path, 6);
}

	private static boolean hasParentSegment(String path) {
		// Splitting on both / and \ catches .. with either separator, while a name that only
		// contains dots, such as a..b, does not match.
		StringTokenizer st = new StringTokenizer(path, "/\\");
		while (st.hasMoreTokens()) {
			if ("..".equals(st.nextToken())) return true;
		}
		return false;
	}

}
