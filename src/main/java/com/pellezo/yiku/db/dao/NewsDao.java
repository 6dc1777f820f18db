/*
 * Adds, lists and deletes news rows in the t_news table by news type. Each method gets a database
 * from the inherited dbHelper and closes it before returning, so calls share no open connection.
 * add and findAllNews print and swallow errors instead of throwing them.
 */
package com.pellezo.yiku.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellezo.yiku.bean.News;

import java.util.ArrayList;

/**
 * 新闻Dao,跟新闻表交互
 */
public class NewsDao extends SQLiteDaoBase {

	public NewsDao(Context context) {
		super(context);
	}

	public void add(News news) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Values bind to the placeholders in the same order as the column list, so the two
			// lists must change together.
			db.execSQL(
					"INSERT INTO t_news(objectId,title,titleImgUrl,source,sourceUrl,newsType,newsShowType,htmlData,videoUrl,commentSum)"
							+ "values(?,?,?,?,?,?,?,?,?,?)",
					new Object[] { news.getObjectId(), news.getTitle(),
							news.getTitleImgUrl(), news.getSource(),
							news.getSourceUrl(), news.getNewsType(),
							news.getNewsShowType(), news.getHtmlData(),
							news.getVideoUrl(), news.getCommentSum() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * 查询某个新闻类型下所有新闻
	 */
	public ArrayList<News> findAllNews(int newsType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList<News> newsList = new ArrayList<News>();
		try {
			Cursor cursor = db
					.rawQuery(
							"select * from t_news where newsType = ? ORDER BY _id asc",
							new String[] { newsType + "" });
			while (cursor.moveToNext()) {
				News news = new News();
				// Columns are read by position: index 0 is skipped, and 1 to 10 must match the
				// insert's column order, so a table layout change has to be mirrored here.
				news.setObjectId(cursor.getString(1));
				news.setTitle(cursor.getString(2));
				news.setTitleImgUrl(cursor.getString(3));
				news.setSource(cursor.getString(4));
				news.setSourceUrl(cursor.getString(5));
				news.setNewsType(cursor.getString(6));
				news.setNewsShowType(cursor.getString(7));
				news.setHtmlData(cursor.getString(8));
				news.setVideoUrl(cursor.getString(9));
				news.setCommentSum(cursor.getString(10));
				newsList.add(news);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		// After an error the list holds only the rows read before it, which may be none.
		return newsList;
	}

	/**
	 * 删除某个新闻类型下所有信息
	 * 
	 */
	public void deleteTypeNews(int newsType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from t_news where newsType = ?",
				new Object[] { newsType });
		db.close();
	}
}
