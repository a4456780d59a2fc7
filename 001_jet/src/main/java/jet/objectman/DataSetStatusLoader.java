/*
 * Unboxes INDEX from the parameter map and asks the stored PRSDLoadControler for that dataset's
 * status. It boxes the int result so it fits the Object return type, and clone returns its
 * argument unchanged.
 */
package jet.objectman;

import java.util.Map;

import jet.JException;
import jet.ie.PRSDLoadControler;

public class DataSetStatusLoader implements Loader {
	public Object clone(Object obj) {
		return obj;
	}

	public Object load(String file, Map paraSet) throws JException {
		PRSDLoadControler controler = (PRSDLoadControler) paraSet.get(LoadParameters.PRSDLOADER);
		int index = ((Integer) paraSet.get(LoadParameters.INDEX)).intValue();
		String dataSetName = (String) paraSet.get(LoadParameters.DATASETNAME);
		return new Integer(controler.getDataSetStatus(index, dataSetName));
	}
}
