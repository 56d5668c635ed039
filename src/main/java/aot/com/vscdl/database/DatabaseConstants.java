/*
 * Names the database, its schema version, and the notification table and its columns, then builds
 * the CREATE TABLE statement from those same names, so the table DBAdapter creates and the columns
 * it inserts into cannot drift apart.
 */
package aot.com.vscdl.database;

/**
 * Raising DB_VERSION makes the helper run onUpgrade on existing installs, which drops the
 * notification table and creates it again.
 */
public class DatabaseConstants {
    public static final String DATABASE_NAME = "pis_conductor_db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_NOTIFICATION_DATA = "Table_Notification_messages";
    public static final String COLOUMN_NOTIFICATION_ID = "Message_Id";
    public static final String COLOUMN_NOTIFICATION_MESSAGE = "Message";
    public static final String COLOUMN_NOTIFICATION_IS_READ = "Is_Message_Read";
    public static final String COLOUMN_NOTIFICATION_DATE = "Message_Date";
    public static final String COLOUMN_NOTIFICATION_TIME = "Message_Time";

    /**
     * Message_Id is an autoincrement key, so inserts leave it out; the four text columns reject
     * null, and "if not exists" makes running the statement again harmless.
     */
    public static final String CREATE_NOTIFICATION_DATA_TABLE = "Create Table if not exists " + TABLE_NOTIFICATION_DATA
            + "(" + COLOUMN_NOTIFICATION_ID + " Integer primary key autoincrement, "
            + COLOUMN_NOTIFICATION_MESSAGE + " text not null, "
            + COLOUMN_NOTIFICATION_IS_READ + " text not null, "
            + COLOUMN_NOTIFICATION_DATE + " text not null, "
            + COLOUMN_NOTIFICATION_TIME + " text not null);";

}
