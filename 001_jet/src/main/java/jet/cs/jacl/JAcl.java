package jet.cs.jacl;

import java.io.Serializable;

/** An access control list of one resource node. */
public interface JAcl extends Serializable
{
}
