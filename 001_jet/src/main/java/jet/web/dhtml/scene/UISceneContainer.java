package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * The dialogs (scenes) open in one viewer session, by id.
 */
public class UISceneContainer {
	private final String sessionId;
	private final Hashtable scenes = new Hashtable();
	private int lastId = 0;

	public UISceneContainer(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public UIScene getUIScene(String id) {
		return id == null ? null : (UIScene) scenes.get(id);
	}

	synchronized String register(UIScene scene) {
		String id = "scene" + (++lastId);
		scenes.put(id, scene);
		return id;
	}

	void remove(String id) {
		if (id != null)
			scenes.remove(id);
	}

	/** Hands the event to the scene it names (parameter sceneid). */
	public Hashtable process(Event event) throws Throwable {
		UIScene scene = getUIScene((String) event.getParameter("sceneid"));
		return scene == null ? null : scene.process(event);
	}
}
