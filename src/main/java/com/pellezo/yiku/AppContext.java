package com.pellezo.yiku;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellezo.yiku.bean.Muser;
import com.pellezo.yiku.util.SharedPreUtils;

/**
 * 全局应用程序类:保存登录用户、配置以及图片加载
 */
public class AppContext extends Application {
	private static AppContext instance;

	// 当前登录用户
	public Muser user;
	// 是否已登录
	public boolean loginUserType = false;
	// 新闻详情页地址
	public String NewsDetailUrl = "";

	// 微博
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	// QQ
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_ID";
	// 微信
	public static final String WX_APP_KEY = "YOUR_WX_APP_ID";

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader(this);
	}

	// 初始化图片加载,磁盘缓存在/gaoxiao/ImageCache
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, "/gaoxiao/ImageCache")))
				.build();
		ImageLoader.getInstance().init(config);
	}

	// 读取保存的登录用户,未登录时uid为""
	public Muser getLoginInfo(Context context) {
		Muser muser = new Muser();
		muser.setUid(SharedPreUtils.getSharedStr(context, "uid"));
		muser.setName(SharedPreUtils.getSharedStr(context, "name"));
		muser.setHead(SharedPreUtils.getSharedStr(context, "head"));
		muser.setObjectId(SharedPreUtils.getSharedStr(context, "objectId"));
		return muser;
	}

	// 保存登录用户
	public void saveLoginInfo(Context context, Muser muser) {
		SharedPreUtils.saveShared(context, "uid", muser.getUid());
		SharedPreUtils.saveShared(context, "name", muser.getName());
		SharedPreUtils.saveShared(context, "head", muser.getHead());
		SharedPreUtils.saveShared(context, "objectId", muser.getObjectId());
	}
}
