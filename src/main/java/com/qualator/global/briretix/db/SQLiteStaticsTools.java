/*
 * Table name, matcher code and column names shared by the provider and the open helper, so a
 * change here reaches both.
 */
package com.qualator.global.briretix.db;

public class SQLiteStaticsTools {
	public static final class CityTable {

		public static final int MATCHER_ID = 0;

		public static final String TABLE_NAME = "city_info";

		public static final class Cursor {
			public static final String CITY_ID = "city_id";

			public static final String CITY_NAME = "city_name";

			public static final String CITY_VERSION = "city_version";

		}
	}
}
