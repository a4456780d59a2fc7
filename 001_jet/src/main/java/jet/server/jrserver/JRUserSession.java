/*
 * Keeps one user's server session: a random numeric id, realm and user, an attribute table, access
 * timestamps and a list of expiry listeners told when the session is invalidated.
 * refreshLastAccessTime updates the time that isTimeOut compares with maxInactiveInterval in
 * milliseconds, and once invalidate has cleared the valid flag that refresh throws. Custom
 * serialization carries the attributes except the live HTTP session entry and drops the listeners,
 * so a copy read in another JVM starts with none.
 */
package jet.server.jrserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.Hashtable;

import jet.server.api.ExpiryListener;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.UserSession;
import jet.server.log.ServiceLogger;

public class JRUserSession implements UserSession{
  public static final String HTTP_SESSTION = "jrs.httpSession";
  /**
   * Default inactivity limit in milliseconds, since isTimeOut compares it with currentTimeMillis
   * differences: 1800000 ms is 30 minutes. It is not final, and a change reaches only sessions
   * constructed afterwards.
   */
  public static int TIMEOUT = 1800000;

  private String id = null;
  private String realm = null;
  private String userID = null;
  private Object externalObject = null;  // the external data object
  private long creationTime = System.currentTimeMillis();
  /**
   * Starts equal to creationTime, so a session that is never refreshed times out measured from its
   * creation.
   */
  private long lastAccessTime = creationTime;
  private boolean valid = true;
  private int maxInactiveInterval = TIMEOUT;
  private boolean externalAuthorized = false;
  private boolean closed = false;

  /**
   * Transient because writeObject writes a filtered copy itself and readObject restores it; being
   * a Hashtable, a null name or value throws NullPointerException.
   */
  private transient Hashtable values = new Hashtable( 8 );

  /**
   * Number of used slots in expiryListeners; the array may be longer, and slots 0 to
   * listenerCount-1 hold the listeners in registration order.
   */
  private int listenerCount;
  private transient ExpiryListener[] expiryListeners;

  private static final long serialVersionUID = 7942626092916686036L;

  private static final SecureRandom ID_RANDOM = new SecureRandom();
  
  /**
   * Leaves id, realm and user null; the field initializers still set creation time, timeout and an
   * empty attribute table.
   */
  public JRUserSession(){
  }

  /** Constructor
   *
   *  @param realm the resource package identifier which is used in Enterprise Report Server
   *  @param userID the user or user group name
   *  @param isAuthorized whether it is externally authorized
   */
  public JRUserSession( String realm, String userID, boolean isAuthorized ) {
    this.id = generateId();
    this.realm = realm;
    this.userID = userID;
    this.externalAuthorized = isAuthorized;
    maxInactiveInterval = TIMEOUT;
  }


  /** The values go with the session, but the live HTTP session stays in this JVM. */
  private void writeObject( ObjectOutputStream out ) throws IOException {
    out.defaultWriteObject();
    // Filtering a copy leaves this live session's own table with its HTTP session entry; every
    // remaining value must be serializable or the write fails.
    Hashtable copy = new Hashtable( values );
    copy.remove( HTTP_SESSTION );
    out.writeObject( copy );
  }

  /**
   * The reads mirror writeObject in the same order; expiryListeners, being transient, comes back
   * null, which addExpiryListener and indexOf both handle.
   */
  private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    values = (Hashtable) in.readObject();
    // expiry listeners stay in the JVM that registered them
    listenerCount = 0;
  }

  public String getID() {
    return id;
	}

  public String getRealm() {
    return realm;
  }

  public String getUserID() {
    return userID;
  }

  public boolean isExternalAuthorized() {
    return externalAuthorized;
  }

  public Object getExternalObject() {
    return externalObject;
  }

  public void setExternalObject( Object extObj ) {
    this.externalObject = extObj;
  }

  public Object getValue( String name ){
	  return values.get( name );
	}

  public void putValue( String name, Object value ){
	  values.put( name, value );
  }

  public void removeValue( String name ){
	  values.remove( name );
  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Listeners are told newest first, and a Throwable from one is logged while the rest are still
   * notified; nothing stops a second call, which notifies them again.
   */
  public void invalidate() {
    valid = false;
    // notify any expiry listeners
    int i = listenerCount;
    while( --i >= 0 ) {
      try {
        expiryListeners[i].expire( this );
      } catch( Throwable e ) {
        ServiceLogger.logError(e, 3);
      }
    }
  }

  public long getCreationTime() {
    return creationTime;
  }

  public long getLastAccessTime() {
    return lastAccessTime;
  }

  public void refreshLastAccessTime() throws InvalidUserSessionException {
    if ( !valid ) {
      throw new InvalidUserSessionException(630086, new String[]{id, userID}, null);
    }
    lastAccessTime = System.currentTimeMillis();
  }

  public int getMaxInactiveInterval() {
    return maxInactiveInterval;
  }

  public void setMaxInactiveInterval( int interval ) {
    this.maxInactiveInterval = interval;
  }

  private String generateId() {
    // Masking the sign bit gives 0 to 2^63-1, written with 1 to 19 decimal digits.
    String id = String.valueOf( ID_RANDOM.nextLong() & Long.MAX_VALUE );
    // pad the id with leading zeros to a multiple of three digits
    switch( id.length() % 3 ) {
      case 1: id = new StringBuffer("00").append(id).toString(); break;
      case 2: id = new StringBuffer("0").append(id).toString(); break;
    }
    return id;
  }

  public void addExpiryListener( ExpiryListener listener ) {
    // Comparison is by identity, so the same object is registered at most once while an equal but
    // distinct one is added.
    if ( indexOf( listener ) != -1 )  //When it has already exist
      return;
    // Covers a new session, one read back by deserialization, and an array shrunk to length zero
    // by removeExpiryListener.
    if( expiryListeners == null || expiryListeners.length == 0 )
      expiryListeners = new ExpiryListener[ 1 ];
    // Doubles when full, so capacities go 1, 2, 4, 8.
    if( listenerCount == expiryListeners.length ) {
      ExpiryListener[] newArr = new ExpiryListener[ listenerCount + listenerCount ];
      System.arraycopy( expiryListeners, 0, newArr, 0, listenerCount );
      expiryListeners = newArr;
    }

    if ( expiryListeners.length > 0 )
      expiryListeners[ listenerCount++ ] = listener;
  }

  public void removeExpiryListener( ExpiryListener listener ) {
    int count = indexOf( listener );
    if ( count == -1 )
      return;
    // move all listeners after count
    // downward one...
    if( count < listenerCount - 1 ) {
      System.arraycopy( expiryListeners, count + 1, expiryListeners, count,
        listenerCount - count - 1 );
    }
    listenerCount--;
    // if the number of elements left is only half
    // the available space, allocate a smaller array...
    if( ( listenerCount ) <= expiryListeners.length / 2 ) {
      ExpiryListener[] newArr = new ExpiryListener[ expiryListeners.length / 2 ];
      System.arraycopy( expiryListeners, 0, newArr, 0, listenerCount );
      expiryListeners = newArr;
    }
  }

  public int getExpiryListenerCount() {
    return listenerCount;
  }

  public ExpiryListener getExpiryListener( int i ) {
    if( i < 0 || i >= listenerCount )
      return null;
    else
      return expiryListeners[ i ];
  }

  /**
   * Scans the used slots from the end and returns the matching index, or -1 when none matches or
   * no array exists yet.
   */
  public int indexOf( ExpiryListener listener ) {
    if ( expiryListeners != null ) {
      int i = listenerCount;
      while( --i >= 0 )
        if ( expiryListeners[i] == listener )
          return i;
    }
    return -1;
  }

  public boolean isTimeOut () {
    long now = System.currentTimeMillis();
    // Strictly greater: with the default, a session idle exactly 1800000 ms is not timed out but
    // one idle 1800001 ms is; validity is not checked here.
    if( ( now - lastAccessTime ) > maxInactiveInterval ) {
      return true;
    }
    return false;
  }

  public String toString(){
    return new StringBuffer( super.toString() )
        .append( "[id=" ).append( id )
        .append( ", realm=" ).append( realm )
        .append( ", userID=" ).append( userID )
        .append( ", extObj=" ).append( externalObject )
        .append( ", creationTime=" ).append( creationTime )
        .append( ", lastAccessedTime=" ).append( lastAccessTime )
        .append( ", isValid=" ).append( valid )
        .append( ", maxInactiveInterval=" ).append( maxInactiveInterval )
        .append( ", isExternalAuthorized=" ).append( externalAuthorized )
        .append( "]" ).toString();
  }
}
