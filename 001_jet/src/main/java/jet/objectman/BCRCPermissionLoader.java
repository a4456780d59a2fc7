/*
 * Looks up permission names by the PERMISSION value, using the PRSDLoadControler stored in the
 * parameter map; clone returns its argument unchanged.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class BCRCPermissionLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		return controler.getBCRCPermissionNames((Integer) paraSet.get(LoadParameters.PERMISSION));
	}
}
