/*
 * Tracks, for one report run, which output formats have result files and what each file is called,
 * all built from one shared name prefix. Each format constant is also an index: into the suffix
 * table, into the file-name array and into four bit masks (formats present, formats viewed, and
 * two further per-format flag sets). The constructors fill this state either from a single suffix
 * or from stored masks. addFormat and removeFormat keep a name and its present bit in step, and
 * the has, get and isViewed methods read them back. The HTML name is checked against the history
 * store and may be returned with "_1" added.
 */
package jet.server.schedule;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Vector;

import jet.cs.util.APIUtil;
import jet.server.api.ResultFiles;
import jet.server.api.http.HttpUtil;
import jet.server.jrrmisvr.ServiceLogger;

/**
 * This class represents a group of report generation result files with a shared file name prefix.
 */
public class JRResultFiles implements ResultFiles{
	/**
	 * Each constant is an index into suffixs and formatFileNames and a bit position in the masks;
	 * RST_FORMAT 0 is bit value 1 and RSD_FORMAT 12 is bit value 4096.
	 */
	public static final int RST_FORMAT = 0;
	public static final int HTML_FORMAT = 1;
	public static final int PDF_FORMAT = 2;
	public static final int TEXT_FORMAT = 3;
	public static final int EXCEL_FORMAT = 4;
	public static final int POSTSCRIPT_FORMAT = 5;
	public static final int RTF_FORMAT = 6;
	public static final int XML_FORMAT = 7;
	public static final int AST_FORMAT = 8;
	public static final int CSV_FORMAT = 9;
	public static final int TIFF_FORMAT = 10;
	public static final int SVG_FORMAT = 11;
	public static final int RSD_FORMAT = 12;
	
	/**
	 * Maps a format constant to a supported output format. The first eight constants and CSV come
	 * back unchanged, AST maps to RSD, and TIFF, SVG, RSD or any other value give -1. For example,
	 * getFormat(8) returns 12 and getFormat(12) returns -1.
	 */
	public static int getFormat(int tempFormat){
		switch ( tempFormat ){
		case RST_FORMAT:
		case HTML_FORMAT:
		case PDF_FORMAT:
		case TEXT_FORMAT:
		case EXCEL_FORMAT:
		case POSTSCRIPT_FORMAT:
		case RTF_FORMAT:
		case XML_FORMAT:
		case CSV_FORMAT:
			return tempFormat;
		case AST_FORMAT:
			return RSD_FORMAT;
		default:
			return -1;
		}
	}
	
	/**
	 * Set only through setReportName and setReportDisplayName; both stay null until then, because
	 * no constructor fills them.
	 */
	private String reportName = null;
	
	private String reportDisplayName = null;

	/**
	 * Every range check accepts 0 to FILE_COUNT - 1 and the loops run over that range, so this
	 * count must match the length of suffixs.
	 */
	private static final int FILE_COUNT = 13;
	/**
	 * Suffix i belongs to format constant i; getIndexOfFormat and the name building both depend on
	 * this order.
	 */
	public static final String[] suffixs = { ".rst", ".html", ".pdf", ".txt", ".xls", ".ps", ".rtf", ".xml", ".ast", ".csv", ".tiff", ".svg", ".rsd" };
	private String sharedPrefix = null;
	/**
	 * Bit i set means format i has a result file; setFormatFileName and removeFormat keep this
	 * mask in step with formatFileNames.
	 */
	private long resultFormats = 0;
	/**
	 * Bit i set means format i has been viewed; isViewedTextFile also accepts the CSV bit.
	 */
	private long viewedFormats = 0;
	private long plsResultBits = 0;
	private long secConstraintBits = 0;
	/**
	 * -1 means this is not an analysis result; only the six-argument constructor sets another
	 * value.
	 */
	private int analysisReportAmount = -1;
	/**
	 * Entry i holds the file name for format i, or null when that format has no file.
	 */
	private String[] formatFileNames = new String[FILE_COUNT];

	/**
	 * Starts with no viewed, PLS or security-constraint bits.
	 */
	public JRResultFiles( String resultPrefix, String format ){
		this( resultPrefix, format, 0, 0, 0 );
	}

	/**
	 * formatBits seeds viewedFormats, not resultFormats; the present bit comes only from addFormat
	 * on the matched suffix. The suffix is matched without regard to case, so ".PDF" selects
	 * PDF_FORMAT. An unknown or empty suffix yields FILE_COUNT, and addFormat then throws
	 * IllegalArgumentException.
	 */
	public JRResultFiles( String resultPrefix, String fileSuffix, long formatBits, long plsResultBits, long secConstraintBits ){
		if ( resultPrefix == null ){
			resultPrefix = "";
		}
		if ( fileSuffix == null ){
			fileSuffix = "";
		}
		this.sharedPrefix = resultPrefix;
		this.viewedFormats = formatBits;
		this.plsResultBits = plsResultBits;
		this.secConstraintBits = secConstraintBits;
		addFormat( getIndexOfFormat( fileSuffix ) );
	}

	/**
	 * Restores stored state. For each bit set in resultFormats below FILE_COUNT, the name is
	 * simply sharedPrefix plus the suffix, without the suffix normalization that addFormat
	 * applies.
	 */
	public JRResultFiles( String sharedPrefix, long resultFormats, long viewedFormats, long plsResultBits, long secConstraintBits,
			int reportAmount ){
		this.sharedPrefix = sharedPrefix;
		this.resultFormats = resultFormats;
		this.viewedFormats = viewedFormats;
		this.plsResultBits = plsResultBits;
		this.secConstraintBits = secConstraintBits;
		this.analysisReportAmount = reportAmount;
		for ( int i = 0; i < FILE_COUNT; i++ ){
			if ( isFormatBitSet( resultFormats, i ) ){
				formatFileNames[i] = new StringBuffer().append( sharedPrefix ).append( suffixs[i] ).toString();
			}
		}
	}

	public String getSharedPrefix(){
		return sharedPrefix;
	}

	public long getResultFormats(){
		return resultFormats;
	}

	public long getFormatViewedStatus(){
		return viewedFormats;
	}

	/**
	 * Names come out in format-index order, one for each non-null entry. The HTML entry goes
	 * through getHtmlFileName, so it may be the "_1" variant rather than the stored name.
	 */
	public Vector getResultFileNames(){
		Vector ret = new Vector();
		for ( int i = 0; i < FILE_COUNT; i++ ){
			if ( formatFileNames[i] != null ){
				if ( i == HTML_FORMAT ){
					ret.addElement( getHtmlFileName() );
				}else{
					ret.addElement( formatFileNames[i] );
				}
			}
		}
		return ret;
	}

	/**
	 * Add a result file name of the given format, built from the shared prefix, to this result list.
	 * 
	 * @param format
	 */
	public void addFormat( int format ){
		// A null name makes setFormatFileName use sharedPrefix; with prefix "sales" and
		// PDF_FORMAT, the stored name is "sales.pdf".
		setFormatFileName( format, null );
	}

	/**
	 * Add a result file name to this result list, appending or normalizing the format's suffix.
	 * 
	 * @param format
	 * @param name
	 */
	private void setFormatFileName( int format, String name ){
		if ( format < 0 || format >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + format );
		}
		if ( name == null ){
			name = sharedPrefix;
		}
		// A name that already ends with the exact suffix is kept. One that ends with it in another
		// case has its last extension replaced, so "sales.PDF" becomes "sales.pdf". Otherwise the
		// suffix is appended, so "sales" becomes "sales.pdf".
		if ( !name.endsWith( suffixs[format] ) ){
			if ( name.toLowerCase().endsWith( suffixs[format] ) ){
				int index = name.lastIndexOf( "." );
				name = new StringBuffer().append( name.substring( 0, index ) ).append( suffixs[format] ).toString();
			}else{
				name = new StringBuffer().append( name ).append( suffixs[format] ).toString();
			}
		}
		// The name and the present bit are set together so that the has and get methods agree.
		formatFileNames[format] = name;
		resultFormats = setFormatBit( resultFormats, format, true );
	}

	public void removeFormat( int format ){
		if ( format < 0 || format >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + format );
		}
		// Clears both the name and the present bit; the viewed, PLS and security-constraint bits
		// for this format are left as they are.
		formatFileNames[format] = null;
		resultFormats = setFormatBit( resultFormats, format, false );
	}

	public void setFormat( int formatIndex, boolean ifSet ){
		if ( formatIndex < 0 || formatIndex >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + formatIndex );
		}
		// Only the present bit changes and formatFileNames is not touched. After setFormat(i,
		// true), the has method for i can therefore be true while its name getter returns null.
		resultFormats = setFormatBit( resultFormats, formatIndex, ifSet );
	}

	public void setFormatViewed( int format ){
		if ( format < 0 || format >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + format );
		}
		this.viewedFormats = setFormatBit( viewedFormats, format, true );
	}
	
	public void setPLSResult(int format) {
		if ( format < 0 || format >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + format );
		}
		this.plsResultBits = setFormatBit( plsResultBits, format, true );
	}
	
	public void setSecConstraint(int format) {
		if ( format < 0 || format >= FILE_COUNT ){
			throw new IllegalArgumentException( "Error format: " + format );
		}
		this.secConstraintBits = setFormatBit( secConstraintBits, format, true );
	}	

	/**
	 * Matches against the suffix table without regard to case, dot included. It returns FILE_COUNT
	 * (13) when nothing matches, a value the range checks reject.
	 */
	public int getIndexOfFormat( String format ){
		int i = 0;
		for ( i = 0; i < FILE_COUNT; i++ ){
			if ( suffixs[i].equalsIgnoreCase( format ) ){
				break;
			}
		}
		return i;
	}

	private boolean isFormatBitSet( long formatBits, int index ){
		// Tests the bit with an int mask; callers pass only indexes below FILE_COUNT, so only the
		// low 13 bits are read.
		return !( ( formatBits & ( 1 << index ) ) == 0 );
	}
	
	private long setFormatBit( long formatBits, int index, boolean isBitOn ){
		// Returns a new mask instead of changing a field, and callers store the result; for
		// example, turning bit 2 on in 0 gives 4, and turning it off in 5 gives 1.
		return isBitOn ? ( formatBits | ( 1 << index ) ) : ( formatBits & ~( 1 << index ) );
		
	}
	public boolean hasRstFile(){
		return isFormatBitSet( resultFormats, RST_FORMAT );
	}

	public String getRstFileName(){
		return formatFileNames[RST_FORMAT];
	}

	public boolean hasHtmlFile(){
		return isFormatBitSet( resultFormats, HTML_FORMAT );
	}

	public String getHtmlFileName(){
		// The stored name is resolved to a history-file path through the report server's resource
		// manager. That path is checked on the remote file service when the server is remote, and
		// on the local file system otherwise.
		String name = formatFileNames[HTML_FORMAT];
		if ( name != null ){
			String fileName = HttpUtil.getHttpRptServer().getResourceManager().getHistFile( name );
			if ( HttpUtil.isRemoteServer() ){
				try{
					if ( !( HttpUtil.getRemoteFileService() ).exists( fileName ) ){
						// When the file is missing, the name is rebuilt as
						// APIUtil.removeExtName(name) plus "_1.html".
						name = new StringBuffer().append( APIUtil.removeExtName( name ) ).append( "_1" ).append( ".html" ).toString();
					}
				}catch ( RemoteException e ){
					// A remote failure is only logged, and the stored name is returned unchanged.
					ServiceLogger.logError( e );
				}
			}else{
				if ( !( new File( fileName ) ).exists() ){
					name = new StringBuffer().append( APIUtil.removeExtName( name ) ).append( "_1" ).append( ".html" ).toString();
				}
			}

		}

		return name;
	}

	public boolean hasPdfFile(){
		return isFormatBitSet( resultFormats, PDF_FORMAT );
	}

	public String getPdfFileName(){
		return formatFileNames[PDF_FORMAT];
	}

	public boolean hasExcelFile(){
		return isFormatBitSet( resultFormats, EXCEL_FORMAT );
	}

	public String getExcelFileName(){
		return formatFileNames[EXCEL_FORMAT];
	}

	public boolean hasXmlFile(){
		return isFormatBitSet( resultFormats, XML_FORMAT );
	}

	public String getXmlFileName(){
		return formatFileNames[XML_FORMAT];
	}

	public boolean hasPostScriptFile(){
		return isFormatBitSet( resultFormats, POSTSCRIPT_FORMAT );
	}

	public String getPostScriptFileName(){
		return formatFileNames[POSTSCRIPT_FORMAT];
	}

	public boolean hasTextFile(){
		// Either the TEXT or the CSV bit counts as a text result, since CSV is displayed as text.
		boolean isTextExist = isFormatBitSet( resultFormats, TEXT_FORMAT );
		if ( !isTextExist ){
			// check if csv exists,btw CSV_FORMAT mean text when display
			isTextExist = isFormatBitSet( resultFormats, CSV_FORMAT );
		}
		return isTextExist;
	}

	public String getTextFileName(){
		// for csv format
		return formatFileNames[TEXT_FORMAT] == null ? formatFileNames[CSV_FORMAT] : formatFileNames[TEXT_FORMAT];
	}

	public boolean hasRtfFile(){
		return isFormatBitSet( resultFormats, RTF_FORMAT );
	}

	public String getRtfFileName(){
		return formatFileNames[RTF_FORMAT];
	}

	public boolean hasAstFile(){
		return isFormatBitSet( resultFormats, AST_FORMAT );
	}

	public String getAstFileName(){
		return formatFileNames[AST_FORMAT];
	}

	public String toString(){
		// Renders as JRResultFiles[prefix:resultFormats, analysisReportAmount]; for example,
		// JRResultFiles[sales:6, -1] when only HTML and PDF are present.
		return new StringBuffer().append( "JRResultFiles[" ).append( sharedPrefix ).append( ":" ).append( resultFormats ).append( ", " ).append( analysisReportAmount ).append( "]" ).toString();
	}

	public boolean hasTiffFile(){
		return isFormatBitSet( resultFormats, TIFF_FORMAT );
	}

	public String getTiffFileName(){
		return formatFileNames[TIFF_FORMAT];
	}

	public boolean hasSvgFile(){
		return isFormatBitSet( resultFormats, SVG_FORMAT );
	}

	public String getSvgFileName(){
		return formatFileNames[SVG_FORMAT];
	}

	public boolean hasRsdFile(){
		return isFormatBitSet( resultFormats, RSD_FORMAT );
	}

	public String getRsdFileName(){
		return formatFileNames[RSD_FORMAT];
	}

	public boolean isAnalysisResult(){
		return analysisReportAmount != -1;
	}

	public int getAnalysisReportAmount(){
		return analysisReportAmount;
	}

	/**
	 * @see jet.server.api.ResultFiles#getReportName()
	 */
	public String getReportName(){
		return reportName;
	}
	
	public  String getReportDisplayName(){
		return reportDisplayName;
	}
	
	public void setReportName(String name){
		this.reportName = name;
	}
	

	
	public void setReportDisplayName(String name){
		this.reportDisplayName = name;
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedExcelFile()
	 */
	public boolean isViewedExcelFile(){
		return isFormatBitSet( viewedFormats, EXCEL_FORMAT );
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedHtmlFile()
	 */
	public boolean isViewedHtmlFile(){
		return isFormatBitSet( viewedFormats, HTML_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedPdfFile()
	 */
	public boolean isViewedPdfFile(){
		return isFormatBitSet( viewedFormats, PDF_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedPostScriptFile()
	 */
	public boolean isViewedPostScriptFile(){
		return isFormatBitSet( viewedFormats, POSTSCRIPT_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedRsdFile()
	 */
	public boolean isViewedRsdFile(){
		return isFormatBitSet( viewedFormats, RSD_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedRstFile()
	 */
	public boolean isViewedRstFile(){
		return isFormatBitSet( viewedFormats, RST_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedRtfFile()
	 */
	public boolean isViewedRtfFile(){
		return isFormatBitSet( viewedFormats, RTF_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedTextFile()
	 */
	public boolean isViewedTextFile(){
		boolean isTextExist = isFormatBitSet( viewedFormats, TEXT_FORMAT);
		if ( !isTextExist ){
			// check if csv exists,btw CSV_FORMAT mean text when display
			isTextExist = isFormatBitSet( viewedFormats, CSV_FORMAT );
		}
		return isTextExist;
	}

	/*
	 * @see jet.server.api.ResultFiles#isViewedXmlFile()
	 */
	public boolean isViewedXmlFile(){
		return isFormatBitSet( viewedFormats, XML_FORMAT);
	}
	
	/*
	 * @see jet.server.api.ResultFiles#isPLSHtmlFile()
	 */
	public boolean isPLSHtmlFile() {
		// The PLS and security-constraint bits are queried here only for HTML and RSD, though
		// setPLSResult and setSecConstraint accept any format.
		return isFormatBitSet( plsResultBits, HTML_FORMAT);
	}

	/*
	 * @see jet.server.api.ResultFiles#isPLSRsdFile()
	 */
	public boolean isPLSRsdFile() {
		return isFormatBitSet( plsResultBits, RSD_FORMAT);
	}

	public boolean isSecurityConstraintHtmlFile() {
		return isFormatBitSet( secConstraintBits, HTML_FORMAT);
	}
	
	public boolean isSecurityConstraintRsdFile() {
		return isFormatBitSet( secConstraintBits, RSD_FORMAT);
	}

	public long getPlsResultBits() {
		return plsResultBits;
	}

	public long getSecConstraintBits(){
		return secConstraintBits;
	}
}
