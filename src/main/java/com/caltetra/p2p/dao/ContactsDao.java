/*
 * Stores loan contacts in an SQLite table where the phone number is unique. The constructor builds
 * an open helper that creates the table the first time the database is opened. queryAll turns
 * cursor rows into ContastModel objects. Insert and update both build their columns through
 * values(). Update and delete find the row by the phone passed in, so to change a number you pass
 * the old one and put the new one in the model.
 */
package com.caltetra.p2p.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltetra.p2p.model.ContastModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款联系人的本地数据库（手机号唯一）
 */
public class ContactsDao {
    private static final String TABLE = "contacts";
    private final SQLiteOpenHelper helper;

    public ContactsDao(Context context) {
        // Uses the application context so the helper does not keep an activity alive. The schema
        // is created once in onCreate for database version 1.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE on phone makes the phone the key used by IsExist, update and delete.
                // Because _id autoincrements, sorting by _id gives the order in which contacts
                // were added.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " name TEXT, relationship TEXT, phone TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 所有联系人，按添加顺序；一个都没有时返回null
     */
    public List<ContastModel> queryAll() {
        ArrayList<ContastModel> list = new ArrayList<ContastModel>();
        // The indexes read below (0 to 3) follow the order of this projection array, so changing
        // the array means changing every getString/getInt index.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "_id", "name", "relationship", "phone" },
                null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ContastModel model = new ContastModel(c.getString(1), c.getString(2), c.getString(3));
                model.setid(c.getInt(0));
                list.add(model);
            }
        } finally {
            c.close();
        }
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return list.isEmpty() ? null : list;
    }

    /**
     * True when at least one row has exactly this phone. The cursor is closed in finally even
     * though the result is returned from inside try.
     */
    public boolean IsExist(String phone) {
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "_id" }, "phone = ?",
                new String[] { phone }, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void insert(ContastModel model) {
        // The insert result is ignored. SQLiteDatabase.insert returns -1 on a constraint failure
        // instead of throwing, so a repeated phone leaves the table unchanged with no signal.
        // IsExist lets a caller check first.
        helper.getWritableDatabase().insert(TABLE, null, values(model));
    }

    /**
     * 按原手机号修改联系人
     */
    public void update(String phone, ContastModel model) {
        helper.getWritableDatabase().update(TABLE, values(model), "phone = ?", new String[] { phone });
    }

    public void delete(String phone) {
        helper.getWritableDatabase().delete(TABLE, "phone = ?", new String[] { phone });
    }

    /**
     * _id is left out, so an insert gets a fresh id and an update keeps the row's existing id.
     */
    private static ContentValues values(ContastModel model) {
        ContentValues values = new ContentValues();
        values.put("name", model.getContastName());
        values.put("relationship", model.getRelationShip());
        values.put("phone", model.getPhotoNum());
        return values;
    }
}
