// Stand-in for the search cluster client (org.elasticsearch 1.x API, called members only). The
// cluster it talks to is a folder on this machine: the system property es.path.data names it,
// and each index is the folder <es.path.data>/<cluster.name>/<index> of JSON documents, one
// <id>.json file each. Only nodes added at an address of this machine answer.
package org.elasticsearch.client.transport;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

public class TransportClient
{
    private final Settings settings;
    private final List<InetSocketTransportAddress> nodes = new ArrayList<InetSocketTransportAddress>();
    private boolean closed;

    public TransportClient(Settings settings) {
        this.settings = settings;
    }

    public TransportClient addTransportAddress(InetSocketTransportAddress address) {
        nodes.add(address);
        return this;
    }

    public SearchRequestBuilder prepareSearch(String... indices) {
        return new SearchRequestBuilder(this, indices);
    }

    /**
     * Returns the folder that holds the index, if the client is open and a node of this machine
     * was added.
     */
    public File indexFolder(String index) {
        if (closed) {
            throw new IllegalStateException("client is closed");
        }
        for (InetSocketTransportAddress node : nodes) {
            InetAddress a = node.address().getAddress();
            try {
                if (a != null && (a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null)) {
                    File folder = new File(new File(System.getProperty("es.path.data"), settings.get("cluster.name")), index);
                    if (!folder.isDirectory()) {
                        throw new IllegalStateException("no such index: " + index);
                    }
                    return folder;
                }
            } catch (java.net.SocketException e) {
                // not an address of this machine
            }
        }
        throw new IllegalStateException("none of the configured nodes are available: " + nodes);
    }

    public void close() {
        closed = true;
    }
}
