/*
 * Reads an ElasticSearch properties file and builds a TransportClient from it for report queries.
 * The constructor loads the file with loadConfig, then init sets the read and write timeouts,
 * creates the client for the named cluster and registers each listed host. Callers take the client
 * from getTransportClient and the read timeout from getReadTimeoutMs to bound their searches, and
 * call close when done.
 */
package com.ericsson.jreport.util;

import java.io.FileReader;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

/**
 * Provides connection to ElasticSearch
 */
public class ElasticSearchConnection
{
    //TODO: customer config path
    private static final String DEFAULT_CONFIG_FILE = "/opt/tandbergtv/cms/conf/contentMgmt/ElasticSearch.properties";
    private static Logger logger = Logger.getLogger(ElasticSearchConnection.class);

    private static final int MAX_WRITE_TIMEOUT_SEC = 6000; // 100 min.
    private static final int MAX_READ_TIMEOUT_SEC = 6000; // 100 min.

    private static final int DEFAULT_WRITE_TIMEOUT_SEC = 15;
    private static final int DEFAULT_READ_TIMEOUT_SEC = 15;
    /**
     * These starting values are replaced during construction, because every path through
     * initTimeouts assigns both timeouts.
     */
    private long writeTimeoutMs = DEFAULT_WRITE_TIMEOUT_SEC * 2000;
    private long readTimeoutMs = DEFAULT_READ_TIMEOUT_SEC * 2000;

    /**
     * Created in init and shared with every caller of getTransportClient, so close shuts it for
     * all of them.
     */
    private TransportClient client;

    /**
     * Creates new instance
     *
     * @param configFileName file name
     * @throws Exception if error occurs
     */
    public ElasticSearchConnection(String configFileName) throws Exception {
        Properties props = loadConfig(configFileName);
        init(props);
    }

    /*
     * Initialize client
     */
    private void init(Properties props) {
        logger.info("Creating ElasticSearch connection...");

        initTimeouts(props);

        String clusterName = props.getProperty("cluster.name");
        logger.info("Cluster name: " + clusterName);

        Settings settings = ImmutableSettings.settingsBuilder().put("cluster.name", clusterName).build();
        client = new TransportClient(settings);

        String hosts = props.getProperty("hosts");
        // Hosts may be separated by commas, semicolons or spaces, e.g. "es1:9301, es2" yields es1
        // on port 9301 and es2 on the default 9300. A missing hosts property makes StringTokenizer
        // throw a NullPointerException, which leaves the constructor.
        StringTokenizer st = new StringTokenizer(hosts, ",; ");
        while (st.hasMoreTokens()) {
            String hostAndPort = st.nextToken().trim();
            if (hostAndPort.length() > 0) {
                int port = 9300; // default port
                String hostName = hostAndPort;
                int pos = hostAndPort.indexOf(':');
                // Only a colon after at least one character splits host from port, so ":9300" is
                // kept whole as the host name; an unparsable port after a colon keeps the default
                // 9300 but is still stripped from the host.
                if (pos > 0) {
                    try {
                        port = Integer.parseInt(hostAndPort.substring(pos+1));
                    } catch (Exception e) {
                        // ignore
                    }
                    hostName = hostAndPort.substring(0, pos);
                }
                client.addTransportAddress(new InetSocketTransportAddress(hostName, port));
                logger.info("Added host: " + hostName + ":" + port);
            }
        }
    }

    /**
     * Close client
     */
    public void close() {
        // Failures on close are logged, not thrown, so the caller's shutdown continues.
        try {
            client.close();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public long getWriteTimeoutMs() {
        return writeTimeoutMs;
    }

    public long getReadTimeoutMs() {
        return readTimeoutMs;
    }


    private void initTimeouts(Properties props) {
        try {
            // The property is in seconds and is clamped to 3..6000: "1" gives 3000 ms, "20" gives
            // 20000 ms, "9000" gives 6000000 ms; a missing or non-numeric value lands in the catch
            // and gives 15000 ms.
            int timeout = Integer.parseInt(props.getProperty("timeout.read"));
            if (timeout < 3) { // min. 3 sec
                readTimeoutMs = 3000;
            } else if (timeout > MAX_READ_TIMEOUT_SEC) {
                readTimeoutMs = MAX_READ_TIMEOUT_SEC * 1000;
            } else {
                readTimeoutMs = timeout * 1000;
            }
        } catch (Exception e) {
            // ignore - use default timeout
            readTimeoutMs = DEFAULT_READ_TIMEOUT_SEC * 1000;
        }
        logger.info("Read timeout: " + (readTimeoutMs / 1000) + " seconds");

        try {
            // Same clamping and fallback as the read timeout, applied to timeout.write.
            int timeout = Integer.parseInt(props.getProperty("timeout.write"));
            if (timeout < 3) { // min. 3 sec
                writeTimeoutMs = 3000;
            } else if (timeout > MAX_WRITE_TIMEOUT_SEC) {
                writeTimeoutMs = MAX_WRITE_TIMEOUT_SEC * 1000;
            } else {
                writeTimeoutMs = timeout * 1000;
            }
        } catch (Exception e) {
            // ignore - use default timeout
            writeTimeoutMs = DEFAULT_WRITE_TIMEOUT_SEC * 1000;
        }
        logger.info("Write timeout: " + (writeTimeoutMs / 1000) + " seconds");
    }

    /*
     * Return elastic client
     */
    public TransportClient getTransportClient() {
        return client;
    }

    private Properties loadConfig(String configFileName) throws Exception {
        // A null or blank name falls back to the fixed default path; a missing file throws
        // FileNotFoundException out of the constructor.
        if (configFileName == null || configFileName.trim().isEmpty()) {
            configFileName = DEFAULT_CONFIG_FILE;
        }
        FileReader in = new FileReader(configFileName);
        Properties props = new Properties();
        // The reader is closed in finally so it is released even when load fails on a malformed
        // file.
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }
}
