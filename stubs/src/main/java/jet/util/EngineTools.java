// Stand-in for the engine's tools on a loaded report: the parameters a data set's query asks for.
// The queries of this engine take no parameters.
package jet.util;

import jet.formula.ParamDesc;

public class EngineTools {
	/** The parameters of the query of the data set; none. */
	public ParamDesc[] getQueryParams(String dataSource, String query) {
		return new ParamDesc[0];
	}

	/** The parameters after the named one took the value: each a copy, the named one holding value. */
	public ParamDesc[] ParamValueChanged(String name, String value, ParamDesc[] params) throws jet.exception.InvalidParameterException {
		ParamDesc[] result = new ParamDesc[params == null ? 0 : params.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = (ParamDesc) params[i].clone();
			if (result[i].getName().equals(name))
				result[i].setValue(value, null);
		}
		return result;
	}
}
