package jet.server.schedule.ftp;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public class ImplicitFTPSHandler extends ExplicitFTPSHandler{
    public ImplicitFTPSHandler(){}
    public ImplicitFTPSHandler(String host){
        super(host);
    }

    /* 
     * Initialize proxy as an implicit FTPSClient. 
     */
    protected void initFTPClient(){
        boolean strictProtocol=true;
        //use TLS as default proctocol
        if(protocol==null){
            protocol="TLS";
            strictProtocol=false;
        }
        
        Object instance=null;
        Constructor  cons;
        try{
            proxyCls=Class.forName("org.apache.commons.net.ftp.FTPSClient");
            //get constructor with arguments (String, boolean);
            cons=proxyCls.getConstructor(new Class[]{stringClass==null?(stringClass= classForName("java.lang.String")):stringClass, Boolean.TYPE});
        }catch(ClassNotFoundException e){
            throw new FTPHandlerException(600042, new String[]{"org.apache.commons.net.ftp.FTPSClient"});
        }catch(Exception e){
            throw new FTPHandlerException((Throwable)e.getCause());
        }
        while(true){
            try{
                proxy=createClient(cons,protocol);
                break;
            }catch(NoSuchAlgorithmException e){
                if(!strictProtocol && protocol.equals("TLS")){//default TLS not available, fall back to SSL
                    protocol="SSL";
                    continue;
                }
                if(strictProtocol){
                    //protocol was specified explicitly, so don't fall back. throw exception.
                    throw new FTPHandlerException(600043,new String[]{protocol});
                }
                throw new FTPHandlerException(600044);
            }
        }
        
        //setup some other default properties
        if(this.getKeyManager()!=null){
            invokeTo("setKeyManager", new Class[]{keyManagerClass==null?(keyManagerClass=classForName("javax.net.ssl.KeyManager")):keyManagerClass}, new KeyManager[]{this.getKeyManager()});
        }
        if(this.getTrustManager()!=null){
            invokeTo("setTrustManager", new Class[]{trustManagerClass==null?(trustManagerClass=classForName("javax.net.ssl.TrustManager")):trustManagerClass}, new TrustManager[]{this.getTrustManager()});
        }
    }
    private Object createClient(Constructor cons,String protocol) throws NoSuchAlgorithmException{
        try{
            return cons.newInstance(new Object[]{protocol,new Boolean(true)});
        }catch(Exception e){//create a instance of FTPSClient failed
            Throwable cause=e.getCause();
            if(cause instanceof NoSuchAlgorithmException){//is due to protocol is not supported
                throw (NoSuchAlgorithmException)cause;
            }
            throw new FTPHandlerException(cause);
        }
    }
    /*
     * Connect to ftp server using default port, that is 990;
     */
    public void connect(String host)throws IOException{
        connect(host, 990);
    }
    public void connect(String host,int port)throws IOException{
        initFTPClient();
        invokeTo("connect", new Class[]{stringClass==null ?(stringClass= classForName("java.lang.String")):stringClass, Integer.TYPE}, new Object[]{host,new Integer(port)});
        //now connected, check the reply code
        int code=((Integer)invoke("getReplyCode", new Class[0], new Object[0])).intValue();
        if(code<200 || code>=300){
            throw new FTPHandlerException(600047);
        }
        //Now we have connected to the FTP Server
        //set protection buffer size to 0 and data channel protection level to Private.
        invokeTo("execPBSZ", new Class[]{Long.TYPE}, new Object[]{new Long(0)});
        invokeTo("execPROT", new Class[]{stringClass==null ?(stringClass= classForName("java.lang.String")):stringClass}, new String[]{"P"});
    }
    
    static Class stringClass;
    static Class keyManagerClass;
    static Class trustManagerClass;
    static Class classForName(String cls){
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
    }
}
