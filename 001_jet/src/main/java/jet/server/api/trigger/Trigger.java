package jet.server.api.trigger;

import java.io.Serializable;

/**
 * A named trigger of the server; remote clients receive copies (members added with the trigger
 * manager).
 */
public interface Trigger extends Serializable {
}
