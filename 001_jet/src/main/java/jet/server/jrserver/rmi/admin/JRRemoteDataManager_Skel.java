/*
 * Receives remote calls for a JRRemoteDataManager. dispatch works out which of two operations a
 * call targets, reads that operation's arguments from the call's input stream in a fixed order,
 * and invokes the matching manager method. It then writes any return value back on the result
 * stream. The input stream is released before the manager method runs.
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
import java.util.Vector;

public final class JRRemoteDataManager_Skel
implements Skeleton
{
  /**
   * An entry's position in this array is its operation number in dispatch: 0 deletes nodes, 1
   * fetches them.
   */
  private static final Operation[] operations = {
	new Operation("void deleteInvalidDynamicNodes(java.lang.String, java.util.Vector, java.lang.String)"), 
	new Operation("java.util.Vector getAllInvalidDynamicNodes(java.lang.String, java.lang.String)")
};
  
  private static final long interfaceHash = -7490090510799720462L;
  
  
  public Operation[] getOperations()
  {
    // A copy is returned so callers cannot alter the shared static table.
    return (Operation[])operations.clone();
  }
  
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
  throws Exception
  {
    // A negative operation number means the call is identified by its method hash.
    if (opnum < 0) {
      // Maps a method hash onto the same index its signature has in operations, so both ways of
      // calling share one switch.
      if (hash == 9106777793922398216L) {
        opnum = 0;
      } else if (hash == 978851760433422043L) {
        opnum = 1;
      } else {
        throw new UnmarshalException("invalid method hash");
      } 
    } else {
      // An operation number is accepted only with a matching interface hash, so a peer with a
      // different operation table is refused.
      if (hash != -7490090510799720462L)
        throw new SkeletonMismatchException("interface hash mismatch"); 
      
    } 
    
    JRRemoteDataManager manager = (JRRemoteDataManager)remote;
    String firstString; Vector vector; String secondString;
    switch (opnum) {
      
      case 0:
        try {
          ObjectInput objectInput = call.getInputStream();
          firstString = (String)objectInput.readObject();
          vector = (Vector)objectInput.readObject();
          secondString = (String)objectInput.readObject();
        }
        catch (IOException iOException) {
          throw new UnmarshalException("error unmarshalling arguments", iOException);
        }
        catch (ClassNotFoundException classNotFoundException) {
          throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
        } finally {
          
          // Released in finally, so the stream is freed even when unmarshalling fails.
          call.releaseInputStream();
        } 
        manager.deleteInvalidDynamicNodes(firstString, vector, secondString);
        try {
          // A void method still opens a result stream, with true marking a normal return, so the
          // caller gets an acknowledgement.
          call.getResultStream(true);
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
        
        vector = manager.getAllInvalidDynamicNodes(firstString, secondString);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(vector);
        }
        catch (IOException iOException) {
          throw new MarshalException("error marshalling return", iOException);
        } 
        return;
    } 
    
    // Reached for any opnum other than 0 or 1, for example 4 sent with the correct interface hash.
    throw new UnmarshalException("invalid method number");
  }
}
