/*
 * Immutable event carrying a topic (null becomes "Unknown"), an integer type, an optional data
 * object and its creation time in milliseconds, taken from the system clock when constructed.
 */
package jet.server.event;

public final class TopicEventImpl implements TopicEvent {
	private static final long serialVersionUID = -6002674847070285965L;
	private String topic;
	private int type;
	private long currentTimeMillis;
	private Object data;

	public TopicEventImpl(String topic, int type, Object data) {
		this.topic = topic == null ? "Unknown" : topic;
		this.type = type;
		this.currentTimeMillis = System.currentTimeMillis();
		this.data = data;
	}

	public String getTopic() {
		return topic;
	}

	public int getType() {
		return type;
	}

	public long getCreateTime() {
		return currentTimeMillis;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The text is comma-separated: creation time, topic, type, then the data's class name.
		buf.append(currentTimeMillis).append(",");
		buf.append(topic).append(",").append(type).append(",");
		// Only the class name of the data is printed, or "null" when there is no data.
		buf.append(data == null ? null : data.getClass().getName());

		return buf.substring(0);
	}

	protected void finalize() throws Throwable {
		data = null;
	}
}
