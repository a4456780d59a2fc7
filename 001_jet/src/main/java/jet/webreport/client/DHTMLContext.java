/*
 * Resolves and caches where the report servlets, the JSP folder and the skin folder live under the
 * web app, then builds absolute links, relative links and request dispatchers from those
 * locations. The static initializer fills the shared tables, either from the deployment's servlet
 * mappings and a scan for marker files or, on a standalone server, from server settings. Relative
 * links are a chain of ".." steps, worked out from the servlet path, the forward source or the
 * referer, followed by a prefix and a folder name. The forward and include dispatchers store the
 * calling servlet and the referer as request attributes, which the relative-path methods read on a
 * later call.
 */
package jet.webreport.client;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jet.server.ServerEnv;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteDispatcherFactory;
import jet.server.util.webxml.WebXml;
import jet.webreport.FileAccessService;
import jet.webreport.util.FileUtil;

/**
 * 为客户端JSP提供上下文
 */
public final class DHTMLContext
{
	public static final String JSPs_PATH_PARAM  = "web.dhtml_jsp_path";
	public static final String SKIN_PATH_PARAM  = "web.skin.dir";
	public static final String JSPs_PATH 		= "dhtmljsp";
	public static final String SKIN_PATH        = "skin";
	public static final String SKIN_FILE		= "skin.properties";
	
	public static final String JSP_ENTRY		= "jrd.jspentry";
	public static final String LET_ENTRY		= "jrd.letentry";
	public static final String FORWARD_FROM		= "jrd.forward";
	public static final String INCLUDE_FROM		= "jrd.include";	
	public static final String REFERER_FROM		= "jrd.referer";
	public static final String ISREFERERLET		= "jrd.referer.let";
	/**
	 * Chosen once at class load: when the system property is present, getHttpRptServer asks the
	 * remote dispatcher factory for the server of each request.
	 */
	public static final boolean isRemoteDispatch = System.getProperty("jrs.remote.dispatcher") != null;
	/**
	 * Also decides how upLevels treats a path whose only '/' is the leading one.
	 */
	public static final boolean isStandLoneServer = HttpUtil.isStandaloneServer();

	/**
	 * Last path segment of the JSP folder; its prefix is kept in paths under this name.
	 */
	private static String jspDir;
	private static String skinDir;
	private static final String[] servletClassNames = {
		"jet.web.dhtml.DHTMLlet", "jet.web.dhtml.DHTMLRunReportlet","jet.web.dhtml.JHelplet"
	};

	/**
	 * Holds two kinds of entries: servlet class name to servlet name, and folder or servlet name
	 * to the prefix between the context path and that name. getPathPrefix fills the second kind
	 * and later returns it from the cache.
	 */
	private static Properties paths = new Properties();
	/**
	 * Loaded lazily by getSkins and kept for the life of the class once loaded.
	 */
	private static Properties skins;

	/** 用作同步锁的本类对象 */
	static Class dhtmlContextClass;

	static {
		if (! isStandLoneServer ) {
			WebXml wxml = WebXml.getInstance();
		    for( int i = 0 ; i < servletClassNames.length ; i ++ ) {
                String tempPath = wxml.getPathByServletClass(servletClassNames[i]);
			    if( tempPath != null) {
                    tempPath = tempPath.replace('*','x');
                    String name = FileUtil.getFileName(tempPath);
                    getPathPrefix(tempPath, name);
                    // The prefix is stored before the class-name entry, so later lookups by name
                    // find it.
                    paths.setProperty(servletClassNames[i], name);
			    }
		    }

            ServletContext context = wxml.getServletContext();	     
            // The JSP folder is the directory that holds a file ending in "locator"; the init
            // parameter is used only when no such file is found.
            String tempPath = findResource(context,"/","locator");
            
		    if(tempPath != null) {
                tempPath = FileUtil.getFilePath(tempPath);
                // Drops the last character of the folder path, so the folder name becomes the
                // final segment.
                tempPath = tempPath.substring(0,tempPath.length()-1);
		    } else {
                tempPath =  context.getInitParameter(JSPs_PATH_PARAM);
            }

		    if(tempPath != null) {
                jspDir = FileUtil.getFileName(tempPath);
                getPathPrefix(tempPath, jspDir);
		}

		    // Falls back to "dhtmljsp" when neither the marker file nor the init parameter gives a
		    // folder.
		    jspDir = jspDir == null ?  JSPs_PATH : jspDir;
		
		    tempPath = findResource(context,"/",SKIN_FILE);
		    if(tempPath != null) {
                tempPath = FileUtil.getFilePath(tempPath);
                tempPath = tempPath.substring(0,tempPath.length()-1);
		    } else {
                tempPath =  context.getInitParameter(SKIN_PATH_PARAM);
            }

		    if(tempPath != null) {
                skinDir = FileUtil.getFileName(tempPath);
                getPathPrefix(tempPath, skinDir);
		    }

		    skinDir = (skinDir == null) ? SKIN_PATH : skinDir;
		}else {
			String tempPath = ServerEnv.getDhtmlServletPath();
			String name = FileUtil.getFileName(tempPath);
			getPathPrefix(tempPath, name);
			paths.setProperty(servletClassNames[0], name);
			
			tempPath = ServerEnv.getDhtmlServletEntryPath();
			name = FileUtil.getFileName(tempPath);
			getPathPrefix(tempPath, name);
			paths.setProperty(servletClassNames[1], name);
			
			tempPath = ServerEnv.getHelpServletPath();
			name = FileUtil.getFileName(tempPath);
			getPathPrefix(tempPath, name);
			paths.setProperty(servletClassNames[2], name);
			
			tempPath = ServerEnv.getDhtmlJspPath();
			jspDir = FileUtil.getFileName(tempPath);
			getPathPrefix(tempPath, jspDir);

			tempPath = ServerEnv.getSkinDir();
			skinDir = FileUtil.getFileName(tempPath);
			getPathPrefix(tempPath, skinDir);
		}
		
		// Resetting here makes the first getSkins call load the skin file.
		skins = null;
	}

	/**
	 * 在WEB服务器中查找指定的资源文件,并返回其路径
	 * @param context  - servlet环境变量
	 * @param startPath - 开始查找的路径
	 * @param req - 待查找的文件名称
	 * @return 包含有服务器相对路径的文件名,如果没有找到req,则返回null
	 */
	private static String findResource(ServletContext context, String startPath, String req)
	{
		// Depth-first search over the servlet context resources, skipping WEB-INF and META-INF;
		// the match is a suffix test, so it returns the first path that ends with req in iteration
		// order.
		Set paths = context.getResourcePaths(startPath);
		if (paths == null) return null;

		for (Iterator itr = paths.iterator(); itr.hasNext();)
		{
			String path = (String)itr.next();
			if (path.endsWith(req))
			{
				return path;
			}
			else if (path.endsWith("/") && !(path.equals("/WEB-INF/") || path.equals("/META-INF/")))
			{
				String rc = findResource(context, path, req);
				if (rc != null && rc.endsWith(req))
				{
					return rc;
				}
			}
		}
		return null;
	}
	
	/** 返回在第一步解析到的contextPath */
	public static String getContextPath( HttpServletRequest request)
	{
		return request.getContextPath();
	}
	
	/** 
	 * 返回在第一步解析到的servletPath,它一般是DHTMLlet的名称
	 *  @param request HttpServletRequest
	 *  @return 返回servletPath且开始和结束没有"/"
	 **/
	public static String getServletPath( HttpServletRequest request)
	{
		String sp = request.getServletPath();
		
		return FileUtil.getCanonicalPath(sp);
	}

	/**
	 * Returns the absolute URL path which points to jsp foloders. It's the same 
	 * for all jsps. (For example, http://servername:8080/test5/dhtmljsp/)
	 *
	 * @param request HttpServletRequest
	 * @return String 
	 */
	public static String getAbsoluteJspPath( HttpServletRequest request)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(request.getScheme());
		sb.append("://");		
		sb.append(request.getServerName());
		sb.append(":");
		sb.append(Integer.toString(request.getServerPort()));
		
		sb.append(request.getContextPath());
		sb.append(getPathPrefix(null,jspDir)).append(jspDir).append("/");
		
		return sb.toString();		
	}
	/**
	 * 返回某个Servlet的绝对路径
	 *  @return String servletPath
	 **/
	public static String getAbsoluteLetPath( HttpServletRequest request,String let )
	{
		StringBuffer sb = new StringBuffer();
		sb.append(request.getScheme());
		sb.append("://");		
		sb.append(request.getServerName());
		sb.append(":");
		sb.append(Integer.toString(request.getServerPort()));
		
		sb.append(request.getContextPath());
		// let must be a servlet class name listed in servletClassNames; it is replaced here by the
		// mapped servlet name, whose prefix is already cached.
		let = paths.getProperty(let);
		sb.append(getPathPrefix(null,let)).append(let);		
		return sb.toString();		
	}
	/** 
	 * 返回jsp目录的相对路径
	 *  @return 以"/"结束的jsp目录相对路径
	 **/
	public static String getRelativeJspPath( HttpServletRequest request)
	{
		// 获取转发来源
		String jsp_entry = (String)request.getAttribute(FORWARD_FROM);
		
		// 获取servletPath
		String sp = getServletPath(request);
		// 获取前缀
		String prefix = getPathPrefix(sp,jspDir);
		
		// 获取referer
		String referer = (String)request.getAttribute(ISREFERERLET);
		
		// When the forward source was itself a servlet, as marked by the attribute being "true",
		// that source is the base; otherwise the path comes from the stored referer.
		if (referer == null||!("true".equals(referer)))
		{
			 referer = getRefererPath(request);
		}
		else
		{
			referer = jsp_entry;
		}
		
		// Example: with no forward and a referer of "/dhtml/x.jsp", upLevels gives "..", and
		// appending prefix "/" and "dhtmljsp/" yields "../dhtmljsp/".
		StringBuffer sb = buildBasePath(jsp_entry,sp,null,referer);
		
		sb.append(prefix).append(jspDir).append("/");
		
		return sb.toString();		
	}
	/** 
	 * 返回指定servlet的相对路径
	 *  @return servlet的相对路径,如果没有该servlet则返回null
	 **/
	public static String getRelativeLetPath( HttpServletRequest request, String letName)
	{
		String jsp_entry = (String)request.getAttribute(FORWARD_FROM);		
		String sp = getServletPath(request);		
		
		// Returns null for names that are not servlet class keys in paths.
		String name = (String)paths.getProperty(letName);
		
		if (name == null) return null;
		
		String prefix = getPathPrefix(sp,name);
		
		String referer = (String)request.getAttribute(ISREFERERLET);
		
		if (referer == null||!("true".equals(referer)))
		{
			referer = getRefererPath(request);
		}
		else
		{
			referer = jsp_entry;
		}
		
		StringBuffer sb = buildBasePath(jsp_entry,sp,name,referer);
		sb.append(prefix).append(name);
		
		return sb.toString();		
	}
	
	/**
	 * 获取转发给jsp的RequestDispatcher
	 * @param request HttpServletRequest实例
	 * @param url jsp所在的url路径
	 * @return dispatcher RequestDispatcher
	 */
	public static RequestDispatcher getForwardDispatcher(HttpServletRequest request, String url)
	{
		// Example: url "view.jsp" with prefix "/" becomes "/dhtmljsp/view.jsp"; a blank or null
		// url gives no dispatcher.
		String path = append(jspDir, url);
		
		if(path == null) return null;
		
		// getRelativeJspPath and getRelativeLetPath read this attribute to build links from the
		// forwarding servlet's location.
		request.setAttribute(FORWARD_FROM, getServletPath(request));
		
		// referer
		String referer = request.getHeader(REFERER_FROM);
		
		// The custom "jrd.referer" header takes precedence over the standard Referer header.
		referer = (referer == null) ? request.getHeader("referer") : referer;
		
		if(referer != null) request.setAttribute(REFERER_FROM, referer);
		
		return request.getRequestDispatcher(path);
	}

	/**
	 * 获取包含给jsp的RequestDispatcher
	 * @param request HttpServletRequest实例
	 * @param url jsp所在的url路径
	 * @return dispatcher RequestDispatcher
	 */
	public static RequestDispatcher getIncludeDispatcher(HttpServletRequest request,String url)
	{
		String path = append(jspDir, url);

		if(path == null) return null;
		
		request.setAttribute(INCLUDE_FROM, getServletPath(request));
		
		// referer
		String referer = request.getHeader(REFERER_FROM);
		
		referer = (referer == null) ? request.getHeader("referer") : referer;
		
		if(referer != null) request.setAttribute(REFERER_FROM, referer);
		
		return request.getRequestDispatcher(path);		
	}
	
	/**
	 * 将url转化为绝对路径
	 * @param url String
	 * @return url
	 */
	public static String getDispatcherURL(String url)
	{
		return append(jspDir, url);
	}

	/**
	 * 将base path和relative res连接起来成为请求
	 *  @param base String base path
	 *  @param relative 相对路径
	 *  @return String
	 */
	private static String append(String base, String relative)
	{
		// Blank input yields null, which both dispatcher getters pass on to their callers as a
		// null dispatcher.
		if( (relative == null) || (relative.trim().length() == 0) ) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append(getPathPrefix(null,base)).append(base).append("/").append(relative);
		
		return sb.toString();
	}
	
	/** 获取请求中的referer路径 */
	private static String getRefererPath(HttpServletRequest request)
	{
		String referer = (String)request.getAttribute(REFERER_FROM);

		if(referer != null)
		{
			try
			{
				// On a malformed URL the trace is printed and the raw attribute value is returned
				// unchanged.
				URL url = new URL(referer);
				
				referer = url.getPath();
				// Strips this context path when the referer path begins with it. For example,
				// "/ctx/dhtml/x.jsp" becomes "/dhtml/x.jsp".
				if (referer.startsWith(getContextPath(request)))
					referer = referer.substring(getContextPath(request).length());
				
				int index = -1;
				
				// The path is cut so that it starts at the JSP folder prefix, or at the DHTMLlet
				// prefix and name for servlet referers; when neither is found it is left whole.
				if(referer.endsWith(".jsp"))
				{
					index = referer.indexOf(getPathPrefix(null,jspDir));
				}
				else
				{
					String let = (String)paths.getProperty(servletClassNames[0]);
					let = getPathPrefix(null,let) + let;
					index = referer.indexOf(let);
				}
				
				if(index != -1) referer = referer.substring(index);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
		
		return referer;
	}
	/** 建立做基准的路径 */
	private static StringBuffer buildBasePath(String jsp_entry,String sp,String name,String referer)
	{
		StringBuffer sb ;
		
		if(jsp_entry != null )
		{
			// With a forward source and no referer, the base is the deeper of the JSP folder
			// prefix and the prefix of the forwarding servlet, plus one more level. Example: both
			// prefixes "/" on a non-standalone server give "." from each, and the first is kept
			// and extended to "./..".
			if (referer == null)
			{
				// 获取 jsp的prefiex,如果有 
				if (name == null)
				{
					name = FileUtil.getFileName(jsp_entry);
				}
				
				String p2 = (String)paths.getProperty(name);  
                StringBuffer sb1 = upLevels((String)paths.getProperty(jspDir));
				StringBuffer sb2 = upLevels(p2);
				sb = sb1.length() >= sb2.length() ? sb1 : sb2;
				sb.append("/..");
			}
			else
			{
				sb = upLevels(referer);
			}
		}
		else
		{
			// Without a forward, the request's own servlet path is the base.
			sb = upLevels(sp);
		}
		return sb;
	}
	
	/** 获取由contextPath到Let之间想要先要的部分 */
	private static String getPathPrefix(String sp, String name)
	{
		
		// The Class object is only a lock; loading it twice yields the same object, so a race here
		// leaves a single lock.
		if (dhtmlContextClass == null)
			dhtmlContextClass = loadClass("jet.webreport.client.DHTMLContext");			
		synchronized(dhtmlContextClass)
		{
			String temp = (String)paths.getProperty(name);
			
			if(temp != null) return temp;
		
			// Runs only on a cache miss, so a null sp is accepted only for names whose prefix is
			// already stored. Example: sp "/app/dhtml" and name "dhtml" store and return "/app/";
			// a name not found in sp gives "/".
			int i = sp.indexOf(name);
		
			temp = i != -1 ? sp.substring(0,i) : "/";
		
			paths.setProperty(name,temp);
		
			return temp;
		}
	}
	
	/**
	 * 返回当前文件到工程根目录需要的上级目录描述"../../"...
	 * @param path 文件路径 
	 * @return 上级目录描述
	 */
	private static StringBuffer upLevels(String path)
	{
		StringBuffer sb = new StringBuffer();
		// Each '/' before the last one, and a missing leading '/', adds "../". For "/a/b/c.jsp" that gives "../../", trimmed
		// to "../..". A lone leading '/' gives "." or, on a standalone server, "..". A path with
		// no '/' throws.
		int index = path.lastIndexOf("/");
		
		if (index == -1)
		{
			throw new IllegalArgumentException(path);
		}
		else if (index != 0)
		{
			for (int i=index-1; i>=0; i--)
			{
				if (path.charAt(i) == '/')
				{
					sb.append("../");
				}
			}
			if (path.charAt(0) != '/')
			{
				sb.append("../");
			}
		}
		else if (isStandLoneServer)
		{
			sb.append("../");
		}
		else
		{
			sb.append("./");
		}
		
		// Drops the trailing '/' so the caller can append a prefix that starts with '/'.
		sb.setLength(sb.length()-1);
		
		return sb;
	}
	
	/**
	 *  加载皮肤信息文件,有关皮肤信息请参阅 {@link SkinInfo }
	 *  @return Properties 
	 **/	 
	public static Properties getSkins( HttpServletRequest request, ServletContext context)
	{
		if (dhtmlContextClass == null)
			dhtmlContextClass = loadClass("jet.webreport.client.DHTMLContext");		
		synchronized (dhtmlContextClass)
		{
			// The first request that arrives decides the path; every later caller gets the same
			// Properties object.
			if ( skins != null )  return skins;		
			
			StringBuffer sb = new StringBuffer();
			
			String prefix = (String)paths.getProperty(skinDir);       
            
			// With no stored skin prefix, the JSP folder's prefix is used instead.
			prefix = ( prefix == null ) ? getPathPrefix(getServletPath(request), jspDir) : prefix ;
			
			sb.append(prefix).append(skinDir).append("/").append(SKIN_FILE);
		
			InputStream input = context.getResourceAsStream(sb.toString());
			skins = new Properties();

			try
			{
				// If the resource is missing or unreadable, the exception is caught and an empty
				// Properties stays cached.
				skins.load( input );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
		}
			finally 
			{
				try 
				{
					input.close();
				}
				catch(Exception e)
				{
				}
			}
		
			return skins;
		}
	}
	
	/** 获取FileAccessService服务器 */
	public static FileAccessService getFileAccessService(HttpServletRequest request)
	{
		return getHttpRptServer( request).getFileAccessService();
	}
	
	/** 获取HttpRptServer服务器 */
	public static HttpRptServer getHttpRptServer(HttpServletRequest request)
	{
		HttpRptServer server = null;
		
		try
		{
			// Any failure is printed and null is returned, so callers such as getFileAccessService
			// receive no server.
			server = isRemoteDispatch ? RemoteDispatcherFactory.getInstance().getDispatchedServer(request) : HttpUtil.getHttpRptServer();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return server;
	}
	
	/**
	 * Loads the given class.
	 *
	 * @param className class name
	 * @return Java class
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// The checked exception is turned into an error so the static callers need no throws
			// clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
