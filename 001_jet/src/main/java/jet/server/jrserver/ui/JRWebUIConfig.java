/*
 * Keeps the welcome-page flag in virtualAppliance.properties under the server bin directory. Every
 * read reloads the file, and every write stores the whole in-memory property set back to it, so
 * direct edits to the file show up on the next read. I/O failures are logged, never thrown.
 */
package jet.server.jrserver.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jet.cs.util.APIUtil;
import jet.server.ServerEnv;
import jet.server.api.ui.WebUIConfig;
import jet.server.log.ServiceLogger;

public class JRWebUIConfig implements WebUIConfig
{
	private Properties prop = new Properties();
	
	public JRWebUIConfig()
	{
		loadProperties();
	}
	
	private void loadProperties()
	{
		// The default is set before loading, so a missing file, or a file without this key, leaves
		// the flag true.
		prop.setProperty("show_welcome_page", "true");
		
		try
		{
			File file = new File(ServerEnv.binPath, "virtualAppliance.properties");
			if(file.exists())
			{
				InputStream inStream = new FileInputStream(file);
				try
				{
					prop.load(inStream);
				}
				finally
				{
					inStream.close();
				}
			}
			else
			{
				// first run
				if(ServerEnv.isVirtualLicence())
				{
					// On a virtual licence this writes the file with the flag true, so later loads
					// take the file branch.
					setShowVirtualApplianceWelcomePage(true);
				}
			}
		}
		catch(IOException ex)
		{
			ServiceLogger.logError(ex);
		}
	}		
	
	public synchronized boolean getShowVirtualApplianceWelcomePage()
	{
		this.loadProperties();
		return APIUtil.getBoolean(prop.getProperty("show_welcome_page"), true);
	}
	
	public boolean isFreeVirtualAppliance() {
		return ServerEnv.isVirtualLicence();
	}

	public synchronized void setShowVirtualApplianceWelcomePage(boolean isShowVirtualApplianceWelcomePage)
	{
		try
		{
			prop.setProperty("show_welcome_page", String.valueOf(isShowVirtualApplianceWelcomePage));			
			
			File file = new File(ServerEnv.binPath, "virtualAppliance.properties");
			OutputStream outStream = new FileOutputStream(file);
			try
			{
				prop.store(outStream, null);
			}
			finally
			{
				outStream.close();
			}					
		}
		catch(IOException ex)
		{
			ServiceLogger.logError(ex);
		}			
	}
	
	public String getExpiredDate() {
		return ServerEnv.expire();
	}
}
