package jet.server.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Handles the events a subscriber receives; a subscriber of another JVM exports it to the publisher. */
public interface EventHandler extends Remote {
	void process(TopicEvent event) throws RemoteException;
}
