/*
 * Per-topic set of enabled event types, sized at construction for types 0 to types-1 and packed 64
 * to a long word. Negative types throw; types at or above the size are ignored by enable and
 * disable and are never selected. All bits start cleared.
 */
package jet.server.event;

public final class SelectorImpl implements Selector {
	private static final long serialVersionUID = -418771824319094952L;
	private String topic;
	private long[] bits;
	private int select = 0;

	public SelectorImpl(String topic, int types) {
		if (types < 0)
			throw new NegativeArraySizeException(new StringBuffer().append(
					"types < 0: ").append(types).toString());

		this.topic = topic == null ? "Unknown" : topic;
		this.select = types;
		// For 0 types, wordIndex(-1) is -1 by arithmetic shift, giving an empty array; for 65
		// types, wordIndex(64)+1 gives 2 words.
		this.bits = new long[wordIndex(types - 1) + 1];
	}

	public String getTopic() {
		return topic;
	}

	public synchronized boolean select(int type) {
		if (type < 0)
			throw new IndexOutOfBoundsException(new StringBuffer().append(
					"type < 0: ").append(type).toString());

		boolean flag = false;
		// The size check keeps the array index in range, e.g. type 70 with size 65 returns false
		// without reading bits.
		if (type < select) {
			int index = wordIndex(type);
			flag = (this.bits[index] & bit(type)) != 0;
		}

		return flag;
	}

	public synchronized void enable(int type) {
		if (type < 0)
			throw new IndexOutOfBoundsException(new StringBuffer().append(
					"type < 0: ").append(type).toString());

		if (type < select) {
			int index = wordIndex(type);
			this.bits[index] |= bit(type);
		}
	}

	public synchronized void enableAll() {
		for (int i = 0; i < this.bits.length; i++) {
			// Sets all 64 bits of every word, including those past the size; they stay unreachable
			// because each lookup first checks type < select.
			this.bits[i] = 0xffffffffffffffffL;
		}
	}

	public synchronized void disable(int type) {
		if (type < 0)
			throw new IndexOutOfBoundsException(new StringBuffer().append(
					"type < 0: ").append(type).toString());

		if (type < select) {
			int index = wordIndex(type);
			this.bits[index] &= (~bit(type));
		}
	}

	public synchronized void disableAll() {
		for (int i = 0; i < this.bits.length; i++) {
			this.bits[i] = 0x0L;
		}
	}

	public int size() {
		return this.select;
	}

	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.topic).append(" {");

		// A comma follows every position except the last whether or not its type is enabled, so
		// with size 3 and only type 1 enabled the output is "topic {,1,}".
		for (int i = 0; i < select; i++) {
			if (select(i)) {
				buf.append(i);
			}
			if (i < select - 1 && select > 1) {
				buf.append(",");
			}
		}

		buf.append("}");
		return buf.substring(0);
	}

	// 64 bits are stored per long word
	private static int wordIndex(int bit) {
		return bit >> 6;
	}

	private static long bit(int bit) {
		// The low six bits give the position within a word, e.g. type 70 is bit 6 of word 1.
		return 1L << (bit & 0x3F);
	}
}
