package jet.server.event;

import java.rmi.RemoteException;

/**
 * Hands its handler the events of the topics and types its selectors enable, once activated.
 */
public interface Subscriber {
	void addSelector(Selector selector);

	/** Starts receiving, with the selectors added so far. */
	void activate() throws RemoteException;

	/** Hands selectors added since activation on to the publisher. */
	void update() throws RemoteException;

	void deactivate();
}
