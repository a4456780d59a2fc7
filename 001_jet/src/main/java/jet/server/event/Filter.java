/*
 * Accepts or rejects topic events by selectors, which it stores and removes by topic.
 */
package jet.server.event;

public interface Filter {
	boolean accept(TopicEvent event);

	void addSelector(Selector selector);

	Selector getSelector(String topic);

	Selector[] getAllSelectors();

	void delSelector(String topic);

	void delAllSelectors();
}
