/*
 * Opens, creates, upgrades and caches one SQLite database handle, in the manner of the platform's
 * SQLiteOpenHelper; subclasses supply onCreate and onUpgrade, and may override onOpen.
 * getWritableDatabase does the open and the version migration. getReadableDatabase reuses the
 * cached handle or delegates to it, and if that fails with an SQLiteException it falls back to a
 * read-only open of the file from getDatabaseFile. The getters and close are synchronized on the
 * instance, and the opening flag rejects calls made from inside the hooks.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

public abstract class DatabaseOpenHelper {
    public static boolean debugMode = false;

    private static final String[] messages = {decodeString(stringToChars("")),
            decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")), decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")), decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars(""))};

    private final Context context;
    private final String databaseName;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
    private static final String TAG = DatabaseOpenHelper.class.getSimpleName();

    private SQLiteDatabase database = null;
    /**
     * True only while a handle is being opened, so calls made from onCreate, onUpgrade or onOpen
     * fail fast instead of recursing.
     */
    private boolean opening = false;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // SQLite reports version 0 for a new file, so 0 is reserved to mean not yet created; zero
        // or negative versions are refused.
        if (version <= 0) {
            throw new IllegalArgumentException(new StringBuilder(messages[0]).append(version).toString());
        }

        this.context = context;
        databaseName = name;
        cursorFactory = factory;
        this.version = version;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int mask = 0;

        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0: mask = 'A'; break;

                case 1: mask = 'W'; break;

                case 2: mask = 'b'; break;

                case 3: mask = 15; break;

                default:
                    mask = ':';
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int length = chars.length;

        if (length < 2) {
            chars[length - 1] ^= ':';
        }

        return chars;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {

        // A cached handle is reused only if it is open and writable; a read-only handle left by
        // getReadableDatabase falls through and is replaced below.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }

        if (opening) {
            throw new IllegalStateException(messages[4]);
        }

        SQLiteDatabase dbObject = null;

        try {
            opening = true;

            if (databaseName == null) {
                dbObject = SQLiteDatabase.create(null);
            } else {
                if (databaseName.indexOf("") != -1) {
                    dbObject = SQLiteDatabase.openOrCreateDatabase(databaseName, cursorFactory);
                } else {
                    dbObject = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, cursorFactory);
                }
            }

            final int version = dbObject.getVersion();

            // Any mismatch, up or down, runs in one transaction. Stored 2 with this.version 3
            // calls onUpgrade(db, 2, 3) and stores 3; stored 4 with 3 calls onUpgrade(db, 4, 3).
            // If a hook throws, setTransactionSuccessful is skipped, endTransaction rolls back and
            // the stored version stays as it was.
            if (version != this.version) {
                dbObject.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(dbObject);

                        if (debugMode) {
                            onUpgrade(dbObject, version, this.version);
                        }
                    } else {
                        onUpgrade(dbObject, version, this.version);
                    }

                    dbObject.setVersion(this.version);
                    dbObject.setTransactionSuccessful();
                } finally {
                    dbObject.endTransaction();
                }
            }

            onOpen(dbObject);
        } catch (Throwable t) {
            opening = false;

            if (dbObject != null) {
                dbObject.close();
            }

            throw t;
        }

        opening = false;

        // The previous handle, such as a read-only one, is closed before being replaced; a failure
        // there is ignored.
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                // the old handle is replaced anyway
            }
        }

        database = dbObject;

        if (debugMode && dbObject != null) {
            dbObject.close();
        }

        return dbObject;
    }

    public File getDatabaseFile(String databaseName) {
        String path = null;

        // The directory is created only when external storage reports the state in messages[2];
        // the returned File joins that path with the given name.
        if (Environment.getExternalStorageState().equals(messages[2])) {
            path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(messages[3]).toString();
            final File databasePath = new File(path);

            try {
                if (!databasePath.exists()) {
                    databasePath.mkdirs();
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        return new File(new StringBuilder(String.valueOf(path)).append(databaseName).toString());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }

        if (opening) {
            throw new IllegalStateException(messages[11]);
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // An in-memory database has no file to reopen read-only, so its error is rethrown.
            // Only an SQLiteException triggers the fallback; other exceptions pass through.
            if (databaseName == null) {
                throw e;
            }

            AdLog.logInfo(new StringBuilder(messages[8]).append(databaseName).append(messages[10]).append(e.getMessage()).toString());
            SQLiteDatabase db = null;
            try {
                opening = true;

                final String path = getDatabaseFile(databaseName).getPath();
                db = SQLiteDatabase.openDatabase(path, cursorFactory, SQLiteDatabase.OPEN_READONLY);

                // A read-only handle cannot run onCreate or onUpgrade, so the stored version must
                // already equal the requested one.
                if (db.getVersion() != version) {
                    throw new SQLiteException(new StringBuilder(messages[7]).append(db.getVersion()).append(messages[12]).append(version).append(messages[9]).append(path).toString());
                }

                onOpen(db);
                AdLog.logInfo(new StringBuilder(messages[6]).append(databaseName).append(messages[5]).toString());
                database = db;
                return database;
            } finally {
                opening = false;
                // Closes the handle unless it became the cached one, which is the case whenever
                // the version check or onOpen threw.
                if (db != null && db != database) {
                    db.close();
                }
            }
        }
    }

    /**
     * Hook run after each successful open, after any create or upgrade; it does nothing by
     * default.
     */
    public void onOpen(SQLiteDatabase db) {

    }

    public synchronized void close() {
        if (opening) {
            throw new IllegalStateException(messages[1]);
        }

        // A handle that is already closed stays referenced; the next getter finds it not open and
        // reopens.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

}
