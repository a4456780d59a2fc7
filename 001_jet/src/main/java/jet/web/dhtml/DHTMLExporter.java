package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSOLEObj;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.reportset.JetRptReport;
import com.jinfonet.awt.JFont;
import com.jinfonet.util.loader.DynamicClassManager;
import guitools.PainterConstants;
import guitools.toolkit.Unit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import jet.JResource;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.CTGridInfo;
import jet.datastream.DSArea;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSColumn;
import jet.datastream.DSContainable;
import jet.datastream.DSForm;
import jet.datastream.DSGroup;
import jet.datastream.DSParameterField;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderButton;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderRadioButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderTextArea;
import jet.datastream.render.RenderTextField;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptCrosstab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptForm;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.CrosstabLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;
import jet.webreport.util.Tools;

/**
 * Writes one report page as DHTML. Each export keeps its state in fields, so one instance serves
 * one export at a time.
 *
 * Writes a table result as nested DHTML: an outer div, a table, rows, and for each cell a td
 * holding two divs that contain the cell's children.
 *
 * Each export method raises booleanValue before opening the wrapper and lowers it before the
 * closing tag, so the wrapper tags share one indent and the level is the same on return as on
 * entry.
 *
 * Exports report as DHTML components
 *
 * Writes report objects as absolutely positioned HTML div elements to a PrintWriter. Each method
 * that raises the indentation level in booleanValue lowers it again before returning, so later
 * output keeps its nesting.
 *
 * Builds inline CSS style text and absolutely positioned div markup for report results in DHTML
 * output.
 *
 * Writes one CSS class rule per report template in the id map, followed by a fixed page rule.
 */
public class DHTMLExporter {
    // when set, the generated style rules are also written to a local file
	/**
	 * switch for debug info
	 */
	// when set, the exported page is also written to a local file for debugging
	static boolean BLACK = false;

	public static final char DELIM = '\u0010';
	public static final char DELIMF = ';';
	public static final char DELIMM = ':';
	
    /**
     * Indexed by the HorizontalAlignment code, from 0 (left) to 3 (justify).
     */
    static final String[] TEXT_ALIGNS = { "left", "right", "center", "justify" };
    /**
     * Indexed by the VerticalAlignment code, from 0 (middle) to 2 (text-bottom).
     */
    static final String[] VERTICAL_ALIGNS = { "middle", "text-top", "text-bottom" };
    static final String[] AREA_SHAPES = { "default", "rect", "circle", "poly" };
	/**
	 * Edges are listed in the order top, left, bottom, right.
	 */
    static final String[] BORDER_LINE_PROPERTIES = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
	/**
	 * Indexed by border style code; codes 3 and 4 both give "dotted".
	 */
	// border style 번호(0~5)에 대응하는 CSS border-style 값
    /**
     * Indexed by a line style code, where 0 means "none". Codes 3 and 4 both map to dotted. Any
     * code above 5 throws ArrayIndexOutOfBoundsException wherever the table is read.
     */
    /**
     * Index 3 and index 4 both give "dotted".
     */
    static final String[] BORDER_STYLES = { "none", "solid", "dashed", "dotted", "dotted", "double" };

// ============================================================
// 控件出力
    private Communicator getAllAvailableBLColNamesForRsd = null;
	/** Session id passed along when requesting OLE object files. */
	/**
	 * Jet session id
	 */
    private String sessionId = null;
	/** Report set id passed along when requesting OLE object files. */
    private String rptSetId = null;
	/** Report name passed along when requesting OLE object files. */
    private String rptId = null;
	/**
	 * selects which URL form is built for dynamic resources.
	 */
    boolean after_search_action = false;
	/**
	 * base URL for dynamic files when after_search_action is set.
	 */
    String dynamicImgPath = null;
    private Hashtable fontFamilyCache = null;
	/**
	 * map of results to their dsid strings
	 */
    private Map rstObjMap;
	/**
	 * map of templates to cssClasses (String)
	 */
    private Map tmplObjMap;
    private Map tmplIdMap;
    //for indent;
    // current indent level
	// current indent level of the generated markup
	/**
	 * indention level
	 */
	/**
	 * Depth passed to indent. It rises when a div opens and falls when it closes.
	 */
/** 打印时缩进的级 */
	// current indentation level
	/** Current level of indentation. **/
	/**
	 * the indention level of output html
	 */
    private int booleanValue = 0;
    private boolean pageAtOrigin = false;
    private Rectangle printableArea;
    private Rectangle pageArea;
// resolution used while drawing a chart
	/**
	 * Used as the dpi when report units are converted to display pixels.
	 */
    /**
     * These defaults of 96 are replaced from the sheet on every export.
     */
    private int curResolution = 96;
	/**
	 * Image sizes are multiplied by canConvertToRC and then divided by canGoToDetail, so with both
	 * at 96 the ratio is 1.
	 */
	/**
	 * canConvertToRC over canGoToDetail scales image sizes. Equal values leave them unchanged.
	 */
    private int canConvertToRC = 96;
// resolution restored after drawing a chart
    private int canGoToDetail = 96;
	// scale in percent
	/**
	 * Border thickness in hundredths of a pixel
	 */
	/**
	 * Percentage applied to image sizes and positions as value*cellId/100, so 100 leaves them
	 * unchanged.
	 */
	/**
	 * Divided by 100 in writeColumnBackgrounds to scale bordered column widths in non-compact mode. Values
	 * below 100 give a factor of 1, so 100 and 199 both scale by 1 and 250 scales by 2.
	 */
    private int cellId = 100;
/**
 * 做为servlet在server端运行时使用的路径
 */
	/**
	 * URL prefix for dynamic resource requests
	 */
    private String servletUrl = "/dhtml?";
    private int checkCanFilterClear = 0;
    private String clear = "dynamic";
	/**
	 * indicate the tempory directory to store the dynamic imgs on server.
	 */
    private String sheetPath = null;
    private boolean close = false;
    public DHTMLExporter() {
		fontFamilyCache = new Hashtable();
		contains = new StringBuffer();
		ds = new Hashtable();
		
		dhtmlService = DHTMLService.getInstance();
		dhtmlConfig = dhtmlService.getDHTMLConfig();
		tmplIdMap = new Hashtable();
		businessLogicCache = new Hashtable();
	}

    /**
     * css_info may be null; the page comes back as bytes in the session's user encoding.
     */
    public byte[] exportReport(DHTMLRptSheet sheet, DSPage dsPage,Map css_info) throws JDException {
		long start = System.currentTimeMillis(), end = 0;
		
		if(css_info!=null)
		{
			setDynamicImgPath((String)css_info.get("jrd.param.getfileurl"));
		}
	
		// Indent depth starts at 0 on every export. Every "booleanValue++" in writePage is matched by
		// a "--booleanValue", so the depth comes back to where it started.
		booleanValue=0;
	
		imageEngine = new ImageEngine();
		sessionId = sheet.getSessionId();
		rptSetId = sheet.getRptSetId();
		rptId = sheet.getRptId();
		userEncoding = dhtmlConfig.getUserEncoding( sessionId );

		ByteArrayOutputStream baos = new ByteArrayOutputStream( 4096 );
		OutputStreamWriter osw = null;
		try
		{
			// Uses the session's user encoding; with none set, the platform default charset is
			// used. An unknown encoding name fails the whole export.
			if( userEncoding != null )
				osw = new OutputStreamWriter( baos, userEncoding );
			else
				osw = new OutputStreamWriter( baos );
		}
		catch( UnsupportedEncodingException e )
		{
			if( JDLog.isError(3) )
				JDLog.error( 3, e );
			throw new JDException( e );
		}
        PrintWriter pw = new PrintWriter(osw);

        try {

        	tmplObjMap = sheet.getTmplObjMap();
        	rstObjMap = sheet.getRstObjMap();
            curPageNum = sheet.getCurPageNum();
            
            curResolution = sheet.getCurResolution();			
			canConvertToRC = sheet.getDefResolution();
			canGoToDetail = sheet.getEngineRes();
			
			imageEngine.setResolusion( canGoToDetail );

            cellId = sheet.getZoom();
            
            convertInchToPt = sheet.getIe();
			
			setBrowserType( sheet.getBrowserType() );

            createChildren = sheet.isRsd();
            adhoc = sheet.isAdhoc();
            goToDetailMode = sheet.isGoToDetailMode();

			sheetPath = sheet.getPath();
			elements = new int[4];
			sectionGroups = sheet.groups;
			expandItems = sheet.expandItem;

			
			highlightOn = sheet.getHeightLight();
			if( highlightOn )
			{
				if( sheet.getFind().searchInfo != null )
					highlightAll = sheet.getFind().searchInfo.isHighLightAll();
				else
					highlightAll = false;
				
				currentTarget = sheet.getFind().currentTarget;
				customTargets = sheet.getFind().customTargets;
				// When the find result has no current target, the one from getMDTarget() is used.
				if( currentTarget==null )
					currentTarget = sheet.getMDTarget().currentTarget;

			}
			
			// Falls back to getMDTarget() even when highlighting is off.
			if( customTargets== null )
				customTargets = sheet.getMDTarget().customTargets;
			
			//remembers whether we need to provide a go to feature.
	        
			gotoEnabled = dhtmlConfig.isFeatureEnabled( sessionId, rptSetId, "feature_goto" );
			DHTMLRptSet rptSet = dhtmlService.getDHTMLRptSet( sessionId, rptSetId );
			rsdFile = rptSet.isRsdFile();
			noFrame = dhtmlService.getDHTMLRptSet( sessionId, rptSetId ).isNoFrame; 
			convertUnitToInch = dhtmlService.getDHTMLSession( sessionId ).popupDetailLink;

			servletUrl = dhtmlConfig.getDHTMLServletUrl( sheet.getSessionId(), sheet.getRptSetId() )+
						  "/";
						  
			skinImagePath=dhtmlConfig.getDHTMLSkinImagePath( sessionId, rptSetId );

			expandCrosstabState = sheet.getExpandCrosstabState();
			
			previewBorder = rptSet.isFeatureEnabled( "feature_preview" );
			// The preview border is drawn only if the feature is on, preview_mode is not visible
			// and the sheet is not an RSD.
			previewBorder = previewBorder && !rptSet.isComponentVisible( "preview_mode" ) && !createChildren;
			
			//define the border compensation for scale mode and adapt original unit mode
			//with following definition:

			formatP = (browserType==0 || browserType ==4);

			logicPage = sheet.isLogicPage();
			
			webAction = sheet.getDhtmlWebAction();
			webAction.init();

			indent( pw, booleanValue );
			if( !after_search_action )
			{
				StringBuffer buf = new StringBuffer();
				// The current time in the stylesheet URL makes it differ on every export, so the
				// browser does not reuse an older copy.
				buf.append( servletUrl 
				            + System.currentTimeMillis() + ".css?" ).append( "op=19&" )
					            .append( "isDynamic" + "=" + "true" + "&" )
					            .append( "sessionid" + "=" + sheet.getSessionId() + "&" )
					            .append( "rptsetid" + "=" + sheet.getRptSetId() + "&" )
					            .append( "rptname" + "=" + DHTMLUtil.escape( sheet.getRptId() ) );
				// The link and the hidden field jro_csslink_hidden below both carry the URL.
				pw.println( "<link rel=stylesheet"+formatP("id",fid("csslink"))+"href=\""+buf+"\" "
								+"type=\"text/css\"/>" );
				pw.println( "<input type=\"hidden\" id=\"jro_csslink_hidden\" name=\"jro_csslink_hidden\" value=\""
								+ buf.toString() + "\">" );
				pw.println( "<link rel=stylesheet href=\"" + dhtmlConfig.getDHTMLCssPath(sheet.getSessionId(),sheet.getRptSetId())
								+"user.css\" type=\"text/css\"/>" );							
			}
			else
			{
				pw.println( "<style>" );
				publishCss( sheet, pw );
				pw.println( "</style>" );
			}
			
			pw.println( "<div id=\"jro_filterable\" class=\"td\" "+
									"style=\"position: absolute; top:-500px; left:-600px; z-index:30000;\">"+
								"</div>" );
            writePage( dsPage, pw );
			// The null column-name script is written unless this is an RSD file shown outside RSD
			// mode; a refresh-all always writes it.
			if( !( rsdFile && !createChildren ) || sheet.getRptSet().isRefreshAll() )
			{
				pw.println( "<script language=\"javaScript\">" );
				pw.println( "var allAvailableBLColNames = null;" ); 
			    pw.println( "</script>" );	
			}
			else
				writeBLColumnNamesScript( pw );

			JetRptReport reportObj = dhtmlService.ds.getReport( rptSetId, rptId, null );
			if( reportObj!=null&&reportObj.getPropertyByName( "ImportJavaScript" )!=null )
			{
				String js = (String) reportObj.getPropertyByName( "ImportJavaScript" ).getObject();
				if( js!=null&&!js.equals( "" ) )
				{
					String jsPath = dhtmlConfig.getDHTMLJsPath(  sessionId );
					pw.println("<script language=\"javascript\" src=\""+jsPath+js+"\">");
					pw.println("</script>");					
				}
			}			
			if( !rsdFile && rptSet.isAutoRefreshALLData()) {
				pw.println("<script language=\"javaScript\">");
			    pw.println("user_autoRefreshALLDataSet(" + rptSet.getAutoRefreshALLDataTime() + ");"); 
			    pw.println("</script>");	
			}
			
			// check for height-light
			if( sheet.getBrowserType() == 3 )
			{
				boolean heightLight = sheet.getHeightLight();
				Find find = sheet.getFind();
				if( heightLight )
					find.after_search_action = 1;
				else
					find.after_search_action++; 
				if( !heightLight && find.after_search_action> 2 )
					sheet.getFind().reset();
				// The highlight flag is cleared after every export, so a highlight applies to one
				// export only.
				sheet.setHeightLight( false );
			}
			else
			{
				if( !sheet.getHeightLight() )
					sheet.getFind().reset();
				sheet.setHeightLight( false );
			}
        } catch ( Exception e ) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            throw new JDException(e);
        } finally {
			// Cleared even when the export fails, so no entries carry over into the next export.
			businessLogicCache.clear();
        }
				
        // Closing the writer flushes the encoded characters into baos; toByteArray before this
        // would return a short or empty page.
        pw.close();

        byte[] ret = baos.toByteArray();
		if( BLACK )
		{
			try
			{
				FileOutputStream fos = new FileOutputStream(new File("c:\\report.htm"));
				fos.write(ret);
	   			fos.close();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		if( JDLog.isTrace( 4 ) )
		{
			end = System.currentTimeMillis();
			StringBuffer sb = new StringBuffer();
			sb.append( "[DHTML--TIMEELAPSE--exportReport()]" )
			  .append( " RptSetID=" ).append( rptSetId )
			  .append( ",cost=" ).append( end-start )
			  .append( "ms" )
			  .append( ",RptName=" ).append( rptId )
			  .append( ",page=" ).append(curPageNum)
			  .append( ",resolution=" ).append(curResolution+":"+canGoToDetail+":"+this.canConvertToRC)
			  .append( ",zoom=" ).append(cellId)
			  .append( ",bytes=" ).append(ret.length);	
			JDLog.trace( 4, sb.toString() );
		}
		return ret;
	}

    /**
     * Drops the maps held between exports; ds is null afterwards and writePage calls ds.clear(), so
     * call this only when the exporter is finished.
     */
    void clear() {
    	tmplObjMap = null;
    	rstObjMap = null;
        fontFamilyCache = null;
        ds = null;
        getAllAvailableBLColNamesForRsd = null;
    }

	// writes the page container, its objects, the page border and the page margin
    void writePage( DSPage page, PrintWriter pw ) throws JDException
    {
		// A missing page or writer fails with a JDException before anything is written.
		if( page == null )
		{
			if( JDLog.isError(2) )
				JDLog.error( 2, 2910263 );
			throw new JDException( 910018 );
		}
		if( pw == null )
		{
			if( JDLog.isError(2) )
				JDLog.error( 2, 2910264 );
			throw new JDException( 910013 );
		}
		printableArea = page.getPrintableArea();
		pageArea = page.getPageArea();
		int x = getBrowserType( printableArea.x );
		int y = getBrowserType( printableArea.y );
		int width = getBrowserType( printableArea.width );
		int height = getBrowserType( printableArea.height );
		String pageBackground = DHTMLService.getInstance()
				.getReportPropertyInfo( sessionId, rptSetId, rptId, "PageBackground" ).getValue();
		ds.clear();
		if( !createChildren && adhoc )
			collectForms( page );
		indent( pw, booleanValue++ );
		if( !after_search_action )
		{
			// With pageAtOrigin the page sits at 0,0 and may overflow. Otherwise it sits at the
			// printable-area offset and is clipped.
			if( pageAtOrigin )
				pw.print( "<div class=\"pageStyle\"" + formatP( "id", fid( "page" ) )
						+ " rpt_back_ground_color=\"" + pageBackground + "\""
						+ formatP( "style", "z-index:1; position:absolute;"
								+ formatS( 0, 0, width, height ) + "overflow: visible;" )
						+ ">" );
			else
				pw.print( "<div class=\"pageStyle\"" + formatP( "id", fid( "page" ) )
						+ " rpt_back_ground_color=\"" + pageBackground + "\""
						+ formatP( "style", "z-index:1; position:absolute;"
								+ formatS( x, y, width, height ) + "overflow: hidden;" )
						+ ">" );
		}
		else
		{
			pw.print( "<div class=\"pageStyle\"" + formatP( "id", fid( "page" ) )
					+ " rpt_back_ground_color=\"" + pageBackground + "\""
					+ formatP( "style", "z-index:1; position:relative;"
							+ formatS( 0, 0, width, height ) + "overflow: visible;" )
					+ ">" );
		}
		for( int i = 0; i < page.size(); i++ )
		{
			// The counter runs down as objects are written. For 3 objects it is 3, 2, 1, so the
			// first object gets the highest number.
			zIndex = page.size() - i;
			writeObject( getRealObject( page.getObject( i ) ), pw, 0 );
		}
		writeForms( pw );
		// The three extra passes are written only when getIe() returned 1.
		if( convertInchToPt == 1 )
		{
			flush( printableArea, pw, 0 );
			flush( printableArea, pw, 1 );
			flush( printableArea, pw, 2 );
		}
		indent( pw, --booleanValue );
		pw.print( "</div>" );
		if( !createChildren )
		{
			if( noFrame )
			{
				String borderClass = previewBorder ? "containerBorder" : "noContainerBorder";
				indent( pw, booleanValue++ );
				pw.print( "<div" + formatP( "id", fid( "page_border" ) )
						+ "class=\"" + borderClass + "\""
						+ formatP( "style", "position:absolute;"
								+ formatS( pageAtOrigin ? 0 : x - 1, pageAtOrigin ? 0 : y - 1,
										formatP ? width + 2 : width, formatP ? height + 2 : height )
								+ "overflow: hidden;" )
						+ ">" );
				indent( pw, --booleanValue );
				pw.print( "</div>" );
			}
			else if( previewBorder )
			{
				indent( pw, booleanValue++ );
				pw.print( "<div" + formatP( "id", fid( "page_border" ) )
						+ "class=\"containerBorder\""
						+ formatP( "style", "position:absolute;"
								+ formatS( pageAtOrigin ? 0 : x - 1, pageAtOrigin ? 0 : y - 1,
										formatP ? width + 2 : width, formatP ? height + 2 : height )
								+ "overflow: hidden;" )
						+ ">" );
				indent( pw, --booleanValue );
				pw.print( "</div>" );
			}
		}
		indent( pw, booleanValue++ );
		// The margin is half the gap between page and printable area. A page 850 wide with 750
		// printable gives 50 before conversion; an odd gap loses its half unit to integer
		// division.
		int marginWidth = getBrowserType( ( pageArea.width - printableArea.width ) / 2 );
		int marginHeight = getBrowserType( ( pageArea.height - printableArea.height ) / 2 );
		// The margin box is placed at the bottom-right corner of the printable area.
		if( pageAtOrigin )
			pw.print( "<div" + formatP( "id", fid( "pagemarg" ) )
					+ formatP( "style", "position:absolute;"
							+ formatS( width, height, marginWidth, marginHeight ) )
					+ ">" );
		else
			pw.print( "<div" + formatP( "id", fid( "pagemarg" ) )
					+ formatP( "style", "position:absolute;"
							+ formatS( x + width, y + height, marginWidth, marginHeight ) )
					+ ">" );
		indent( pw, --booleanValue );
		pw.print( "</div>" );
	}

	// follows reference objects (type 8192) down to the object they refer to
    public static JRObjectResult getRealObject( JRObjectResult result )
    {
		// Follows chains of references of any depth and returns the first object whose type is not
		// 8192.
		while( result.getObjectType() == 8192 )
			result = ( (DSReference) result ).getRefData();
		return result;
	}

	// dispatches the object to the writer for its type
    private void writeObject( JRObjectResult result, PrintWriter pw, int level ) throws JDException
    {
		boolean invisible = result.getTemplate().getInvisible( result );
		int type = result.getObjectType();
		// Invisible objects write nothing, children included.
		if( invisible )
			return;
		// The instanceof tests run before the type-bit tests, so a subclass is always handled by
		// its own writer whatever its type bits are.
		if( result instanceof DSBody )
			writeBody( (DSBody) result, pw, ( (DSBody) result ).getStartYPos() );
		else if( result instanceof DSTabular )
			writeTabular( (DSTabular) result, pw, level );
		else if( result instanceof DSTableObject )
			writeTableObject( (DSTableObject) result, pw, level );
		else if( result instanceof DSCrossTab )
			writeCrossTab( (DSCrossTab) result, pw, level );
		else if( result instanceof DSParagraph )
			writeParagraph( (DSParagraph) result, pw, level );
		else if( result instanceof DSParagraphText )
			writeParagraphText( (DSParagraphText) result, pw, level );
		else if( result instanceof DSSection )
			writeSection( (DSSection) result, pw, 0 );
		else if( result instanceof DSTextBox )
			writeTextBox( (DSTextBox) result, pw, 0 );
		else if( result instanceof DSGroupControlImg )
		{
			if( logicPage )
				writeGroupControlImg( (DSGroupControlImg) result, pw, 0 );
		}
		else if( type == 16385 )
			writeContainer( (DSContainer) result, pw, 0, 0, ( (DSContainer) result ).getY() );
		else if( ( type & 0x40 ) == 64 )
		{
			if( type == 71 )
				writeChart( (DSChartPlatform) result, pw, level );
		}
		else if( ( type & 0x80 ) == 128 )
		{
			// Only exact 128 is written as a picture; other types with the 0x80 bit are dropped.
			if( type == 128 )
				writePicture( (DSPicture) result, pw, level );
		}
		else if( ( type & 0x100 ) == 256 )
			writeField( (DSField) result, pw );
		else if( type == 4096 )
			writeUserObject( (JRVisiableResult) result, pw, level );
		else if( result instanceof DSOLEObj )
			writeOleObject( (DSOLEObj) result, pw, level );
		else if( type == 23 )
			writeType23Shape( (DSShape) result, pw );
		else if( ( type & 0x10 ) == 16 )
			writeShape( (DSShape) result, pw );
		else if( result instanceof DSContainer )
		{
			switch( type )
			{
				case 33:
				case 37:
				case 45:
					writeSubReport( (DSSubReport) result, pw, level );
					break;
				case 40:
					if( JDLog.isAd() )
						JDLog.print( "##DHTML write map:obj=" + result );
					writeMap( (DSMap) result, pw, level );
					break;
				case 262183:
					writeMultiValueContainer( (DSMultiValueContainer) result, pw, level );
					break;
				default:
					break;
			}
		}
	}

/** 输出的所需的CSS样式内容 */
    private StringBuffer contains;
    private int curPageNum = 1;
    private int convertInchToPt = 1;
	/**
	 * Selects the radio icon size and padding before scaling: 0 gives 20 and 4, 4 gives 18 and 3,
	 * any other value 13 and no padding.
	 */
    private int browserType = 0;
	private boolean noFrame = false;
	private boolean convertUnitToInch = false;
	private boolean adhoc = false;
	private boolean createChildren = false;
	private boolean rsdFile = false;
	private boolean goToDetailMode = false;
	
	private JRObjectResult currentTarget;
	private Vector customTargets = null;
  //keys: subreport; values: Object[] {section infos by index, section infos by dsid}
	/** Section information, keyed by section group. */
	private Hashtable sectionGroups;
	private Hashtable expandItems;
	/**
	 * Prefix of the toggle image URLs
	 */
/** 图像的基准URL,不包括文件名 */
	/**
	 * Static file base path for images.
	 */
	private String skinImagePath;
	private Hashtable expandCrosstabState;
	private Hashtable ds;
    // specify whether we are in section or not
	/** Whether section information is used for visibility. */
	private boolean useSectionInfo;
    // insets in pixels: top, left, bottom, right
	// border offsets subtracted from or added to the field bounds
    // table to hold the border widths: top, left, bottom, right
	private int[] elements;
	private boolean highlightOn;
	// true일 때만 customTargets을 검사한다.
	private boolean highlightAll = false;

    // instance of DHTMLWebAction
	private DHTMLWebAction webAction = null;

    private static DHTMLService dhtmlService;
    private static DHTMLConfig dhtmlConfig;

    /**
     * Used as the z-index of the outer div. Inside a cell it is reset for each child to
     * children.size() - k, so with 3 children the first child gets 3 and the last gets 1.
     */
    // z-index
	/**
	 * z-index of the current object
	 */
/** 记录控件的z-index */
    // z-index of the generated elements
	/** Current z-index. */
	private int zIndex =0;
	
	/**
	 * Read by the image and image button exports whenever the field has a usable image, so it must
	 * be set before them.
	 */
	ImageEngine imageEngine=null;
	private String userEncoding;
	private boolean previewBorder = false;
    // indicate whether the border is drawn inside
	/**
	 * Determines whether the output should be "compact". If "compact" is true layout generated by
	 * the exporter will be set so that shapes and fields width/height will define external dimension of
	 * the object (including border). If "compact" is false layout generated by the exporter will be set so that
	 * shapes and fields width/height will define internal width/height (excluding border).
	 * Default value is true.
	 */
	private boolean formatP = true;
	
	private boolean logicPage = false;
	
	private static boolean gotoEnabled;
	private Map        businessLogicCache = null;

	void writeGroupControlImg(DSGroupControlImg gci, PrintWriter out,
			int topMarginPixel) throws JDException {
		StringBuffer data = new StringBuffer();
		
		int x = getBrowserType(getX(gci, topMarginPixel));
		int y = getBrowserType(getY(gci, topMarginPixel));
		int w = getBrowserType(getAggInfo(gci, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(gci, topMarginPixel));
		String objType = "groupcontrolImg";
		String dsid = gci.getTemplate().getInstName();
		String sMarginStyle = "margin: 0px;" + " overflow: hidden; padding: 0px; border-width:0px;";
		String sPos = "";
		String alt = (String) gci.getPropertyByName("Alt").getObject();
		String title = (String) gci.getPropertyByName("Title").getObject();
		Hashtable properties = gci.getProperties();
		String onOutImgURL = skinImagePath + "expanded_nt.gif";
		String onOverImgURL = skinImagePath + "collapsed_nt.gif";
		boolean bExpand = true;
		// The control's parent must be a DSSection, or this cast throws ClassCastException.
		String bounds = getRecordedDsid((DSSection) gci.getParent());

		if (!createChildren) {
			SectionInfo info = null;
			DSContainer parent = (DSContainer) gci.getParent();
			Hashtable expand = null;
			// walk up to the enclosing section
			while (parent != null && !(parent.getTemplate() instanceof JetRptSectionObject))
				parent = (DSContainer) parent.getParent();
			if (parent != null && parent.getTemplate() instanceof JetRptSectionObject) {
				// The section entry in sectionGroups is an Object[] whose second element holds the
				// per-section table, keyed by group bounds, that gives the section's SectionInfo.
				expand = sectionGroups.get(parent) != null ? (Hashtable)((Object[])sectionGroups.get(parent))[1] : (Hashtable)null;
				info = (SectionInfo)expand.get(bounds);
			}

			// Expand state is chosen in this order: an explicit "true"/"false" string in expandItems
			// for these bounds, then the section's SectionInfo, else the default of expanded. Any
			// string other than "true" (case ignored) means collapsed.
			if (bounds != null) {
				if ( expandItems != null && expandItems.get(bounds) != null ) {
					bExpand = ((String) expandItems.get(bounds)).equalsIgnoreCase("true");
				} else if (info != null) {
					bExpand = info.isExpand();
				}
			} else if ( expandItems != null && expandItems.get(bounds) != null )
				bExpand = ((String) expandItems.get(bounds)).equalsIgnoreCase("true");

		} else {
			// With createChildren set, the SectionInfo lookup is skipped and only expandItems can
			// override the expanded default.
			if (bounds != null && expandItems != null 
					&& expandItems.get(bounds) != null)
				bExpand = ((String) expandItems.get(bounds))
						.equalsIgnoreCase("true");
		}
		String[] eventHandlers = { "onclick", "onfocus", "onblur",
				"ondblclick", "onmousedown", "onmouseup", "onmouseover",
				"onmousemove", "onmouseout", "onkeypress", "onkeydown",
				"onkeyup", "onchange" };
		// booleanValue is the indent depth. Each opening tag raises it and the matching close
		// lowers it again, so every path must keep the two balanced.
		indent(data, booleanValue++);
		String style = " z-index:" + zIndex + "; ";

		data.append("<div ")
				.append(getBytes(gci))
				.append(formatP("objtype", objType))
				.append(formatP("componentType",String.valueOf(gci.getObjectType())))
				.append(formatP("class", getBottomAttachPosY(gci)))
				.append(formatP("id", dsid))
				.append(" style=\"position: absolute;")
				.append(style)
				.append(sMarginStyle)
				.append(style)
				.append("left:").append(x).append("px; ")
				.append("top:").append(y).append("px;")
				.append(sPos)
				.append(" width: ").append(w).append("px;").append(
						" height: ").append(h).append("px;\">");

		indent(data, booleanValue);
		data.append(
						"<img style=\"position: absolute; cursor: pointer; top:0px; left:0px; width:").append(w)
				.append("px; height:").append(h).append("px;\"").append(
						" src=\"").append(bExpand ? onOutImgURL : onOverImgURL)
				.append("\"");

		if (!alt.equals(""))
			data.append(" alt=\"").append(alt).append("\"");
		if (!title.equals(""))
			data.append(" title=\"").append(title).append("\"");

		// Both image URLs are written out so the toggle can swap the src either way without
		// knowing the current state.
		data.append(" expandImg=\"").append(onOutImgURL).append("\"");
		data.append(" collapseImg=\"").append(onOverImgURL).append("\"");
		int j = eventHandlers.length;
		// Handlers are emitted in reverse order, from onchange back to onclick. Every name in the
		// list must have an entry in properties, since a missing one throws NullPointerException
		// on toString.
		while (--j >= 0) {
			String value = properties.get(eventHandlers[j]).toString();
			if (notEmpty(value)) {
				data.append(" ").append(eventHandlers[j]).append("=\"").append(value).append("\" ");
			}
		}
		data.append(">");

		indent(data, --booleanValue);
		data.append("</div>");
		out.print(data.toString());
	}

	private void writeContainer(DSContainer container, PrintWriter out,
			int topMarginPixel, int rowDelta, int colDelta) throws JDException {
		// Object type 16385 goes to the table writer; every other container type is handled by
		// err.
		switch (container.getObjectType()) {
		case 16385:
			writeTable((DSTable) container, out);
			break;
		default:
			writeBackground(container, out, topMarginPixel, rowDelta, colDelta);
			break;
		}
	}

	void writeTable(DSTable table, PrintWriter out) throws JDException {
		Rectangle size = writeTableBackground(table, out);
		Vector children = table.getChildren();
		
		if (children != null)
			writeColumnBackgrounds(children, out, size, 0);

		// The border is printed after the children, so it lands on top of them. It is drawn only
		// when error returned bounds and the template asks for a border.
		if (size != null
				&& table != null
				&& table.getTemplate().getShowBorder(table)) {

			StringBuffer data = new StringBuffer(256);
			indent(data, booleanValue);
			formatS(data, size, Color.black, null);
			out.print(data);
		}
	}

	void writeBody(DSBody body, PrintWriter out, int topMarginPixel)
			throws JDException {
		if (body == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910238);
			throw new JDException(910035);
		}
		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910239);
			throw new JDException(910005);
		}

		int sectionHeight = body.getStartYPos();

		int x = getBrowserType(getX(body, topMarginPixel));
		int y = getBrowserType(getY(body, topMarginPixel));
		int w = getBrowserType(getAggInfo(body, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(body, topMarginPixel));

		String className = "";
		String style = style(body);

		if (!notEmpty(className))
			className = getBottomAttachPosY(body);

		indent(out, booleanValue++);
		out.print(
						new StringBuffer()
						.append("<div")
						.append(formatP("class", className))
						.append(formatP("id", fid(body.getTemplate().getInstName())))
						.append(formatP("objtype", "dsbody"))
						.append(formatP("componentType", String.valueOf(body.getObjectType())))
						.append(getBytes(body))
						.append(formatP("style", style + formatS(x, y, w, h)))
						.append(">").toString());

		Vector children = body.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			// z-index counts down in child order, so earlier children sit on top: three children
			// get 3, 2 and 1.
			zIndex = children.size() - i;
			JRObjectResult object = getRealObject((JRObjectResult) children.elementAt(i));
			// Children are placed relative to the body's start Y, not the page margin.
			writeObject(object, out, sectionHeight);
		}
		indent(out, --booleanValue);
		out.print("</div>");
	}

	void writeTabular(DSTabular tabular, PrintWriter out, int topMarginPixel) throws JDException {

		if (tabular == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910244);
			throw new JDException(910024);
		}
		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910245);
			throw new JDException(910033);
		}
		
		String inst_name = tabular.getTemplate().getInstName();
		String objType = "tabular";
		String bounds = getRecordedDsid(tabular);

		int x = getBrowserType(getX(tabular, topMarginPixel));
		int y = getBrowserType(getY(tabular, topMarginPixel));
		int w = getBrowserType(getAggInfo(tabular, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(tabular, topMarginPixel));

		StringBuffer data = new StringBuffer(512);

		String className = "";

		String style = style(tabular);

		if (!notEmpty(className))
			className = getBottomAttachPosY(tabular);

		indent(data, booleanValue++);
		style = style + " z-index:" + zIndex + "; ";

		data.append("<div ")
				.append("inst_name")
				.append(" = \"")
				.append(inst_name)
				.append("\" class=\"").append(className).append("\"")
				.append(formatP("componentType",String.valueOf(tabular.getObjectType())))
				.append("objtype=\"").append(objType).append("\"")
				.append(" dsid=\"").append(bounds).append("\"").append(
						formatP("style", style + formatS(x, y, w, h)));
		// Resize and level markers are added only in pixel mode and when createChildren is off.
		// CANMOVE is added only when the template position is 2.
		if (adhoc && !createChildren) {

			data.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
			data.append(" level=\"").append(fid("componentDiv")).append(
						"\"");
			if (((JRObjectTemplate) tabular.getTemplate()).position.intValue() == 2)
				data.append(" CANMOVE=\"TRUE\"");
		}
		data.append(">");
		out.print(data.toString());

		Vector children = tabular.getChildren();
		JRObjectResult cell = null;

		for (int i = 0; i < children.size(); i++) {
			cell = (JRObjectResult) children.elementAt(i);
			cell = getRealObject(cell);
			// Cells are positioned relative to the tabular's own start Y.
			writeTabularCell((DSTabularCell) cell, out, tabular.getStartYPos());
		}

		indent(out, --booleanValue);
		out.print("</div>");

		if (previewBorder) {
			indent(out, booleanValue++);
			out.print(
							new StringBuffer()
							.append("<div class=\"containerBorder\"")
							.append(formatP("style", new StringBuffer().append(
											"position:absolute; border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;").append(
											formatS(x - 1, y - 1, formatP ? w + 2 : w, formatP ? h + 2 : h)).append("overflow: hidden;").toString())).append(">")
							.toString());
			indent(out, --booleanValue);
			out.print("</div>");
		}
	}

	void writeTabularCell(DSTabularCell tabularCell, PrintWriter out, int topMarginPixel) throws JDException {

		if (JDLog.isAd())
			JDLog.print(new StringBuffer().append("write tabular cell: ").append(tabularCell).toString());

		String objType = "tabularcell";
		String bounds = getRecordedDsid(tabularCell);

		int x = getBrowserType(getX(tabularCell, topMarginPixel));
		int y = getBrowserType(getY(tabularCell, topMarginPixel));
		int w = getBrowserType(getAggInfo(tabularCell, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(tabularCell, topMarginPixel));

		StringBuffer data = new StringBuffer(512);
		String className = getBottomAttachPosY(tabularCell);
		String inst_name = tabularCell.getTemplate().getInstName();
		int col_index = tabularCell.getColumnIndex();
		int row_index = tabularCell.getRowIndex();
		int col_span = tabularCell.getColumnSpan();
		int row_span = tabularCell.getRowSpan();

		String style = style(tabularCell);

		// TABULAR Cell 关闭堆叠式
		style = style + " z-index:1; ";

		indent(data, booleanValue++);

		data.append("<div  class=\"").append(className).append("\"").append("inst_name").append("=\"").append(inst_name)
				.append("\" objtype=\"").append(objType).append("\"").append(
						formatP("componentType", String.valueOf(tabularCell.getObjectType()))).append("dsid=\"").append(bounds)
				.append("\"").append(formatP("style", style + formatS(x, y, w, h)));

		if (adhoc && !createChildren) {
			JetRptTabularCell cellTemplate = (JetRptTabularCell)tabularCell.getTemplate();
			StringBuffer coords = new StringBuffer();
			// The CO list is a leading 5, then column, row, column span and row span. For example,
			// a cell at column 2, row 0 with no spans gives CO=[5,2,0,1,1].
			coords.append(" CO=[").append(5).append(",");
			coords.append(col_index).append(",");
			coords.append(row_index).append(",");
			coords.append(col_span).append(",");
			coords.append(row_span).append("]");

			data.append(" cellid=\"").append(cellTemplate.cellId).append("\" ");

			data.append(coords).append(" RSZ=\"TRUE\"");
		}
		data.append(">");

		out.print(data.toString());

		JRObjectResult child = null;
		Vector children = tabularCell.getChildren();
		for (int i = 0; i < children.size(); i++) {

			// As in the body writer, earlier children get the higher z-index.
			zIndex = children.size() - i;
			child = (JRObjectResult) children.elementAt(i);
			child = getRealObject(child);
			writeObject(child, out, tabularCell.getStartYPos());
		}
		indent(out, --booleanValue);
		out.print("</div>");

		if (previewBorder) {
			indent(out, booleanValue++);
			out.print(
							new StringBuffer()
							.append("<div class=\"containerBorder\"")
							.append(formatP("style", new StringBuffer().append(
											"position:absolute; border-top-width:0px; border-bottom-width:1px; border-left-width:0px; border-right-width:1px;")
									.append(formatS(x, y, formatP ? w+1 : w, formatP ? h+1 : h)).append("overflow: hidden;").toString())).append(">")
							.toString());
			indent(out, --booleanValue);

			out.print("</div>");
		}
	}

	/**
	 * Cuts the string at the first '<'. "ab<c" gives "ab", a string with no '<' comes back
	 * unchanged, and null throws NullPointerException.
	 */
	private String cutBeforeTag(String str) {
		if (str.indexOf("<") != -1) {
			str = str.substring(0, str.indexOf("<"));
		}
		return str;
	}

    /**
     * Every opening tag increments booleanValue and every matching close decrements it, so the
     * counter ends where it started. Throws JDException when the table object or the writer is
     * null.
     */
    void writeTableObject(DSTableObject tableObject, PrintWriter writer, int offset)
        throws JDException {
        if (tableObject == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910246);
            }
            throw new JDException(910028);
        }
        if (writer == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910255);
            }
            throw new JDException(910025);
        }
        StringBuffer buffer = new StringBuffer(512);
        int x = this.getBrowserType(this.getX(tableObject, offset));
        int y = this.getBrowserType(this.getY(tableObject, offset));
        int width = this.getBrowserType(tableObject.getWidth());
        int height = this.getBrowserType(tableObject.getHeight());
        String bounds = this.getRecordedDsid(tableObject);
        String objType = "tableobject";
        String instName = tableObject.getTemplate().getInstName();
        String className = "";
        String objectStyle = style(tableObject);
        if (!DHTMLExporter.notEmpty(className)) {
            className = this.getBottomAttachPosY(tableObject);
        }
        // booleanValue is the indent depth, so every increment here must be matched by a decrement
        // before the closing tag.
        DHTMLExporter.indent(buffer, this.booleanValue++);
        String zStyle = objectStyle + " z-index:" + this.zIndex + "; ";
        buffer.append("<div ").append("inst_name").append(" = \"").append(instName).append("\" ").append(" dsid=\"").append(bounds).append("\" class=\"").append(className).append("\" objtype=\"").append(objType).append("\"").append(this.formatP("componentType", String.valueOf(tableObject.getObjectType()))).append(this.formatP("style", "overflow:visible; " + zStyle + "" + this.formatS(x, y, -1, -1)));
        // The resize, move and config attributes are written only when adhoc is set
        // and createChildren is not. The per-cell CO, RSZ and DD attributes follow the same rule.
        if (this.adhoc && !this.createChildren) {
            buffer.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"").append(this.formatP("level", DHTMLExporter.fid("componentDiv")));
            // CANMOVE is added only when the template position holds the value 2.
            if (((JRObjectTemplate)tableObject.getTemplate()).position.intValue() == 2) {
                buffer.append(" CANMOVE=\"TRUE\"");
            }
            buffer.append(this.getDHTMLConfig(tableObject, tableObject.getTemplate().getInstName()));
            buffer.append(" isHorizontal=\"" + tableObject.isHorizontal() + "\" ");
        }
        String styleName = "";
        Propertiable styleNameProperty = null;
        Propertiable styleFileProperty = tableObject.getPropertyByName("StyleFile");
        tableObject.getPropertyByName("StyleList");
        // StyleFile takes precedence over StyleName. When neither property exists, an empty style
        // name is written.
        if (styleFileProperty != null) {
            styleName = (String)styleFileProperty.getObject();
        } else if ((styleNameProperty = tableObject.getPropertyByName("StyleName")) == null) {
            styleName = "";
        } else if (styleNameProperty != null) {
            styleName = (String)styleNameProperty.getObject();
        }
        buffer.append(" styleName=" + this.cutBeforeTag(styleName) + " ");
        buffer.append(">");
        int blockNum = tableObject.getTotalBlockNum();
        if (blockNum > -1) {
            blockNum = 0;
        }
        // These border properties are read without a null check, so each must exist and hold a
        // Number.
        int borderTop = this.getBrowserType(((Number)tableObject.getPropertyByName("border-top-width").getObject()).intValue());
        int borderLeft = this.getBrowserType(((Number)tableObject.getPropertyByName("border-left-width").getObject()).intValue());
        int borderBottom = this.getBrowserType(((Number)tableObject.getPropertyByName("border-bottom-width").getObject()).intValue());
        int borderRight = this.getBrowserType(((Number)tableObject.getPropertyByName("border-right-width").getObject()).intValue());
        int inlineHeaderCount = 0;
        if (tableObject.getTemplate() instanceof JetRptNewTable) {
            inlineHeaderCount = ((JetRptNewTable)tableObject.getTemplate()).getInLineHeaders().size();
        }
        List rows = tableObject.getCells();
        List rowCells = null;
        if (rows.size() > 0) {
            DHTMLExporter.indent(buffer, this.booleanValue++);
            // The inner table size excludes the outer borders. For example, a width of 200 with
            // left and right borders of 1 gives 198px.
            buffer.append("<table cellpadding=0 cellspacing=0 style=\"top:0px; left:0px; width:").append(width - borderLeft - borderRight).append("px; height:").append(height - borderTop - borderBottom).append("px;\">");
            for (int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
                boolean rowVisible = true;
                rowCells = (List)rows.get(rowIndex);
                // Only vertical tables skip a whole row, judged by the first cell's parent row.
                // Horizontal tables still drop hidden cells one by one below.
                if (rowCells.size() > 0 && !tableObject.isHorizontal()) {
                    DSTableRow firstRow = (DSTableRow)((DSTableCell)rowCells.get(0)).getParent();
                    rowVisible = !firstRow.getTemplate().getInvisible(firstRow);
                }
                if (!rowVisible) continue;
                DHTMLExporter.indent(buffer, this.booleanValue++);
                buffer.append("<tr>");
                for (int cellIndex = 0; cellIndex < rowCells.size(); ++cellIndex) {
                    DSTableCell cell = (DSTableCell)rowCells.get(cellIndex);
                    DSTableRow row = (DSTableRow)cell.getParent();
                    if (row.getTemplate().getInvisible(row)) continue;
                    int cellWidth = this.getBrowserType(cell.getWidth());
                    int cellHeight = this.getBrowserType(cell.getHeight());
                    int rowSpan = cell.getRowSpan();
                    int colSpan = cell.getColSpan();
                    // In a horizontal table the spans are swapped, so the template's column span
                    // becomes the HTML rowspan and the reverse.
                    if (tableObject.isHorizontal()) {
                        rowSpan = cell.getColSpan();
                        colSpan = cell.getRowSpan();
                    }
                    String cellClass = this.getBottomAttachPosY(cell);
                    Vector children = cell.getChildren();
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    buffer.append("<td").append(this.getBytes(cell)).append(this.formatP("componentType", String.valueOf(cell.getObjectType())));
                    if (rowSpan > 1) {
                        buffer.append(" rowspan=\"").append(rowSpan).append("\"");
                    }
                    if (colSpan > 1) {
                        buffer.append(" colspan=\"").append(colSpan).append("\"");
                    }
                    if (this.adhoc && !this.createChildren) {
                        int sectionType;
                        String panelInstName;
                        JetRptTableCell cellTemplate = (JetRptTableCell)cell.getTemplate();
                        // section type: 1 header, 2 group header, 3 group footer, 4 detail
                        sectionType = 4;
                        panelInstName = "";
                        String groupColumn = null;
                        if (cellTemplate.getParent() instanceof JetRptTableHeader) {
                            sectionType = 1;
                            panelInstName = ((JetRptTableHeader)cellTemplate.getParent()).getInstName();
                            // A header cell inside the inline header count is marked. Horizontal
                            // tables compare the Y index and vertical tables compare the X index.
                            if (tableObject.isHorizontal() && cellTemplate.getYIndex() < inlineHeaderCount) {
                                buffer.append(" isVGHHeader=\"true\"");
                            } else if (!tableObject.isHorizontal() && cellTemplate.getXIndex() < inlineHeaderCount) {
                                buffer.append(" isVGHHeader=\"true\"");
                            }
                        } else if (cellTemplate.getParent() instanceof JetRptTableGroupHeader) {
                            sectionType = 2;
                            panelInstName = ((JetRptTableGroupHeader)cellTemplate.getParent()).getInstName();
                            JetRptTableGroupHeader groupHeader = (JetRptTableGroupHeader)cellTemplate.getParent();
                            JetRptTableGroup group = (JetRptTableGroup)groupHeader.getParent();
                            groupColumn = group.groupBy.get();
                            buffer.append(" isVGH=").append(groupHeader.isInline());
                        } else if (cellTemplate.getParent() instanceof JetRptTableGroupFooter) {
                            sectionType = 3;
                            panelInstName = cellTemplate.getInstName();
                        } else if (cellTemplate.getParent() instanceof JetRptTableDetail) {
                            sectionType = 4;
                            panelInstName = cellTemplate.getInstName();
                        }
                        // CO lists the section type, the X index, the Y index and the child count,
                        // in that order.
                        buffer.append(" CO=[");
                        buffer.append(sectionType).append(",").append(cellTemplate.getXIndex());
                        buffer.append(",").append(cellTemplate.getYIndex());
                        buffer.append(",").append(children.size());
                        buffer.append("]");
                        buffer.append(" RSZ=\"TRUE\"");
                        buffer.append(" DD=\"TRUE\"");
                        if (groupColumn != null) {
                            buffer.append(" ").append("colname").append("=\"").append(groupColumn).append("\"");
                        }
                        buffer.append(" ").append("panel_inst_name").append("=\"").append(panelInstName).append("\"");
                    }
                    buffer.append(" ").append("inst_name").append("=\"").append(cell.getTemplate().getInstName()).append("\"");
                    String cellStyle = style(cell);
                    String backgroundStyle = "";
                    boolean invisible = cell.getTemplate().getInvisible(cell);
                    Propertiable cellBackground = cell.getPropertyByName("Background");
                    // When the cell has a non-Color Background, or the cell is invisible, the
                    // row's background color is used instead. If the row background is not a Color
                    // either, the cell is made transparent.
                    if (cellBackground != null && !(cellBackground.getObject() instanceof Color) || invisible) {
                        Propertiable rowBackground = row.getPropertyByName("Background");
                        if (rowBackground.getObject() instanceof Color) {
                            Color color = (Color)rowBackground.getObject();
                            backgroundStyle = backgroundStyle + " background-color: #" + this.getBlockedInstName(color) + ";";
                        } else {
                            backgroundStyle = backgroundStyle + " background-color: Transparent;";
                        }
                    }
                    buffer.append(this.formatP("class", cellClass)).append("style=\"position:static;").append(cellStyle).append(backgroundStyle).append("\">");
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    int cellBorderTop = this.getBrowserType(((Number)cell.getPropertyByName("border-top-width").getObject()).intValue());
                    int cellBorderLeft = this.getBrowserType(((Number)cell.getPropertyByName("border-left-width").getObject()).intValue());
                    int cellBorderBottom = this.getBrowserType(((Number)cell.getPropertyByName("border-bottom-width").getObject()).intValue());
                    int cellBorderRight = this.getBrowserType(((Number)cell.getPropertyByName("border-right-width").getObject()).intValue());
                    buffer.append("<div style=\"position:relative;");
                    // The cell's inner size subtracts its own borders in the same way as the table
                    // does.
                    buffer.append(" width:" + (cellWidth - cellBorderLeft - cellBorderRight)).append("px;height:" + (cellHeight - cellBorderTop - cellBorderBottom) + "px; " + "\"");
                    buffer.append(" >");
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    buffer.append("<div style=\"position:absolute; overflow:hidden; width:" + (cellWidth - cellBorderLeft - cellBorderRight) + "px;" + " height:" + (cellHeight - cellBorderTop - cellBorderBottom) + "px;");
                    buffer.append("\">");
                    // The buffered opening markup must reach the writer before the children,
                    // because children write straight to the writer. A new buffer is started
                    // afterwards so this markup is not printed twice.
                    writer.write(buffer.toString());
                    // An invisible cell still emits its td and divs but none of its children.
                    if (!invisible) {
                        for (int k = 0; k < children.size(); ++k) {
                            JRObjectResult child = (JRObjectResult)children.elementAt(k);
                            this.zIndex = children.size() - k;
                            if (child instanceof DSField) {
                                // The child position is shifted left and up by the cell borders,
                                // converted from pixels back to units using curResolution.
                                this.writeField((DSField)child, writer, ((DSField)child).getX() - Unit.convertPixelToUnit(cellBorderLeft, this.curResolution), ((DSField)child).getY() - Unit.convertPixelToUnit(cellBorderTop, this.curResolution), 2);
                                continue;
                            }
                            this.writeObject(child, writer, 0);
                        }
                    }
                    // The closing tags built from here on stay buffered. They are flushed by the
                    // next cell's write or by the final print, which keeps them in document order.
                    buffer = new StringBuffer(512);
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</div>");
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</div>");
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</td>");
                }
                DHTMLExporter.indent(buffer, --this.booleanValue);
                buffer.append("</tr>");
            }
            DHTMLExporter.indent(buffer, --this.booleanValue);
            buffer.append("</table>");
        }
        DHTMLExporter.indent(buffer, --this.booleanValue);
        buffer.append("</div>");
        writer.print(buffer.toString());
    }

  //Writes a subreport as an absolutely positioned div together with its children.
  void writeSubReport(DSSubReport subreport, PrintWriter writer, int parentStartYPos) throws JDException
  {
    if (subreport == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910256);
      throw new JDException(910022);
    }
    if (writer == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910257);
      throw new JDException(910012);
    }

    Vector allShapes = new Vector();      //shapes, drawn in reverse order after the other children
    Vector allSections = new Vector();    //sections of datareport
    Vector allShapeAtts = new Vector();   //connections of the shapes with sections

    int sectionType;
    JRObjectResult child;
    boolean noSectionInfo = false;

    // An invisible subreport returns before anything is written or the indent level changes.
    boolean invisible = subreport.getTemplate().getInvisible(subreport);
    if (invisible)
      return;
    int startYPos = subreport.getStartYPos();
    StringBuffer sb = new StringBuffer(512);
    // The indent level goes up here and down at 528. Every return path after this point must reach
    // 528, or later output is misindented.
    indent(sb, booleanValue++);  //increment indent level
    String style = style(subreport);
    // This uses whatever zIndex holds now. The child loops below overwrite it before each child.
    style += " z-index:" + zIndex + "; ";
    DSTemplatible temp = subreport.getTemplate();
    sb.append("<div ").append(getBytes(subreport)).append(formatP("objtype", "subreport"))
        .append(formatP("componentType", String.valueOf(subreport.getObjectType())))
        .append(formatP("class", this.getBottomAttachPosY(subreport)))
        .append(formatP("inst_name", subreport.getTemplate().getInstName())).append("style=\"position:absolute");

    sb.append("; left:").append(getBrowserType(getX(subreport, parentStartYPos))).append("px");
    sb.append("; top:").append(getBrowserType(getY(subreport, parentStartYPos))).append("px");
    sb.append("; width: ").append(getBrowserType(getAggInfo(subreport, parentStartYPos))).append("px");
    sb.append("; height: ").append(getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos))).append("px;");

    sb.append(style);
    sb.append("\"");

    // The move and resize attributes are written only in this mode and only when createChildren is
    // off.
    if (adhoc && !createChildren)
    {
      sb.append(formatP("level", fid("componentDiv")));
      if (((JRObjectTemplate) subreport.getTemplate()).position
          .intValue() == 2)
        sb.append(" CANMOVE=\"TRUE\"");
      sb.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");

      String compInfo = null;
      if (subreport.getTemplate() instanceof JetRptSectionObject)
      {
        compInfo = this.getDHTMLConfig(subreport, subreport.getTemplate().getInstName());
        //Add isHorizontal property to subreport
        sb.append(" isHorizontal=\"").append(((JetRptSectionObject) subreport.getTemplate()).horizontal.getValue()).append(
            "\" ");
      }
      if (compInfo != null)
        sb.append(compInfo);
    }

    //Append style name to subreport.
    if (temp instanceof JetRptSectionObject)
    {
      String styleName = "";
      Propertiable sfProp = temp.getPropertyByName("StyleFile");
      temp.getPropertyByName("StyleList");
      // StyleFile takes precedence over StyleName. With neither present, the style name is empty.
      if (sfProp != null) //public styles
      {
        styleName = (String) sfProp.getObject();
      }
      else    //application styles
      {
        Propertiable snProp = temp.getPropertyByName("StyleName");
        if (snProp != null)
        {
          styleName = (String) snProp.getObject();
        }
        else
        {
          styleName = "";
        }
      }

      sb.append(" styleName=" + cutBeforeTag(styleName) + " ");
    }
    sb.append(">");

    boolean ishor = false;

    //Add component information for subreport
    if (temp instanceof JetRptSectionObject)
    {
      //Get total block number of the group/detail section being blocked.
      int totalBlockNum = subreport.getTotalBlockNum();
      JetRptSectionObject subRptTemp = (JetRptSectionObject) temp;
      ishor = subRptTemp.horizontal.get();
      // A negative block count skips the block information. currentBlock stays 0 unless the
      // blocked section is a detail or group panel.
      if (totalBlockNum > -1)
      {
        int currentBlock = 0;
        //Get section name and current block index.
        String blockedSectionName = subreport.getBlockedInstName();
        JetObject sec_pan = subRptTemp.nameToObject(blockedSectionName);
        if (sec_pan instanceof JetRptDetailPanel)
        {
          currentBlock = ((JetRptDetailPanel) sec_pan).currentBlockIndex.get();
        }
        else if (sec_pan instanceof JetRptGroupPanel)
        {
          currentBlock = ((JetRptGroupPanel) sec_pan).currentBlockIndex.get();
        }

        //Add information of the component which will be processed.
        sb.append(getCompInfoForDHTML(blockedSectionName, totalBlockNum, currentBlock));
      }
    }

    // The opening tag is written before the children so that they nest inside it.
    writer.print(sb.toString());

    Vector children = subreport.getChildren();
    for (int i = 0; i < children.size(); i++)
    {
      child = getRealObject((JRObjectResult) children.elementAt(i));
      // This tests only bit 0x200, so 0x203, 0x206 and 0x207 all count as sections.
      if ((child.getObjectType() & 0x200) == 0x200)
        allSections.addElement(child);
    }

    // Without logicPage, or with no sections, every child is drawn directly with a descending
    // z-index.
    if (allSections.size() > 0 && logicPage)
    {
      boolean expand = true;
      boolean expandWithHeader = true;   //Group's expand/collapse information.
      boolean show = true;
      boolean showParent = true;
      int currIndex = 0;
      int parentIndex = -1;    //index of the closest parent . -1 if the section does not have parent
      int hiddenWidthBefore = 0;    //hidden part that will be calculated to get a correct current position.
      int hiddenWidthAfter = 0;
      DSGroup group = null;
      Hashtable groupsByLevel = new Hashtable();   //group object of each group level
      Hashtable expandByLevel = new Hashtable();   //expand state of each group level

      Hashtable newSections = null;
      Hashtable newSectionDatas = null;
      // This requires sectionGroups to be set. The cached pair holds the section infos keyed by
      // index and keyed by dsid.
      if (sectionGroups.get(subreport) != null)
      {
        newSections = (Hashtable) ((Object[]) sectionGroups.get(subreport))[0];
        newSectionDatas = (Hashtable) ((Object[]) sectionGroups.get(subreport))[1];
      }

      // With no cached info, new tables are built and stored for this subreport at 376, so the
      // next export of the same subreport takes the cached branch.
      if (newSections == null)
      {
        noSectionInfo = true;
        newSections = new Hashtable();
        newSectionDatas = new Hashtable();
      }

      // State such as expand, show, group and the per-level tables carries over from one child to
      // the next. A header must therefore come before the detail and footer sections of its level
      // for them to see its state.
      for (int i = 0; i < children.size(); i++)
      {
        child = (JRObjectResult) children.elementAt(i);
        child = getRealObject(child);
        sectionType = child.getObjectType();
        currIndex = i;
        boolean invisible2 = child.getTemplate().getInvisible(child);
        boolean tileDetailSection = false;
        if (child instanceof DSGroup)
          group = (DSGroup) child;

        if ((sectionType & 0x200) == 0x200)   //sections of datareport.
        {
          String datasId = this.getRecordedDsid(child);
          int groupLevel = ((DSSection) child).groupLevel;
          int secLevel = groupLevel;

          // A 0x207 section is keyed one level below its groupLevel, so it reads the expand state
          // its enclosing header stored. For example, groupLevel 2 gives secLevel 1, which matches
          // the key "1" written by a 0x203 header whose groupLevel is 1.
          if (sectionType == 0x207)
          {
            secLevel = groupLevel - 1;
          }
          //Save group pointer by group level
          if (group != null && sectionType != 0x206)
          {
            groupsByLevel.put(String.valueOf(secLevel), group);
          }
          if (sectionType == 0x203)      //group headers.
          {
            if (!noSectionInfo && newSections != null)
            {
              if (datasId == null)      //Do not have expand/collapse information just expand it
                expand = true;
              else
              {
                // An entry in expandItems takes precedence over the previous export. Any value other
                // than "true", in any case, collapses the group.
                if (this.expandItems.get(datasId) != null)
                {
                  String expol = (String) expandItems.get(datasId);
                  expand = expol.equalsIgnoreCase("true");
                }
                else   //Get expand/collapse information from last export
                {
                  // This relies on the cached table holding an entry for index i, so the child
                  // order must match the export that built it.
                  expand = ((SectionInfo) newSections.get(Integer.toString(i))).isExpand();
                }
              }
            }
            else
            {
              // Without cached info, the data group's isExpandData takes precedence over the
              // template's group panel.
              expand = true;  //Default expand
              //Get expand/collapse information from template only for group header
              if (!createChildren)
              {
                JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupHeaderPanel) child.getTemplate()).getParent();
                if (group != null)
                {
                  if (group != null)
                    expand = ((Boolean) group.getPropertyByName("isExpandData").getObject()).booleanValue();
                }
                else  //Get expand/collapse attribute from template
                  expand = ((Boolean) grp.getPropertyByName("isExpandData").getObject()).booleanValue();
              }
            }
            // Expand states are stored as strings and parsed back with Boolean.valueOf.
            expandByLevel.put(String.valueOf(secLevel), String.valueOf(expand));
          }
          else if (sectionType == 0x207)
          {
            Propertiable p = child.getPropertyByName("TileDetailSection");
            if (p != null)
              tileDetailSection = ((Boolean) p.getObject()).booleanValue();

            // Tiled detail sections are always shown, whatever their header state.
            if (!tileDetailSection)
            {
              if (expandByLevel.get(String.valueOf(secLevel)) != null)
                show = ((Boolean.valueOf((String) expandByLevel.get(String.valueOf(secLevel)))).booleanValue());
              else
                show = true;
            }
            else
              show = true;
          }
          else if (sectionType == 0x206)   //group footer
          {
            expandWithHeader = true;
            //Get expand/collapse information from template only for group footer
            if (!createChildren)
            {
              JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupFooterPanel) child.getTemplate()).getParent();

              //Get the shrink footer attribute
              if (groupsByLevel.get(String.valueOf(secLevel)) != null)
                expandWithHeader = !((Boolean) ((DSGroup) groupsByLevel.get(String.valueOf(secLevel)))
                    .getPropertyByName("ShrinkFooter").getObject()).booleanValue();
              else
                expandWithHeader = ((Boolean) grp.getPropertyByName("ShrinkFooter").getObject()).booleanValue();
            }
            boolean expand0 = true;
            // If no header state is recorded for this level, the footer's level is treated as
            // expanded.
            if (expandByLevel.get(String.valueOf(secLevel)) != null)
              expand0 = ((Boolean.valueOf((String) expandByLevel.get(String.valueOf(secLevel)))).booleanValue());

            // A footer shows if its level is expanded or expandWithHeader holds. For example, a
            // collapsed header with expandWithHeader true still shows its footer.
            show = expand0 || expandWithHeader;
          }
          else
          {
            show = true;
            parentIndex = -1;
          }
          //Get parent of the current section
          if (sectionType == 0x203 || sectionType == 0x207 || sectionType == 0x206)
          {
            // showParent becomes false as soon as any lower level is recorded as collapsed, so the
            // arbitrary Hashtable key order does not change the result. For example,
            // {"0":"false","1":"true"} at secLevel 1 hides the section. With fewer than two
            // recorded levels, the parent always counts as shown.
            if (expandByLevel.size() > 1)
            {
              showParent = true;
              Enumeration levels = expandByLevel.keys();
              int groupLevel1 = 0;
              while (levels.hasMoreElements())
              {
                groupLevel1 = Integer.parseInt((String) levels.nextElement());
                if (groupLevel1 != secLevel && groupLevel1 < secLevel)
                {
                  if (!(Boolean.valueOf((String) expandByLevel.get(String.valueOf(groupLevel1)))).booleanValue())
                  {
                    showParent = false;
                    break;
                  }
                }
              }
            }
            else
            {
              parentIndex = -1;
              showParent = true;
            }
            // A header's visibility depends only on its ancestors, so a collapsed header itself
            // stays visible.
            if (sectionType == 0x203)
              show = showParent;
            else if (sectionType == 0x207 && tileDetailSection)
              showParent = true;
          } //store the section properties in the section table
          SectionInfo data;
          if (noSectionInfo)    //create a new SectionInfo instance and insert it into the section table
          {
            data = new SectionInfo();
            data.setDsid(datasId);
            data.setIndex(currIndex);
            data.setGroupIndex(secLevel);
            data.setParentIndex(parentIndex);
            data.setGroupLevel(groupLevel);
            data.setType(sectionType);
            data.setVisible(invisible2);
            data.setExpand(expand);    // collapse/expand attribute
            data.setExpandWithHeader(expandWithHeader);  // collapse/expand with header for group footer
            data.setTileDetailSection(tileDetailSection);
            data.setCurY(getY(((JRVisiableResult) child), 0));
            data.setCurX(getX(((JRVisiableResult) child), 0));
            data.setY(getY(((JRVisiableResult) child), 0));
            data.setX(getX(((JRVisiableResult) child), 0));
            if (groupsByLevel.get(String.valueOf(secLevel)) == null)
              data.setGroup(null);
            else
              data.setGroup((DSGroup) groupsByLevel.get(String.valueOf(secLevel)));
            data.setSubrpt(subreport);
            data.setHorizontal(ishor);
            //if parent hidden, all children hidden
            data.setShow(show && showParent);
            data.setShowParent(showParent);
            // The key is the child index as a string, matching the lookups by index at 250, 380
            // and 457.
            newSections.put(String.valueOf(i), data);
            Object[] smaps = new Object[2];
            smaps[0] = newSections;
            smaps[1] = newSectionDatas;
            sectionGroups.put(subreport, smaps);
          }
          else
          {
            data = ((SectionInfo) newSections.get(Integer.toString(i)));
            data.setShow(show && showParent);
            data.setExpand(expand);
            data.setShowParent(showParent);
          }

          //Calculate the hidden part of the page and modify the coordinate of the currently processing section.
          if (newSections != null)
          {
            // From here on, show also includes the parent's visibility.
            show = data.isShow();
            //Get section height/width
            int sectionDuration = 0;
            if (ishor)
            {
              sectionDuration = ((DSSection) child).getWidth();
            }
            else
            {
              sectionDuration = ((DSSection) child).getHeight();
            }

            //The section is hidden and its children is included in the section.
            if (!show && !invisible2)
            {
              if (sectionType == 0x207)
              {
                hiddenWidthBefore += sectionDuration;
              }
              if (sectionType == 0x206)
              {
                hiddenWidthBefore += sectionDuration;
              }
            }
            //The section is not hidden while its group header is hidden.
            if (!showParent && !invisible2)
            {
              if (sectionType == 0x203)
              {
                hiddenWidthAfter += sectionDuration;
              }
              if (sectionType == 0x207 && show)
              {
                hiddenWidthAfter += sectionDuration;
              }
              if (sectionType == 0x206 && show)
              {
                hiddenWidthAfter += sectionDuration;
              }
            }

            //Set current X/Y of the section.
            if (sectionType == 0x203 || sectionType == 0x206 || sectionType == 0x207)
            {
              if (ishor)
              {
                data.setCurX((getX(((JRVisiableResult) child), 0) - hiddenWidthBefore - hiddenWidthAfter));
                data.setCurY(getY(((JRVisiableResult) child), 0));
              }
              else
              {
                data.setCurX(getX(((JRVisiableResult) child), 0));
                data.setCurY((getY(((JRVisiableResult) child), 0) - hiddenWidthBefore - hiddenWidthAfter));
              }
            }
          }
        }
        if (!invisible2)
        {
          if ((sectionType == 0x203 || sectionType == 0x206 || sectionType == 0x207) == false)  //not a group section
          {
            // Types 22 and 23 are collected here and drawn after all other children. Their attach
            // data comes from the section at getTopAttachIndex.
            if (sectionType == 22 || sectionType == 23)
            {
              show = true;
              String[] shapeAtts = new String[4]; //section dsid, hidden style, horizontal offset, vertical offset
              if (((DSShape) child).getTopAttachIndex() >= 0)
              {
                String dsAtt = String.valueOf(((DSShape) child).getTopAttachIndex());
                shapeAtts[0] = ((SectionInfo) newSections.get(dsAtt)).getDsid();
              }
              else
                shapeAtts[0] = null;

              shapeAtts[2] = "0";
              allShapes.addElement(child);
              // If no attached section is found, the shape gets no hidden style and zero offsets.
              if (shapeAtts[0] == null || ((SectionInfo) newSectionDatas.get(shapeAtts[0])) == null)
              {
                shapeAtts[0] = "";
                shapeAtts[1] = "";
                shapeAtts[2] = "0";
                shapeAtts[3] = "0";
                allShapeAtts.add(shapeAtts);
              }
              else
              {
                showParent = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).isShowParent();
                if (((SectionInfo) newSectionDatas.get(shapeAtts[0])).getType() != 0x203)
                  show = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).isShow() && showParent;
                else  //group header
                  show = showParent;

                shapeAtts[1] = show ? "" : "hidden";
                // The offset is how far the section moved. For example, X 100 and curX 60 give
                // "40".
                int attArgs = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).getX() - ((SectionInfo) newSectionDatas.get(
                    shapeAtts[0])).getCurX();
                shapeAtts[2] = String.valueOf(attArgs);
                attArgs = ((SectionInfo) newSectionDatas.get(shapeAtts[0])).getY() - ((SectionInfo) newSectionDatas.get(
                    shapeAtts[0])).getCurY();
                shapeAtts[3] = String.valueOf(attArgs);
                allShapeAtts.add(shapeAtts);
              }
            }
            else
              writeObject(child, writer, startYPos);
          }
          else
          {
            SectionInfo data0 = ((SectionInfo) newSections.get(String.valueOf(i)));
            // The section is registered by dsid before it is drawn. Shapes are matched only
            // against sections already registered this way, so only earlier siblings count.
            newSectionDatas.put(data0.getDsid(), data0);
            writeSection((DSSection) child, writer, 0, data0);
          }
        }
        else
          writeObject(child, writer, startYPos);
      }
    }
    else
    {
      for (int i = 0; i < children.size(); i++)
      {
        child = getRealObject((JRObjectResult) children.elementAt(i));
        child.getTemplate().getInvisible(child);
        // The z-index falls with the position: with 3 children they get 3, 2 and 1, so earlier
        // children stack above later ones.
        this.zIndex = children.size() - i;
        writeObject(child, writer, startYPos);
      }
    }

    // Shapes are drawn in reverse order, all at z-index 1. allShapes and allShapeAtts stay
    // index-aligned because each shape appends to both together.
    for (int i = allShapes.size() - 1; i >= 0; i--)
    {
      this.zIndex = 1;
      child = (JRObjectResult) allShapes.elementAt(i);
      String[] shapeAtts = new String[4];
      shapeAtts[0] = ((String[]) allShapeAtts.elementAt(i))[0];  //dsid of the section
      shapeAtts[1] = ((String[]) allShapeAtts.elementAt(i))[1];   //hidden style
      shapeAtts[2] = ((String[]) allShapeAtts.elementAt(i))[2];      //horiz offset
      shapeAtts[3] = ((String[]) allShapeAtts.elementAt(i))[3];  //vertical offset
      fid((DSShape) child, writer, shapeAtts);
    }

    sb = new StringBuffer(128);
    indent(sb, --booleanValue);
    sb.append("</div>");

    // The border is written after the closing tag as a sibling div. When formatP is set, the
    // origin moves by -1 and the size grows by 2, so the 1px border sits outside. For example, x
    // 10 and w 100 give left 9 and width 102.
    if (previewBorder) //draw a border rectangle around subreport only, not group panels
    {
      if (subreport.getTemplate() instanceof JetRptSectionObject)
      {
        indent(sb, booleanValue++);

        sb.append("<div class=\"containerBorder\"").append(formatP("style", "position:absolute; border-top-width:1px; border-bottom-width:1px; " +
            "border-left-width:1px; border-right-width:1px;" + formatS(getBrowserType(getX(subreport, parentStartYPos)) - 1,
            getBrowserType(getY(subreport, parentStartYPos)) - 1, formatP ? (getBrowserType(getAggInfo(subreport, parentStartYPos)) + 2) :
            getBrowserType(getAggInfo(subreport, parentStartYPos)), formatP ? (getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos)) + 2) :
            getBrowserType(getAllAvailableBLColNamesForRsd(subreport, parentStartYPos))) + "overflow: hidden;")).append(">");
        indent(sb, --booleanValue);
        sb.append("</div>");
      }
    }
    writer.print(sb.toString());
    sb = null;
  }

  /**
   * Writes a paragraph as an absolutely positioned div together with its children.
   */
  void writeParagraph(DSParagraph paragraph, PrintWriter out, int startYPos) throws JDException
  {
    if (paragraph == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910248);
      throw new JDException(910030);
    }
    if (out == null)
    {
      if (JDLog.isError(2))
        JDLog.error(2, 2910258);
      throw new JDException(910020);
    }

    StringBuffer sb = new StringBuffer(512);
    this.getRecordedDsid(paragraph);
    String objType = "paragraph";
    int left = getBrowserType(getX(paragraph, startYPos));
    int top = getBrowserType(getY(paragraph, startYPos));
    int width = getBrowserType(getAggInfo(paragraph, startYPos));
    int height = getBrowserType(getAllAvailableBLColNamesForRsd(paragraph, startYPos));
    String className = "";
    String style = style(paragraph);

    if (!notEmpty(className))
      className = getBottomAttachPosY(paragraph);

    indent(sb, booleanValue++);  //increment indent level

    // An empty paragraph sits behind everything at z-index -1. Otherwise it uses the current zIndex.
    if (paragraph.getChildren().size() == 0)
      style += " z-index:-1; ";
    else
      style += " z-index:" + this.zIndex + "; ";

    sb.append("<div class=\"").append(className).append("\"");
    sb.append(" id=\"").append(fid(paragraph.getTemplate().getInstName())).append("\"");

    sb.append(" objtype=\"").append(objType).append("\"");
    sb.append(formatP("componentType", String.valueOf(paragraph.getObjectType())));

    sb.append(formatP("style", new StringBuffer().append(style).append(" overflow:visible;").append(formatS(left, top, width, height)).toString()));

    sb.append(">");

    out.print(sb.toString());

    Vector children = paragraph.getChildren();
    JRObjectResult child = null;
    for (int i = 0; i < children.size(); i++)
    {
      child = (JRObjectResult) children.elementAt(i);
      child = getRealObject(child);
      this.zIndex = children.size() - i;
      // Children are placed with start position 0, not the paragraph's startYPos.
      writeObject(child, out, 0);
    }
    sb = new StringBuffer(128);
    indent(sb, --booleanValue);
    sb.append("</div>");
    out.print(sb.toString());
  }

	void writeParagraphText(DSParagraphText text, PrintWriter writer, int offset)
			throws JDException {
		// Only the current target gets the system highlight colours. A member of the custom target
		// list gets yellow instead.
		int isTarget = (this.highlightOn) && (text == this.currentTarget) ? 1 : 0;
		int isCustomTarget = (this.highlightAll) && (this.customTargets.contains(text)) ? 1
				: 0;
		String id = "";
		id = isTarget != 0 ? "jro__target" : fid(id);
		String name = "";
		String objType = "paragraphtext";
		String bounds = getRecordedDsid(text);
		int x = getBrowserType(getX(text, offset));
		int y = getBrowserType(getY(text, offset));
		int width = getBrowserType(getAggInfo(text, offset));
		int height = getBrowserType(getAllAvailableBLColNamesForRsd(text, offset));
		String className = "";
		String styleText = style(text);
		if (!notEmpty(className))
			className = getBottomAttachPosY(text);
		StringBuffer buffer = new StringBuffer(128);
		// booleanValue is the indent depth. This method raises it twice and lowers it twice, so
		// the nesting of the two divs must stay balanced.
		indent(buffer, this.booleanValue++);
		styleText = styleText + " z-index:" + this.zIndex + "; ";
		buffer.append("<div noWrap").append(" id=\"").append(id)
				.append("\" ").append("name=\"").append(name).append("\" ")
				.append("class=\"").append(className).append("\" ").append("objtype=\"")
				.append(objType).append("\"")
				.append(formatP("componentType", String.valueOf(text.getObjectType())))
				.append("dsid=\"").append(bounds).append("\"")
				.append(formatP("style", styleText + formatS(x, y, width, height)));
		buffer.append(">");
		String content = "";
		DSParagraph paragraph = (DSParagraph) text.getParent();
		int alignment = ((Number) paragraph.getPropertyByName("HorizontalAlignment").getObject()).intValue();
		// alignment 6: every word is placed at its own position
		if (alignment == 6) {
			int wordCount = text.getWords().size();
			if (wordCount > 0) {
				Vector words = text.getWords();
				int[] positions = text.getWordsPosition();
				for (int i = 0; i < wordCount; i++) {
					int wordX = getBrowserType(positions[i]);
					String span = content;
					span = span
							+ "<span style=\"overflow:visible; white-space:nowrap; position:absolute; border-width:0px;"
							+ formatS(wordX, 0, -1, -1) + "\">";
					span = span
							+ escapeHtmlText((String) words.elementAt(i));
					span = span + "</span>";
					// Spans are appended one after another, so content ends up holding every word.
					content = span;
				}
			} else {
				content = escapeHtmlText(text.getText());
			}
		} else {
			content = escapeHtmlText(text.getText());
		}

		int textX = getBrowserType(text.getTextX());
		int textY = getBrowserType(text.getTextY());
		boolean superSubScript = ((Number) text.getPropertyByName("SupersubScript").getObject())
				.intValue() != 0 ? true : false;
		// Super- and subscript text uses two thirds of the font size, multiplied before dividing.
		// For example, 12 gives 8, and 10 gives 6 after truncation.
		int fontSize = 0;
		if (superSubScript) {
			fontSize = getBrowserType(((Number) text.getPropertyByName("FontSize")
					.getObject()).intValue() * 2 / 3);
		}

		indent(buffer, this.booleanValue++);

		String highlight = "";
		if (isTarget != 0) {
			highlight = highlight
					+ " background-color "
					+ ":" + "Highlight" + "; " + "color "
					+ ":" + "HighlightText" + ";";
		} else if (isCustomTarget != 0) {
			highlight = highlight
					+ " "
					+ "background-color"
					+ " : #"
					+ getBlockedInstName(Color.yellow)
					+ "; "
					+ "color" + " : #" + getBlockedInstName(Color.black) + "; ";
		}
		buffer.append("<div noWrap").append(
				formatP(
						"style",
						new StringBuffer()
								.append(
										(superSubScript ? "font-size:"
												+ String.valueOf(fontSize) + ";" : ""))
								.append(" position: absolute; ")
								.append(formatS(textX, textY, width, height)).append(highlight)
								.toString())).append(">");

		indent(buffer, this.booleanValue);

		buffer.append(content);

		indent(buffer, --this.booleanValue);
		buffer.append("</div>");

		indent(buffer, --this.booleanValue);
		buffer.append("</div>");

		writer.print(buffer.toString());
	}

	void writeTextBox(DSTextBox box, PrintWriter writer, int offset)
			throws JDException {
		StringBuffer buffer = new StringBuffer(512);
		String bounds = getRecordedDsid(box);
		String objType = "textbox";
		int x = getBrowserType(getX(box, offset));
		int y = getBrowserType(getY(box, offset));
		int width = getBrowserType(getAggInfo(box, offset));
		int height = getBrowserType(getAllAvailableBLColNamesForRsd(box, offset));
		// The opening div is written before the children so that they nest inside it. The matching
		// decrement comes after the loop.
		indent(buffer, this.booleanValue++);
		String className = getBottomAttachPosY(box);
		String styleText = style(box);
		styleText = styleText + " z-index:" + this.zIndex + "; ";
		buffer.append("<div").append(" class=\"").append(className)
				.append("\" ").append("id=\"").append(fid("")).append("\" ")
				.append("objtype=\"").append(objType).append("\"")
				.append(formatP("componentType", String.valueOf(box.getObjectType())))
				.append("dsid=\"").append(bounds).append("\"")
				.append(formatP("style", styleText + formatS(x, y, width, height)));
		buffer.append(">");
		writer.print(buffer.toString());

		Vector children = box.getChildren();
		Object child = null;
		for (int i = 0; i < children.size(); i++) {
			child = getRealObject((JRObjectResult) children.elementAt(i));

			// Children get falling z-index values so earlier children sit on top. With three
			// children, zIndex is 3, 2, then 1.
			this.zIndex = (children.size() - i);
			writeObject((JRObjectResult) child, writer, 0);
		}
		StringBuffer endBuffer = new StringBuffer(128);
		indent(endBuffer, --this.booleanValue);
		endBuffer.append("</div>");
		writer.print(endBuffer.toString());
	}


	/**
	 * The shorter writeField overloads only fill in defaults: position taken from the field,
	 * mode 0, and no x shift.
	 */
	void writeField(DSField field, PrintWriter writer)
			throws JDException {
		writeField(field, writer, getX(field, 0),
				getY(field, 0));
	}

	void writeField(DSField field, PrintWriter writer, int x,
			int y) throws JDException {
		writeField(field, writer, x, y, 0);
	}

	void writeField(DSField field, PrintWriter writer, int x,
			int y, int mode) throws JDException {
		writeField(field, writer, x, y,
				mode, 0);
	}

	void writeField(DSField field, PrintWriter writer,
			int x, int y, int mode, int xShift)
			throws JDException {
		// Both arguments are checked before anything is written, so a bad call leaves the writer
		// untouched.
		if (field == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910241);
			}
			throw new JDException(910003);
		}
		if (writer == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910240);
			}
			throw new JDException(910002);
		}
    // A field inside a form (form index not -1) is skipped entirely, with nothing written, unless
    // createChildren or useSectionInfo is set.
    if (!this.createChildren) {
      if (field.getFormIndex() != -1) {
        if (!this.useSectionInfo) {
          return;
        }
      }
    }

		try {
			// The communicator resolution is switched for this field and set back to canGoToDetail
			// at the end of the try block. Anything added between must keep that pairing.
			getAllAvailableBLColNamesForRsd.setResolution(curResolution);
			int unusedIndex = -1;
			String objType = null;
			int isTarget = 0;
			int isCustomTarget = 0;
			if ((this.highlightOn) && (field == this.currentTarget)) {
				isTarget = 1;
			}
			if ((this.highlightAll) && (this.customTargets.contains(field))) {
				isCustomTarget = 1;
			}
      Propertiable renderTypeProperty = field
          .getPropertyByName("renderType");
      String id = "";
      if (field.getPropertyByName("id") != null) {
        id = (String) field.getPropertyByName("id").getObject();
      }
      String className = getBottomAttachPosY(field);
      field.getRender();
      int shadow = ((Boolean) field.getPropertyByName("Shadow").getObject())
          .booleanValue() ? 1 : 0;
      int left = getBrowserType(x) + xShift;
      int top = getBrowserType(y);
      // A shadowed field is drawn smaller by the shadow width. The shadow itself is drawn
      // afterwards at full size, after the closing div.
      int width = getBrowserType(field.getWidth()
          - (shadow != 0 ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
      int height = getBrowserType(field.getHeight()
          - (shadow != 0 ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
      String styleText = style(field);
      Hashtable properties = field.getTemplate().getProperties();
      // render types that keep their css class instead of absolute positioning
      int inline = 0;
      int renderType = renderTypeProperty == null ? 0 : ((Integer) renderTypeProperty.getObject())
          .intValue();
      if ((renderType == 0) || (renderType == 2) || (renderType == 3) || (renderType == 10) || (renderType == 6)
          || (renderType == 7) || (renderType == 9)
          || (renderType == 8)
          || (renderType == 1)) {
        inline = 1;
      }
      int borderWidth = 0;
      int unusedWidth = 0;
      resetBorderInsets();
      // The border width is read only when the template defines one.
      if (properties.get("BorderWidth") != null) {
        borderWidth = getBrowserType(((Number) field
            .getPropertyByName("BorderWidth").getObject()).intValue());
      }
      // elements holds the top, left, bottom and right border widths in that order, so it needs at
      // least four slots. When the border width is 0 these slots are not touched and keep the
      // values from the previous field.
      if (borderWidth > 0) {
        if (((Number) field.getPropertyByName("TopLine").getObject())
            .intValue() != 0) {
          // Only when formatP is off and the field keeps its css class is each drawn line taken
          // out of the box size. With width 1 and all four lines set, width and height each shrink
          // by 2.
          if ((!this.formatP) && (inline != 0)) {
            height -= borderWidth;
          }
          this.elements[0] = borderWidth;
        } else {
          this.elements[0] = 0;
        }
        if (((Number) field.getPropertyByName("LeftLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            width -= borderWidth;
          }
          this.elements[1] = borderWidth;
        } else {
          this.elements[1] = 0;
        }
        if (((Number) field.getPropertyByName("BottomLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            height -= borderWidth;
          }
          this.elements[2] = borderWidth;
        } else {
          this.elements[2] = 0;
        }
        if (((Number) field.getPropertyByName("RightLine").getObject())
            .intValue() != 0) {
          if ((!this.formatP) && (inline != 0)) {
            width -= borderWidth;
          }
          this.elements[3] = borderWidth;
        } else {
          this.elements[3] = 0;
        }
      }
      Object unusedObject = null;
      String renderedContent;
      switch (renderType) {
      case 0:
        objType = "render_text";
        renderedContent = buildDynamicSrc(field, x, y);
        break;
      case 1:
        objType = "render_rank";
        renderedContent = buildRank(field);
        break;
      case 2:
        objType = "render_barcode";
        renderedContent = clear(field);
        break;
      case 3:
        objType = "render_image";
        renderedContent = buildImage(field);
        break;
      case 4:
        objType = "render_textfield";
        renderedContent = buildTextField(field);
        break;
      case 5:
        objType = "render_textarea";
        renderedContent = buildTextArea(field);
        break;
      case 6:
        objType = "render_checkbox";
        renderedContent = buildCheckBox(field);
        break;
      case 7:
        objType = "render_radio";
        renderedContent = buildRadioInput(field);
        break;
      case 8:
        objType = "render_list";
        // List and dropdown rendering needs a parameter field. Any other field gets empty content.
        if ((field instanceof DSParameterField)) {
          renderedContent = buildParameterField((DSParameterField) field, 8);
        } else {
          renderedContent = "";
        }
        break;
      case 9:
        objType = "render_dropdownlist";
        if ((field instanceof DSParameterField)) {
          renderedContent = buildParameterField((DSParameterField) field, 9);
        } else {
          renderedContent = "";
        }
        break;
      case 10:
        objType = "render_imagebutton";
        renderedContent = buildImageInput(field);
        break;
      case 11:
        objType = "render_button";
        renderedContent = buildButton(field);
        break;
      case 12:
        objType = "render_submit";
        renderedContent = buildSubmitButton(field);
        break;
      case 13:
        objType = "render_reset";
        renderedContent = buildResetButton(field);
        break;
      case 14:
        objType = "render_hiddenfield";
        renderedContent = buildHiddenField(field);
        break;
      default:
        renderedContent = "Nonsupport Render Type";
      }
      // Hidden fields print only their content. No wrapper div is written, the indent depth is not
      // changed, and the resolution is reset before the method returns.
      if (renderType == 14) {
        writer.print(renderedContent);
        getAllAvailableBLColNamesForRsd.setResolution(canGoToDetail);
        return;
      }
      indent(writer, this.booleanValue++);
      writer.print("<div noWrap");
      writer.print(new StringBuffer().append(getBytes(field))
          .append(formatP("objtype", objType))
          .append(formatP("componentType", String.valueOf(256))).toString());
      String instName = field.getTemplate().getInstName();
      if ((this.adhoc) && (!this.createChildren) && (!this.goToDetailMode)) {
        DHTMLRptSet rptSet = DHTMLService.getInstance().getDHTMLRptSet(
            this.sessionId, this.rptSetId);
        int componentCode = 15;
        // Mode 1 marks crosstab cells for resizing. CO carries the component code and depth. If
        // the template is none of the three crosstab kinds, the code stays 15 and the depth stays
        // -1.
        if (mode == 1) {
          int depth = -1;
          if ((field.getTemplate() instanceof JetRptCTHdDBField)) {
            JetRptCTHdDBField headerField = (JetRptCTHdDBField) field.getTemplate();
            depth = headerField.getDepth(null);
            // X-header cells resize vertically (code 8). Other header cells resize horizontally
            // (code 9).
            if (headerField.isXheader.get()) {
              componentCode = 8;
              writer.print(" RSZY=TRUE");
            } else {
              componentCode = 9;
              writer.print(" RSZX=TRUE");
            }
            writer.print(" RSZ=TRUE");
            writer.print(" inst_name=\"");
            writer.print(instName);
            writer.print("\"");
            writer.print(" colname=\"");
            // The business-logic column name wins when it is set and non-empty. Otherwise the
            // template's column name is used.
            writer.print((headerField.blColumnName.get() != null)
                && (!headerField.blColumnName.get().equals("")) ? headerField.blColumnName.get()
                : headerField.getColumnName(null));
            writer.print("\" ");
          } else if ((field.getTemplate() instanceof JetRptCTAggField)) {
            JetRptCTAggField aggField = (JetRptCTAggField) field.getTemplate();
            depth = aggField.index.get();
            writer.print(" RSZ=TRUE");
            writer.print(" RSZY=TRUE");
            writer.print(" RSZX=TRUE");
            writer.print(" colname=\"");
            writer.print(aggField.getAggInfo().getRelativeField(null));
            writer.print("\" ");
            componentCode = 7;
          } else if ((field.getTemplate() instanceof JetRptCTHdLabelField)) {
            JetRptCTHdLabelField labelField = (JetRptCTHdLabelField) field
                .getTemplate();
            depth = labelField.getDepth(null);
            writer.print(" RSZ=TRUE");
            // The crosstab's vertical layout decides the resize direction of label cells.
            if (((JetRptCTCrossTab) ((JetRptField) field.getTemplate())
                .getParent()).verticalLayout.get()) {
              writer.print(" RSZX=TRUE");
            } else {
              writer.print(" RSZY=TRUE");
            }
            componentCode = 10;
            writer.print(" inst_name=\"");
            writer.print(instName);
            writer.print("\" ");
          }
          writer.print(" CO=[");
          writer.print(componentCode);
          writer.print(",");
          writer.print(depth);
          writer.print("]");
          // sw carries the full width, before xShift is taken off.
          if (xShift != 0) {
            writer.print(new StringBuffer().append(" sw=").append(width)
                .toString());
          }
        } else {
          boolean resizeEnabled = rptSet.isFeatureEnabled("feature_resize");
          JetProperty fontSizeProperty = ((JetRptField) field.getTemplate())
              .nameToProperty("FontSize");
          // The font size unit string is parsed as a double, truncated to an int, converted to
          // inches and then to points.
          String fontSize = String
              .valueOf(DHTMLUtil.convertInchToPt(Unit.convertUnitToInch(new Integer(new Double(((JetUnitNumber) (Object) fontSizeProperty).toUnitString()).intValue()).intValue())));

          if (resizeEnabled) {
            writer.print(" RSZ=TRUE");
            writer.print(" RSZY=TRUE");
            writer.print(" RSZX=TRUE");
          }
          writer.print(" CO=[");
          writer.print(componentCode);
          writer.print("]");
          // PROPS lists font face, size, bold, italic, underline and horizontal alignment in that
          // fixed order. Object type 257 adds a trailing 1.
          writer.print(" PROPS=['");
          writer.print(new StringBuffer()
              .append(escapeHtmlText(field
                  .getPropertyByName("FontFace").getObject().toString()))
              .append("','").toString());
          writer.print(new StringBuffer().append(fontSize).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Bold")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Italic")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("Underline")).append("','")
              .toString());
          writer.print(new StringBuffer()
              .append(field.getPropertyByName("HorizontalAlignment"))
              .append("'").toString());
          if (field.getObjectType() == 257) {
            writer.print(",1");
          }
          writer.print("]");
        }
        if ((rptSet.isFeatureEnabled("feature_move"))
            && (((JRObjectTemplate) field.getTemplate()).position.intValue() == 2) ) {
          writer.print(" CANMOVE=\"TRUE\"");
        }
      }
      writer.print(" inst_name=\"");
      writer.print(instName);
      writer.print("\"");
      // Fields inside a form point back to their parent's dsid.
      if (field.getFormIndex() != -1) {
        writer.print(" parent_ds_id=\"");
        writer
            .print(getRecordedDsid((JRObjectResult) field.getParent()));
        writer.print("\"");
      }
      if (inline != 0) {
        writer.print(formatP("class", className));
      } else {
        styleText = new StringBuffer().append(styleText)
            .append(" position: absolute; ")
            .append("overflow: hidden; ")
            .append("margin: 0px; ")
            .append("padding: 0px; ").toString();
      }
      String visibility = "";
      if (this.useSectionInfo) {
        Enumeration sectionKeys = this.sectionGroups.keys();
        JRObjectResult section = (JRObjectResult) field.getParent();
        // walk up to the enclosing section or body
        while ((!(section instanceof DSSection))
            && (!(section instanceof DSBody))) {
          section = (JRObjectResult) section.getParent();
        }
        // Only the first entry whose section map knows this section's dsid is used. It moves the
        // field by that section's current-versus-original offset and sets pid and visibility. If
        // nothing matches, visibility stays empty.
        while (sectionKeys.hasMoreElements()) {
          Object[] sectionEntry = (Object[]) this.sectionGroups.get(sectionKeys.nextElement());
          Hashtable sectionInfos = (Hashtable) sectionEntry[1];
          if (sectionInfos.get(getRecordedDsid(section)) == null) {
            continue;
          }
          SectionInfo sectionInfo = (SectionInfo) sectionInfos
              .get(getRecordedDsid(section));
          Object unusedInfo = null;
          if (sectionInfo == null) {
            continue;
          }
          boolean show = true;
          // Type 515 follows the parent's visibility only. Types 518 and 519 need both the section
          // and its parent shown.
          if (sectionInfo.getType() == 515) {
            show = sectionInfo.isShowParent();
          } else if ((sectionInfo.getType() == 519)
              || (sectionInfo.getType() == 518)) {
            show = (sectionInfo.isShow()) && (sectionInfo.isShowParent());
          }
          left += getBrowserType(sectionInfo.getCurX()
              - sectionInfo.getX());
          top += getBrowserType(sectionInfo.getCurY()
              - sectionInfo.getY());
          writer.print(new StringBuffer().append(" pid=\"")
              .append(sectionInfo.getDsid()).append("\"").toString());
          visibility = new StringBuffer().append(" visibility:")
              .append(show ? "visible" : "hidden").append("; ").toString();
          Object unusedResult = null;
          break;
        }
        styleText = new StringBuffer().append(styleText).append(visibility).toString();
      }
      // The target field's own id is replaced by the fixed target id.
      if (isTarget != 0) {
        writer.print(" id=\"" + "jro__target" + "\" ");
      } else {
        writer.print(new StringBuffer().append(" id=\"").append(id)
            .append("\" ").toString());
      }
      String zStyle = styleText + " z-index:" + this.zIndex + "; ";
      // The box is shifted right by xShift and narrowed by the same amount so its right edge stays
      // put: x 100 with shift 10 gives left 110, and width 80 becomes 70, still ending at 180.
      String fullStyle = new StringBuffer().append(zStyle)
          .append(formatS(left, top, width - xShift, height)).toString();
      writer.print(new StringBuffer().append(formatP("style", fullStyle))
          .append(">").toString());

      writer.print(renderedContent);
      if ((!this.createChildren) && (!this.goToDetailMode)) {
        String actions = "";
        int unusedCount = 0;
        boolean filterable = false;
        Propertiable bindColumnProperty = field
            .getPropertyByName("BindColumn");
        Propertiable filterableProperty = field
            .getPropertyByName("Filterable");
        // Filter and sort actions need a non-empty BindColumn. The column name is upper-cased
        // before use, and the sort action is told whether the field is also filterable.
        if ((filterableProperty != null) && (bindColumnProperty != null)
            && (!((String) bindColumnProperty.getObject()).equals("")))
        {
          filterable = ((Boolean) filterableProperty.getObject()).booleanValue();
          if (filterable) {
            String column = ((String) bindColumnProperty.getObject())
                .toUpperCase();
            actions = new StringBuffer().append(actions).append(getColumnIndex(field, column, left, top, width, height))
                    .toString();
          }
        }
        Propertiable sortableProperty = field
            .getPropertyByName("Sortable");
        if ((sortableProperty != null) && (bindColumnProperty != null)
            && (!((String) bindColumnProperty.getObject()).equals("")))
        {
          if (((Boolean) sortableProperty.getObject()).booleanValue()) {
            String column = ((String) bindColumnProperty.getObject())
                .toUpperCase();
            actions = new StringBuffer().append(actions).append(getColSpan(field, column, width, height, filterable)).toString();
          }
        }
        writer.print(actions);
      }
      indent(writer, --this.booleanValue);
      writer.print("</div>");
      if (shadow != 0) {
        formatP(field, writer, left, top,
            getBrowserType(field.getWidth()),
            getBrowserType(field.getHeight()));
      }

      getAllAvailableBLColNamesForRsd.setResolution(canGoToDetail);
    } catch (Exception e) {
      throw new JDException(e);
    }
	}

    // maps Java font names to the font names used in the HTML output
    static final Hashtable FONT_FAMILIES;

    static final String[] err = {"col_ascending.gif", "col_descending.gif", "col_original.gif"};
    static final String[] error = {"col_active.gif", "col_inactive.gif"};

    static {
        FONT_FAMILIES = new Hashtable();
        FONT_FAMILIES.put("Default", "Arial");
        FONT_FAMILIES.put("Dialog", "Arial");
        FONT_FAMILIES.put("SansSerif", "Arial");
        FONT_FAMILIES.put("Serif", "'Times New Roman'");
        FONT_FAMILIES.put("Helvetica", "sansserif");
        FONT_FAMILIES.put("TimesRoman", "serif");
        FONT_FAMILIES.put("Courier", "'Courier New'");
        FONT_FAMILIES.put("DialogInput", "'Courier New'");
        FONT_FAMILIES.put("ZapfDingbats", "WingDings");
        FONT_FAMILIES.put("Verdana-Bold", "Verdana");
        FONT_FAMILIES.put("TimesNewRomanPS-BoldMT", "Times New Roman");
        FONT_FAMILIES.put("BookAntiqua-Bold", "BookAntiqua");
        FONT_FAMILIES.put("Garamond-Bold", "Garamond");
        FONT_FAMILIES.put("Arial-BoldMT", "Arial");
        FONT_FAMILIES.put("ArialMT", "Arial");
        FONT_FAMILIES.put("Arial-Black", "Arial Black");
        FONT_FAMILIES.put("Century", "Century");
        gotoEnabled = false;
    }

    void setCommunicator(Communicator communicator) {
        this.getAllAvailableBLColNamesForRsd = communicator;
    }

    private static long lastLogTime = System.currentTimeMillis();

    String buildDynamicSrc(DSField field, int part, int pageNumber) throws JDException {
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        RenderText render = (RenderText) field.getRender();
        boolean isFocus = highlightOn && field == currentTarget;
        boolean isTarget = highlightAll && customTargets.contains(field);

        List vLines = render.getVLines();
        String text = field.getText();
        String title = null;
        Propertiable p = field.getPropertyByName("rTitle");
        if (p != null) {
            title = (String) p.getObject();
        }
        boolean trans = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
        int[][] everyLinePos = render.getEveryLinePos();

        int x = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[0][0]) - elements[1] : 0;
        int y = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[0][1]) - elements[0] : 0;
        int width = getBrowserType(field.getWidth());
        int height = getBrowserType(field.getHeight());

        String style = style(field);

        indent(sb, booleanValue++);

        boolean hasLink = appendFieldOpenTag(sb, field);

        sb.append(formatP("id", instName) + formatP("class", getBottomAttachPosY(field)));
        sb.append(" style=\"overflow:visible; position:absolute;" + (hasLink ? " cursor:pointer;" : "") + formatS(0, 0, width, height) + style);
        sb.append(" ; border-width:0px;");

        String textStyle = "";
        if (isFocus) {
            textStyle = " background-color :Highlight ";
            sb.append(" color :HighlightText ");
        } else if (isTarget) {
            textStyle = " background-color : #" + getBlockedInstName(Color.YELLOW);
            sb.append(" color : #" + getBlockedInstName(Color.BLACK));
        }
        sb.append("\" value=" + "\"" + getCrosstabLogic(text) + "\" ");

        if (title != null && !title.equals(""))
            sb.append(" title=" + "\"" + getCrosstabLogic(title) + "\" ");
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        if (vLines != null && vLines.size() > 0) {
            if (trans) {
                for (int i = 0; i < vLines.size(); i++) {
                    int curx = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[i][0]) - elements[1] : 0;
                    int cury = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[i][1]) - elements[0] : 0;

                    indent(sb, booleanValue++);
                    sb.append("<span" + " style=\"overflow:visible; white-space:nowrap; position:absolute; border-width:0px;" + formatS(curx, cury, -1, -1) + textStyle + "\">");
                    if (isFocus || isTarget) {
                        sb.append("<div" + " style=\"" + textStyle + "\">");
                    }
                    sb.append(escapeHtmlText((String) vLines.get(i)));
                    if (isFocus || isTarget) {
                        sb.append("</div>");
                    }
                    indent(sb, --booleanValue);
                    sb.append("</span>");
                }
            } else {
                indent(sb, booleanValue);
                sb.append(text);
            }
        } else {
            indent(sb, booleanValue++);
            sb.append("<span" + " style=\"overflow:visible; position:absolute; border-width:0px;" + formatS(x, y, -1, -1) + textStyle + "\">");
            indent(sb, --booleanValue);
            sb.append("</span>");
        }
        indent(sb, --booleanValue);
        if (hasLink) {
            if (text == null || text.equals("")) {
                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String buildRank(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as rank: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        RenderRank render = (RenderRank) field.getRender();

        boolean imgExists = false;
        Image img = render.getImage();

        boolean needToScale = false;
        Rectangle rect = null;
        int type = ImageLoader.getImageType(img);
        Dimension di = null;
        if (render != null) {
            rect = render.getBounds();

            imgExists = img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0;
            if (imgExists) {
                boolean scaleByEngine = true;
                if (type == 0) {
                    scaleByEngine = false;
                }
                ImageInfo ii = imageEngine.getImage(scaleByEngine, needToScale, render);
                img = ii.getImage();
                type = ii.getType();
                di = new Dimension(img.getWidth(null), img.getHeight(null));
            } else {
                imgExists = false;
                img = null;
            }
        }

        int _x = imgExists ? rect.x * cellId / 100 - elements[1] : 0;
        int _y = imgExists ? rect.y * cellId / 100 - elements[0] : 0;
        int width = imgExists ? rect.width * cellId / 100 : getBrowserType(field.getWidth());
        int height = imgExists ? rect.height * cellId / 100 : getBrowserType(field.getHeight());

        int scaleWidth = imgExists && !needToScale ? new Double(di.getWidth()).intValue() * cellId / 100 * canConvertToRC / canGoToDetail : width;
        int scaleHeight = imgExists && !needToScale ? new Double(di.getHeight()).intValue() * cellId / 100 * canConvertToRC / canGoToDetail : height;

        String src = imgExists ? buildDynamicSrc(img, type) : "";

        String value = String.valueOf(render.getValue());
        String title = render.getImageRankTitle();
        String alt = render.getAlt();
        indent(sb, booleanValue++);
        boolean hasLink = appendFieldOpenTag(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(_x, _y, width, height) + "\">");

        indent(sb, booleanValue);
        sb.append("<img" + formatP("id", instName) + formatP("objtype", "render_rank") + formatP("title", title == null ? null : getCrosstabLogic(title)));

        sb.append(formatP("src", src) + formatP("style", "position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(0, 0, scaleWidth, scaleHeight)) + formatP("value", getCrosstabLogic(value)));
        if (alt != null && !alt.equals("")) {
            sb.append(formatP("alt", getCrosstabLogic(alt)));
            sb.append(formatP("title", getCrosstabLogic(alt)));
        }
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");
        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String buildTextField(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as text field: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();
        String name = (String) field.getPropertyByName("Name").getObject();
        RenderTextField render = (RenderTextField) field.getRender();

        int x = getBrowserType(render.getX()) - elements[1];
        int y = getBrowserType(render.getY()) - elements[0];
        int width = getBrowserType(render.getWidth()) + elements[1] + elements[3];
        int height = getBrowserType(render.getHeight()) + elements[0] + elements[2];

        boolean isPassword = ((Number) field.getPropertyByName("TextFieldType").getObject()).intValue() == 1;
        boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean ReadOnly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();
        int maxLength = ((Number) field.getPropertyByName("Maxlength").getObject()).intValue();
        int size = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();
        String type = "text";

        String style = style(field);

        indent(sb, booleanValue++);
        boolean hasLink = appendFieldOpenTag(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);

        sb.append("<input" + formatP("id", instName) + formatP("name", (name == null ? "" : name)) + formatP("type", (isPassword ? "password" : type)) + formatP("class", getBottomAttachPosY(field)) + formatP("style", "position:absolute;" + (hasLink ? " cursor:pointer;" : "") + style + formatS(0, 0, width, height)) + formatP("value", getCrosstabLogic(getInputValue(field))));
        sb.append(formatP("maxlength", String.valueOf(maxLength)));
        sb.append(formatP("size", String.valueOf(size)));

        if (!title.equals(""))
            sb.append(formatP("title", getCrosstabLogic(title)));

        if (ReadOnly) {
            sb.append(" readonly=\"true\" ");
        }

        if (disabled) {
            sb.append(" disabled");
        }

        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String buildTextArea(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as text area: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        String name = (String) field.getPropertyByName("Name").getObject();
        RenderTextArea render = (RenderTextArea) field.getRender();
        int x = getBrowserType(render.getX()) - elements[1];
        int y = getBrowserType(render.getY()) - elements[0];
        int width = getBrowserType(render.getWidth()) + elements[3] + elements[1];
        int height = getBrowserType(render.getHeight()) + elements[0] + elements[2];

        int rows = ((Number) field.getPropertyByName("NumberLines").getObject()).intValue();
        int cols = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();

        boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean ReadOnly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();
        ((Boolean) field.getPropertyByName("Autowarp").getObject()).booleanValue();

        String style = style(field);

        indent(sb, booleanValue++);
        boolean hasLink = appendFieldOpenTag(sb, field);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);
        sb.append("<TEXTAREA");

        sb.append(formatP("id", instName));
        sb.append(formatP("name", (name == null ? "" : name)));

        sb.append(formatP("class", getBottomAttachPosY(field)));
        sb.append(formatP("style", "position:absolute; overflow:auto;" + (hasLink ? " cursor:pointer;" : "") + style + formatS(0, 0, width, height)));
        sb.append(formatP("rows", String.valueOf(rows)));
        sb.append(formatP("cols", String.valueOf(cols)));

        if (!title.equals(""))
            sb.append(formatP("title", getCrosstabLogic(title)));

        if (ReadOnly) {
            sb.append(" readonly=\"true\" ");
        }

        if (disabled) {
            sb.append(" disabled");
        }
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        sb.append(getCrosstabLogic(getInputValue(field)));
        sb.append("</TEXTAREA>");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String buildCheckBox(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as checkbox: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();
        String name = (String) field.getPropertyByName("Name").getObject();
        RenderCheckBox render = (RenderCheckBox) field.getRender();
        String value = getInputValue(field);
        boolean Check_Condition = ((Boolean) field.getPropertyByName("Check_Condition").getObject()).booleanValue();
        boolean Disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

        int x = getBrowserType(render.getIconX());
        int y = getBrowserType(render.getIconY());

        // shift the checkbox so its icon lines up with the rendered icon position
        if (browserType == 0) {
            x -= (4 * cellId / 100);
            y -= (4 * cellId / 100);
        } else if (browserType == 4) {
            x -= (3 * cellId / 100);
            y -= (3 * cellId / 100);
        } else {
            x -= (0 * cellId / 100);
            y -= (0 * cellId / 100);
        }
        x -= elements[1];
        y -= elements[0];

        int width = browserType == 0 ? 20 * cellId / 100 :
                     (browserType == 4 ? 18 * cellId / 100 : 13 * cellId / 100);
        int height = browserType == 0 ? 20 * cellId / 100 :
                      (browserType == 4 ? 18 * cellId / 100 : 13 * cellId / 100);

        indent(sb, booleanValue++);
        boolean hasLink = appendFieldOpenTag(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);

        sb.append("<input" + formatP("id", instName) + formatP("name", (name == null ? "" : name)) + formatP("type", "checkbox") + formatP("value", getCrosstabLogic(value)) + formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, width, height) + (hasLink ? " cursor:pointer;" : "")));

        if (!title.equals("")) sb.append(formatP("title", getCrosstabLogic(title)));
        if (readonly) {
            sb.append(" readonly=\"true\" ");
        }

        if (Disabled) {
            sb.append(" disabled");
        }
        if (Check_Condition) {
            sb.append(" checked");
        }

        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

	/**
	 * Writes a radio input inside a positioned wrapper that is either an <a> or a <div>, as
	 * appendFieldOpenTag decides.
	 */
	String buildRadioInput(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as radio: " + field);
		StringBuffer buf = new StringBuffer(256);
		//Some preparition
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderRadioButton radio = (RenderRadioButton) field
				.getRender();
		String value = getInputValue(field);
		// Check_Condition, Disabled and ReadOnly are unboxed directly, so each property must hold
		// a non-null Boolean.
		boolean b1 = ((Boolean) field.getPropertyByName("Check_Condition")
				.getObject()).booleanValue();
		boolean b2 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String alt = (String) field.getPropertyByName("rTitle").getObject();
		boolean b3 = ((Boolean) field.getPropertyByName("ReadOnly")
				.getObject()).booleanValue();
		// padding around the radio icon, by unit mode
		int _padding = 0;
		// Integer math truncates: at cellId 150, unit mode 4 gives 3 * 150 / 100 = 4, not 4.5.
		if (browserType == 0)
			_padding = 4 * cellId / 100;
		else if (browserType == 4)
			_padding = 3 * cellId / 100;
		else
			_padding = 0 * cellId / 100;
		// elements[1] pairs with x and elements[0] with y, so the icon box shifts left and up by
		// those offsets and by the padding.
		int iconX = getBrowserType(radio.getIconX()) - elements[1]
				- _padding;
		int iconY = getBrowserType(radio.getIconY()) - elements[0]
				- _padding;
		int iconWidth = browserType == 0 ? 20 * cellId / 100
				: browserType == 4 ? 18 * cellId / 100
						: 13 * cellId / 100;
		int iconHeight = browserType == 0 ? 20 * cellId / 100
				: browserType == 4 ? 18 * cellId / 100
						: 13 * cellId / 100;
		//Building contain
		//true when an enclosing <a> was opened instead of a <div>
		indent(buf, booleanValue++);
		// appendFieldOpenTag writes the opening tag without closing it, so the style attribute is appended
		// right after it.
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(iconX, iconY, iconWidth, iconHeight) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "radio")
				+ formatP("value", getCrosstabLogic(value))
				+ formatP("style", "position:absolute;margin:0px;"
						+ formatS(0, 0, iconWidth, iconHeight)
						+ (hasA ? " cursor:pointer;" : ""))
				+ (alt.equals("") ? "" : formatP("title", alt)));
		// rTitle must be non-null, since equals is called on it in the attribute chain above.
		if (b3)
			buf.append(" readonly=\"true\" ");
		if (b2)//disabled
			buf.append(" disabled");
		if (b1)//checked
			buf.append(" checked");
		JetRptMode mode = null;
		// When createChildren is set, the mode is never read and no extra attributes are added.
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			// These name and value pairs land inside the input tag, so they must be appended
			// before the closing ">".
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Writes an image input. Without a usable image it falls back to the field size and an empty
	 * src.
	 */
	String buildImageInput(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as image button: " + field);
		RenderImageButton button = (RenderImageButton) field
				.getRender();
		boolean hasImage = false;
		
		
		
		int type;
		boolean fitImage = false;
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		String alt = (String) field.getPropertyByName("Alt").getObject();
		String alt2 = (String) field.getPropertyByName("rTitle").getObject();
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		Image img = button.getImage();
		
		Rectangle bd = null;
		type = ImageLoader.getImageType(img);
		Dimension d = null;
		if (button != null) {
			bd = button.getBounds();
			// An image counts only when both its dimensions are positive; otherwise img is cleared
			// so later code sees no image.
			if (img != null && img.getWidth(null) > 0
					&& img.getHeight(null) > 0)
				hasImage = true;
			else {
				hasImage = false;
				img = null;
			}
			boolean isSourceReq = true;
			if (hasImage) {
				// isSourceReq is false only for image type 0.
				if (type == 0)
					isSourceReq = false;
				ImageInfo im = imageEngine.getImage(isSourceReq,
						fitImage, button);
				img = im.getImage();
				type = im.getType();
				d = new Dimension(img.getWidth(null), img.getHeight(null));
			}
		}
		// With an image, the box comes from the render bounds scaled by cellId minus the border
		// offsets; without one it sits at 0,0.
		int x = hasImage ? bd.x * cellId / 100 - elements[1] : 0;
		int y = hasImage ? bd.y * cellId / 100 - elements[0] : 0;
		int width = hasImage ? bd.width * cellId / 100 : getBrowserType(field
				.getWidth());
		int height = hasImage ? bd.height * cellId / 100 : getBrowserType(field
				.getHeight());
		
		// fitImage is never set true here, so with an image the source size always follows the
		// image the engine returned. For example, 200 px at cellId 150 gives 200*150/100*96/96 =
		// 300.
		int src_width = hasImage && !fitImage ? new Double(d.getWidth())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getWidth());
		int src_height = hasImage && !fitImage ? new Double(d.getHeight())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getHeight());
		
		// The same string fills both src and value, so both stay empty when there is no image.
		String isrc = hasImage ? buildDynamicSrc(img, type) : "";

		String sp = isrc;

		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\"overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf
				.append("<input"
						+ formatP("id", cid)
						+ formatP("name", name == null ? "" : name)
						+ formatP("type", "image")
						+ formatP("value", getCrosstabLogic(sp))
						+ formatP(
								"style",
								"position:absolute; cursor:pointer;"
										+ formatS(0, 0, src_width, src_height))
						+ (alt2.equals("") ? "" : formatP("title", alt2))
						+ (alt.equals("") ? "" : formatP("alt", alt))
						+ (b1 ? " disabled" : ""));
		buf.append(formatP("src", isrc));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();
	}

	/**
	 * Writes an <img> for an image field, sizing it the same way as the image input.
	 */
	String buildImage(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as image: " + field);
		RenderImage button = (RenderImage) field.getRender();
		boolean hasImage = false;
		
		
		
		int type;
		boolean fitImage = false;
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		String alt = (String) field.getPropertyByName("Alt").getObject();
		String alt2 = (String) field.getPropertyByName("rTitle").getObject();
		Image img = button.getImage();
		
		Rectangle bd = null;
		type = ImageLoader.getImageType(img);
		Dimension d = null;
		if (button != null) {
			bd = button.getBounds();
			if (img != null && img.getWidth(null) > 0
					&& img.getHeight(null) > 0)
				hasImage = true;
			else {
				hasImage = false;
				img = null;
			}
			boolean isSourceReq = true;
			if (hasImage) {
				if (type == 0)
					isSourceReq = false;
				ImageInfo im = imageEngine.getImage(isSourceReq,
						fitImage, button);
				img = im.getImage();
				type = im.getType();
				d = new Dimension(img.getWidth(null), img.getHeight(null));
			}
		}

		// Any path that leaves img null is treated as having no image, which keeps d from being
		// read.
		if (img == null)
			hasImage = false;

		int x = hasImage ? bd.x * cellId / 100 - elements[1] : 0;
		int y = hasImage ? bd.y * cellId / 100 - elements[0] : 0;

		int width = hasImage ? bd.width * cellId / 100 : getBrowserType(field
				.getWidth());
		int height = hasImage ? bd.height * cellId / 100 : getBrowserType(field
				.getHeight());
		
		int src_width = hasImage && !fitImage ? new Double(d.getWidth())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getWidth());
		int src_height = hasImage && !fitImage ? new Double(d.getHeight())
				.intValue()
				* cellId / 100 * canConvertToRC / canGoToDetail : getBrowserType(field
				.getHeight());
		
		
		String isrc = hasImage ? buildDynamicSrc(img, type) : "";

		String sp = isrc;

		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\"overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf
				.append("<img"
						+ formatP("id", cid)
						+ formatP("name", name == null ? "" : name)
						+ formatP("src", isrc)
						+ formatP("value", getCrosstabLogic(sp))
						+ formatP("title", alt2)
						+ formatP(
								"style",
								"position:absolute; border-width:0px;"
										+ formatS(0, 0, src_width, src_height)
										+ (hasA ? " cursor:pointer;" : "")));
		
		// alt goes after the style attribute and only when it is non-empty.
		buf.append(alt.equals("") ? "" : formatP("alt", alt));

		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");

		return buf.toString();

	}

	/**
	 * Writes a barcode image. It returns an empty string when the render has no image; nothing is
	 * written and the indent level is untouched.
	 */
	String clear(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as barcode: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		RenderBarCode barcode = (RenderBarCode) field.getRender();
		Image bi = barcode.getImage();
		if (bi == null)
			return "";
		String value = (String) field.getPropertyByName("Message").getObject();
		String alt = (String) field.getPropertyByName("rTitle").getObject();
		String sp = buildDynamicSrc(bi);
		// Barcode bounds go through getBrowserType instead of the cellId scaling used for images.
		int x = getBrowserType(barcode.getX()) - elements[1];
		int y = getBrowserType(barcode.getY()) - elements[0];
		int width = getBrowserType(barcode.getWidth());
		int height = getBrowserType(barcode.getHeight());
		//Do a new area
		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		//Begin barcode

		indent(buf, booleanValue);
		buf.append("<img" + formatP("id", cid) + formatP("src", sp)
				+ formatP("title", alt) + formatP("value", getCrosstabLogic(value))
				+ formatP(
						"style",
						"position:absolute; border-width:0px;"
								+ formatS(0, 0, width, height)
								+ (hasA ? " cursor:pointer;" : "")));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Writes a plain button. Its wrapper grows by both border offsets on each axis, while x and y
	 * shift back by the leading ones.
	 */
	String buildButton(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as button: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		// Example: width 100 with elements[1] 2 and elements[3] 2 gives 104, so the border lies
		// outside the original bounds.
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getInputValue(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		// The field's css is placed before the size, so the position and size from formatS come
		// last in the style.
		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "button")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? "disabled" : ""));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");

		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Same layout as the plain button, with type submit.
	 */
	String buildSubmitButton(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as submit: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getInputValue(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "submit")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? " disabled" : ""));
		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

	/**
	 * Same layout as the plain button, with type reset.
	 */
	String buildResetButton(DSField field) throws JDException {
		if (JDLog.isAd())
			JDLog.print("export field as reset: " + field);
		StringBuffer buf = new StringBuffer(256);
		String cid = field.getTemplate().getInstName();
		String name = (String) field.getPropertyByName("Name").getObject();
		RenderButton button = (RenderButton) field.getRender();
		int x = getBrowserType(button.getX()) - elements[1];
		int y = getBrowserType(button.getY()) - elements[0];
		int width = getBrowserType(button.getWidth()) + elements[1]
				+ elements[3];
		int height = getBrowserType(button.getHeight()) + elements[0]
				+ elements[2];

		String value = getInputValue(field);
		boolean b1 = ((Boolean) field.getPropertyByName("Disabled")
				.getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();

		String css = style(field);
		indent(buf, booleanValue++);
		boolean hasA = appendFieldOpenTag(buf, field);
		buf.append(" style=\""
				+ "overflow:visible; "
				+ "position:absolute; border-width:0px;"
				+ (hasA ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\">");
		indent(buf, booleanValue);
		buf.append("<input"
				+ formatP("type", "reset")
				+ formatP("id", cid)
				+ formatP("name", name == null ? "" : name)
				+ formatP(
						"style",
						"position:absolute;" + (hasA ? " cursor:pointer;" : "")
								+ css + formatS(0, 0, width, height))
				+ formatP("class", getBottomAttachPosY(field))
				+ formatP("value", getCrosstabLogic(value))
				+ (title.equals("") ? "" : formatP("title", title))
				+ (b1 ? " disabled" : ""));

		JetRptMode mode = null;
		if (!createChildren) {
			mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (mode != null) {
			String curBounds = getRecordedDsid(field);
			String[][] pxs = getWebActions(mode.getCurrentRender(),
					curBounds);
			for (int i = 0; i < pxs.length; i++) {
				buf.append(formatP(pxs[i][0], pxs[i][1]));
			}
		}
		buf.append(">");
		//Preparing next round, togther with ending a href
		indent(buf, --booleanValue);
		if (hasA)
			buf.append("</a>");
		else
			buf.append("</div>");
		return buf.toString();

	}

    /**
     * create a hidden field
     */
    String buildHiddenField(DSField dsField) throws JDException{
        // Logging is guarded so the message string is built only when the log is active.
        if (JDLog.isAd()){
            JDLog.print("export field as hidden field: " + dsField);
        }

        StringBuffer sb = new StringBuffer(256);

        // get the attributes of this object
        JRObjectResult jrObj = dsField;
        String instName = jrObj.getTemplate().getInstName();

        Propertiable nameProperty = jrObj.getPropertyByName("Name");
        String objname = (String)nameProperty.getObject();

        // write the input tag
        indent(sb, booleanValue);
        sb.append("<input")
        .append(formatP("id", instName))
        .append(formatP("name", objname == null ? "" : objname))
        .append(formatP("type", "hidden"))
        .append(formatP("value", getCrosstabLogic(getInputValue(dsField))));

        // retrieve the jetRptMode object
        JetRptMode jetRptMode = null;
        // Render actions are added only when createChildren is false and the template carries a
        // JetRptMode.
        if (!createChildren)
            jetRptMode = ((JRObjectTemplate)dsField.getTemplate()).getJetRptMode();

        if (jetRptMode != null){
            String[][] actions =  getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(dsField));
            for (int i=0; i<actions.length; i++){
                sb.append(formatP(actions[i][0],actions[i][1]));
            }
        }
        sb.append(">");
        return sb.toString();
    }

    void writeMultiValueContainer(DSMultiValueContainer dsField, PrintWriter writer, int pageIndex) throws JDException{
        if (JDLog.isAd()){
            JDLog.print("write MV Container: " + dsField);
        }

        // Only logs, then delegates.
        writeMultiValueList(dsField, writer, pageIndex);
    }

    void writeMultiValueList(DSMultiValueContainer dsField, PrintWriter writer, int pageIndex) throws JDException{
        // Converts the field's page position and hands off to the list export.
        writeMultiValueListAt(dsField, writer, getBrowserType(getX(dsField, pageIndex)),
            getBrowserType(getY(dsField, pageIndex)));
    }

    void writeMultiValueListAt(DSMultiValueContainer dsField, PrintWriter writer, int curX, int curY) throws JDException{
        if (JDLog.isAd()){
            JDLog.print("export mv as list: " + dsField);
        }

        // Writes nothing unless createChildren is set, the field has no form index (-1), or
        // useSectionInfo is set; otherwise the call returns with the writer untouched.
        if (createChildren || dsField.getFormIndex()==-1 || useSectionInfo){
            StringBuffer sb = new StringBuffer(256);

            // get the attributes of this object
            JRObjectResult jrObj = dsField;

            // get attributes of multivalue fields
            Propertiable idProperty = (Propertiable)dsField.getPropertyByName("id");
            // A missing id property gives an empty id attribute.
            String objID = idProperty == null ? "" : (String)idProperty.getObject();

            String instName = jrObj.getTemplate().getInstName();

            Propertiable nameProperty = (Propertiable)dsField.getPropertyByName("Name");
            String objName = (String)nameProperty.getObject();

            String objClass = getBottomAttachPosY(dsField);

            int objWidth = 0;
            int objHeight = 0;

            // Shadow must hold a non-null Boolean; its value decides both the size reduction and
            // the shadow drawn at the end.
            boolean hasShadow = ((Boolean)dsField.getPropertyByName("Shadow").getObject()).booleanValue();

            // With a shadow, both width and height lose DEFAULT_SHADOW_WIDTH before conversion so
            // that the shadow fits inside the field bounds.
            objWidth = getBrowserType(dsField.getWidth() - (hasShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
            objHeight = getBrowserType(dsField.getHeight() - (hasShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));

            String value = null;
            String[] selectedValue = null;
            Propertiable selvlsProp;

            Render render = dsField.getRender();
            int objSize = 1;
            String objType = "";

            // Only lists read the Size property; drop-downs keep size 1.
            if (render instanceof RenderList) objSize = ((Number)dsField.getPropertyByName("Size" ).getObject()).intValue();

            Propertiable lockProperty = (Propertiable)dsField.getPropertyByName("Disabled");
            // Disabled must hold a non-null Boolean; true adds the disabled attribute to the
            // select.
            boolean bLock = ( (Boolean)lockProperty.getObject() ).booleanValue();

            Propertiable titleProperty = (Propertiable)dsField.getPropertyByName("rTitle");
            String title = (String)titleProperty.getObject();

            Propertiable multipleProperty = null;
            boolean multiple = false;
            String curStyle = style(dsField);
            List lstTexts = null;
            List lstValues = null;

            // take different actions on different types of render
            if (render instanceof RenderList){
                objType = "render_list";
                selvlsProp = (Propertiable)dsField.getPropertyByName("SelectedValues" );
                multipleProperty = (Propertiable)dsField.getPropertyByName("Multiple");
                multiple = ( (Boolean)multipleProperty.getObject() ).booleanValue();
                lstTexts = ( (RenderList)render).getTexts();
                lstValues = ( (RenderList)render).getValues();
                if (selvlsProp != null){
                    List selvlsObj = (List)selvlsProp.getObject();
                    // An empty SelectedValues list leaves selectedValue null, so no option is
                    // selected.
                    if (selvlsObj.size() > 0) selectedValue = (String[])selvlsObj.toArray(new String[selvlsObj.size()]);
                }
            }else if (render instanceof RenderDropDownList){
                objType = "render_dropdownlist";
                selvlsProp = (Propertiable)dsField.getPropertyByName("SelectedValue");
                lstTexts = ( (RenderDropDownList)render).getTexts();
                lstValues = ( (RenderDropDownList)render).getValues();
                if (selvlsProp != null){
                    value = (String)selvlsProp.getObject();
                    // A drop-down has a single selected value, wrapped in a one-element array so
                    // it can use the same lookup as lists.
                    selectedValue = new String[]{value};
                }
            }else return;

            // Renders other than RenderList and RenderDropDownList have already returned above, so
            // lstValues and lstTexts are set from here on.
            int _x = 0,

            _y = 0;
            DSTemplatible template = dsField.getTemplate();
            Hashtable multiValueProperties = template.getProperties();

            int borderWidth = 0;
            resetBorderInsets();
            // BorderWidth is read only when the template's own properties table holds it;
            // otherwise the border stays 0.
            if (multiValueProperties.get("BorderWidth") != null){
                borderWidth = getBrowserType(((Number)template.getPropertyByName("BorderWidth").getObject()).intValue());
            }

            // border width indexes: 0 top, 1 left, 2 bottom, 3 right
            if (borderWidth > 0){
                // Border sides are handled in one of two ways. When formatP is false, each drawn
                // side shrinks the outer size and its elements entry is 0. Otherwise the outer
                // size is kept and the width goes into elements, so the inner select is shrunk
                // instead. For example, borderWidth 2 with all four lines set and formatP true
                // gives elements {2,2,2,2} and a select 4 narrower and 4 shorter than the div.
                Number tmpUnderline = (Number)template.getPropertyByName("TopLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objHeight -= borderWidth;
                        elements[0] = 0;
                    }
                    else elements[0] = borderWidth;
                }else elements[0] = 0;

                tmpUnderline = (Number)template.getPropertyByName("LeftLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objWidth -= borderWidth;
                        elements[1] = 0;
                    }
                    else elements[1] = borderWidth;
                }else elements[1] = 0;

                tmpUnderline = (Number)template.getPropertyByName("BottomLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objHeight -= borderWidth;
                        elements[2] = 0;
                    }
                    else elements[2] = borderWidth;
                }else elements[2] = 0;

                tmpUnderline = (Number)template.getPropertyByName("RightLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objWidth -= borderWidth;
                        elements[3] = 0;
                    }
                    else elements[3] = borderWidth;
                }else elements[3] = 0;
            }

            // write the outer div
            indent(sb, booleanValue++);
            // Every booleanValue++ here must be matched by a --booleanValue when the tag closes,
            // or the indentation of all later output drifts.
            sb.append("<div")
                .append(formatP("id", objID))
                .append(formatP("inst_name", instName))
                .append(formatP("class", objClass))
                .append(getBytes((JRObjectResult)dsField))
                .append(formatP("objtype", objType))
                .append(formatP("componentType", String.valueOf(dsField.getObjectType())));

            // get the section style if we are in section
            String sectionStyle = "";
            if (useSectionInfo){
                    Enumeration enu = sectionGroups.keys();
                    // Walk up the parents to the nearest DSSection or DSBody; its bounds string is
                    // the key into each section info table.
                    JRObjectResult sectionObj = (JRObjectResult)dsField.getParent();
                    while (!( (sectionObj instanceof DSSection) || (sectionObj instanceof DSBody))){
                        sectionObj = (JRObjectResult)sectionObj.getParent();
                    }
                    while (enu.hasMoreElements()){
                        // Each value in sectionGroups is an Object[] whose element 1 is a Hashtable
                        // of SectionInfo keyed by section bounds. Only the first table that holds
                        // this section is used, because of the break below.
                        Hashtable sectionInfoTable = (Hashtable)((Object[])sectionGroups.get(enu.nextElement()))[1];
                        if (sectionInfoTable.get(getRecordedDsid(sectionObj))!=null) {
	                        SectionInfo sectionInfo = (SectionInfo)sectionInfoTable.get(getRecordedDsid(sectionObj));
	                        if (sectionInfo != null){
	                            boolean visibility = true;
	                            if (sectionInfo.getType() == 515){
	                                visibility = sectionInfo.isShowParent();
	                            }
	
	                            // the style is determined by the type of the section
	                            if (sectionInfo.getType() == 519
	                                        || sectionInfo.getType() == 518){
	                                // Types 519 and 518 need both the section and its parent
	                                // shown, while type 515 needs only the parent shown; any other
	                                // type stays visible.
	                                visibility = sectionInfo.isShow()&&sectionInfo.isShowParent();
	                            }
	
	                            // build section style string
	                            curX += getBrowserType(sectionInfo.getCurX() - sectionInfo.getX());
	                            curY += getBrowserType(sectionInfo.getCurY() - sectionInfo.getY());
	                            String pageSectionID = sectionInfo.getDsid();
	                            sb.append(" pid=\"").append(pageSectionID).append("\" ");
	                            sectionStyle = " visibility:" + (visibility ? "visible" : "hidden") + "; ";
	                            sectionObj = null;
	                            break;
	                        }
                        }
                    }

                    // append the style granted by section
                    curStyle += sectionStyle;
                }

            // The div and the select share the same z-index and the same style, including any
            // section visibility.
            String newStyle = curStyle + " z-index:" + zIndex + "; ";
            sb.append(formatP("style", "position:absolute; overflow:hidden;" + newStyle + formatS(curX, curY,
                objWidth, objHeight)))
                .append(">");

            // write the DHTML tag;
            indent(sb, booleanValue++);
            // The select sits at 0,0 inside the div, and its size excludes the border widths
            // stored in elements.
            sb.append("<select")
                .append(formatP("id", instName))
                .append(formatP("class", objClass))
                .append(formatP("size", String.valueOf(objSize)))
                .append(formatP("name", objName == null ? "" : objName))
                .append(formatP("style", "position:absolute;" + newStyle + formatS(_x, _y,
                    objWidth - elements[1] - elements[3],
                    objHeight - elements[0] - elements[2])))
                .append(multiple ? "MULTIPLE" : "")
                .append(title.equals("") ? "" : formatP("title", title))
                .append(bLock ? " disabled" : "");

            // add global render actions
            JetRptMode jetRptMode = null;
            if (!createChildren)
                jetRptMode = ((JRObjectTemplate)dsField.getTemplate()).getJetRptMode();

            if (jetRptMode != null){
                String[][] actions =  getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(dsField));
                for (int i=0; i<actions.length; i++){
                    sb.append(formatP(actions[i][0],actions[i][1]));
                }
            }

            // add close angle brace
            sb.append(">");

            // selectedIndex is recomputed only when selected values exist; with none, it stays -1
            // and no option is marked selected.
            int selectedIndex = -1;
            // add all the values and texts of the list
            for (int i = 0; i < lstValues.size(); i++){
                indent(sb, booleanValue);
                // An option is selected when its value is found among the selected values.
                if (selectedValue != null) selectedIndex = DHTMLUtil.indexOf(selectedValue, (String)lstValues.get(i));

                // Values go through getCrosstabLogic and texts through
                // getCrosstabLevelComponentBySubObject before being written.
                sb.append("<option")
                    .append(" value=\"").append(getCrosstabLogic((String)lstValues.get(i))).append("\" ")
                    .append(selectedIndex != -1 ? "selected" : "")
                    .append(">").append(escapeHtmlText((String)lstTexts.get(i))).append("</option>");
            }
            // close the list
            indent(sb, --booleanValue);
            sb.append("</select>");

            // close the wrapper
            indent(sb, --booleanValue);
            sb.append("</div>");

            // write out to the response;
            writer.print(sb.toString());
            // The shadow is drawn after the list at the full field size. The list itself was
            // shrunk by DEFAULT_SHADOW_WIDTH above.
            if (hasShadow) formatP(dsField, writer, curX, curY, getBrowserType(dsField.getWidth()),
                getBrowserType(dsField.getHeight()));
        }
    }


    /**
     * export parameter field as DHTML components
     */
    String buildParameterField(DSParameterField dsPField, int pageIndex) throws JDException{
        StringBuffer sb = new StringBuffer();
        // get the object's basic attributes
        JRObjectResult jrObj = dsPField;
        String instName = jrObj.getTemplate().getInstName();

        // get its RENDER property to determine its type
        Render render = dsPField.getRender();
        Propertiable nameProperty = (Propertiable)dsPField.getPropertyByName("Name");
        String objname = (String)nameProperty.getObject();

        List lstTexts = null;
        List lstValues = null;
        boolean bLock = false;
        Propertiable lockProperty = (Propertiable)dsPField.getPropertyByName("Disabled");
        bLock = ( (Boolean)lockProperty.getObject() ).booleanValue();

        Propertiable titleProperty = (Propertiable)dsPField.getPropertyByName("rTitle");
        String title = (String)titleProperty.getObject();

        Propertiable multipleProperty = null;
        boolean multiple = false;
        String curStyle = style(dsPField);

        if (render instanceof RenderList){
            multipleProperty = (Propertiable)dsPField.getPropertyByName("Multiple");
            multiple = ( (Boolean)multipleProperty.getObject() ).booleanValue();
            lstTexts = ( (RenderList)render).getTexts();
            lstValues = ( (RenderList)render).getValues();
        }else if (render instanceof RenderDropDownList){
            lstTexts = ( (RenderDropDownList)render).getTexts();
            lstValues = ( (RenderDropDownList)render).getValues();
        }

        String[] selectedValue = null;
        if (dsPField.getSelectedValues() != null){
            selectedValue = (String[])dsPField.getSelectedValues().toArray(new String[dsPField.getSelectedValues().size()]);
        }

        // size
        int objSize = 1;
        if (render instanceof RenderList) objSize = ((Number)dsPField.getPropertyByName("Size" ).getObject()).intValue();

        // The position is moved up and left by the top and left widths held in elements, which are
        // the values stored by the last border computation.
        int curX = getBrowserType(render.getX()) - elements[1];
        int curY = getBrowserType(render.getY()) - elements[0];

        int objWidth = getBrowserType(render.getWidth());
        int objHeight = getBrowserType(render.getHeight());
        // A multi-row list whose height is at most its converted font size plus 8 is raised to
        // font size plus 9. For example, a font converting to 12 with a height of 18 becomes 21.
        if (browserType == 0 && objSize > 1){
            // expand the height so that the list fits its font
            Propertiable objFS = dsPField.getPropertyByName("FontSize");
            if (objFS != null){
                int orgObjHeight = getBrowserType(((Number)objFS.getObject()).intValue());
                if (objHeight <= orgObjHeight + 8) objHeight = orgObjHeight + 9;
            }
        }

        indent(sb, booleanValue++);

        // open the wrapper, an anchor when the field has a link
        boolean bHref = appendFieldOpenTag(sb, dsPField);
        // The wrapper's overflow stays visible so that the absolutely placed select is not
        // clipped.
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;")
        .append(bHref ? " cursor:pointer;" : "")
        .append(formatS(curX, curY, objWidth, objHeight))
        .append("\"")
        .append(title.equals("") ? "" : formatP("title", title))
        .append(">");

        indent(sb, booleanValue++);
        sb.append("<select")
        .append(formatP("id", instName))
        .append(formatP("name", objname == null ? "" : objname))
        .append(formatP("size", String.valueOf(objSize)))
        .append(formatP("class", getBottomAttachPosY(dsPField)))
        .append(formatP("style",
            "position:absolute;" + curStyle + formatS(0, 0, objWidth, objHeight) + (bHref ? " cursor:pointer;" : "")))
        .append(multiple ? "MULTIPLE" : "")
        .append(title.equals("") ? "" : formatP("title", title))
        .append(bLock ? " disabled" : "");

        JetRptMode jetRptMode = null;
        if (!createChildren)
            jetRptMode = ((JRObjectTemplate)dsPField.getTemplate()).getJetRptMode();

        if (jetRptMode != null){
            String[][] actions =  getWebActions(jetRptMode.getCurrentRender(), getRecordedDsid(dsPField));
            for (int i=0; i<actions.length; i++){
                sb.append(formatP(actions[i][0],actions[i][1]));
            }
        }

        sb.append(">");

        int selectedIndex = -1;
        // add all the values and texts of the list
        for (int i = 0; i < lstValues.size(); i++){
            indent(sb, booleanValue);
            if (selectedValue != null) selectedIndex = DHTMLUtil.indexOf(selectedValue, (String)lstValues.get(i));

            sb.append("<option")
            .append(" value=\"").append(getCrosstabLogic((String)lstValues.get(i))).append("\" ")
            .append(selectedIndex != -1 ? "selected" : "")
            .append(">").append(escapeHtmlText((String)lstTexts.get(i))).append("</option>");
        }
        // close the list
        indent(sb, --booleanValue);
        sb.append("</select>");

        indent(sb, --booleanValue);
        // The closing tag must match the wrapper opened above: an anchor when the field has a
        // link, otherwise a div.
        if (bHref) sb.append("</a>");
        else sb.append("</div>");
        return sb.toString();
    }

    String[][] getWebActions(RptRenderer renderer, String objName) throws JDException{
        // One DHTMLWebAction is created on first use and reused for every later call on this
        // exporter.
        if (webAction == null)  webAction = new DHTMLWebAction();

        // Returns name/value pairs; each pair is appended as an attribute of the tag being built.
        return webAction.buildActionList(renderer, objName);
    }

    private boolean getExpandState(String barCodeName, boolean defValue){boolean canDraw = defValue;
        // A missing key gives defValue; otherwise the stored Boolean decides.
        Object value = expandCrosstabState.get(barCodeName.intern());
        if (value == null) canDraw = defValue;
        else canDraw = ( (Boolean)value).booleanValue();
        return canDraw;
    }

	/**
	 * Writes the DHTML for a cross-tab.
	 * 
	 * @param ds
	 *            DSCrossTab
	 * @param writer
	 *            PrintWriter
	 * @param level
	 *            int
	 */
	void writeCrossTab(DSCrossTab ds, PrintWriter writer, int level) throws JDException {

		// A null crosstab or writer is logged only when error logging is enabled for that level,
		// and it always throws before any output is written.
		if (ds == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}
		if (writer == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		// define the position of the table
		int left = getBrowserType(getX(ds, level));
		int top = getBrowserType(getY(ds, level));
		int tableWidth = getBrowserType(ds.getWidth());
		int tableHeight = getBrowserType(ds.getHeight());

		DSTemplatible template = ds.getTemplate();
		String instName = template.getInstName();
		String className = "";
		boolean canExpand = (ds.getPropertyByName("canExpandData") == null) ? false
				: ((Boolean) (ds.getPropertyByName("canExpandData").getObject())).booleanValue();
		boolean columnTotalOnLeft = true;
		boolean rowTotalOnTop = true;
		int grandTotalSuppressed = 1;
		boolean tableStyle = true;
		boolean colSubTotalsSuppressed = true;
		boolean rowSubTotalsSuppressed = true;

		// When createChildren is set, the template is not read and the defaults stay in place:
		// totals on left and top, grand total suppressed, table style. The checks below then
		// always turn canExpand off.
		if (!createChildren) {
			columnTotalOnLeft = ((JetRptCTCrossTab) template).getColumnTotalOnLeft(null);
			rowTotalOnTop = ((JetRptCTCrossTab) template).getRowTotalOnTop(null);
			CrosstabLogic logic = ObjectLogicFactory.getCrosstabLogic();
			colSubTotalsSuppressed = logic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) template, false);
			rowSubTotalsSuppressed = logic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) template, true);
			grandTotalSuppressed = (!logic.isSuppressGroundTotal((JetRptCTCrossTab) template, true) && !logic
					.isSuppressGroundTotal((JetRptCTCrossTab) template, false)) ? 0 : 1;
			tableStyle = ((JetRptCTCrossTab) template).isTableStyle.get();
		}
		int colDimension = (ds.getColHeaderVector() == null) ? 0 : ds.getColHeaderVector().size();
		int rowDepth = ds.getRowDepth();
		// Expansion survives only if all of these hold: totals are on the right and bottom, both
		// grand totals are shown, the table is not table-style, at least one subtotal direction is
		// shown, and logicPage is on.
		if (columnTotalOnLeft || rowTotalOnTop || grandTotalSuppressed != 0 || tableStyle)
			canExpand = false;

		if (colSubTotalsSuppressed && rowSubTotalsSuppressed)
			canExpand = false;

		if (!logicPage)
			canExpand = false;

		if (!notEmpty(className))
			className = getBottomAttachPosY(ds);

		// create the start tag of the div holding the crosstab
		StringBuffer sbStartTagBuffer = new StringBuffer(512);
		String fontSpec = style(ds);
		boolean hasBorder = ((Boolean) (ds.getPropertyByName("Hasborder").getObject()))
				.booleanValue();
		int borderWidth = 0;
		if (hasBorder) {
			// The border thickness is stored in hundredths and is cut down to whole pixels with a
			// floor of 1. For example, 250 gives 2 px, while 100 and 50 both give 1 px.
			borderWidth = cellId / 100 == 0 ? 1 : cellId / 100;
		}
		Color borderColor = (Color) ds.getPropertyByName("BorderColor").getObject();
		// The indent level goes up by one for each opening tag and down by one for each closing
		// tag. The div, the optional table, each tr, each td and each inner div must stay
		// balanced.
		indent(sbStartTagBuffer, booleanValue++);

		String divStyle = fontSpec + " z-index:" + this.zIndex + "; ";
		sbStartTagBuffer.append("<div name=\"jro_crosstabObject\" id=\"jro_crosstabObject\" ").append("inst_name").append(
				" = \"").append(instName).append("\"");
		if (canExpand)
			sbStartTagBuffer.append(formatP("comtype", "crosstab"));
		sbStartTagBuffer.append(formatP("class", className)).append(
				formatP("objtype", "crosstab")).append(
				formatP("componentType", String.valueOf(ds.getObjectType())))
				.append(getBytes(ds)).append("style=\"overflow:visible; left:").append(left)
				.append("px; top:").append(top).append("px;");
		sbStartTagBuffer.append(divStyle);
		sbStartTagBuffer.append("\"");
		if (adhoc && !createChildren) {
			sbStartTagBuffer
					.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"")
					.append(formatP("level", fid("componentDiv")));
			if (((JRObjectTemplate) ds.getTemplate()).position.intValue() == 2)
				sbStartTagBuffer.append(" CANMOVE=\"TRUE\"");
			sbStartTagBuffer.append(getDHTMLConfig(ds, ds.getTemplate().getInstName()));
		}

		String styleList = "";
		String styleName;
		// StyleFile takes precedence over StyleName. If neither property exists, the style name is
		// empty.
		Propertiable prop = ds.getPropertyByName("StyleFile");
		ds.getPropertyByName("StyleList");
		if (prop != null)
			styleName = (String) prop.getObject();
		else {
			Propertiable nameProp = ds.getPropertyByName("StyleName");
			styleName = (nameProp == null) ? "" : (String) nameProp.getObject();
		}
		sbStartTagBuffer.append(" styleName=").append(cutBeforeTag(styleName)).append(" ");

		sbStartTagBuffer.append(">");
		ds.getTotalColBlockNum();
		ds.getTotalRowBlockNum();
		writer.print(sbStartTagBuffer.toString());

		Vector contentInfoVector = ds.getGridInfos();
		int contentInfoSize = contentInfoVector.size();
		// The table is only opened when there are grid rows. It is closed further down under the
		// same condition, so the indent level stays balanced.
		if (contentInfoSize > 0) {
			StringBuffer sbTableBuffer = new StringBuffer(128);
			indent(sbTableBuffer, booleanValue++);
			sbTableBuffer.append("<table border=0 cellpadding=0 cellspacing=0 style=\"height:").append(tableHeight)
					.append("px; width:").append(tableWidth).append("px;\"");
			sbTableBuffer.append(" colDimension=\"").append(colDimension).append("\" ");
			sbTableBuffer.append(" rowDimension=\"").append(rowDepth).append("\" ");
			sbTableBuffer.append(">");
			writer.print(sbTableBuffer.toString());
		}

		for (int nContentLoopIndex = 0; nContentLoopIndex < contentInfoSize; nContentLoopIndex++) {

			Vector currentContentInfoVector = (Vector) contentInfoVector
					.elementAt(nContentLoopIndex);
			StringBuffer sbRowBuffer = new StringBuffer(128);
			indent(sbRowBuffer, booleanValue++);
			sbRowBuffer.append("<tr>");
			writer.print(sbRowBuffer.toString());
			int columnInfoSize = currentContentInfoVector.size();

			for (int nColumnLoopIndex = 0; nColumnLoopIndex < columnInfoSize; nColumnLoopIndex++) {
				DSField firstField = null;
				CTGridInfo currentColumnInfo = (CTGridInfo) currentContentInfoVector
						.elementAt(nColumnLoopIndex);
				if (currentColumnInfo.getChildren().size() > 0)
					firstField = (DSField) currentColumnInfo.getChildren().elementAt(0);
				Vector children = currentColumnInfo.getChildren();
				int rowSpan = currentColumnInfo.getRowSpan();
				int colSpan = currentColumnInfo.getColSpan();
				Color cellFillColor = currentColumnInfo.fillColor;
				int cellWidth = getBrowserType(currentColumnInfo.bgRect.width);
				int cellHeight = getBrowserType(currentColumnInfo.bgRect.height);
				int cellX = currentColumnInfo.bgRect.x;
				int cellY = currentColumnInfo.bgRect.y;
				int rowToggle = 0;
				int colToggle = 0;
				boolean expanded = true;
				if (canExpand && currentColumnInfo.isDbHeader()) {
					// A row header spanning several rows gets a toggle when its span ends before
					// the last row. If the span reaches the last row, it gets a toggle only when
					// that row starts with a header text field and has exactly as many cells as
					// remain to the right of this one. For example, with 5 cells here and this
					// cell at index 1, the last row must hold 3 cells.
					if (currentColumnInfo.type == 2 && rowSpan > 1) {
						if (nContentLoopIndex + rowSpan < contentInfoSize) {
							rowToggle = 1;
						} else if (nContentLoopIndex + rowSpan >= contentInfoSize) {
							rowToggle = 0;
							Vector lastRowVector = (Vector) contentInfoVector
									.elementAt(contentInfoSize - 1);
							Vector lastRowChildren = ((CTGridInfo) lastRowVector.elementAt(0))
									.getChildren();
							if (lastRowChildren.size() > 0
									&& (JetRptObject) ((DSField) lastRowChildren.elementAt(0))
											.getTemplate() instanceof JetRptCTHdTextField
									&& lastRowVector.size() == currentContentInfoVector.size() - 1
											- nColumnLoopIndex)
								rowToggle = 1;
						}
					}

					else if (currentColumnInfo.type == 1 && colSpan > 1) {
						// A column header spanning several columns gets a toggle unless it is the
						// last cell of its row. The last cell gets a toggle only when the next
						// row's last cell starts with a header text field.
						if (nColumnLoopIndex < columnInfoSize - 1) {
							colToggle = 1;
						} else if (nColumnLoopIndex == columnInfoSize - 1) {
							colToggle = 0;
							if (nContentLoopIndex < contentInfoSize - 1) {
								Vector nextRowVector = (Vector) contentInfoVector
										.elementAt(nContentLoopIndex + 1);
								Vector nextRowChildren = ((CTGridInfo) nextRowVector
										.elementAt(nextRowVector.size() - 1)).getChildren();
								if (nextRowChildren.size() > 0
										&& (JetRptObject) ((DSField) nextRowChildren.elementAt(0))
												.getTemplate() instanceof JetRptCTHdTextField)
									colToggle = 1;
							}
						}
					}
				}

				// When a toggle is set, the expanded state is read from the cell's first child, so
				// such a cell must have at least one child.
				if (rowToggle != 0 || colToggle != 0) {
					expanded = getExpandState(getRecordedDsid((JRObjectResult) children.elementAt(0)),
							currentColumnInfo.isExpanded());
				}
				StringBuffer sbCellBuffer = new StringBuffer(128);
				indent(sbCellBuffer, booleanValue++);
				sbCellBuffer.append("<td");
				if (rowSpan > 0)
					sbCellBuffer.append(" rowspan=\"").append(rowSpan).append("\"");
				if (colSpan > 0)
					sbCellBuffer.append(" colspan=\"").append(colSpan).append("\"");

				// These stay 0 when the cell has no fill and no border. In that case borderWidth
				// is also 0, so the inner size below is unchanged.
				int isLastRow = 0;
				int isLastCol = 0;

				if (cellFillColor != null || hasBorder) {
					sbCellBuffer.append("style=\"");
					if (cellFillColor != null)
						sbCellBuffer.append(" background-color: #").append(
								getBlockedInstName(cellFillColor)).append(";");
					// Each cell draws its own top and left edges. Only cells that end on the last
					// row draw a bottom edge, and only the last cell of a row draws a right edge,
					// so every shared edge is drawn once. An empty top-left corner cell draws
					// neither top nor left.
					int isEmptyCorner = (nContentLoopIndex == 0 && nColumnLoopIndex == 0 && children.size() == 0) ? 1
							: 0;
					isLastRow = (nContentLoopIndex + rowSpan == contentInfoSize) ? 1 : 0;
					isLastCol = (nColumnLoopIndex == columnInfoSize - 1) ? 1 : 0;
					if (hasBorder) {
						sbCellBuffer.append(" border-color:").append(
								getBlockedInstName(borderColor)).append("; ");
						sbCellBuffer.append("border-style:solid; ");
						if (isEmptyCorner == 0) {
							sbCellBuffer.append("border-top-width:").append(borderWidth).append("px; ");
							sbCellBuffer.append("border-left-width:").append(borderWidth).append("px; ");
						} else {
							sbCellBuffer.append("border-top-width:0px; ");
							sbCellBuffer.append("border-left-width:0px; ");
						}
						if (isLastRow != 0) {
							sbCellBuffer.append("border-bottom-width:").append(borderWidth).append("px; ");
						} else
							sbCellBuffer.append("border-bottom-width:0px; ");
						if (isLastCol != 0) {
							sbCellBuffer.append("border-right-width:").append(borderWidth).append("px; ");
						} else
							sbCellBuffer.append("border-right-width:0px; ");
					}
					sbCellBuffer.append("\"");
				}

				// mark collapsed cells
				if (!expanded) {
					sbCellBuffer.append(" ex='c'");
				}
				sbCellBuffer.append(">");

				indent(sbCellBuffer, booleanValue++);
				sbCellBuffer.append("<div style=\"position:relative;");
				// inner size excludes the border widths
				sbCellBuffer.append(" width:" + (cellWidth - borderWidth - (isLastCol != 0 ? borderWidth : 0)))
						.append("px;height:" + (cellHeight - borderWidth - (isLastRow != 0 ? borderWidth : 0))
								+ "px; \"");
				if (currentColumnInfo.type == 1) {
					sbCellBuffer.append(" header=\"col\"");
				} else if (currentColumnInfo.type == 2) {
					sbCellBuffer.append(" header=\"row\"");
				}
				if (adhoc && !createChildren) {
					sbCellBuffer.append(" CO=\"[6,").append(currentColumnInfo.type).append("]\"");
				}

				sbCellBuffer.append(" >");
				int unusedFlag = 0;
				if (((!rowSubTotalsSuppressed && currentColumnInfo.type == 1)
						|| (!colSubTotalsSuppressed && currentColumnInfo.type == 2)) && canExpand) {
					int iconSize = 12;
					int iconTop = 2;
					if (firstField != null) {
						// The icon is placed 3 px below the first field's offset within the cell,
						// or at 2 px when the cell has no fields.
						iconTop = getBrowserType(firstField.getY() - cellY) + 3;
					}
					// A cell without a toggle still gets a blank image, with no click handler.
					String imgUrl = skinImagePath + "blank.gif";
					String onClick = "";
					if (rowToggle != 0) {
						imgUrl = skinImagePath + (expanded ? "expanded_nt.gif" : "collapsed_nt.gif");
						onClick = "onclick='cRow(this);'";
					} else if (colToggle != 0) {
						imgUrl = skinImagePath + (expanded ? "expanded_nt.gif" : "collapsed_nt.gif");
						onClick = "onclick='cCol(this);'";
					}

					sbCellBuffer.append("<IMG style=\"position:absolute;z-index:300;left:2px;top:").append(iconTop)
							.append("px;width:9px;height:9px\" align='absmiddle' src=").append(imgUrl)
							.append(" alt='" + (expanded ? "Collapse" : "Expand") + "' ")
							.append(onClick).append(">");
				}
				writer.print(sbCellBuffer.toString());

				// adjust the offset of the inner objects and print out
				for (int i = 0; i < children.size(); i++) {
					JRObjectResult fsRes = (JRObjectResult) children.elementAt(i);
					// Child positions are made relative to the cell and moved back by the border
					// width in units, because the inner div sits inside the top and left border.
					writeField((DSField) fsRes, writer,
							((DSField) fsRes).getX() - cellX - Unit.convertPixelToUnit(borderWidth),
							((DSField) fsRes).getY() - cellY - Unit.convertPixelToUnit(borderWidth),
							1, 0);
				}

				StringBuffer sbEndBuffer = new StringBuffer(128);
				// These two decrements close the inner div and the td that were opened with two
				// increments.
				indent(sbEndBuffer, --booleanValue);
				sbEndBuffer.append("</div>");
				indent(sbEndBuffer, --booleanValue);
				sbEndBuffer.append("</td>");
				writer.print(sbEndBuffer.toString());

			}
			sbRowBuffer = new StringBuffer(128);
			indent(sbRowBuffer, --booleanValue);
			sbRowBuffer.append("</tr>");
			writer.print(sbRowBuffer.toString());
		}

		new StringBuffer(128);
		if (contentInfoVector.size() > 0) {
			StringBuffer sbTableEndBuffer = new StringBuffer(128);
			indent(sbTableEndBuffer, --booleanValue);
			sbTableEndBuffer.append("</table>");
			writer.print(sbTableEndBuffer.toString());
		}
		StringBuffer sbDivEndBuffer = new StringBuffer(128);
		indent(sbDivEndBuffer, --booleanValue);
		sbDivEndBuffer.append("</div>");
		writer.print(sbDivEndBuffer.toString());
	}

	/**
	 * Writes the DHTML for a section without section info.
	 * 
	 * @param section
	 *            DSSection
	 * @param writer
	 *            PrintWriter
	 * @param level
	 *            int
	 * @throws JDException
	 */
	void writeSection(DSSection section, PrintWriter writer, int level)
			throws JDException {
		// Delegates with no section info.
		writeSection(section, writer, level, null);
	}

	
	/**
	 * Writes one section as an absolutely positioned div, then its children, then the closing tag.
	 * It may then write a background div and, for header and footer panels, a border div. A null
	 * section or writer throws JDException. A sectionInfo that is not shown writes nothing and
	 * leaves the indent depth unchanged.
	 */
	void writeSection(DSSection section, PrintWriter writer, int vposStart, SectionInfo sectionInfo) throws JDException {
		if (section == null) {
			if(JDLog.isError(2)) JDLog.error(2, 2910250);
			throw new JDException(910032);
		}
		if (writer == null) {
			if(JDLog.isError(2)) JDLog.error(2, 2910249);
			throw new JDException(910031);
		}
		if(sectionInfo!=null && !sectionInfo.isShow()){
			return;
		}
		boolean isHorizontalSection = false;
		String objectCategory = "section";
		int sectionLeft = 0;
		int sectionTop = 0;			
		int objectType = section.getObjectType();
		if(sectionInfo==null){
			sectionLeft = getX(section, vposStart);
			sectionTop = getY(section, vposStart);
		}else {
			isHorizontalSection = sectionInfo.isHorizontal();
			sectionLeft = sectionInfo.getCurX();
			sectionTop = sectionInfo.getCurY();
		}
		int sectionWidth = getAggInfo(section, vposStart);
		int sectionHeight = getAllAvailableBLColNamesForRsd(section, vposStart);
		String containerType = "-1";
		String dsid = getRecordedDsid(section);
		String className = getBottomAttachPosY(section);
		StringBuffer sb = new StringBuffer(512);
		DSTemplatible dsTemplate = section.getTemplate();
		String outExtSubTemp = style(section);
		// This increment is paired with the decrement after the children loop. An exception thrown
		// while writing children leaves the depth one level too deep for later output.
		indent(sb, booleanValue++);
		sb.append("<div class=\"").append(className)
		  .append("\" id=\"").append(fid(dsTemplate.getInstName()))
		  .append("\" ");
		
		if(sectionInfo!=null && !this.createChildren){
			int groupParentIndex = -1;
			String parentGroupName = null;
			String groupName = "";
			String colName = "";
			// The order is top, left, bottom, right, the same order borderWidth is written in. If
			// the converted width is 2 and only TopLine and BottomLine are nonzero, the result is
			// [2,0,2,0]. A converted width of 0 or less leaves all four at 0.
			int borderWidth[]  = new int[4];
			if(section.getPropertyByName("BorderWidth")!=null&& !this.formatP){
		        int theBorderWidth = getBrowserType(((Number)section.getPropertyByName("BorderWidth").getObject()).intValue());
		        if (theBorderWidth > 0) {
		        		int borderStyle = 0;
			        if((((Number) section.getPropertyByName("TopLine").getObject()).intValue()) != 0)	{borderWidth[0] = theBorderWidth; }else{ borderWidth[0] = 0;}
			        if((((Number) section.getPropertyByName("LeftLine").getObject()).intValue()) != 0)	{borderWidth[1] = theBorderWidth; }else{ borderWidth[1] = 0;}
			        if((((Number) section.getPropertyByName("BottomLine").getObject()).intValue()) != 0)	{borderWidth[2] = theBorderWidth; }else{ borderWidth[2] = 0;}
			        if((((Number) section.getPropertyByName("RightLine").getObject()).intValue()) != 0)	{borderWidth[3] = theBorderWidth; }else{ borderWidth[3] = 0;}
			    }
			}
			groupParentIndex = sectionInfo.getParentIndex();
			// With groupLevel 1, index 3, no group and type 2, the value is [1,3,'',2]. The third
			// entry is the group's hashCode in quotes when a group is set.
			sb.append(" sid=\"").append("[").append(section.groupLevel).append(",").append(sectionInfo.getIndex()).append(new StringBuffer().append(",'").append(sectionInfo.getGroup()==null?
					"":String.valueOf(sectionInfo.getGroup().hashCode()))
					.append("'").toString()).append(",").append(sectionInfo.getType())
					.append("]");
			if(this.formatP)
				sb.append("\"");
			// The leading quote here closes the sid value opened above.
			if(!this.formatP)
				sb.append(new StringBuffer().append("\" borderWidth=\"[").append(borderWidth[0]).append(",")
		        										  .append(borderWidth[1]).append(",")
		        										  .append(borderWidth[2]).append(",")
		        										  .append(borderWidth[3]).append("]\"").toString());
			
		}
		sb.append(" objtype=\"").append(objectCategory).append("\"")
		.append(formatP("componentType", String.valueOf(section.getObjectType())))
		.append(" dsid=\"").append(dsid)
		.append("\" style=\"z-index: 1; background-color: transparent; left: ")
		  .append(getBrowserType(sectionLeft))
		  .append("px; top: ").append(getBrowserType(sectionTop))
		  .append("px; width: ").append(getBrowserType(sectionWidth))
		  .append("px; height: ").append(getBrowserType(sectionHeight))
		  .append("px;");
		sb.append(outExtSubTemp);
		boolean sectShow = true;
		if(sectionInfo!=null){
			sectShow = sectionInfo.isShow();
			sb.append(" visibility: ").append(sectShow?"":"hidden").append(";");
		}
		sb.append("\"");
		
		if(sectionInfo!=null && !this.createChildren){
		    if (objectType == 515){
			    sb.append(" expand=\"").append(sectionInfo==null?"true":String.valueOf(sectionInfo.isExpand())).append("\"");
		    }else if(objectType == 519){
		    	sb.append(" tileDetailSection=\"");
		    	sb.append(sectionInfo==null?"true":String.valueOf(sectionInfo.isTileDetailSection()));
		    	sb.append("\"");
		    }else if(objectType == 518){
		    	sb.append(" expandWithHeader=\"");
		    	if(!this.createChildren)
		    		sb.append(sectionInfo==null?"true":String.valueOf(sectionInfo.isExpandWithHeader()));
		    	else
		    		sb.append("true");
		    	sb.append("\"");
		    	
		    }
		}
		/*
		 * the panel's instance name.
		 */
		sb.append(" panel_inst_name=\"");
		sb.append(section.getTemplate().getInstName());
		sb.append("\" ");
		
		// Only section header, detail, group header and section footer set containerType, so only
		// they get inst_name and CO. Group footer and page header and footer get just the resize
		// flag: RSZX when horizontal, RSZY otherwise.
		if (this.adhoc && !this.createChildren) {
			String rszString = "";
			if(dsTemplate instanceof JetRptSectionHeader){
	        		containerType = "11";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptDetailPanel){
	        		containerType = "13";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} 
        		else if(dsTemplate instanceof JetRptGroupHeaderPanel){
	        		containerType = "14";
	        		// The group header's parent must be a JetRptGroupPanel, or this cast throws
	        		// ClassCastException.
	        		String colname = ((JetRptGroupPanel)((JetRptGroupHeaderPanel)dsTemplate).getParent()).groupBy.get();
	        		sb.append(" ").append("colname").append("=")
					.append(new StringBuffer().append("\"").append(colname)
							.append("\" ").toString());
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptSectionFooter){
	        		containerType = "12";
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptGroupFooterPanel){
	        		if(isHorizontalSection)
	        			rszString = " RSZX=\"TRUE\"";
	        		else
	        			rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptPageHeaderPanel){
	        		if(isHorizontalSection)
	            		rszString = " RSZX=\"TRUE\"";
	            	else
	            		rszString = " RSZY=\"TRUE\"";
	        	} else if(dsTemplate instanceof JetRptPageFooterPanel){
	        		if(isHorizontalSection)
	            		rszString = " RSZX=\"TRUE\"";
	            	else
	            		rszString = " RSZY=\"TRUE\"";
	        	}
			
			if(!containerType.equals("-1") ){
				sb.append(" inst_name=\"");
				sb.append(dsTemplate.getInstName());
				sb.append("\"");
				sb.append(new StringBuffer().append(" CO=[").append(containerType).append("]").toString());
			}
			sb.append(rszString);
		}	
		sb.append('>');
		writer.print(sb.toString());
		Vector children = section.getChildren();
		JRObjectResult child;
		// children are written in reverse order
		for (int j = children.size() - 1; j >= 0; j--) {
			child = getRealObject((JRObjectResult) children.elementAt(j));
			int childType = child.getObjectType();
			this.zIndex = children.size()-j;
			writeObject(child, writer, sectionTop);
		}
		indent(writer, --booleanValue);
		writer.print("</div>");
		String colorStr = "";
		// The background div comes after the section's closing tag, with z-index -2 and the same
		// box. A non-empty ExternalCSSClassValue suppresses the background color. That property's
		// value must be a String.
		Propertiable background = section.getPropertyByName("Background");	
        Propertiable external = dsTemplate.getPropertyByName("ExternalCSSClassValue");
		if((background != null && background.getObject() instanceof Color) || 
				(external != null && !((String)external.getObject()).equals(""))){
			StringBuffer col = new StringBuffer();
			indent(writer, booleanValue);
            if (external == null || ((String) external.getObject()).equals("")) {
                colorStr = getBlockedInstName((Color)background.getObject());
                outExtSubTemp = new StringBuffer().append(outExtSubTemp).append(
                    " background-color: #").append(colorStr).append("; ").toString();
            }
			col.append("<div class=\"").append(className)
			  .append("\" pid=\"").append(dsid)
			  .append("\" style=\"z-index: -2; border-color: transparent; left: ")
			  .append(getBrowserType(sectionLeft))
			  .append("px; top: ").append(getBrowserType(sectionTop))
			  .append("px; width: ").append(getBrowserType(sectionWidth))
			  .append("px; height: ").append(getBrowserType(sectionHeight))
			  .append("px;")
			  .append(" visibility: ").append(sectShow?"":"hidden").append(";")
			  .append(outExtSubTemp)
			  .append("\"></div>");
			writer.print(col.toString());
		}
		
		// The border div is written only with previewBorder on and a positive width and height, and only
		// for header or footer panels. When formatP is set, the box grows one pixel on each side:
		// left 10 and width 100 become left 9 and width 102.
		if(previewBorder && sectionWidth>0 && sectionHeight >0){
			boolean isHorizontal = false;
			if(sectionInfo!=null)
				isHorizontal = sectionInfo.isHorizontal();
			
			// Horizontal sections get top and bottom borders; vertical ones get left and right.
			int borderWidthLeft = isHorizontal?(0):(1);
			int borderWidthRight = isHorizontal?(0):(1);	
			int borderWidthTop = isHorizontal?(1):(0);
			int borderWidthBottom = isHorizontal?(1):(0);
			String hiddenOrNot = "";
			hiddenOrNot = new StringBuffer().append(" visibility: ").append(sectShow?"":" hidden").append(";").toString();
			if(section.getTemplate() instanceof JetRptHeaderPanel){
				
				// The header panel drops its left and top border whatever the orientation.
				borderWidthLeft = 0;
				borderWidthTop = 0;
				indent(writer, booleanValue++);
				writer.print(new StringBuffer().append("<div class=\"containerBorder\" pid=\"").append(dsid).append("\"")
				.append(formatP("style", new StringBuffer().append("position:absolute; border-top-width:").append(borderWidthTop)
						.append("px; border-bottom-width:").append(borderWidthBottom)
						.append("px; border-left-width:").append(borderWidthLeft)
						.append("px; border-right-width:").append(borderWidthRight)
						.append("px;")
						.append(formatS(getBrowserType(sectionLeft)-1, getBrowserType(sectionTop)-1, this.formatP?
								getBrowserType(sectionWidth)+2:getBrowserType(sectionWidth), this.formatP?
										getBrowserType(sectionHeight)+2:getBrowserType(sectionHeight)))
						.append("overflow: hidden;")
				  		  .append(hiddenOrNot)
						.toString())).append(">").toString());
				
				indent(writer, --booleanValue);
				writer.print("</div>");
				
			}else if(section.getTemplate() instanceof JetRptFooterPanel){
				indent(writer, booleanValue++);
				writer.print(new StringBuffer().append("<div class=\"containerBorder\" pid=\"").append(dsid).append("\"")
						.append(formatP("style", new StringBuffer()
								.append("position:absolute;")
								.append("border-top-width:").append(1).append("px; ")
								.append("border-bottom-width:").append(1).append("px; ")
								.append("border-left-width:").append(0).append("px; ")
								.append("border-right-width:").append(0).append("px;")
								.append(formatS(getBrowserType(sectionLeft)-1, getBrowserType(sectionTop)-1, this.formatP?
										getBrowserType(sectionWidth)+2:getBrowserType(sectionWidth), this.formatP?
												getBrowserType(sectionHeight)+2:getBrowserType(sectionHeight)))
								.append("overflow: hidden;")
						  		  .append(hiddenOrNot)
								.toString())).append(">").toString());
				indent(writer, --booleanValue);
				writer.print("</div>");
			}
				
		}
	}
	/**
	 * Computes a picture's box. With an image, x and y come from the image info, scaled by
	 * cellId/100 and shifted by elements[1] and elements[0]. Without one, they come from the
	 * object's own position and size.
	 */
	private ComponentPosition getPictureBox(DSPicture picObject, int vposStart) throws JDException{
		ComponentPosition aPosition = new ComponentPosition();
			boolean isImage = true;
			boolean useCache = true;
			boolean isLogoImage = true;
			ImageInfo imgInfo = null;
			Dimension imageDimension = null;
			int scalingFactor = 0;
			Image anImage = picObject.getTemplate().getImg(picObject);
			if(anImage==null)
				isImage = false;
			else{
				// An image type of 0 sends isLogoImage as false to getImage. imageEngine must be set
				// whenever the picture has an image.
				if(ImageLoader.getImageType(anImage)==0)
					isLogoImage = false;
				imgInfo = imageEngine.getImage(isLogoImage, useCache, picObject);
				int imageType = imgInfo.getType();
				imageDimension = new Dimension(anImage.getWidth(null), anImage.getHeight(null));
			}
    		int imgX = isImage?(getBrowserType(imgInfo.getX()*cellId/100) - elements[1]):getBrowserType(getX(picObject, vposStart));
    		int imgY = isImage?(getBrowserType(imgInfo.getY()*cellId/100) - elements[0]):getBrowserType(getY(picObject, vposStart));
    		int imgWidth;
    		int imgHeight;
			// ScalingMode must be present and parse as an int, or this throws.
			scalingFactor = Integer.parseInt(picObject.getPropertyByName("ScalingMode").getObject().toString());
    		switch (scalingFactor){
	    	case 0: 
	    		// Integer math runs left to right, so each multiply comes before its divide to
	    		// keep precision. With cellId 150 and the default 96/96, an image 150 wide gives
	    		// 150*150/100 = 225.
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	case 1:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	//full scaling
	    		float tmpok = (float)(imgWidth);
	    		// tmpok is the scaled image width over the object width. The height is divided by
	    		// the same ratio to keep the aspect: object width 200, scaled width 400 and scaled
	    		// height 300 give a height of 150.
	    		tmpok = isImage?((float)(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail)/tmpok):1f;
	    		int tmpimgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		imgHeight = (new Float(((float)tmpimgHeight)/tmpok)).intValue();
	    		break;
	    	// Width is taken from the object and height from the image.
	    	case 2:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	//full scaling
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	// Width is taken from the image and height from the object.
	    	case 3:
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
	    		break;
	    	// Both sides are taken from the object, ignoring the image size.
	    	case 4:
	    		imgWidth = getBrowserType(getAggInfo(picObject, vposStart));	
	    		imgHeight = getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));	
	    		break;
    		// Any other mode sizes the same way as mode 0.
    		default: 
	    		imgWidth = isImage?(((Double)imageDimension.getWidth()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAggInfo(picObject, vposStart));
	    		imgHeight = isImage?(((Double)imageDimension.getHeight()).intValue()*cellId/100* canConvertToRC/canGoToDetail):getBrowserType(getAllAvailableBLColNamesForRsd(picObject, vposStart));
    		}
		aPosition.setLeft(imgX);
		aPosition.setTop(imgY);
		aPosition.setWidth(imgWidth);
		aPosition.setHeight(imgHeight);
		return aPosition;
	}

	/**
	 * 输出一个Image
	 */
void writePicture(DSPicture pic, PrintWriter out, int index) throws JDException {
	if(pic == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910261);

		throw new JDException(910021);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910262);

		throw new JDException(910009);
	}

	String[] events = {"onclick", "onfocus", "onblur", "ondblclick", "onmousedown", "onmouseup", "onmouseover",
			"onmousemove", "onmouseout", "onkeypress", "onkeydown", "onkeyup"};
	Hashtable props = pic.getProperties();
	String instName = pic.getTemplate().getInstName();
	boolean hasImage = true;
	boolean enabled = true;
	boolean knownType = true;
	int imageType = 0;

	Image img = pic.getTemplate().getImg(pic);
	if(img == null)
		hasImage = false;
	else
	{
		if(ImageLoader.getImageType(img) == 0)
			knownType = false;
		ImageInfo info = imageEngine.getImage(knownType, enabled, pic);
		img = info.getImage();
		imageType = info.getType();
		new Dimension(img.getWidth(null), img.getHeight(null));
	}

	ComponentPosition cp = getPictureBox(pic, index);
	int left = cp.getLeft();
	int top = cp.getTop();
	int width = cp.getWidth();
	int height = cp.getHeight();

	StringBuffer buf = new StringBuffer(128);
	indent(out, this.booleanValue++);
	String detailReport = (String)pic.getPropertyByName("DetailReport").getObject();
	// whether the picture is wrapped in an <a> tag
	boolean isLink = false;
	if(!createChildren)
	{
		boolean hasLink = RptToolkit.hasLink(pic);
		if(!notEmpty(detailReport) && !hasLink)
		{
			int columnSpan;
			if((columnSpan = getPictureToDetailOP(pic)) > 0)
			{
				String target = columnSpan == 104 ? RptToolkit.getGoToDetailTarget(pic, convertUnitToInch)
						: RptToolkit.getLinkTarget(pic, convertUnitToInch);
				out.print("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event,"+columnSpan+",'"+target+"');\" ");
				isLink = true;
			}
			else
				out.print("<div noWrap");
		}
		else
		{
			JetLink link = ((JetRptPicture)pic.getTemplate()).link;
			isLink = true;
			if(hasLink)
			{
				if(!link.linkReport())
				{
					int linkCondition = pic.getLinkCondition();
					String url = getAllAvailableBLColNamesForRsd.getLinkedInfo(linkCondition);
					if(url.indexOf(":") == -1)
						url = "http://"+url;
					String target = RptToolkit.getLinkTarget(pic, convertUnitToInch);
					out.print("<a noWrap"+formatP("href", escapeAttribute(url))+formatP("target", "_"+target));
				}
				else if(!rsdFile && getSubReportKey(pic) == null)
					out.print("<a noWrap"+formatP("onclick", "openLinkReport(event);")+formatP("href", "#"));
				else
				{
					out.print("<div noWrap");
					isLink = false;
				}
			}
			else if(!rsdFile && getSubReportKey(pic) == null)
			{
				String sameEncode = "false";
				if((Boolean)pic.getPropertyByName("SameEncode").getObject())
					sameEncode = "true";
				String target = RptToolkit.getLinkTarget(pic, convertUnitToInch);
				out.print("<a noWrap"
						+formatP("onclick", "openDetailReport(event,"+sameEncode+",'"+target+"');")
						+formatP("href", "#"));
			}
			else
			{
				out.print("<div noWrap");
				isLink = false;
			}
		}
	}
	else
		out.print("<div noWrap");

	buf.append(getBytes(pic)+formatP("objtype", "picture")
			+formatP("componentType", String.valueOf(pic.getObjectType()))
			+formatP("class", getBottomAttachPosY(pic))+formatP("id", instName)
			+" style=\"").append("z-index:").append(zIndex).append("; left:")
	   .append(getBrowserType(getX(pic, index))).append("px; top:").append(getBrowserType(getY(pic, index)))
	   .append("px; width: "+getBrowserType(getAggInfo(pic, index)))
	   .append("px; height: "+getBrowserType(getAllAvailableBLColNamesForRsd(pic, index))+"px;\"");
	if(adhoc && !createChildren)
	{
		buf.append(" ").append("inst_name").append("=\"").append(pic.getTemplate().getInstName()).append("\"");
		buf.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
		buf.append(" level=\"").append(fid("componentDiv")).append("\"");
		if(((JRObjectTemplate)pic.getTemplate()).position.intValue()==2)
			buf.append(" CANMOVE=\"TRUE\"");
	}
	buf.append(">");
	indent(buf, this.booleanValue);
	buf.append("<img style=\"position:absolute; border-width:0px; left:").append(left).append("px; top:")
	   .append(top).append("px; width:").append(width).append("px; height:").append(height)
	   .append("px;\" src=\""+(hasImage ? buildDynamicSrc(img, imageType) : "")+"\"");
	String alt = (String)pic.getPropertyByName("Alt").getObject();
	String title = (String)pic.getPropertyByName("Title").getObject();
	if(!alt.equals(""))
		buf.append(" alt=\"").append(escapeAttribute(alt)).append("\"");
	if(!title.equals(""))
		buf.append(" title=\"").append(escapeAttribute(title)).append("\"");
	if(isLink)
		buf.append(" style=\"cursor:pointer;\" ");
	boolean disabled = (Boolean)pic.getPropertyByName("Disabled").getObject();
	if(!createChildren && !disabled)
	{
		int n = events.length;
		while(--n >= 0)
		{
			String handler = props.get(events[n]).toString();
			if(notEmpty(handler))
				buf.append(events[n]+"=\""+handler+"\" ");
		}
	}
	buf.append('>');
	indent(buf, --this.booleanValue);
	if(isLink)
		buf.append("</a>");
	else
		buf.append("</div>");
	out.print(buf.toString());
}

	/**
	 * 输出udo内容
	 */
void writeUserObject(JRVisiableResult udo, PrintWriter out, int index) throws JDException {
	if(udo == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910265);

		throw new JDException(910019);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910266);

		throw new JDException(910004);
	}

	String dsid = getBottomAttachPosY(udo);
	StringBuffer buf = new StringBuffer(512);
	boolean isHtml = udo instanceof HtmlGeneratable;
	int x = getBrowserType(getX(udo, index));
	int y = getBrowserType(getY(udo, index));
	int w = getBrowserType(getAggInfo(udo, index));
	int h = getBrowserType(getAllAvailableBLColNamesForRsd(udo, index));
	String toolTip = "";
	String style = style(udo);
	String html;
	if(isHtml)
	{
		if((Object)udo instanceof JHyperLinkRslt)
		{
			((JHyperLinkRslt)(Object)udo).setClass(dsid);
			toolTip = (String)udo.getPropertyByName("toolTipText").getObject();
		}
		html = ((HtmlGeneratable)udo).toHTML();
		if(html != null)
		{
			Color fg = (Color)udo.getPropertyByName("foreground").getObject();
			if(fg != null)
				contains.append("A.").append(dsid).append(":link {color: #").append(getBlockedInstName(fg)).append("}\n");
			indent(buf, booleanValue++);
			style = style+" z-index:"+zIndex+"; ";
			buf.append("<div"+formatP("id", fid(dsid)))
			   .append(toolTip.equals("") ? "" : formatP("title", toolTip))
			   .append(formatP("class", dsid)+formatP("objtype", "udo")
					   +formatP("componentType", String.valueOf(udo.getObjectType())))
			   .append(getBytes(udo))
			   .append(formatP("style", style+formatS(x, y, w, h)
					   +(notEmpty(((HtmlGeneratable)udo).getStyle()) ? ((HtmlGeneratable)udo).getStyle() : "")))
			   .append(">");
			indent(buf, booleanValue);
			buf.append(html);
		}
	}
	else
		html = null;

	// no HTML from the udo: render it as an image
	if(html == null)
	{
		indent(buf, booleanValue++);
		String divStyle = style+" z-index:"+zIndex+"; ";
		buf.append("<div"+formatP("id", fid(dsid)))
		   .append(toolTip.equals("") ? "" : formatP("title", toolTip))
		   .append(formatP("class", dsid)+formatP("objtype", "udo")).append(getBytes(udo))
		   .append(formatP("style", divStyle+formatS(x, y, w, h))).append(">");
		String src = "";
		String[] links = null;
		Rectangle[] areas = null;
		try {
			JRObjectRender render = (JRObjectRender)DynamicClassManager.getInstance()
					.getClass((String)udo.getPropertyByName("UDORenderName").getObject()).newInstance();
			if(render != null)
			{
				render.setProperty(udo);
				Rectangle r = udo.getBounds();
				((Component)render).setBounds(r);
				BufferedImage img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
				Graphics g = img.getGraphics();
				((Component)render).paint(g);
				src = buildDynamicSrc(img, 3);
				if(isHtml)
				{
					areas = ((HtmlGeneratable)udo).getHyperLinkAreas();
					links = ((HtmlGeneratable)udo).getHyperLinks();
				}
			}
		}catch(Exception e) {
			throw new JDException(e);
		}
		String alt = udo.getTemplate().getAlt(udo) == null ? "" : udo.getTemplate().getAlt(udo);
		indent(buf, booleanValue);
		buf.append("<img width=").append(getBrowserType(udo.getWidth())).append(" height=")
		   .append(getBrowserType(udo.getHeight())).append(" border=0")
		   .append(" src=\"").append(src)
		   .append("\" alt=\"").append(escapeAttribute(alt)).append('"').append(toolTip.equals("") ? "" : formatP("title", toolTip));
		if(areas != null && links != null)
		{
			buf.append(" style=\"CURSOR: pointer;\"");
			String name = src.substring(0, src.lastIndexOf("."));
			String mapName = name+"_map\"";
			buf.append(" usemap=\"#").append(mapName).append('>');
			indent(buf, booleanValue++);
			buf.append("<map name=\"").append(mapName).append('>');
			for(int i = 0; i < areas.length && i < links.length; i++)
			{
				indent(buf, booleanValue);
				if(links[i].trim().equals(""))
					links[i] = "javascript:function _(){};";
				buf.append("<area href=\"").append(escapeAttribute(links[i])).append("\" title=\"")
				   .append(escapeAttribute(alt.equals("") ? toolTip.equals("") ? links[i] : toolTip : alt))
				   .append("\" shape=\"rect\" coords=\"").append(areas[i].x).append(',')
				   .append(areas[i].y).append(',').append(areas[i].x + areas[i].width - 1)
				   .append(',').append(areas[i].y + areas[i].height - 1).append("\" target=\"_")
				   .append((Object)udo.getPropertyByName("target").getObject()).append("\">");
			}
			indent(buf, --booleanValue);
			buf.append("</map>");
		}
		else
			buf.append('>');
	}
	indent(buf, --booleanValue);
	buf.append("</div>");
	out.print(buf.toString());
}

	/**
	 * 输出createChart
	 */
void writeChart(DSChartPlatform chart, PrintWriter out,int index) throws JDException{
	
	if(chart == null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910267);

		throw new JDException(910008);
	}

	if(out==null)
	{
		if(JDLog.isError(2))
			JDLog.error(2, 2910268);

		throw new JDException(910023);
	}

	getAllAvailableBLColNamesForRsd.setResolution(curResolution);
   
	JReportChartPlatform copy = null;

	StringBuffer buf = new StringBuffer(512);
	int x = getX(chart,index);
	int y = getY(chart,index);
	String dsid = getBottomAttachPosY(chart);
	
	Rectangle r = chart.getBounds();
	
	indent(buf, this.booleanValue++);
	String str_ztor = " z-index:"+zIndex+"; ";
	buf.append("<div").append(formatP("id", fid(dsid))).append(formatP("objtype", "chart")).append(formatP("componentType", String.valueOf(chart.getObjectType()))).append(" ");
	buf.append("inst_name").append("=\"").append(chart.getTemplate().getInstName()).append("\" ");
	buf.append(getBytes(chart)).append(formatP("class", dsid))
	   .append(formatP("style", "border-width:0px; curosr:auto;"+str_ztor+
			   formatS(getBrowserType(x), index==-1?0:getBrowserType(y), r.width, r.height)));
	if(adhoc && !createChildren)
	{
		buf.append(getDHTMLConfig(chart, chart.getTemplate().getInstName()));
		if(((JRObjectTemplate)chart.getTemplate()).position.intValue()==2)
			buf.append(" CANMOVE=\"TRUE\"");		
	}	
	
	String styleFile = "";
	Propertiable p_StyleList=chart.getPropertyByName("StyleFile");
	
	chart.getPropertyByName("StyleList");
	if(p_StyleList!=null)
		styleFile=(String)p_StyleList.getObject();
	else
	{
		p_StyleList=chart.getPropertyByName("StyleName");
		styleFile= ((p_StyleList==null)? "" : (String)p_StyleList.getObject());
	}
		
	buf.append(" styleName=").append(cutBeforeTag(styleFile)).append(" ");
	buf.append(">");
	indent(buf, this.booleanValue++);
	buf.append("<div").append(formatP("style",  " position:absolute; overflow:visible; maring:0px; padding:0px; border-width:0px; z-index:1;"+formatS(0, 0, r.width, r.height)))
	   .append(">");
	
	if(r.width > 0 && r.height > 0){
		// draw a copy of the chart into an image with an image map
		copy = new JReportChartPlatform();
		copy.setBounds(r);
		chart.resetBounds();
		copy.setProperty(chart);		
		copy.createChildren(chart);
		
		BufferedImage img = new BufferedImage(r.width,r.height,BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, r.width,r.height);
        copy.relocate();
        copy.paint(g);
        
        // write an img tag
        String src = buildDynamicSrc(img);
        indent(buf, this.booleanValue);
        buf.append("<img");
		buf.append(" width=").append(r.width).append(" height=").append(r.height)
		   .append(" border=0 src=\"").append(src).append("\" ")
		   .append(" usemap=\"#").append(src).append("\">");
		indent(buf, this.booleanValue++);
		buf.append("<map name=\"").append(src).append("\">");
		buildChartDrillAreas(buf, chart, copy);
		indent(buf, --this.booleanValue);
		buf.append("</map>");
	}
		
	indent(buf, --this.booleanValue);
	buf.append("</div>");
	
	if(!after_search_action)
	{
		java.util.List infoList = null;
		// create a div for each chart label
		if(copy!= null)
			infoList = copy.getCompInfoForDHTML();
		
	    String coords="";
		java.util.Map info = null;
		java.lang.Object instanceName = null;
		java.lang.Object objectType = null;
		String objtype = null;
		double div_width = 0;
		double div_height = 0;
		for(int i = 0; infoList != null && i < infoList.size(); i ++)
		{
			info = (java.util.Map)infoList.get(i);
			objectType = info.get("objectType");
			if(objectType==null || copy==null || !(objectType.equals("label")))
				continue;
			coords = (String)info.get("coords");
			info.get("shape");
			instanceName = info.get("instanceName");
			String arr[] = coords.split(",");
			div_width = Integer.valueOf(arr[2].trim()).doubleValue()-Integer.valueOf(arr[0].trim()).doubleValue();
			div_height = Integer.valueOf(arr[3].trim()).doubleValue()-Integer.valueOf(arr[1].trim()).doubleValue();
			objtype = null;
			if(objectType.equals("label"))
				objtype ="chartlebel";
			else if(objectType.equals("legend"))
				objtype = "chartlegend";
			indent(buf, this.booleanValue);
			buf.append("<div style=\"position:absolute; maring:0px; padding:0px; border-width:0px;  font-size:0px; z-index:1; ")
			.append(" left:"+arr[0]+"px; top:"+arr[1]+"px; width:"+div_width+"px; height:"+div_height+"px;\" >");
			// for updating label/legend
			buf.append("<img ");
			if(objtype!=null)
				buf.append("objtype=\"").append(objtype).append("\" ");
			if(instanceName!=null)
				buf.append("inst_name=\"").append(instanceName).append("\" ");
			buf.append("src=\"").append(this.skinImagePath+"blank.gif").append(" \"");
			buf.append("width=\"").append(div_width).append("\" height=\"").append(div_height).append("\" ");
			buf.append("dsid=\"").append(getRecordedDsid(chart)).append("\" ");
			
			buf.append("></div>");
		}
	}
	
	indent(buf, --this.booleanValue);
	buf.append("</div>");

	out.print(buf.toString());
	getAllAvailableBLColNamesForRsd.setResolution(canGoToDetail);
}

private static String escapeAttribute(String s) {
	if(s == null)
		return "";
	StringBuilder sb = new StringBuilder(s.length());
	for(int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);
		switch(c)
		{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

    
	/**
	 * Build the drill-down areas of a chart for DHTML.
	 */
	private void buildChartDrillAreas(StringBuffer buf, DSChartPlatform chart, JReportChartPlatform cv) {
		DSChartPlatform ds = chart;
		List dhtmlDList = cv.getDHtmlDrilldownMap();
		boolean hasx = false;	// has column name set
		boolean interactive = false;
		boolean showTips = true;
		// read the properties from the chart result among the children
		Vector children = ds.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JRObjectResult){
            	JRObjectResult myjrObjectResult=(JRObjectResult)obj;
            	int objType=myjrObjectResult.getObjectType();
            	// Only the first child of type 72 supplies Interactive and ShowTips; the loop
            	// stops there.
            	if (objType==72 ){
            		interactive=((Boolean) myjrObjectResult.getPropertyByName("Interactive").getObject()).booleanValue();	// interactive
            		showTips=((Boolean) myjrObjectResult.getPropertyByName("ShowTips").getObject()).booleanValue(); // showtips
            		break;
            	}
            }
        }    
		Object hLink = null;	// hyper link
		Object xhLink = null;	// cross tab hyper link
		Object zhLink = null;	// crosstab2d hyper link 
		String xValue = null;	// cross tab item
		String zValue = null;	// crosstab2d item
		String target = null;
		String targetx = null;
		String targetz = null;
		Object tips = null;
		Object coords = null;
		Object shape = null;
		// get the custom drill area
		if (!createChildren)
			hasx = getChartToDetailOP(ds) > 0;
		// A null or empty drill-down list writes no areas.
		for (int i=0; dhtmlDList != null && i<dhtmlDList.size(); i++) {
			Map o = (Map)dhtmlDList.get(i);
			tips = o.get("title");
			coords = o.get("coords");
			shape = o.get("shape");
			if (!createChildren) {
				xValue = (String) o.get("xValue");
				zValue = (String) o.get("zValue");
				hLink = o.get("hyperLink");
				xhLink = o.get("xHyperLink");
				zhLink = o.get("zHyperLink");				
			}
			// Each area tag is written without a closing tag.
			indent(buf, booleanValue);
			buf.append("<area ");

			if (shape != null) {
				buf.append("shape=\"").append(htmlAttr(shape)).append("\" ");
			}
			// append the "coords" attribute even though the map is not interactive
			if (coords != null) {
				buf.append("coords=\"").append(htmlAttr(coords)).append("\" ");
			}
			if (tips != null && showTips)
				buf.append("title=\"").append(htmlAttr(tips)).append("\" ");
			if (interactive) {
				// Only one href is written per area: the plain hyperlink wins over the cross tab
				// link, which wins over the crosstab2d link.
				if (hLink != null || xhLink != null || zhLink != null) {
					DHTMLRptSet rs=dhtmlService.getDHTMLRptSet(sessionId, rptSetId);
					if (hLink != null) {
						target = (String) ds.getPropertyByName("HyperLinkTarget").getObject();
						// An empty target falls back to _blank when the report set pops up detail
						// links, and to _self otherwise.
						if (target.equals("")){
							if (rs.popupDetailLink)
								target="_blank";
							else
								target="_self";
						}
						if (target != null && !target.equals(""))
							buf.append("target=\"").append(htmlAttr(target)).append("\" ");
						buf.append("href=\"").append(htmlAttr(hLink)).append("\" ");
						// hyper link
					} else if (xhLink != null) {
						targetx = (String) ds.getPropertyByName("XHyperLinkTarget").getObject();
						if (targetx.equals("")){
							if (rs.popupDetailLink)
								targetx="_blank";
							else
								targetx="_self";
						}				
						if (targetx != null && !targetx.equals(""))
							buf.append("target=\"").append(htmlAttr(targetx)).append("\" ");
						buf.append("href=\"").append(htmlAttr(xhLink)).append("\" ");
						// cross tab hyper link
					} else if (zhLink != null) {
						targetz = (String) ds.getPropertyByName("ZHyperLinkTarget").getObject();
						if (targetz.equals("")){
							if (rs.popupDetailLink)
								targetz="_blank";
							else
								targetz="_self";
						}
						if (targetz != null && !targetz.equals(""))
							buf.append("target=\"").append(htmlAttr(targetz)).append("\" ");
						buf.append("href=\"").append(htmlAttr(zhLink)).append("\" ");
						// crosstab2d hyper link
					}
				} else if (hasx) {
					if (xValue != null) {
						String newxValue = DHTMLUtil.escape(xValue);
						// The replacement string is the regex text \\' and writes \' so each quote
						// left after DHTMLUtil.escape cannot end the single-quoted JavaScript
						// argument; for example O'Neil becomes 'O\'Neil'.
						newxValue = newxValue.replaceAll("'", "\\\\'"); //replace ' with \'
						newxValue = "'" + newxValue + "'";
						xValue = newxValue;
					}
					if (zValue != null) {
						String newzValue = DHTMLUtil.escape(zValue);
						newzValue = newzValue.replaceAll("'", "\\\\'");
						newzValue = "'" + newzValue + "'";
						zValue = newzValue;
					}
					// A missing x or z value is appended as the bare word null, so chartToDetail
					// receives a JavaScript null for that argument.
					if (xValue != null || zValue != null) {
						buf.append("href=\"#\" ");
						buf.append("onclick=\"chartToDetail(").append(100 + 10).
							append(",this,").append(xValue).append(",").append
							(zValue).append(");\" ");
					}
				}
			}
			buf.append(">");
		}
	}

	/**
	 * Escapes the five HTML-significant characters so the value stays inside a quoted attribute;
	 * a"<b becomes a&quot;&lt;b. A null value is written as "null".
	 */
	private static String htmlAttr(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	void writeMap(DSMap ds, PrintWriter w, int ri) throws JDException {
		// The hash code is appended so that two maps with the same name still get different usemap
		// names.
		String map_name = ds.getName() + ds.hashCode();
		JReportMap mv = new JReportMap();
		Image mi = mv.getMapImage(ds);
		// When no map image can be built, nothing is written for this map.
		if (mi == null)
			return;
		
		int width = getBrowserType(ds.getWidth()); 
		int height = getBrowserType(ds.getHeight()); 
		Vector areas = ds.getChildren();
		
		String imgUrl = buildDynamicSrc(mi);
		StringBuffer buf = new StringBuffer(128);
		indent(buf, booleanValue++);
		String z = " z-index:" + zIndex + "; ";
		buf.append("<div " + getBytes(ds) + formatP("objtype", "map") + 
				formatP("componentType", String.valueOf(ds.getObjectType())) +
				formatP("class", getBottomAttachPosY(ds)) + 
				formatP("id", fid(ds.getTemplate().getInstName()))).append("style=\"" + z).append("left:").append(String.valueOf(getBrowserType(getX(ds, ri)))).
			append("px; top:").append(String.valueOf(getBrowserType(getY(ds, ri)))).
				append("px; width: ").append(
							String.valueOf(getBrowserType(getAggInfo(ds, ri)))).
						append("px; height: ").append (String.valueOf(
							getBrowserType(getAllAvailableBLColNamesForRsd(ds, ri)))).append("px;\">");
		indent(buf, booleanValue++);
		buf.append("<img border=0 width=").append(width).append(" height=").
			append(height).append(" src=\"");
		buf.append(imgUrl).append("\"");
		buf.append(" alt=\"").append(imgUrl);
		buf.append("\" usemap=\"#").append(map_name).append("\">");

		// define the map
		indent(buf, booleanValue++);
		buf.append("<map name=\"").append(map_name).append("\">");
		String src;
		Rectangle aRect;
		for (int j = 0; j < areas.size(); j++) {
			if (areas.elementAt(j) instanceof DSArea) {
				indent(buf, booleanValue);
				DSArea area = (DSArea) areas.elementAt(j);
				
				Vector chd = area.getChildren();
				StringBuffer tmp_buf = new StringBuffer();
				appendAreaOpenTag(tmp_buf, area);
				src = tmp_buf.toString();
				// Visible labels and DB fields inside an area get their own rect entries ahead of
				// the area's own entry, and the first matching area in a map takes the click.
				for (int i = 0; i < chd.size(); i++) {
					Object obj = chd.get(i);
					if (obj instanceof DSAreaLabel || obj instanceof DSAreaDBField) {
						if (obj instanceof DSAreaLabel) {
							DSAreaLabel tmp = (DSAreaLabel) obj;
							if (tmp.getTemplate().getInvisible(tmp))
								continue;
							aRect = tmp.getBounds();
						} else {
							DSAreaDBField tmp = (DSAreaDBField) obj;
							if (tmp.getTemplate().getInvisible(tmp))
								continue;
							aRect = tmp.getBounds();
						}
						buf.append(src);
						buf.append(getBytes(area)).append(formatP("objtype", "area")).
							append(formatP("componentType", 
									String.valueOf(area.getObjectType()))).append(" title=\"").append(htmlAttr(area.getAlt())).
							append("\"");
						
						buf.append("shape=\"").append(AREA_SHAPES[1]);
						String s = new StringBuffer().append(aRect.x)
									.append(",")
									.append(aRect.y)
									.append(",")
									.append((aRect.x+aRect.width))
									.append(",")
								    .append((aRect.y+aRect.height))
								    .toString();	
						buf.append("\" coords=\"").append(s).append("\">");
					}		
				}
				buf.append(src);
				buf.append(getBytes(area)).append(formatP("objtype", "area")).append(
					formatP("componentType", String.valueOf(area.getObjectType())))
					.append(" title=\"").append(htmlAttr(area.getAlt())).append("\"");
				
				// The shape type indexes AREA_SHAPES, so it must be 0 to 3; with type 0 ("default") no
				// case matches and coords stays empty.
				buf.append("shape=\"").append(AREA_SHAPES[area.getShapeType()]);
				String s = "";
				Rectangle b = area.getBounds();
				switch (area.getShapeType()) {
					// Rect coords are the two corners; bounds (10,20,30,40) give "10,20,40,60".
					case 1 :
						s = new StringBuffer().append(b.x)
							.append(",")
							.append(b.y)
							.append(",")
							.append((b.x+b.width))
							.append(",")
						    .append((b.y+b.height))
						    .toString();	
						break;
					// Circle coords are centre x, centre y and radius width/2, and the height is
					// ignored; bounds (10,20,30,40) give "25,40,15".
					case 2 :
						s = new StringBuffer().append((b.x+b.width/2))
							.append(",")
							.append((b.y+b.height/2))
							.append(",")
							.append((b.width/2))
							.toString();
						break;
					case 3 :
						//poly : x1,y1,x2,y2,x3,y3 ...
						int p[][] = area.getPolygon();
						for (int i = 0; i < p.length; i++) {
							s = new StringBuffer()
								.append(s)
								.append((b.x+getBrowserType(p[i][0])))
								.append(",")
								.append((b.y+getBrowserType(p[i][1])))
								.append(",").toString();
						}	
						s = new StringBuffer().append(s)
							.append((b.x+getBrowserType(p[0][0])))
							.append(",")
							.append((b.y+getBrowserType(p[0][1]))).toString();
						break;
				}
				buf.append("\" coords=\"").append(s).append("\">");
			}
		}
		indent(buf, --booleanValue);
		buf.append("</map>");
		indent(buf, --booleanValue);
		buf.append("</div>");
		w.print(buf.toString());
	}

	void writeType23Shape(DSShape ds, PrintWriter w) throws JDException {
		writeShape(ds, w);
	}
	
	/**
	 * Gets the shape object bounds.
	 * @param shape shape object
	 * @return the shape object bounds
	 * @throws JDException if an error occurs
	 */
	Rectangle getShapeBounds(DSShape shape) throws JDException {
		// Only type 22 and type 23 shapes get bounds; every other type returns null.
		int type = shape.getObjectType();
		// a line may be invisible because its height is 0
		if (type == 22 && getLineOrientation(shape.getTemplate()) == 0)
			return null;
		else if (type != 22 && type != 23)
			return null;
		DSTemplatible t = shape.getTemplate();
		int x1 = t.getTopAttachPosX(shape);
		int y1 = t.getTopAttachPosY(shape);
		int x2 = t.getBottomAttachPosX(shape);
		int y2 = t.getBottomAttachPosY(shape);
		int topIndex = shape.getTopAttachIndex();
		int bottomIndex = shape.getBottomAttachIndex();
		Containable subReport = shape.getParent();
		// walk up to the enclosing subreport or page
		while (!(subReport instanceof DSPage) && !(subReport instanceof DSSubReport))
			subReport = ((JRObjectResult) subReport).getParent();
		JRVisiableResult o1 = null;
		JRVisiableResult o2 = null;
		// An index of -1 means that end is not attached to any object.
		if (!(topIndex == -1 && bottomIndex == -1)) {
			o1 = topIndex == -1 ? null : (JRVisiableResult) (
				(DSSubReport) subReport).getChildren().get(topIndex);
			o2 = bottomIndex == -1 ? null : (JRVisiableResult) (
				(DSSubReport) subReport).getChildren().get(bottomIndex);
		}
		int top = 0;
		if (o1 != null) {
			// Returns null when either attached object is hidden, so the shape is not drawn.
			if (o1.getTemplate().getInvisible(o1))
				return null;
			Point p = getOffset(o1);
			x1 += p.x;
			top = y1 + p.y;
		}
		int bottom;
		if (o2 != null) {
			if (((JRObjectResult)o2).getTemplate().getInvisible(o2))
				return null;
			// A vertical line whose end lies within 0.015 inch of the bottom of the object it is
			// attached to is stretched to that object's full height.
			boolean isLeft = x1 == x2;
			if (type == 22 && Unit.convertUnitToInch(o2.getHeight()) - Unit.
					convertUnitToInch(y2) <= 0.015 && isLeft) {
				y2 = Unit.convertPixelToUnit(o2.getBounds().height);
			}
			Point p = getOffset(o2);
			x2 += p.x;
			bottom = y2 + p.y;
		} else {
			if (((JRObjectResult)subReport).getTemplate() instanceof JetRptSectionObject){
				bottom = getFirstVisibleChildY(subReport, 2564);
			}
			else
				bottom = printableArea.height;
		}
		
		// Lines are at least 0.01 inch thick. Vertical lines widen in x and all others in y, half
		// on each side; a width of 5 moves each edge by 2.
		if (type == 22) {
			int lineWidth = shape.getTemplate().getLineWidth(shape);
			if (lineWidth < Unit.convertInchToUnit(0.01))
				lineWidth = (int)Unit.convertInchToUnit(0.01);
			if (x1 == x2) {
				x1 -= lineWidth / 2;
				x2 += lineWidth / 2;
			} else {
				top -= lineWidth / 2;
				bottom += lineWidth / 2;
			}
		}	
		// The rectangle is built from the smaller coordinates and absolute spans, so it does not
		// matter which end is the top or bottom attachment.
		return new Rectangle(x1 < x2 ? x1 : x2,
							 top < bottom ? top : bottom,
							 Math.abs(x2 - x1),
							 Math.abs(bottom - top));
	}
	
	/**
	 * Gets the JRVisiableResult offset relative to the enclosing subreport or page
	 * @param r the JRVisiableResult item
	 * @return the Point offset
	 * @throws JDException if an error occurs
	 */
	Point getOffset(JRVisiableResult r) throws JDException {
		// Adds up the offsets of the item and each of its ancestors below the nearest subreport or
		// page; the subreport or page itself is not added.
		Containable jr = r.getParent();
		JRVisiableResult tr;
		int xx = 0;
		int yy = 0; 
		xx = getX(r, 0);
		yy = getY(r, 0);
		while (!(jr instanceof DSSubReport) && !(jr instanceof DSPage)) {
			tr = (JRVisiableResult) jr; 
			jr = ((JRObjectResult)jr).getParent();
			xx += getX(tr, 0);
			yy += getY(tr, 0);
		}
		return new Point(xx, yy);
	}

	// returns the y offset of the first visible child of the given type, or 0
	private int getFirstVisibleChildY(Containable tr, int pos) throws JDException {
		int ret = 0;
		Vector children = tr.getChildren();
		int m = children.size();
		for (int k = 0; k < m; k++) {
			JRObjectResult child = (JRObjectResult)children.get(k);
			if (this.isShown(child))
				continue;
			int componentType = child.getObjectType();
			if (pos != componentType)
				continue;
			Point p = this.getOffset((JRVisiableResult)child);
			ret = p.y;
			return ret;
		}
		return ret;
	}
	
	/**
	 * The Invisible property decides when it is present; without it, a subreport counts as hidden
	 * and anything else counts as visible.
	 */
	private boolean isShown(JRObjectResult obj) {
		Propertiable pt = obj.getPropertyByName("Invisible");
		if (pt != null) {
			return ((Boolean) pt.getObject()).booleanValue();
		} else if (obj instanceof DSSubReport) {
			return true;
		}
		return false;
	}
	
	void writeBackground(JRVisiableResult item, PrintWriter w, int ri,
						 int indentOffX, int indentOffY) 
						throws JDException {
		Color c = item.getTemplate().getBackground(item);
		// An item without a background colour writes nothing.
		if (c == null)
			return;
		StringBuffer buf = new StringBuffer(256);
		indent(buf, booleanValue);

		int ax = getX(item, ri);
		ax += indentOffX;
		ax = getBrowserType(ax);
		// When ri is -1, the y position comes only from indentOffY.
		int ay = ri == -1 ? getBrowserType(indentOffY) : 
							getBrowserType(getY(item, ri) + indentOffY);
		int rw = item.getWidth();
		int rh = item.getHeight();
		if (item.getTemplate().getShadow(item)) {
			rw -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			rh -= PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		rw = getBrowserType(rw);
		rh = getBrowserType(rh);
		formatS(buf, new Rectangle(ax, ay, rw, rh), null, c);
		w.print(buf.toString());
	}

	Rectangle writeTableBackground(DSTable t, PrintWriter w) throws JDException {
		Rectangle b = getTableBounds(t);
		// the table background color
		Color tc = t.getTemplate().getBackground(t);
		if (tc != null) {
			StringBuffer buf = new StringBuffer(512);
			indent(buf, booleanValue);
			formatS(buf, b, null, tc);
			w.print(buf);
		}
		return b;
	}

	Rectangle getTableBounds(DSTable tr) throws JDException {
		int x = getBrowserType(tr.getX());
		int y = getBrowserType(tr.getY());
		int w = getBrowserType(tr.getWidth());
		int h = getBrowserType(tr.getHeight());
		// shrink the table by the border width on both sides
		if(!formatP && (tr.getTemplate().getShowBorder(tr))){
			// The border width is cellId/100 with a minimum of 1 and is taken off both sides; for
			// cellId 100 the width and height each shrink by 2.
			w -= 2* (cellId/100  == 0? 1 : cellId/100);  
			h -= 2* (cellId/100  == 0? 1 : cellId/100);
		}
		return new Rectangle(x, y, w, h);
	}

	void writeShape(DSShape item, PrintWriter w) throws JDException {
    	// A null shape or writer is logged when level-2 error logging is on and then rejected with
    	// a JDException.
    	if (item == null) {
    		if (JDLog.isError(2))
    		    JDLog.error(2, 2910269);
    		throw new JDException(910015);
    	}
		if (w == null) {
			if (JDLog.isError(2))
			    JDLog.error(2, 2910270);
			throw new JDException(910007);
		}
		fid(item, w, new String[] {"", "", "0", "0"});
	}

	/**
	 * Write a line (22) or box (23) shape.
	 */
	void fid(DSShape shapeObj, PrintWriter out, String[] args) throws JDException
	{
		// Only object types 22 and 23 are written; any other shape produces no output.
		int ot = shapeObj.getObjectType();
		if (ot != 22 && ot != 23) return;

		Rectangle rc = getShapeBounds(shapeObj);

		String shapeTag = ot == 22 ? "line" : "box";

		if(rc != null)
		{
			// args[2] and args[3] are offsets subtracted from the shape position and must parse as
			// integers, or NumberFormatException is thrown. An empty args[0] means no pid
			// attribute and no visibility style; otherwise args[1] is the visibility value.
			int left   = getBrowserType(rc.x - Integer.parseInt(args[2]));

			int top    = getBrowserType(rc.y - Integer.parseInt(args[3]));

			int width  = getBrowserType(rc.width);

			int height = getBrowserType(rc.height);

			String gClass = getBottomAttachPosY(shapeObj);

			StringBuffer line = new StringBuffer(128);

			indent(line, booleanValue);

			// In non-compact mode the box size excludes the border, so the border is subtracted
			// once for each side. Width 100 with border 2 becomes 96.
			if(ot == 23 && !formatP) {
				int bWidth = getBrowserType(((Number)shapeObj.getPropertyByName("BorderWidth").getObject()).intValue());
				width  -= bWidth * 2;
				height -= bWidth * 2;
			}

			String styleStr = style(shapeObj);

			if (shapeTag.equals("line"))
			{
				// Lines carry the current z-index; boxes and their fill do not.
				line.append("<div" + getBytes(shapeObj) +
							formatP("class", gClass) +	formatP("objtype", shapeTag) +
							formatP("componentType", String.valueOf(shapeObj.getObjectType())) +
							formatP("style", styleStr + " background-color: transparent;" +
											 " z-index:"+zIndex+"; " +
											 formatS(left,top,width,height)+
											 (args[0].equals("") ? "" : " visibility:"+args[1]+";") ) +
							(args[0].equals("") ? "" : formatP("pid", args[0])) + ">");
				line.append("</div>");

			}
			else
			{
				line.append("<div" + getBytes(shapeObj) +
							formatP("class", gClass) + formatP("objtype", shapeTag) +
							formatP("componentType", String.valueOf(shapeObj.getObjectType())) +
							formatP("style", styleStr + " background-color: transparent; " +
											 formatS(left,top,width,height) +
											 (args[0].equals("") ? "" : " visibility:"+args[1]+";") ) +
							(args[0].equals("") ? "" : formatP("pid", args[0])) + ">");
				line.append("</div>");
			}
			out.print(line.toString());

			// A box gets a second, borderless div below its outline that carries the fill colour.
			if(ot == 23) {
				//fill shape with background color
				Propertiable bgObj = shapeObj.getPropertyByName("Background");

				Propertiable ccsObj = shapeObj.getPropertyByName("ExternalCSSClassValue");

				if( (bgObj != null && (bgObj.getObject() instanceof Color) ) ||
					(ccsObj != null && !((String)ccsObj.getObject()).equals("")) ) {

					StringBuffer fill = new StringBuffer();

					indent(fill, booleanValue);

					String inst  = (bgObj != null && bgObj.getObject() instanceof Color) ? getBlockedInstName((Color)bgObj.getObject()) : null;

					String fillScript = styleStr + (inst == null ? "" : " background-color: #"+ inst + ";");

					fill.append("<div"+ formatP("class", gClass) +
						formatP("style", fillScript + " border-color: transparent;" + formatS(left,top,width,height)+
									(args[0].equals("") ? "" : " visibility:"+args[1]+";") ) +
						(args[0].equals("") ? "" : formatP("pid", args[0])) + ">");

					fill.append("</div>");

					out.print(fill.toString());
				}
			}
		}
	}

	void writeColumnBackgrounds(Vector columns, PrintWriter out, java.awt.Rectangle bounds, int lineHeight) throws JDException
	{
		Color background = null;
		int colX;
		int cw;

		int y = bounds.y;
		int h = bounds.height;

		for(int i = 0; i < columns.size(); ++i) {
			DSColumn column = (DSColumn)columns.elementAt(i);

			colX = getBrowserType(column.getX());

			getBrowserType(column.getWidth());

			// With no border the column keeps its full width. With a border in non-compact mode,
			// the border width is removed before conversion, and the result is scaled by cellId /
			// 100.
			cw = (!(column.getTemplate().getShowBorder(column))) ? getBrowserType(column.getWidth()) :
				(!formatP) ? (getBrowserType(column.getWidth() -
					column.getTemplate().getBorderWidth(column)) * (cellId / 100 == 0 ? 1 : cellId / 100)) :
					getBrowserType(column.getWidth());

			//Set back color
			background = column.getTemplate().getBackground(column);

			Rectangle rc = new Rectangle(colX, y, cw, h);

			// Background and border are written as separate elements for each column, and each is
			// optional.
			if(background != null) {
				StringBuffer line = new StringBuffer(256);
				indent(line, booleanValue);

				formatS(line, rc, null, background);

				out.print(line);
			}

			if(column.getTemplate().getShowBorder(column)) {
				StringBuffer line = new StringBuffer(256);
				indent(line, booleanValue);

				writeBorder(line, rc, Color.black, null, 3);

				out.print(line);
			}
		}
	}

	/**
	 * Write the transformed Ole object.
	 */
	void writeOleObject(DSOLEObj oo, PrintWriter out, int parentWidth) throws JDException
	{
		String dsid = getRecordedDsid(oo);

		String objtype = "oleobject";

		StringBuffer wholeObj = new StringBuffer(256);
		StringBuffer embeddedObj = new StringBuffer(256);

		int left   = getBrowserType(getX(oo, parentWidth));
		int top    = getBrowserType(getY(oo, parentWidth));
		int width  = getBrowserType(getAggInfo(oo, parentWidth));
		int height = getBrowserType(getAllAvailableBLColNamesForRsd(oo, parentWidth));

		Hashtable paramTable = oo.getProperties();

		String gClass = getBottomAttachPosY(oo);

		String styleStr = style(oo);

		String type = (String)oo.getPropertyByName("Type").getObject();
		String classID = (String)oo.getPropertyByName("ClassID").getObject();
		String codeBase = (String)oo.getPropertyByName("CodeBase").getObject();

		// Indentation goes up twice here, once for the div and once for the object, and comes down
		// twice below. Both changes must stay paired.
		indent(wholeObj, booleanValue++);
			
		String zIndexStr = " z-index:" + zIndex + "; ";

		wholeObj.append("<div id=\"" + gClass + "\"" + " objtype=\"" + objtype + "\"" +
			formatP("componentType", String.valueOf(oo.getObjectType())) +
			"dsid=\"" + dsid + "\" " + "class=\"" + gClass + "\"" +
			formatP("style", styleStr + zIndexStr + formatS(left, top, width, height)) + ">");

		indent(wholeObj, booleanValue++);

		// This test must match the one that closes the textarea after the object, or the markup is
		// left unbalanced.
		if(noFrame && browserType == 0) {
			wholeObj.append("<textarea style='display:none'>");
		}

		// only for IE3 browser
		embeddedObj.append("<embed");

		wholeObj.append("<object");

		if(!classID.equals("")) {
			wholeObj.append(" classid=\"clsid:"+attrText(classID)+"\"");
		}

		if(!codeBase.equals("")) {
			wholeObj.append(" codebase=\"" + attrText(codeBase) + "\"");

			// only for IE3 browser
			indent(embeddedObj, booleanValue);
			embeddedObj.append(" codebase=\"" + attrText(codeBase) + "\"");
		}

		if(!type.equals("")){
			wholeObj.append(" type=\"" + attrText(type) + "\"");

			// only for IE3 browser
			indent(embeddedObj, booleanValue);
			embeddedObj.append(" type=\"" + attrText(type) + "\"");
		}

		wholeObj.append(" width=\"" + width + "\"" + " height=\"" + height + "\"" + ">");

		// only for IE3 browser
		indent(embeddedObj, booleanValue);

		embeddedObj.append(" width=\"" + width + "\"");

		indent(embeddedObj, booleanValue);

		embeddedObj.append(" height=\"" + height + "\"");

		// Add each param into the object tag
		Enumeration e = paramTable.keys();
		
		DHTMLService.getInstance();
		
		while(e.hasMoreElements()) {
			String name = (String)e.nextElement();
			
			// Only properties of type 6 become params. ClassID, CodeBase and Type are left out
			// because they are already written as attributes of the object tag.
			if(oo.getPropertyByName(name).getPropType() == 6 && 
				!name.equals("ClassID") && 
				!name.equals("CodeBase") && !name.equals("Type")) 
			{
				String val = (String)oo.getPropertyByName(name).getObject();
			
				// Properties with empty values are skipped in both the object and the embed.
				if(!val.equals("")) {
					indent(wholeObj, booleanValue);
					indent(embeddedObj, booleanValue);

					// A value with no "/" counts as a local file name. It is rewritten into a
					// request to the dynamic image path with op 108. Only the file name is
					// URL-encoded; the session, report set and report name are appended as they
					// are.
					if((name.toLowerCase().equals("src") ||
							name.toLowerCase().equals("filename") ||
							name.toLowerCase().equals("archive")) &&
							(val.indexOf("/") == -1))
					{
						// a local file name is served through the dynamic image request
						val = getDynamicImgPath() + "?" + "op" + "=" + 
										108 + "&" + 
										"ole_filename" + "=" + 
										URLEncoder.encode(val) + "&" + 
										"sessionid" + "=" + this.sessionId + "&" + 
										"rptsetid" + "=" + this.rptSetId + "&" + 
										"rptname" +"="+this.rptId;
					}
					
					String attrName = attrText(name.toLowerCase());
					String attrVal = attrText(val);

					wholeObj.append("<param name =" + "\"" +
						attrName + "\"" + " value=" + "\"" + attrVal + "\"" + ">");

					// When the embed is in use, src is also sent again as a movie param.
					if(name.toLowerCase().equals("src") && browserType != 0) {
						indent(wholeObj, booleanValue);
						wholeObj.append("<param name =\"movie\"" + " value=\"" + attrVal + "\">");	
					}

					// only for IE3 browser
					embeddedObj.append(" " + attrName +	"=\"" + attrVal + "\"");
				}
			}
		}
		
		wholeObj.append("<param name =\"wmode\" value=\"opaque\">");

		// only for IE3 browser
		embeddedObj.append(" wmode=\"opaque\"");

		// only for IE3 browser
		embeddedObj.append("></embed>");

		// only for IE3 browser
		if(browserType != 0) {
			indent(wholeObj, booleanValue);
			wholeObj.append(embeddedObj.toString());
		}

		wholeObj.append("</object>");

		indent(wholeObj, --booleanValue);

		if(noFrame && browserType == 0) {
			wholeObj.append("</textarea>");

			wholeObj.append("<object style='display:none;'></object>");
		}

		indent(wholeObj, --booleanValue);
		
		wholeObj.append("</div>");

		out.println(wholeObj.toString());
	}

	/**
	 * Escapes the five HTML-significant characters, so the result can go inside either double- or
	 * single-quoted attributes. For example, a"b<c becomes a&quot;b&lt;c.
	 */
	private static String attrText(String s)
	{
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// write evaluation notice logo...
	void flush(java.awt.Rectangle bounds, PrintWriter out, int parentWidth) throws JDException
	{
		// parentWidth is used here as a multiplier in inches. With parentWidth 1 the notice sits
		// 3.5 inches to the right of bounds.x and 2 inches from the top.
		int left = getBrowserType(bounds.x) +
			Unit.convertInchToPixel(0.5 + parentWidth * 3);

		int top  = Unit.convertInchToPixel(parentWidth * 2);

		StringBuffer line = new StringBuffer(512);

		String saleMail = JResource.getMessage("Sale");
		String homeURL  = JResource.getMessage("homeURL");
		String salePhone = JResource.getMessage("SalePhone");

		StringBuffer notice = new StringBuffer();

		notice.append("<label style='font-size:20pt;'>");

		notice.append("JReport&nbsp;Evaluation&nbsp;Copy");
		notice.append("</label><br>");


		notice.append("<label style='font-size:12pt;'>");

		notice.append("to&nbsp;purchase&nbsp;contact&nbsp;");

		notice.append("<a style='color:#00ffff;' title=");

		notice.append("\"mailto:" + saleMail + "\" ");
		notice.append("href = ");
		notice.append("\"mailto:" + saleMail + "\">");

		notice.append(saleMail);

		notice.append("</a>");
		notice.append(" <br> ");

		notice.append(salePhone);

		notice.append("&nbsp;/&nbsp;<a target='_blank' style='color:#00ffff;' title=");
		notice.append("\"http://" + homeURL + "\" ");
		notice.append("href = ");
		notice.append("\"http://" + homeURL + "\">");

		notice.append(homeURL);

		notice.append(" </a></label>");

		indent(line, booleanValue++);

		// z-index 1000 keeps the notice above the report objects.
		line.append("<div" + formatP("style",
			"position:absolute; z-index:1000;" +
			formatS(left, top, 256, Unit.convertInchToPixel(0.33)) +
			"color:#00ffff; " +
			"font-family:" + getBorderWidth("Arial Narrow") + "; " +
			"text-align:center; " +
			"font-size:20pt;") + ">");

		indent(line, booleanValue);

		line.append(notice.toString());

		indent(line, --booleanValue);

		line.append("</div>");

		out.print(line.toString());
	}

	// writes the drop shadow of an element
	void formatP(JRVisiableResult el, PrintWriter out, int x, int y, int width, int height) throws JDException
	{
		// The shadow is offset right and down by the shadow width. In compact mode it shrinks by
		// that width once; otherwise it shrinks twice, once for each side.
		int left = x + getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH);
		
		int top = y + getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH);
		
		width -= (formatP) ? getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH) :
			(2 * getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH));
		
		height -= (formatP) ? getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH) :
			(2 * getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH));

		int corr = getBrowserType(PainterConstants.DEFAULT_SHADOW_WIDTH);

		String pid = "";
		String vis = "";

		if(useSectionInfo) {
			Enumeration s = sectionGroups.keys();
			JRObjectResult parent = (JRObjectResult)el.getParent();

			// Walks up to the nearest section or body. The element must have one as an ancestor,
			// or the walk reaches a null parent.
			while(!(parent instanceof DSSection) && !(parent instanceof DSBody)) {
				parent = (JRObjectResult)parent.getParent();
			}

			while(s.hasMoreElements()) {
				// Each value in sectionGroups is an Object[] whose slot 1 is a Hashtable of
				// SectionInfo keyed by dsid.
				Hashtable section = (Hashtable)((Object[])sectionGroups.get(s.nextElement()))[1];

				if(section.get(getRecordedDsid(parent)) != null) {
					SectionInfo si = (SectionInfo)section.get(getRecordedDsid(parent));

					if(si != null) {
						boolean visible = true;
						// For type 515 visibility follows only the parent. Types 518 and 519 also
						// need the section's own show flag. Any other type stays visible, and the
						// first matching section wins.
						if(si.getType() == 515) {
							visible = si.isShowParent();
						}
						else if(si.getType() == 519 ||
								si.getType() == 518) {
							visible = si.isShow() && si.isShowParent();
						}

						pid = si.getDsid();

						vis = " visibility:"+ (visible ? "" : "hidden") + "; ";
						break;
					}
				}
			}
		}

		StringBuffer line = new StringBuffer(128);

		indent(line, booleanValue);

		int w = 0;

		String inst = null;

		Propertiable obj = el.getPropertyByName("ShadowColor");

		if((obj != null) && (obj.getObject() instanceof Color)) {
			Color clr = (Color)obj.getObject();
			inst = getBlockedInstName(clr);
		}

		// Only the right and bottom borders are drawn, which gives the shadow shape. z-index zIndex -
		// 1 puts it just below an element drawn at zIndex.
		line.append("<div dsid=" + "\"" + getRecordedDsid(el) + "\"" +
				(pid.equals("") ? "" : formatP("pid", pid)) +
				" style=" +
				"\"position:absolute; padding:0px; border-style:solid; font-size:0px; maring:0px;" + vis +
				" left:" + left + "px; top:" + top + "px;" +
 				" width:" + (width + w) + "px;" + " height:" + (height + w) + "px;" +
				" border-width:" + "0px " + corr + "px " + corr + "px 0px;" +
		 		((inst == null) ? "" : " border-color:#" + inst + ";") +
				" z-index:" + (zIndex - 1) + ";" +
				  "\">");

		indent(line, booleanValue);

		line.append("</div>");

		out.print(line.toString());
	}

	/**
	 * Return the style for the given visible object
	 */
	String style(JRObjectResult res) throws JDException {
		StringBuffer style = new StringBuffer();
		// Invisible objects, and objects with a non-empty external CSS class, return "" before any
		// style is built. In every other case the result is a series of " prop: value;" pieces,
		// each with a leading space, and may be empty.
		if (res.getTemplate().getInvisible(res))
			return "";
		Object sidePropObj = null;

		// 외부 CSS 클래스가 지정되어 있으면 인라인 스타일을 만들지 않는다.
		Propertiable cssClassName = res.getPropertyByName("ExternalCSSClassValue");
		// This check runs outside the try block. A non-String ExternalCSSClassValue therefore
		// throws a raw ClassCastException, not a JDException.
		if(cssClassName != null && (!((String)cssClassName.getObject()).equals("")))
		{
			return "";
		}
		
		DSTemplatible template = res.getTemplate();
		int objectType = template.getObjectType();
		
		// Type 22 with a zero getLineOrientation also returns no style.
		if (objectType == 22 && getLineOrientation(template) == 0)
			return "";

		try {
			Propertiable tempProp;

			if( getBackground(template)  )
			{
				res.getProperties();
				tempProp = res.getPropertyByName("Background");

				if (tempProp != null && tempProp.isChangeByOther())
				{
					if(tempProp.getObject() instanceof Color)
					{
						Color background = (Color)tempProp.getObject();

						// DSTableCell results never get a background-color from this step.
						if(!(template instanceof DSTableCell))
						{
							style.append(" background-color: #").append(getBlockedInstName(background)).append(";");
						}
					}
				}

				// Bit 0x100 of objectType chooses between the per-side border properties here and
				// the BorderWidth/BorderColor block below. The two tests are exact complements, so
				// exactly one of them runs.
				if ((objectType & 0x100) != 0x100)
				{
					int lPos = 0, tPos = 0, rPos = 0, dPos = 0;
					int bl_Pos = 0, bt_Pos = 0, br_Pos = 0, bb_Pos = 0;
					Object bbColor = null, lColor = null, tColor = null, rColor = null;
	
					// 4방향 border 두께
					tempProp = res.getPropertyByName("border-top-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-top-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-left-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-left-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-bottom-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-bottom-width:").append(tp).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("border-right-width");
					if (tempProp != null && tempProp.isChangeByOther()) {
						int tp = getBrowserType(((Number) tempProp.getObject()).intValue());
						if (tp != 0) {
							style.append(" border-right-width:").append(tp).append(";");
						}
					}
	
					// 4방향 border 스타일
					tempProp = res.getPropertyByName("TopLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bb_Pos = ((Number) tempProp.getObject()).intValue();
						if (bb_Pos != 0) {
							// BORDER_STYLES is indexed directly by the line-style number, so the value
							// must be 0..5. Zero is skipped, so no "none" is written here.
							style.append(" border-top-style:").append(BORDER_STYLES[bb_Pos]).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("LeftLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bl_Pos = ((Number) tempProp.getObject()).intValue();
						if (bl_Pos != 0) {
							style.append(" border-left-style:").append(BORDER_STYLES[bl_Pos]).append(";");
						}
					}
	
					tempProp = res.getPropertyByName("BottomLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						bt_Pos = ((Number) tempProp.getObject()).intValue();
						if (bt_Pos != 0) {
							style.append(" border-bottom-style:").append(BORDER_STYLES[bt_Pos]).append(";");
						}
					}
					
					tempProp = res.getPropertyByName("RightLine");
					if (tempProp != null && tempProp.isChangeByOther()) {
						br_Pos = ((Number) tempProp.getObject()).intValue();
						if (br_Pos != 0) {
							style.append(" border-right-style:").append(BORDER_STYLES[br_Pos]).append(";");
						}
					}
	
					// 4방향 border 색상
					tempProp = res.getPropertyByName("border-top-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color tlinecolor = (Color) tempProp.getObject();
							if (tlinecolor != null) {
								style.append(" border-top-color: #").append(getBlockedInstName(tlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-left-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color ltlinecolor = (Color) tempProp.getObject();
							if (ltlinecolor != null) {
								style.append(" border-left-color: #").append(getBlockedInstName(ltlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-bottom-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color btlinecolor = (Color) tempProp.getObject();
							if (btlinecolor != null) {
								style.append(" border-bottom-color: #").append(getBlockedInstName(btlinecolor)).append(";");
							}
						}
					}
	
					tempProp = res.getPropertyByName("border-right-color");
					if (tempProp != null && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							Color rtlinecolor = (Color) tempProp.getObject();
							if (rtlinecolor != null) {
								style.append("  border-right-color: #").append(getBlockedInstName(rtlinecolor)).append(";");
							}
						}
						
					}
				}
	
				if ((objectType & 0x100) == 0x100) {
					int borderWidth = 0;
					tempProp = res.getPropertyByName("BorderWidth");
					if (tempProp != null) {
						borderWidth = getBrowserType(((Number) tempProp.getObject()).intValue());
					}
					String borderColor = null;
					Propertiable borderColorProp = res.getPropertyByName("BorderColor");
					if ((borderColorProp != null) && (borderWidth > 0)) {
						if(borderColorProp.getObject() instanceof Color) {
							borderColor = getBlockedInstName((Color)borderColorProp.getObject());
						}
					}
					int st = 0;
	
					// Side borders are written only when BorderColor holds a Color and the
					// converted BorderWidth is positive. Otherwise no side style, color or width
					// is written, even if the line properties changed.
					if ((borderColor != null) && (borderWidth > 0)) {
	
						tempProp = res.getPropertyByName("LeftLine");
						st = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
	
							style.append(" border-left-style: ").append(BORDER_STYLES[st]).append(';');
							style.append(" border-left-color: #").append(borderColor).append(';');
							style.append(" border-left-width: ").append(borderWidth).append("px;");
						} 
						
						// A side whose line style is 0 does not get the extra color declaration.
						// When both declarations are written they carry the same color, so their
						// order has no effect.
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && st != 0) ) {
							style.append(" border-left-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("RightLine");
						int rl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-right-style: ").append(BORDER_STYLES[rl]).append(';');
							style.append(" border-right-color: #").append(borderColor).append(';');
							style.append(" border-right-width: ").append(borderWidth).append("px;");
						} 
						
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && rl != 0)) {
							style.append(" border-right-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("TopLine");
						int tl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-top-style: ").append(BORDER_STYLES[tl]).append(';');
							style.append(" border-top-color: #").append(borderColor).append(';');
							style.append(" border-top-width: ").append(borderWidth).append("px;");
	
						} 
						
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && tl != 0)) {
							style.append(" border-top-color: #").append(borderColor).append(';');
						}
	
						tempProp = res.getPropertyByName("BottomLine");
						int bl = ((Number) tempProp.getObject()).intValue();
						if (tempProp != null && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
							
							style.append(" border-bottom-style: ").append(BORDER_STYLES[bl]).append(';');
							style.append(" border-bottom-color: #").append(borderColor).append(';');
							style.append(" border-bottom-width: ").append(borderWidth).append("px;");
						} 
						if (borderColorProp != null && (borderColorProp.isChangeByOther() && bl != 0)) {
							style.append(" border-bottom-color: #").append(borderColor).append(';');
						}
					}
	
					String font = (String) res.getPropertyByName("FontFace").getObject();
	
					tempProp = res.getPropertyByName("Foreground");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							String fColor = getBlockedInstName((Color) tempProp.getObject());
							style.append(" color: #").append(fColor).append(';');
						}
					}
	
					tempProp = res.getPropertyByName("FontFace");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append(" font-family: ").append(getBorderWidth(font)).append(';');
					}
	
					tempProp = res.getPropertyByName("Bold");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-weight: bold;");
						}
					}
	
					tempProp = res.getPropertyByName("Italic");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-style: italic;");
						}
					}
	
					tempProp = res.getPropertyByName("FontSize");
					// FontSize here also counts changes flagged by isChagneByFmtt and
					// isChangeByBL, and its value goes through getBrowserType. The other font
					// properties count only isChangeByOther.
					if ((tempProp != null) && (tempProp.isChangeByOther() || tempProp.isChagneByFmtt() || tempProp.isChangeByBL())) {
						
						style.append(" font-size: ").append(getBrowserType(((Number) tempProp.getObject()).intValue())).append("px;");
						
					}
	
					// Text Decoration
					boolean strikeout = false, underline = false;
					tempProp = res.getPropertyByName("StrikeOut");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						strikeout = (Boolean) tempProp.getObject();
					}
	
					tempProp = res.getPropertyByName("Underline");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						underline = (Boolean) tempProp.getObject();
					}
	
					if (strikeout || underline) {
						// Both flags give " text-decoration: line-through underline;", and one
						// flag alone gives just that keyword.
						style.append(" text-decoration:").append((strikeout) ? " line-through" : "").append((underline) ? " underline" : "").append(';');
					}
				} else if ((objectType == 524291) || (objectType == 262183)) {
					boolean isCenter = false, isRight = false;
					if (objectType == 524291) {
						boolean isEncodedTarget = highlightOn && (res == currentTarget);
						boolean isCustomTarget = highlightAll && customTargets.contains(res);
					}

					Color bkcolor = null;
					Color fground = null;
	
					tempProp = res.getPropertyByName("Background");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							bkcolor = (Color) tempProp.getObject();
						}
					}
					tempProp = res.getPropertyByName("Foreground");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if(tempProp.getObject() instanceof Color) {
							fground = (Color) tempProp.getObject();
						}
					}
	
					if (bkcolor != null) {
						style.append( " background-color: #").append(getBlockedInstName(bkcolor)).append(';');
					}
					if (fground != null) {
						style.append( " color: #").append(getBlockedInstName(fground)).append(';');
					}
	
					// 폰트관련 부분
					tempProp = res.getPropertyByName("FontFace");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append( " font-family: ").append((String) tempProp.getObject()).append(';');
					}
	
					tempProp = res.getPropertyByName("Bold");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-weight: bold;");
						}
					}
	
					tempProp = res.getPropertyByName("Italic");
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						if ((Boolean) tempProp.getObject()) {
							style.append(" font-style: italic;");
						}
					}
	
					tempProp = res.getPropertyByName("FontSize");
					// Unlike the 0x100 branch, this FontSize is written as the raw number and only
					// when isChangeByOther is set.
					if ((tempProp != null) && tempProp.isChangeByOther()) {
						style.append(" font-size: ").append(((Number) tempProp.getObject()).intValue()).append("px;");
					}
	
					// Text Decoration
					if (objectType == 524291) {
						boolean strikeout = false, underline = false;
						tempProp = res.getPropertyByName("StrikeOut");
						if ((tempProp != null) && tempProp.isChangeByOther()) {
							strikeout = (Boolean) tempProp.getObject();
						}
	
						tempProp = res.getPropertyByName("Underline");
						if ((tempProp != null) && tempProp.isChangeByOther()) {
							underline = (Boolean) tempProp.getObject();
						}
	
						if (strikeout || underline) {
							style.append(" text-decoration:").append((strikeout) ? " line-through" : "").append((underline) ? " underline" : "").append(';');
						}
					}

				}
			}
			else
			{
				int borderWidth = 0;
				tempProp = res.getPropertyByName("BorderWidth");
				if (tempProp != null) {
					// In this branch BorderWidth is used as stored, without getBrowserType.
					borderWidth = ((Number)tempProp.getObject()).intValue();
				}
				
				String borderColorName = null;
				// Type 22 takes its color and style from LineColor and LineStyle. All other types
				// use BorderColor and BorderStyle.
				if (objectType == 22)
					tempProp = res.getPropertyByName("LineColor");
				else
					tempProp = res.getPropertyByName("BorderColor");

				if ((tempProp!= null) && tempProp.isChangeByOther()) {
					if(tempProp.getObject() instanceof Color) {
						borderColorName = getBlockedInstName((Color) tempProp.getObject());
					}
				}

				if (objectType == 23 || objectType == 22) {
					int borderStyle = 0;
					if (objectType == 22)
						tempProp = res.getPropertyByName("LineStyle");
					else if (objectType == 23)
						tempProp = res.getPropertyByName("BorderStyle");
					

					if (tempProp != null) {
						borderStyle = ((Number) tempProp.getObject()).intValue();
					}

					if ((borderColorName != null) && (borderWidth > 0)) {
						// For types 22 and 23 only a single border-color is written. It needs a
						// color, a positive width and a non-zero style.
						if(borderStyle != 0)
							style.append(" border-color: #").append(borderColorName).append(';');
					}

				} else {
					int sideBorderStyle = 0;

					if ((borderColorName != null) && (borderWidth > 0)) {
						if (((Number) res.getPropertyByName("LeftLine").getObject()).intValue() != 0) {
							style.append(" border-left-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("RightLine").getObject()).intValue() != 0) {
							style.append(" border-right-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("TopLine").getObject()).intValue() != 0) {
							style.append(" border-top-color: #").append(borderColorName).append(';');
						}
						if (((Number) res.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
							style.append(" border-bottom-color: #").append(borderColorName).append(';');
						}
					}

					// DSSection results never get a background-color in this branch.
					if (!(res instanceof DSSection))
					{
						tempProp = res.getPropertyByName("Background");
					}
					else
					{
						tempProp = null;
					}
					
					if ((tempProp != null) && tempProp.isChangeByOther())
					{
						if(tempProp.getObject() instanceof Color)
						{
							String bColor = getBlockedInstName((Color)tempProp.getObject());
							style.append(" background-color: #").append(bColor).append(';');
						}
					}
				}

			}
		} catch (Exception e) {
			// Any failure in the try block becomes a JDException. That covers a ClassCastException
			// from an unexpected property type, a missing property, and a line-style number
			// outside 0..5 used as a BORDER_STYLES index.
			throw new JDException(e);
		}

		return style.toString();
	}

	/**
	 * Side -1 falls through to the last branch of writeBorder, so all four sides get the border.
	 */
	void formatS(StringBuffer out, Rectangle pos, Color borderColor, Color bgColor) throws JDException {
		writeBorder(out, pos, borderColor, bgColor, -1);
	}


	// side: 0=top, 1=left, 2=bottom, 3=right, 그 외에는 네 방향 모두
	void writeBorder(StringBuffer out, Rectangle pos, Color borderColor, Color bgColor, int side) throws JDException {

		// A negative width or height is flipped in place, so the caller's Rectangle is changed
		// too. For example x=50, width=-20 becomes x=30, width=20.
		if (pos.width < 0) {
			pos.x += pos.width;
			pos.width *= -1;
		}
		if (pos.height < 0) {
			pos.y += pos.height;
			pos.height *= -1;
		}

		// The div is absolutely placed at pos, with margin and padding zeroed, so pos alone fixes
		// its box.
		out.append("<div style=\"position: absolute; margin: 0px; padding: 0px; font-size: 0px; left: ")
			.append(pos.x).append("px; top: ")
			.append(pos.y).append("px; width: ")
			.append(pos.width).append("px; height: ")
			.append(pos.height).append("px;");

		if (bgColor != null) {
			out.append(" background-color: #").append(getBlockedInstName(bgColor)).append(';');
		}

		if (borderColor != null) {
			// border 두께는 cellId / 100, 최소 1
			int width = (cellId / 100) == 0 ? 1 : (cellId / 100);

			if(side==0){
				out.append(" border-top: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==1){
				out.append(" border-left: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==3){
				out.append(" border-right: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else if(side==2){
				out.append(" border-bottom: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}else{ 
				out.append(" border: ").append(width)
				.append("px solid #").append(getBlockedInstName(borderColor)).append(';');
			}

		}

		out.append("\"></div>");
	}

	String getStyle(String[][] cssProperties) throws JDException {


		StringBuffer result = new StringBuffer(512);

		for (int i = 0; i < cssProperties.length; i++) {
			String p = cssProperties[i][0];
			String v = cssProperties[i][1];

			// Pairs with a null name or value are left out. For example
			// {{"left","10px"},{"top",null}} gives "left: 10px;".
			if ((p == null) || (v == null)) {
				continue;
			}
			result.append(p).append(": ").append(v).append("; ");
		}

		// This drops the trailing space of the last "p: v; " pair. If every pair is skipped, or
		// the array is empty, the buffer is empty and deleteCharAt throws
		// StringIndexOutOfBoundsException.
		return result.deleteCharAt(result.length() - 1).toString();
	}

	private int getX(JRVisiableResult res, int columns) throws JDException {

		Containable place = res.getParent();
		if (place instanceof JRVisiableResult) {
			JRVisiableResult parent = (JRVisiableResult) place;

			int borderWidth = 0;
			int leftLine = 0;
			int result = 0;

			if (parent.getPropertyByName("BorderWidth") != null) {
				borderWidth = ((Number) parent.getPropertyByName("BorderWidth").getObject()).intValue();
			}

			// The parent's border width is subtracted only when its left line is on. For example
			// x=120, parent start 100, border 2 gives 18.
			if ((borderWidth > 0) && (((Number) parent.getPropertyByName("LeftLine").getObject()).intValue() != 0)) {
				result += borderWidth;
			}

			// Without a JRVisiableResult parent, the absolute X is returned unchanged.
			return res.getX() - parent.getStartXPos() - result;
		} else {
			return res.getX();
		}

	}

	private int getY(JRVisiableResult res, int columns) throws JDException {

		int height = -1;
		int borderWidth = 0;
		int topLine = 0;

		Containable place = res.getParent();
		if (place instanceof JRVisiableResult) {

			JRVisiableResult parent = (JRVisiableResult) place;
			// A result with a non-zero start Y gets 0, except a DSSection whose parent is type 45
			// or an embedded type 33. That section gets its offset from the subreport start,
			// floored at 0.
			if (res.getStartYPos() != 0) {
				int topPlace = 0;

				if (res instanceof DSSection) {
					// This assumes a DSSection's parent is a JRObjectResult. For the two matching
					// types it is also cast to DSSubReport.
					JRObjectResult subreport = (JRObjectResult)((DSSection) res).getParent();
					if (subreport.getObjectType() == 45 || 
						(subreport.getObjectType() == 33 &&
						subreport.getTemplate().getEmbedded(subreport)) ) {
						height = 0;
						topPlace = Math.max(0, ((DSSection) res).getY() - ((DSSubReport) subreport).getStartYPos());
					}
				}

				// height is -1 unless the subreport case set it to 0, so the result is never
				// negative. For example section y=340 with subreport start 300 gives 40.
				int max = Math.max(height, topPlace);
				return max > 0 ? max : 0;
			} else {
				int result = res.getY() - parent.getStartYPos();

				if (parent.getPropertyByName("BorderWidth") != null) {
					borderWidth = ((Number) parent.getPropertyByName("BorderWidth").getObject()).intValue();
				}

				// The top border is subtracted only when the parent's top line is on. For example
				// y=250, parent start 200, border 3 gives 47.
				if ((borderWidth > 0) && (((Number) parent.getPropertyByName("TopLine").getObject()).intValue() != 0)) {
					result -= borderWidth;
				}


				return result;

			}
		} else {
			return res.getY();
		}

	}

    /**
     * Returns the object's width less the left and right border widths. Borders count only when
     * formatP is false; otherwise the full width is returned. Width 100 with border 2 on both
     * sides gives 96.
     */
    private int getAggInfo(JRVisiableResult visResult, int leftSpace) throws JDException
    {
        int borderSize = 0;
        int borderLeft = 0;
        int insideWidth = 0;

        if (!formatP)
        {
            if (visResult.getPropertyByName("BorderWidth") != null)
                borderSize = ((Number) visResult.getPropertyByName("BorderWidth").getObject()).intValue();

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("LeftLine").getObject()).intValue() != 0)
                borderLeft += borderSize;

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("RightLine").getObject()).intValue() != 0)
                borderLeft += borderSize;
        }

        insideWidth = visResult.getWidth() - borderLeft;

        return insideWidth;
    }


    /**
     * Same as the width version but for height, subtracting top and bottom borders. Height 40 with
     * border 3 on top only gives 37.
     */
    private int getAllAvailableBLColNamesForRsd(JRVisiableResult visResult, int topSpace) throws JDException
    {
        int borderSize = 0;
        int borderTop = 0;
        int insideHeight = 0;

        if (!formatP)
        {
            if (visResult.getPropertyByName("BorderWidth") != null)
                borderSize = ((Number) visResult.getPropertyByName("BorderWidth").getObject()).intValue();

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("TopLine").getObject()).intValue() != 0)
                borderTop += borderSize;

            if (borderSize > 0 && ((Number) visResult.getPropertyByName("BottomLine").getObject()).intValue() != 0)
                borderTop += borderSize;
        }

        insideHeight = visResult.getHeight() - borderTop;
        return insideHeight;
    }

    /**
     * @param sheet report sheet; must not be null.
     * @param writer where to write the whole CSS stylesheet.
     * @throws JDException
     */
    public void publishCss(DHTMLRptSheet sheet, PrintWriter writer) throws JDException {
        // The error is logged only when logging at that level is on. The exception is thrown
        // either way.
        if (sheet == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910242);
            throw new JDException(910001); // null report template object
        }

        // Checked before any output, so a null writer produces no partial stylesheet.
        if (writer == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910243);
            throw new JDException(910026); // null writer
        }
        writeCssRules(getTmplIdMap(), writer);
    }

    //**********************************************************************************
    //
    // CSS
    //
    //**********************************************************************************

    private void writeCssRules(Map map, PrintWriter pw) throws JDException {

        Object vo = null;
        String cssClass = null;
        FileOutputStream outputStream = null;
        // Failures in writing the file copy are only printed and never stop the CSS sent to the
        // writer.
        if (BLACK) {
            try {
                outputStream = new FileOutputStream(new File("c:\\style.css"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The map must be a Hashtable or the cast throws ClassCastException. Enumeration order is
        // unspecified, so rule order in the output may vary.
        for (Enumeration e = ((Hashtable) map).keys(); e.hasMoreElements();) {
            cssClass = (String) e.nextElement();

            // Entries that are neither template kind are skipped.
            if (map.get(cssClass) instanceof DSTemplatible) {
                vo = (DSTemplatible) map.get(cssClass);
            } else if (map.get(cssClass) instanceof JRObjectTemplate) {
                vo = (JRObjectTemplate) map.get(cssClass);
            } else {
                vo = null;
            }

            if (!(vo instanceof JRObjectTemplate) && !(vo instanceof DSTemplate)) {
                continue;
            }

            int type = ((DSTemplatible) vo).getObjectType();

            if (notEmpty(null)) {
                continue;
            }

            // These object types never get a class rule.
            if (type == 42 ||
                type == 72 ||
                type == 74 ||
                type == 75 ||
                type == 16385
            ) {
                continue;
            }

            // With createChildren set, invisible objects get no rule at all.
            if (this.createChildren && (Boolean) ((DSTemplatible) vo).getPropertyByName("Invisible").getObject()) {
                continue;
            }

            String styleRule = buildCssRule(cssClass, (DSTemplatible) vo);
            // The rule goes to the writer first; the file copy below is extra output.
            pw.print(styleRule);


            if (BLACK) {
                try {
                    outputStream.write(styleRule.getBytes());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Always written last, even when the map is empty, so the page class is always defined.
        pw.print(".pageStyle{display:block;}");

        if (BLACK) {
            try {
                outputStream.write(".pageStyle\n{\n\tdisplay:block;\n}\n".getBytes());
                outputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private String buildCssRule(String className, DSTemplatible vo) throws JDException {
        StringBuffer sb = new StringBuffer(256);
        Number ff = null;
        String fface = null;
        String bgColor = null;
        Color color = null;
        Propertiable p = null;

        int type = vo.getObjectType();

        // A non-empty ExternalCSSClassValue replaces the selector name; an empty one keeps the map
        // key.
        Propertiable cssClassVal = vo.getPropertyByName("ExternalCSSClassValue");
        if (cssClassVal != null && !((String) cssClassVal.getObject()).equals("")) {
            className = (String) cssClassVal.getObject();
        }

        // Every rule fixes position, margin, padding and overflow. Each later property assumes an
        // absolutely positioned box.
        sb.append("." + className)
            .append("\n{")
            .append("\n\tmargin: 0px;")
            .append("\n\tpadding: 0px;")
            .append("\n\toverflow: hidden;")
            .append("\n\tposition: absolute;");

        // Objects accepted by getBackground get background, cell borders and, for text types, font
        // rules. All others go to the line, box and cell branch below.
        if (getBackground(vo)) {
            p = vo.getPropertyByName("Background");
            if ((p != null) && (p.getObject() instanceof Color)) {
                Color clr = (Color) p.getObject();
                sb.append("\n\tbackground-color: #" + getBlockedInstName(clr) + ";");
            }

            int browserWidth = 0;
            p = vo.getPropertyByName("BorderWidth");
            if (p != null) {
                browserWidth = getBrowserType(((Number) p.getObject()).intValue());
            }

            String borderColor = null;
            p = vo.getPropertyByName("BorderColor");
            if ((p != null) && (p.getObject() instanceof Color)) {
                borderColor = getBlockedInstName((Color) p.getObject());
            }

            int brdSty = 0;

            if (browserWidth > 0) {
                brdSty = ((Number) vo.getPropertyByName("LeftLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-left: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(BORDER_STYLES[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("RightLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-right: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(BORDER_STYLES[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("TopLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-top: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(BORDER_STYLES[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
                brdSty = ((Number) vo.getPropertyByName("BottomLine").getObject()).intValue();
                if (brdSty != 0) {
                    sb.append("\n\tborder-bottom: ")
                        .append(browserWidth)
                        .append("px ")
                        .append(BORDER_STYLES[brdSty])
                        .append(borderColor == null ? "" : " #" + borderColor)
                        .append(';');
                }
            }

            // Any type with bit 0x100 set is treated as text and gets full font styling.
            if ((type & 0x100) == 256) {
                // Set text
                p = vo.getPropertyByName("Foreground");
                // Properties flagged isChangeByOther are left out of the class rule, so the value
                // is not fixed here.
                if ((p != null) && (p.getObject() instanceof Color) && !p.isChangeByOther()) {
                    sb.append("\n\tcolor: #" + getBlockedInstName((Color) p.getObject()) + ';');
                }

                p = vo.getPropertyByName("FontFace");
                String faceName = (String) p.getObject();
                // A leading '*' means bold and italic come from the font's own style bits, not
                // from the Bold and Italic properties.
                boolean ffDownload = faceName.charAt(0) == '*';
                int style_id = getBottomAttachIndex(faceName);

                if ((p != null) && !p.isChangeByOther()) {
                    sb.append("\n\tfont-family: ").append(getBorderWidth(faceName)).append(';');
                }

                p = vo.getPropertyByName("Bold");
                if ((p != null) && !p.isChangeByOther()) {
                    if (ffDownload) {
                        if ((style_id & Font.BOLD) == Font.BOLD) {
                            sb.append("\n\tfont-weight: bold;");
                        }
                    } else if ((Boolean) p.getObject()) {
                        sb.append("\n\tfont-weight: bold;");
                    }
                }

                p = vo.getPropertyByName("Italic");
                if ((p != null) && !p.isChangeByOther()) {
                    if (ffDownload) {
                        if ((style_id & Font.ITALIC) == Font.ITALIC) {
                            sb.append("\n\tfont-style: italic;");
                        }
                    } else if ((Boolean) p.getObject()) {
                        sb.append("\n\tfont-style: italic;");
                    }
                }

                p = vo.getPropertyByName("FontSize");
                if ((p != null) && !p.isChangeByOther()) {
                    sb.append("\n\tfont-size: ")
                        .append(getBrowserType(((Number) p.getObject()).intValue()))
                        .append("px;");
                }

                boolean lineThrough = false;
                boolean underline = false;

                p = vo.getPropertyByName("StrikeOut");
                if ((p != null) && !p.isChangeByOther()) {
                    lineThrough = ((Boolean) p.getObject()).booleanValue();
                }

                p = vo.getPropertyByName("Underline");
                if ((p != null) && !p.isChangeByOther()) {
                    underline = ((Boolean) p.getObject()).booleanValue();
                }

                // Both flags together give "line-through underline" in one declaration.
                if (lineThrough || underline) {
                    sb.append("\n\ttext-decoration:")
                        .append(lineThrough ? " line-through" : "")
                        .append(underline ? " underline" : "")
                        .append(';');
                } else {
                    // Written even when both flags are off, so each text rule states its
                    // decoration.
                    sb.append("\n\ttext-decoration:none;");
                }

                p = vo.getPropertyByName("HorizontalAlignment");
                if ((p != null) && !p.isChangeByOther()) {
                    int i = ((Number) p.getObject()).intValue();
                    // Codes outside the table are skipped silently rather than written as invalid
                    // CSS.
                    if ((i >= 0) && (i < TEXT_ALIGNS.length)) {
                        sb.append("\n\ttext-align: ").append(TEXT_ALIGNS[i]).append(';');
                    }
                }

                p = vo.getPropertyByName("VerticalAlignment");
                if ((p != null) && !p.isChangeByOther()) {
                    int i = ((Number) p.getObject()).intValue();
                    if ((i >= 0) && (i < VERTICAL_ALIGNS.length)) {
                        sb.append("\n\tvertical-align: ").append(VERTICAL_ALIGNS[i]).append(';');
                    }
                }
            } else if (type == 524291 || type == 262183) {
                ff = null;
                fface = null;
                color = null;

                int fontType = 0;
                boolean ffDownload = false;
                int style_id = 0;
                int height = 0;

                boolean bold = false;
                boolean italic = false;
                boolean underline = false;
                boolean lineThrough = false;

                // Only the side effect is wanted; the result is discarded. It runs before the
                // property reads below.
                if (type == 524291 && !this.createChildren) {
                    ((JetRptParaTextSegment) vo).getStyles(true);
                }

                String rawFace = (String) vo.getPropertyByName("FontFace").getObject();
                fface = getBorderWidth(rawFace);

                ffDownload = rawFace.charAt(0) == '*';
                style_id = getBottomAttachIndex(rawFace);

                ff = (Number) vo.getPropertyByName("FontSize").getObject();
                height = ff.intValue();

                bold = (Boolean) vo.getPropertyByName("Bold").getObject();
                italic = (Boolean) vo.getPropertyByName("Italic").getObject();

                // Only type 524291 carries strike-out and underline; 262183 always gets
                // text-decoration:none.
                if (type == 524291) {
                    lineThrough = (Boolean) vo.getPropertyByName("StrikeOut").getObject();
                    underline = (Boolean) vo.getPropertyByName("Underline").getObject();
                }

                color = (Color) vo.getPropertyByName("Foreground").getObject();
                // bgColor holds the text colour here. A null Foreground writes no color line.
                bgColor = (color == null ? null : getBlockedInstName(color));

                if (bgColor != null) {
                    sb.append("\n\tcolor: #")
                        .append(bgColor)
                        .append(';');
                }

                if (fface != null) {
                    sb.append("\n\tfont-family: ")
                        .append(fface)
                        .append(';');
                }

                if (ffDownload) {
                    if ((style_id & Font.BOLD) == Font.BOLD) {
                        sb.append("\n\tfont-weight: bold;");
                    }
                } else if (bold) {
                    sb.append("\n\tfont-weight: bold;");
                }

                if (ffDownload) {
                    if ((style_id & Font.ITALIC) == Font.ITALIC) {
                        sb.append("\n\tfont-style: italic;");
                    }
                } else if (italic) {
                    sb.append("\n\tfont-style: italic;");
                }


                sb.append("\n\tfont-size: ")
                    .append(getBrowserType(height))
                    .append("px;");

                if (lineThrough || underline) {
                    sb.append("\n\ttext-decoration:")
                        .append(lineThrough ? " line-through" : "")
                        .append(underline ? " underline" : "")
                        .append(';');
                } else {
                    sb.append("\n\ttext-decoration:none;");
                }
            }

        } else {

            int browserWidth = 0;
            String borderColor = null;

            if (type == 22) {
                p = vo.getPropertyByName("LineWidth");
                if (p != null) {
                    browserWidth = getBrowserType(((Number) p.getObject()).intValue());
                }

                p = vo.getPropertyByName("LineColor");
                if ((p != null) && (p.getObject() instanceof Color)) {
                    borderColor = getBlockedInstName((Color) vo.getPropertyByName("LineColor").getObject());
                }
            } else {
                p = vo.getPropertyByName("BorderWidth");
                if (p != null) {
                    browserWidth = getBrowserType(((Number) p.getObject()).intValue());
                }

                p = vo.getPropertyByName("BorderColor");
                if ((p != null) && (p.getObject() instanceof Color)) {
                    borderColor = getBlockedInstName((Color) vo.getPropertyByName("BorderColor").getObject());
                }
            }

            if ((type == 22) || (type == 23)) {
                // lines and boxes
                sb.append("\n\tcursor: default;");

                // Zero font size and line height stop an empty line or box element from growing to
                // the height of a text line.
                sb.append("\n\tfont-size: 0px;")
                    .append("\n\tline-height: 0px;");

                String brdStyle = BORDER_STYLES[0];

                int brdSty = 0;
                if (type == 22) {
                    brdSty = ((Number) vo.getPropertyByName("LineStyle").getObject()).intValue();
                    brdStyle = BORDER_STYLES[brdSty];
                } else if (type == 23) {
                    brdSty = ((Number) vo.getPropertyByName("BorderStyle").getObject()).intValue();
                    brdStyle = BORDER_STYLES[brdSty];
                }
                // No border is written when the width is 0 or the style is "none", even if a
                // colour is set.
                if (browserWidth > 0 && !brdStyle.equals(BORDER_STYLES[0])) {
                    if (type == 22) {
                        // 1 draws the line as a left edge only and 2 as a top edge only. Any other
                        // value gives zero width, so nothing shows.
                        int atc = getLineOrientation(vo);
                        if (atc == 1) {
                            sb.append("\n\tborder-width: ").append("0px 0px 0px ").append(browserWidth).append("px;");
                        } else if (atc == 2) {
                            sb.append("\n\tborder-width: ").append(browserWidth).append("px").append(" 0px 0px 0px;");
                        } else {
                            sb.append("\n\tborder-width: 0px;");
                        }
                        sb.append("\n\tborder-style: ")
                            .append(brdStyle)
                            .append(';')
                            .append(borderColor == null ? "" : "\n\tborder-color: #" + borderColor)
                            .append(';');
                    } else {
                        sb.append("\n\tborder: ")
                            .append(browserWidth)
                            .append("px ")
                            .append(brdStyle)
                            .append(borderColor == null ? "" : " #" + borderColor)
                            .append(';');
                    }
                }

                if (type == 23) {
                    p = vo.getPropertyByName("Background");

                    if ((p != null) && (p.getObject() instanceof Color)) {
                        bgColor = getBlockedInstName((Color) p.getObject());

                        sb.append("\n\tbackground-color: #")
                            .append(bgColor)
                            .append(';');
                    }

                    // Boxes are stacked behind other positioned elements so that their contents
                    // stay visible.
                    sb.append("\n\tz-index: -1;");
                }
            } else if (type == 4096) {
                // This type stores its size under lowercase "fontSize"; without it, no font-size
                // is written.
                if (vo.getPropertyByName("fontSize") != null) {
                    ff = (Number) vo.getPropertyByName("fontSize").getObject();
                    int height = ff.intValue();
                    sb.append("\n\tfont-size: ")
                        .append(getBrowserType(height))
                        .append("px;");
                }

            } else {

                int brdSty = 0;
                if (browserWidth > 0) {
                    p = vo.getPropertyByName("LeftLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();

                        if (brdSty != 0) {
                            sb.append("\n\tborder-left: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(BORDER_STYLES[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("RightLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-right: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(BORDER_STYLES[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("TopLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-top: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(BORDER_STYLES[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                    p = vo.getPropertyByName("BottomLine");
                    if (p != null) {
                        brdSty = ((Number) p.getObject()).intValue();
                        if (brdSty != 0) {
                            sb.append("\n\tborder-bottom: ")
                                .append(browserWidth)
                                .append("px ")
                                .append(BORDER_STYLES[brdSty])
                                .append(borderColor == null ? "" : " #" + borderColor)
                                .append(';');
                        }
                    }
                }

                // Objects with bit 0x200 set get a thin black bottom border when ShowBottomLine is
                // true. This happens only if no real bottom border was drawn, meaning the
                // BottomLine style is 0 or the width is 0.
                if ((type & 0x200) == 512) {
                    brdSty = ((Number) vo.getPropertyByName("BottomLine").getObject()).intValue();

                    if (!((brdSty != 0) && (browserWidth > 0))) {
                        p = vo.getPropertyByName("ShowBottomLine");
                        if ((p != null) && (Boolean) p.getObject()) {
                            sb.append("\n\tborder-bottom: ")
                                .append(cellId / 100 == 0 ? 1 : cellId / 100)
                                .append("px solid #000000;");
                        }
                    }
                }

                p = vo.getPropertyByName("Background");
                if (p != null && p.getObject() instanceof Color) {
                    color = (Color) p.getObject();
                    bgColor = getBlockedInstName(color);
                    if (bgColor != null) {
                        sb.append("\n\tbackground-color: #")
                            .append(bgColor)
                            .append(';');
                    }
                }
            }
        }

        sb.append("\n}\n");

        return sb.toString();
    }

    /**
     * Decides which objects take the background, border and text branch of the style builder.
     */
    boolean getBackground(DSTemplatible vo) {
        int type = vo.getObjectType();

        if (type == 46
            || type == 47
            || type == 262178
            || type == 524291
            || (type & 0x100) == 256
            || type == 262179
            || type == 262180
            || type == 262181
            || type == 34
            || type == 262177
            || type == 45
            || type == 262183
        ) {
            return true;
        }

        return false;
    }

    String getBlockedInstName(Color clr) throws JDException {
        String strColor = null;

        if (clr != null) {
            // getRGB packs alpha into the top byte, so dropping the first two hex digits leaves
            // the RGB part. An opaque red gives "ffff0000", then "ff0000".
            strColor = Integer.toHexString(clr.getRGB()).substring(2);
        }

        return strColor;
    }

    /**
     * Turns a report face name into a single-quoted CSS font-family value. FONT_FAMILIES is checked
     * first, then the per-instance cache. A miss resolves the name through FontSets, strips a
     * leading '*', quotes it and caches it. "*Foo" becomes 'Foo'.
     */
    synchronized String getBorderWidth(String faceName) throws JDException {
        String PSName = (String) FONT_FAMILIES.get(faceName);
        if (!notEmpty(PSName)) {
            PSName = (String) fontFamilyCache.get(faceName);
        }

        if (!notEmpty(PSName)) {
            Font jface = FontSets.getFont(faceName, Font.PLAIN, 16);
            if (jface instanceof JFont) {
                PSName = ((JFont) jface).getMapFontName();
                if (!notEmpty(PSName)) {
                    PSName = faceName;
                }
            } else {
                PSName = jface.getFontName(Locale.ENGLISH);
            }

            // Must come before the quoting, since the '*' marker is not part of the family name.
            if (PSName.charAt(0) == '*') {
                PSName = PSName.substring(1);
            }

            PSName = new StringBuffer().append("'").append(PSName).append('\'').toString();
            fontFamilyCache.put(faceName, PSName);
        }

        return PSName;
    }

    /**
     * Only face names starting with '*' take their style bits from the TrueType font. Others
     * return -1, which callers never test, because they read the bits only when the name starts
     * with '*'.
     */
    int getBottomAttachIndex(String faceName) throws JDException {
        // FontSets derives the style from the '*'-prefixed name; other names return -1.
        if (faceName.startsWith("*")) {
            return FontSets.getTrueTypeFontStyle(faceName);
        } else {
            return -1;
        }
    }

	
	private int getLineOrientation(DSTemplatible fig) throws JDException{
		int ret = 0;
		int TopAttachPosX = getBrowserType(((Number)fig.getPropertyByName("TopAttachPosX").getObject()).intValue());
		int TopAttachPosY = getBrowserType(((Number)fig.getPropertyByName("TopAttachPosY").getObject()).intValue());
		int BottomAttachPosX = getBrowserType(((Number)fig.getPropertyByName("BottomAttachPosX").getObject()).intValue());
		int BottomAttachPosY = getBrowserType(((Number)fig.getPropertyByName("BottomAttachPosY").getObject()).intValue());
		
		/**
		 * vertical
		 * ret = 1;
		 */
		if(TopAttachPosX==BottomAttachPosX)
			ret = 1;
		/**
		 * horizontal
		 * ret = 2;
		 */
		else if(TopAttachPosY==BottomAttachPosY)
			ret = 2;
		return ret;
	}
	
	private String getBottomAttachPosY(JRObjectResult fig)throws JDException{
		DSTemplatible template = fig.getTemplate();
		Propertiable clsPropertiable = fig.getPropertyByName("ExternalCSSClassValue");
		// A non-empty external CSS class on the result overrides the class mapped to its template.
		if (clsPropertiable != null && !(
				(String) clsPropertiable.getObject()).equals(""))
			return (String) clsPropertiable.getObject();
		return (String) tmplObjMap.get(template);
	}
	
	/**
	 * get the string recorded for the result, or null if there is none.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private String getRecordedDsid(JRObjectResult result) throws JDException {
		String bounds = null;
		if (rstObjMap != null)
			bounds = (String) rstObjMap.get(result);
		// A result with no recorded dsid is logged and gives null, which getBytes then writes as
		// dsid="null".
		if (bounds == null && JDLog.isError(3)) {
			JDLog.error(3, 3910071);
		}
		return bounds;
	}
	
	public static boolean notEmpty(String s) {
		return (s != null && s.length() != 0);
	}

	/**
	 * convert unit to pixel. 
	 * 
	 * @param units
	 * @param dpi
	 */
	public static int convertU2P(int units, int dpi) {
		return Unit.convertUnitToPixel(units, dpi);
	}

	/**
	 * convert from report units to display pixels.
	 * 
	 * @param units
	 */
	private int getBrowserType(int units) {
		return Unit.convertUnitToPixel(units, curResolution);
	}
	
	public static void indent(PrintWriter writer, int indentLevel)
			throws JDException {
		// Whitespace is written only while BLACK is set; otherwise the output stays on one line. A
		// level of zero or less adds no tabs.
		if (BLACK)
			writer.println();
		else
			return;
		for (int l = indentLevel; --l >= 0;) {
			writer.print('\t');
		}
	}
	
	public static void indent(StringBuffer buffer, int indentLevel) {
		if (BLACK)
			buffer.append('\n');
		else
			return;
		for (int i = indentLevel; --i >= 0;)
			buffer.append('\t');
	}
	
	public static void formatP(StringBuffer buffer, String key, String value) {
		buffer.append(" ").append(key).append("=\"").append(value).append("\" ");
	}
	
	public static String formatP(String key, String value) {
		// Returns no attribute at all for a null or empty value, while the StringBuffer overload
		// always writes one.
		if (value == null || value.equals(""))
			return "";
		else
			return new StringBuffer().append(" ").append(key).append("=\"").append(value).append("\" ").toString();
	}
	
	private String getBytes(JRObjectResult rsObject) throws JDException {
		return (new StringBuffer()).append(" dsid=\"").append(getRecordedDsid(rsObject)).append(
				"\" ").toString();
	}
	
	public static String formatS(int left, int top, int width, int height) {
		StringBuffer sb = new StringBuffer(64);
		sb.append(" left:").append(left).append("px; top:").append(top)
				.append("px; ");
		// Pass -1 to omit width or height, e.g. (10,20,-1,5) gives " left:10px; top:20px;
		// height:5px; ".
		if (width != -1)
			sb.append(" width:").append(width).append("px; ");
		if (height != -1)
			sb.append(" height:").append(height).append("px; ");
		return sb.toString();
	}
	
	public static String formatS(String key, String value) {
		return new StringBuffer().append(key).append(":").append(value).append(
				"; ").toString();
	}
	
	public static String fid(String nameOrIndex) {
		return new StringBuffer().append("jro_").append(nameOrIndex).toString();
	}
	public static void log(String s) {
		if (BLACK) {
			// Prints the milliseconds since the previous call. lastLogTime starts at 0, so the first
			// figure is the full clock value.
			long t = System.currentTimeMillis();
			System.err
					.println(new StringBuffer().append("-").append(t - lastLogTime).append("---dhtml: ").append(s).toString());
			lastLogTime = t;
		}
	}

	public static void log(Object s) {
		log(s.toString());
	}

	public static void log(int indent, Object s) {
		StringBuffer sb = new StringBuffer(indent * 3);
		// Prefixes three dashes per level, e.g. indent 2 gives "------".
		while (indent-- > 0)
			sb.append("---");
		log(new StringBuffer().append(sb.toString()).append(s.toString()).toString());
	}
	
	/**
	 * Build an img resource dynamically.
	 * 
	 * @throws JDException
	 */
	public String buildDynamicSrc(Image image) 
		throws JDException
	{
		return buildDynamicSrc(image, ImageLoader.getImageType(image));
	}
	
	public String buildDynamicSrc(Image image, int type) 
		throws JDException
	{
		if(JDLog.isAd())
			JDLog.print(new StringBuffer().append("build dynamic resource path: ").append(image).toString());
		
		byte imgbytes[] = null;
		String suffix = null;
		// 4: gif, 3: png, 0: jpeg
		if(type!=4 && type!=3 && type!=0)
			type = 0;
		
		ImageEncoder imgencoder = new ImageEncoder();
		try
		{
			if(JDLog.isAd())
				JDLog.print("begin encode");
			
			if(type==4)
			{
				suffix = ".gif";
				imgbytes = imgencoder.renderImageToGif(image);
			}else
				if(type==3)
				{
					suffix = ".png";
					imgbytes = imgencoder.renderImageToPNG(image);
				}else
					if(type==0)
					{
						suffix = ".jpg";
						imgbytes = imgencoder.renderImageToJpeg(image);
					}else
					{
						if(JDLog.isError(2))
							JDLog.error(2, 2910271);
						return "";
					}
			if(JDLog.isAd())
				JDLog.print("end encode");
		}
		catch(Exception e)
		{
			// Any encoder failure is rethrown wrapped in JDException.
			throw new JDException(e);
		}
		return buildDynamicSrc(imgbytes, suffix);
	}
	
	public String buildDynamicSrc(byte[] imgbytes, String suffix)
		throws JDException
	{
		// A fresh unique id per call gives every image its own file in the sheetPath directory.
		String uuid = Tools.getUniqueID();
		String filename = new StringBuffer().append(uuid).append(suffix).toString();
		StringBuffer buffer = new StringBuffer();
		buffer.append(sheetPath).append(File.separator).append(filename);
		String realPath = buffer.toString();
		java.io.File file = new java.io.File(realPath);
		FileOutputStream fns = null;
		try
		{
			fns = new FileOutputStream(file);
			fns.write(imgbytes);
		}
		catch(IOException e)
		{
			if(JDLog.isError(2))
				JDLog.error(2, e);
		}
		finally
		{
			try
			{
				if(fns!=null)
					fns.close();
			}
			catch(Exception e) { }
		}
		// Both URL forms carry sessionId. The first adds op 19, the report set and the escaped report
		// name.
		if(!after_search_action)
			return (new StringBuffer()).append(servletUrl).append(filename).append("?").append("op").append("=").append(19).append("&").append("sessionid").append("=").append(sessionId).append("&").append("rptsetid").append("=").append(rptSetId).append("&").append("rptname").append("=").append(DHTMLUtil.escape(rptId)).toString();
		else
			return (new StringBuffer()).append(dynamicImgPath).append("?").append("fileName=").append(filename).append("&channel_id=").append(sessionId).toString();
	}
	
	/**
	 * Produce a square image with one pixel drawn in the given color
	 * and return its resource path.
	 * 
	 * @param color
	 */
	String getPixelImageSrc(int width, Color color) throws JDException {
		String src = null;
		// Only browser type 0 gets an opaque GIF on a white background; every other type gets a
		// PNG with a transparent background.
		if (browserType == 0 && browserType != 5) {
			BufferedImage img = 
					new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = img.createGraphics();
			g2d.setBackground(Color.WHITE);
			g2d.clearRect(0, 0, width, width);
			g2d.setColor(color);
			// A zero-size rectangle paints just the pixel at the origin.
			g2d.drawRect(0, 0, 0, 0);
			g2d.dispose();
			img.flush();
			src = buildDynamicSrc(img, 4);
		} else {
			BufferedImage img = 
					new BufferedImage(width, width, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = img.createGraphics();
			g2d.setColor(color);
			g2d.drawRect(0, 0, 0, 0);
			src = buildDynamicSrc(img, 3);
		}
		return src;
	}

	/**
	 * Set the browser's type to which we will export.
	 * 
	 * @param browserType Represents a browser.
	 */
	public void setBrowserType(int browserType) {
		this.browserType = browserType;
	}
	
	/**
	 * Groups forms and the fields belonging to them by form index.
	 * 
	 * @param cont
	 * @throws JDException
	 */
	private void collectForms(DSContainable cont) 
		throws JDException
	{
		int formIndex = -1;
		int index = 0;
		JRObjectResult object = null;
		Vector vector = cont.getChildren();
		JRObjectResult result = null;
		for(int i = 0; i < vector.size(); i++)
		{
			result = (JRObjectResult)vector.get(i);
			result = getRealObject(result);
			if(result instanceof DSForm)
			{
				formIndex = ((DSForm) result).getIndex();
				// Only the first form seen with a given index is kept; a later form with the same
				// index is logged and dropped, and so are its fields.
				if(ds.get(String.valueOf(formIndex)) == null)
				{
					Vector tmp = new Vector();
					tmp.add(result);
					ds.put(String.valueOf(formIndex), tmp);
				} else
				if(JDLog.isError(2))
					JDLog.error(2, 2910301);
				continue;
			}
			// Any object type with bit 0x100 set is treated as a DSField here, whatever its other
			// bits are.
			if((result.getObjectType() & 0x100) == 256)
			{
				formIndex = ((DSField)result).getFormIndex();
				if(formIndex != -1)
				{
					Vector tmp = (Vector)ds.get(String.valueOf(formIndex));
					// A field whose form index has no collected form is detached by resetting its
					// index to -1. Because forms are collected in the same pass, a field that
					// comes before its form in child order ends up detached too.
					if(tmp == null)
					{
						((DSField)result).setFormIndex(-1);
						continue;
					}
					tmp.add(result);
				}
			} else
			if(result.getObjectType() == 262183)
			{
				formIndex = ((DSMultiValueContainer)result).getFormIndex();
				if(formIndex != -1)
				{
					Vector tmp = (Vector)ds.get(String.valueOf(formIndex));
					if(tmp == null)
					{
						((DSMultiValueContainer)result).setFormIndex(-1);
						continue;
					}
					tmp.add(result);
				}
			} else
			if(result instanceof DSContainable)
				collectForms((DSContainable)result);
		}
	}
	
	/**
	 * x of the result relative to its page.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private int getPageX(JRObjectResult result) 
		throws JDException
	{
		int x = ((JRVisiableResult)result).getX();
		Containable parent = result.getParent();
		while(true) 
		{
			if(parent == null)
				break;
			
			if(parent instanceof JRVisiableResult)
				x += getX((JRVisiableResult)parent, 0);
			parent = ((JRObjectResult)parent).getParent();
			if(parent instanceof DSPage)
				break;
		}
		return x;
	}
	
	/**
	 * y of the result relative to its page.
	 * 
	 * @param result
	 * @throws JDException
	 */
	private int getPageY(JRObjectResult result) 
		throws JDException
	{
		int y = ((JRVisiableResult)result).getY();
		Containable parent = result.getParent();
		while(true) 
		{
			if(parent == null)
				break;
			
			if(parent instanceof JRVisiableResult)
				y += getY((JRVisiableResult)parent, 0);
			parent = ((JRObjectResult)parent).getParent();
			if(parent instanceof DSPage)
				break;
		}
		return y;
	}
	
	/**
	 * Writes each collected form with its fields.
	 * 
	 * @param writer
	 * @throws JDException
	 */
	private void writeForms(PrintWriter writer) 
		throws JDException
	{
		// Set only while forms are being written.
		useSectionInfo = true;
		Object object = null;
		int k = 0;
		Vector vector = null;
		DSField obj = null;
		JRObjectResult colHeader = null;
		String actobj = null;
		String target;
		// ds is a Hashtable, so forms come out in no defined order, not in form index order.
		for(Enumeration enumeration = ds.elements(); enumeration.hasMoreElements();)
		{
			StringBuffer sb = new StringBuffer(128);
			Vector vt = (Vector)enumeration.nextElement();
			int l = vt.size();
			if(l > 0)
			{
				DSForm form = (DSForm)vt.get(0);
				JetRptForm tmpform = (JetRptForm)form.getTemplate();
				target = tmpform.target.toString();
				
				// "default" maps to "_self" or "jro_connect" depending on noFrame.
				// "customer" uses the form's custom target, and any other value gets a leading
				// underscore, e.g. "blank" becomes "_blank".
				if(target.equalsIgnoreCase("default")) {
					if(this.noFrame)
						target = "_self";
					else
						target = "jro_connect";
				} else if(target.equalsIgnoreCase("customer"))
					target = tmpform.customeTarget.toString();
				else
					target = "_" + target;
				sb.append("<form action='")
				  .append(form.getPropertyByName("FormAction")).append("'")
				  .append(" id='").append(form.getPropertyByName("FormId")).append("'")
				  .append(" name='").append(form.getPropertyByName("FormName")).append("'")
				  .append(" method='")
				  .append(tmpform.method).append("'")
				  .append(" target='").append(target).append("'");
				
				// The Disabled property must hold a Boolean; it is unboxed directly.
				if((Boolean)form.getPropertyByName("Disabled").getObject())
					sb.append(" disabled ");
				
				sb.append(">");
				// The level goes up for the form's contents and comes back down after the closing
				// tag, so the two must stay paired.
				indent(writer, booleanValue++);
				writer.print(sb.toString());
				
				int col_counter = -1;
				// Starts at 1 because index 0 of each vector is always the DSForm that collectForms
				// stored first.
				for(int i=1; i<l; i++){
					colHeader = (JRObjectResult) vt.get(i);
					
					int type = colHeader.getObjectType();
					
					// Counts down by one per field, e.g. l=4 (a form plus three fields) gives 6,
					// 5, 4 for i=1..3.
					zIndex = l+3-i;
					
					// Multi-value containers get coordinates converted to pixels first; plain
					// fields are passed the raw unit values.
					if (type == 262183)
						writeMultiValueListAt((DSMultiValueContainer)colHeader, 
                			writer, 
                			getBrowserType(getPageX(colHeader)), 
                			getBrowserType(getPageY(colHeader)));	
					else
						writeField(((DSField)colHeader), writer, getPageX(colHeader), getPageY(colHeader));
				}
	
				indent(writer, --booleanValue);
				writer.print("</form>");
			}
		}
		useSectionInfo = false;
	}
	
	private String getColSpan(DSField obj, String colName, int offsetLeft,
			int offsetTop, boolean hasFilter) {

		StringBuffer strJavascript = new StringBuffer();
		JetRptObject templateObj = (JetRptObject) obj.getTemplate();

		// Climbs the template parents to the nearest section, table or report. Every parent on the
		// way must be a JetRptObject and the chain must reach one of these three.
		Containable parentObj = templateObj.getParent();
		while (!(parentObj instanceof JetRptSectionObject)
				&& !(parentObj instanceof JetRptNewTable)
				&& !(parentObj instanceof JetRptReport)) {
			parentObj = ((JetRptObject) parentObj).getParent();
		}
		// Objects placed directly in a report get no icon.
		if (parentObj instanceof JetRptReport) {
			return "";
		}
		String parentObjName = ((JetRptObject) parentObj).getInstName();
		String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
				sessionId, rptSetId, rptId), obj);
		int ascending = RptToolkit.getSortColState(DHTMLService.getInstance().ds,
				this.sessionId, this.rptSetId, this.rptId, subReportKey,
				parentObjName, colName);

		// The sort icon sits 17px left of where the filter icon would go, e.g. offsetLeft=200,
		// elements[3]=5: the filter icon is at 178, the sort icon at 161 with a filter and at 179
		// without one.
		int left = offsetLeft - (hasFilter ? 34 : 16) - this.elements[3];
		// Centres a 16px icon in the given height, e.g. offsetTop=30, elements[0]=0 gives
		// (30-16)/2 = 7. Integer division drops the odd pixel.
		int top = (offsetTop - 16) / 2 - this.elements[0];
		indent(strJavascript, booleanValue);
		strJavascript
				.append(
						"<img style=\"position:absolute; left:")
				.append(left)
				.append("px; top:")
				.append(top)
				.append("px; cursor:pointer;\" src=\"")
				.append(skinImagePath)
				.append(err[ascending])
				.append("\"")
				.append(" alt=\"");

		// The current state 0, 1 or 2 picks both the icon from err and the alt text, so it must be
		// a valid index into err.
		switch (ascending) {
		case 0:
			strJavascript.append("Ascending");
			break;

		case 1:
			strJavascript.append("Descending");
			break;

		case 2:
			strJavascript.append("Click to Sort");
			break;
		}

		// Cycles the state to request next: 0 becomes 1, 1 becomes 2, 2 becomes 0.
		if (ascending == 2) {
			ascending = 0;
		} else {
			ascending++;
		}
		String ActObj = "[['op','96'],['inst_name','" + parentObjName + "'],"
				+ "['" + DHTMLConstant.URI_ORDER + "','" + ascending + "'],"
				+ "['col','" + colName + "'],"
				+ "['dsid',this.parentNode.getAttribute('dsid')]" + "]";
		strJavascript.append("\" onclick=\"").append(
				"_submitAct(" + ActObj + ");\">");

		return strJavascript.toString();
	}

	private String getColumnIndex(DSField obj, String colName, int col_counter,
			int isLeft, int offsetLeft, int offsetTop) {

		StringBuffer strJavascript = new StringBuffer();
		JetRptObject templateObj = (JetRptObject) obj.getTemplate();

		Containable parentObj = templateObj.getParent();
		while (!(parentObj instanceof JetRptSectionObject)
				&& !(parentObj instanceof JetRptNewTable)
				&& !(parentObj instanceof JetRptReport)) {
			parentObj = ((JetRptObject) parentObj).getParent();
		}
		if (parentObj instanceof JetRptReport) {
			return "";
		}

		String parentObjName = ((JetRptObject) parentObj).getInstName();
		String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
				sessionId, rptSetId, rptId), obj);
		boolean canFilterClear = RptToolkit.checkCanFilterClear(
				DHTMLService.getInstance().ds, this.sessionId, this.rptSetId, this.rptId,
				subReportKey, parentObjName, colName);

		int left = offsetLeft - 17 - this.elements[3];
		int top = (offsetTop - 16) / 2 - this.elements[0];

		indent(strJavascript, booleanValue);
		strJavascript
				.append(
						"<img style=\"position:absolute; left:")
				.append(left)
				.append("px; top:")
				.append(top)
				.append("px; cursor:pointer;\" src=\"")
				.append(skinImagePath);
		if (canFilterClear) {
			strJavascript.append(error[0]);
		} else {
			strJavascript.append(error[1]);
		}
		strJavascript.append('"').append(" alt=\"");
		if (canFilterClear) {
			strJavascript.append("Active");
		} else {
			strJavascript.append("Inactive");
		}

		String ActObj = "[['op','95'],['inst_name','" + parentObjName + "'],['"
				+ "col" + "','" 
				+ colName + "'],"
				+ "['dsid',this.parentNode.getAttribute('dsid')]" + "]";
		strJavascript
				.append("\" onclick=\"")
				.append(		"fieldFilterable(this, " + ActObj + ");\">");

		return strJavascript.toString();
	}
	
	private int getChartToDetailOP(DSChartPlatform obj) {
		try {

			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					sessionId, this.rptSetId, this.rptId), obj);
			String instName = obj.getTemplate().getInstName();
			// Returns 0 when isBasedOnBusinessLogic is true. Otherwise it returns 110 only if GotoDetail
			// is on (default true) and the chart has an X or Z group index.
			if (isBasedOnBusinessLogic(subReportKey, instName)) {
				return 0;
			}
			boolean gotodetail = true;
			Propertiable gotodetailProp = ((JetRptChartPlatform) obj
					.getTemplate()).getPropertyByName("GotoDetail");
			if (gotodetailProp != null) {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if ((obj.getXGroupIndex() == -1) && (obj.getZGroupIndex() == -1)) {
				gotodetail = false;
			}
			if (gotodetail)
				return 110;
			else
				return 0;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		return 0;

	}	 
	
	/**
	 * get the op code in terms of whether it's necessary to 
	 * show "to detail" link on the DSPicture.
	 * @param obj
	 */
	private int getPictureToDetailOP(DSPicture obj) {
		try {

			JetRptPicture template = (JetRptPicture)obj.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					sessionId, this.rptSetId, this.rptId), obj);
			JetRptObject tableObject = null;
			String instName = "";
			if (obj.getTemplate() instanceof JetRptObject) {
				tableObject = RptToolkit
						.getCrosstabLevelComponentBySubObject(
								(JetRptObject) obj.getTemplate(),
								new String[] { "SectionObject", "NewTable" });
				if (tableObject != null) {
					instName = tableObject.getInstName();
				}
			}
			boolean jsPath = isBasedOnBusinessLogic(subReportKey, instName);
			DSSection detail = obj.getSection();
			// Any of these three conditions gives op 0 before GotoDetail is read.
			if (jsPath || !DHTMLExporter.hasGroup(detail) 
					|| DHTMLExporter.isRootGroup(detail)) {
				return 0;
			}
			// Unlike charts, pictures default to no detail link when GotoDetail is absent.
			boolean gotodetail = false;
			Propertiable gotodetailProp = template.getPropertyByName("GotoDetail");
			if (gotodetailProp != null) {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if (gotodetail) {
				return getToDetailOP(template);
			} else {
				return 0;
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return 0;
	}
	
	private int getFieldToDetailOP(DSField obj) {
		try {

			JetRptField templateObj = (JetRptField) obj.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance().getDHTMLRptSheet(
					sessionId, this.rptSetId, this.rptId), obj);
			JetRptObject tableObject = null;
			String instName = "";
			if (obj.getTemplate() instanceof JetRptObject) {
				tableObject = RptToolkit
						.getCrosstabLevelComponentBySubObject(
								(JetRptObject) obj.getTemplate(),
								new String[] { "SectionObject", "NewTable" });
				if (tableObject != null) {
					instName = tableObject.getInstName();
				}
			}
			boolean jsPath = isBasedOnBusinessLogic(subReportKey, instName);
			DSSection detail = obj.getSection();
			if (jsPath || !DHTMLExporter.hasGroup(detail) 
					|| DHTMLExporter.isRootGroup(detail)) {
				return 0;
			}
			boolean gotodetail = false;
			Propertiable gotodetailProp = templateObj
					.getPropertyByName("GotoDetail");
			// Without a GotoDetail property, only object type 258 can link, and only when its
			// template is a summary.
			if (gotodetailProp == null) {
				if (obj.getObjectType() == 258) {
					gotodetail = ((JetRptDBField) templateObj).beSummary();
				}
			} else {
				gotodetail = ((Boolean) gotodetailProp.getObject())
						.booleanValue();
			}
			if (gotodetail) {
				return getToDetailOP(templateObj);
			} else {
				return 0;
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		return 0;
	}

    static boolean hasGroup(DSSection paramDSSection) {
        return DSResultKit.hasGroup(paramDSSection);
    }

    static boolean isRootGroup(DSSection paramDSSection) {
        return DSResultKit.isRootGroup(paramDSSection);
    }

    private String getCompInfoForDHTML(String paramString, int paramInt1, int paramInt2) {
        StringBuffer localStringBuffer = new StringBuffer();
        if (paramInt2 > paramInt1) {
            paramInt2 = paramInt1;
        }
        localStringBuffer.append("<input type=\"hidden\" id=\"" + paramString + "_currentBlock\" value = \"" + paramInt2 + "\">");
        localStringBuffer.append("<input type=\"hidden\" id=\"" + paramString + "_totalBlock\" value = \"" + paramInt1 + "\">");
        return localStringBuffer.toString();
    }

    private String escapeHtmlText(String paramString) {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = replaceChar(paramString, '&', "&amp;");
        paramString = replaceChar(paramString, '<', "&lt;");
        paramString = replaceChar(paramString, '>', "&gt;");
        paramString = replaceChar(paramString, ' ', "&nbsp;");
        paramString = replaceChar(paramString, '"', "&quot;");
        return paramString;
    }

    private String getCrosstabLogic(String paramString)
    {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = replaceChar(paramString, '&', "&amp;");
        paramString = replaceChar(paramString, '<', "&lt;");
        paramString = replaceChar(paramString, '>', "&gt;");
        paramString = replaceChar(paramString, '"', "&quot;");
        return paramString;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal within an HTML attribute.
    private String getJsStringLiteral(String paramString) {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = replaceChar(paramString, '\\', "\\\\");
        paramString = replaceChar(paramString, '\'', "\\'");
        paramString = replaceChar(paramString, '"', "\\x22");
        paramString = replaceChar(paramString, '&', "\\x26");
        paramString = replaceChar(paramString, '<', "\\x3C");
        paramString = replaceChar(paramString, '>', "\\x3E");
        paramString = replaceChar(paramString, '\n', "\\n");
        paramString = replaceChar(paramString, '\r', "\\r");
        return paramString;
    }

    // Replaces every occurrence of the character with the given string.
    private String replaceChar(String paramString1, char paramChar, String paramString2) {
        int i;
        if ((i = paramString1.indexOf(paramChar)) != -1) {
            StringBuffer localStringBuffer = new StringBuffer(paramString1.length() + paramString2.length());

            int j = 0;
            do {
                localStringBuffer.append(paramString1.substring(j, i++));
                localStringBuffer.append(paramString2);
                j = i;
            }  while ((i = paramString1.indexOf(paramChar, i)) != -1);
            localStringBuffer.append(paramString1.substring(j));
            paramString1 = localStringBuffer.toString();
        }
        return paramString1;
    }

    private void resetBorderInsets() {
        for (int i = 0; i < this.elements.length; i++)
            this.elements[i] = 0;
    }

    private String getInputValue(DSField paramDSField)
    {
        String text = paramDSField.getText();
        if (!((Boolean)paramDSField.getPropertyByName("ValueFromDB").getObject()).booleanValue()) {
            text = (String)paramDSField.getPropertyByName("WebValue").getObject();
        }

        return text;
    }

    /**
     * Appends the opening tag for a field and returns whether it is a clickable anchor.
     *
     * @param paramStringBuffer
     * @param paramDSField
     * @return
     */

    private boolean appendFieldOpenTag(StringBuffer paramStringBuffer, DSField paramDSField) {
        boolean bool = false;
        String detailReport = (String)paramDSField.getPropertyByName("DetailReport").getObject();
        if (!this.createChildren) {
            JetRptMode mode = ((JRObjectTemplate)paramDSField.getTemplate()).getJetRptMode();
            if(mode != null && mode.getCurrentRender().getSupportEvents().size() > 0){
            	paramStringBuffer.append("<div noWrap");
                return bool;
            }
            boolean blnHasLink = RptToolkit.hasLink(paramDSField);
            int showPrompt = 0;
            if (notEmpty(detailReport) || blnHasLink) {
                bool = true;
                JetLink link = ((JetRptField)paramDSField.getTemplate()).link;
                if (blnHasLink) {
                    if (!link.linkReport()) {
                        int col = paramDSField.getLinkCondition();
                        String linkReport = getAllAvailableBLColNamesForRsd.getLinkedInfo(col);
                        if (linkReport == null)
                            linkReport = "";
                        else if ((linkReport.indexOf(":") == -1))
                            linkReport = "http://" + linkReport;
                        String target = RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                        showPrompt = -1;
                        Propertiable renderTypeProperty=paramDSField.getPropertyByName("renderType");
                        int renderType=renderTypeProperty==null?0:((Integer)renderTypeProperty.getObject()).intValue();
                        if(renderType==0||renderType==3||renderType==1)
                        	paramStringBuffer.append("<a noWrap target=\"" + target + "\"" + " href=\"" + getCrosstabLogic(linkReport) + "\" ");
                        else
                        	paramStringBuffer.append("<a noWrap target=\"_self\" href=\"javascript:function _(){};\"" +
                        			formatP("onclick", "window.open('" + getJsStringLiteral(linkReport) + "','_" + target + "')"));
                    } else {
                        if(this.rsdFile){
                            bool = false;
                        }else if (RptToolkit.isLinkSelf(dhtmlService.getDHTMLRptSet(this.sessionId, this.rptSetId), link,
                                this.rptId)) {
                            bool = false;
                            paramStringBuffer.append("<div noWrap");
                            return bool;
                        } else {
                            paramStringBuffer.append("<a noWrap" +
                                    formatP("onclick", "openLinkReport(event);") +
                                    formatP("href", "#"));
                        }
                    }
                } else {
                    bool = false;
                }
                if (rsdFile && (!bool)) {
                    bool = false;
                } else if (((!blnHasLink) && (!rsdFile) && (getSubReportKey(paramDSField) == null)) || (blnHasLink && (!bool))) {
                    String strSameEncode = "false";
                    if (((Boolean)paramDSField.getPropertyByName("SameEncode").getObject()).booleanValue()) {
                        strSameEncode = "true";
                    }
                    String strTargetName = RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                    paramStringBuffer.append("<a noWrap" +
                            formatP("onclick",
                                    new StringBuffer().append("openDetailReport(event,").append(strSameEncode).append(",'").append(strTargetName).append("');").toString()) +
                            formatP("href", "#"));
                    bool = true;
                }
                if (!bool) {
                    paramStringBuffer.append("<div noWrap");
                    bool = false;
                }
            } else {
                //add goto detail when click field
                int hasHidden=getFieldToDetailOP(paramDSField);
                if(hasHidden>0){
                    String gotoDetailTarget =hasHidden==104? RptToolkit.getGoToDetailTarget(paramDSField, this.convertUnitToInch):RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                    paramStringBuffer.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + hasHidden
							+ ",'").append(gotoDetailTarget).append("');\" ");
                    bool = true;
                }else{
                    Vector fieldcolumn=new Vector();
                    DHTMLService.getInstance().getDrillDownColumns(fieldcolumn,this.rptSetId,this.rptId,(JetRptObject)paramDSField.getTemplate());
                    if (DHTMLService.getInstance().getDHTMLRptSet(this.sessionId, this.rptSetId).isFeatureEnabled("feature_Drill") && fieldcolumn.size()>0) {
                        paramStringBuffer.append("<a noWrap href=\"#\" onclick=\"openDrilldown(event,44);\" ");
                        bool = true;
                    }else
                        paramStringBuffer.append("<div noWrap");
                }
            }
        } else {
            paramStringBuffer.append("<div noWrap");
        }
        return bool;
    }

    private boolean appendAreaOpenTag(StringBuffer paramStringBuffer, DSArea paramDSArea) {
        boolean bool = false;
        int showPrompt = 0;
        String strDetailReport = (String)paramDSArea.getPropertyByName("DetailReport").getObject();
        if (!this.createChildren) {
            boolean blnHasLink = RptToolkit.hasLink(paramDSArea);
            if (notEmpty(strDetailReport) || blnHasLink) {
                JetLink propLink = (JetLink)paramDSArea.getPropertyByName("Link");
                bool = true;
                if (blnHasLink) {
                    if (!propLink.linkReport()) {
                        int col = paramDSArea.getLinkCondition();
                        String linkReport = getAllAvailableBLColNamesForRsd.getLinkedInfo(col);
                        if ((linkReport != null) && (linkReport.indexOf(":") == -1))
                            linkReport = "http://" + linkReport;
                        if (linkReport == null) linkReport = "";
                        String target = RptToolkit.getLinkTarget(paramDSArea, this.convertUnitToInch);
                        paramStringBuffer.append("<area " +
                                formatP("href", getCrosstabLogic(linkReport)) +
                                formatP("target", new StringBuffer().append("").append(target).toString()));
                    } else {
                        if (this.rsdFile||getSubReportKey(paramDSArea)!=null) {
                            paramStringBuffer.append("<area ");
                            bool = false;
                        } else {
                            paramStringBuffer.append("<area " +
                                    formatP("onclick", "openLinkReport(event);") +
                                    formatP("href", "#"));
                        }
                    }

                } else {
                    if ((this.rsdFile)||getSubReportKey(paramDSArea)!=null) {
                        paramStringBuffer.append("<area ");
                        bool = false;
                    } else {
                        String strSameEncode = "false";
                        if (((Boolean)paramDSArea.getPropertyByName("SameEncode").getObject()).booleanValue()) {
                            strSameEncode = "true";
                        }
                        String strTargetName = RptToolkit.getLinkTarget(paramDSArea, this.convertUnitToInch);
                        paramStringBuffer.append("<area " +
                                formatP("onclick",
                                        new StringBuffer().append("openDetailReport(event,").append(strSameEncode).append(",'").append(strTargetName).append("');").toString()) +
                                formatP("href", "#"));
                    }
                }
            } else {
                JRObjectResult jro=(JRObjectResult)paramDSArea.getParent();
                Propertiable goToDetailProp=jro.getPropertyByName("GotoDetail");
                if(goToDetailProp!=null&&((Boolean)goToDetailProp.getObject()).booleanValue()){
                    boolean canGoToDetail=ObjectLogicFactory.getMapLogic().canGoToDetail(((JetRptMap)jro.getTemplate()));
                    DSSection sec=paramDSArea.getSection();
                    JetRptObject jetRptObject= (JetRptObject) paramDSArea.getTemplate();
                    String subRptKey=getSubReportKey(paramDSArea);
                    String currentSubDsName="";
                    JetRptObject subComp=RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject) paramDSArea.getTemplate(),new String[]{"SectionObject","NewTable"});
                    if(subComp!=null){
                        currentSubDsName=subComp.getInstName();
                    }

                    if(isBasedOnBusinessLogic(subRptKey,currentSubDsName)||hasGroup(sec)==false||isRootGroup(sec)){
                        canGoToDetail=false;
                    }

                    if(canGoToDetail){
                        JetRptObject gp=RptToolkit.getGroupByAreaLink(jetRptObject);
                        if(sec!=null&&((sec.getTemplate() instanceof JetRptGroupHeaderPanel||sec.getTemplate() instanceof JetRptGroupFooterPanel)) && gp!=null){
                            String gotoDetailTarget =RptToolkit.getGoToDetailTarget(jro, this.convertUnitToInch);
                            paramStringBuffer.append("<area href=\"#\"  onclick=\"openDrilltodetail(event,104" + ",'").append(gotoDetailTarget).append("');\" ");
                            bool = true;
                        }else
                            paramStringBuffer.append("<area ");
                    }else
                        paramStringBuffer.append("<area ");
                }else
                    paramStringBuffer.append("<area ");
            }
        }
        return bool;
    }

    private String getDHTMLConfig(JRObjectResult paramJRObjectResult, String paramString)
    {
        StringBuffer localStringBuffer = new StringBuffer();

        String subReportKey = "";
        boolean bolJsPath = false;
        boolean isConvert = false;
        String rcName = "";
        boolean isBlankData = false;
        boolean isMainBanded = false;
        boolean isConvertChart=false;
        String strChartOrCrosstab=null;
		try {
			DHTMLService service = DHTMLService.getInstance();
			subReportKey = DToolkit.getSubReportKey(service.getDHTMLRptSheet(this.sessionId, this.rptSetId, this.rptId), paramJRObjectResult);
			bolJsPath = isBasedOnBusinessLogic(subReportKey, paramString);
			isConvert = service.ds.canConvertToRC(this.rptSetId, this.rptId, paramString, subReportKey);
			rcName = service.ds.getRCNameForComp(this.rptSetId, this.rptId, paramString, subReportKey);
			isBlankData = service.ds.isBlankDataComponent(this.rptSetId, this.rptId, paramString, subReportKey);
			isMainBanded = service.ds.isMainBandedObject(this.rptSetId, this.rptId, paramString, subReportKey);
			if(paramJRObjectResult instanceof DSCrossTab){
				isConvertChart=service.ds.canConvertToChart(this.rptSetId, this.rptId, paramString, subReportKey);
				strChartOrCrosstab=isConvertChart?"true":"false";
			}else if(paramJRObjectResult instanceof DSChartPlatform){
				boolean isConvertCrosstab=service.ds.canConvertToCrosstab(this.rptSetId, this.rptId, paramString, subReportKey);
				strChartOrCrosstab=isConvertCrosstab?"true":"false";
			}
		} catch (JRScheduleException ex) {
			if (JDLog.isError(2))
				JDLog.error(2, ex);
		}

        localStringBuffer.append(" convert=\"['" + (rcName == null ? "" : rcName) + "'" + "," + "'" + bolJsPath + "'" + "," + "'" + isConvert + "'" + "," + "'" + isBlankData + "'" + "," + "'" + isMainBanded);
		if(strChartOrCrosstab!=null)
			localStringBuffer.append("'" + "," + "'" + strChartOrCrosstab);

        localStringBuffer.append("']\" ");
        return localStringBuffer.toString();
    }

    private String getSubReportKey(JRObjectResult paramJRObjectResult) {
        DHTMLService service = DHTMLService.getInstance();
        String str = DToolkit.getSubReportKey(service.getDHTMLRptSheet(this.sessionId, this.rptSetId, this.rptId), paramJRObjectResult);
        return str;
    }

    private void writeBLColumnNamesScript(PrintWriter out) {
        String pathPrefix = null;
        String pathSurfix = "";
        DHTMLService ds = DHTMLService.getInstance();
        StringBuffer sb = new StringBuffer();
        out.println("<script language=\"javaScript\">");
        out.print("var allAvailableBLColNames=");
        if(adhoc){
            try {
                DHTMLRptSheet drs = ds.getDHTMLRptSheet(this.sessionId, this.rptSetId, this.rptId);
                Hashtable rstTblMap = (Hashtable)drs.getRstObjMap();
                sb.append("[");
                Enumeration komps=rstTblMap.keys();
                int size=rstTblMap.size();
                while(komps.hasMoreElements()){
                    Object key=komps.nextElement();
                    if(key instanceof JRVisiableResult && ((JRVisiableResult)key).getTemplate() instanceof JetRptObject){
                        JetRptObject jro=(JetRptObject) ((JRVisiableResult)key).getTemplate();
                        if(jro instanceof JetRptNewTable ||jro instanceof JetRptSectionObject||jro instanceof JetRptCrosstab){
                            String comKey=(String)rstTblMap.get(key);
                            String subReportKey = DToolkit.getSubReportKey(drs,(JRVisiableResult)key);
                            String compName=jro.getInstName();
                            String dsName=ds.ds.getDataSetName(this.rptSetId,this.rptId,subReportKey,compName);
                            String[] ccols=null;
                            if(dsName!=null)
                                ccols=ds.ds.getAllAvailableBLColNamesForRsd(this.rptSetId,this.rptId,subReportKey,dsName);
                            if(ccols!=null){
                                sb.append("[");
                                sb.append("\"" + comKey + "\"");
                                for(int ii=0;ii<ccols.length;ii++){
                                    sb.append(",");
                                    sb.append("\"" + ccols[ii] + "\"");
                                }
                                sb.append("]");
                                sb.append(",");
                            }
                        }
                    }
                }
                sb.append("[]];");
                out.println(sb.toString());
            } catch (JRScheduleException e) {
                if(JDLog.isError(2))
                    JDLog.error(2, e);
            }
        }else{
            out.println("null;");
        }
        out.println("</script>");
    }

	public Map getTmplIdMap() {
		return this.tmplIdMap;
	}

	public void setTmplIdMap(Map tmplIdMap) {
		this.tmplIdMap = tmplIdMap;
	}

    private boolean isBasedOnBusinessLogic(String paramString1, String paramString2) {
        if ((paramString2 == null) || (paramString2.equals(""))) {
            return false;
        }
        Boolean localBoolean = Boolean.valueOf(false);
        try {
            String key = paramString1 == null ? paramString2
                    : new StringBuffer().append(paramString2).append("_").append(paramString1).toString();
            Object value =businessLogicCache.get(key);
            if (value == null) {
				value = String.valueOf(dhtmlService.ds.isBaseOnBusinessLogic(this.rptSetId, this.rptId, paramString1,
						paramString2));
                businessLogicCache.put(key, value);
            }
            localBoolean = Boolean.valueOf((String)value);
        } catch (JRScheduleException ex) {
            if (JDLog.isError(2))
                JDLog.error(2, ex);
        }
        return localBoolean.booleanValue();
    }
    public static int getToDetailOP(JetRptObject jro) {
        JetRptObject pareanObj = jro;
        while (!(pareanObj instanceof JetRptReport)) {
            pareanObj = (JetRptObject)pareanObj.getParent();
            if (pareanObj instanceof JetRptDetailPanel) {
                return 0;
            }
            if (pareanObj instanceof JetRptTableDetail) {
                return 0;
            }
            if (pareanObj instanceof JetRptSectionPageHeader || pareanObj instanceof JetRptSectionPageFooter) {
                return 0;
            }
            if (pareanObj instanceof JetRptCTCrossTab) {
                return 0;
            }
            if (pareanObj instanceof JetRptSectionObject && gotoEnabled) {
                if (RptToolkit.isHDS(pareanObj)) return 0;
                return 104;
            }
            if (pareanObj instanceof JetRptNewTable) {
                return 0;
            }
        }

        return 0;
    }
    public String getDynamicImgPath()
    {
        return this.dynamicImgPath == null ? this.servletUrl : this.dynamicImgPath;
    }
    public void setDynamicImgPath(String paramString)
    {
        this.dynamicImgPath = (paramString == null ? this.servletUrl : paramString);
    }
}
