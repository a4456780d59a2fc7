package jet.server.schedule.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import jet.JSvrResource;
import jet.server.api.custom.ftp.FTPHandler;

public class SCPHandler extends StandardFTPHandler{
    
    private String host;
    private int port=22;
    private String knownHostsFile;
    private Hashtable config=new Hashtable();
    private boolean connected;
    public SCPHandler(){
        scheme=FTPHandler.SCHEMES[2];
    }

    //upload a local file/directory with same name to current ftp server folder
    public  boolean uploadFile(String localPath ) throws IOException {
        return uploadFile(new File(".").getAbsolutePath(),localPath);
    }
    //upload a local file/directory from an absolute local directory(localBaseDir) + relative local file location(in current directory) || absolute local path
    //to remote server with same name
    public boolean uploadFile(String localBaseDir,String localPath) throws IOException {
        return uploadFile(localBaseDir,localPath, null);
    }

    public boolean uploadFile( String localBaseDir,String localPath, String remotePath) throws IOException {
        StringBuffer cmd=new StringBuffer();
        cmd.append("scp");
        cmd.append(" -t");
        //<local path>    ::=  Name of a local file (if only one file is to be transferred) or partial path name of a local directory.
        File f=new File(localPath);
        if(!f.isAbsolute()){
            f=new File(localBaseDir,localPath);
        }
        if(!f.exists()){
            throw new FTPHandlerException(600048,new String[]{f.getAbsolutePath()});
        }
        if(!f.isFile() && !f.isDirectory()){
            throw new FTPHandlerException(600049,new String[]{f.getAbsolutePath()});
        }
        //if local file is directory, add -d (make directory implictly) and -r (copy recursively)
        if(f.isDirectory()){
            cmd.append(" -d -r");
            //when upload a directory that want to rename
            //<Local Path>    ::=    ( . | .. | (/)<Directory>* ) <Filename>    ( Dir 1 File )
            if(remotePath==null || remotePath.equals("")){
                remotePath=".";   //current path
            }
        }else{
            //when upload a file that want to rename
            if(remotePath==null || remotePath.equals("")){
                remotePath=f.getName();   //with same name
            }
        }
        if(verbose){
            cmd.append(" -v");
        }
        cmd.append(" ");
        //<Remote Path>    ::=    ( <Filename> (/<Filename>)* )
        cmd.append("'").append(remotePath.replace("'", "'\\''")).append("'");
        Object savedObj=proxy;
        Class savedCls=proxyCls;
        try{
            proxy=invoke("openChannel", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{"exec"});
            proxyCls=proxy.getClass();
            //set command to channel
            invokeTo("setCommand", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{cmd.toString()});
            //get OutputStream, InputStream
            OutputStream os=(OutputStream)invoke("getOutputStream", new Class[0], new Object[0]);
            InputStream in=(InputStream)invoke("getInputStream", new Class[0], new Object[0]);
            //now, connect
            invokeTo("connect", new Class[0], new String[0]);
            //now start to send
            try{
                if(readAck(in)!=0)
                    return false;
                return sendEntry(f,os,in);
            }finally{
                //close OutputStream
                os.close();
                //disconnect
                invokeTo("disconnect", new Class[0], new String[0]);
            }
        }finally{
            proxy=savedObj;
            proxyCls=savedCls;
        }
    }
    
    
    //download file/directory with same name and location, from remote host to local
    public boolean downloadFile( String remotePath) throws IOException {
        throw new FTPHandlerException(600050);
    }
    
    //download file/directory with same name, from remote host to local absolute local path
    public boolean downloadFile( String remotePath, String localPath) throws IOException {
        throw new FTPHandlerException(600050);
    }
    //download file/directory, from remote host to local partial path(local base dir + local path)
    public boolean downloadFile( String localBaseDir,String localPath, String remotePath) throws IOException {
        throw new FTPHandlerException(600050);
    }
    
    //delete a remote file in current ftp server folder
    public boolean deleteFile( String remotePath) throws IOException {
        throw new FTPHandlerException(600050);
    }

    //make a directory in current ftp server folder
    public boolean makeDirectory( String remotePath) throws IOException {
        throw new FTPHandlerException(600050);
    }

    //change current ftp server folder
    public boolean changeDirectory( String remotePath) throws IOException {
        throw new FTPHandlerException(600050);
    }
    //up one level for current ftp server folder
    public boolean parentDirectory() throws IOException {
        throw new FTPHandlerException(600050);
    }
    //return current ftp server folder
    public String getCurrentDirectory() throws IOException {
        throw new FTPHandlerException(600050);
    }
    
    //remember host:port used to connect to ssh server at login
    public void connect(String host){
        this.host=host;
    }
    public void connect(String host,int port){
        this.host=host;
        this.port=port;
    }
    //login to ftp server
    public boolean login(String username, String password ) throws IOException {
        try{
            proxyCls=Class.forName("com.jcraft.jsch.JSch");
            proxy=proxyCls.newInstance();
        }catch(ClassNotFoundException e){
            throw new FTPHandlerException(600051);
        }catch(Exception e){
            throw new FTPHandlerException((Throwable)e.getCause());
        }
        
        //check host key
        String checkHostKey=(String)config.get("StrictHostKeyChecking");
        if(checkHostKey!=null && checkHostKey.equals("yes")){//if check host using known host config
            //set known hosts
            if(knownHostsFile!=null)
                invokeTo("setKnownHosts", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{knownHostsFile});
            //set strict check
            config.put("StrictHostKeyChecking","yes");
        }else{  //if not using know host config
            //without check host key
            config.put("StrictHostKeyChecking","no");
        }
        
        invokeTo("setConfig", new Class[]{hashtableClass==null?(hashtableClass= classForName("java.util.Hashtable")):hashtableClass}, new Hashtable[]{config});
        //get session
        proxy=invoke("getSession", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass,
                                                stringClass==null?(stringClass= classForName("java.lang.String")):stringClass, 
                                                Integer.TYPE, }, 
                                                new Object[]{username,host,new Integer(port)});
        proxyCls=proxy.getClass();
        connected=true;
        //set password of session
        invokeTo("setPassword", new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{password});
        //connect to ssh server
        invokeTo("connect", new Class[0], new Object[0]);
        return true;
    }
    
    //remote path is ignored
    public boolean login(String username, String password, String remotePath) throws IOException {
        return login(username,password);
    }
    
    //disconnect from ftp server
    public boolean logout() throws IOException {
        if(connected)
            invokeTo("disconnect", new Class[0], new Object[0]);
        return true;
    }
    //disconnect from ftp server, just disconnect basic connection(user name ,password remained).
    public void disconnect() throws IOException {
    }
    
    public void setReadTimeout(int readTimeout){
        throw new FTPHandlerException(600050);
    }
    public void setConnectTimeout(int connectTimeout){
        throw new FTPHandlerException(600050);
    }
    
    public void setConnectionConfigs(Hashtable config){
        if(config!=null)
            this.config.putAll(config);
    }
    public void setKnownHosts(String filePath){
        this.knownHostsFile=filePath;
    }
    public String getKnownHosts(){
        return this.knownHostsFile;
    }
    private boolean verbose;
    public void setVerbose(boolean verbose){
        this.verbose=verbose;
    }
    public boolean isVerbose(){
        return verbose;
    }
    /**
     * Checks the response from the remote side, if its -1 we raise an exception, if its 0 we continue,
     * if its 1 or 2 we read the error message and raise an exception with this message.
     * @param in the InputStream of the channel
     * @return 0 on success
     * @throws IOException if the remote side reports an error or a read error occurs
     */
    private int readAck(InputStream in) throws IOException{
        int b=in.read();
        //0 for success,
        if(b==0)
            return b;
        if(b==-1)
            //-1 if unsuccessfull
            throw new FTPHandlerException(600052);
        //1 for error,
        if(b==1 || b==2){
            StringBuffer sb=new StringBuffer(JSvrResource.getMessage("SSH_RES_ERROR")).append(" ");
            //2 for fatal error
            if(b==2)
                sb.append(JSvrResource.getMessage("SSH_MSG_FTL")).append(" ");
            //read error msg
            sb.append(JSvrResource.getMessage("SSH_MSG_ERR")).append(": ");
            do{
                b=in.read();
                sb.append((char)b);
            }while(b!='\n' && b!=-1);
            throw new IOException(sb.toString());
        }
        throw new FTPHandlerException(600053);
    }
    /**
    Send the file or directory depending on its type with additional scp commands
    @param file the file or directory to be transferred
    @param os the OutputStream of the channel
    @param in the InputStream of the channel
    @return  true if no exception occurs, otherwise false
    @throws IOException if a read or a write error occurs
    @throws FTPHandlerException if it is neither a file nor a directory
    */
    private boolean sendEntry(File file, OutputStream os, InputStream in)throws IOException{
        if(file.isDirectory())
            return sendDirectory( file, os,  in);
        else if(file.isFile())
            return sendFile( file, os,  in);
        else
            throw new FTPHandlerException(600054, new String[]{file.getName()});
    }
    /**
    Send the directory with additional scp commands
    @param file the directory to be transferred
    @param os the OutputStream of the channel
    @param in the InputStream of the channel
    @return  true if no exception occurs, otherwise false
    @throws IOException if a read or a write error occurs
    */
    private boolean sendDirectory(File file, OutputStream os, InputStream in)throws IOException{
        StringBuffer sb=new StringBuffer();
        //file modes
        sb.append("D0755").append(" ");
        //file length
        sb.append("0").append(" ");
        //file name
        sb.append(file.getName()).append("\n");
        os.write(sb.toString().getBytes());
        os.flush();
        if(readAck(in)!=0)
            //directory isn't accepted
            return false;
        //send directory content (files and subdirs) with scp protocol
        File files[] = file.listFiles();
        boolean ok=files!=null;
        for(int i=0;files!=null && i<files.length;i++)
            ok&=sendEntry(files[i],os,in);
        //scp protocol end dir tag
        os.write("E\n".getBytes());
        os.flush();
        ok&=readAck(in)==0;
        return ok;
    }
    /**
    Send the file with additional scp commands
    @param file the file to be transferred
    @param os the OutputStream of the channel
    @param in the InputStream of the channel
    @return  true if no exception occurs, otherwise false
    @throws IOException if a read or a write error occurs
    */
    private boolean sendFile(File file,OutputStream os,InputStream in)throws IOException{
        StringBuffer sb=new StringBuffer();
        //file modes
        sb.append("C0644").append(" ");
        //file length
        sb.append(file.length()).append(" ");
        //file name
        sb.append(file.getName()).append("\n");
        os.write(sb.toString().getBytes());
        os.flush();
        //check response
        if(readAck(in)!=0)
            //file isn't accepted
            return false;
        //send the content of the file
        FileInputStream fis=new FileInputStream(file);
        byte[] buf=new byte[1024];
        int len;
        try{
            while((len=fis.read(buf,0,buf.length))>0)
                os.write(buf,0,len);
        }finally{
            fis.close();
        }
        //scp protocol end file tag
        buf[0]=0;
        os.write(buf,0,1);
        os.flush();
        //at last check the response from the remote side (-1 if unsuccessfull, 0 if success, 1 for error, 2 for fatal error)
        return readAck(in)==0;
    }
    static Class stringClass;
    static Class hashtableClass;
    static Class classForName(String cls){
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
    }
}
