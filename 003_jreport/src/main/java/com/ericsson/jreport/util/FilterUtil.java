/*
 * Builds ElasticSearch range filters that cover whole days: each bound date is truncated to
 * midnight in the default time zone and written as yyyy-MM-dd'T'HH:mm:ss.SSS with no zone, so the
 * bounds are local wall-clock strings.
 */
package com.ericsson.jreport.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.elasticsearch.index.query.FilterBuilder;
import org.elasticsearch.index.query.FilterBuilders;

/**
 * Provides helper methods to build ElasticSearch filters
 */
public class FilterUtil
{
    private static String ES_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"; // "2012-12-22T07:31:28.997", no timezone suffix

    private FilterUtil() {
    }

    /*
    * Helper method for creating a filter
    *
    */
    public static FilterBuilder createGreaterThanEqualFilter(String fieldName, Date thresholdDate) {
        // Truncating the time makes the lower bound take in the whole start day, e.g. 2014-03-12
        // 15:20 becomes gte "2014-03-12T00:00:00.000".
        Calendar cal = Calendar.getInstance();
        cal.setTime(thresholdDate);
        clearTime(cal); // reset time to zero
        String dateStr = toElasticSearchDateString(cal.getTime());
        return FilterBuilders.rangeFilter(fieldName).gte(dateStr);
    }

    public static FilterBuilder createLessThanEqualFilter(String fieldName, Date thresholdDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(thresholdDate);
        clearTime(cal); // reset time to zero

        String dateStr = toElasticSearchDateString(cal.getTime());

        // The upper bound is the start of the following day with a strict lt, so every time on the
        // threshold day is included: 2014-10-15 gives lt "2014-10-16T00:00:00.000".
        cal.add(Calendar.DATE, 1); // add one day
        String nextDateStr = toElasticSearchDateString(cal.getTime());

        return FilterBuilders.rangeFilter(fieldName).lt(nextDateStr);
    }

    public static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public static String toElasticSearchDateString(Date date) {
        // SimpleDateFormat instances are not thread-safe, so a new one per call keeps this static
        // method usable from several threads.
        return new SimpleDateFormat(ES_DATE_FORMAT).format(date);
    }


}
