package jet.webreport.service.action;

import jet.webreport.ActionParameter;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;

/**
 * This is the factory class for creating a concrete
 * <code>Action</code> instance from <code>ActionParameter</code>.
 *
 * @see Action
 * @see ActionParameter
 */
public class ActionFactory {
    /**
     * Holds this class's package name plus a trailing dot, so action names resolve inside this
     * package.
     */
    private static String packagePrefix;

    // Cached Class object of this factory, loaded on first use.
    static Class actionFactoryClass;

    static {
        Class clazz;
        if (actionFactoryClass == null)
            clazz = actionFactoryClass = classForName("jet.webreport.service.action.ActionFactory");
        else
            clazz = actionFactoryClass;

        // For "jet.webreport.service.action.ActionFactory" this yields
        // "jet.webreport.service.action.".
        String className = clazz.getName();
        packagePrefix = className.substring(0,className.lastIndexOf(".") + 1) ;
    }

    /**
     * Create a concrete <code>Action</code> from <code>ActionParameter</code>.
     *
     * @param param The parsed parameter string.
     *
     * @return A new <code>Action</code> instance.
     *
     * @throws ClassNotFoundException The class indicated by the
     *         <code>ActionParameter.getActionName()</code> is not a valid action class.
     * @throws Exception Are any other exceptions occured when
     *         initialize the <code>Action</code>.
     *
     */
    public static Action createAction(ActionParameter param, ActionEnv env)
        throws ClassNotFoundException, Exception {

        // Get action name from ActionParameter
        //
        String actionName = param.getActionName() ;
        // Create a instance
        //
        Action action = (Action)
            Class.forName(packagePrefix + actionName).newInstance() ;
        // The action is initialised with the environment before the caller receives it; a failure
        // here propagates and no action is returned.
        action.init(env) ;

        return action ;
    }


    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName( className );
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an error, so the static initialiser needs no
            // checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
