package server.servlet.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accept loop of one listening socket; hands each connection to the server's handlers.
 */
public class ServiceHandler implements Runnable {
	/** the listening socket; closing it ends the loop */
	ServerSocket serverSocket;
	private HttpServerBase server;
	private InetAddress hostAddr;

	public ServiceHandler(HttpServerBase server, int port, int backlog, InetAddress addr) throws IOException {
		this(server, new ServerSocket(port, backlog, addr), addr);
	}

	ServiceHandler(HttpServerBase server, ServerSocket ss, InetAddress addr) {
		this.server = server;
		this.serverSocket = ss;
		this.hostAddr = addr;
	}

	public InetAddress getHostAddr() {
		return hostAddr;
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				server.addSocket(s);
			} catch (IOException e) {
				if (!serverSocket.isClosed() && !server.isStopped())
					server.fireError(e);
			}
		}
	}
}
