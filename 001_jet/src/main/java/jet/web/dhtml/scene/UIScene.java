package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * A dialog of the web viewer kept in the session's scene container under its id: it answers the
 * events of its page (process) and the values its page shows (getUIScene).
 */
public abstract class UIScene implements Scene {
	private final UISceneContainer saveIN;
	private final String id;

	public UIScene(UISceneContainer saveIN) {
		this.saveIN = saveIN;
		id = saveIN == null ? null : saveIN.register(this);
	}

	public UISceneContainer getSaveIN() {
		return saveIN;
	}

	public String getSessionId() {
		return saveIN == null ? null : saveIN.getSessionId();
	}

	public String getId() {
		return id;
	}

	public abstract Hashtable process(Event event) throws Throwable;

	public abstract Hashtable getUIScene(Event event) throws Exception;

	public abstract void myDestroy();

	public abstract void update();

	/** Drops the scene from its container after its own clean-up. */
	public void destroy() {
		myDestroy();
		if (saveIN != null)
			saveIN.remove(id);
	}
}
