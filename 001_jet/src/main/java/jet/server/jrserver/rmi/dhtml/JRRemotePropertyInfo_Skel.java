/*
 * Server-side RMI dispatcher for JRRemotePropertyInfo with sixteen operations. dispatch maps a
 * method hash, or an index checked against the interface hash, to case 0 to 15. Each case reads
 * any argument, releases the input stream, calls the matching method on the target, and writes the
 * return value. Void setters get an empty normal-return reply instead. The operations array lists
 * the methods in the same order as the case numbers, so entry 9 and case 9 are both getValueIndex.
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

public final class JRRemotePropertyInfo_Skel implements Skeleton {

	private static final Operation[] operations;

	/**
	 * Same value as the literal that dispatch compares an index-based call's hash against.
	 */
	private static final long interfaceHash = -4515202173567185044L;

	public JRRemotePropertyInfo_Skel() {
	}

	public void dispatch(Remote remote, RemoteCall call, int i, long l)
			throws Exception {
		int j;
		// Each known method hash maps to one fixed case. An unknown hash throws UnmarshalException
		// before the remote object is cast or called.
		if (i < 0) {
			if (l == -7043267867411945102L) {
				j = 0;
			} else if (l == -8607689054122342889L) {
				j = 1;
			} else if (l == 6207545817491041088L) {
				j = 2;
			} else if (l == 3751329379527889565L) {
				j = 3;
			} else if (l == 4175056596637256895L) {
				j = 4;
			} else if (l == 3728381934978851555L) {
				j = 5;
			} else if (l == -2696885536853556001L) {
				j = 6;
			} else if (l == 6317137956467216454L) {
				j = 7;
			} else if (l == 3862162479838665686L) {
				j = 8;
			} else if (l == -645353154305453958L) {
				j = 9;
			} else if (l == 8093155079213105170L) {
				j = 10;
			} else if (l == -83034990705687760L) {
				j = 11;
			} else if (l == -7616693415541134825L) {
				j = 12;
			} else if (l == -1056591123218128263L) {
				j = 13;
			} else if (l == 1928194569210957614L) {
				j = 14;
			} else if (l == 3619200303212627746L) {
				j = 15;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// A wrong interface hash throws SkeletonMismatchException. An index outside 0 to 15
			// passes this check and reaches the default case.
			if (l != -4515202173567185044L) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
			j = i;
		}
		JRRemotePropertyInfo info = (JRRemotePropertyInfo) remote;
		switch (j) {
		case 0:
			// No-argument cases release the input stream at once because nothing is read from it.
			call.releaseInputStream();
			String built = info.build();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(built);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 1:
			call.releaseInputStream();
			String colorCombo = info.buildColorCombo();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(colorCombo);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 2:
			boolean comboFlag;
			try {
				ObjectInput input = call.getInputStream();
				// Primitive arguments are read with readBoolean or readInt, which cannot throw
				// ClassNotFoundException. That is why only IOException is caught here.
				comboFlag = input.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String combo = info.buildCombo(comboFlag);
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(combo);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 3:
			call.releaseInputStream();
			String select = info.buildSelect();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(select);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 4:
			call.releaseInputStream();
			String selectCombo = info.buildSelectCombo();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(selectCombo);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 5:
			call.releaseInputStream();
			String text = info.buildText();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(text);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 6:
			call.releaseInputStream();
			String textCombo = info.buildTextCombo();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(textCombo);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 7:
			call.releaseInputStream();
			String name = info.getName();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 8:
			call.releaseInputStream();
			String value = info.getValue();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(value);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 9:
			call.releaseInputStream();
			int valueIndex = info.getValueIndex();
			try {
				ObjectOutput output = call.getResultStream(true);
				// Primitive results are written with writeInt or writeBoolean rather than
				// writeObject, so the caller must read them back with the matching primitive read.
				output.writeInt(valueIndex);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 10:
			call.releaseInputStream();
			String valueList[] = info.getValueList();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeObject(valueList);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 11:
			call.releaseInputStream();
			boolean by = info.isBy();
			try {
				ObjectOutput output = call.getResultStream(true);
				output.writeBoolean(by);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 12:
			boolean newBy;
			try {
				ObjectInput input = call.getInputStream();
				newBy = input.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			info.setIsBy(newBy);
			try {
				// Even a void operation opens the result stream, so the caller still receives a
				// normal-return header, just with no value after it.
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 13:
			String newValue;
			try {
				ObjectInput input = call.getInputStream();
				newValue = (String) input.readObject();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			info.setValue(newValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 14:
			int newValueIndex;
			try {
				ObjectInput input = call.getInputStream();
				newValueIndex = input.readInt();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			info.setValueIndex(newValueIndex);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 15:
			String newValueList[];
			try {
				ObjectInput input = call.getInputStream();
				// A payload that is not a String[] throws ClassCastException here, which is not
				// wrapped in UnmarshalException. The finally block still releases the stream.
				newValueList = (String[]) input.readObject();
			} catch (IOException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			info.setValueList(newValueList);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		default:
			// For example, index 16 or any negative-free index above 15 ends here.
			throw new UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations() {
		// Cloning keeps callers from replacing entries in the shared static array.
		return (Operation[]) operations.clone();
	}

	static {
		// The position of each entry defines its operation index: entry 0 is build and entry 15 is
		// setValueList.
		operations = (new Operation[] { new Operation("java.lang.String build()"),
				new Operation("java.lang.String buildColorCombo()"),
				new Operation("java.lang.String buildCombo(boolean)"),
				new Operation("java.lang.String buildSelect()"),
				new Operation("java.lang.String buildSelectCombo()"),
				new Operation("java.lang.String buildText()"),
				new Operation("java.lang.String buildTextCombo()"),
				new Operation("java.lang.String getName()"),
				new Operation("java.lang.String getValue()"),
				new Operation("int getValueIndex()"),
				new Operation("java.lang.String getValueList()[]"),
				new Operation("boolean isBy()"), new Operation("void setIsBy(boolean)"),
				new Operation("void setValue(java.lang.String)"),
				new Operation("void setValueIndex(int)"),
				new Operation("void setValueList(java.lang.String[])") });
	}
}
