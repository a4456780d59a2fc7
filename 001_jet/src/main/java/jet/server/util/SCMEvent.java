package jet.server.util;

/**
 * An event from the service manager that runs the server as an operating system service.
 */
public class SCMEvent {
	private int id;

	public SCMEvent(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
