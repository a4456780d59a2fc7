/*
 * Three static chart-type enumeration tables, each null until assigned.
 */
package jet.web.dhtml;

public class PropertyConstant {
	public static Object[][] CHART_TYPE_COMBO_ENUMERATIONS;
	public static Object[][] CHART_TYPE_ENUMERATIONS;
	public static Object[][] CHART_TYPE_LIMITETION_ENUMERATIONS;

}
