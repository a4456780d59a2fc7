// Stand-in for the designer API's advanced options of a table group (used as a type only).
package jet.api;

public class TableAdvanceOption
{
}
