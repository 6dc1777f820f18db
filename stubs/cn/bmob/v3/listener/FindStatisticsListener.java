// Stand-in for the Bmob SDK: callback of a database call, run on the main thread.
package cn.bmob.v3.listener;

public abstract class FindStatisticsListener {
	public abstract void onSuccess(Object result);
	public abstract void onFailure(int code, String msg);
}
