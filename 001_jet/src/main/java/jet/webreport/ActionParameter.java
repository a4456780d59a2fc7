package jet.webreport;

import java.io.Serializable;
import java.util.Properties;

/**
 * The name and arguments of one report action ("jrd.action" names the action class).
 */
public interface ActionParameter extends Serializable {
	String getActionName();

	Properties getAllParameters();

	void setParameter(String name, Object value);
}
