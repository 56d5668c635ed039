/*
 * Wraps one SQLite database, opened through a nested SQLiteOpenHelper, and offers generic delete,
 * query, update and insert helpers over it. open must run first, because every other method uses
 * the _sqliteDB field that open fills. The caller passes in table and column names, which are
 * joined into the SQL text, while row values go through ? placeholders.
 */
package aot.com.vscdl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static aot.com.vscdl.database.DatabaseConstants.COLOUMN_NOTIFICATION_DATE;
import static aot.com.vscdl.database.DatabaseConstants.COLOUMN_NOTIFICATION_IS_READ;
import static aot.com.vscdl.database.DatabaseConstants.COLOUMN_NOTIFICATION_MESSAGE;
import static aot.com.vscdl.database.DatabaseConstants.COLOUMN_NOTIFICATION_TIME;
import static aot.com.vscdl.database.DatabaseConstants.DATABASE_NAME;
import static aot.com.vscdl.database.DatabaseConstants.DB_VERSION;
import static aot.com.vscdl.database.DatabaseConstants.TABLE_NOTIFICATION_DATA;

public class DBAdapter {
    private DatabaseHelper _databaseHelper;
    private SQLiteDatabase _sqliteDB;
    private final Context _context;

    public DBAdapter(Context ctx) {
        this._context = ctx;
        _databaseHelper = new DatabaseHelper(_context);
    }

    /**
     * getWritableDatabase creates the file or upgrades it on first use; returning this lets
     * callers chain new DBAdapter(ctx).open().
     */
    public DBAdapter open() throws SQLException {
        _sqliteDB = _databaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Sets the helper to null, so open must not be called again on this instance; create a new
     * adapter to reconnect.
     */
    public void close() {
        _databaseHelper.close();
        _databaseHelper = null;
    }

    public String DataBasePath() {
        return _sqliteDB.getPath();
    }


    /**
     * delete returns the number of rows removed, so true means at least one row matched KEY_ROWID
     * = rowId.
     */
    public boolean deleteTableRow(String TABLE_NAME, String KEY_ROWID, String rowId) {
        return _sqliteDB.delete(TABLE_NAME, KEY_ROWID + "=?", new String[]{rowId}) > 0;
    }

    public long DeleteRow(String tableName, String keyId, String argument) {
        String delete_query_ = keyId + "=?";
        _sqliteDB.delete(tableName, delete_query_, new String[]{argument});
        return -1;
    }

    /**
     * A null where clause deletes every row; the result is false when the table was already empty.
     */
    public boolean clearTable(String TABLE_NAME) {
        return _sqliteDB.delete(TABLE_NAME, null, null) > 0;
    }

    /**
     * Matches argument case-insensitively: ALL selects every row, while PANIC, SPEED and GEOFENCE
     * each select rows whose columnName contains that word, so "speed" builds like '%speed%'.
     */
    public Cursor getTableData(String tableName, String columnName, String argument) {
        String argument_Query = "";
        if (argument.equalsIgnoreCase("ALL")) {
            argument_Query = "SELECT * FROM " + tableName;
        } else if (argument.equalsIgnoreCase("PANIC")) {
            argument_Query = "SELECT * FROM " + tableName + " where " + columnName + " like " + "'%" + argument + "%'";
        } else if (argument.equalsIgnoreCase("SPEED")) {
            argument_Query = "SELECT * FROM " + tableName + " where " + columnName + " like " + "'%" + argument + "%'";
        } else if (argument.equalsIgnoreCase("GEOFENCE")) {
            argument_Query = "SELECT * FROM " + tableName + " where " + columnName + " like " + "'%" + argument + "%'";
        }
        System.out.println("Query" + argument_Query);
        return _sqliteDB.rawQuery(argument_Query, null);
    }

    /**
     * Removes rows whose columnName compares below argument and returns the count; on any
     * exception the trace is printed and -1 is returned.
     */
    public long deleteRowsFromTable(String tableName, String columnName, String argument) {
        String table_query_ = " " + columnName + " < ?";
        long isDeleted = -1;
        try {
            isDeleted = _sqliteDB.delete(tableName, table_query_, new String[]{argument});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDeleted;
    }

    /**
     * All four values must be non-null, since those columns are declared not null; insert returns
     * the new row id, or -1 when the insert fails.
     */
    public long insertNotification(String message, String Is_Message_Read, String Date, String Time) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLOUMN_NOTIFICATION_MESSAGE, message);
        initialValues.put(COLOUMN_NOTIFICATION_IS_READ, Is_Message_Read);
        initialValues.put(COLOUMN_NOTIFICATION_DATE, Date);
        initialValues.put(COLOUMN_NOTIFICATION_TIME, Time);
        return _sqliteDB.insert(TABLE_NOTIFICATION_DATA, null, initialValues);
    }

    /**
     * Counts by loading every matching row and reading the cursor size, then closes the cursor so
     * only the int escapes.
     */
    public int getNotificationCount(String tableName, String columnName, String argument) {
        String table_query_ = "SELECT * FROM "
                + tableName
                + " WHERE "
                + columnName
                + " = ? ";
        Cursor cursor = _sqliteDB.rawQuery(table_query_, new String[]{argument});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sets the column named by KEY_ActualStartTime to value where the column named by
     * KEY_ActualStopTime equals row_id; returns the changed-row count.
     */
    public long update(String TABLE_NAME, String KEY_ActualStopTime, String KEY_ActualStartTime, int row_id, String value) {

        ContentValues values = new ContentValues();
        values.put(KEY_ActualStartTime, value);

        return _sqliteDB.update(TABLE_NAME, values, KEY_ActualStopTime + " = ?", new String[]{String.valueOf(row_id)});
    }

    /**
     * Writes status into column columnValue where columnName equals tripId; returns the
     * changed-row count, or -1 after printing any exception.
     */
    public long updateTripStatus(String tableName, String columnName, String columnValue, String tripId, String status) {
        long count = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(columnValue, status);

            count = _sqliteDB.update(tableName, values, columnName + " = ?", new String[]{tripId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Returns every column of every row, sorted by the orderBy clause, such as "Message_Id DESC".
     */
    public Cursor getTableData(String TABLE_NAME, String orderBy) {
        return _sqliteDB.query(TABLE_NAME, null, null, null, null, null, orderBy);
    }

    /**
     * SQLiteOpenHelper compares DB_VERSION with the version stored in the file to decide whether
     * onCreate or onUpgrade runs.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DB_VERSION);
        }

        /**
         * This runs when the database file does not exist yet, and from onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DatabaseConstants.CREATE_NOTIFICATION_DATA_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_DATA);
            onCreate(db);
        }

    }
}
