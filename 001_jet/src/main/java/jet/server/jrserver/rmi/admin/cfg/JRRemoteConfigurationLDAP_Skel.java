/*
 * Turns an incoming RMI call into a call on a JRRemoteConfigurationLDAP object. dispatch first
 * works out which of 24 methods is wanted. When opnum is negative it uses a per-method hash;
 * otherwise it uses opnum itself after checking the interface hash. It then reads that method's
 * arguments from the call's input stream, releases the stream, invokes the method and writes the
 * result to the result stream. Entries in the static operations array line up by index with the
 * switch cases, so entry i describes case i. No per-call state is kept in fields; everything a
 * call needs arrives in the RemoteCall.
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
import java.util.Properties;
import java.util.Vector;

import jet.server.api.admin.cfg.SynchronizationResult;

public final class JRRemoteConfigurationLDAP_Skel implements Skeleton {
	
	/**
	 * Signatures indexed by operation number; reordering entries without reordering the hash table
	 * and switch cases in dispatch would make getOperations describe the wrong methods.
	 */
	private static final Operation[] operations = {
		new Operation("java.lang.String autoImportLDAPUser(java.lang.String, java.lang.String)"),
		new Operation("boolean confirmFilter(java.lang.String, java.lang.String)"),
		new Operation("boolean deleteSynSchedule()"),
		new Operation("boolean disableSynSchedule()"),
		new Operation("boolean enableSynSchedule()"),
		new Operation("boolean exportSynResultToXMLFile(java.lang.String, jet.server.api.admin.cfg.SynchronizationResult)"),
		new Operation("java.util.Vector getLDAPGroups()"),
		new Operation("java.util.Vector getLDAPUsers()"),
		new Operation("jet.server.api.admin.cfg.SynchronizationResult getLastLDAPSynchronizeScheduleResult()"),
		new Operation("java.util.Properties getSynchronizeSchedule()"),
		new Operation("java.util.Vector getUserNames()"),
		new Operation("boolean importAllLDAPUsersAndGroups(boolean)"),
		new Operation("boolean importLDAPGroups(boolean)"),
		new Operation("boolean importLDAPUsers(boolean)"),
		new Operation("boolean importSpecifyLDAPGroups(java.util.Vector, boolean)"),
		new Operation("boolean importSpecifyLDAPUsers(java.util.Vector, boolean)"),
		new Operation("boolean isLDAPScheduleEnable()"),
		new Operation("boolean isValidLDAPUser(java.lang.String, java.lang.String)"),
		new Operation("boolean isValidLDAPUserByDN(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("java.util.Vector listExistedGroups()"),
		new Operation("java.util.Vector listExistedUsers()"),
		new Operation("boolean submitSynchronizeSchedule(java.util.Properties, java.lang.String)"),
		new Operation("jet.server.api.admin.cfg.SynchronizationResult synchronize()"),
		new Operation("java.lang.String testRoleMap(java.lang.String, java.lang.String)")
	};
	
	/**
	 * Compared against the incoming hash only when the caller supplies a non-negative opnum;
	 * hash-addressed calls skip this check.
	 */
	private static final long interfaceHash = -1793572114221108769L;
	
	public Operation[] getOperations() {
		// Hands out a copy so callers cannot replace entries in the shared static array; the
		// Operation objects themselves are shared.
		return (Operation[]) operations.clone();
	}
	
	/**
	 * Resolves the method, unmarshals its arguments in the exact order the caller wrote them, runs
	 * it on obj and marshals the return value; exceptions thrown by the invoked method are not
	 * caught here and leave dispatch unchanged.
	 */
	public void dispatch (Remote obj, RemoteCall con, int opnum, long hash) throws Exception{
		// A negative opnum means the method is identified by its hash alone; for example, opnum -1
		// with hash 999544786213889431L maps to 19 and reaches listExistedGroups.
		if (opnum<0) {
			if (hash==-719860912870692533L)
			{ opnum=0; }
			else if (hash==-1373432994062092359L)
			{ opnum=1; }
			else if (hash==7113642648508628656L)
			{ opnum=2; }
			else if (hash==-2729533993685724152L)
			{ opnum=3; }
			else if (hash==-7512745565094131816L)
			{ opnum=4; }
			else if (hash==-6908437499351217233L)
			{ opnum=5; }
			else if (hash==2183168979123699007L)
			{ opnum=6; }
			else if (hash==-6153587361038437664L)
			{ opnum=7; }
			else if (hash==-3910518544692050905L)
			{ opnum=8; }
			else if (hash==8706676993423479890L)
			{ opnum=9; }
			else if (hash==270107427042263454L)
			{ opnum=10; }
			else if (hash==-742203409798340744L)
			{ opnum=11; }
			else if (hash==-5133837413647308388L)
			{ opnum=12; }
			else if (hash==1453078316790099103L)
			{ opnum=13; }
			else if (hash==-7896356808137172228L)
			{ opnum=14; }
			else if (hash==5778971198984816233L)
			{ opnum=15; }
			else if (hash==-6471655556739589293L)
			{ opnum=16; }
			else if (hash==-8967332181843038023L)
			{ opnum=17; }
			else if (hash==-4510431879852314028L)
			{ opnum=18; }
			else if (hash==999544786213889431L)
			{ opnum=19; }
			else if (hash==5175337218752487587L)
			{ opnum=20; }
			else if (hash==-1747729358719864607L)
			{ opnum=21; }
			else if (hash==-884937776437945830L)
			{ opnum=22; }
			else if (hash==3356398707159169121L)
			{ opnum=23; }
			else {
				// Unknown hashes are rejected before obj is touched or any argument is read.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// With an explicit opnum, the interface hash must match exactly or the call is refused
			// as a mismatch.
			if (hash!=interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}
		// obj must implement JRRemoteConfigurationLDAP; any other object fails this cast before
		// the input stream is read or released.
		JRRemoteConfigurationLDAP jSrver = (JRRemoteConfigurationLDAP) obj;
		switch(opnum) {
			// Arguments are read positionally, so each readObject must follow the caller's write
			// order; a null written by the caller arrives as null.
			case 0: { // autoImportLDAPUser
				String $param_String_1;
				String $param_String_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
				} catch(IOException ioe) {
					// I/O failures while reading arguments are reported as unmarshalling errors,
					// keeping the cause attached.
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					// Runs on success and failure alike, so the input stream is always released
					// before the method runs or the error propagates.
					con.releaseInputStream();
				}
				// The target runs only after all arguments are read and the input side is
				// released.
				String $result = jSrver.autoImportLDAPUser($param_String_1, $param_String_2);
				try {
					// Passing true requests a normal-return result stream; only after that is the
					// return value written.
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 1: { // confirmFilter
				String $param_String_1;
				String $param_String_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.confirmFilter($param_String_1, $param_String_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					// Primitive results go out with writeBoolean rather than as objects, so the
					// caller must read them back with readBoolean.
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 2: { // deleteSynSchedule
				// Methods without parameters read nothing, but the input stream is still released
				// before the call.
				con.releaseInputStream();
				boolean $result = jSrver.deleteSynSchedule();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 3: { // disableSynSchedule
				con.releaseInputStream();
				boolean $result = jSrver.disableSynSchedule();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 4: { // enableSynSchedule
				con.releaseInputStream();
				boolean $result = jSrver.enableSynSchedule();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 5: { // exportSynResultToXMLFile
				String $param_String_1;
				SynchronizationResult $param_SynchronizationResult_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_String_1 = (String) in.readObject();
					// Deserialising this argument requires the SynchronizationResult class to be
					// loadable; if it cannot be found, ClassNotFoundException is wrapped below.
					$param_SynchronizationResult_2 = (SynchronizationResult) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.exportSynResultToXMLFile($param_String_1, $param_SynchronizationResult_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 6: { // getLDAPGroups
				con.releaseInputStream();
				// The Vector is written as a single object, with its elements serialised along
				// with it.
				Vector $result = jSrver.getLDAPGroups();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 7: { // getLDAPUsers
				con.releaseInputStream();
				Vector $result = jSrver.getLDAPUsers();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 8: { // getLastLDAPSynchronizeScheduleResult
				con.releaseInputStream();
				SynchronizationResult $result = jSrver.getLastLDAPSynchronizeScheduleResult();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 9: { // getSynchronizeSchedule
				con.releaseInputStream();
				// The Properties result goes back as one serialised object, whatever its contents.
				Properties $result = jSrver.getSynchronizeSchedule();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 10: { // getUserNames
				con.releaseInputStream();
				Vector $result = jSrver.getUserNames();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 11: { // importAllLDAPUsersAndGroups
				boolean $param_boolean_1;
				try {
					ObjectInput in = con.getInputStream();
					// readBoolean cannot raise ClassNotFoundException, so this case catches
					// IOException alone.
					$param_boolean_1 = in.readBoolean();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.importAllLDAPUsersAndGroups($param_boolean_1);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 12: { // importLDAPGroups
				boolean $param_boolean_1;
				try {
					ObjectInput in = con.getInputStream();
					$param_boolean_1 = in.readBoolean();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.importLDAPGroups($param_boolean_1);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 13: { // importLDAPUsers
				boolean $param_boolean_1;
				try {
					ObjectInput in = con.getInputStream();
					$param_boolean_1 = in.readBoolean();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.importLDAPUsers($param_boolean_1);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 14: { // importSpecifyLDAPGroups
				Vector $param_Vector_1;
				boolean $param_boolean_2;
				try {
					ObjectInput in = con.getInputStream();
					// Object arguments and primitive arguments can be mixed; here the Vector comes
					// first and the boolean is read after it with readBoolean.
					$param_Vector_1 = (Vector) in.readObject();
					$param_boolean_2 = in.readBoolean();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.importSpecifyLDAPGroups($param_Vector_1, $param_boolean_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 15: { // importSpecifyLDAPUsers
				Vector $param_Vector_1;
				boolean $param_boolean_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_Vector_1 = (Vector) in.readObject();
					$param_boolean_2 = in.readBoolean();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.importSpecifyLDAPUsers($param_Vector_1, $param_boolean_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 16: { // isLDAPScheduleEnable
				con.releaseInputStream();
				boolean $result = jSrver.isLDAPScheduleEnable();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 17: { // isValidLDAPUser
				String $param_String_1;
				String $param_String_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.isValidLDAPUser($param_String_1, $param_String_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 18: { // isValidLDAPUserByDN
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				try {
					ObjectInput in = con.getInputStream();
					// Three strings, read in declared order; swapping any two reads would pass the
					// caller's values to the wrong parameters.
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
					$param_String_3 = (String) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.isValidLDAPUserByDN($param_String_1, $param_String_2, $param_String_3);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 19: { // listExistedGroups
				con.releaseInputStream();
				Vector $result = jSrver.listExistedGroups();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 20: { // listExistedUsers
				con.releaseInputStream();
				Vector $result = jSrver.listExistedUsers();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 21: { // submitSynchronizeSchedule
				Properties $param_Properties_1;
				String $param_String_2;
				try {
					ObjectInput in = con.getInputStream();
					// The Properties argument precedes the String, matching the parameter order in
					// the signature.
					$param_Properties_1 = (Properties) in.readObject();
					$param_String_2 = (String) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				boolean $result = jSrver.submitSynchronizeSchedule($param_Properties_1, $param_String_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeBoolean($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 22: { // synchronize
				con.releaseInputStream();
				// Takes no arguments and returns its SynchronizationResult as a serialised object.
				SynchronizationResult $result = jSrver.synchronize();
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 23: { // testRoleMap
				String $param_String_1;
				String $param_String_2;
				try {
					ObjectInput in = con.getInputStream();
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
				} catch(IOException ioe) {
					throw new UnmarshalException("error unmarshalling arguments", ioe);
				} catch(ClassNotFoundException cnf) {
					throw new UnmarshalException("error unmarshalling arguments", cnf);
				} finally {
					con.releaseInputStream();
				}
				// Like case 0, this reads two strings and returns a String via writeObject.
				String $result = jSrver.testRoleMap($param_String_1, $param_String_2);
				try {
					ObjectOutput out = con.getResultStream(true);
					out.writeObject($result);
				} catch(IOException ex) {
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			// Hash-derived numbers always fall in 0–23, so this is reached only when the caller
			// supplies an out-of-range opnum together with the correct interface hash.
			default:
				throw new UnmarshalException("invalid method number");
		}
	}
}
