/*
 * Tests a report data source by writing JSON documents into a temporary folder and reading the
 * ResultSet it returns for parameter strings of semicolon-separated key=value pairs. setUp writes
 * the connection properties, points es.path.data at the temporary root and creates three
 * documents. titleIds builds a fresh data source, collects the titleId column and releases the
 * result set. Every expected list leaves out t3, the only document without a missingContent field.
 */
package com.ericsson.jreport.ds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.bean.JREngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the data source as the report engine does, against the search stand-in's documents in a
 * temp folder. The connection's fixed properties file is written to point at this machine.
 */
public class MissingContentDSTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File index;

    @Before
    public void setUp() throws Exception {
        // The file sits at a fixed absolute path and is overwritten on every run, so the tests
        // need write access to that directory.
        File config = new File("/opt/tandbergtv/cms/conf/contentMgmt/ElasticSearch.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "cluster.name=test\nhosts=localhost:9300\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("es.path.data", tmp.getRoot().getPath());
        // The first folder name equals the cluster.name written above, and each document in it
        // becomes one JSON file.
        index = tmp.newFolder("test", "master_titles");
        // t1 and t3 share provider TBV but only t1 and t2 carry missingContent; their start dates
        // are May, March and April of the same year.
        doc("t1", "TBV", "2014-05-20T10:30:00.000", true);
        doc("t2", "HBO", "2014-03-15T08:00:00.000", true);
        doc("t3", "TBV", "2014-04-01T09:00:00.000", false);
    }

    /**
     * Every document gets the same LicensingWindowEnd, and the missingContent array is added only
     * when missing is true.
     */
    private void doc(String id, String provider, String start, boolean missing) throws Exception {
        String json = "{\"/PACKAGE/Fields/AssetName\": \"Asset " + id + "\", \"/PACKAGE/Fields/Identifier/Id\": \"A-" + id
            + "\", \"/PACKAGE/TITLE/Fields/Rights/LicensingWindowStart\": \"" + start
            + "\", \"/PACKAGE/TITLE/Fields/Rights/LicensingWindowEnd\": \"2015-01-31T23:59:59.000\""
            + ", \"/PACKAGE/TITLE/Fields/Title/DisplayTitle/Value\": \"Title " + id + "\", \"/PACKAGE/Fields/ProviderInfo/Identifier/Id\": \""
            + provider + "\", \"/PACKAGE/Fields/ProviderInfo/Name\": \"" + provider + " Inc\"" + (missing ? ", \"missingContent\": [\"video\"]}" : "}");
        Files.write(new File(index, id + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * releaseResultSet runs only after every row has been read, so an exception while reading
     * leaves the set open.
     */
    private List<String> titleIds(String params) throws Exception {
        MissingContentDS ds = new MissingContentDS();
        ResultSet rs = ds.getResultSet(params);
        List<String> ids = new ArrayList<String>();
        while (rs.next()) {
            ids.add(rs.getString("titleId"));
        }
        ds.releaseResultSet();
        return ids;
    }

    @Test
    public void dateRangeAndProviderGiveTheMatchingRowWithAllColumns() throws Exception {
        MissingContentDS ds = new MissingContentDS();
        // t1 starts at 10:30 on the toDate day and is still returned, so toDate covers that whole
        // day. t2 drops out on provider and t3 on missingContent.
        ResultSet rs = ds.getResultSet("fromDate=2014-03-12; toDate=2014-05-20; providerId=TBV");
        // Columns come in a fixed order: title id, asset name, identifier, window start and end as
        // Timestamp, display title, provider id and provider name.
        assertEquals(8, rs.getMetaData().getColumnCount());
        assertTrue(rs.next());
        Object[] row = new Object[8];
        for (int i = 0; i < 8; i++) {
            row[i] = rs.getObject(i + 1);
        }
        assertArrayEquals(new Object[] { "t1", "Asset t1", "A-t1", Timestamp.valueOf("2014-05-20 10:30:00"),
            Timestamp.valueOf("2015-01-31 23:59:59"), "Title t1", "TBV", "TBV Inc" }, row);
        // Reading by the name from the metadata must give the same value as reading by position 6.
        assertEquals("Title t1", rs.getString(rs.getMetaData().getColumnName(6)));
        assertFalse(rs.next());
        ds.releaseResultSet();
        assertTrue(rs.isClosed());
    }

    @Test
    public void allProvidersComeInStartDateOrder() throws Exception {
        // t2 (March 15) precedes t1 (May 20), so rows are sorted by licensing window start,
        // earliest first.
        assertEquals(Arrays.asList("t2", "t1"), titleIds("fromDate=2014-01-01; toDate=2014-12-31; providerId=ALL"));
    }

    @Test
    public void moreThanOnePageOfHitsIsReadThroughNext() throws Exception {
        List<String> expected = new ArrayList<String>();
        // p249 starts at 2013-01-01 00:00 and each lower number one hour later, up to p000 at
        // 2013-01-11 09:00. LocalDateTime prints no seconds when they are zero, so ":00.000"
        // completes the timestamp.
        for (int i = 249; i >= 0; i--) {
            doc(String.format("p%03d", i), "TBV", LocalDateTime.of(2013, 1, 1, 0, 0).plusHours(249 - i) + ":00.000", true);
            expected.add(String.format("p%03d", i));
        }
        expected.addAll(Arrays.asList("t2", "t1"));
        // With no date bounds, all 252 documents with missingContent come back, earliest start
        // first.
        assertEquals(expected, titleIds("providerId=ALL"));
    }

    @Test
    public void malformedDateDropsThatBound() throws Exception {
        // Only toDate 2014-04-30 still applies, which drops t1 (May 20) and keeps t2 (March 15).
        assertEquals(Arrays.asList("t2"), titleIds("fromDate=2014-04-xx; toDate=2014-04-30; providerId=ALL"));
        assertTrue(new String(Files.readAllBytes(Paths.get("/tmp/MissingContentDS.log")), StandardCharsets.UTF_8).contains("fromDate = null"));
    }

    @Test
    public void engineReadsTheRowsOfAReportsUserDataSource() throws Exception {
        // The report text declares a provider parameter that defaults to ALL and a user data
        // source line whose ${provider} is filled in from that parameter.
        File rpt = tmp.newFile("missing.rpt");
        Files.write(rpt.toPath(), ("param provider String ALL\nuds missing " + MissingContentDS.class.getName()
            + " fromDate=2014-03-12; toDate=2014-05-20; providerId=${provider}\nbody\nMissing content of ${provider}\n")
            .getBytes(StandardCharsets.UTF_8));
        JREngine engine = new JREngine(null, null, null, false);
        engine.setReportHome(tmp.getRoot().getPath());
        engine.setReportName(rpt.getName());
        // TBV overrides the default ALL, which is why t2 must be absent from the output.
        engine.setParamValues("provider=TBV");
        File result = new File(tmp.getRoot(), "missing.html");
        // Export runs only if loading succeeded, and getReason serves as the failure message.
        assertTrue(engine.getReason(), engine.loadReport() && engine.exportToHtml(result.getPath()));
        engine.exit();
        String html = new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
        // Timestamps print as Timestamp.toString renders them, with a trailing ".0".
        assertTrue(html, html.contains("<tr><td>t1</td><td>Asset t1</td><td>A-t1</td><td>2014-05-20 10:30:00.0</td>"
            + "<td>2015-01-31 23:59:59.0</td><td>Title t1</td><td>TBV</td><td>TBV Inc</td></tr>"));
        assertFalse(html, html.contains("t2"));
    }
}
