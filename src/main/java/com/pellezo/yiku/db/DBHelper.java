package com.pellezo.yiku.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类,创建新闻缓存表
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "yiku.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 列顺序与NewsDao读取的下标一致
		db.execSQL("CREATE TABLE IF NOT EXISTS t_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "objectId TEXT,title TEXT,titleImgUrl TEXT,source TEXT,sourceUrl TEXT,"
				+ "newsType TEXT,newsShowType TEXT,htmlData TEXT,videoUrl TEXT,commentSum TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS t_news");
		onCreate(db);
	}
}
