/*
 * Receives remote calls for the three node operations of a JRRemoteResourceAdminService. dispatch
 * turns a method hash or an operation number into an index from 0 to 2 and reads that operation's
 * arguments in their declared order. It then calls the service and writes back either a String
 * result or an empty normal return. It pairs with JRRemoteResourceAdminService_Stub in this
 * package, which writes the same argument sequences under the same operation numbers and hashes.
 */
package jet.server.jrserver.rmi.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;

public final class JRRemoteResourceAdminService_Skel
implements Skeleton
{
  /**
   * Position is the operation number (0 addNode, 1 deleteNode, 2 editNode), the same order as the
   * stub's table.
   */
  private static final Operation[] operations = {
	new Operation("java.lang.String addNode(java.lang.String, java.lang.String, byte, java.util.Hashtable)"), 
	new Operation("void deleteNode(java.lang.String, java.lang.String)"), 
	new Operation("void editNode(java.lang.String, java.lang.String, java.util.Hashtable)")
};
  
  private static final long interfaceHash = -6316206839054863296L;
  
  /**
   * A clone is returned so the shared static table cannot be changed through this method.
   */
  public Operation[] getOperations() {
    return (Operation[])operations.clone();
  }
  
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
  throws Exception {
    // A negative operation number means the call is identified by its method hash.
    if (opnum < 0) {
      // Each hash is the one the stub passes for that method on its method-based path, so an
      // incoming hash selects the same case its operation number would.
      if (hash == -5276156895268166754L) {
        opnum = 0;
      } else if (hash == -2701959179686410116L) {
        opnum = 1;
      } else if (hash == 8400418312529191085L) {
        opnum = 2;
      } else {
        throw new UnmarshalException("invalid method hash");
      } 
    } else {
      // The operation-number path carries the interface hash instead; a mismatch means the peer's
      // numbering may not line up with this table.
      if (hash != -6316206839054863296L)
        throw new SkeletonMismatchException("interface hash mismatch"); 
      
    } 
    
    JRRemoteResourceAdminService service = (JRRemoteResourceAdminService)remote;
    Hashtable hashtable; String firstString; byte typeByte; String secondString; switch (opnum) {
      
      case 0:
        try {
          ObjectInput objectInput = call.getInputStream();
          firstString = (String)objectInput.readObject();
          secondString = (String)objectInput.readObject();
          // The byte is read with readByte because the stub writes it raw; reading it any other
          // way would misalign the Hashtable that follows.
          typeByte = objectInput.readByte();
          hashtable = (Hashtable)objectInput.readObject();
        }
        catch (IOException iOException) {
          throw new UnmarshalException("error unmarshalling arguments", iOException);
        }
        catch (ClassNotFoundException classNotFoundException) {
          throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
        } finally {
          
          // Runs whether or not reading succeeded, so the stream is released before the service is
          // called or an UnmarshalException leaves.
          call.releaseInputStream();
        } 
        // Exceptions thrown by the service leave dispatch unchanged, and no result stream is
        // opened for them here.
        String result = service.addNode(firstString, secondString, typeByte, hashtable);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(result);
        }
        catch (IOException iOException) {
          throw new MarshalException("error marshalling return", iOException);
        } 
        return;

      
      case 1:
        try {
          ObjectInput objectInput = call.getInputStream();
          firstString = (String)objectInput.readObject();
          secondString = (String)objectInput.readObject();
        }
        catch (IOException iOException) {
          throw new UnmarshalException("error unmarshalling arguments", iOException);
        }
        catch (ClassNotFoundException classNotFoundException) {
          throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
        } finally {
          
          call.releaseInputStream();
        } 
        
        service.deleteNode(firstString, secondString);
        try {
          // Opening the result stream with true signals normal completion even though deleteNode
          // returns nothing.
          call.getResultStream(true);
        }
        catch (IOException iOException) {
          throw new MarshalException("error marshalling return", iOException);
        } 
        return;

      
      case 2:
        try {
          ObjectInput objectInput = call.getInputStream();
          firstString = (String)objectInput.readObject();
          secondString = (String)objectInput.readObject();
          hashtable = (Hashtable)objectInput.readObject();
        }
        catch (IOException iOException) {
          throw new UnmarshalException("error unmarshalling arguments", iOException);
        }
        catch (ClassNotFoundException classNotFoundException) {
          throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
        } finally {
          
          call.releaseInputStream();
        } 
        service.editNode(firstString, secondString, hashtable);
        try {
          call.getResultStream(true);
        }
        catch (IOException iOException) {
          throw new MarshalException("error marshalling return", iOException);
        } 
        return;
    } 
    
    // Any opnum outside 0 to 2, for example 3 sent with a matching interface hash, ends here.
    throw new UnmarshalException("invalid method number");
  }
}
