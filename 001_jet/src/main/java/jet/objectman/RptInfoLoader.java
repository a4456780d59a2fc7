/*
 * Gets the report info at INDEX from the PRSDLoadControler stored in the parameter map; the file
 * is ignored and clone returns its argument unchanged.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class RptInfoLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		return controler.getRptInfo((Integer) paraSet.get(LoadParameters.INDEX));
	}
}
