/*
 * Returns the index info from the PRSDLoadControler stored in the parameter map; file and other
 * entries are ignored, and clone returns its argument.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class IndexInfoLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		return controler.getIndexInfo();
	}
}
