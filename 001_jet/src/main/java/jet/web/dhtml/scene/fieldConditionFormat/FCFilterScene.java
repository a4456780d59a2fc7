/*
 * Builds the URL that opens the conditional-format dialog for one report component. The
 * constructor reads the session, report set, report and dataset ids from the event and fetches
 * that dataset's result object once. getUIScene then calls buildTargetParams, which reads the
 * component's conditional format infos and creates one FieldConditionFormatEditor per info. It
 * then reads each editor's SQL back from the session's scene container by scene id and flattens
 * everything into indexed query parameters. Entry 0 carries the component's own base properties,
 * and entries 1..n carry the formats in the order the infos were returned.
 */
package jet.web.dhtml.scene.fieldConditionFormat;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import jet.datastream.JRObjectResult;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.util.ColorToolKit;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLSession;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.URLEncoder;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Editor;

public class FCFilterScene extends UIScene {
	/**
	 * Shared service instance, used for the report sheet lookup and, through its ds member, for
	 * the conditional format infos.
	 */
	private DHTMLService service = DHTMLService.getInstance();

	private String sessionId, rptSetId, rptId;
	private String dsId;
	/**
	 * Result object for dsId, fetched once in the constructor; buildTargetParams reuses it for the
	 * subreport key, and buildBaseParams reads the base font, border and colour properties from
	 * it.
	 */
	private JRObjectResult dataResult;
	private String compName;
	private String datasetComp;
	private String mappingName;

	public FCFilterScene(UISceneContainer container, Event ev) {
		super(container);
		DHTMLSession session = (DHTMLSession) ev.getParameter("session");
		DHTMLRptSet rptSet = (DHTMLRptSet) ev.getParameter("rptset");
		DHTMLRptSheet rptSheet = (DHTMLRptSheet) ev.getParameter("rptsheet");
		sessionId = session.getSessionId();
		rptSetId = rptSet.getRptSetId();
		rptId = rptSheet.getRptId();
		dsId = (String) ev.getParameter("dsid");
		compName = (String) ev.getParameter("comp");
		datasetComp = (String)ev.getParameter("datasetcomp");
		mappingName = (String) ev.getParameter("mappingName");

		dataResult = service.getDHTMLRptSheet(sessionId, rptSetId, rptId)
				.getRstObj(dsId);
	}

	/**
	 * Builds the query string for the conditional format dialog.
	 */
	private String buildTargetParams() throws Exception {
		DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId,
				rptId);
		
		String subReportKey = DToolkit.getSubReportKey(rptSheet,dataResult);
		// Infos are looked up per report, subreport key and component, and their order fixes the
		// index each format gets in the query string.
		Vector conditionalFormatInfos = service.ds.getConditionalFormatInfos(
				rptSetId, rptId, subReportKey, compName
				);

		// create an editor for every conditional format info
		String[] sceneIds = createEditorIds(conditionalFormatInfos, sessionId,
				rptSetId, rptId, this.compName, this.dsId,datasetComp, mappingName);

		// Must follow createEditorIds, because the SQL is read back from the editors those ids
		// name, so sceneIds[i] and sqlstatements[i] both belong to the i-th info.
		String[] sqlstatements = getSqlStatements(sessionId, sceneIds);
		String params = buildConditionParams(conditionalFormatInfos, sceneIds,
				sqlstatements, dataResult);
		StringBuffer sb = new StringBuffer();
		sb.append("&dsid=").append(dsId);
		sb.append("&comp=").append(URLEncoder.encode(compName));
		sb.append("&datasetcomp=").append(datasetComp);
		sb.append("&mappingName=").append(URLEncoder.encode(mappingName));
		sb.append(params);
		params = sb.toString();
		return params;
	}

	private String buildConditionParams(Vector vector, String sceneIds[],
			String[] sqls, JRObjectResult result) {
		StringBuffer sb = new StringBuffer();
		// Counts the base entry plus one per editor; two format infos give propObjLength=3, with
		// indices 0, 1 and 2.
		int length = sceneIds.length + 1;
		sb.append("&propObjLength=" + length);
		sb.append(buildBaseParams(result));// entry 0 with empty sql holds the
											// base properties
		for (int i = 0; i != vector.size(); i++) {
			// Info i is written under suffix i+1 because suffix 0 is taken by the base entry;
			// sceneIds and sqls were sized from the same vector, so index i is valid in all three.
			ConditionalFormatInfo info = (ConditionalFormatInfo) vector.get(i);
			String fontFace = info.getFontFace();
			String border = borderStyleName(info.getTopBorder());
			String fontSize = toPoints(info.getFontSize());
			String bold = String.valueOf(info.isBold());
			String underline = String.valueOf(info.isUnderline());
			String italic = String.valueOf(info.isItalic());
			String foreground = colorString(info.getFontColor());
			String background = colorString(info.getBgColor());
			String scene = sceneIds[i];
			String sql = URLEncoder.encode(sqls[i]);

			sb.append("&fontFace" + (i + 1) + "=" + URLEncoder.encode(fontFace));
			sb.append("&border" + (i + 1) + "=" + border);
			sb.append("&fontSize" + (i + 1) + "=" + fontSize);
			sb.append("&bold" + (i + 1) + "=" + bold);
			sb.append("&underline" + (i + 1) + "=" + underline);
			sb.append("&italic" + (i + 1) + "=" + italic);
			// substring(1) drops the first character of the colour string, so a null colour's
			// "#Transparent" is sent as "Transparent".
			sb.append("&foreground" + (i + 1) + "=" + foreground.substring(1));
			sb.append("&background" + (i + 1) + "=" + background.substring(1));
			sb.append("&sceneid" + (i + 1) + "=" + scene);
			sb.append("&sql" + (i + 1) + "=" + sql);
		}

		return sb.toString();
	}

	private StringBuffer buildBaseParams(JRObjectResult result) {
		StringBuffer sb = new StringBuffer();
		String fontFace = result.getPropertyByName("FontFace").getObject()
				.toString();
		// Only the top line is read for the border, just as the format entries use only
		// getTopBorder.
		String border = borderStyleName((Integer) (result
				.getPropertyByName("TopLine").getObject()));
		String fontSize = toPointsValue((Integer) (result
				.getPropertyByName("FontSize").getObject()));
		String bold = String.valueOf((Boolean) (result
				.getPropertyByName("Bold").getObject()));
		String underline = String.valueOf((Boolean) (result
				.getPropertyByName("Underline").getObject()));
		String italic = String.valueOf((Boolean) (result
				.getPropertyByName("Italic").getObject()));
		String foreground = colorString((Color) (result
				.getPropertyByName("Foreground").getObject()));
		String background = colorString((Color) (result
				.getPropertyByName("Background").getObject()));
		// Scene id -1 and an empty sql mark the base entry, which has no editor behind it.
		String scene = String.valueOf(-1);
		String sql = "";

		sb.append("&fontFace" + (0) + "=" + URLEncoder.encode(fontFace));
		sb.append("&border" + (0) + "=" + border);
		sb.append("&fontSize" + (0) + "=" + fontSize);
		sb.append("&bold" + (0) + "=" + bold);
		sb.append("&underline" + (0) + "=" + underline);
		sb.append("&italic" + (0) + "=" + italic);
		sb.append("&foreground" + (0) + "=" + foreground.substring(1));
		sb.append("&background" + (0) + "=" + background.substring(1));
		sb.append("&sceneid" + (0) + "=" + scene);
		sb.append("&sql" + (0) + "=" + sql);
		return sb;
	}

	private String[] getSqlStatements(String sessionId, String[] sceneIds) {
		// Every id is cast to Editor, so each one must name an editor present in this session's
		// scene container.
		String sqls[] = new String[sceneIds.length];
		DHTMLSession session = service.getDHTMLSession(sessionId);
		for (int i = 0; i != sceneIds.length; i++) {
			Editor editor = (Editor) session
					.getSceneContainer().getUIScene(sceneIds[i]);
			sqls[i] = editor.getSqlStatement();
		}
		return sqls;
	}

	private String toPointsValue(Integer size) {
		return toPoints(size.intValue());
	}

	/**
	 * Converts a size to points (72 points per inch).
	 */
	private String toPoints(int size) {
		// Truncates rather than rounds: a size converting to 0.14 inch gives 0.14 * 72 = 10.08,
		// sent as "10".
		return String.valueOf((int) (Unit
				.convertUnitToInch(size) * 72));
	}

	private String colorString(Color color) {
		return color == null ? "#Transparent" : ColorToolKit.colorToRgb(color);
	}

	private String borderStyleName(int index) {
		String[] btypes = EnumerationConstant.BORDERSTYLE_STR_NAMES;

		// Out-of-range styles fall back to the first name, so -1, or any index at or past the
		// array length, maps to btypes[0].
		if (index < 0 || index >= btypes.length) {
			index = 0;
		}

		return btypes[index];
	}

	/**
	 * Creates one editor per conditional format info and returns their scene ids.
	 */
	private String[] createEditorIds(Vector vector, String sessionId,
			String rptSetId, String rptId, String compName, String dsId,String datasetComp,String mappingName)
			throws Exception {
		DHTMLSession session = service.getDHTMLSession(sessionId);
		String sceneIds[] = new String[vector.size()];
		for (int i = 0; i != vector.size(); i++) {
			ConditionalFormatInfo info = (ConditionalFormatInfo) vector.get(i);
			// Each editor is built on the session's scene container, the same container
			// getSqlStatements later searches by id, and its conditions are seeded from the info's
			// expression.
			FieldConditionFormatEditor editor = new FieldConditionFormatEditor(
					session.getSceneContainer(), sessionId, rptSetId, rptId,compName,
					dsId,datasetComp,mappingName);
			editor.init_conditions(info.getIExpression());
			sceneIds[i] = editor.getId();
		}
		return sceneIds;
	}

	public Hashtable process(Event event) throws Exception, Throwable {
		// Returns null for every event; this scene's output comes from getUIScene.
		return null;
	}

	public void myDestroy() {
	}

	public void update() {
	}

	public Hashtable getUIScene(Event event) throws Exception {
		Hashtable ret = new Hashtable();
		String params = buildTargetParams();
		// params already begins with "&", so the first parameter follows "?&".
		String targeturi = "dialogjsp/conditionalformat.jsp?" + params;
		ret.put("targeturi", targeturi);
		return ret;
	}
}
