/*
 * Creates a PRSDLoadControler on the file and opens it before returning it; the parameter map is
 * not read and clone returns its argument.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class ControllerLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = new PRSDLoadControler(file);
		controler.openFile();
		return controler;
	}

}
