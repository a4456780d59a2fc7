/*
 * Serializable event carrying its topic, type, creation time and data.
 */
package jet.server.event;

import java.io.Serializable;

public interface TopicEvent extends Serializable {
	String getTopic();

	int getType();

	long getCreateTime();

	Object getData();
}
