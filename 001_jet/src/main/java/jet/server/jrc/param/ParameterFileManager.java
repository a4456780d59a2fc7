package jet.server.jrc.param;

import java.io.File;

import jet.cs.CSUtil;
import jet.server.api.RptServerException;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;

/**	This class is used to delete the useless parameter files of  the resources in 
 *  the directory of historyFile. like: *.param,*.dparam.
 */
public class ParameterFileManager {
	private DecisionManager decisionManager;
	private String historyDir;
	private JRRptServer rptServer;
	private static ParameterFileManager instance;

	/**	create a parameter file manager.
	 * @param rptServer server instance.
	 * @return ParameterFileManager instance.
	 */
	public static ParameterFileManager getInstance(JRRptServer rptServer){
		// Once created, the instance is returned as it is, and a different rptServer argument is
		// ignored.
		if(instance != null) return instance;
		else {
			instance = new ParameterFileManager(rptServer);
			return instance;
		}
	}

	/**	return the local instance directly.
	 * @return the local instance directly.
	 */
	public static ParameterFileManager getInstance(){
		// Returns null until the other getInstance has created the instance.
		return instance;
	}

	private void init(){
		decisionManager = new DecisionManager(rptServer);
		// The history directory is read once here; later changes reach this class only through
		// setHistoryDir.
		historyDir = rptServer.getResourceManager().getHistDir();
	}

	private ParameterFileManager(JRRptServer rptServer){
		this.rptServer = rptServer;
		init();
	}

	/**	delete the parameter file of specified resource, if the decision manager allows it.
	 * @param parameterFileId parameter file id sweeping from disk.
	 * @throws RptServerException if error occurred.
	 */
	public void delete(String parameterFileId) throws RptServerException{
		// Null or blank ids are ignored. The file is looked up only inside historyDir, and a
		// failed File.delete raises nothing.
		if(parameterFileId != null && parameterFileId.trim().length() > 0){
			if(decisionManager.decideDelete(parameterFileId)){
				File param = new File(historyDir,parameterFileId);
				param.delete();
			}
		}
	}
	
	/**	delete the parameter file of specified resource, if the decision manager allows it.
	 * @param parameterFileId parameter file id sweeping from disk.
	 * @throws RptServerException if error occurred.
	 */
	public void delete(String parameterFileId, boolean fromHistoryDirectory) throws RptServerException{
		if(parameterFileId != null && parameterFileId.trim().length() > 0){
			if(decisionManager.decideDelete(parameterFileId,fromHistoryDirectory)){
				File param = new File(historyDir,parameterFileId);
				param.delete();
			}
		}
	}

	/**	sweep and delete the useless parameter files of all resources.
	 * @throws RptServerException if error occurred.
	 */
	public void deleteUnused() throws RptServerException{
		// This sweep passes true as fromHistoryDirectory, while the boolean overload below goes
		// through the one-argument delete.
		try{
			File dir = new File(historyDir);
			// listFiles gives null for a missing or unreadable directory. The resulting exception
			// is caught below, logged, and ends the sweep; files already handled stay deleted.
			File[] parameterFiles = dir.listFiles();
			for(int i=0;i<parameterFiles.length;i++){
				File file = parameterFiles[i];
				// Only files directly in historyDir are swept; subdirectories are skipped, not
				// searched.
				if(file.isDirectory()) continue;
				String filename = file.getName();
				// Extensions are matched without regard to case, so ".PARAM" files are swept too.
				if(CSUtil.getExtName(filename).equalsIgnoreCase(".param")){
					delete(filename,true);
				}else if(CSUtil.getExtName(filename).equalsIgnoreCase(".dparam")){
					delete(filename,true);
				}
			}
		}catch(Throwable e){
			ServiceLogger.logError(e);
		}
	}

	/**	sweep and delete the useless parameter files of all resources.
	 * @param fromHistoryDirectory not used.
	 * @throws RptServerException if error occurred.
	 */
	public void deleteUnused(boolean fromHistoryDirectory) throws RptServerException{
		try{
			File dir = new File(historyDir);
			File[] parameterFiles = dir.listFiles();
			for(int i=0;i<parameterFiles.length;i++){
				File file = parameterFiles[i];
				if(file.isDirectory()) continue;
				String filename = file.getName();
				if(CSUtil.getExtName(filename).equalsIgnoreCase(".param")){
					delete(filename);
				}else if(CSUtil.getExtName(filename).equalsIgnoreCase(".dparam")){
					delete(filename);
				}
			}
		}catch(Throwable e){
			ServiceLogger.logError(e);
		}
	}

	/**	get the delete-decision-manager used by deleting methods. 
	 * @return the delete-decision-manager used by deleting methods.
	 */
	public DecisionManager getDecisionManager() {
		return decisionManager;
	}

	/**	set the inner delete-decision-manager used by deleting methods.
	 * @param decisionManager the new delete-decision-manager used by deleting methods.
	 */
	public void setDecisionManager(DecisionManager decisionManager) {
		this.decisionManager = decisionManager;
	}

	/**	get the history file directory.
	 * @return the history file directory.
	 */
	public String getHistoryDir() {
		return historyDir;
	}

	/**	set the history file directory.
	 * @param historyDir the new history file directory.
	 */
	public void setHistoryDir(String historyDir) {
		this.historyDir = historyDir;
	}

	/**	get server instance.
	 * @return server instance.
	 */
	public JRRptServer getRptServer() {
		return rptServer;
	}

	/**	set server instance.
	 * @param rptServer new server instance.
	 */
	public void setRptServer(JRRptServer rptServer) {
		this.rptServer = rptServer;
	}

}
