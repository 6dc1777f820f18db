// Stand-in for the Bmob SDK (hosted database): the base of every bean. Holds the in-memory database, one table
// per bean class, keyed by the Application, so it lasts as long as the app process (each Robolectric test starts empty).
// A test's own call to goOffline makes every request of that app fail, as with no network.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.*;
import org.json.JSONObject;

public class BmobObject implements Serializable {
	private static final long serialVersionUID = 1L;
	static final Map<Context, Map<Class<?>, List<BmobObject>>> DB = new WeakHashMap<>();
	private static final Set<Context> OFFLINE = Collections.newSetFromMap(new WeakHashMap<Context, Boolean>());
	static final String NO_NETWORK = "The network is not available";
	private static final Random RND = new Random();
	private String objectId, createdAt;

	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getCreatedAt() { return createdAt; }

	/**
	 * Keeps a deep copy in an in-memory table per application and makes objectId and createdAt
	 * locally, where the real SDK gets them back from the Bmob server.
	 */
	public void save(Context c, final SaveListener l) {
		if (offline(c)) { if (l != null) post(() -> l.onFailure(9016, NO_NETWORK)); return; }
		String abc = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 10; i++) id.append(abc.charAt(RND.nextInt(abc.length())));
		objectId = id.toString();
		createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		synchronized (DB) { table(c, getClass()).add(copy(this)); }
		if (l != null) post(l::onSuccess);
	}

	public void update(Context c) {
		if (offline(c)) return;
		synchronized (DB) {
			List<BmobObject> t = table(c, getClass());
			int i = indexOf(t, objectId);
			if (i >= 0) t.set(i, copy(this));
		}
	}

	public void delete(Context c, final DeleteListener l) {
		if (offline(c)) { if (l != null) post(() -> l.onFailure(9016, NO_NETWORK)); return; }
		final int i;
		synchronized (DB) {
			List<BmobObject> t = table(c, getClass());
			i = indexOf(t, objectId);
			if (i >= 0) t.remove(i);
		}
		if (l != null) post(() -> { if (i >= 0) l.onSuccess(); else l.onFailure(101, "object not found for " + objectId); });
	}

	public static void goOffline(Context c) { synchronized (DB) { OFFLINE.add(app(c)); } }

	static boolean offline(Context c) { synchronized (DB) { return OFFLINE.contains(app(c)); } }

	private static Context app(Context c) { return c.getApplicationContext() != null ? c.getApplicationContext() : c; }

	static List<BmobObject> table(Context c, Class<?> k) {
		Map<Class<?>, List<BmobObject>> db = DB.get(app(c));
		if (db == null) DB.put(app(c), db = new HashMap<>());
		List<BmobObject> t = db.get(k);
		if (t == null) db.put(k, t = new ArrayList<>());
		return t;
	}

	static int indexOf(List<BmobObject> t, String id) {
		for (int i = 0; i < t.size(); i++) if (t.get(i).objectId != null && t.get(i).objectId.equals(id)) return i;
		return -1;
	}

	static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	// rows go in and out as deep copies
	@SuppressWarnings("unchecked")
	static <T> T copy(T o) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(b);
			out.writeObject(o);
			out.close();
			final ClassLoader cl = o.getClass().getClassLoader();
			return (T) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())) {
				@Override protected Class<?> resolveClass(ObjectStreamClass d) throws IOException, ClassNotFoundException {
					try { return Class.forName(d.getName(), false, cl); } catch (ClassNotFoundException e) { return super.resolveClass(d); }
				}
			}.readObject();
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (Exception e) { }
		return null;
	}

	// a pointer (BmobObject) stands for its objectId
	static String text(Object v) { return v == null ? null : v instanceof BmobObject ? ((BmobObject) v).objectId : v.toString(); }

	static JSONObject json(Object o) {
		JSONObject j = new JSONObject();
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				try { f.setAccessible(true); Object v = f.get(o); j.put(f.getName(), v instanceof BmobObject ? json(v) : v); } catch (Exception e) { }
			}
		return j;
	}
}
