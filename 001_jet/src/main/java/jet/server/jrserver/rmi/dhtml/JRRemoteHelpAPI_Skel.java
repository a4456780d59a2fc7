/*
 * Server-side RMI dispatcher for JRRemoteHelpAPI. dispatch resolves an incoming call to one of two
 * operations and reads its String argument from the call's input stream. It then calls copyOctet
 * or copyText on the target and writes the returned array to the result stream. getOperations
 * lists the same two operations in the order that dispatch's case numbers use.
 */
package jet.server.jrserver.rmi.dhtml;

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

public final class JRRemoteHelpAPI_Skel implements Skeleton {

	private static final Operation[] operations;

	private static final long interfaceHash = 4350341684483686144L;

	public JRRemoteHelpAPI_Skel() {
	}

	public void dispatch(Remote remote, RemoteCall call, int i, long l)
			throws Exception {
		int j;
		// A negative operation number means the caller names the method by its hash. Otherwise the
		// number is the case index itself, and it is only accepted when the interface hash
		// matches.
		if (i < 0) {
			if (l == 1139867246845480764L) {
				j = 0;
			} else if (l == -7090154226876005399L) {
				j = 1;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			if (l != 4350341684483686144L) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
			j = i;
		}
		// The cast throws ClassCastException if the target does not implement JRRemoteHelpAPI.
		JRRemoteHelpAPI api = (JRRemoteHelpAPI) remote;
		switch (j) {
		case 0:
			String octetArg;
			try {
				ObjectInput input = call.getInputStream();
				octetArg = (String) input.readObject();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				// The input stream is released whether or not reading succeeded, and this happens
				// before the target method runs.
				call.releaseInputStream();
			}
			byte octets[] = api.copyOctet(octetArg);
			try {
				// Passing true marks the reply as a normal return rather than a thrown exception.
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(octets);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 1:
			String textArg;
			try {
				ObjectInput input = call.getInputStream();
				textArg = (String) input.readObject();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			char text[] = api.copyText(textArg);
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(text);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations() {
		// Cloning keeps callers from replacing entries in the shared static array.
		return (Operation[]) operations.clone();
	}

	static {
		operations = (new Operation[] { new Operation(
				"byte copyOctet(java.lang.String)[]"), new Operation(
				"char copyText(java.lang.String)[]") });
	}
}
