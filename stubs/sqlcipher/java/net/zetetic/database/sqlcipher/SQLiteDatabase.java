package net.zetetic.database.sqlcipher;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Stand-in for SQLCipher's SQLiteDatabase. SQLCipher's native library is built for Android devices and
 * can't load on the JVM host that runs the app here, so the file is opened with the framework's SQLite,
 * unencrypted; the passphrase is not used. Only the members the app calls.
 */
public final class SQLiteDatabase implements Closeable {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openDatabase(String path, String password, Object cursorFactory, int flags, Object hook) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    /** Runs the statement and reads its rows, as SQLCipher does. */
    public void rawExecSQL(String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Each row is read so the whole statement runs.
            }
        }
    }

    @Override
    public void close() {
        database.close();
    }
}
