package jet.server.intf.jrs;

/** The admin server's parameter history store, as the cluster members reach it. */
public interface RemoteParameterRecorder extends jet.server.api.rmi.RemoteParameterRecorder {
}
