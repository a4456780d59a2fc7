/*
 * Mutable holder for one report row; MissingContentRequest reuses a single instance and overwrites
 * every field on each next.
 */
package com.ericsson.jreport.util;

import java.util.Date;

/**
 * Temporary storage for row data
 */
public class RowData
{

    public String titleId;
    public String assetName;
    public String assetId;
    public Date licensingStartDate;
    public Date licensingEndDate;
    public String titleBrief;
    public String providerId;
    public String providerName;
}
