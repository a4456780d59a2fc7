// Stand-in for the report engine's the enumeration name constants.
package jet.naming;

public class EnumerationConstant {
	public static String[] BORDERSTYLE_STR_NAMES;

}
