package jet.web.dhtml.scene;

/**
 * A part of a dialog.
 */
public interface Scene {
}
