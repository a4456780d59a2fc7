package jet.objectman;

import java.util.Map;

import jet.JException;

/** Loads one kind of object from a result (history) file. */
public interface Loader {
	Object load(String file, Map params) throws JException;

	/** The copy handed to a caller of the cached object. */
	Object clone(Object obj);
}
