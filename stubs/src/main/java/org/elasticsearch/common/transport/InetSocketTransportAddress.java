// Stand-in for the search cluster client's node address (org.elasticsearch 1.x API, called members
// only).
package org.elasticsearch.common.transport;

import java.net.InetSocketAddress;

public class InetSocketTransportAddress
{
    private final InetSocketAddress address;

    public InetSocketTransportAddress(String hostname, int port) {
        address = new InetSocketAddress(hostname, port);
    }

    public InetSocketAddress address() {
        return address;
    }

    public String toString() {
        return address.toString();
    }
}
