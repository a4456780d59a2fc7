package jet.server.profiling.jreport;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import jet.ReportEnv;
import jet.bean.JREngine;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ProfilingReport;

/**
 * This class is default profiling report implementation. 
 *
 */
public class DefProfilingReport implements ProfilingReport {

	private String profileName;	
	private String mainReport;
	private String exportName;
	

	/**
	 * Create a new profiling report. 
	 * @param name  Profiling report name. If it is null or empty, an uniquename <code>"DefProfilingReport_" + hashCode()</code> is given.
	 * @param mainReport Main report name. It should be reside at $RPTHOME/profiling/report folder.
	 * @param exportName Export report name. It will be find at $RPTHOME/profiling/history folder.
	 */
	public DefProfilingReport(String name, String mainReport, String exportName) {
		if (mainReport == null || mainReport.trim().length() == 0) throw new IllegalArgumentException("mainReport can not be null.");
		if (exportName == null || exportName.trim().length() == 0) throw new IllegalArgumentException("exportName can not be null.");
		this.profileName = (name == null || name.trim().length() == 0)? "DefProfilingReport_" + String.valueOf(hashCode()): name;
		this.mainReport = mainReport;
		this.exportName = exportName;
	}

	/**
	 * @see jet.server.profiling.ProfilingReport#getProfileName()
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @see jet.server.profiling.ProfilingReport#runReport(java.util.Properties)
	 */
	public String runReport(Properties props) throws Exception{
		//[$RPTHOME]/profiling/report/profile.cat
		StringBuffer buf = new StringBuffer();
		String rptHome = props.getProperty("jreport.rpthome");	
		if (!rptHome.endsWith(File.separator)) rptHome += File.separator; //make sure it's a directory.
		buf.append(rptHome).append("profiling").append(File.separator).append("report").append(File.separator); //this point to the report folder
		String reportFolder = buf.substring(0);
		buf.append("profile.cat");
		String profileCat = buf.substring(0);
		buf.delete(0, buf.length());
		buf.append(reportFolder).append(mainReport);
		String report = buf.substring(0);
		buf.delete(0, buf.length());
		buf.append(rptHome).append("profiling").append(File.separator).append("history").append(File.separator); //this point to the history folder
		String historyFolder = buf.substring(0);
		//make sure history folder exists.
		File file = new File(historyFolder);
		if (!file.exists()) file.mkdirs();
		buf.append(this.exportName);
		String exportPath = buf.substring(0);
		String result = runReport(rptHome, profileCat, report, exportPath, props);
		if (result.equals("OK")){
			buf.delete(0, buf.length());
			buf.append(historyFolder).append(this.exportName + "_1.html");
			return buf.substring(0);
		}else{
			return new StringBuffer().append("Error:").append(result).toString();
		}
	}
	
	private String runReport(String rptHome, String catName, String rptFile, String exportPath, Properties props) throws Exception{
		JREngine eng = new JREngine(ReportEnv.getuid(), ReportEnv.gp(),"ENGINE_KEY_PLACEHOLDER", false);
		eng.setReportHome(rptHome);
		eng.setCatName(catName);
		eng.setReportName(rptFile);
		eng.setEncoding(ServerEnv.getEngineDefaultEncoding());
		Connection conn = (Connection)props.get("profilingdb.connection");
		eng.setConnection(conn);	
		
		//pass params.
		Enumeration names = props.keys();
		StringBuffer buf = new StringBuffer();
		String key;
		while(names.hasMoreElements()){
			key = (String)names.nextElement();
			if (key.startsWith("jrs.param$")){
				//pass params.
				buf.append(key.substring("jrs.param$".length())).append("=").append(props.get(key)).append(",");
			}
		}
		if (buf.length() > 0) eng.setParamValues(buf.substring(0, buf.length() - 1));			
		String err = null;
		boolean succ = false;
		try{
			succ = eng.loadReport();
			if (succ)
				succ = eng.exportToHtml(exportPath);
		}catch(Exception e){
			err = e.getMessage();
			e.printStackTrace();
			throw e;
		}
		finally{
			err = (err != null)? err: eng.getReason();
			eng.exit();
			try{
				conn.close();
			}catch(SQLException sqle){
				ServiceLogger.logError(sqle, 3);
			}
		}
		return (succ)? "OK" : err;
	}

}
