// Stand-in for the Bmob SDK (hosted database): queries over the in-memory tables kept by BmobObject.
// Results are copies, delivered on the main looper after the call returns.
package cn.bmob.v3;

import android.content.Context;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.FindStatisticsListener;
import cn.bmob.v3.listener.GetListener;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.*;
import java.util.regex.Pattern;
import org.json.JSONArray;

public class BmobQuery<T> {
	private final List<Object[]> conds = new ArrayList<>(); // {op, field, value}
	private final List<BmobQuery<T>> ands = new ArrayList<>();
	private String order;
	private int limit, skip;

	private BmobQuery<T> where(String op, String key, Object v) { conds.add(new Object[] { op, key, v }); return this; }
	public BmobQuery<T> addWhereEqualTo(String key, Object v) { return where("=", key, v); }
	public BmobQuery<T> addWhereNotEqualTo(String key, Object v) { return where("!=", key, v); }
	public BmobQuery<T> addWhereContains(String key, String v) { return where("contains", key, v); }
	public BmobQuery<T> addWhereMatches(String key, String regex) { return where("matches", key, regex); }
	public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object v) { return where(">=", key, v); }
	public BmobQuery<T> addWhereLessThanOrEqualTo(String key, Object v) { return where("<=", key, v); }
	public BmobQuery<T> and(List<BmobQuery<T>> queries) { ands.addAll(queries); return this; }
	public BmobQuery<T> order(String order) { this.order = order; return this; }
	public BmobQuery<T> setLimit(int limit) { this.limit = limit; return this; }
	public BmobQuery<T> setSkip(int skip) { this.skip = skip; return this; }
	public BmobQuery<T> include(String key) { return this; } // rows are stored whole: pointers come along

	// a condition whose value is null is left out, as the SDK leaves it out of the request
	private boolean test(Object row) {
		for (Object[] c : conds) {
			String f = BmobObject.text(BmobObject.get(row, (String) c[1])), v = BmobObject.text(c[2]), op = (String) c[0];
			if (v == null) continue;
			boolean ok;
			if (op.equals("!=")) ok = !v.equals(f);
			else if (f == null) ok = false;
			else if (op.equals("=")) ok = v.equals(f);
			else if (op.equals("contains")) ok = f.contains(v);
			else if (op.equals("matches")) ok = Pattern.compile(v).matcher(f).find();
			else ok = op.equals(">=") ? cmp(f, v) >= 0 : cmp(f, v) <= 0;
			if (!ok) return false;
		}
		for (BmobQuery<T> q : ands) if (!q.test(row)) return false;
		return true;
	}

	private static int cmp(String a, String b) {
		return a == null || b == null ? (a == null ? (b == null ? 0 : -1) : 1) : a.compareTo(b);
	}

	@SuppressWarnings("unchecked")
	private List<T> run(Context c, Class<?> k) {
		List<T> rows = new ArrayList<>();
		synchronized (BmobObject.DB) { for (BmobObject o : BmobObject.table(c, k)) if (test(o)) rows.add((T) BmobObject.copy(o)); }
		if (order != null) { // stable sort: rows saved in the same second keep their save order
			final boolean desc = order.startsWith("-");
			final String key = desc ? order.substring(1) : order;
			Collections.sort(rows, (a, b) -> cmp(BmobObject.text(BmobObject.get(a, key)), BmobObject.text(BmobObject.get(b, key))));
			if (desc) Collections.reverse(rows);
		}
		// With no limit set this returns every match, whereas the Bmob service returns at most 10
		// rows by default.
		int from = Math.min(skip, rows.size()), to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
		return new ArrayList<>(rows.subList(from, to));
	}

	// the table: the listener's type argument (its generic superclass)
	private static Class<?> tableOf(Object listener) {
		Class<?> c = listener.getClass();
		Type t = c.getGenericSuperclass();
		while (!(t instanceof ParameterizedType)) { c = c.getSuperclass(); t = c.getGenericSuperclass(); }
		Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
		return (Class<?>) (a instanceof ParameterizedType ? ((ParameterizedType) a).getRawType() : a);
	}

	public void findObjects(Context c, final FindListener<T> l) {
		if (BmobObject.offline(c)) { BmobObject.post(() -> l.onError(9016, BmobObject.NO_NETWORK)); return; }
		try {
			final List<T> rows = run(c, tableOf(l));
			BmobObject.post(() -> l.onSuccess(rows));
		} catch (final RuntimeException e) { // e.g. a bad regular expression: the server answers with an error
			BmobObject.post(() -> l.onError(9015, e.toString()));
		}
	}

	@SuppressWarnings("unchecked")
	public void getObject(Context c, final String objectId, final GetListener<T> l) {
		if (BmobObject.offline(c)) { BmobObject.post(() -> l.onFailure(9016, BmobObject.NO_NETWORK)); return; }
		BmobObject row = null;
		synchronized (BmobObject.DB) {
			List<BmobObject> t = BmobObject.table(c, tableOf(l));
			int i = BmobObject.indexOf(t, objectId);
			if (i >= 0) row = BmobObject.copy(t.get(i));
		}
		final T r = (T) row;
		BmobObject.post(() -> { if (r != null) l.onSuccess(r); else l.onFailure(101, "object not found for " + objectId); });
	}

	/**
	 * Here each matching row comes back as JSON; in the Bmob SDK this call answers statistic
	 * queries such as sums and groups.
	 */
	public void findStatistics(Context c, Class<?> k, final FindStatisticsListener l) {
		if (BmobObject.offline(c)) { BmobObject.post(() -> l.onFailure(9016, BmobObject.NO_NETWORK)); return; }
		final JSONArray a = new JSONArray();
		for (T row : run(c, k)) a.put(BmobObject.json(row));
		BmobObject.post(() -> l.onSuccess(a));
	}
}
