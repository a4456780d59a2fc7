package jet.server.event;

public interface EventHandler {
	void process(TopicEvent event);
}
