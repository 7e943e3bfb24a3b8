/*
 * SQLite helper for the database "brivovia_pay.db" at version 1, holding three tables of order
 * records, with a static insert that the record classes share.
 */
package com.brivovia.payment.sdk.d.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's order records database.
 */
public class b extends SQLiteOpenHelper {

	public b(Context context) {
		super(context, "brivovia_pay.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite fills created_time with Unix seconds at insert through strftime('%s','now'), so
		// callers never set it.
		db.execSQL("CREATE TABLE sms_order (_id INTEGER PRIMARY KEY AUTOINCREMENT, trade_id TEXT, order_time TEXT, ext_info TEXT,"
				+ " created_time INTEGER DEFAULT (strftime('%s','now')))");
		db.execSQL("CREATE TABLE google_order (_id INTEGER PRIMARY KEY AUTOINCREMENT, trade_id TEXT, ext_info TEXT,"
				+ " created_time INTEGER DEFAULT (strftime('%s','now')))");
		db.execSQL("CREATE TABLE google_purchase (_id INTEGER PRIMARY KEY AUTOINCREMENT, trade_id TEXT, prd_id TEXT, result_code INTEGER,"
				+ " result_msg TEXT, purchase TEXT, purchase_state INTEGER, request_code INTEGER, cp_order_id TEXT,"
				+ " created_time INTEGER DEFAULT (strftime('%s','now')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops all three tables with their rows and creates them again, so raising the
		// version in the constructor erases every stored record.
		db.execSQL("DROP TABLE IF EXISTS sms_order");
		db.execSQL("DROP TABLE IF EXISTS google_order");
		db.execSQL("DROP TABLE IF EXISTS google_purchase");
		onCreate(db);
	}

	/**
	 * Inserts values as a row of table, then closes the database.
	 */
	public static void a(Context ctx, String table, ContentValues values) {
		// A new helper is opened for each insert and closed in finally, so no connection is kept
		// between calls.
		b helper = new b(ctx);
		try {
			helper.getWritableDatabase().insert(table, null, values);
		} finally {
			helper.close();
		}
	}
}
