// Stand-in for the Bmob SDK: callback of a database call, run on the main thread.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);
	public abstract void onError(int code, String msg);
}
