/*
 * Lazily creates one shared DBManager; getInstance is synchronized so concurrent first calls build
 * only one.
 */
package com.qualator.global.briretix.db.impl;

/**
 * 供外界调用的数据库操作管理类
 */
public class DBManager {

	private static DBManager mInstance;

	public synchronized static DBManager getInstance() {
		if (mInstance == null) {
			mInstance = new DBManager();
		}
		return mInstance;
	}

}
