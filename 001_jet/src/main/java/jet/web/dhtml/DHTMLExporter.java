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

/**
 * Writes one report page as DHTML. Each export keeps its state in fields, so one instance serves
 * one export at a time.
 */
public class DHTMLExporter {
	// when set, the exported page is also written to a local file for debugging
	static boolean BLACK = false;

	public static final char DELIM = '\u0010';
	public static final char DELIMF = ';';
	public static final char DELIMM = ':';
	
    static final String[] DEFAULT_SHADOW_WIDTH = { "left", "right", "center", "justify" };
    static final String[] ENGLISH = { "middle", "text-top", "text-bottom" };
    static final String[] QOIV = { "default", "rect", "circle", "poly" };
    static final String[] URI_ORDER = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
    /**
     * Index 3 and index 4 both give "dotted".
     */
    static final String[] WHITE = { "none", "solid", "dashed", "dotted", "dotted", "double" };

    private Communicator getAllAvailableBLColNamesForRsd = null;
    static final Hashtable YELLOW = new Hashtable();
    private String abs = null;
    private String add = null;
    private String addElement = null;
    boolean after_search_action = false;
    String append = null;
    private Hashtable beSummary = null;
    private Map bgRect;
    private Map blColumnName;
    private Map black;
    private int booleanValue = 0;
    private boolean buildActionList = false;
    private Rectangle buildDynamicSrc;
    private Rectangle canConvertToChart;
    /**
     * These defaults of 96 are replaced from the sheet on every export.
     */
    private int canConvertToCrosstab = 96;
    private int canConvertToRC = 96;
    private int canGoToDetail = 96;
    private int cellId = 100;
    private String charAt = "/dhtml?";
    private int checkCanFilterClear = 0;
    private String clear = "dynamic";
    private String clearRect = null;
    private boolean close = false;
    public DHTMLExporter() {
		beSummary = new Hashtable();
		contains = new StringBuffer();
		ds = new Hashtable();
		
		escape = DHTMLService.getInstance();
		expandItem = escape.getDHTMLConfig();
		black = new Hashtable();
		getAggInfo = new Hashtable();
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
	
		// Indent depth starts at 0 on every export. Every "booleanValue++" in BLACK is matched by
		// a "--booleanValue", so the depth comes back to where it started.
		booleanValue=0;
	
		fillColor = new ImageEngine();
		abs = sheet.getSessionId();
		add = sheet.getRptSetId();
		addElement = sheet.getRptId();
		fillRect = expandItem.getUserEncoding( abs );

		ByteArrayOutputStream baos = new ByteArrayOutputStream( 4096 );
		OutputStreamWriter osw = null;
		try
		{
			// Uses the session's user encoding; with none set, the platform default charset is
			// used. An unknown encoding name fails the whole export.
			if( fillRect != null )
				osw = new OutputStreamWriter( baos, fillRect );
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

        	blColumnName = sheet.getTmplObjMap();
        	bgRect = sheet.getRstObjMap();
            convertInchToPixel = sheet.getCurPageNum();
            
            canConvertToCrosstab = sheet.getCurResolution();			
			canConvertToRC = sheet.getDefResolution();
			canGoToDetail = sheet.getEngineRes();
			
			fillColor.setResolusion( canGoToDetail );

            cellId = sheet.getZoom();
            
            convertInchToPt = sheet.getIe();
			
			setBrowserType( sheet.getBrowserType() );

            createChildren = sheet.isRsd();
            convertUnitToPixel = sheet.isAdhoc();
            currentBlockIndex = sheet.isGoToDetailMode();

			clearRect = sheet.getPath();
			elements = new int[4];
			deleteCharAt = sheet.groups;
			dispose = sheet.expandItem;

			
			encode = sheet.getHeightLight();
			if( encode )
			{
				if( sheet.getFind().B != null )
					equals = sheet.getFind().B.isHighLightAll();
				else
					equals = false;
				
				currentTimeMillis = sheet.getFind().Z;
				customeTarget = sheet.getFind().I;
				// When the find result has no Z, the one from getMDTarget() is used.
				if( currentTimeMillis==null )
					currentTimeMillis = sheet.getMDTarget().Z;

			}
			
			// Falls back to getMDTarget() even when highlighting is off.
			if( customeTarget== null )
				customeTarget = sheet.getMDTarget().I;
			
			//remembers whether we need to provide a go to feature.
	        
			get = expandItem.isFeatureEnabled( abs, add, "feature_goto" );
			DHTMLRptSet rptSet = escape.getDHTMLRptSet( abs, add );
			createGraphics = rptSet.isRsdFile();
			convertPixelToUnit = escape.getDHTMLRptSet( abs, add ).isNoFrame; 
			convertUnitToInch = escape.getDHTMLSession( abs ).popupDetailLink;

			charAt = expandItem.getDHTMLServletUrl( sheet.getSessionId(), sheet.getRptSetId() )+
						  "/";
						  
			doubleValue=expandItem.getDHTMLSkinImagePath( abs, add );

			drawRect = sheet.getExpandCrosstabState();
			
			flush = rptSet.isFeatureEnabled( "feature_preview" );
			// The preview border is drawn only if the feature is on, preview_mode is not visible
			// and the sheet is not an RSD.
			flush = flush && !rptSet.isComponentVisible( "preview_mode" ) && !createChildren;
			
			//define the border compensation for scale mode and adapt original unit mode
			//with following definition:

			formatP = (convertInchToUnit==0 || convertInchToUnit ==4);

			formatS = sheet.isLogicPage();
			
			equalsIgnoreCase = sheet.getDhtmlWebAction();
			equalsIgnoreCase.init();

			indent( pw, booleanValue );
			if( !after_search_action )
			{
				StringBuffer buf = new StringBuffer();
				// The current time in the stylesheet URL makes it differ on every export, so the
				// browser does not reuse an older copy.
				buf.append( charAt 
				            + System.currentTimeMillis() + ".css?" ).append( "op=19&" )
					            .append( "isDynamic" + "=" + "true" + "&" )
					            .append( "sessionid" + "=" + sheet.getSessionId() + "&" )
					            .append( "rptsetid" + "=" + sheet.getRptSetId() + "&" )
					            .append( "rptname" + "=" + DHTMLUtil.escape( sheet.getRptId() ) );
				// The link's href is left empty; the real URL is written into the hidden field
				// jro_csslink_hidden below.
				pw.println( "<link rel=stylesheet"+formatP("id",fid("csslink"))+"href=\"\" "
								+"type=\"text/css\"/>" );
				pw.println( "<input type=\"hidden\" id=\"jro_csslink_hidden\" name=\"jro_csslink_hidden\" value=\""
								+ buf.toString() + "\">" );
				pw.println( "<link rel=stylesheet href=\"" + expandItem.getDHTMLCssPath(sheet.getSessionId(),sheet.getRptSetId())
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
            BLACK( dsPage, pw );
			// The null column-name script is written unless this is an RSD file shown outside RSD
			// mode; a refresh-all always writes it.
			if( !( createGraphics && !createChildren ) || sheet.S().isRefreshAll() )
			{
				pw.println( "<script language=\"javaScript\">" );
				pw.println( "var allAvailableBLColNames = null;" ); 
			    pw.println( "</script>" );	
			}
			else
				getDHTMLCssPath( pw );

			JetRptReport reportObj = escape.ds.getReport( add, addElement, null );
			if( reportObj!=null&&reportObj.getPropertyByName( "ImportJavaScript" )!=null )
			{
				String js = (String) reportObj.getPropertyByName( "ImportJavaScript" ).getObject();
				if( js!=null&&!js.equals( "" ) )
				{
					String jsPath = expandItem.getDHTMLJsPath(  abs );
					pw.println("<script language=\"javascript\" src=\""+jsPath+js+"\">");
					pw.println("</script>");					
				}
			}			
			if( !createGraphics && rptSet.isAutoRefreshALLData()) {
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
			getAggInfo.clear();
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
			  .append( " RptSetID=" ).append( add )
			  .append( ",cost=" ).append( end-start )
			  .append( "ms" )
			  .append( ",RptName=" ).append( addElement )
			  .append( ",page=" ).append(convertInchToPixel)
			  .append( ",resolution=" ).append(canConvertToCrosstab+":"+canGoToDetail+":"+this.canConvertToRC)
			  .append( ",zoom=" ).append(cellId)
			  .append( ",bytes=" ).append(ret.length);	
			JDLog.trace( 4, sb.toString() );
		}
		return ret;
	}

    /**
     * Drops the maps held between exports; ds is null afterwards and BLACK calls ds.clear(), so
     * call this only when the exporter is finished.
     */
    void clear() {
    	blColumnName = null;
    	bgRect = null;
        beSummary = null;
        ds = null;
        getAllAvailableBLColNamesForRsd = null;
    }

	// writes the page container, its objects, the page border and the page margin
    void BLACK( DSPage page, PrintWriter pw ) throws JDException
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
		buildDynamicSrc = page.getPrintableArea();
		canConvertToChart = page.getPageArea();
		int x = getBrowserType( buildDynamicSrc.x );
		int y = getBrowserType( buildDynamicSrc.y );
		int width = getBrowserType( buildDynamicSrc.width );
		int height = getBrowserType( buildDynamicSrc.height );
		String pageBackground = DHTMLService.getInstance()
				.getReportPropertyInfo( abs, add, addElement, "PageBackground" ).getValue();
		ds.clear();
		if( !createChildren && convertUnitToPixel )
			getCells( page );
		indent( pw, booleanValue++ );
		if( !after_search_action )
		{
			// With buildActionList the page sits at 0,0 and may overflow. Otherwise it sits at the
			// printable-area offset and is clipped.
			if( buildActionList )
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
			fid = page.size() - i;
			DEFAULT_SHADOW_WIDTH( getRealObject( page.getObject( i ) ), pw, 0 );
		}
		getColHeaderVector( pw );
		// The three extra passes are written only when getIe() returned 1.
		if( convertInchToPt == 1 )
		{
			flush( buildDynamicSrc, pw, 0 );
			flush( buildDynamicSrc, pw, 1 );
			flush( buildDynamicSrc, pw, 2 );
		}
		indent( pw, --booleanValue );
		pw.print( "</div>" );
		if( !createChildren )
		{
			if( convertPixelToUnit )
			{
				String borderClass = flush ? "containerBorder" : "noContainerBorder";
				indent( pw, booleanValue++ );
				pw.print( "<div" + formatP( "id", fid( "page_border" ) )
						+ "class=\"" + borderClass + "\""
						+ formatP( "style", "position:absolute;"
								+ formatS( buildActionList ? 0 : x - 1, buildActionList ? 0 : y - 1,
										formatP ? width + 2 : width, formatP ? height + 2 : height )
								+ "overflow: hidden;" )
						+ ">" );
				indent( pw, --booleanValue );
				pw.print( "</div>" );
			}
			else if( flush )
			{
				indent( pw, booleanValue++ );
				pw.print( "<div" + formatP( "id", fid( "page_border" ) )
						+ "class=\"containerBorder\""
						+ formatP( "style", "position:absolute;"
								+ formatS( buildActionList ? 0 : x - 1, buildActionList ? 0 : y - 1,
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
		int marginWidth = getBrowserType( ( canConvertToChart.width - buildDynamicSrc.width ) / 2 );
		int marginHeight = getBrowserType( ( canConvertToChart.height - buildDynamicSrc.height ) / 2 );
		// The margin box is placed at the bottom-right corner of the printable area.
		if( buildActionList )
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
    private void DEFAULT_SHADOW_WIDTH( JRObjectResult result, PrintWriter pw, int level ) throws JDException
    {
		boolean invisible = result.getTemplate().getInvisible( result );
		int type = result.getObjectType();
		// Invisible objects write nothing, children included.
		if( invisible )
			return;
		// The instanceof tests run before the type-bit tests, so a subclass is always handled by
		// its own writer whatever its type bits are.
		if( result instanceof DSBody )
			WHITE( (DSBody) result, pw, ( (DSBody) result ).getStartYPos() );
		else if( result instanceof DSTabular )
			YELLOW( (DSTabular) result, pw, level );
		else if( result instanceof DSTableObject )
			addElement( (DSTableObject) result, pw, level );
		else if( result instanceof DSCrossTab )
			createGraphics( (DSCrossTab) result, pw, level );
		else if( result instanceof DSParagraph )
			append( (DSParagraph) result, pw, level );
		else if( result instanceof DSParagraphText )
			beSummary( (DSParagraphText) result, pw, level );
		else if( result instanceof DSSection )
			currentBlockIndex( (DSSection) result, pw, 0 );
		else if( result instanceof DSTextBox )
			bgRect( (DSTextBox) result, pw, 0 );
		else if( result instanceof DSGroupControlImg )
		{
			if( formatS )
				ENGLISH( (DSGroupControlImg) result, pw, 0 );
		}
		else if( type == 16385 )
			QOIV( (DSContainer) result, pw, 0, 0, ( (DSContainer) result ).getY() );
		else if( ( type & 0x40 ) == 64 )
		{
			if( type == 71 )
				doubleValue( (DSChartPlatform) result, pw, level );
		}
		else if( ( type & 0x80 ) == 128 )
		{
			// Only exact 128 is written as a picture; other types with the 0x80 bit are dropped.
			if( type == 128 )
				deleteCharAt( (DSPicture) result, pw, level );
		}
		else if( ( type & 0x100 ) == 256 )
			blColumnName( (DSField) result, pw );
		else if( type == 4096 )
			dispose( (JRVisiableResult) result, pw, level );
		else if( result instanceof DSOLEObj )
			fillRect( (DSOLEObj) result, pw, level );
		else if( type == 23 )
			elementAt( (DSShape) result, pw );
		else if( ( type & 0x10 ) == 16 )
			expandItem( (DSShape) result, pw );
		else if( result instanceof DSContainer )
		{
			switch( type )
			{
				case 33:
				case 37:
				case 45:
					after_search_action( (DSSubReport) result, pw, level );
					break;
				case 40:
					if( JDLog.isAd() )
						JDLog.print( "##DHTML write map:obj=" + result );
					ds( (DSMap) result, pw, level );
					break;
				case 262183:
					convertInchToPt( (DSMultiValueContainer) result, pw, level );
					break;
				default:
					break;
			}
		}
	}

    private StringBuffer contains;
    private int convertInchToPixel = 1;
    private int convertInchToPt = 1;
    private int convertInchToUnit = 0;
	private boolean convertPixelToUnit = false;
	private boolean convertUnitToInch = false;
	private boolean convertUnitToPixel = false;
	private boolean createChildren = false;
	private boolean createGraphics = false;
	private boolean currentBlockIndex = false;
	
	private JRObjectResult currentTimeMillis;
	private Vector customeTarget = null;
	private Hashtable deleteCharAt;
	private Hashtable dispose;
	private String doubleValue;
	private Hashtable drawRect;
	private Hashtable ds;
	private boolean elementAt;
	private int[] elements;
	private boolean encode;
	private boolean equals = false;

	private DHTMLWebAction equalsIgnoreCase = null;
    static final String[] err;

    static final String[] error;

    private static DHTMLService escape;
    private static DHTMLConfig expandItem;

	private int fid =0;
	
	ImageEngine fillColor=null;
	private String fillRect;
	private boolean flush = false;
	private boolean formatP = true;
	
	private boolean formatS = false;
	
	private static boolean get;
	private Map        getAggInfo = null;
	
}
