// Stand-in for the designer API's filter condition of a table group (used as a type only).
package jet.api;

public class FilterInfo
{
}
