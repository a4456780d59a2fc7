// Stand-in for the designer API's sort of a table group (used as a type only).
package jet.api;

public class SortInfo
{
}
