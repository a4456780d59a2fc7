package jet.web.dhtml;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors the engine reported while a report set was worked on, with their types: nothing in
 * this server reports one, so both lists stay empty.
 */
public class DErrorListener {
	private final List errors = new ArrayList();
	private final List types = new ArrayList();

	public List getAllErrors() {
		return errors;
	}

	public List getAllErrorTypes() {
		return types;
	}
}
