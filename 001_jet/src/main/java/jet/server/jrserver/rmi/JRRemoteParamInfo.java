/*
 * Exports a single report parameter description over RMI. Nearly every method forwards directly to
 * the wrapped ParamInfo. Display values, value options and limits each come as a pair, with and
 * without a Locale argument. The methods setLocale, setValue and setEncoding change the
 * server-side delegate itself. JRRemoteBurstingSchemaInfo creates one instance per parameter it
 * returns, so each wrapper is its own exported remote object.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ParamInfo;
import jet.server.api.RptServerException;
import jet.server.api.rmi.RemoteParamInfo;

public class JRRemoteParamInfo extends UnicastRemoteObject implements RemoteParamInfo {
  /**
   * This holds the server-side parameter. Every client holding a stub of this wrapper reaches the
   * same delegate, so a setter called by one client is seen by later calls from any of them.
   */
  private ParamInfo delegate = null;
  
  public JRRemoteParamInfo ( ParamInfo info)
    throws RemoteException
  {
    // Exported on the configured fixed port, or on an anonymous port when that value is 0.
    super (CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    delegate = info;
  }

  public String  getName ()
    throws RemoteException
  {
    return delegate.getName();  
  }
  
  public String  getType ()
    throws RemoteException
  {
    return delegate.getType();
  }
  
  public String  getPrompt ()
    throws RemoteException
  {
    return delegate.getPrompt();
  }
  
  /**
   * Changes the shared delegate in place, unlike the Locale-taking getter overloads below, which
   * pass a locale for that one call only.
   */
  public void setLocale ( Locale locale)
    throws RemoteException
  {
    delegate.setLocale( locale );
  }
  
  public Locale  getLocale ()
    throws RemoteException
  {
    return delegate.getLocale ();
  }
   
  public String  getDefaultValue ()
    throws RemoteException
  {
    return delegate.getDefaultValue ();
  }
  
  public boolean isColumn ()
    throws RemoteException
  {
    return delegate.isColumn ();
  }
  
  public boolean isDistinct ()
    throws RemoteException
  {
    return delegate.isDistinct ();
  }

  public boolean isRequired ()
    throws RemoteException
  {
    return delegate.isRequired ();
  }

  /**
   * The locale goes only to this call; the no-argument overload below leaves the choice to the
   * delegate.
   */
  public Vector  getDisplayValues (Locale locale)
    throws RemoteException
  {
    return delegate.getDisplayValues (locale);
  }

  public Vector  getDisplayValues ()
    throws RemoteException
  {
    return delegate.getDisplayValues ();
  }

  public Vector  getValueOptions (Locale locale)
    throws RemoteException
  {
    return delegate.getValueOptions (locale);
  }

  public Vector  getValueOptions ()
    throws RemoteException
  {
    return delegate.getValueOptions ();
  }
  
  /**
   * Stores the value on the shared delegate; nothing is validated in this wrapper.
   */
  public void  setValue ( String value )
    throws RemoteException
  {
    delegate.setValue ( value );
  }
  
  public String  getMaxLimit (Locale locale)
    throws RemoteException
  {
    return delegate.getMaxLimit (locale);
  }
  
  public String  getMaxLimit ()
    throws RemoteException
  {
    return delegate.getMaxLimit ();
  }
  
  public String  getMinLimit (Locale locale)
    throws RemoteException
  {
    return delegate.getMinLimit (locale);
  }
  
  public String  getMinLimit ()
    throws RemoteException
  {
    return delegate.getMinLimit ();
  }
  
  public String  getUserFormat ()
    throws RemoteException
  {
    return delegate.getUserFormat ();
  }
  
  public String  getDefaultDateFormat ()
    throws RemoteException
  {
    return delegate.getDefaultDateFormat ();
  }

  /**
   * Like setLocale and setValue, this alters the delegate for every later caller.
   */
  public void setEncoding ( String encoding )
    throws RemoteException
  {
    delegate.setEncoding ( encoding );
  }

  public boolean isParameters ()
    throws RemoteException
  {
      return delegate.isParameters();
  }

  public boolean isReferedBy ()
    throws RemoteException
  {
      return delegate.isReferedBy();
  }

  public Vector getReferedBy ()
    throws RemoteException
  {
    return delegate.getReferedBy();
  }
  
  public boolean isReferOther ()
    throws RemoteException
  {
    return delegate.isReferOther();    
  }
  
  public String getBoundSQL ()
    throws RemoteException
  {    
    return delegate.getBoundSQL();
  }
  
  public boolean isDynamicDateParameter() 
  throws RemoteException
  {
  	return delegate.isDynamicDateParameter();
  }
  
  /**
   * The caller supplies the reference time as a long, so the result depends on the value sent
   * rather than on this server's clock when the call arrives.
   */
  public String getDynamicDisplayValue(long serverCurrentTime, Locale templocale) 
  throws RemoteException
  {
  	return delegate.getDynamicDisplayValue(serverCurrentTime,templocale);
  }

  public String getDynamicDisplayValue(long serverCurrentTime) 
  throws RemoteException
  {
  	return delegate.getDynamicDisplayValue(serverCurrentTime);
  }

  public boolean isHideParameterWhenSingleValueReturn() throws RemoteException
  {
	  return delegate.isHideParameterWhenSingleValueReturn();
  }

  public String[][] getBooleanLiteral()throws RemoteException
  {
	  return delegate.getBooleanLiteral();
  }

  public boolean isMultiple()
  	throws RemoteException
  {
  	  return delegate.isMultiple();
  }

  public boolean isAllowAll()
  	throws RemoteException
  {
  	  return delegate.isAllowAll();
  }
  
  public boolean isCascading()
  	throws RemoteException
  {
   	  return delegate.isCascading();
  }

  public String getPreviousLevel()
  	throws RemoteException
  {
  	  return  delegate.getPreviousLevel();
  }
  
  public String getNextLevel()
  	throws RemoteException
  {
  	  return delegate.getNextLevel();
  }
  
  public boolean isSetAsParameter()
  throws RemoteException
  {
  	  return delegate.isSetAsParameter();
  }

  public boolean isAllowTypeIn()
  	throws RemoteException
  {
  	  return delegate.isAllowTypeIn();
  }

  /**
   * The delegate's int code is returned as is, with no mapping done here.
   */
  public int getWhenOutOfRange()
  	throws RemoteException
  {
  	  return delegate.getWhenOutOfRange();
  }

  /**
   * The candidate values go to the delegate, and its array of invalid ones is returned unchanged.
   */
  public String[] detectInvalidValues(String[] values)
  throws RemoteException
  {
  	return delegate.detectInvalidValues(values);
  }
  /**
   * This is the only method in the class that declares RptServerException; a failed check by the
   * delegate reaches the remote caller as that exception.
   */
  public void check(String str) throws RptServerException, RemoteException {
	  delegate.check(str);
  }
}
