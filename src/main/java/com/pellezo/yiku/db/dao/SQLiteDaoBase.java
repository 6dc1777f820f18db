/*
 * Base for DAO classes; each instance builds its own DBHelper from the given Context.
 */
package com.pellezo.yiku.db.dao;

import android.content.Context;

import com.pellezo.yiku.db.DBHelper;

/**
 * Dao基类
 * 
 */
public class SQLiteDaoBase {

	protected DBHelper dbHelper;

	public SQLiteDaoBase(Context context) {
		super();
		// 创建数据库
		dbHelper = new DBHelper(context);
	}
}
