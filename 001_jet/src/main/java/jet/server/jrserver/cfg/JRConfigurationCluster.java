package jet.server.jrserver.cfg;

import java.util.Properties;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationCluster;
import jet.server.log.ServiceLogger;

public class JRConfigurationCluster implements ConfigurationCluster{
  private ExProperties properties = new ExProperties();
  private String serverPropName = ServerEnv.getServPropName();
  private Properties cachedProperties = new Properties();

  public JRConfigurationCluster(){
    loadProperties();
  }

  public void loadProperties(){
    try{
      this.properties = ServerEnv.getServerProps();
    }catch(Exception e){
      ServiceLogger.logError( e );
      // Without the server properties, the setters would save a set holding only their own key
      // over the file; the file's settings are read instead.
      try{
        this.properties.load( serverPropName );
      }catch(Exception ex){
        ServiceLogger.logError( ex );
      }
    }
  }
   
  /** @return true if the server is the ClusterAdminServer ,false otherwise
  */
  public boolean isClusterAdminServer()
	{
    String prop = (String)this.cachedProperties.get(  "cluster.server.admin"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop.equalsIgnoreCase( "true" );
    }
    return ServerEnv.isClusterAdminServer();
  }

  /**
   * Set the ClusterAdminServer enabled/disabled status.
   *@param isEnabled   a boolean that set the ClusterAdminServer Status
   */
  public void setClusterAdminServer( boolean isEnabled ){
    try{
      this.properties.load( serverPropName );
      this.properties.setProperty( "cluster.server.admin", isEnabled );
      this.cachedProperties.put(  "cluster.server.admin",    String.valueOf( isEnabled )   );
      this.properties.save( this.serverPropName,    null  );;
    }catch(Exception e){
      ServiceLogger.logError( e );
    }
  }

  /**
   * @return true if the server is the ClusterBackupServer ,false otherwise
   */
  public boolean isClusterBackupServer()
	{
    String prop = (String)this.cachedProperties.get(  "cluster.server.backup"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop.equalsIgnoreCase( "true" );
    }
    return ServerEnv.isClusterBackupServer();
  }

  /**
   * Set the ClusterBackupServer enabled/disabled status.
   *@param isEnabled   a boolean that set the ClusterBackupServer Status
   */
  public void setClusterBackupServer( boolean isEnabled ){
    try{
      this.properties.setProperty( "cluster.server.backup", isEnabled );
      this.cachedProperties.put(  "cluster.server.backup",   String.valueOf( isEnabled )   );
      this.properties.save( this.serverPropName,   null  );;
    }catch(Exception e){
      ServiceLogger.logError( e );
    }
  }
  
  /**
   * @return the IP Address of the ClusterAdminServerHost
   */
  public String getClusterAdminHost(){
    String prop = (String)this.cachedProperties.get(  "cluster.admin.rmi.host"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getClusterAdminHost();
  }
  
  /**
   * Set the IP Address of the ClusterAdminServerHost
   *@param clusterAdminHost  a string that represents the ClusterAdminHost IP Address
   */
  public void setClusterAdminHost( String clusterAdminHost ){
    try{
      this.properties.setProperty( "cluster.admin.rmi.host", clusterAdminHost );
      this.cachedProperties.put(  "cluster.admin.rmi.host",   clusterAdminHost   );
      this.properties.save( this.serverPropName, null   );
    }catch(Exception e){
      ServiceLogger.logError( e );
    }
  }

  /**
   * @return the RMI Port of the ClusterAdminServer
   */
  public String getClusterAdminRMIPort(){
    String clusterAdminPort = (String)this.cachedProperties.get(  "cluster.admin.rmi.port"   );
    if( clusterAdminPort != null && clusterAdminPort.trim().length() > 0 ){
      return clusterAdminPort;
    }
    try{
      String serverProp = (String)ServerEnv.getServerProps().get(  "cluster.admin.rmi.port"   );
      if( serverProp != null && serverProp.trim().length() > 0 )
        return serverProp;
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
    return ServerEnv.getClusterAdminRMIPort();
  }


  /**
   * @param clusterAdminPort  the RMI Port of the ClusterAdminServer
   */
  public void setClusterAdminRMIPort( String clusterAdminPort ){
    try{
      this.properties.setProperty( "cluster.admin.rmi.port", clusterAdminPort );
      this.cachedProperties.put(  "cluster.admin.rmi.port",   clusterAdminPort   );
      this.properties.save( this.serverPropName,    null   );;
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }

  /**
   * @return the RMI Port of the Server
   */
  public String getServerRMIPort(){
    String prop = (String)this.cachedProperties.get(  "server.rmi.port"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getServerRMIPort();
  }

  /**
   * @param serverPort  RMI Port of the Server
   */
  public void setServerRMIPort( String serverPort ){
    try{
      this.properties.setProperty( "server.rmi.port", serverPort );
      this.cachedProperties.put(  "server.rmi.port",   serverPort   );
      this.properties.save( this.serverPropName, null   );
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }
  
  /**
   * @return the PropertyDirectory Directory Path of the report server 
   */
  public String getSharePropertyDirectory(){
    String prop = (String)this.cachedProperties.get(  "resource.share.properties.dir"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getSharePropertyDirectory();
  }
  
  /**
   * @param propDir  the report server's property directory
   */
  public void setSharePropertyDirectory( String propDir ){
    try{
      this.properties.setProperty( "resource.share.properties.dir", propDir );
      this.cachedProperties.put(  "resource.share.properties.dir",   propDir   );
      this.properties.save( this.serverPropName, null );
    }catch(Exception e){
      ServiceLogger.logError( e );
    }
  }
  
  /**
	 * @return the realm Directory Path of the report server 
	 */
	public String getShareRealmDirectory(){
    String prop = (String)this.cachedProperties.get(  "resource.share.realm.dir"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getShareRealmDirectory();
  }
	
	/**
	 * @param realmDir  the report server's realm directory
	 */
	public void setShareRealmDirectory( String realmDir ){
    try{
      this.properties.setProperty( "resource.share.realm.dir", realmDir );
      this.cachedProperties.put(  "resource.share.realm.dir",   realmDir   );
      this.properties.save( this.serverPropName, null    );  
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }
  
  public String getClusterResourceRoot(){
    String prop = (String)this.cachedProperties.get( "resource.root"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getClusterResourceRoot();
  }

  public void setClusterResourceRoot( String rootDir ){
    try{
      this.properties.setProperty( "resource.root", rootDir );
      this.cachedProperties.put(  "resource.root",   rootDir   );
      this.properties.save( this.serverPropName, null    );
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }
  
  /**
	 * @return the shareTempDir 
	 */
	public String getShareTempDirectory(){
    String prop = (String)this.cachedProperties.get(  "resource.share.temp.dir"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getShareTempDirectory();
  }
	
	/**
	 * @param shareTempDir  set the shareTempDir
	 */
	public void setShareTempDirectory( String shareTempDir ){
    try{
      this.properties.setProperty( "resource.share.temp.dir", shareTempDir );
      this.cachedProperties.put(  "resource.share.temp.dir",   shareTempDir   );
      this.properties.save( this.serverPropName, null    );  
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }
  
  public String getShareDsoDirectory(){
    return "";
  }
  
  public void setShareDsoDirectory( String dsoDir ){
  }
  
  /**
	 * @return the shareHistDir 
	 */
	public String getShareHistoryDirectory(){
    String prop = (String)this.cachedProperties.get(  "resource.share.hist.dir"   );
    if( prop != null && prop.trim().length() > 0 ){
      return prop;
    }
    return ServerEnv.getShareHistoryDirectory();
  }
	
	/**
	 * @param shareHistDir  set the shareHistDir
	 */
	public void setShareHistoryDirectory( String shareHistDir ){
    try{
      this.properties.setProperty( "resource.share.hist.dir", shareHistDir );
      this.cachedProperties.put(  "resource.share.hist.dir",   shareHistDir   );
      this.properties.save( this.serverPropName, null    );
    }catch( Exception e ){
      ServiceLogger.logError( e );
    }
  }

}
