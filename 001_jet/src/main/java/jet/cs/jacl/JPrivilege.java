package jet.cs.jacl;

/** The target a permission is granted on. */
public interface JPrivilege
{
}
