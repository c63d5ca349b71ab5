/*
 * Stores queued log entries in the dcbean SQLite table and returns them in ascending _id order.
 * add writes one row, delete removes rows by _id, and queryRecent reads up to a limit of rows into
 * DCBean objects. The static queryRecent reads the same way, through a helper the caller passes
 * in. Every call opens the database, does its work and closes it in finally. The instance methods
 * are synchronized on the one shared object, so calls from different threads run one at a time.
 */
package com.pelritec.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelritec.sdk.model.DCBean;

class SGDBDataCenter {

    /**
     * The holder class is initialized the first time instance is read. So the helper is built with
     * whatever appContext the first getInstance call stored. Later calls update appContext but
     * never rebuild the helper.
     */
    private static class SGDBDataCenterHolder {
        private final static SGDBDataCenter instance = new SGDBDataCenter(appContext);
    }

    static Context appContext;
    private SGDBHelper helper;

    private SGDBDataCenter (Context context) {
        helper = new SGDBHelper(context);
    }

    /**
     * appContext must be stored before the holder is touched, because the holder's initializer
     * reads it. The application context is kept rather than the caller's.
     */
    public static SGDBDataCenter getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SGDBDataCenterHolder.instance;
    }

    /**
     * A null bean is ignored. Any exception is printed and swallowed, so a failed insert loses the
     * entry without telling the caller.
     */
    public synchronized void add(DCBean bean) {
        if(bean == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            if (db == null) return;
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("timestamp", bean.getTimestamp());
            values.put("info", bean.getInfo());
            db.insert("dcbean", null, values);
            // Without this mark, the endTransaction in finally rolls the insert back, which is
            // what happens when insert throws.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed after every call, and the helper opens it again on the next
            // one.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
                db = null;
            }
        }
    }

    /**
     * Wraps the bean in a one-element array so it is removed through the batch path.
     */
    public synchronized void delete(DCBean bean) {
        delete(new DCBean[] {bean});
    }

    /**
     * All rows are removed in one transaction, so an exception on any bean rolls back the deletes
     * already made. A null array returns before any transaction starts.
     */
    public synchronized void delete(DCBean[] beans) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            if (db == null || beans == null) return;
            db.beginTransaction();
            for (DCBean bean : beans) {
                // Rows are matched on _id alone, so each bean must carry the id that queryRecent
                // gave it.
                db.delete("dcbean", "_id=?", new String[] {
                        bean.getId() + ""
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
                db = null;
            }
        }
    }

    /**
     * Returns null when the database can't be opened or any read fails. Otherwise it returns an
     * array sized to the cursor's row count, which may be empty.
     */
    public synchronized DCBean[] queryRecent(int limit) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DCBean[] bean = null;
        try {
            db =  helper.getReadableDatabase();
            if (db == null) {
                return bean;
            }
            cursor = db.query(
                    "dcbean", null,
                    null,null,
                    null, null,
                    "_id asc", "0,"+limit);

            if (cursor != null) {
                bean = new DCBean[cursor.getCount()];
                if (cursor.getCount() >= 0) {
                    while(cursor.moveToNext()){
                        DCBean feed = new DCBean();
                        feed.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        // The timestamp column is read as a long and turned into text, because the
                        // bean holds it as a string.
                        feed.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")) + "");
                        feed.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                        // getPosition is 0-based and advances once per moveToNext, so each row
                        // fills the slot of its order.
                        bean[cursor.getPosition()] = feed;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
        return bean;
    }

    /**
     * Does the same read as the instance method, using the caller's helper. As a static
     * synchronized method it locks on the class, not on the shared instance, so it does not
     * exclude the instance methods.
     */
    public static synchronized DCBean[] queryRecent(SGDBHelper helper, int limit) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DCBean[] bean = null;
        try {
            db =  helper.getReadableDatabase();
            if (db == null) {
                return bean;
            }
            cursor = db.query(
                    "dcbean", null,
                    null,null,
                    null, null,
                    "_id asc", "0,"+limit);

            if (cursor != null) {
                bean = new DCBean[cursor.getCount()];
                if (cursor.getCount() >= 0) {
                    while(cursor.moveToNext()){
                        DCBean feed = new DCBean();
                        feed.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        feed.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")) + "");
                        feed.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                        bean[cursor.getPosition()] = feed;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
        return bean;
    }


}
