package com.pellezo.yiku;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.pellezo.yiku.bean.News;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试用:向Bmob替身存数据,运行主线程的回调
 */
public class Rows {
	// 存一条新闻,返回带objectId的对象
	public static News news(String title, String newsType, String newsShowType) {
		News news = new News();
		news.setTitle(title);
		news.setSource("医库");
		news.setTitleImgUrl("drawable://" + R.drawable.ic_default_avatar);
		news.setNewsType(newsType);
		news.setNewsShowType(newsShowType);
		news.setCommentSum("0");
		news.save(RuntimeEnvironment.getApplication(), null);
		return news;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 等待工作线程把结果交给主线程
	public static void idle(long millis) throws InterruptedException {
		// Drains the looper every 50 ms until the deadline, then once more, so a result posted
		// during the last sleep is still delivered.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(50);
		}
		idle();
	}

	// 列表中新闻的标题
	public static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<String>();
		// The adapter is checked on every round, so a list with no adapter gives an empty list
		// rather than failing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			t.add(((News) lv.getAdapter().getItem(i)).getTitle());
		}
		return t;
	}

	// Bmob中某表的全部行: new Rows.Got<Muser>() {}.find()
	public static class Got<T> extends FindListener<T> {
		private List<T> rows;

		public void onSuccess(List<T> rows) {
			this.rows = rows;
		}

		public void onError(int code, String msg) {
		}

		public List<T> find() {
			new BmobQuery<T>().findObjects(RuntimeEnvironment.getApplication(), this);
			idle();
			// Stays null when no onSuccess ran, for example when onError was called instead.
			return rows;
		}
	}
}
