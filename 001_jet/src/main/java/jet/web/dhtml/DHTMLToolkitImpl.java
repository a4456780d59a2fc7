/*
 * Builds the report viewer's page pieces as HTML in StringBuffers or Strings. These pieces include
 * the frames, body, menu, toolbars, navigation bar, tabs, table of contents, report browser,
 * panels, header, footer and small page buttons. Each piece tied to a report reads ids stored
 * under "method/report" in the shared properties table, so setProperty must be called for that
 * method first; otherwise the piece renders empty. Report data comes from the DHTMLService given
 * at construction, through its config, sets and sheets, and through short-lived DHTMLWriterImpl
 * and DHTMLDataInfoImpl objects. setLayoutFunction stores a script call that getFooter later
 * writes, so it must run before the footer is built.
 */
package jet.web.dhtml;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

/**
 * The viewer's page pieces as HTML, from the viewer's own menu, toolbar, TOC and panel code. A
 * piece that shows a report (menu, toolbars, navigation, tabs, TOC, browser, panels, user bar)
 * shows the one set for it by setProperty(method, "report", {sessionid, rptsetid, rptname}), as
 * DHTMLService.openReport answers it; other properties are kept by method and name.
 */
public class DHTMLToolkitImpl implements DHTMLToolkit {
	/**
	 * Source of every session, report set, sheet, config, user name and version used below; set
	 * once and shared by all pieces.
	 */
	private final DHTMLService service;
	/** "method/propName" -> Hashtable of the properties set. */
	private final Hashtable properties = new Hashtable();
	/**
	 * Both stay null until setLayoutFunction; getFooter writes the layout call only when
	 * layoutFunction is non-null.
	 */
	private String layoutFunction, pageLayout;

	public DHTMLToolkitImpl(DHTMLService service) {
		this.service = service;
	}

	/** The viewer's messages in a language. */
	public static PropertyMessageResourcesFactory getMessageFactory(String language) {
		// Delegates to the factory utility; this method adds no caching or fallback of its own.
		return PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(language);
	}

	/**
	 * Null becomes an empty string rather than "null", then & < > and " are replaced by entities,
	 * e.g. esc("a<b") gives "a&lt;b".
	 */
	private static String esc(Object s) {
		return DHTMLUtil.toHtmlString(s == null ? "" : String.valueOf(s));
	}

	/**
	 * For example, pos(10, 20) gives "position:absolute; left:10px; top:20px;", so every piece is
	 * placed by absolute CSS coordinates.
	 */
	private static String pos(int left, int top) {
		return "position:absolute; left:" + left + "px; top:" + top + "px;";
	}

	/**
	 * Only theme is escaped; id, style and inner go in as given, so callers escape their own
	 * content. Style follows pos directly and so starts with a space. For example, div("x", null,
	 * 0, 5, "", "hi") gives <div id="x" class="" style="position:absolute; left:0px;
	 * top:5px;">hi</div>.
	 */
	private static StringBuffer div(String id, String theme, int left, int top, String style, String inner) {
		return new StringBuffer("<div id=\"").append(id).append("\" class=\"").append(esc(theme)).append("\" style=\"").append(pos(left, top)).append(style).append("\">").append(inner)
				.append("</div>\n");
	}

	/**
	 * A height of zero or less leaves out the height attribute. The title fills both alt and
	 * title, and a null action leaves the image with no click handler and no pointer cursor.
	 */
	private static String img(String src, int height, String title, String action) {
		return "<img src=\"" + esc(src) + "\"" + (height > 0 ? " height=\"" + height + "\"" : "") + " alt=\"" + esc(title) + "\" title=\"" + esc(title) + "\""
				+ (action == null ? "" : " style=\"cursor:pointer\" onclick=\"" + esc(action) + "\"") + ">";
	}

	/** The report set for the method: its ids as given, empty when none. */
	private Hashtable report(String method) {
		// The key is the method name plus "/report". When nothing is stored, a fresh empty table
		// is returned and not kept, so id() then yields null instead of failing.
		Hashtable h = (Hashtable) properties.get(method + "/report");
		return h == null ? new Hashtable() : h;
	}

	private static String id(Hashtable report, String key) {
		// Returns null when the key was never set; callers test for this before looking up
		// sessions or sheets.
		return (String) report.get(key);
	}

	private DHTMLConfig config() {
		// Fetched from the service on each call rather than cached here.
		return service.getDHTMLConfig();
	}

	public StringBuffer getMainPage(String locale) {
		// In the two-row frameset the second row has height 0, so the "connect" frame, which
		// starts at about:blank, stays out of view under the main frame.
		return new StringBuffer("<html lang=\"").append(esc(locale)).append("\"><frameset rows=\"*,0\"><frame name=\"main\" src=\"").append(esc(service.getMainPage()))
				.append("\"><frame name=\"connect\" src=\"about:blank\"></frameset></html>\n");
	}

	public StringBuffer getMainPageHeader(String charset, String themeColor, int top, int left) {
		// The margin sets only top and left. For example, top 5 and left 10 give "margin:5px 0px
		// 0px 10px;".
		return new StringBuffer("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=").append(esc(charset)).append("\"><style>body{background-color:")
				.append(esc(themeColor)).append("; margin:").append(top).append("px 0px 0px ").append(left).append("px;}</style></head>\n");
	}

	/**
	 * Shared by the four getBody overloads. The body uses top as its margin, while the icon div
	 * sits at (left, itop).
	 */
	private StringBuffer body(String theme, int top, int itop, int left, String icon, String jsFunc, String contxt, String txtColor, String bColor) {
		StringBuffer html = new StringBuffer("<body class=\"").append(esc(theme)).append("\" style=\"margin-top:").append(top).append("px;");
		if (txtColor != null)
			html.append(" color:").append(esc(txtColor)).append(';');
		if (bColor != null)
			html.append(" background-color:").append(esc(bColor)).append(';');
		// This closes the style attribute after the optional colours, so the onload handler added
		// next lands outside it.
		html.append('"');
		if (jsFunc != null)
			html.append(" onload=\"").append(esc(jsFunc)).append('"');
		html.append(">\n");
		// Drawn only when an icon is given. The context text serves as the image's alt and title
		// and is also shown as a label after it; a null contxt leaves the label out.
		if (icon != null)
			html.append(div("jro_icon", theme, left, itop, "", img(icon, 0, contxt, null) + (contxt == null ? "" : esc(contxt))));
		return html;
	}

	public StringBuffer getBody(int top, int itop, int left, String theme, String icon, String txtColor) {
		// No onload handler, no context label and no background colour. Note that top comes before
		// theme in this overload.
		return body(theme, top, itop, left, icon, null, null, txtColor, null);
	}

	public StringBuffer getBody(String theme, int top, int itop, int left, String icon, String jsFunc, String contxt) {
		// No text or background colour.
		return body(theme, top, itop, left, icon, jsFunc, contxt, null, null);
	}

	public StringBuffer getBody(String theme, int top, int itop, String icon, int left, String jsFunc, String contxt, String txtColor) {
		// Here icon comes before left, unlike the previous overload.
		return body(theme, top, itop, left, icon, jsFunc, contxt, txtColor, null);
	}

	public StringBuffer getBody(String theme, int top, int itop, String icon, int left, String jsFunc, String contxt, String txtColor, String bColor) {
		// The only overload that passes a background colour.
		return body(theme, top, itop, left, icon, jsFunc, contxt, txtColor, bColor);
	}

	public StringBuffer getConnectFrame(String theme, String url, int errorType) {
		// Hidden iframe named "connect". The error type is written as a plain errortype attribute.
		return new StringBuffer("<iframe name=\"connect\" class=\"").append(esc(theme)).append("\" errortype=\"").append(errorType).append("\" src=\"").append(esc(url))
				.append("\" style=\"display:none\"></iframe>\n");
	}

	public StringBuffer getWaiting(String charset) {
		// A complete small page whose only content is a div with a wait cursor.
		return new StringBuffer("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=").append(esc(charset))
				.append("\"></head><body><div id=\"jro_waiting\" style=\"cursor:wait\"></div></body></html>\n");
	}

	/** A dialog frame: its title bar, then OK and Cancel buttons of the size given, the gap between them. */
	public StringBuffer getConnectFrame(String theme, String imgPath, int top, int buttonWidth, int buttonHeight, int titleHeight, int buttonGap) {
		// The input tag is left open so that name, onclick and value can be appended for each
		// button. For example, width 60, height 20 and gap 4 give "width:60px; height:20px;
		// margin-right:4px". The gap follows Cancel too.
		String button = "<input type=\"button\" style=\"" + "width:" + buttonWidth + "px; height:" + buttonHeight + "px; margin-right:" + buttonGap + "px\"";
		// The title image is imgPath + "title.gif", so imgPath must end with a separator. The same
		// holds for every image path built in this class.
		return div("jro_connect", theme, 0, top, "", "<div style=\"height:" + titleHeight + "px; background-image:url(" + esc(imgPath) + "title.gif)\"></div>" + button
				+ " name=\"ok\" onclick=\"onOk()\" value=\"OK\">" + button + " name=\"cancel\" onclick=\"onCancel()\" value=\"Cancel\">");
	}

	public StringBuffer getPrintObject(String theme, int top) {
		// A zero-size iframe inside a zero-size div, placed at left 0.
		return div("jro_print", theme, 0, top, " width:0px; height:0px;", "<iframe name=\"jro_printframe\" width=\"0\" height=\"0\"></iframe>");
	}

	private StringBuffer userbar(String theme, String imgPath, int top, int left, int imgHeight, int labelLeft, int labelTop) {
		// The user name is looked up only when a sessionid was set for "getUserbar"; otherwise
		// esc(null) leaves the label empty. The label is placed absolutely inside the bar at
		// (labelLeft, labelTop).
		Hashtable r = report("getUserbar");
		return div("jro_userbar", theme, left, top, "", img(imgPath + "userinformation.gif", imgHeight, null, "showUserInfoBar();") + "<span style=\"" + pos(labelLeft, labelTop) + "\">"
				+ esc(id(r, "sessionid") == null ? null : service.getUserName(id(r, "sessionid"))) + "</span>");
	}

	public StringBuffer getUserbar(String imgPath, String theme, int top, int left) {
		// The image keeps its natural height, and the label sits 20px right of the bar's left
		// edge.
		return userbar(theme, imgPath, top, left, 0, 20, 0);
	}

	public StringBuffer getUserbar(String theme, String path, int top, int left, int imgHeight, int labelLeft, int labelTop) {
		return userbar(theme, path, top, left, imgHeight, labelLeft, labelTop);
	}

	/** The main menu of the report as the viewer's menu script (Menu.toDhtml) in the menu bar. */
	private StringBuffer menu(String theme, String path, int left, int top, int height) {
		// The config is asked with the "getMenu" report table, which may be empty. The menu's
		// script output goes into the script element unescaped, and a null menu gives an empty
		// script.
		Menu menu = config().getMainMenu(report("getMenu"));
		// A positive height adds both that height and the menubar.gif background; otherwise no
		// style is added.
		return div("jro_menu", theme, left, top, height > 0 ? " height:" + height + "px; background-image:url(" + esc(path) + "menubar.gif);" : "",
				"<script language=\"javaScript\">\n" + (menu == null ? "" : menu.toDhtml("mainMenu", "menuAction", 0)) + "</script>");
	}

	public StringBuffer getMenu(String theme, String path, int left, int top) {
		return menu(theme, path, left, top, 0);
	}

	public StringBuffer getMenu(String theme, String path, int left, int top, int height, int iconWidth, int iconHeight) {
		// The icon sizes do not affect the output.
		return menu(theme, path, left, top, height);
	}

	public StringBuffer getMenu(String imgPath, String theme, int top) {
		// Placed at left 0 with no height or background.
		return menu(theme, imgPath, 0, top, 0);
	}

	public StringBuffer getVSplitbar(String imgPath, int top, int left, int barHeight) {
		// A null theme escapes to an empty class. The bar is 4px wide and barHeight tall.
		return div("jro_vsplitbar", null, left, top, " width:4px; height:" + barHeight + "px; cursor:col-resize; background-image:url(" + esc(imgPath) + "vsplit.gif);", "");
	}

	/** One tab per open report of the set, linking to its page. */
	public StringBuffer getReportTabbar(String imgPath, String theme, int top, int left, int tabHeight, int tabWidth) {
		Hashtable r = report("getReportTabbar");
		StringBuffer tabs = new StringBuffer();
		// Without a rptsetid no names are fetched, and the tab bar is an empty div.
		String[] names = id(r, "rptsetid") == null ? new String[0] : service.getOpenedRptNames(id(r, "rptsetid"));
		// A tab is "tab_active" when its name equals the stored rptname. For example, names {A, B}
		// with rptname B give A the class "tab" and B the class "tab_active". Each href comes from
		// a new writer's pageUrl for that report.
		for (int i = 0; i < names.length; i++)
			tabs.append("<a class=\"").append(names[i].equals(id(r, "rptname")) ? "tab_active" : "tab").append("\" style=\"display:inline-block; width:").append(tabWidth).append("px; height:")
					.append(tabHeight).append("px\" href=\"").append(esc(new DHTMLWriterImpl(service).pageUrl(id(r, "sessionid"), id(r, "rptsetid"), names[i]))).append("\">")
					.append(esc(names[i])).append("</a>");
		return div("jro_tabbar", theme, left, top, "", tabs.toString());
	}

	/** The buttons of a toolbar (DHTMLConfig.getToolbar) as toolbar buttons, a disabled one greyed. */
	private void buttons(String imgPath, Vector buttons, int size, StringBuffer out) {
		// Each entry is a String array whose element 0 is a feature key and element 1 the enabled
		// flag. Buttons go left to right at i * (size + 2), e.g. 0, 18 and 36 for size 16.
		for (int i = 0; i < buttons.size(); i++) {
			String[] b = (String[]) buttons.get(i);
			String feature = (String) DHTMLConfigImpl.getFeatureMap().get(b[0]);
			// The image name is the part after the first '_', e.g. "x_y" gives "y". With no '_',
			// indexOf gives -1 and the whole string is kept. A key missing from the feature map
			// becomes "separator".
			String name = feature == null ? "separator" : feature.substring(feature.indexOf('_') + 1);
			// Only the exact string "true" enables a button; any other value, null included, draws
			// it greyed with no click. The button id is "tb_" plus the key.
			toolbarButton(imgPath, name, 0, i * (size + 2), size, name.toLowerCase(), null, !"true".equals(b[1]), ".gif", "toolbarAction", b[0], null, null, "tb_" + b[0], out);
		}
	}

	/** The report set's toolbars one under the other, each with the buttons its features allow. */
	private StringBuffer toolbars(String theme, String imgPath, int left, int top, int size, String background) {
		Hashtable r = report("getToolbar");
		StringBuffer html = new StringBuffer();
		// The set is looked up only when a sessionid is stored; otherwise no toolbars are drawn.
		DHTMLRptSet set = id(r, "sessionid") == null ? null : service.getDHTMLRptSet(id(r, "sessionid"), id(r, "rptsetid"));
		// One bar is made per entry, and each entry's value is used only in that bar's div id.
		List names = set == null ? new Vector() : set.getToolbarsInfo();
		for (int i = 0; i < names.size(); i++) {
			StringBuffer bar = new StringBuffer();
			// When the config throws, the error is logged and that bar is left empty, but its div
			// is still written and later bars continue.
			try {
				buttons(imgPath, config().getToolbar(id(r, "sessionid"), id(r, "rptsetid"), id(r, "rptname"), i, false), size, bar);
			} catch (jet.JDException e) {
				com.jinfonet.util.JDLog.error(2, e);
			}
			// Bars are stacked at top + i * (size + 4). For example, top 30 and size 16 give 30,
			// 50 and 70. The background is escaped into the style.
			html.append(div("jro_toolbar_" + esc(names.get(i)), theme, left, top + i * (size + 4), background == null ? "" : " background:" + esc(background) + ";", bar.toString()));
		}
		return html;
	}

	public StringBuffer getToolbar(String theme, String path, int top, int left) {
		// Uses the default button size of 16px and no background.
		return toolbars(theme, path, left, top, 16, null);
	}

	public StringBuffer getToolbar(String imgPath, String theme, int left, int iconHeight, int iconWidth, int toplabel, int top) {
		// iconHeight sets both the button size and the row spacing.
		return toolbars(theme, imgPath, left, top, iconHeight, null);
	}

	public StringBuffer getToolbar(String theme, String path, int left, int top, String background) {
		return toolbars(theme, path, left, top, 16, background);
	}

	/** The page control buttons of the simple view, then page n of the total. */
	private StringBuffer navibar(String theme, String path, int left, int top, int height) {
		Hashtable r = report("getNavibar");
		StringBuffer bar = new StringBuffer();
		// Without a stored sessionid the sheet stays null, and an empty bar div is returned.
		DHTMLRptSheet sheet = id(r, "sessionid") == null ? null : service.getDHTMLRptSheet(id(r, "sessionid"), id(r, "rptsetid"), id(r, "rptname"));
		if (sheet != null)
			try {
				// Toolbar index 1 with the flag true is fetched; its buttons are sized and spaced
				// by height.
				buttons(path, config().getToolbar(id(r, "sessionid"), id(r, "rptsetid"), id(r, "rptname"), 1, true), height, bar);
				// The page count follows the buttons, e.g. "3 / 10". When getToolbar throws,
				// neither is added; the error is logged and the empty bar is still returned.
				bar.append("<span>").append(sheet.getCurPageNum()).append(" / ").append(sheet.getTotalPageNum()).append("</span>");
			} catch (jet.JDException e) {
				com.jinfonet.util.JDLog.error(2, e);
			}
		return div("jro_navibar", theme, left, top, "", bar.toString());
	}

	public StringBuffer getNavibar(String theme, String path, int left, int top) {
		return navibar(theme, path, left, top, 16);
	}

	public StringBuffer getNavibar(String theme, String path, int top, int left, int height, int btnWidth, int fontSize) {
		// In this overload top comes before left; the button width and font size do not change the
		// output.
		return navibar(theme, path, left, top, height);
	}

	/** The report's table of contents (DHTMLWriter.buildTOC) linking to its pages, under the title image. */
	private StringBuffer toc(String method, String imgPath, String imgName, int top, int left, int labelLeft, String parms, boolean closePage, String popup) {
		Hashtable r = report(method);
		// Any of these ids may be null when nothing was set for the method; they go straight to
		// the service with no check first.
		String s = id(r, "sessionid"), set = id(r, "rptsetid"), rpt = id(r, "rptname");
		DHTMLWriterImpl writer = new DHTMLWriterImpl(service);
		// The title image is drawn only when imgName is given, and clicking it runs popup; a null
		// popup makes it not clickable.
		StringBuffer html = new StringBuffer(imgName == null ? "" : img(imgPath + imgName, 0, null, popup));
		if (closePage)
			html.append(img(imgPath + "close.gif", 0, null, "controlLeftPanel('toc');"));
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(s, set, rpt);
		// The contents are added only for a found sheet. Links start from the page URL plus "&" +
		// parms when parms is given, e.g. parms "a=1" appends "&a=1". The writer's bytes are
		// decoded with the sheet's own encoding.
		if (sheet != null)
			html.append("<div style=\"margin-left:").append(labelLeft).append("px\">")
					.append(new String(writer.buildTOC(s, set, rpt, writer.pageUrl(s, set, rpt) + (parms == null ? "" : "&" + parms), "", "toc", "_self", 1), java.nio.charset.Charset.forName(sheet.encoding)))
					.append("</div>");
		// A null theme gives an empty class.
		return div("jro_toc", null, left, top, "", html.toString());
	}

	public StringBuffer getTOCBrowser(String imgPath, String imgName, int top, int left, int linkLeft, int labelLeft, int labelTop) {
		return toc("getTOCBrowser", imgPath, imgName, top, left, labelLeft, null, false, null);
	}

	public StringBuffer getTOCTree(String imgPath, String service, int top) {
		return toc("getTOCTree", imgPath, null, top, 0, 0, null, false, null);
	}

	public StringBuffer getTOCBrowser(String imgPath, String imgName, int top, int left, int linkLeft, int labelLeft, int labelTop, String parms, String scriptPath, boolean closePageToc, String popupToc) {
		// The script tag is inserted at position 0, so it comes before the TOC div.
		return toc("getTOCBrowser", imgPath, imgName, top, left, labelLeft, parms, closePageToc, popupToc).insert(0, "<script src=\"" + esc(scriptPath) + "\"></script>\n");
	}

	public StringBuffer getTOCBrowser(String imgPath, int top, int maxLineLen, int left, int labelLeft, boolean closePageToc, String popupToc) {
		return toc("getTOCBrowser", imgPath, null, top, left, labelLeft, null, closePageToc, popupToc);
	}

	/** The report's page in a frame (DHTMLWriter.getReportBrowser) with links to the pages around it. */
	private StringBuffer browser(String imgPath, String theme, int top, int left, int height, boolean closePage, String popupMenu) {
		Hashtable r = report("getReportBrowser");
		StringBuffer html = new StringBuffer();
		if (closePage)
			html.append(img(imgPath + "close.gif", 0, null, "closeCurrRptSheet()"));
		if (popupMenu != null)
			html.append(img(imgPath + "menu_more.gif", 0, null, popupMenu));
		// The writer is given width 800, the caller's height, the frame name "report" and the
		// theme. The close and menu images, when asked for, come before it.
		html.append(new DHTMLWriterImpl(service).getReportBrowser(id(r, "sessionid"), 800, height, id(r, "rptsetid"), id(r, "rptname"), true, "report", theme));
		return div("jro_browser", theme, left, top, "", html.toString());
	}

	public StringBuffer getReportBrowser(String imgPath, String theme, int top, int left, int height, int linkLeft, int labelLeft) {
		// No close button and no popup menu.
		return browser(imgPath, theme, top, left, height, false, null);
	}

	public StringBuffer getReportBrowser(String imgPath, String theme, int top, int left, int height, int linkLeft, int labelLeft, boolean closePageMenu, String popupMenu) {
		return browser(imgPath, theme, top, left, height, closePageMenu, popupMenu);
	}

	/** The components of the report (filterable, sortable or groups) each with its data tree (DHTMLWriter.writeDSTreeofComponent). */
	private StringBuffer panel(String method, String id, String theme, int top, int left, int labelLeft, String action) {
		Hashtable r = report(method);
		String s = id(r, "sessionid"), set = id(r, "rptsetid"), rpt = id(r, "rptname");
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(s, set, rpt);
		List components = new Vector();
		// For "group", the names come from the sheet's template map, in the order its values are
		// iterated. For "filter", the filterable components are used; any other action uses the
		// sortable ones. Without a sheet the list stays empty.
		if (sheet != null && "group".equals(action)) {
			for (java.util.Iterator i = sheet.getTmplIdMap().values().iterator(); i.hasNext();) {
				Object t = i.next();
				// Only group panel templates are kept; every other template is skipped.
				if (t instanceof jet.report.JetRptGroupPanel)
					components.add(((jet.report.JetRptGroupPanel) t).getInstName());
			}
		} else if (sheet != null)
			components = java.util.Arrays.asList("filter".equals(action) ? new DHTMLDataInfoImpl(service).getFilterComponents(set, rpt, null)
					: new DHTMLDataInfoImpl(service).getSortComponents(set, rpt, null));
		StringBuffer html = new StringBuffer();
		// Each component gets its own div. A click calls action + "Dlg", e.g. "filterDlg(this);",
		// and group panels call sortDlg.
		for (int i = 0; i < components.size(); i++)
			html.append("<div style=\"margin-left:").append(labelLeft).append("px\" onclick=\"").append("group".equals(action) ? "sortDlg(this)" : action + "Dlg(this)").append(";\">")
					.append(new DHTMLWriterImpl(service).writeDSTreeofComponent(s, set, rpt, (String) components.get(i))).append("</div>");
		// The div id is the one passed in, so the three panels can sit on one page.
		return div(id, theme, left, top, "", html.toString());
	}

	public StringBuffer getFilterPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop) {
		return panel("getFilterPanel", "jro_filterpanel", theme, top, left, labelLeft, "filter");
	}

	public StringBuffer getSortPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop) {
		return panel("getSortPanel", "jro_sortpanel", theme, top, left, labelLeft, "sort");
	}

	public StringBuffer getGroupSortPanel(String imgPath, String theme, int top, int left, int linkLeft, int labelLeft, int labelTop) {
		return panel("getGroupSortPanel", "jro_groupsortpanel", theme, top, left, labelLeft, "group");
	}

	/** A row of links {text, url}. */
	private static void links(String[][] links, StringBuffer html) {
		// A row is written even for null or empty links, leaving an empty cell. Each entry is
		// {text, url}, both escaped, with a space after each link.
		html.append("<tr><td colspan=\"2\">");
		for (int i = 0; links != null && i < links.length; i++)
			html.append("<a href=\"").append(esc(links[i][1])).append("\">").append(esc(links[i][0])).append("</a> ");
		html.append("</td></tr>");
	}

	public StringBuffer getHeader(String imageName, String imageWidth, String[][] menuMap, String[][] navigation, String title) {
		// No filter, so every global menu entry is shown.
		return getHeader(imageName, imageWidth, null, menuMap, navigation, title);
	}

	/** The header table: image and title, the global menu's links (those named in globalMenu when given), the navigation links. */
	public StringBuffer getHeader(String imageName, String imageWidth, String[] globalMenu, String[][] globalMenuMap, String[][] navigation, String title) {
		StringBuffer html = new StringBuffer("<table class=\"header\"><tr><td><img src=\"").append(esc(imageName)).append("\" width=\"").append(esc(imageWidth)).append("\"></td><td>")
				.append(esc(title)).append("</td></tr>");
		List shown = new Vector();
		// With globalMenu null every entry is kept; otherwise only entries whose first element is
		// listed in globalMenu, in globalMenuMap's order. For example, globalMenu {"Home"} with
		// entries Home and Help keeps only Home.
		for (int i = 0; globalMenuMap != null && i < globalMenuMap.length; i++)
			if (globalMenu == null || java.util.Arrays.asList(globalMenu).contains(globalMenuMap[i][0]))
				shown.add(globalMenuMap[i]);
		// The header thus has three rows: image and title, menu links, then navigation links.
		links((String[][]) shown.toArray(new String[0][]), html);
		links(navigation, html);
		return html.append("</table>\n");
	}

	public StringBuffer getFooter() {
		return getFooter(false);
	}

	/** The end of the page: the layout call when one is set, the server's version when asked for. */
	public StringBuffer getFooter(boolean needServerCode) {
		StringBuffer html = new StringBuffer();
		// The function name goes in as given, while the layout is script-escaped into a
		// double-quoted literal. For example, ("doLayout", "a\"b") writes doLayout("a\"b");.
		if (layoutFunction != null)
			html.append("<script language=\"javaScript\">").append(layoutFunction).append("(\"").append(DHTMLUtil.toScriptString(pageLayout)).append("\");</script>\n");
		// The version is written in a hidden div.
		if (needServerCode)
			html.append("<div id=\"jro_server\" style=\"display:none\">").append(esc(service.getVersion())).append("</div>\n");
		// This closes body and html, so the footer must be the last piece written.
		return html.append("</body></html>\n");
	}

	public StringBuffer getExec(String func, String record, String[] query) {
		// func goes in raw, while record and each query entry are script-escaped; a null query
		// gives an empty array. For example, ("f", "r", {"x", "y"}) writes f("r", ["x","y"]);.
		StringBuffer html = new StringBuffer("<script language=\"javaScript\">").append(func).append("(\"").append(DHTMLUtil.toScriptString(record)).append("\", [");
		for (int i = 0; query != null && i < query.length; i++)
			html.append(i > 0 ? "," : "").append('"').append(DHTMLUtil.toScriptString(query[i])).append('"');
		return html.append("]);</script>\n");
	}

	/** One button: imgPath + imName (+ "_disabled" when not enabled) + imExt, calling type(jsParam1, jsParam2, jsParam3) when enabled; OOParam its id. */
	public void toolbarButton(String imgPath, String text, int top, int left, int size, String imName, String style, boolean enabled, String imExt, String type, String jsParam1, String jsParam2,
			String jsParam3, String OOParam, StringBuffer out) {
		// The source is path + name + "_disabled" when disabled + extension. For example, ("img/",
		// "print", disabled, ".gif") gives "img/print_disabled.gif". The image is a size-by-size
		// square at (left, top).
		out.append("<img id=\"").append(esc(OOParam)).append("\" src=\"").append(esc(imgPath + imName + (enabled ? "" : "_disabled") + imExt)).append("\" alt=\"").append(esc(text))
				.append("\" title=\"").append(esc(text)).append("\" style=\"").append(pos(left, top)).append(" width:").append(size).append("px; height:").append(size).append("px;")
				.append(style == null ? "" : esc(style)).append('"');
		// Disabled buttons get no click handler. Each parameter is script-escaped into single
		// quotes, with null becoming '', and the whole call is then HTML-escaped for the
		// attribute. For example, toolbarAction('X','','');.
		if (enabled)
			out.append(" onclick=\"").append(esc(type + "('" + DHTMLUtil.toScriptString(jsParam1) + "','" + DHTMLUtil.toScriptString(jsParam2) + "','" + DHTMLUtil.toScriptString(jsParam3) + "');"))
					.append('"');
		out.append(">\n");
	}

	public String getExcelDialogAct(String urlPrefix, boolean isDemo, String imgPath, int width, int height) {
		// The URL is urlPrefix + "excel.jsp" with the demo flag and the URL-encoded image path as
		// query values. It is followed by false, window, width and height.
		return "openDlg('" + DHTMLUtil.toScriptString(urlPrefix) + "excel.jsp?demo=" + isDemo + "&imgpath=" + URLEncoder.encode(imgPath) + "',false,window," + width + "," + height + ");";
	}

	public String getPrintDialogAct() {
		return "printDlg();";
	}

	public String getSearchDialogAct(String imgPath) {
		// These fixed calls are reused as click actions by the page buttons below, e.g.
		// getPageSearchBtn uses this one.
		return "openSearch(false,null);";
	}

	public String getSaveRstDialogAct(String imgPath) {
		return "saveResultDlg();";
	}

	public String getSaveAsDialogAct(String imgPath) {
		return "saveAsDlg(null, null, false);";
	}

	public String getExitAct(String imgPath) {
		return "closeWindow(false, false, false);";
	}

	public void indent(StringBuffer out, String input, int indent) {
		// A zero or negative indent adds no tabs.
		for (int i = 0; i < indent; i++)
			out.append('\t');
		out.append(input);
	}

	public char[] getChars(StringBuffer out) {
		return out.toString().toCharArray();
	}

	public void setLayoutFunction(String funcName, String pageLayout) {
		// Kept on the instance, so it affects every later getFooter call.
		this.layoutFunction = funcName;
		this.pageLayout = pageLayout;
	}

	private static String button(String imgPath, String theme, int buttonHeight, String name, String action) {
		// The name serves as both the image base (name + ".gif") and its alt and title. A
		// buttonHeight of 0 keeps the image's natural height.
		return "<span class=\"" + esc(theme) + "\">" + img(imgPath + name + ".gif", buttonHeight, name, action) + "</span>";
	}

	public String getPageMenuBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "menu_more", "showMenu(this);");
	}

	public String getPageTocBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "toc", "controlLeftPanel('toc');");
	}

	public String getPageZoomSelect(String theme, String locale, int buttonHeight) {
		StringBuffer html = new StringBuffer("<select class=\"").append(esc(theme)).append("\" lang=\"").append(esc(locale)).append("\" style=\"height:").append(buttonHeight)
				.append("px\" onchange=\"zoom(this.value);\">");
		// 100 is the preselected level, e.g. <option value="100" selected>100%</option>.
		int[] zooms = { 25, 50, 75, 100, 125, 150, 200, 400 };
		for (int i = 0; i < zooms.length; i++)
			html.append("<option value=\"").append(zooms[i]).append('"').append(zooms[i] == 100 ? " selected" : "").append('>').append(zooms[i]).append("%</option>");
		return html.append("</select>").toString();
	}

	public String getPageNavBtn(String imgPath, String theme, int buttonHeight) {
		// The buttons appear in the order first, previous, next, end; the end image calls
		// lastPage.
		return button(imgPath, theme, buttonHeight, "first", "firstPage(this);") + button(imgPath, theme, buttonHeight, "prev", "prevPage(this);")
				+ button(imgPath, theme, buttonHeight, "next", "nextPage(this);") + button(imgPath, theme, buttonHeight, "end", "lastPage(this);");
	}

	public String getPageSearchBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "finddbfield", getSearchDialogAct(imgPath));
	}

	public String getPageSortBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "sort", "sortDlg(this);");
	}

	public String getPageFilterBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "filter", "filterDlg(this);");
	}

	public String getPageSaveBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "saveresult", getSaveRstDialogAct(imgPath));
	}

	public String getPageResetBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "reset", "resetReport();");
	}

	public String getPagePrintBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "print", getPrintDialogAct());
	}

	public String getPageRefreshBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "refresh", "refreshReport();");
	}

	public String getPageLockBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "lock", "lockScreen();");
	}

	public String getPageHelpBtn(String imgPath, String theme, int buttonHeight) {
		return button(imgPath, theme, buttonHeight, "help", "help('40035');");
	}

	public String getPageCloseBtn(String imgPath, String theme, int buttonHeight, boolean closePage) {
		// closePage is written as a literal true or false in the first argument.
		return button(imgPath, theme, buttonHeight, "close", "closeWindow(" + closePage + ", false, false);");
	}

	public void setProperty(String method, String propName, String property, String value) {
		// The single value is wrapped and merged, so other keys set earlier under the same method
		// and name stay. A null property or value throws NullPointerException, since Hashtable
		// takes no nulls.
		Hashtable h = new Hashtable();
		h.put(property, value);
		setProperty(method, propName, h);
	}

	public void setProperty(String method, String propName, String property, int value) {
		// Numbers are stored as their string form, e.g. 1.5f becomes "1.5".
		setProperty(method, propName, property, String.valueOf(value));
	}

	public void setProperty(String method, String propName, String property, float value) {
		setProperty(method, propName, property, String.valueOf(value));
	}

	public void setProperty(String method, String propName, String property, double value) {
		setProperty(method, propName, property, String.valueOf(value));
	}

	/**
	 * Synchronized so that two callers cannot both create the table for a key. Keys already
	 * present are overwritten by putAll.
	 */
	public synchronized void setProperty(String method, String propName, Hashtable property) {
		Hashtable h = (Hashtable) properties.get(method + "/" + propName);
		if (h == null)
			properties.put(method + "/" + propName, h = new Hashtable());
		h.putAll(property);
	}

	/** The viewer's scripts of the modules named (comma separated). */
	public StringBuffer getRequiredHTML(String moduleNames) {
		StringBuffer html = new StringBuffer();
		// The names are split on commas and trimmed, and blank ones are skipped. For example,
		// "menu, toc,," gives menu.js and toc.js under ../javascript/dhtml/.
		String[] modules = moduleNames == null ? new String[0] : moduleNames.split(",");
		for (int i = 0; i < modules.length; i++)
			if (modules[i].trim().length() > 0)
				html.append("<script language=\"javaScript\" src=\"../javascript/dhtml/").append(esc(modules[i].trim())).append(".js\"></script>\n");
		return html;
	}
}
