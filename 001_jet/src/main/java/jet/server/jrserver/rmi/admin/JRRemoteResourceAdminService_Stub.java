/*
 * Client-side proxy for RemoteResourceAdminService: addNode, deleteNode and editNode forward their
 * arguments to the remote object through the RemoteRef held by RemoteStub. The static initializer
 * chooses, once per class load, which of two protocols every call uses. If RemoteRef has
 * invoke(Remote, Method, Object[], long), calls go through it with a reflected Method and that
 * method's hash. Otherwise each call opens a RemoteCall by operation number and interface hash,
 * writes the arguments itself and reads any result. Operation numbers, hashes and argument order
 * must match JRRemoteResourceAdminService_Skel.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;

import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.ResourceAdminServiceException;
import jet.server.api.exception.ResourceInfoException;
import jet.server.api.exception.UnknownMIMEType;
import jet.server.api.exception.UnknownResource;
import jet.server.api.rmi.admin.RemoteResourceAdminService;

public final class JRRemoteResourceAdminService_Stub extends RemoteStub implements RemoteResourceAdminService, Remote {
/**
 * Same order as the skeleton's table; an entry's index is the operation number passed to newCall.
 */
private static final Operation[] operations = { new Operation("java.lang.String addNode(java.lang.String, java.lang.String, byte, java.util.Hashtable)"), new Operation("void deleteNode(java.lang.String, java.lang.String)"), new Operation("void editNode(java.lang.String, java.lang.String, java.util.Hashtable)") };

/**
 * Sent with every operation-number call; the skeleton rejects the call if its own interface hash
 * differs.
 */
private static final long interfaceHash = -6316206839054863296L;

/**
 * Pins the serialization version, since instances of this stub are written to and read from object
 * streams.
 */
private static final long serialVersionUID = 2L;

/**
 * Set once by the static initializer and read by every method to choose the protocol.
 */
private static boolean useNewInvoke;

/**
 * The reflected interface methods are looked up in the static initializer and used only when
 * useNewInvoke is true.
 */
private static Method $method_addNode_0;

private static Method $method_deleteNode_1;

private static Method $method_editNode_2;

/**
 * These Class fields are filled lazily through class$, so each name is resolved at most once.
 */
static Class class$java$rmi$server$RemoteRef;

static Class class$java$rmi$Remote;

static Class class$java$lang$reflect$Method;

static Class array$Ljava$lang$Object;

static Class class$jet$server$api$rmi$admin$RemoteResourceAdminService;

static Class class$java$lang$String;

static Class class$java$util$Hashtable; static {
// Uses the method-based RemoteRef.invoke when it exists, otherwise falls back to the operation-number protocol.
try {
  // Probes for invoke(Remote, Method, Object[], long); if it is absent, getMethod throws
  // NoSuchMethodException and the catch keeps the operation-number protocol.
  Class clazz = (class$java$rmi$server$RemoteRef != null) ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
  Class[] arrayOfClass = new Class[4];
  arrayOfClass[0] = (class$java$rmi$Remote != null) ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote"));
  arrayOfClass[1] = (class$java$lang$reflect$Method != null) ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method"));
  arrayOfClass[2] = (array$Ljava$lang$Object != null) ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;"));
  arrayOfClass[3] = Long.TYPE;
  clazz.getMethod("invoke", arrayOfClass);
  // Set before the interface methods are looked up; if any of those lookups fails, the catch below
  // resets it to false.
  useNewInvoke = true;
  clazz = (class$jet$server$api$rmi$admin$RemoteResourceAdminService != null) ? class$jet$server$api$rmi$admin$RemoteResourceAdminService : (class$jet$server$api$rmi$admin$RemoteResourceAdminService = class$("jet.server.api.rmi.admin.RemoteResourceAdminService"));
  arrayOfClass = new Class[4];
  arrayOfClass[0] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  arrayOfClass[1] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  // byte.class matches addNode's primitive parameter; getMethod would not find the method with the
  // Byte wrapper class.
  arrayOfClass[2] = byte.class;
  arrayOfClass[3] = (class$java$util$Hashtable != null) ? class$java$util$Hashtable : (class$java$util$Hashtable = class$("java.util.Hashtable"));
  $method_addNode_0 = clazz.getMethod("addNode", arrayOfClass);
  clazz = (class$jet$server$api$rmi$admin$RemoteResourceAdminService != null) ? class$jet$server$api$rmi$admin$RemoteResourceAdminService : (class$jet$server$api$rmi$admin$RemoteResourceAdminService = class$("jet.server.api.rmi.admin.RemoteResourceAdminService"));
  arrayOfClass = new Class[2];
  arrayOfClass[0] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  arrayOfClass[1] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  $method_deleteNode_1 = clazz.getMethod("deleteNode", arrayOfClass);
  clazz = (class$jet$server$api$rmi$admin$RemoteResourceAdminService != null) ? class$jet$server$api$rmi$admin$RemoteResourceAdminService : (class$jet$server$api$rmi$admin$RemoteResourceAdminService = class$("jet.server.api.rmi.admin.RemoteResourceAdminService"));
  arrayOfClass = new Class[3];
  arrayOfClass[0] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  arrayOfClass[1] = (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"));
  arrayOfClass[2] = (class$java$util$Hashtable != null) ? class$java$util$Hashtable : (class$java$util$Hashtable = class$("java.util.Hashtable"));
  $method_editNode_2 = clazz.getMethod("editNode", arrayOfClass);
} catch (NoSuchMethodException noSuchMethodException) {
  // Also covers a missing interface method, so a partly filled method table is never used, because
  // every method checks this flag first.
  useNewInvoke = false;
} 
}


public JRRemoteResourceAdminService_Stub() {}

/**
 * Binds the stub to the reference that carries every call to the remote object.
 */
public JRRemoteResourceAdminService_Stub(RemoteRef remoteRef) {
super(remoteRef);
}

public String addNode(String firstString, String secondString, byte typeByte, Hashtable hashtable) throws RemoteException, NoSuchRealmException, ResourceAdminServiceException, ResourceInfoException, UnknownMIMEType, UnknownResource {
String str;
    try {
       if (useNewInvoke) {
       // The byte is boxed in a Byte because the argument array holds objects; the skeleton maps
       // this hash to operation 0.
       Object object = ref.invoke(this, $method_addNode_0, new Object[] { firstString, secondString, new Byte(typeByte), hashtable }, -5276156895268166754L); return (String)object;
       } 
       // On the operation-number path, operation 0 is paired with the interface hash so the
       // skeleton can check that both sides share one table.
       RemoteCall remoteCall = ref.newCall(this, operations, 0, -6316206839054863296L);
       try {
         ObjectOutput objectOutput = remoteCall.getOutputStream();
         objectOutput.writeObject(firstString);
         objectOutput.writeObject(secondString);
         // Written raw, in the position where the skeleton reads it with readByte.
         objectOutput.writeByte(typeByte);
         objectOutput.writeObject(hashtable);
       }
          catch (IOException iOException) {
          throw new MarshalException("error marshalling arguments", iOException);
             } 
       // Sends the call and waits; a remote failure surfaces here and passes to the catch clauses
       // below.
       ref.invoke(remoteCall);

       try {
          ObjectInput objectInput = remoteCall.getInputStream();
          str = (String)objectInput.readObject();
        }
          catch (IOException iOException) {
          throw new UnmarshalException("error unmarshalling return", iOException);
       } catch (ClassNotFoundException classNotFoundException) {
          throw new UnmarshalException("error unmarshalling return", classNotFoundException);
       } finally {
          // done releases the call in finally, whether reading the result succeeded or failed.
          ref.done(remoteCall);
       }  } catch (RuntimeException runtimeException) {
         throw runtimeException;
       }
          catch (RemoteException remoteException) {
         throw remoteException;
       }
          catch (NoSuchRealmException noSuchRealmException) {
         throw noSuchRealmException;
       }
          catch (ResourceAdminServiceException resourceAdminServiceException) {
         throw resourceAdminServiceException;
       }
          catch (ResourceInfoException resourceInfoException) {
         throw resourceInfoException;
       }
          catch (UnknownMIMEType unknownMIMEType) {
         throw unknownMIMEType;
       }
          catch (UnknownResource unknownResource) {
         throw unknownResource;
       }
          catch (Exception exception) {
          throw new UnexpectedException("undeclared checked exception", exception);
       } 
     return str;
       }

/**
 * Resolves a class name for the lazily filled Class fields; a missing class becomes
 * NoClassDefFoundError, an Error that the initializer's NoSuchMethodException catch does not
 * handle.
 */
static Class class$(String className) {
         try {
           return Class.forName(className);
       } catch (ClassNotFoundException classNotFoundException) {
          throw new NoClassDefFoundError(classNotFoundException.getMessage());
       } }

public void deleteNode(String firstString, String secondString) throws RemoteException, NoSuchRealmException, ResourceAdminServiceException, ResourceInfoException, UnknownMIMEType, UnknownResource {
       try {
        if (useNewInvoke) {
        // Returns at once because deleteNode has no result; the method-based invoke already
        // completed the round trip.
        ref.invoke(this, $method_deleteNode_1, new Object[] { firstString, secondString }, -2701959179686410116L); return;
           } 
       RemoteCall remoteCall = ref.newCall(this, operations, 1, -6316206839054863296L);
          try {
         ObjectOutput objectOutput = remoteCall.getOutputStream();
         objectOutput.writeObject(firstString);
         objectOutput.writeObject(secondString);
          } catch (IOException iOException) {
         throw new MarshalException("error marshalling arguments", iOException);
          } 
         ref.invoke(remoteCall);
        // With no result to read, done follows invoke directly.
        ref.done(remoteCall);
     }
          catch (RuntimeException runtimeException) {
         throw runtimeException;
       }
          catch (RemoteException remoteException) {
         throw remoteException;
       }
          catch (NoSuchRealmException noSuchRealmException) {
         throw noSuchRealmException;
       }
          catch (ResourceAdminServiceException resourceAdminServiceException) {
         throw resourceAdminServiceException;
       }
          catch (ResourceInfoException resourceInfoException) {
         throw resourceInfoException;
       }
          catch (UnknownMIMEType unknownMIMEType) {
         throw unknownMIMEType;
       }
          catch (UnknownResource unknownResource) {
         throw unknownResource;
       }
          catch (Exception exception) {
          throw new UnexpectedException("undeclared checked exception", exception);
       } 
       }


/**
 * editNode declares IOException and rethrows IOException where the other methods rethrow
 * RemoteException. Because RemoteException is an IOException subclass, remote failures still pass
 * through unchanged.
 */
public void editNode(String firstString, String secondString, Hashtable hashtable)
throws IOException, RemoteException, NoSuchRealmException, ResourceAdminServiceException, ResourceInfoException, UnknownMIMEType, UnknownResource {
try {
                     if (useNewInvoke) {
        ref.invoke(this, $method_editNode_2, new Object[] { firstString, secondString, hashtable }, 8400418312529191085L); return;
           } 
        RemoteCall remoteCall = ref.newCall(this, operations, 2, -6316206839054863296L);
                   try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(firstString);
        objectOutput.writeObject(secondString);
        // The order must match the skeleton's case 2: two Strings, then the Hashtable.
        objectOutput.writeObject(hashtable);
         } catch (IOException iOException) {
         throw new MarshalException("error marshalling arguments", iOException);
         } 
          ref.invoke(remoteCall);
        ref.done(remoteCall);
      }
          catch (RuntimeException runtimeException) {
        throw runtimeException;
       }
           catch (IOException iOException) {
         throw iOException;
       }
          catch (NoSuchRealmException noSuchRealmException) {
        throw noSuchRealmException;
       }
          catch (ResourceAdminServiceException resourceAdminServiceException) {
         throw resourceAdminServiceException;
       }
          catch (ResourceInfoException resourceInfoException) {
         throw resourceInfoException;
       }
          catch (UnknownMIMEType unknownMIMEType) {
         throw unknownMIMEType;
       }
          catch (UnknownResource unknownResource) {
         throw unknownResource;
       }
          catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
       } 
      }
}
