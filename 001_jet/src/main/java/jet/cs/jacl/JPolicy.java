package jet.cs.jacl;

/** The policy a permission is decided by. */
public interface JPolicy
{
}
