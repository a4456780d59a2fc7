// Stand-in for the catalog engine's data element a report field refers to.
package jet.universe.businesslogic;

public interface DataElementInfo
{
	String getDisplayName();
}
