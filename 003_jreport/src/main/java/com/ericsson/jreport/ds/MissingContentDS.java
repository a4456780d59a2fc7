package com.ericsson.jreport.ds;

import com.ericsson.jreport.util.Parameters;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;

import jet.datasource.JRUserDataSource;
import jet.datasource.JRUserDataSourceException;

import org.apache.log4j.Logger;

/**
 * JReport user data source for fetching Missing Content report data
 */
public class MissingContentDS implements JRUserDataSource
{
    private static final Logger log = Logger.getLogger(MissingContentDS.class);
    private MissingContentRS rs;

    /**
     * Gets the result set.
     *
     * @param str the parameters string
     * @return the result set
     * @throws JRUserDataSourceException if an error occurs
     */
    public ResultSet getResultSet(String str) throws JRUserDataSourceException
    {
        log.info("Parameters = " + str);
        Parameters params = new Parameters(str);
        logParams(str, params);
        try {
            // Any construction failure is rethrown as the data source exception, carrying only the
            // message text.
            return rs = new MissingContentRS(params);
        } catch (Exception e) {
            throw new JRUserDataSourceException("Could not create MissingContentRS: " + e);
        }
    }

    /**
     * Writes the raw string and the parsed values to a fixed file, which is truncated on each
     * call, so only the latest request is kept. Any failure is printed and swallowed, so the
     * report still runs.
     */
    private void logParams(String str, Parameters params) {
        try {
            //TODO: use actual temp folder
            BufferedWriter writer = new BufferedWriter(new FileWriter("/tmp/MissingContentDS.log"));
            writer.write("Parameters: " + str);
            writer.newLine();
            writer.write("fromDate = " + params.getFromDate());
            writer.newLine();
            writer.write("toDate = " + params.getToDate());
            writer.newLine();
            writer.write("providerId = " + params.getProviderId());
            writer.newLine();

            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release the result set
     *
     * @throws JRUserDataSourceException if an error occurs
     */
    public void releaseResultSet() throws JRUserDataSourceException
    {
        if (rs != null) {
            rs.close();
        }
    }
}
