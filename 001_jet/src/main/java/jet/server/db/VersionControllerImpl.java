/*
 * Keeps a catalog of report result versions as an RMI remote object, copying each published result
 * from a source directory into its own folder under the version directory and recording it through
 * a version manager. An expiration manager tracks versions with an expiration time, and an amount
 * container supplies per-report limits on how many versions to keep. Removing a version deletes
 * its table row, its expiration entry, its files and its parameter file. setVersionDir must run
 * before publishing or deleting folder-stored results, because it creates the folder manager those
 * paths use. It also starts a background thread that trims every report to its limit every 15
 * minutes until shutdown.
 */
package jet.server.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.PrefixFilenameFilter;
import jet.server.ServerEnv;
import jet.server.jrc.JRSchedulingService;
import jet.server.jrc.param.ParameterFileManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRResultFiles;
import jet.server.schedule.ResultFolderManager;
import jet.server.schedule.SchdTools;

/**
 * Serves as the remote controller and as the Runnable for the periodic trimming loop that
 * setVersionDir starts.
 */
public class VersionControllerImpl extends UnicastRemoteObject
                                   implements VersionController,Runnable {
    VersionManager versionManager;
    ExpirationManager expirationManager;
	VersionAmountRecordContainerImpl amountContainer;
	/**
	 * Stays null until setVersionDir is called; paths stored in records are relative to it.
	 */
	String versionDir=null; //版本文件路径
    JRSchedulingService schedulingService=null;
	/**
	 * Created by setVersionDir, so publishResultToVersion fails until that call has been made.
	 */
	ResultFolderManager folderManager=null;
	
	/**
	 * Written by shutdown and read by the background thread, hence volatile.
	 */
	volatile boolean stopped=false;
    
    public VersionControllerImpl(JRSchedulingService schedulingService,boolean clearAllExpiration)
                                      throws RemoteException{
        // Exports on the configured fixed RMI port, with 0 as the fallback given to parseInt; port
        // 0 lets RMI pick any free port.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.schedulingService=schedulingService;
        versionManager=new VersionManager(clearAllExpiration);
        expirationManager=new ExpirationManager(this,
                                               schedulingService);
		amountContainer=new VersionAmountRecordContainerImpl();
				                                               
    }

	public VersionAmountRecordContainer getVersionAmountContainer(){
		return amountContainer;
	}

    //把定时任务的执行结果记录为一个新版本
    //sourceDir: 报表文件所在的物理路径，末尾应加File.separator
    //sourceFile: 报表文件名及扩展名
    //Gives the path the result was kept at (targetDir + the version's file name).
    public String publishResultToVersion(String catFile
                                      ,String reportFile
                                      ,String sourceFile
                                      ,String sourceDir
                                      ,String targetDir
                                      ,Properties params
									  ,String launchType) throws RemoteException{
        String resultNameBase=CSUtil.getNameWithoutExt(reportFile);
		// The folder manager hands out the next free relative name, or null when it cannot, which
		// is reported as an error.
		String newResultName=folderManager.getNextResultName(resultNameBase);
		if(newResultName==null)
			throw new ServerException(JCliResource.getMessage("CS_ERR_47"));
		int index=newResultName.lastIndexOf(File.separator);
		//folderName starts with the separator
		String folderName=newResultName.substring(index);
		// The last path segment is appended again, so with separator "/" a name "d1/r_3" becomes
		// "d1/r_3/r_3": the result files live in a folder named after them.
		String relativeTargetFilename=newResultName+folderName;
        //prepare resultNameBase
        resultNameBase=CSUtil.getNameWithoutExt(sourceFile);
        String shortDocExt=CSUtil.getExtName(sourceFile);
		JRResultFiles jrFiles=new JRResultFiles(relativeTargetFilename,shortDocExt);
        //the name is cut at the first _, which separates a personalized part;
        //result files are matched by the part before it.
        int underScoreIndex=resultNameBase.indexOf('_');
        // Example: "sales_user1.pdf" gives the base "sales", so "sales.pdf" and "sales_1.gif" both
        // match the prefix filter.
        if(underScoreIndex!=-1){
            resultNameBase=resultNameBase.substring(0,underScoreIndex);
        } //end if
        
        //copy files from sourceDir to targetDir
        String targetFullBase=targetDir+relativeTargetFilename;
        int srcStrLen=resultNameBase.length();
        String targetShortName,targetFullName,finalExt;
        String[] sourceFiles;
        PrefixFilenameFilter nameFilter=new PrefixFilenameFilter(resultNameBase);
        File sourcePath=new File(sourceDir);
        sourceFiles=sourcePath.list(nameFilter);
		int len=sourceFiles.length;
        if(len>0){
            for  (int i=0;i<len;i++){
                // The part after the base is kept, so "sales_1.gif" is copied as targetDir +
                // "d1/r_3/r_3_1.gif".
                targetFullName=targetFullBase+sourceFiles[i].substring(srcStrLen);
                //copy file
                SchdTools.copyFile(new File(sourceDir+sourceFiles[i]),new File(targetFullName));
                //catch html extension
                if(CSUtil.getExtName(sourceFiles[i]).equals(".html")){
                    //replace inside file names.
                    SchdTools.replaceStringInFile(targetFullName
                                                 ,resultNameBase
                                                 ,relativeTargetFilename.substring(relativeTargetFilename.lastIndexOf(File.separator)+1
                                                                                  ,relativeTargetFilename.length()));
                }//end if
            }//end for
        } //end if
        
        //here we write a param file.
        String paramFilename=null;
        File paramFullName=null;
		FileOutputStream outs=null;
		
		try{
            if(params!=null){
                // Written next to the result as "<relative name>.param", one key=value line per
                // entry; with null params no file is written and paramFilename stays null.
                paramFilename=relativeTargetFilename+".param";
                paramFullName=new File(targetDir,paramFilename);
                outs=new FileOutputStream(paramFullName);
				Object val=null;
                //flush real params to disk
				CSUtil.evalExpressionValues(params);
                Enumeration enumer=params.keys();
                String key=null;
                while(enumer.hasMoreElements()){
                    key=(String)enumer.nextElement();
					val=params.get(key);
                    outs.write((key
							   +"="
							   +val
							   +"\n").getBytes());
                }//end while
				outs.close();
            }//end if params not null
		}catch(IOException ioError){
			// The stream is closed before the error is rethrown as a ServerException.
			if(outs!=null)
				try{outs.close();}catch(IOException e2){ServiceLogger.logError(ioError,3);}
			ServiceLogger.logError(ioError,2);
			throw new ServerException("",ioError);
		}
        
		//names of the result file and of the rst file, if the source has one
		String finalFilename=relativeTargetFilename+shortDocExt;
		String rstFilename=null;
        String oriRstFullPath=sourceDir+CSUtil.getNameWithoutExt(sourceFile)+".rst";
        File oriRstFullPathFile=new File(oriRstFullPath);
		if(oriRstFullPathFile.exists()){
			rstFilename=relativeTargetFilename+".rst";
		}//end if
		
		//call addVersion to insert version data
		addVersion(catFile,reportFile,paramFilename
				  ,jrFiles.getSharedPrefix()
				  ,jrFiles.getResultFormats()
				  ,new Date(),launchType,false,null,null,0,null);
		return targetDir+finalFilename;
    }
    
    public Vector adjustVersions(String catFile
								,String reportFile
								,String paramFile) throws RemoteException{
		Vector versions=null;
		// Loads every version of this catalog and report; the paramFile argument is not used in
		// the lookup.
		versions=getVersions(catFile,reportFile,null
							,null,null,-1,null);
        
		int allowed=amountContainer.getMaxAmount(catFile,reportFile);
		int versionAmount=versions.size();
		// A limit of 0 or less means no limit. Example: limit 5 with 8 versions gives an overflow
		// of 3, so the three smallest versions are removed one by one.
		if(allowed>0 && versionAmount>allowed){
			//we must limit version amount match the max amount(allowed)
			int overflow=versionAmount-allowed;
			VersionRecord R;
			for (int i=0;i<overflow;i++){
				R=min(versions);
				if(R!=null){
					removeVersion(R);
					// Dropping the record from the local list keeps the next min call from picking
					// it again.
					versions.removeElement(R);
				}//end if not null
			}//end for
			return versions;
		}else{
			//no versions to remove
			return versions;
		} //end else "versionAmount>allowed"
    }
   
   
    //返回按compareWith比较最小的版本
    private VersionRecord min(Vector versions){
		// Scans linearly and keeps a candidate only when compareWith is negative, so among equal
		// records the earliest in the list wins.
		if(versions==null || versions.size()==0)
			return null;
		int n_compareWith=0;
		Enumeration enumer=versions.elements();
		VersionRecord V_compared=(VersionRecord)enumer.nextElement();
		VersionRecord V_compare=null;
		while(enumer.hasMoreElements()){
			V_compare=(VersionRecord)enumer.nextElement();
			n_compareWith=V_compare.compareWith(V_compared);
			if(n_compareWith<0){
				V_compared=V_compare;
			}//end if V_compare < V_compared
		}//end while
		return V_compared;
    }
    
    
    /**
     * Stores a version and, only when autoDelete is set and a record came back, registers it for
     * expiration; SQL errors come back as ServerException.
     */
    public VersionRecord addVersion(String catFile
                                   ,String reportFile
                                   ,String paramFile
                                   ,String resultFile
                                   ,long   fileExtSignature
                                   ,Date genTime
                                   ,String launchType
                                   ,boolean autoDelete
                                   ,Date   expirationTime
                                   ,String description
                                   ,int genTimeZone
                                   ,String desc) throws RemoteException {
        try{
			//修正catFile的格式
			String tmpCatFile=catFile;
			// Strips one trailing slash except for the root "/", so "/a/b/" is stored as "/a/b";
			// getVersions normalizes the same way so lookups match.
			if(tmpCatFile!=null && !tmpCatFile.equals("/"))
				if(tmpCatFile.endsWith("/"))
					tmpCatFile=tmpCatFile.substring(0,tmpCatFile.length()-1);
            VersionRecord v=versionManager.addVersion(
                                                     tmpCatFile
                                                    ,reportFile
                                                    ,paramFile
                                                    ,resultFile
                                                    ,fileExtSignature
                                                    ,genTime
                                                    ,launchType
                                                    ,autoDelete
                                                    ,expirationTime
                                                    ,description
                                                    ,genTimeZone
                                                    ,desc );
            if(v!=null && autoDelete){
                expirationManager.addVersion(v.getVersionId(),expirationTime);
            }//end if
            return v;
        }catch(java.sql.SQLException sqle){
            throw new ServerException("",sqle);
        }//end try
    }
    
    
    /**
     * Deletes the record first, then its files; errors are logged rather than thrown, so callers
     * such as adjustVersions keep going.
     */
    public void removeVersion(VersionRecord v){
		String sharedPrefix=null;
		String catFile=null;
		String reportFile=null;
		String resultFile=null;
		long   fileExtSignature=0;
		String paramFile=null;
		Date generationTime=null;
		Date expirationTime=null;
		String launchType=null;
		String taskId=null;
		
		try{
			catFile=v.getCatFile();
			reportFile=v.getReportFile();
			resultFile=v.getResultFile();
			fileExtSignature=v.getResultFormats();
			paramFile=v.getParamFile();
			generationTime=v.getGenerateTime();
			expirationTime=v.getExpirationTime();
			launchType=v.getLaunchType();
			taskId=v.getTaskId(); 
		}catch(java.sql.SQLException sqle){
			ServiceLogger.logError(sqle);
		}
		
        try{
            int versionId=v.getVersionId();//may raise exception
			versionManager.removeVersion(v);
            expirationManager.removeVersion(versionId);
			String rmTarget=null;

			String dateStr=null;

			// A zero format mask marks a result kept as one file; otherwise the result sits in its
			// own folder and the whole folder is removed.
			if(fileExtSignature==0)
				rmTarget=resultFile;
			else{
                //result stored in its own folder
				int index=resultFile.lastIndexOf(File.separator);
				if(index!=-1){
					// Example: "d1/r_3/r_3" gives the folder "d1/r_3" to delete and "d1" as the
					// parent whose result count is lowered.
					String tmp=resultFile.substring(0,index); //tmp is the result folder
					int secondIndex=tmp.lastIndexOf(File.separator);
					if(secondIndex!=-1)
						dateStr=tmp.substring(0,secondIndex);
					rmTarget=tmp;
				}else
					rmTarget=resultFile;
			} //end else
           
            if(rmTarget!=null && rmTarget.length()>0){
                try{
                    if(fileExtSignature!=0){
                        //not single file
                        if(versionDir!=null)
                            rmTarget=versionDir+rmTarget;
                        SchdTools.deleteDir(rmTarget);
						if(dateStr!=null)
							folderManager.decreaseResultAmount(dateStr);
                    }else{
                        //single file.
                        int index=rmTarget.lastIndexOf(File.separator);
                        File dir=null;
                        if(index<0){
                            //no separator found
                            if(versionDir!=null)
                                dir=new File(versionDir);
                            else
                                dir=new File("");
                        }else{
                            // With a null versionDir, java.io.File treats the child as the whole
                            // path.
                            dir=new File(versionDir,rmTarget.substring(0,index));
                        }  //end else
						
                        // Example: "d1/sales.pdf" gives "sales"; the bare name, every "sales_*"
                        // file and every "sales.*" file except ".param" ones are deleted, and the
                        // parameter file goes through ParameterFileManager below.
                        String shName=CSUtil.getNameWithoutExt(rmTarget.substring(index+1));
                        final File file_f=new File(dir,shName);
                        if(file_f.exists())
                            file_f.delete();
						
                        //delete others at same directory.
                        String[] others=dir.list(new PrefixFilenameFilter(shName+"_"));
						if(others!=null){
							for(int i=0,n=others.length;i<n;i++){
								File f=new File(dir,others[i]); 
								f.delete();
							}
						}
                        
                        others=dir.list(new PrefixFilenameFilter(shName+"."));
						if(others!=null){
							for(int i=0,n=others.length;i<n;i++){
								if(!CSUtil.getExtName(others[i]).equalsIgnoreCase(".param"))
								{
									File f=new File(dir,others[i]);
									f.delete();
								} //end if ! .param
							}//end for
						}//end if not null
                    }//end else
                    ParameterFileManager.getInstance().delete(paramFile);
                }catch(Throwable t){
					ServiceLogger.logError(t);
                }
            } //end if resultFile!=null
        }catch(java.sql.SQLException se){
            ServiceLogger.logError(se);
        }
    }
	
    /**
     * Unknown ids are ignored.
     */
    public void removeVersion(int versionId) throws RemoteException{
		VersionRecord v=getVersion(versionId);
		if(v!=null)
			removeVersion(v);
    }


    /** Sets when the version expires (null: never) and, when not null, its description. */
    public void setVersionProperties(int versionId, Date expirationTime, String description) {
		VersionRecord v = versionManager.getVersion(versionId);
		if (v == null)
			return;
		// The record is edited under the table's lock and then marked changed so the table records
		// the edit.
		synchronized (versionManager.versionTable) {
			v.expirationTime = expirationTime;
			v.autoDelete = expirationTime != null;
			if (description != null)
				v.description = description;
			versionManager.versionTable.changed(v);
		}
		// The old expiration entry is always dropped and a new one added only for a non-null time,
		// so clearing the time cancels expiration.
		expirationManager.removeVersion(versionId);
		if (expirationTime != null)
			expirationManager.addVersion(versionId, expirationTime);
    }

    public VersionRecord getVersion(int id) throws RemoteException{
		return versionManager.getVersion(id);
    }
    
    public Vector getVersions(String catFile
                             ,String reportFile
                             ,String paramFile
                             ,Date   afterThisTime
                             ,String launchType
                             ,int    minVersionId
                             ,String description) throws RemoteException{
								 
		String tmpCatFile=catFile;
		if(tmpCatFile!=null && !tmpCatFile.equals("/"))
			if(tmpCatFile.endsWith("/"))
				tmpCatFile=tmpCatFile.substring(0,tmpCatFile.length()-1);
		return versionManager.getVersions(tmpCatFile
										,reportFile
										,paramFile
										,afterThisTime
										,launchType
										,minVersionId
										,description);
    }
   
	public Vector getVersions() throws RemoteException{
		return versionManager.getVersions();
	}
	  
    /**
     * The loop thread is not interrupted; it exits after its current sleep without trimming again.
     */
    public void shutdown(){
		stopped=true;
        versionManager.versionTable.close();
		amountContainer.disconnect();
    }
    
	/**
	 * Each call creates a new folder manager and starts another low-priority trimming thread.
	 */
	public void setVersionDir(String s){
		versionDir=s;
		folderManager=
		new ResultFolderManager(versionDir,ServerEnv.getMaxVersionAmountPerSubfolder());
		java.lang.Thread t=new java.lang.Thread(this);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	public ResultFolderManager getResultFolderManager(){
		return folderManager;
	}
	
	/**
	 * Synchronized on this controller, as adjustAllVersions is, so a commit and a trimming pass
	 * never overlap; any failure is logged and rethrown as ServerException.
	 */
	public synchronized void commit() throws RemoteException{
		try{
			versionManager.versionTable.commit();
		}catch(Exception e){
			ServiceLogger.logError(e,2);
			throw new ServerException("",e);
		}
	}

	public boolean isCommitted(){
		return versionManager.versionTable.isCommitted();
	}
	public long getLastModify(){
		return versionManager.versionTable.getLastModify();
	}

	/**
	 * Trims each report that has an amount record; an error on one report is logged and the rest
	 * are still processed.
	 */
	private synchronized void adjustAllVersions(){
			Vector amountRecords=
				amountContainer.getVersionAmountRecords();
			if(amountRecords==null || amountRecords.size()==0)
				return;
			Enumeration enumer=amountRecords.elements();
			VersionAmountRecord record=null;
			while(enumer.hasMoreElements()){
				record=(VersionAmountRecord)enumer.nextElement();
				try{
					adjustVersions(record.getCatFile(),
						                             record.getReportFile(),null);
				}catch(Exception e){
					ServiceLogger.logError(e);
				}
			}//end while
	}
	//run every 15 minutes
	public void run(){
		// The sleep comes first, so the first trim runs 15 minutes after the thread starts; an
		// interrupt is only logged and the loop continues.
		while(!stopped){
			try{Thread.sleep(15*60*1000);}catch(InterruptedException e){ServiceLogger.logError(e,3);}
			if(!stopped)
				adjustAllVersions();
		} //end while
	}//end run

}
