/*
 * Every viewer request is served through doGet. After the login check, doGet either runs and opens
 * a new report named by jrs.report or finds an open sheet by sessionid, rptsetid and rptname, and
 * it answers only when that sheet's session belongs to the logged-in user. The op parameter then
 * picks one answer: saved results, the stylesheet or a file of the sheet, a dialog scene, a menu
 * as plain lines, or else the current page wrapped in a minimal HTML document. Dialog results and
 * menus become text through scene, flat and items.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

/**
 * The web viewer servlet (web.dhtml_servlet_path). For a logged-in user it opens a report
 * (jrs.report, parameter values as jrs.param$name) through the report server and answers its first
 * page; with sessionid/rptsetid/rptname it answers the page asked for (page), the stylesheet or a
 * file of the sheet (op=19, an OLE file op=108), the main menu (op=menu) or the context menu of a result object
 * (op=shortcut&dsid=...) or a dialog event (op=scene, a column's filter icon op=95); a column's sort
 * icon (op=96) sorts the component's rows and answers page 1.
 */
public class DHTMLlet extends HttpServlet {
	static final String PARAM_PREFIX = "jrs.param$";

	/**
	 * POST is answered exactly like GET, as the servlet only reads request parameters.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		HttpRptServer server = HttpUtil.getHttpRptServer();
		try {
			// A false answer from checkLogin ends the request here without any further output from
			// this servlet.
			if (!server.getHttpUserSessionManager().checkLogin(req, resp, "dhtml.login", new Properties()))
				return;
		} catch (jet.server.api.TooManyUsersException e) {
			// Too many users is a load limit and maps to 503; too many tries maps to 403.
			error(resp, HttpServletResponse.SC_SERVICE_UNAVAILABLE, e.getMessage());
			return;
		} catch (jet.server.api.http.TooManyTimesException e) {
			error(resp, HttpServletResponse.SC_FORBIDDEN, e.getMessage());
			return;
		}
		// This user is compared below with the owner of the sheet's session.
		String user = server.getHttpUserSessionManager().getUser(req);
		DHTMLService service = DHTMLService.getInstance();
		DHTMLWriter writer = new DHTMLWriterImpl(service);
		String op = req.getParameter("op");
		String sessionId = req.getParameter("sessionid");
		String rptSetId = req.getParameter("rptsetid");
		String rptName = req.getParameter("rptname");
		try {
			String report = req.getParameter("jrs.report");
			// With jrs.report the report is run first, and the identifiers sent in the request are
			// replaced by those of the newly opened sheet, so the rest of the method serves that
			// sheet.
			if (report != null) {
				Properties props = DHTMLService.runProps(params(req));
				String result = server.runReport(report, null, user, props);
				DHTMLRptSheet sheet = service.openReport(user, report, result);
				sheet.getRptSet().catalog = props.getProperty("jrs.catalog");
				// The context path, servlet address and dhtmljsp folder of this very request are
				// stored on the session.
				sheet.getSession().setContextPath(req.getContextPath());
				sheet.getSession().setServletUrl(req.getContextPath() + req.getServletPath());
				sheet.getSession().setJspUrl(req.getContextPath() + "/dhtmljsp/");
				sessionId = sheet.getSessionId();
				rptSetId = sheet.getRptSetId();
				rptName = sheet.getRptId();
			}
			DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
			// A sheet of another user's session gets the same 404 as a missing sheet.
			if (sheet == null || !user.equals(sheet.getSession().getUserName())) {
				error(resp, HttpServletResponse.SC_NOT_FOUND, "no such report page: " + rptName);
				return;
			}
			if ("save".equals(op)) {
				DHTMLSaveResult save = new DHTMLSaveResult();
				save.setDRptSet(sheet.getRptSet());
				java.util.Hashtable result = save.saveResult(params(req), sheet.getSession(), sheet.getRptSet(), sheet, service.ds);
				StringBuffer sb = new StringBuffer();
				// The TreeMap copy sorts the lines by key, so their order does not depend on the
				// Hashtable.
				for (java.util.Iterator i = new java.util.TreeMap(result).entrySet().iterator(); i.hasNext();) {
					java.util.Map.Entry e = (java.util.Map.Entry) i.next();
					sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
				}
				send(resp, "text/plain; charset=UTF-8", sb.toString().getBytes("UTF-8"));
			} else if ("19".equals(op) || "108".equals(op)) {
				// A path after the servlet name wins unless it ends in .css; otherwise the name
				// comes from ole_filename for op=108 or from file for op=19. Example: /x/logo.gif
				// asks for logo.gif, while /report.css with no file parameter gives the
				// stylesheet.
				String file = req.getPathInfo() != null && !req.getPathInfo().endsWith(".css") ? req.getPathInfo() : req.getParameter("108".equals(op) ? "ole_filename" : "file");
				if (file == null) {
					send(resp, "text/css; charset=" + sheet.encoding, writer.publishCss(sessionId, rptSetId, rptName));
				} else {
					// Only the last name part is kept, so the file is looked up directly in the
					// sheet's folder: ../a/b.png becomes b.png.
					File f = new File(sheet.getPath(), new File(file).getName());
					// The content type is the container's mapping for the name, or
					// application/octet-stream when there is no context or no mapping.
					if (!f.isFile())
						error(resp, HttpServletResponse.SC_NOT_FOUND, "no such file: " + file);
					else
						send(resp, getServletContext() == null || getServletContext().getMimeType(f.getName()) == null ? "application/octet-stream" : getServletContext().getMimeType(f.getName()), Files.readAllBytes(f.toPath()));
				}
			} else if ("scene".equals(op) || "95".equals(op)) {
				send(resp, "text/plain; charset=UTF-8", scene(req, service, sheet).getBytes("UTF-8"));
			} else if ("menu".equals(op)) {
				// The main menu is built from the sheet's runtime values and rendered by toDhtml
				// with the names mainMenu and menuAction at level 0.
				send(resp, "text/plain; charset=UTF-8", service.getDHTMLConfig().getMainMenu(DHTMLService.runtime(sheet)).toDhtml("mainMenu", "menuAction", 0).getBytes("UTF-8"));
			} else if ("shortcut".equals(op)) {
				java.util.Hashtable h = DHTMLService.runtime(sheet);
				// A missing dsid is stored as the text "null", because String.valueOf turns the
				// null parameter into text; a Hashtable would reject a null value.
				h.put("dsid", String.valueOf(req.getParameter("dsid")));
				ShortCutMenu menu = service.getDHTMLConfig().getShortcutMenu(h);
				StringBuffer sb = new StringBuffer();
				// With no menu for that object the answer is empty text.
				if (menu != null)
					items(menu, sb, 0);
				send(resp, "text/plain; charset=UTF-8", sb.toString().getBytes("UTF-8"));
			} else {
				// Sorting reorders the component's rows for every page, so the sheet goes back to
				// page 1; a page parameter in the same request still overrides that. The order
				// parameter must be numeric for parseInt.
				if ("96".equals(op)) {
					// The subreport key is null when the clicked object lies in the sheet's own
					// report.
					service.ds.setSort(rptSetId, rptName, DToolkit.getSubReportKey(sheet, req.getParameter("dsid")), req.getParameter("inst_name"), req.getParameter("col"),
							Integer.parseInt(req.getParameter(DHTMLConstant.URI_ORDER)));
					sheet.setCurPageNum(1);
				}
				String page = req.getParameter("page");
				if (page != null)
					sheet.setCurPageNum(Integer.parseInt(page));
				// The exported page is a body fragment, so it is wrapped in a minimal document
				// titled with the report name, written in the sheet's encoding that the content
				// type declares.
				byte[] body = writer.exportReport(sessionId, rptSetId, rptName);
				resp.setContentType("text/html; charset=" + sheet.encoding);
				OutputStream out = resp.getOutputStream();
				out.write(("<html><head><title>" + DHTMLUtil.toHtmlString(rptName) + "</title></head><body>\n").getBytes(sheet.encoding));
				out.write(body);
				out.write("\n</body></html>\n".getBytes(sheet.encoding));
				out.flush();
			}
		} catch (jet.server.api.RptServerException e) {
			// Report server errors map to 404, engine errors to 500 and the report limit to 503.
			error(resp, HttpServletResponse.SC_NOT_FOUND, e.getMessage());
		} catch (JDException e) {
			error(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		} catch (jet.server.api.TooManyReportsException e) {
			error(resp, HttpServletResponse.SC_SERVICE_UNAVAILABLE, e.getMessage());
		}
	}

	/**
	 * A dialog event of the sheet's session: without sceneid it opens the filter dialog, else the
	 * scene of sceneid processes it. When the filter dialog ends on OK or Apply, its filter is set on
	 * the component and the sheet goes back to page 1. Answers the result as flat key=value lines.
	 */
	private static String scene(HttpServletRequest req, DHTMLService service, DHTMLRptSheet sheet) throws ServletException {
		// The scenes live in the session's container, so later events carrying a sceneid reach the
		// same scene.
		jet.web.dhtml.scene.UISceneContainer container = sheet.getSession().getSceneContainer();
		java.util.Hashtable params = params(req);
		try {
			java.util.Hashtable result;
			if (req.getParameter("sceneid") == null) {
				// A new filter scene gets the session, report set and sheet objects next to the
				// request parameters.
				params.put("session", sheet.getSession());
				params.put("rptset", sheet.getRptSet());
				params.put("rptsheet", sheet);
				jet.web.dhtml.scene.Event open = new jet.web.dhtml.scene.Event(params);
				jet.web.dhtml.scene.bsfilter.BSFilterScene filter = new jet.web.dhtml.scene.bsfilter.BSFilterScene(container, open);
				result = filter.getUIScene(open);
				// the filter icon of a column (op=95) opens the dialog on the icon's component
				java.util.List components = (java.util.List) result.get("components");
				// The search starts at index 1. Because of the short-circuit, components is read
				// only for op=95. A match on inst_name sends an onChangeComponent event whose
				// result replaces the opening one. Example: inst_name tbl2 found at index 2
				// selects index 2.
				for (int i = 1; "95".equals(params.get("op")) && i < components.size(); i++)
					if (((String[]) components.get(i))[0].equals(params.get("inst_name"))) {
						params.put("type", "onChangeComponent");
						params.put("selectedComponentIndex", String.valueOf(i));
						result = filter.process(new jet.web.dhtml.scene.Event(params));
					}
			} else {
				// The container routes the event to its scene, and the result's targeturi names
				// the page the dialog ends on.
				result = container.process(new jet.web.dhtml.scene.Event(params));
				String target = result == null ? null : (String) result.get("targeturi");
				if ("scene/bsfilter/action/on_ok.jsp".equals(target) || "scene/bsfilter/action/on_apply.jsp".equals(target)) {
					// The scene of sceneid must be a filter scene here, as the cast requires.
					// Report set, report, engine keyword and component are taken from the scene,
					// not from the request.
					java.util.Hashtable action = ((jet.web.dhtml.scene.bsfilter.BSFilterScene) container.getUIScene(req.getParameter("sceneid"))).toFilterActionParameter();
					service.ds.setFilter((String) action.get("rpt_set_id"), (String) action.get("rpt_name"), (String) action.get("engine_keyword"), (String) action.get("comp_name"),
							(jet.dataengine.api.expression.IExpression) action.get("filter_expression"));
					sheet.setCurPageNum(1);
				}
			}
			StringBuffer sb = new StringBuffer();
			flat(result, "", sb);
			return sb.toString();
		} catch (Throwable e) {
			throw new ServletException(e);
		}
	}

	/** The entries of the map by key, nested maps under key., lists as [a, b] of their items. */
	private static void flat(java.util.Map map, String prefix, StringBuffer sb) {
		// A TreeMap copy sorts the keys, and a null map writes nothing. Example: {a=1, b={c=2}}
		// gives the lines a=1 and b.c=2.
		for (java.util.Iterator i = map == null ? java.util.Collections.EMPTY_SET.iterator() : new java.util.TreeMap(map).entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			Object v = e.getValue();
			if (v instanceof java.util.Map)
				flat((java.util.Map) v, prefix + e.getKey() + ".", sb);
			else {
				if (v instanceof java.util.List) {
					java.util.List items = new java.util.ArrayList();
					for (int j = 0; j < ((java.util.List) v).size(); j++) {
						Object item = ((java.util.List) v).get(j);
						// Array items are turned into lists, because lists print their elements
						// while arrays do not.
						items.add(item instanceof Object[] ? java.util.Arrays.asList((Object[]) item) : item);
					}
					v = items;
				}
				sb.append(prefix).append(e.getKey()).append('=').append(v).append('\n');
			}
		}
	}

	/** The request's parameters by name. */
	private static java.util.Hashtable params(HttpServletRequest req) {
		// For a repeated parameter only the value getParameter returns is kept.
		java.util.Hashtable params = new java.util.Hashtable();
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			params.put(key, req.getParameter(key));
		}
		return params;
	}

	/** One line per item of the menu tree: indent, id, text, action, disabled. */
	private static void items(ShortCutMenu menu, StringBuffer sb, int level) {
		// Items are written depth first, each followed by its submenu one tab deeper. Example:
		// File with child Save gives File's line, then a tab and Save's line.
		for (int i = 0; i < menu.getSubmenuSize(); i++) {
			ShortCutMenu item = (ShortCutMenu) menu.getSubMenu().get(i);
			for (int j = 0; j < level; j++)
				sb.append('\t');
			sb.append(item.id).append('\t').append(item.text).append('\t').append(item.action).append('\t').append(item.disabled).append('\n');
			items(item, sb, level + 1);
		}
	}

	private static void send(HttpServletResponse resp, String type, byte[] body) throws IOException {
		resp.setContentType(type);
		// The length is set from the body before it is written, so the client gets the whole size.
		resp.setContentLength(body.length);
		resp.getOutputStream().write(body);
		resp.getOutputStream().flush();
	}

	/** The viewer's error: to the configured error page when there is one, else the status and message. */
	private void error(HttpServletResponse resp, int status, String message) throws IOException {
		// The message is URL-encoded into a message parameter, joined with & when the page already
		// has a query; a null message becomes the text null.
		String page = DHTMLService.getInstance().getDHTMLConfig().getErrorPage();
		if (page != null && page.length() > 0)
			resp.sendRedirect(page + (page.indexOf('?') < 0 ? "?" : "&") + "message=" + URLEncoder.encode(String.valueOf(message)));
		else
			resp.sendError(status, String.valueOf(message));
	}
}
