/*
 * Gets the data permission table for the INDEX and dataset name in the parameter map from the
 * stored PRSDLoadControler; the file is ignored and clone returns its argument unchanged.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class DataPermTableLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		return controler.getDataPermTab((Integer) paraSet.get(LoadParameters.INDEX), (String) paraSet.get(LoadParameters.DATASETNAME));
	}

}
