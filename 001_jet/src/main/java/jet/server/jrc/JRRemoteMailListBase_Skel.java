/*
 * Receives RMI calls for the remote mail-list service and routes each one to the matching method
 * of the JRRemoteMailListBase object passed to dispatch. dispatch first turns the incoming method
 * hash or operation number into an index from 0 to 3, in the same order as the operations array.
 * It then reads the String arguments from the call's input stream, releases that stream, invokes
 * the target method and writes its return value to the result stream. Failures while reading
 * surface as UnmarshalException and failures while writing as MarshalException. Exceptions thrown
 * by the target method itself propagate out of dispatch.
 */
package jet.server.jrc;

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

public final class JRRemoteMailListBase_Skel
  implements Skeleton {
  /**
   * Signatures are listed in index order; the hash mapping and the switch cases in dispatch must
   * keep this same order.
   */
  private static final Operation[] operations = { new Operation("java.util.Vector getAllMailAddresses(java.lang.String)"), new Operation("java.util.Vector getGroupMailAddresses(java.lang.String, java.lang.String)"), new Operation("java.lang.String getMailAddress(java.lang.String, java.lang.String)"), new Operation("java.util.Vector getRoleMailAddresses(java.lang.String, java.lang.String)") };

  /**
   * Holds the interface hash that dispatch checks the caller's hash against whenever the operation
   * number is 0 or greater.
   */
  private static final long interfaceHash = 2273356617527758990L;

  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
  {
    // a negative operation number means the method is identified by its hash
    if (opnum < 0) {
      // Each known method hash maps to an operation index, and any other hash is rejected before
      // the remote object is touched.
      if (hash == 9048356459480691462L)
        opnum = 0;
      else if (hash == -9043791889003917144L)
        opnum = 1;
      else if (hash == 5971076461964323800L)
        opnum = 2;
      else if (hash == 5265772516078156030L)
        opnum = 3;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != 2273356617527758990L) {
      // A non-negative opnum is accepted only when the caller was built against the same interface
      // hash.
      throw new SkeletonMismatchException("interface hash mismatch");
    }

    // The remote object must implement JRRemoteMailListBase; an object of another type fails here
    // with ClassCastException.
    JRRemoteMailListBase mailListBase = (JRRemoteMailListBase)remote;
    ObjectInput input;
    ObjectOutput output;
    Object result;
    Object groupResult;
    switch (opnum)
    {
    case 0:
      String allArg;
      try { input = call.getInputStream();
        allArg = (String)input.readObject(); } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally {
        // The input stream is released in every case, including an unmarshalling failure, before
        // the target method runs.
        call.releaseInputStream();
      }
      result = mailListBase.getAllMailAddresses(allArg);
      try {
        // Passing true marks the written value as a normal return rather than an exception.
        output = call.getResultStream(true);
        output.writeObject(result);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1:
      String groupArg1;
      String groupArg2;
      try { input = call.getInputStream();
        groupArg1 = (String)input.readObject();
        // Arguments are read in declaration order, so the client must write them in that same
        // order.
        groupArg2 = (String)input.readObject(); } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally {
        call.releaseInputStream();
      }
      groupResult = mailListBase.getGroupMailAddresses(groupArg1, groupArg2);
      try {
        output = call.getResultStream(true);
        output.writeObject(groupResult);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2:
      String mailArg1;
      String mailArg2;
      try { input = call.getInputStream();
        mailArg1 = (String)input.readObject();
        mailArg2 = (String)input.readObject(); } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally {
        call.releaseInputStream();
      }
      result = mailListBase.getMailAddress(mailArg1, mailArg2);
      try {
        output = call.getResultStream(true);
        output.writeObject(result);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3:
      String roleArg1;
      String roleArg2;
      try { input = call.getInputStream();
        roleArg1 = (String)input.readObject();
        roleArg2 = (String)input.readObject(); } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally {
        call.releaseInputStream();
      }
      result = mailListBase.getRoleMailAddresses(roleArg1, roleArg2);
      try {
        output = call.getResultStream(true);
        output.writeObject(result);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Reached only when a non-negative opnum outside 0 to 3 arrives with a matching interface
      // hash.
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    try {
      // Returns a copy, so callers cannot reorder or replace entries in the shared operations
      // array.
      return ((Operation[])operations.clone()); } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // T is erased, so this cast is unchecked and the original throwable, checked or not, is thrown
    // as is; the RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
