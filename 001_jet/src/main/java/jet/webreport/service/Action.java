package jet.webreport.service;

import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;

/**
 * A report action, made by ActionFactory from the action name and run once.
 */
public interface Action {
	void init(ActionEnv env) throws Exception;

	ActionResult doAction(ActionParameter param) throws Exception;
}
