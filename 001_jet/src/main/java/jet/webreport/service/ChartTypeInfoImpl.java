/*
 * Holds the chart sub type names for each chart type and a four-level array of available
 * combination types, both filled in through the setters; the chart type names themselves come from
 * the TYPES constant of ChartTypeInfo.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;

import jet.webreport.ChartTypeInfo;

public final class ChartTypeInfoImpl
    implements ChartTypeInfo, Serializable
{

    public ChartTypeInfoImpl()
    {
        subtypes = new HashMap();
    }

    public String[] getChartTypeNames()
    {
        return ChartTypeInfo.TYPES;
    }

    public String[] getSubTypeNames(String chartType)
    {
        // Gives null for a chart type never passed to setSubTypes.
        return (String[])subtypes.get(chartType);
    }

    public String[][][][] getAvailableCombTypes()
    {
        return combTypes;
    }

    public void setSubTypes(String chartType, String subTypes[])
    {
        // The array is stored as passed, and a later call for the same chart type replaces it.
        this.subtypes.put(chartType, subTypes);
    }

    public void setAvailableCombTypes(String combTypes[][][][])
    {
        this.combTypes = combTypes;
    }

    protected void finalize()
        throws Throwable
    {
        subtypes.clear();
        subtypes = null;
        combTypes = null;
        super.finalize();
    }

    private static final long serialVersionUID = 3415644690318011686L;
    private HashMap subtypes;
    private String combTypes[][][][];
}
