package jet.web.dhtml;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors the engine reports while a report set is worked on, with their types.
 */
public class DErrorListener {
	private final List errors = new ArrayList();
	private final List types = new ArrayList();

	public void addError(String error, int type) {
		errors.add(error);
		types.add(Integer.valueOf(type));
	}

	public List getAllErrors() {
		return errors;
	}

	public List getAllErrorTypes() {
		return types;
	}
}
