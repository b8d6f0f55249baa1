/*
 * Stores video bookmarks and per-team preferences in a local SQLite database managed by an inner
 * SQLiteOpenHelper. Bookmarks are rows tagged with a BOOKMARK_TYPE code, and the id set per type
 * is memoized in the static cachedBookmarks. Every add or remove of a type clears that type's
 * entry, so the next read reloads it from disk. Team preferences are kept to one row per team by
 * deleting before inserting, and are read back as maps of PREFERENCE flags. Each method that opens
 * the database closes it before returning.
 */
package es.zenvivex.laligatv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import es.zenvivex.laligatv.Constants.PREFERENCE;

public final class Database {
    /**
     * Codes stored in the type column; their toString strings are what queries compare, so
     * changing a code leaves existing rows unmatched.
     */
    public enum BOOKMARK_TYPE {
        BOOKMARK("1"), WATCH_LATER("2"), NOTIFY("3"), ALREADY_SEEN("4");

        private String name;

        private BOOKMARK_TYPE(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Static, so shared by every Database instance; it holds only video ids, never metadata.
     */
    static Map<BOOKMARK_TYPE, Set<String>> cachedBookmarks = new HashMap<BOOKMARK_TYPE, Set<String>>();

    /* Inner class that defines the table contents */
    private static abstract class BookmarkEntry implements BaseColumns {
        public static final String TABLE_NAME = "bookmarks";
        public static final String COLUMN_NAME_VIDEO_ID = "video_id";
        public static final String COLUMN_NAME_VIDEO_METADATA = "metadata";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_TIME = "time";
    }

    /* Inner class that defines the table contents */
    private static abstract class TeamPreferenceEntry implements BaseColumns {
        public static final String TABLE_NAME = "team_preferences";
        public static final String COLUMN_TEAM_ID = "team_id";
        public static final String COLUMN_FOLLOWING = "following";
        public static final String COLUMN_DIRECTOS = "directos";
        public static final String COLUMN_RESUMENES = "resumenes";
        public static final String COLUMN_EXTRAS = "extras";
    }

    private FeedReaderDbHelper helper;

    public Database(Context context) {
        helper = new FeedReaderDbHelper(context);
    }

    public void addBookmark(String videoId, String data, BOOKMARK_TYPE type) {
        // Invalidated before writing so the next getBookmarks(type) re-reads the table, including
        // this row.
        cachedBookmarks.remove(type);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            // Seconds stored as text; ORDER BY time DESC then compares text, which matches numeric
            // order while all values have the same number of digits.
            long time = System.currentTimeMillis() / 1000; // El milisegundo no importa
            ContentValues values = new ContentValues();
            values.put(BookmarkEntry.COLUMN_NAME_VIDEO_ID, videoId);
            values.put(BookmarkEntry.COLUMN_NAME_VIDEO_METADATA, data);
            values.put(BookmarkEntry.COLUMN_NAME_TYPE, type.toString());
            values.put(BookmarkEntry.COLUMN_NAME_TIME, time + "");

            // No uniqueness constraint applies, so adding the same video and type twice stores two
            // rows; getBookmarks collapses them into one set entry and removeBookmark deletes
            // both.
            db.insert(BookmarkEntry.TABLE_NAME, null, values);
            db.close();
        }
    }

    public void removeBookmark(String videoId, BOOKMARK_TYPE type) {
        cachedBookmarks.remove(type);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            String select = "DELETE FROM " + BookmarkEntry.TABLE_NAME + " WHERE "
                    + BookmarkEntry.COLUMN_NAME_VIDEO_ID + " = ?" + " AND "
                    + BookmarkEntry.COLUMN_NAME_TYPE + " = ?";
            // rawQuery only compiles the statement; moving the cursor forces the DELETE to run,
            // and without that step no rows would be removed.
            Cursor c = db.rawQuery(select, new String[] { String.valueOf(videoId), type.toString() });
            c.moveToFirst();
            c.close();
            db.close();
        }
    }

    /**
     * Returns the cached set when present, so callers get the same Set instance until an add or
     * remove of that type clears it. If the database could not be opened, the result is null, and
     * that null is cached too because containsKey then reports the key as present.
     */
    public Set<String> getBookmarks(BOOKMARK_TYPE type) {
        if (!cachedBookmarks.containsKey(type)) {
            cachedBookmarks.put(type, getBookmarks(false, type));
        }
        return cachedBookmarks.get(type);
    }

    /**
     * Bypasses the cache and queries on every call, returning metadata strings instead of ids.
     */
    public Set<String> getBookmarksMetadata(BOOKMARK_TYPE type) {
        return getBookmarks(true, type);
    }

    private Set<String> getBookmarks(Boolean metadata, BOOKMARK_TYPE type) {
        Set<String> ret = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db != null) {

            // The type comes from the enum's fixed codes and is inlined in quotes rather than
            // bound as an argument.
            String rawQuery = "SELECT * FROM " + BookmarkEntry.TABLE_NAME + " WHERE "
                    + BookmarkEntry.COLUMN_NAME_TYPE + " = '" + type.toString() + "'"
                    + " ORDER BY " + BookmarkEntry.COLUMN_NAME_TIME + " DESC";
            Cursor c = db.rawQuery(rawQuery, null);
            // Duplicate values collapse into one entry, and iteration follows the set's own order
            // rather than the query's.
            ret = new HashSet<String>();
            int index = c.getColumnIndex(metadata ? BookmarkEntry.COLUMN_NAME_VIDEO_METADATA
                    : BookmarkEntry.COLUMN_NAME_VIDEO_ID);

            while (c.moveToNext()) {
                ret.add(c.getString(index));
            }
            c.close();
            db.close();
        }
        return ret;
    }

    public void addTeamPreference(String teamId, Boolean following, Boolean directos,
            Boolean resumenes, Boolean extras) {
        // Deleting first keeps a single row per team, so the insert replaces all four flags at
        // once.
        removeTeamPreference(teamId);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put(TeamPreferenceEntry.COLUMN_TEAM_ID, teamId);
            // Flags are stored as the text "1" or "0" because every column is TEXT;
            // getTeamPreferences reads them back by comparing with "1".
            values.put(TeamPreferenceEntry.COLUMN_FOLLOWING, following ? "1" : "0");
            values.put(TeamPreferenceEntry.COLUMN_DIRECTOS, directos ? "1" : "0");
            values.put(TeamPreferenceEntry.COLUMN_RESUMENES, resumenes ? "1" : "0");
            values.put(TeamPreferenceEntry.COLUMN_EXTRAS, extras ? "1" : "0");

            db.insert(TeamPreferenceEntry.TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Changes only the following flag. If no row exists for the team (updated == 0), it inserts
     * one with following as given and the other three flags false.
     */
    public void addTeamPreference(String teamId, Boolean following) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put(TeamPreferenceEntry.COLUMN_FOLLOWING, following ? "1" : "0");
            int updated = db.update(TeamPreferenceEntry.TABLE_NAME, values,
                    TeamPreferenceEntry.COLUMN_TEAM_ID + " = ?", new String[] { String.valueOf(teamId) });
            // Closed before the fallback, because the five-argument overload opens and closes the
            // database itself.
            db.close();

            if (updated == 0) {
                addTeamPreference(teamId, following, false, false, false);
            }
        }
    }

    public void removeTeamPreference(String teamId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            String select = "DELETE FROM " + TeamPreferenceEntry.TABLE_NAME + " WHERE "
                    + TeamPreferenceEntry.COLUMN_TEAM_ID + " = ?";
            Cursor c = db.rawQuery(select, new String[] { String.valueOf(teamId) });
            c.moveToFirst();
            c.close();
            db.close();
        }
    }

    public Map<String, Map<PREFERENCE, Boolean>> getTeamPreferences() {
        Map<String, Map<PREFERENCE, Boolean>> ret = new HashMap<String, Map<PREFERENCE, Boolean>>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db != null) {

            String rawQuery = "SELECT * FROM " + TeamPreferenceEntry.TABLE_NAME;
            Cursor c = db.rawQuery(rawQuery, null);

            // Each row becomes one entry keyed by team id; if duplicate rows existed, the one read
            // later overwrites the earlier.
            while (c.moveToNext()) {
                String teamId = c.getString(c.getColumnIndex(TeamPreferenceEntry.COLUMN_TEAM_ID));
                String following = c.getString(c
                        .getColumnIndex(TeamPreferenceEntry.COLUMN_FOLLOWING));
                String resumenes = c.getString(c
                        .getColumnIndex(TeamPreferenceEntry.COLUMN_RESUMENES));

                String directos = c.getString(c
                        .getColumnIndex(TeamPreferenceEntry.COLUMN_DIRECTOS));
                String extras = c.getString(c.getColumnIndex(TeamPreferenceEntry.COLUMN_EXTRAS));

                Map<PREFERENCE, Boolean> item_pref = new HashMap<PREFERENCE, Boolean>();
                // Any stored value other than "1" counts as false.
                item_pref.put(PREFERENCE.FOLLOWING, following.equals("1"));
                item_pref.put(PREFERENCE.RESUMEN, resumenes.equals("1"));
                item_pref.put(PREFERENCE.DIRECTO, directos.equals("1"));
                item_pref.put(PREFERENCE.EXTRAS, extras.equals("1"));


                ret.put(teamId, item_pref);
            }
            c.close();
            db.close();
        }
        return ret;
    }

    // QUERIES
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_TABLE_BOOKMARKS = "CREATE TABLE "
            + BookmarkEntry.TABLE_NAME + " (" + BookmarkEntry._ID + " INTEGER PRIMARY KEY" + " "
            + "AUTOINCREMENT," + BookmarkEntry.COLUMN_NAME_VIDEO_ID + TEXT_TYPE + COMMA_SEP
            + BookmarkEntry.COLUMN_NAME_VIDEO_METADATA + TEXT_TYPE + COMMA_SEP
            + BookmarkEntry.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP
            + BookmarkEntry.COLUMN_NAME_TIME + TEXT_TYPE + " )";

    private static final String SQL_CREATE_TABLE_TEAM_PREFERENCES = "CREATE TABLE "
            + TeamPreferenceEntry.TABLE_NAME + " (" + TeamPreferenceEntry._ID + " INTEGER"
            + " PRIMARY KEY" + " " + "AUTOINCREMENT," + TeamPreferenceEntry.COLUMN_TEAM_ID
            + TEXT_TYPE + COMMA_SEP + TeamPreferenceEntry.COLUMN_FOLLOWING + TEXT_TYPE + COMMA_SEP
            + TeamPreferenceEntry.COLUMN_DIRECTOS + TEXT_TYPE + COMMA_SEP
            + TeamPreferenceEntry.COLUMN_RESUMENES + TEXT_TYPE + COMMA_SEP
            + TeamPreferenceEntry.COLUMN_EXTRAS + TEXT_TYPE + " )";

    private static final String SQL_DELETE_BOOKMARKS = "DROP TABLE IF EXISTS "
            + BookmarkEntry.TABLE_NAME;
    private static final String SQL_DELETE_TEAM_PREFERENCES = "DROP TABLE IF EXISTS "
            + TeamPreferenceEntry.TABLE_NAME;

    private class FeedReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 9;
        public static final String DATABASE_NAME = "database.db";

        public FeedReaderDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when no database file exists yet, creating both tables with autoincrement ids.
         */
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLE_BOOKMARKS);
            db.execSQL(SQL_CREATE_TABLE_TEAM_PREFERENCES);

        }

        /**
         * Version 8 moves to 9 keeping its rows; any other version change drops both tables and
         * recreates them, so all bookmarks and team preferences are lost.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion == 8 && newVersion == 9) {
                // Version 8 stored already-seen rows under notify's code; only they have no metadata.
                db.execSQL("UPDATE " + BookmarkEntry.TABLE_NAME + " SET " + BookmarkEntry.COLUMN_NAME_TYPE
                        + " = ? WHERE " + BookmarkEntry.COLUMN_NAME_TYPE + " = ? AND "
                        + BookmarkEntry.COLUMN_NAME_VIDEO_METADATA + " IS NULL",
                        new Object[] { BOOKMARK_TYPE.ALREADY_SEEN.toString(), BOOKMARK_TYPE.NOTIFY.toString() });
                return;
            }
            db.execSQL(SQL_DELETE_BOOKMARKS);
            db.execSQL(SQL_DELETE_TEAM_PREFERENCES);
            onCreate(db);
        }

        /**
         * Treated like an upgrade, so any downgrade, e.g. 9 to 8, fails the 8-to-9 check and wipes
         * both tables.
         */
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}
