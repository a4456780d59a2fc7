/*
 * Lazily picks the SendFileAuthorizor that every caller shares: the class named by a system
 * property, or else JRSendFileAuthorizor.
 */
package jet.server.api.http;

import jet.server.jrserver.http.JRSendFileAuthorizor;
import jet.server.log.ServiceLogger;

public class SendFileAuthorizorFactory {
    private static SendFileAuthorizor instance = null;

    public static SendFileAuthorizor getInstance(){
        if( instance == null ){
            String className = System.getProperty("com.jinfonet.sendfileAuth" );

            if (className != null ){
                try{
                    // The named class needs a public no-argument constructor. Any Throwable here,
                    // such as a missing class or a failed cast, is logged, and
                    // JRSendFileAuthorizor is used instead.
                    instance = (SendFileAuthorizor)Class.forName(className).newInstance();
                } catch(Throwable th) {
                    instance = new JRSendFileAuthorizor();
                    ServiceLogger.logError(th);
                }
            } else {
                instance = new JRSendFileAuthorizor();
            }
        }
        return instance;
    }
}
