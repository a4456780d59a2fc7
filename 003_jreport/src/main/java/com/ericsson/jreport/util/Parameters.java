/*
 * Parses a report parameter string such as "fromDate=2014-03-12; toDate=2014-10-15;
 * providerId=TBV" into two dates and a provider id. Any value not given or unparsable, or a
 * provider equal to ALL, stays null.
 */
package com.ericsson.jreport.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds report parameters
 */
public class Parameters
{
    private static final Logger log = Logger.getLogger(Parameters.class);
    /**
     * Dates are day-only, so a parsed value is midnight in the default time zone.
     */
    private static final DateFormat paramDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Date fromDate;
    private Date toDate;
    private String providerId;

    /**
     * @param str "fromDate=2014-03-12; toDate=2014-10-15; providerId=TBV";
     */
    public Parameters(String str) {
        // A null or blank string leaves all three values null.
        if (str == null || str.trim().isEmpty()) {
            return;
        }

        String[] parameters = str.split(";");

        for (String p : parameters) {
            // Only the text between the first and second '=' is kept as the value; "fromDate="
            // splits into one part, so its value is null. Unknown keys are ignored.
            String[] parts = p.split("=");
            String key = parts[0].trim();
            String value = null;
            if (parts.length >= 2) {
                value = parts[1].trim();
            }
            if ("fromDate".equals(key)) {
                fromDate = parseDate(value);
            } else if ("toDate".equals(key)) {
                toDate = parseDate(value);
            } else if ("providerId".equals(key)) {
                providerId = value;
                // ALL maps to null, the same result as leaving the key out.
                if ("ALL".equals(value)) {
                    providerId = null;
                }
            }
        }
    }

    private Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return paramDateFormat.parse(value);
        } catch (Exception e) {
            log.error("Could not parse date " + value);
            return null;
        }
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public String getProviderId() {
        return providerId;
    }
}
