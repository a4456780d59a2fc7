/*
 * Serializable set of enabled event types for one topic, sent with subscriptions.
 */
package jet.server.event;

import java.io.Serializable;

public interface Selector extends Serializable {
	String getTopic();

	boolean select(int type);

	void enable(int type);

	void enableAll();

	void disable(int type);

	void disableAll();

	int size();
}
