/*
 * Runs uploads, deletes, directory changes and directory queries over an SFTP channel, reached by
 * reflection, inside an SSH session opened by the SCP parent. login first lets the parent build
 * and connect the session, then opens and connects an "sftp" channel on it. Each later command
 * briefly points the inherited proxy fields at that channel so that the parent's invokeTo and
 * invoke call the channel, then points them back at the session. logout closes the channel before
 * the parent closes the session.
 */
package jet.server.schedule.ftp;

import java.io.File;
import java.io.IOException;

import jet.server.api.custom.ftp.FTPHandler;
import jet.server.log.ServiceLogger;

public class SFTPHandler extends SCPHandler{
    public SFTPHandler(){
        scheme=FTPHandler.SCHEMES[1];
    }
    //upload a local file/directory with same name to current ftp server folder
    public boolean uploadFile( String localPath ) throws IOException {
        return uploadFile(new File(".").getAbsolutePath(),localPath);
    }
    //upload a local file/directory from an absolute local directory(localBaseDir) + relative local file location(in current directory) || absolute local path
    //to remote server with same name
    public boolean uploadFile(String localBaseDir,String localPath) throws IOException {
        return uploadFile(localBaseDir,localPath,null);
    }
    /**
     * A relative localPath is resolved against localBaseDir: for example "/data" and "out/r.pdf"
     * with a null remotePath put "/data/out/r.pdf" to "r.pdf". Only null picks the file name; any
     * other remote path, empty included, goes through FTPUtils.getValidFTPPath. Returns true once
     * put completes without throwing.
     */
    public boolean uploadFile( String localBaseDir,String localPath, String remotePath) throws IOException {
        File f=new File(localPath);
        if(!f.isAbsolute()){
            f=new File(localBaseDir,localPath);
        }
        // Missing local paths and entries that are neither file nor directory are rejected before
        // the channel is used.
        if(!f.exists()){
            throw new FTPHandlerException(600048,new String[]{f.getAbsolutePath()});
        }
        if(!f.isFile() && !f.isDirectory()){
            throw new FTPHandlerException(600049,new String[]{f.getAbsolutePath()});
        }
        String local=f.getAbsolutePath();
        String remote=remotePath==null?f.getName():FTPUtils.getValidFTPPath(remotePath);
        runSftpCommand("put", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass,stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{local,remote});
        return true;
    }

    //delete a remote file in current ftp server folder
    public boolean deleteFile( String remotePath){
        // Any failure is logged with the remote path and reported as false rather than thrown;
        // makeDirectory and changeDirectory below follow the same pattern.
        try{
            runSftpCommand("rm", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{remotePath});
            return true;
        }catch(Exception e){
            if(ServiceLogger.isLoggable(2, 3))
                ServiceLogger.logError(2600246, remotePath, 3);
            return false;
        }
    }

    //make a directory in current ftp server folder
    public boolean makeDirectory( String remotePath){
        try{
            runSftpCommand("mkdir", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{remotePath});
            return true;
        }catch(Exception e){
            if(ServiceLogger.isLoggable(2, 3))
                ServiceLogger.logError(2600247, remotePath, 3);
            return false;
        }
    }

    //change current ftp server folder
    public boolean changeDirectory( String remotePath){
        try{
            runSftpCommand("cd", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{remotePath});
            return true;
        }catch(Exception e){
            if(ServiceLogger.isLoggable(2, 3))
                ServiceLogger.logError(2600248, remotePath, 3);
            return false;
        }
    }
    //return current ftp server folder
    public String getCurrentDirectory() throws IOException {
        return (String)callSftp("pwd", new Class[0], new Object[0]);
    }
    //login to ftp server
    public boolean login(String username, String password ) throws IOException {
        // The parent login creates and connects the session that proxy points at; the channel is
        // opened on that session, so this order is required, and sftpChannel is set only here.
        boolean res=super.login(username,password);
        //set channel to sftp
        sftpChannel=invoke("openChannel", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{"sftp"});
        sftpChannelClass=sftpChannel.getClass();
        //connect to sftp server
        runSftpCommand("connect", new Class[0], new String[0]);
        // This flag is private to this class and separate from the parent's own connected flag,
        // which the parent's logout checks.
        connected=true;
        return res;
    }
    
    //disconnect from ftp server
    public boolean logout() throws IOException {
        // Closes the channel first, because the parent's logout then disconnects the session that
        // carries it.
        if(connected)
            runSftpCommand("disconnect", new Class[0], new Object[0]);
        return super.logout();
    }
    /**
     * Swaps proxy and proxyCls to the channel for a single call and restores them in finally, so
     * the session stays the proxy even when the call throws.
     */
    private void runSftpCommand(String methodName,Class[] paramsCls,Object[] params){
        Object temp_proxy=this.proxy;
        Class temp_proxyCls=this.proxyCls;
        this.proxy=sftpChannel;
        this.proxyCls=sftpChannelClass;
        try{
            invokeTo(methodName,paramsCls,params);
        }finally{
            this.proxy=temp_proxy;
            this.proxyCls=temp_proxyCls;
        }
    }
    /**
     * Same swap as runSftpCommand, but returns the call's result; getCurrentDirectory uses it to
     * get the "pwd" text.
     */
    private Object callSftp(String methodName,Class[] paramsCls,Object[] params) throws IOException{
        Object temp_proxy=this.proxy;
        Class temp_proxyCls=this.proxyCls;
        this.proxy=sftpChannel;
        this.proxyCls=sftpChannelClass;
        try{
            return invoke(methodName,paramsCls,params);
        }finally{
            this.proxy=temp_proxy;
            this.proxyCls=temp_proxyCls;
        }
    }
    private Object sftpChannel;
    private Class sftpChannelClass;
    private boolean connected;
    /**
     * Lazily cached String class used to describe the one-string and two-string parameter lists of
     * the reflective calls.
     */
    static Class stringClass;
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need not declare the
     * checked exception.
     */
    static Class classForName(String cls){
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
    }
}
