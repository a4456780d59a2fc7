/*
 * Runs the administration HTTP listener on top of HttpServerBase. loadProperties picks the local
 * addresses to bind and reads ports, limits and the servlet property file; initLoader starts
 * auto-started servlets and remembers the RcServlet; startHandler adds worker threads. Both
 * constructors call loadProperties with localOnly already set, then copy the MIME table, shutdown
 * timeout, HTML path and output encoding from ServerEnv. setLocalOnly switches a running server
 * between loopback-only and all-address listening by closing or starting per-address
 * ServiceHandlers, which bind the admin port returned by getServicePort.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.Servlet;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.servlets.RcServlet;

import server.servlet.ServletLoader;

public class HttpAdminServer extends HttpServerBase {
	private RcServlet rcServlet;
	private HttpServer httpServer = null;
	/**
	 * When true, loadProperties binds only the loopback address; the three-argument constructor
	 * sets it before calling loadProperties.
	 */
	private boolean localOnly = false;//listen on the loopback address only
	public HttpAdminServer (ExProperties props, HttpServer s){
		super (props);
		serverProps = props;
		httpServer=s;
		
		loadProperties();
		
		// These assignments run after loadProperties, so they replace any httpserver.max.handlers
		// and httpserver.max.connections values it read.
		maxHandlers = 50;
		maxConnections = 80;
		
		mimeTypeTable = ServerEnv.getMimeTypeTable();	
		shutdownTimeout = ServerEnv.getShutdownTimeout();
		htmlPath = ServerEnv.htmlPath;
		// JRequestDispatcherImpl.useOldForwardMethod and HttpResponse.outputEncoding are static,
		// so setting them here affects every dispatcher and response in the process, not only this
		// admin server.
		JRequestDispatcherImpl.useOldForwardMethod = ServerEnv.isUseOldForwardMethod();
		
		HttpResponse.outputEncoding = ServerEnv.getOutputEncoding();
	}
	
	public HttpAdminServer (ExProperties props, HttpServer s, boolean localOnly){
		super (props);
		serverProps = props;
		httpServer=s;
		this.localOnly = localOnly;
		
		loadProperties();
		
		maxHandlers = 50;
		maxConnections = 80;
		
		mimeTypeTable = ServerEnv.getMimeTypeTable();
		shutdownTimeout = ServerEnv.getShutdownTimeout();
		htmlPath = ServerEnv.htmlPath;
		JRequestDispatcherImpl.useOldForwardMethod = ServerEnv.isUseOldForwardMethod();
		
		HttpResponse.outputEncoding = ServerEnv.getOutputEncoding();
	}
	
	public void setServer (HttpServer s){
		httpServer = s;
	}
	public HttpServer getServer (){
		return httpServer;
	}
	public void setLocalOnly (boolean localOnly){
		// Returns at once when the mode is unchanged, so repeated calls do not close or restart
		// listeners.
		if(this.localOnly==localOnly)return;
		
		this.localOnly = localOnly;
		try {
			InetAddress localhost = InetAddress.getByName("127.0.0.1");
			// Turning local-only on closes listeners bound to non-loopback addresses. It then
			// closes and drops sockets whose peer is not loopback, in both the sockets list and
			// the handler threads. Both lists are walked from the end because elements are removed
			// during the loop.
			if(localOnly){
				for (int i = 0; i < serviceHandlers.size(); i++) {
					ServiceHandler sh = (ServiceHandler) serviceHandlers.elementAt(i);
					if (sh.getHostAddr().equals(localhost)) continue;
					try {
						sh.serverSocket.close();
					} catch (IOException ie) {
						this.fireError(ie);
					}
				}
				synchronized (sockets) {
					for(int i=sockets.size()-1; i>=0; i--) {
						Socket oSocket = (Socket)sockets.elementAt(i);
						if (oSocket.getInetAddress().equals(localhost)) continue;
						sockets.removeElementAt(i);
						try {
							oSocket.close();
						} catch (IOException ie) {
						}
					}
				}
				synchronized (handlerThreads) {
					for (int i=handlerThreads.size()-1; i>=0; i--) {
						HttpServerHandlerBase handlerThread = (HttpServerHandlerBase)handlerThreads.elementAt(i);
						if (handlerThread.socket == null)continue;
						if (handlerThread.socket.getInetAddress().equals(localhost)) continue;
						try {
							handlerThread.socket.close();
						} catch (Throwable t) {}
						handlerThreads.removeElement(handlerThread);
					}
				}
			}else{
				// Turning it off starts a ServiceHandler thread on each configured address except
				// loopback, which is still listening. Each start failure adds one line, and all of
				// them are reported together as a single Exception through fireError.
				String errMsgList = "";
				for(int i=0; i<hostAddrs.length; i++){
					if (localhost.equals(hostAddrs[i])){//loopback is already served
						continue;
					}
					ServiceHandler sh = null;
					try {
						sh = new ServiceHandler(this, getServicePort(), backlog, hostAddrs[i]);
						serviceHandlers.addElement(sh);
						Thread shThread = new Thread(serviceHandlerGroup, sh);
						shThread.start();
					} catch (IOException ie) {
						errMsgList += "FAILURE on starting service at address:" + hostAddrs[i] + " port:" + getServicePort() + ", Error:" + ie.getMessage() + "\n";
					}
					if(sh!=null)this.fireServiceStarted(sh, null);
				}
				if(!"".equals(errMsgList)){
					errMsg = new Exception(errMsgList);
					this.fireError(errMsg);
				}
			}
		} catch (UnknownHostException e) {
			fireError(e);
		}
	}
	
	public RcServlet getRcServlet (){
		return rcServlet;
	}
	
	public void loadProperties(){
		if (localOnly ){
			hostAddrs = new InetAddress[1];
			try{
				hostAddrs[0] = InetAddress.getByName("127.0.0.1");
			}catch(UnknownHostException uhe){
				System.err.println("Unknown host address "+uhe.getMessage());
			}
		}else{
			useAllHosts = serverProps.getProperty("httpserver.host.all", true);
			hostName = serverProps.getProperty("httpserver.host.name");
			
			if (useAllHosts || hostName == null || hostName.equals("*")){
				hostName = "*";
				
				try{
					InetAddress ia = InetAddress.getLocalHost();
					String host_name = ia.getHostName();
					if(host_name==null) host_name = ia.getHostAddress();
					hostAddrs = InetAddress.getAllByName(host_name);
				}catch(UnknownHostException uhe){
					System.err.println("Unknown host address "+uhe.getMessage());
				}
	
				try{
					InetAddress lia = InetAddress.getByName("127.0.0.1");
					boolean containsLocal = false;
					if(hostAddrs!=null){
						for(int i=0; i<hostAddrs.length; i++){
							if(hostAddrs[i].equals(lia)){
								containsLocal = true;
								break;
							}
						}
						if(containsLocal==false){
							int oldLen = hostAddrs.length;
							InetAddress ia[] = new InetAddress[oldLen+1];
							System.arraycopy(hostAddrs, 0, ia, 0, oldLen);
							hostAddrs = ia;
							hostAddrs[hostAddrs.length-1] = lia;
						}
					}else{
						hostAddrs = new InetAddress[1];
						hostAddrs[hostAddrs.length-1] = lia;
					}
				}catch(UnknownHostException uhe){
					System.err.println("Unknown loopback address "+uhe.getMessage());
				}
			} else {
				// Otherwise httpserver.host.name is a list split on spaces, tabs and semicolons.
				// Each name is resolved, a repeated address is kept once, and a name that cannot
				// be resolved is logged and skipped, so "a;b a" gives two addresses when both
				// resolve.
				StringTokenizer st = new StringTokenizer(hostName, " \t;");
				Vector v = new Vector();
				while (st.hasMoreElements()){		
					String aName = st.nextToken();
					try{
						InetAddress aInet = InetAddress.getByName(aName);
						if (!v.contains(aInet))	v.addElement(aInet);
					}catch(UnknownHostException uhe){
						System.err.println("Unknown host address "+aName);
					}
					hostAddrs = new InetAddress[v.size()];
					v.copyInto(hostAddrs);
				}
			}
		}
		port = serverProps.getProperty("httpserver.port", port);
		adminport = serverProps.getProperty("httpserver.admin.port", 8889);
		secureAdminPort = serverProps.getProperty("httpserver.ssl.admin.port", ServerEnv.DEFAULT_SSL_ADMIN_PORT);
		backlog = serverProps.getProperty("httpserver.backlog", backlog);
		maxHandlers = serverProps.getProperty("httpserver.max.handlers", maxHandlers);
		maxConnections = serverProps.getProperty("httpserver.max.connections", maxConnections);
		// Handlers are capped at the connection limit, e.g. 100 handlers with 60 connections
		// leaves 60.
		if( maxHandlers > maxConnections)
			maxHandlers = maxConnections;
		timeout = serverProps.getProperty("httpserver.timeout", timeout);
		name = serverProps.getProperty("httpserver.name", name);

		// The default servlet property file is bin/admin.properties under the reporthome system
		// property, or under the working directory when reporthome is unset.
		servletPropFile = serverProps.getProperty("httpserver.servlet.admin.propfile", System.getProperty("reporthome", ".")+File.separator+"bin"+File.separator+"admin.properties");
		loadServletProps();
	}
	
	public void initLoader() {
		setAttribute(ServerEnv.ID_SERVER, httpServer);
		setAttribute(ServerEnv.ID_ADMINSERVER, this);
		//add auto-started servlets
		loader = new ServletLoader(".");
		// Each auto-started servlet is created through getServletEx. If several are RcServlets the
		// last one is kept, and if none is, rcServlet stays null and the handler answers /jradmin
		// with 404.
		if(autoStartedServlets!=null){
			for(int i=0; i<autoStartedServlets.length; i++){
				Servlet servlet = getServletEx(autoStartedServlets[i]);
				if( servlet instanceof RcServlet ){
					rcServlet = (RcServlet)servlet;
				}
			}
		}
	}
	protected int getServicePort() {
		return adminport;
	}
	protected int getSecureServicePort() {
		return secureAdminPort;
	}
	protected String getThreadGroupName() {
		return "Admin Service";
	}
	public void startHandler(){
		HttpAdminServerHandler handler = new HttpAdminServerHandler(this);
		// The handler is added to handlerThreads before its thread starts, so setLocalOnly can
		// find it and close its socket.
		handlerThreads.addElement(handler);
		new Thread(handlers, handler).start();
	}

}
