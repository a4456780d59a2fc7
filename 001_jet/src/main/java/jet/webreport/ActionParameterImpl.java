/*
 * Holds a report action's parameters as name-value pairs in one Properties table, with the action
 * name stored under jrd.action from construction on.
 */
package jet.webreport;

import java.util.Properties;

public class ActionParameterImpl implements ActionParameter{
    private static final long serialVersionUID = 3487490187403049989L;
    //Mandatory parameters for a report action
    public static final transient String ACTION = "jrd.action";
    private Properties parameters  = new Properties();
    

    public ActionParameterImpl(String action) {
        super();
        setParameter(ACTION, action);
    }
    
    public String getActionName()
    {
      return parameters.getProperty(ACTION);
    }
    
    public Properties getAllParameters()
    {
      return parameters;
    }
    
    /**
     * Uses Hashtable.put, so a null name or value throws NullPointerException, and getActionName
     * sees the action only while it is a String.
     */
    public void setParameter(String name, Object value)
    {
      parameters.put(name, value);
    }
    
    public String toString()
    {
      return parameters.toString();
    }
}
