/*
 * Receives incoming remote calls for a remote configuration-cluster object and routes each one to
 * the matching method of the JRRemoteConfigurationCluster instance it is given. dispatch first
 * settles which operation is meant. When the operation number is negative it maps a method hash to
 * an operation; otherwise it checks the interface hash. It then reads any single argument from the
 * call's input stream, releases that stream, invokes the server method and writes the result, if
 * there is one, to the result stream. The static operations table lists the signatures in the same
 * order as the switch cases, and getOperations hands out a copy of it.
 */
package jet.server.jrserver.rmi.admin.cfg;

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

/**
 * Has no instance fields; dispatch works only from its arguments and the static constants below.
 */
public final class JRRemoteConfigurationCluster_Skel implements Skeleton {
  /**
   * Each signature's position is its operation number: index 0 is getClusterAdminHost and index 18
   * is setShareTempDirectory, matching cases 0 to 18 in dispatch. Adding or reordering entries
   * means renumbering both the switch and the hash mapping to match.
   */
  private static final Operation[] operations = { new Operation("java.lang.String getClusterAdminHost()"), new Operation("java.lang.String getClusterAdminRMIPort()"), new Operation("java.lang.String getClusterResourceRoot()"), new Operation("java.lang.String getShareHistoryDirectory()"), new Operation("java.lang.String getSharePropertyDirectory()"), new Operation("java.lang.String getShareRealmDirectory()"), new Operation("java.lang.String getShareTempDirectory()"), new Operation("boolean isClusterAdminServer()"), new Operation("boolean isClusterBackupServer()"), new Operation("void loadProperties()"), new Operation("void setClusterAdminHost(java.lang.String)"), new Operation("void setClusterAdminRMIPort(java.lang.String)"), new Operation("void setClusterAdminServer(boolean)"), new Operation("void setClusterBackupServer(boolean)"), new Operation("void setClusterResourceRoot(java.lang.String)"), new Operation("void setShareHistoryDirectory(java.lang.String)"), new Operation("void setSharePropertyDirectory(java.lang.String)"), new Operation("void setShareRealmDirectory(java.lang.String)"), new Operation("void setShareTempDirectory(java.lang.String)") };
  
  /**
   * dispatch repeats this value as a literal in its mismatch check instead of reading this field,
   * so the two must be changed together.
   */
  private static final long interfaceHash = -3188930382250238698L;
  
  /**
   * opnum is reassigned locally when the caller identifies the method by hash. Exceptions thrown
   * by the server methods, and the MarshalException or UnmarshalException raised here, propagate
   * out of dispatch unchanged.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
    // A negative operation number means the caller identifies the method by its hash
    if (opnum < 0) {
      // Each known hash maps to the index of one signature in operations. For example, a call with
      // opnum -1 carrying the hash tested for opnum 9 ends up running loadProperties.
      if (hash == -7810878213819931570L) {
        opnum = 0;
      } else if (hash == -8663694491905495365L) {
        opnum = 1;
      } else if (hash == 786486776948988475L) {
        opnum = 2;
      } else if (hash == 3863493202381386603L) {
        opnum = 3;
      } else if (hash == -1575572874206918473L) {
        opnum = 4;
      } else if (hash == 7772071747961245083L) {
        opnum = 5;
      } else if (hash == 5452386205604926400L) {
        opnum = 6;
      } else if (hash == -7149633428166548255L) {
        opnum = 7;
      } else if (hash == 180093209833133361L) {
        opnum = 8;
      } else if (hash == 7887014759480703456L) {
        opnum = 9;
      } else if (hash == -8964982865460945723L) {
        opnum = 10;
      } else if (hash == -6870120370616736134L) {
        opnum = 11;
      } else if (hash == 2987548700119886647L) {
        opnum = 12;
      } else if (hash == 2715243108286615975L) {
        opnum = 13;
      } else if (hash == -2631818493008576183L) {
        opnum = 14;
      } else if (hash == 4823732498656534743L) {
        opnum = 15;
      } else if (hash == 4398480569536221570L) {
        opnum = 16;
      } else if (hash == 3285517888430155996L) {
        opnum = 17;
      } else if (hash == 2965225469183325412L) {
        opnum = 18;
      } else {
        // A negative opnum with an unrecognized hash is rejected before the server object is cast
        // or touched.
        throw new UnmarshalException("invalid method hash");
      } 
    } else if (hash != -3188930382250238698L) {
      // With a non-negative opnum the number is used directly as an index, so the interface hash
      // must match exactly; otherwise the numbering may not agree with operations and the call is
      // refused.
      throw new SkeletonMismatchException("interface hash mismatch");
    } 
    // Throws ClassCastException if the remote object is not a JRRemoteConfigurationCluster; this
    // happens before any stream is read.
    JRRemoteConfigurationCluster server = (JRRemoteConfigurationCluster)remote;
    // str and bool are shared across cases, holding a String or boolean argument or return value.
    // Each case assigns one before using it.
    String str;
    boolean bool;
    switch (opnum) {
      case 0:
        // Getters take no arguments, so the input stream is released at once, before the server
        // method runs.
        call.releaseInputStream();
        str = server.getClusterAdminHost();
        try {
          // Passing true marks this as a normal rather than exceptional return. An IOException
          // while writing the value is rethrown as MarshalException.
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 1:
        call.releaseInputStream();
        str = server.getClusterAdminRMIPort();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 2:
        call.releaseInputStream();
        str = server.getClusterResourceRoot();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 3:
        call.releaseInputStream();
        str = server.getShareHistoryDirectory();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 4:
        call.releaseInputStream();
        str = server.getSharePropertyDirectory();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 5:
        call.releaseInputStream();
        str = server.getShareRealmDirectory();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 6:
        call.releaseInputStream();
        str = server.getShareTempDirectory();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeObject(str);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 7:
        call.releaseInputStream();
        bool = server.isClusterAdminServer();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          // Booleans are written as a primitive rather than an object, so the reading side must
          // use readBoolean to match.
          objectOutput.writeBoolean(bool);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 8:
        call.releaseInputStream();
        bool = server.isClusterBackupServer();
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
          objectOutput.writeBoolean(bool);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 9:
        call.releaseInputStream();
        server.loadProperties();
        try {
          // Nothing is written, but the result stream is still obtained so the void call completes
          // as a normal return.
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 10:
        try {
          ObjectInput objectInput = call.getInputStream();
          // A null String argument is passed through to the setter as null. A non-String object
          // fails the cast with a ClassCastException that is not wrapped, though the finally block
          // still releases the stream.
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          // Released in finally so the input stream is freed whether the read succeeds or throws,
          // and always before the server method runs.
          call.releaseInputStream();
        } 
        // If the setter throws, the exception leaves dispatch and no result stream is obtained.
        server.setClusterAdminHost(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 11:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setClusterAdminRMIPort(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 12:
        try {
          ObjectInput objectInput = call.getInputStream();
          // A primitive boolean read cannot raise ClassNotFoundException, so only IOException is
          // caught here, unlike the String cases.
          bool = objectInput.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        // The decoded primitive goes straight to the setter; boolean arguments have no null case.
        server.setClusterAdminServer(bool);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 13:
        try {
          ObjectInput objectInput = call.getInputStream();
          bool = objectInput.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setClusterBackupServer(bool);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 14:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setClusterResourceRoot(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 15:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setShareHistoryDirectory(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 16:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setSharePropertyDirectory(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      case 17:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setShareRealmDirectory(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
      // Last operation, matching the final entry of operations; a new signature appended there
      // would need a case 19 and a hash mapping to 19.
      case 18:
        try {
          ObjectInput objectInput = call.getInputStream();
          str = (String)objectInput.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        } 
        server.setShareTempDirectory(str);
        try {
          ObjectOutput objectOutput = call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        } 
        return;
    } 
    // Reached only by a non-negative opnum outside 0 to 18 that passed the interface hash check,
    // since every case returns.
    throw new UnmarshalException("invalid method number");
  }
  
  /**
   * Returns a shallow copy so callers cannot replace entries in the shared static table; the
   * Operation objects themselves are still shared.
   */
  public Operation[] getOperations() {
    return (Operation[])operations.clone();
  }
}
