// Stand-in for the report engine's base object of the report and catalog object model.
package jet.controls;

import java.io.Serializable;

public class JetObject implements Serializable
{
}
