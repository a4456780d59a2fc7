/*
 * Refers to a report file by directory and file name, loads it on first use into a report set
 * bound to a universe, and saves it back under its name without the extension. Old report panels
 * are upgraded to report sets on load, and other file contents are rejected.
 */
package jet.universe;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.upgrade.UpgradeUtil;

public class RefReport extends JetObject {

    public RefReport(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
    /**
     * 获取文件的全路径名
     */
    public String getFullName() {
        // The two parts are joined directly, so path must already end with a separator.
        return path + fileName;
    }
    /**
     * 获取绝对路径名
     */
    public String getPath() {
        return path;
    }

    public String toString() {
        return fileName;
    }

    /**
     *load the report
     */
    public JetRptReportSet loadReport(JetUUniverse universe)
        throws RefResourceException {
            
        // The report is cached, so later calls return it without reloading, even with a different
        // universe.
        if (report == null) {            
            // Loads from the universe's file path, not from this object's path.
            String fullName = universe.getFilePath() + fileName;
            ReportLoader loader = new ReportLoader(fullName);
            Object obj = null;
            try {
                obj= loader.load();
            } catch(ReadFailureException readfailure1) {
                throw new RefResourceException("Load report failed: " + fullName, readfailure1);
            } 
            
            if(obj instanceof JetRptReportSet){
            	//do nothing
            }else if(obj instanceof JetRptReportPanel){
            	try{
            		obj = UpgradeUtil.upgradeRpt((JetRptObject)obj);
            	}catch(JUpgradeNotSupportedException uex){
            		throw new RefResourceException("Load report failed: " + fullName + " can't be upgrade to report set", uex);
            	}
            }else{
            	throw new RefResourceException("Load report failed: " + fullName + " is not a report set file");
            }
            report = (JetRptReportSet)obj;
            // Binds the loaded set to the universe that was passed on first load.
            report.setUniverse(universe);
        }
        return report;
    }
    /**
     * 设置ReportSet到RefReport中
     */
    public void setReport(JetRptReportSet reportSet){   
        this.report = reportSet;
    }
    /**
     * 获取该RefReport中的ReportSet
     */
    public JetRptReportSet getReport(){
        return this.report;
    }
    /**
     * 存储该RefReport
     */
    public void save() throws RefResourceException {
       // save needs a report set from loadReport or setReport.
       if(report==null){
           throw new RefResourceException("report set is null, can not save: "+this.fileName);
       }
       
       // The extension is stripped because the loader receives the name and the directory
       // separately.
       String reportName=getReportName(fileName);
       try{
            ReportLoader.save(report,reportName, path);
       }catch(WriteFailureException wfex){
            throw new RefResourceException("Save report failed:"+this.path+" "+this.fileName);
       }
       
    }
    /**
     * 获取ReportName
     */
    private String getReportName(String fileName1)
    throws RefResourceException{
        String as[] = ReferTool.supportReportType;
        // Suffixes are compared case-insensitively and the first match wins; a name with no
        // supported suffix throws.
        for (int i = 0; i < as.length; i++) {
            String str = as[i];
            if (fileName1.toLowerCase().endsWith(str.toLowerCase()))
                return ReferTool.getInstance().cutStringTail(fileName1,str);
        }
        throw new RefResourceException("Can not get ReportName: " + fileName1);
    }
    

    /**
     * 用于文件名称, 不包括路径
     */
    private String fileName;
    /**
     * 绝对路径名
     */
    private String path;
    
    private JetRptReportSet report=null;
}
