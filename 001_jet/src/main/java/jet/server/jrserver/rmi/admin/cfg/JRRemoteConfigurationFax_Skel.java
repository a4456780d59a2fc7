/*
 * Serves remote calls on a fax configuration object by turning each incoming call into a local
 * getter or setter call on it. dispatch first resolves the call to an operation index, either from
 * a per-method hash or from a direct number checked against the interface hash. It then reads any
 * argument from the call's input stream, invokes the matching method and writes the return value,
 * if any, to the result stream. The operations table, the hash chain and the switch cases share
 * one index order, so index 0 is getConnector and 31 is viaFaxServer in all three. String
 * arguments pass through readString, which limits which classes the stream may deserialize.
 */
package jet.server.jrserver.rmi.admin.cfg;

/**
 * Holds no instance state; everything it reads is static and final, and the remote target arrives
 * as a parameter of each dispatch call.
 */
public final class JRRemoteConfigurationFax_Skel implements java.rmi.server.Skeleton {
    /**
     * Thirty-two descriptors, indexed 0 to 31 in the same order as the hash chain and switch in
     * dispatch. Inserting or reordering an entry without changing both of those would route calls
     * to the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getConnector()"), 
	new java.rmi.server.Operation("int getDialing()"), 
	new java.rmi.server.Operation("int getFlowCommand()"), 
	new java.rmi.server.Operation("int getFlowControl()"), 
	new java.rmi.server.Operation("java.lang.String getInitString()"), 
	new java.rmi.server.Operation("int getMaxRetries()"), 
	new java.rmi.server.Operation("int getModemClass()"), 
	new java.rmi.server.Operation("java.lang.String getPassword()"), 
	new java.rmi.server.Operation("java.lang.String getPort()"), 
	new java.rmi.server.Operation("java.lang.String getServerIP()"), 
	new java.rmi.server.Operation("int getServerPort()"), 
	new java.rmi.server.Operation("java.lang.String getSpecParameters()"), 
	new java.rmi.server.Operation("int getTimeOut()"), 
	new java.rmi.server.Operation("java.lang.String getUserID()"), 
	new java.rmi.server.Operation("java.lang.String getUserName()"), 
	new java.rmi.server.Operation("void setConnector(java.lang.String)"), 
	new java.rmi.server.Operation("void setDialing(int)"), 
	new java.rmi.server.Operation("void setFlowCommand(int)"), 
	new java.rmi.server.Operation("void setFlowControl(int)"), 
	new java.rmi.server.Operation("void setInitString(java.lang.String)"), 
	new java.rmi.server.Operation("void setMaxRetries(int)"), 
	new java.rmi.server.Operation("void setModemClass(int)"), 
	new java.rmi.server.Operation("void setPassword(java.lang.String)"), 
	new java.rmi.server.Operation("void setPort(java.lang.String)"), 
	new java.rmi.server.Operation("void setServerIP(java.lang.String)"), 
	new java.rmi.server.Operation("void setServerPort(int)"), 
	new java.rmi.server.Operation("void setSpecParameters(java.lang.String)"), 
	new java.rmi.server.Operation("void setTimeOut(int)"), 
	new java.rmi.server.Operation("void setUserID(java.lang.String)"), 
	new java.rmi.server.Operation("void setUserName(java.lang.String)"), 
	new java.rmi.server.Operation("void setViaFaxServer(boolean)"), 
	new java.rmi.server.Operation("boolean viaFaxServer()")
    };
    
    /**
     * Checked only when a caller passes a non-negative operation number; any other value makes
     * dispatch throw SkeletonMismatchException before the target is touched.
     */
    private static final long interfaceHash = 4702212450519880876L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy of the array so callers cannot swap entries in the shared static table. Array
	// clone is shallow, so the Operation objects themselves are the same instances.
	return operations.clone();
    }
    
    /**
     * Reads one object from the argument stream and returns it as a String. Used by every case
     * whose argument is a String.
     */
    private static java.lang.String readString(java.io.ObjectInput in)
	throws java.io.IOException, java.lang.ClassNotFoundException
    {
	// The filter can only be set on an ObjectInputStream, so any other ObjectInput is read without
	// one.
	if (in instanceof java.io.ObjectInputStream) {
	    java.io.ObjectInputStream ois = (java.io.ObjectInputStream) in;
	    // A filter already present on the stream is kept unchanged; only a stream with no filter
	    // gets the String-only filter below.
	    if (ois.getObjectInputFilter() == null) {
		ois.setObjectInputFilter(info -> {
		    java.lang.Class<?> cl = info.serialClass();
		    // A null class means the check concerns stream limits such as depth or array size
		    // rather than a class, so it stays UNDECIDED, as does String. Any other class is
		    // REJECTED, which makes readObject throw an InvalidClassException. Because that is an
		    // IOException, the calling case reports it as UnmarshalException.
		    return (cl == null || cl == java.lang.String.class)
			? java.io.ObjectInputFilter.Status.UNDECIDED
			: java.io.ObjectInputFilter.Status.REJECTED;
		});
	    }
	}
	// A null sent by the client passes the cast and reaches the setter as null. A non-String
	// object that got past a pre-existing filter, or came from a stream without one, fails here
	// with ClassCastException.
	return (java.lang.String) in.readObject();
    }
    
    /**
     * Resolves which operation the call means, casts the target, and then runs exactly one case.
     * Each case releases the input stream before the target method runs and asks for the result
     * stream after it. An exception thrown by the target method itself is not caught here and
     * propagates out of dispatch.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative operation number means the method is identified by its hash
	if (opnum < 0) {
	    // Each per-method hash maps to the operation's position in the operations table. For
	    // example, a hash equal to the first constant yields opnum 0, which the switch sends to
	    // getConnector.
	    if (hash == -8538558632956019085L) {
		opnum = 0;
	    } else if (hash == -7281750736284163202L) {
		opnum = 1;
	    } else if (hash == -4894414278182331112L) {
		opnum = 2;
	    } else if (hash == 640369985684325586L) {
		opnum = 3;
	    } else if (hash == 485187597524152549L) {
		opnum = 4;
	    } else if (hash == -2946375370683735841L) {
		opnum = 5;
	    } else if (hash == -1594711453876720421L) {
		opnum = 6;
	    } else if (hash == -5861010686874767637L) {
		opnum = 7;
	    } else if (hash == -1891576059082829435L) {
		opnum = 8;
	    } else if (hash == -5417032581537085877L) {
		opnum = 9;
	    } else if (hash == -7880834774236913560L) {
		opnum = 10;
	    } else if (hash == -3130963830474001516L) {
		opnum = 11;
	    } else if (hash == -7095081147810706012L) {
		opnum = 12;
	    } else if (hash == -5477912357115186286L) {
		opnum = 13;
	    } else if (hash == 483502017080265922L) {
		opnum = 14;
	    } else if (hash == -4381603109728303972L) {
		opnum = 15;
	    } else if (hash == 6929115911501207926L) {
		opnum = 16;
	    } else if (hash == -610152041000462099L) {
		opnum = 17;
	    } else if (hash == -5436377202512867530L) {
		opnum = 18;
	    } else if (hash == 5897956720673440339L) {
		opnum = 19;
	    } else if (hash == -6856224426716831874L) {
		opnum = 20;
	    } else if (hash == 5694395442355405804L) {
		opnum = 21;
	    } else if (hash == -2859963922075875313L) {
		opnum = 22;
	    } else if (hash == -2870761531924588811L) {
		opnum = 23;
	    } else if (hash == 4352360655184411279L) {
		opnum = 24;
	    } else if (hash == 1442744179594070177L) {
		opnum = 25;
	    } else if (hash == -6085074889702106545L) {
		opnum = 26;
	    } else if (hash == -6319489456378049152L) {
		opnum = 27;
	    } else if (hash == -5660562367297190732L) {
		opnum = 28;
	    } else if (hash == 6853646668362379295L) {
		opnum = 29;
	    } else if (hash == -2871322909656882575L) {
		opnum = 30;
	    } else if (hash == 9080717738058194433L) {
		opnum = 31;
	    } else {
		// A hash matching none of the 32 constants is rejected before any argument is read or the
		// target is cast.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // On this path opnum is taken as given; only the interface hash is verified here, and an
	    // out-of-range number is caught later by the switch default.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// A target that does not implement the fax configuration interface fails this cast with
	// ClassCastException.
	jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationFax server = (jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationFax) obj;
	// Getter cases write a result and read nothing; setter cases read one argument and write
	// nothing.
	switch (opnum) {
	case 0:
	    {
		// No argument is expected, so the input stream is released before the getter runs.
		call.releaseInputStream();
		java.lang.String result = server.getConnector();
		try {
		    // Passing true marks the reply as a normal return. Only failures while writing the
		    // value become MarshalException; errors from getConnector itself never reach this
		    // block.
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // String results go out with writeObject and int results with writeInt. The client
		    // must read each value back with the matching call.
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 1:
	    {
		call.releaseInputStream();
		// Int results are written as four raw bytes with no object wrapper.
		int result = server.getDialing();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 2:
	    {
		call.releaseInputStream();
		int result = server.getFlowCommand();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 3:
	    {
		call.releaseInputStream();
		int result = server.getFlowControl();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 4:
	    {
		call.releaseInputStream();
		// Same String-result pattern as case 0, applied to getInitString.
		java.lang.String result = server.getInitString();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 5:
	    {
		call.releaseInputStream();
		int result = server.getMaxRetries();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 6:
	    {
		call.releaseInputStream();
		int result = server.getModemClass();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 7:
	    {
		call.releaseInputStream();
		// The password goes into the result stream exactly as getPassword returns it, including
		// null.
		java.lang.String result = server.getPassword();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 8:
	    {
		call.releaseInputStream();
		java.lang.String result = server.getPort();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 9:
	    {
		call.releaseInputStream();
		java.lang.String result = server.getServerIP();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 10:
	    {
		call.releaseInputStream();
		// Same int-result pattern as case 1, applied to getServerPort.
		int result = server.getServerPort();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 11:
	    {
		call.releaseInputStream();
		java.lang.String result = server.getSpecParameters();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 12:
	    {
		call.releaseInputStream();
		int result = server.getTimeOut();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 13:
	    {
		call.releaseInputStream();
		java.lang.String result = server.getUserID();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 14:
	    {
		call.releaseInputStream();
		// Case 14 is the last getter before the setters; from case 15 through case 30 each case
		// reads one argument.
		java.lang.String result = server.getUserName();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 15:
	    {
		// Setter pattern: read the argument, release the input stream in finally so it is released
		// even when reading fails, call the setter, then open an empty result stream.
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // readString applies the String-only filter. A rejected class, a truncated stream or
		    // an unknown class all end in UnmarshalException below, and setConnector is not
		    // called.
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setConnector($param_String_1);
		try {
		    // Nothing is written; obtaining the result stream alone signals a normal return for
		    // this void method.
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 16:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Any int value is forwarded to the setter unchanged; no range check happens here.
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		// Runs only after the argument was read and the input stream released, so a failure inside
		// setDialing cannot leave the stream unreleased.
		server.setDialing($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 17:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setFlowCommand($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 18:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setFlowControl($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 19:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Same filtered String read as case 15; a null argument reaches setInitString as null.
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setInitString($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 20:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setMaxRetries($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 21:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Case 21 is the same int-argument pattern, this time for setModemClass.
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setModemClass($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 22:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The password argument goes through the same String-only filter as every other String
		    // argument.
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setPassword($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 23:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setPort($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 24:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setServerIP($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 25:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The server port arrives as a raw int, so negative or very large values reach
		    // setServerPort as sent.
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setServerPort($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 26:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setSpecParameters($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 27:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setTimeOut($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 28:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Same filtered String read for setUserID, with the same UnmarshalException path on
		    // failure.
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setUserID($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 29:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Case 29 is the last String setter, for setUserName.
		    $param_String_1 = readString(in);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.setUserName($param_String_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 30:
	    {
		boolean $param_boolean_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The only boolean argument; it is read as a single primitive value, not as an object,
		    // so the class filter plays no part.
		    $param_boolean_1 = in.readBoolean();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		// Called only after the input stream has been released in the finally block above.
		server.setViaFaxServer($param_boolean_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	case 31:
	    {
		call.releaseInputStream();
		// The one boolean getter; like the other getters, it has no argument to read.
		boolean result = server.viaFaxServer();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // Written with writeBoolean to match the boolean return type.
		    out.writeBoolean(result);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;
	    }
	default:
	    // Reached only through the non-negative path, since the hash chain always yields an index
	    // from 0 to 31.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
