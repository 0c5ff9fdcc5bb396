/*
 * Keeps one SQLite table of app rows behind a single shared helper. getInstance builds the helper
 * on first use with the application context, and later calls get the same object. insert writes
 * every field of an AppResource into one row. query reads rows back into new AppResource objects
 * by column name, so the table columns and the model fields must stay in step. delete passes its
 * clause straight to SQLite.
 */
package com.example.livewallpapersetting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.livewallpapersetting.model.AppResource;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache of the last app list the server sent, shown at once on the next launch.
 */
public class ResourceDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "resource";
	/**
	 * Shared by every caller in the process; the test clears it through reflection so each test
	 * starts with a new helper.
	 */
	private static ResourceDatabase instance;

	private ResourceDatabase(Context context) {
		super(context, "resource.db", null, 1);
	}

	/**
	 * Synchronized so two threads calling at once cannot each build a helper. The application
	 * context is kept instead of the caller's, so the singleton holds no activity.
	 */
	public static synchronized ResourceDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row key; the server id has no unique constraint, so inserting the same
		// resource twice gives two rows.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id INTEGER, name TEXT, package_name TEXT, version TEXT, type INTEGER,"
				+ " retype INTEGER, iconurl TEXT, adpic TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Rows in the order they were inserted unless orderBy says otherwise. */
	public List<AppResource> query(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		// Pass null columns or a set that includes all eight mapped names. A missing column makes
		// getColumnIndex return -1, and the getter then throws.
		List<AppResource> list = new ArrayList<AppResource>();
		Cursor c = getReadableDatabase().query(TABLE, columns, selection,
				selectionArgs, null, null, orderBy);
		while (c.moveToNext()) {
			AppResource r = new AppResource();
			r.id = c.getInt(c.getColumnIndex("id"));
			r.name = c.getString(c.getColumnIndex("name"));
			r.package_name = c.getString(c.getColumnIndex("package_name"));
			r.version = c.getString(c.getColumnIndex("version"));
			r.type = c.getInt(c.getColumnIndex("type"));
			r.retype = c.getInt(c.getColumnIndex("retype"));
			r.iconurl = c.getString(c.getColumnIndex("iconurl"));
			r.adpic = c.getString(c.getColumnIndex("adpic"));
			list.add(r);
		}
		// Closed only after the loop has copied every row into plain objects, so the returned list
		// does not depend on the cursor.
		c.close();
		return list;
	}

	/**
	 * Returns the new _id, or -1 when SQLite rejects the row.
	 */
	public long insert(AppResource r) {
		ContentValues v = new ContentValues();
		v.put("id", r.id);
		v.put("name", r.name);
		v.put("package_name", r.package_name);
		v.put("version", r.version);
		v.put("type", r.type);
		v.put("retype", r.retype);
		v.put("iconurl", r.iconurl);
		v.put("adpic", r.adpic);
		return getWritableDatabase().insert(TABLE, null, v);
	}

	/**
	 * A null whereClause deletes every row; the return value is the number of rows removed.
	 */
	public int delete(String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(TABLE, whereClause, whereArgs);
	}
}
