/*
 * Base event listener for remote-control actions: processEvent stores the request, response,
 * properties and users of the current call in fields that the other methods then read. Output goes
 * through RcToolkit.writeResponse with the referer and isMyServer values, which are static and so
 * shared by every instance. printMessage builds a small HTML form of hidden fields and submit
 * buttons, adding the realm being edited when the caller gave none. The log helpers pass the
 * active realm and the stored remote user to ServiceLogger.
 */
package jet.server.rc;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JSRuntimeException;
import jet.JSvrResource;
import jet.server.EventListener;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.jrc.security.Realm;

/**
 * The action event listener used to process all actions.
 * 
 * 
 */
public class ActionProcessor implements EventListener{
    /**
     * Returned as is by acceptableActions, so callers see and can change this same Vector; the
     * constructor leaves it empty.
     */
    protected Vector actions;   /* we save each supported actions in this variable*/
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected Properties props;
    protected String remoteUser;
    protected String currentUser;
    protected String action;
    /**
     * Static: set through setReferer and setMyServer and read by every instance's writeResponse
     * and getImage.
     */
    protected static String referer = "";
    protected static boolean isMyServer = false;
    private String curEditRealm = null;
    
    public ActionProcessor(){
        actions = new Vector();
        request = null;
        response = null;
        props = null;
        remoteUser = null;
        currentUser = null;
        action = null;
    }
    
    public static void setMyServer(boolean isMyServer) {
        ActionProcessor.isMyServer = isMyServer;
    }
    
    public static  void setReferer(String referer) {
        ActionProcessor.referer = referer;
        // Null or empty becomes ""; any other value gets a trailing slash, so "app/rc" becomes
        // "app/rc/".
        if (ActionProcessor.referer == null || ActionProcessor.referer.length() == 0)
            ActionProcessor.referer = "";
        else{
            if (!ActionProcessor.referer.endsWith("/"))
                ActionProcessor.referer += "/";
        }
    }
    
    public static  String getReferer() {
        return ActionProcessor.referer;
    }
    
    public String getCurEditRealm(){
        /* first check that the realm can be looked up */
        String curRealm = curEditRealm;
        // If Realm.get throws for the stored name, or no name was set, RcToolkit.curRealmName is
        // returned instead.
        try {
            Realm.get(curRealm);
        }
        catch (Exception ex) {
            /* fall back to the current realm */
            curRealm = RcToolkit.curRealmName;
        }
        if (curRealm == null) {
            curRealm = RcToolkit.curRealmName;
        }
        
        return curRealm;
    }
    
    
    public void setCurEditRealm(String curRealm) {
        curEditRealm = curRealm;
    }
    
    /**
     * Must run before writeResponse, printMessage or the log helpers, which read the fields set
     * here.
     */
    public void processEvent(String action,Properties props, HttpServletRequest request, HttpServletResponse response) throws IOException{
        this.action=action;
        this.props=props;
        this.request=request;
        this.response=response;
        remoteUser=request.getRemoteUser();
        // currentUser is only replaced when the session holds "rcUser"; otherwise it keeps the
        // value from an earlier call on this instance.
        if(request.getSession().getValue("rcUser")!=null)
            currentUser=request.getSession().getValue("rcUser").toString();
    }
    
    public void writeResponse(String content) throws IOException {
        writeResponse(content, JSvrResource.getMessage("SERVERNAME"));
    }
    
    public void writeResponse(String content, String serverName) throws IOException {
        RcToolkit.writeResponse(response, referer, isMyServer, content, serverName);
    }
    
    public Vector acceptableActions(){
        return actions;
    }
    /**
     * Gives a single button labelled " OK " whose name is "button" followed by okString, with no
     * hidden fields besides the realm added later.
     */
    public void printMessage(String content,String okString) throws IOException{
        String[] props={};
        printMessage(props,content,okString);
    }
    /**
     * Here the String[] is the button list of label and name-suffix pairs, not hidden fields.
     */
    public void printMessage(String content,String[] props) throws IOException{
        String[] props1={};
        printMessage(props1,content,props);
    }
    public void printMessage(String[] props,String content,String okString) throws IOException{
        String[] props1={" OK ",okString};
        printMessage(props,content,props1);
    }
    
    public void printMessage(String[] hiddenProp,String content,String[] buttonProp) throws IOException{
        String result="";
        boolean hasRealm = false;
        int i = 0;
        
        /* check realm properties */
        for (i = 0; i < hiddenProp.length; i+=2) {
            // Only even indices hold names, so only a name equal to "realm" counts; a value
            // "realm" does not.
            if (hiddenProp[i].equals("realm")) {
                hasRealm = true;
                break;
            }
        }
        // When missing, the array is copied two longer and ends with "realm" and
        // getCurEditRealm(); {"id","7"} becomes {"id","7","realm",current}.
        if (!hasRealm) {
            /* add realm property */
            String[] hiddenProp2 = hiddenProp;
            hiddenProp = new String[hiddenProp2.length+2];
            for (i = 0; i < hiddenProp2.length; i++) {
                hiddenProp[i] = hiddenProp2[i];
            }
            hiddenProp[hiddenProp.length-2] = "realm";
            hiddenProp[hiddenProp.length-1] = getCurEditRealm();
        }
        
        int numberHiddenProp=hiddenProp.length;
        int numberButtonProp=buttonProp.length;
        // Both arrays must hold pairs; an odd count throws JSRuntimeException 670013 for hidden
        // fields or 670014 for buttons, and an odd hidden array stays odd after the realm pair is
        // added.
        if(numberHiddenProp != (numberHiddenProp/2)*2)
            throw new JSRuntimeException(670013,new Object[]{numberHiddenProp+""},null);
        if(numberButtonProp != (numberButtonProp/2)*2)
            throw new JSRuntimeException(670014,new Object[]{numberButtonProp+""},null);
        String result1="";
        String result2="";
        String result3="";
        String result5="";
        result1+="<form method=\"POST\">";
        for(i=0;i<numberHiddenProp;){
            // Java evaluates the two i++ left to right, so each pass takes a name then its value
            // and advances i by 2.
            result1+="<input type=\"hidden\" name=\""+hiddenProp[i++]+"\" value=\""+hiddenProp[i++]+"\">";
        }
        result2+=" &nbsp;<table border=\"0\" width=\"100%\" height=\"64\">";
        result2+="  <tr>";
        // content is placed into the cell as given.
        result2+="   <td width=\"100%\" height=\"16\" align=\"left\"><small><font face=\"Arial\">&nbsp;&nbsp; "+content+"</font></small></td>";
        result2+="  </tr>";
        result2+="  <tr>";
        result3+="   <td width=\"100%\" height=\"36\" valign=\"bottom\" align=\"left\">&nbsp;";
        for(i=0;i<numberButtonProp;){
            // Each button pair is label then name suffix: {" OK ","save"} gives value " OK " and
            // name "buttonsave".
            result3+="   <input type=\"submit\" value=\""+buttonProp[i++]+"\" name=\"button"+buttonProp[i++]+"\"> ";
        }
        result5+="   </td>";
        result5+="  </tr>";
        result5+=" </table>";
        result5+="</form>";
        result+=result1+result2+result3+result5;
        writeResponse(result);
    }
    
    /**
     * Scans every key case-insensitively and returns the first match in enumeration order; null
     * when no properties are set yet, the key is null or nothing matches.
     */
    public String getPropertyIgnoreCase(String propKey) {
        if(props==null || propKey==null)
            return null;
        Enumeration en=props.keys();
        while(en.hasMoreElements()){
            String key=(String)(en.nextElement());
            if(propKey.equalsIgnoreCase(key))
                return (String)(props.get(key));
        }
        return null;
    }
    /**
     * Resolves an image name through RcToolkit using the current referer.
     *
     * @param imageName The image name.
     * @return The resolved image name.
     */
    public String getImage(String imageName) {
        return RcToolkit.getImage(referer, imageName);
    }
    
    /**
     * remoteUser comes from the last processEvent, so it is null before the first call; the access
     * variants pass null as the third logger argument.
     */
    public void logAccessSuccessEvent(String message) {
        ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), remoteUser, null, message);
    }
    
    public void logAccessSuccessEvent(String message, int recursion) {
        ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), remoteUser, null, message, recursion);
    }
    
    public void logAccessFailEvent(String message) {
        ServiceLogger.logAccessFailEvent(ServerEnv.getActiveRealm(), remoteUser, null, message);
    }
    
    public void logAccessFailEvent(String message, int recursion) {
        ServiceLogger.logAccessFailEvent(ServerEnv.getActiveRealm(), remoteUser, null, message, recursion);
    }
    
    public void logManageSuccessEvent(String message) {
        ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(), remoteUser, message);
    }
    
    public void logManageSuccessEvent(String message, int recursion) {
        ServiceLogger.logManageSuccessEvent(ServerEnv.getActiveRealm(), remoteUser, message, recursion);
    }
    
    public void logManageFailEvent(String message) {
        ServiceLogger.logManageFailEvent(ServerEnv.getActiveRealm(), remoteUser, message);
    }
    
    public void logManageFailEvent(String message, int recursion) {
        ServiceLogger.logManageFailEvent(ServerEnv.getActiveRealm(), remoteUser, message, recursion);
    }
}
