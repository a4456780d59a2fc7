/*
 * Holds fax modem and fax-server settings in a Properties object loaded through SchdTools, with a
 * typed getter and setter for each key. Each setter writes the value as a string and calls
 * saveAndApply, which persists the whole set and pushes the modem values (dialing, flow control
 * and command, modem class, timeout, retries, port, init string) into JRSFax defaults. The
 * constructor pushes the same values after loading. Numeric getters parse with 0 as the default,
 * and string getters return null for an absent key. The server, connector and user settings are
 * saved but never passed to JRSFax.
 */
package jet.server.jrserver.cfg;

import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.api.admin.cfg.ConfigurationFax;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.JRSFax;

public class JRConfigurationFax implements ConfigurationFax 
{
    /**
     * Keys in the fax configuration properties.
     */
    public static final String TAG_DIALING = "dialing";
    public static final String TAG_FLOW_CONTROL = "flow_control";
    public static final String TAG_FLOW_COMMAND = "flow_command";
    public static final String TAG_MODEM_CLASS = "modem_class";
    public static final String TAG_TIME_OUT = "time_out";
    public static final String TAG_MAX_RETRIES = "max_retries";
    public static final String TAG_PORT = "port";
    public static final String TAG_INIT_STRING = "init_string";
    public static final String TAG_VIA_FAX_SERVER = "via_fax_server";
    public static final String TAG_CONNECTOR = "connector";
    public static final String TAG_SPECIAL_PARAMETERS = "special_parameters";
    public static final String TAG_SERVER_IP = "server_ip";
    public static final String TAG_SERVER_PORT = "server_port";
    public static final String TAG_USER_ID = "user_id";
    public static final String TAG_PASSWORD = "password";
    public static final String TAG_USER_NAME = "user_name";
    
	/**
	 * Never null after construction. A failed load leaves an empty Properties, so getters return 0
	 * or null.
	 */
	Properties props = null;
    /**
     * Before being pushed to JRSFax, missing numbers fall back to 0 and missing strings become "".
     */
    public JRConfigurationFax()
    {
    	try
    	{
    		props = SchdTools.loadFaxConfig();
    		int dialing = CSUtil.parseInt(props.getProperty(TAG_DIALING), 0);
    		int flow_control = CSUtil.parseInt(props.getProperty(TAG_FLOW_CONTROL), 0);
    		int flow_command = CSUtil.parseInt(props.getProperty(TAG_FLOW_COMMAND), 0);
    		int modem_class = CSUtil.parseInt(props.getProperty(TAG_MODEM_CLASS), 0);
    		int time_out = CSUtil.parseInt(props.getProperty(TAG_TIME_OUT), 0);
    		int max_retries = CSUtil.parseInt(props.getProperty(TAG_MAX_RETRIES), 0);
    		String port = props.getProperty(TAG_PORT);
    		String init_string = props.getProperty(TAG_INIT_STRING);
    		JRSFax.setDefaultValues(dialing, flow_control, flow_command, modem_class, time_out, max_retries,
    								port == null ? "" : port, init_string == null ? "" : init_string);
    	}
    	catch(Exception ex)
    	{
    		// This also runs when loading succeeded but setDefaultValues threw; the loaded
    		// settings are then kept.
    		if(props == null)
    			props = new Properties();
    		ServiceLogger.logError(ex);
    	}
    }
    
    public void setDialing(int dialing)
    {
    	// Stored as a decimal string, e.g. 3 becomes "3", so the parse in the getter and in
    	// saveAndApply reads it back.
    	props.put(TAG_DIALING, String.valueOf(dialing));
    	saveAndApply();
    }
    
    public int getDialing()
    {
        // Reads with get, so defaults inside the Properties object are not consulted; an absent
        // key parses to 0.
        return CSUtil.parseInt((String)props.get(TAG_DIALING), 0);
    }
    
    public void setModemClass(int modemClass)
    {
    	props.put(TAG_MODEM_CLASS, String.valueOf(modemClass));
    	saveAndApply();
    }
    
    public int getModemClass()
    {
        return CSUtil.parseInt((String)props.get(TAG_MODEM_CLASS), 0);
    }
    
    public void setFlowControl(int control)
    {
    	props.put(TAG_FLOW_CONTROL, String.valueOf(control));
    	saveAndApply();
    }
    
    public int getFlowControl()
    {
        return CSUtil.parseInt((String)props.get(TAG_FLOW_CONTROL), 0);
    }
    
    public void setFlowCommand(int command)
    {
    	props.put(TAG_FLOW_COMMAND, String.valueOf(command));
    	saveAndApply();
    }
    
    public int getFlowCommand()
    {
        return CSUtil.parseInt((String)props.get(TAG_FLOW_COMMAND), 0);
    }
    
    public void setPort(String port)
    {
    	// Null is stored as "" because Properties, being a Hashtable, throws on a null value.
    	props.put(TAG_PORT, port == null ? "" : port);
    	saveAndApply();
    }
    
    public String getPort()
    {
    	return (String)props.get(TAG_PORT);
    }
    
    public void setInitString(String init)
    {
    	props.put(TAG_INIT_STRING, init == null ? "" : init);
    	saveAndApply();
    }
    
    public String getInitString()
    {
        return (String)props.get(TAG_INIT_STRING);
    }
    
    public void setViaFaxServer(boolean viaFaxServer)
    {
    	// Stored as "true" or "false"; read back with false as the default.
    	props.put(TAG_VIA_FAX_SERVER, viaFaxServer ? "true" : "false");
    	saveAndApply();
    }
    
    public boolean viaFaxServer()
    {
    	return CSUtil.getBoolean((String)props.get(TAG_VIA_FAX_SERVER), false);
    }
    
    public void setConnector(String connector)
    {
    	props.put(TAG_CONNECTOR, connector == null ? "" : connector);
    	saveAndApply();
    }
    
    public String getConnector()
    {
    	// On a read, moves a value kept under the key "connetor" to TAG_CONNECTOR, removes the old
    	// key and saves, so later reads find the new key directly.
    	if(props.get(TAG_CONNECTOR) == null && props.get("connetor") != null)
    	{
    		props.put(TAG_CONNECTOR, (String)props.get("connetor"));
    		props.remove("connetor");
    		saveAndApply();
    	}
    	return (String)props.get(TAG_CONNECTOR);
    }
    
    public void setServerIP(String serverIP)
    {
    	props.put(TAG_SERVER_IP, serverIP == null ? "" : serverIP);
    	saveAndApply();
    }
    
    public String getServerIP()
    {
    	return (String)props.get(TAG_SERVER_IP);
    }

    public void setServerPort(int serverPort)
    {
    	props.put(TAG_SERVER_PORT, String.valueOf(serverPort));
    	saveAndApply();
    }
    
    public int getServerPort()
    {
        return CSUtil.parseInt((String)props.get(TAG_SERVER_PORT), 0);
    }
    
    public void setUserID(String userID)
    {
    	props.put(TAG_USER_ID, userID == null ? "" : userID);
    	saveAndApply();
    }
    
    public String getUserID()
    {
        return (String)props.get(TAG_USER_ID);
    }
    
    public void setPassword(String password)
    {
    	props.put(TAG_PASSWORD, password == null ? "" : password);
    	saveAndApply();
    }
    
    public String getPassword()
    {
    	return (String)props.get(TAG_PASSWORD);
    }

    public void setUserName(String userName)
    {
    	props.put(TAG_USER_NAME, userName == null ? "" : userName);
    	saveAndApply();
    }
    
    public String getUserName()
    {
    	return (String)props.get(TAG_USER_NAME);
    }
    
    public void setSpecParameters(String specParameters)
    {
    	props.put(TAG_SPECIAL_PARAMETERS, specParameters == null ? "" : specParameters);
    	saveAndApply();
    }
    
    public String getSpecParameters()
    {
    	return (String)props.get(TAG_SPECIAL_PARAMETERS);
    }
    
    public void setTimeOut(int timeout)
    {
    	props.put(TAG_TIME_OUT, String.valueOf(timeout));
    	saveAndApply();
    }
    
    public int getTimeOut()
    {
    	return CSUtil.parseInt((String)props.get(TAG_TIME_OUT), 0);
    }
    
    public void setMaxRetries(int retries)
    {
    	props.put(TAG_MAX_RETRIES, String.valueOf(retries));
    	saveAndApply();
    }
    
    public int getMaxRetries()
    {
    	return CSUtil.parseInt((String)props.get(TAG_MAX_RETRIES), 0);
    }
    
    /**
     * Saves first and then applies. If saving throws, the JRSFax update is skipped and the error
     * is only logged, so the setter's in-memory change stays without being applied.
     */
    private void saveAndApply()
    {
    	try
    	{
    		SchdTools.saveFaxConfig(props);
    		int dialing = CSUtil.parseInt(props.getProperty(TAG_DIALING), 0);
    		int flow_control = CSUtil.parseInt(props.getProperty(TAG_FLOW_CONTROL), 0);
    		int flow_command = CSUtil.parseInt(props.getProperty(TAG_FLOW_COMMAND), 0);
    		int modem_class = CSUtil.parseInt(props.getProperty(TAG_MODEM_CLASS), 0);
    		int time_out = CSUtil.parseInt(props.getProperty(TAG_TIME_OUT), 0);
    		int max_retries = CSUtil.parseInt(props.getProperty(TAG_MAX_RETRIES), 0);
    		String port = props.getProperty(TAG_PORT);
    		String init_string = props.getProperty(TAG_INIT_STRING);
    		JRSFax.setDefaultValues(dialing, flow_control, flow_command, modem_class, time_out, max_retries,
    								port == null ? "" : port, init_string == null ? "" : init_string);
    	}
    	catch(Exception ex)
    	{
    		ServiceLogger.logError(ex);
    	}
    }
}
