/*
 * Tests how the object manager loads and caches resources, over a stub resource manager built from
 * dynamic proxies. The stub describes every path as a report whose result version lists an rsd
 * result file, and gives "/hist/r1.rsd" as the history file. CountingLoader counts its loads and
 * turns objects into strings when cloning. The manager's cache is cleared after each test.
 */
package jet.server.objectman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jet.JException;
import jet.objectman.Loader;
import jet.objectman.ObjectManager;
import jet.objectman.ResourceObject;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;

import org.junit.After;
import org.junit.Test;

public class ObjectManagerImplTest {
	@After
	public void tearDown() {
		ObjectManagerImpl.clear();
	}

	/**
	 * Each call returns answers.get of the method name and ignores the arguments. Names not in the
	 * map return null.
	 */
	private static Object proxy(Class type, final Map answers) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				return answers.get(m.getName());
			}
		});
	}

	/**
	 * The answers nest as follows. getResultVersion gives a record, whose getAllReportResultFiles
	 * gives a Hashtable. Its "jrs.rsd_result" entry answers getRsdFileName with "r1.rsd".
	 */
	private static ResourceManager resourceManager() {
		Map files = new HashMap();
		files.put("getRsdFileName", "r1.rsd");
		Hashtable all = new Hashtable();
		all.put("jrs.rsd_result", proxy(ResultFiles.class, files));
		Map record = new HashMap();
		record.put("getAllReportResultFiles", all);
		Map path = new HashMap();
		path.put("isReport", Boolean.TRUE);
		path.put("isResult", Boolean.FALSE);
		Map rm = new HashMap();
		rm.put("getPathInfo", proxy(PathInfo.class, path));
		rm.put("getResultVersion", proxy(ResultVersionRecord.class, record));
		rm.put("getHistFile", "/hist/r1.rsd");
		return (ResourceManager) proxy(ResourceManager.class, rm);
	}

	/**
	 * load returns a StringBuffer and clone returns a String. Since a StringBuffer never equals a
	 * String, the "/hist/r1.rsd" checks pass only when the object handed out is a clone.
	 */
	private static final class CountingLoader implements Loader {
		int loads = 0;

		public Object load(String file, Map params) throws JException {
			loads++;
			return new StringBuffer(file);
		}

		public Object clone(Object obj) {
			return obj.toString();
		}
	}

	/**
	 * Resource fields are kept under res.* keys, and the dependants are this same map. Whatever
	 * the manager sets, such as the object or the category key, lands in the request.
	 */
	private static final class Request extends HashMap implements ResourceObject {
		Request(String type, String name, String key) {
			put("res.type", type);
			put("res.name", name);
			put("res.rkey", key);
			put("res.vers", "1");
			put("res.user", "u1");
		}

		public Map getDependants() { return this; }
		public Object getDependant(String name) { return get(name); }
		public void putDependant(String name, Object obj) { put(name, obj); }
		public String getResourceType() { return (String) get("res.type"); }
		public String getResourceName() { return (String) get("res.name"); }
		public void setObject(Object obj) { put("res.robj", obj); }
		public Object getObject() { return get("res.robj"); }
	}

	@Test
	public void loadsOncePerHistoryFileAndHandsOutClones() {
		ObjectManager manager = ObjectManagerImpl.getObjectManager(resourceManager());
		CountingLoader loader = new CountingLoader();
		manager.registerLoader("Counted", loader);

		// Same type, name and key both times, so the second request is served from the cache and
		// the loader runs once.
		ResourceObject first = manager.get(new Request("Counted", "/r1.cls", "k1"));
		ResourceObject again = manager.get(new Request("Counted", "/r1.cls", "k1"));
		assertEquals("/hist/r1.rsd", first.getObject());
		assertEquals("/hist/r1.rsd", again.getObject());
		assertEquals(1, loader.loads);
		// The manager stores a category key among the request's dependants.
		assertNotNull(first.getDependant("res.categorykey"));
	}

	@Test
	public void unregisteredTypeOrDroppedCategoryLeavesObjectUnset() {
		ObjectManager manager = ObjectManagerImpl.getObjectManager(resourceManager());
		manager.registerLoader("Counted", new CountingLoader());

		// No loader is registered for "Unknown", so no object is set.
		assertNull(manager.get(new Request("Unknown", "/r1.cls", "k1")).getObject());
		// A null name plus a category key that names no category also leaves the object unset. The
		// request is removed afterwards.
		Request stale = new Request("Counted", null, "k2");
		stale.putDependant("res.categorykey", "no-such-category");
		assertNull(manager.get(stale).getObject());
		manager.remove(stale);
	}
}
