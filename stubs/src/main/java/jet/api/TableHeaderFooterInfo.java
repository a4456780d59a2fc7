// Stand-in for the designer API's header or footer of a table group (used as a type only).
package jet.api;

public class TableHeaderFooterInfo
{
}
