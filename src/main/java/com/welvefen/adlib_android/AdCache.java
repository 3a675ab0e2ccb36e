/*
 * Keeps ad records, download tasks and blocks, key/value pairs and cached-file entries in one
 * SQLite database reached through a DatabaseOpenHelper subclass. Class loading builds a shared
 * table of 123 strings plus six public keys, and every method picks its SQL text, table and column
 * names from that table by index, so changing an index changes which statement or column a method
 * uses. getInstance hands out shared instances, one for an explicit path and one for the default
 * name. Writers pass chosen fields through Codec.encryptField and the matching readers apply
 * Codec.decryptField to the same columns, so both sides must change together. File-cache rows
 * store paths that trimCache and readCachedFile treat as files on disk.
 */
package com.welvefen.adlib_android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welvefen.download.DownloadBlock;
import com.welvefen.download.DownloadTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdCache
  extends DatabaseOpenHelper
{
  /**
   * Map keys for the per-row maps built by loadEntries; KEY_NAME is also the key updateExtras
   * reads and loadEntryMap fills.
   */
  public static final String KEY_PATH;
  /**
   * Name getInstance passes to the helper when it is called with a null path.
   */
  public static final String DATABASE_NAME;
  public static final String KEY_ROW_ID;
  public static final String KEY_NAME;
  public static final String KEY_STATUS;
  public static final String KEY_VALUE;
  /**
   * Shared by every method: the index picks the statement or column name, and the static block
   * fills all 123 slots before any instance can exist.
   */
  private static final String[] strings;
  /**
   * Built for a null path and kept for the life of the process, apart from instance.
   */
  private static AdCache defaultInstance;
  /**
   * Helper for the first non-null path; replaced only when the file at the requested path no
   * longer exists.
   */
  private static AdCache instance;
  
  static
  {
    // The size, 123, covers the highest index any method reads, 122.
    String[] arrayOfString = new String[123];
    // Each value goes through toCharArray first and then decodeString, so both transforms apply in
    // that order.
    KEY_PATH = decodeString(toCharArray(""));
    DATABASE_NAME = decodeString(toCharArray(""));
    KEY_ROW_ID = decodeString(toCharArray(""));
    KEY_NAME = decodeString(toCharArray(""));
    KEY_STATUS = decodeString(toCharArray(""));
    KEY_VALUE = decodeString(toCharArray(""));
    arrayOfString[0] = decodeString(toCharArray(""));
    arrayOfString[1] = decodeString(toCharArray(""));
    arrayOfString[2] = decodeString(toCharArray(""));
    arrayOfString[3] = decodeString(toCharArray(""));
    arrayOfString[4] = decodeString(toCharArray(""));
    arrayOfString[5] = decodeString(toCharArray(""));
    arrayOfString[6] = decodeString(toCharArray(""));
    arrayOfString[7] = decodeString(toCharArray(""));
    arrayOfString[8] = decodeString(toCharArray(""));
    arrayOfString[9] = decodeString(toCharArray(""));
    arrayOfString[10] = decodeString(toCharArray(""));
    arrayOfString[11] = decodeString(toCharArray(""));
    arrayOfString[12] = decodeString(toCharArray(""));
    arrayOfString[13] = decodeString(toCharArray(""));
    arrayOfString[14] = decodeString(toCharArray(""));
    arrayOfString[15] = decodeString(toCharArray(""));
    arrayOfString[16] = decodeString(toCharArray(""));
    arrayOfString[17] = decodeString(toCharArray(""));
    arrayOfString[18] = decodeString(toCharArray(""));
    arrayOfString[19] = decodeString(toCharArray(""));
    arrayOfString[20] = decodeString(toCharArray(""));
    arrayOfString[21] = decodeString(toCharArray(""));
    arrayOfString[22] = decodeString(toCharArray(""));
    arrayOfString[23] = decodeString(toCharArray(""));
    arrayOfString[24] = decodeString(toCharArray(""));
    arrayOfString[25] = decodeString(toCharArray(""));
    arrayOfString[26] = decodeString(toCharArray(""));
    arrayOfString[27] = decodeString(toCharArray(""));
    arrayOfString[28] = decodeString(toCharArray(""));
    arrayOfString[29] = decodeString(toCharArray(""));
    arrayOfString[30] = decodeString(toCharArray(""));
    arrayOfString[31] = decodeString(toCharArray(""));
    arrayOfString[32] = decodeString(toCharArray(""));
    arrayOfString[33] = decodeString(toCharArray(""));
    arrayOfString[34] = decodeString(toCharArray(""));
    arrayOfString[35] = decodeString(toCharArray(""));
    arrayOfString[36] = decodeString(toCharArray(""));
    arrayOfString[37] = decodeString(toCharArray(""));
    arrayOfString[38] = decodeString(toCharArray(""));
    arrayOfString[39] = decodeString(toCharArray(""));
    arrayOfString[40] = decodeString(toCharArray(""));
    arrayOfString[41] = decodeString(toCharArray(""));
    arrayOfString[42] = decodeString(toCharArray(""));
    arrayOfString[43] = decodeString(toCharArray(""));
    arrayOfString[44] = decodeString(toCharArray(""));
    arrayOfString[45] = decodeString(toCharArray(""));
    arrayOfString[46] = decodeString(toCharArray(""));
    arrayOfString[47] = decodeString(toCharArray(""));
    arrayOfString[48] = decodeString(toCharArray(""));
    arrayOfString[49] = decodeString(toCharArray(""));
    arrayOfString[50] = decodeString(toCharArray(""));
    arrayOfString[51] = decodeString(toCharArray(""));
    arrayOfString[52] = decodeString(toCharArray(""));
    arrayOfString[53] = decodeString(toCharArray(""));
    arrayOfString[54] = decodeString(toCharArray(""));
    arrayOfString[55] = decodeString(toCharArray(""));
    arrayOfString[56] = decodeString(toCharArray(""));
    arrayOfString[57] = decodeString(toCharArray(""));
    arrayOfString[58] = decodeString(toCharArray(""));
    arrayOfString[59] = decodeString(toCharArray(""));
    arrayOfString[60] = decodeString(toCharArray(""));
    arrayOfString[61] = decodeString(toCharArray(""));
    arrayOfString[62] = decodeString(toCharArray(""));
    arrayOfString[63] = decodeString(toCharArray(""));
    arrayOfString[64] = decodeString(toCharArray(""));
    arrayOfString[65] = decodeString(toCharArray(""));
    arrayOfString[66] = decodeString(toCharArray(""));
    arrayOfString[67] = decodeString(toCharArray(""));
    arrayOfString[68] = decodeString(toCharArray(""));
    arrayOfString[69] = decodeString(toCharArray(""));
    arrayOfString[70] = decodeString(toCharArray(""));
    arrayOfString[71] = decodeString(toCharArray(""));
    arrayOfString[72] = decodeString(toCharArray(""));
    arrayOfString[73] = decodeString(toCharArray(""));
    arrayOfString[74] = decodeString(toCharArray(""));
    arrayOfString[75] = decodeString(toCharArray(""));
    arrayOfString[76] = decodeString(toCharArray(""));
    arrayOfString[77] = decodeString(toCharArray(""));
    arrayOfString[78] = decodeString(toCharArray(""));
    arrayOfString[79] = decodeString(toCharArray(""));
    arrayOfString[80] = decodeString(toCharArray(""));
    arrayOfString[81] = decodeString(toCharArray(""));
    arrayOfString[82] = decodeString(toCharArray(""));
    arrayOfString[83] = decodeString(toCharArray(""));
    arrayOfString[84] = decodeString(toCharArray(""));
    arrayOfString[85] = decodeString(toCharArray(""));
    arrayOfString[86] = decodeString(toCharArray(""));
    arrayOfString[87] = decodeString(toCharArray(""));
    arrayOfString[88] = decodeString(toCharArray(""));
    arrayOfString[89] = decodeString(toCharArray(""));
    arrayOfString[90] = decodeString(toCharArray(""));
    arrayOfString[91] = decodeString(toCharArray(""));
    arrayOfString[92] = decodeString(toCharArray(""));
    arrayOfString[93] = decodeString(toCharArray(""));
    arrayOfString[94] = decodeString(toCharArray(""));
    arrayOfString[95] = decodeString(toCharArray(""));
    arrayOfString[96] = decodeString(toCharArray(""));
    arrayOfString[97] = decodeString(toCharArray(""));
    arrayOfString[98] = decodeString(toCharArray(""));
    arrayOfString[99] = decodeString(toCharArray(""));
    arrayOfString[100] = decodeString(toCharArray(""));
    arrayOfString[101] = decodeString(toCharArray(""));
    arrayOfString[102] = decodeString(toCharArray(""));
    arrayOfString[103] = decodeString(toCharArray(""));
    arrayOfString[104] = decodeString(toCharArray(""));
    arrayOfString[105] = decodeString(toCharArray(""));
    arrayOfString[106] = decodeString(toCharArray(""));
    arrayOfString[107] = decodeString(toCharArray(""));
    arrayOfString[108] = decodeString(toCharArray(""));
    arrayOfString[109] = decodeString(toCharArray(""));
    arrayOfString[110] = decodeString(toCharArray(""));
    arrayOfString[111] = decodeString(toCharArray(""));
    arrayOfString[112] = decodeString(toCharArray(""));
    arrayOfString[113] = decodeString(toCharArray(""));
    arrayOfString[114] = decodeString(toCharArray(""));
    arrayOfString[115] = decodeString(toCharArray(""));
    arrayOfString[116] = decodeString(toCharArray(""));
    arrayOfString[117] = decodeString(toCharArray(""));
    arrayOfString[118] = decodeString(toCharArray(""));
    arrayOfString[119] = decodeString(toCharArray(""));
    arrayOfString[120] = decodeString(toCharArray(""));
    arrayOfString[121] = decodeString(toCharArray(""));
    arrayOfString[122] = decodeString(toCharArray(""));
    // The field is assigned only after every slot is filled, so no method can read a partly built
    // table.
    strings = arrayOfString;
    // Both shared instances start empty and are created lazily by getInstance.
    defaultInstance = null;
    instance = null;
  }
  
  public AdCache(Context paramContext, String paramString)
  {
    // Version 5 goes to the helper; onUpgrade receives the old and new versions but does not look
    // at them.
    this(paramContext, paramString, null, 5);
    // onCreate runs on every construction, not only when the database is new; because it catches
    // any exception, a statement that fails against an existing schema only prints its trace and
    // skips the rest of that batch.
    onCreate(getWritableDatabase());
  }
  
  private AdCache(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
  {
    super(paramContext, paramString, paramCursorFactory, paramInt);
  }
  
  /**
   * Synchronized on the class so two threads cannot both see a null field and build two helpers
   * for the same database.
   */
  public static synchronized AdCache getInstance(Context paramContext, String paramString)
  {
    // A non-null path is used to build instance the first time and to check for the file
    // afterwards; any later path whose file exists gets the existing instance back, whichever path
    // that instance was opened with.
    if (paramString != null)
    {
      if (instance == null)
      {
        instance = new AdCache(paramContext, paramString);
      }
      else
      {
        File localFile = new File(paramString);
        // Reopen the database when its file has been removed
        if (!localFile.exists())
        {
          // Closes the old handle before replacing it, so the helper being dropped does not keep
          // its database open.
          instance.getWritableDatabase().close();
          instance = new AdCache(paramContext, paramString);
        }
      }
      return instance;
    }
    // A null path uses a separate instance under DATABASE_NAME, so the two handles share no state.
    if (defaultInstance == null) {
      defaultInstance = new AdCache(paramContext, DATABASE_NAME);
    }
    return defaultInstance;
  }
  
  /**
   * A new SimpleDateFormat per call because that class holds mutable state and must not be shared
   * between threads; the pattern comes from strings[52], and insertValue and insertEntry store the
   * result.
   */
  protected static String currentDate()
  {
    return new SimpleDateFormat(strings[52]).format(new Date());
  }
  
  // Reverses the XOR obfuscation of the string constants
  private static String decodeString(char[] paramArrayOfChar)
  {
    // Works on the given array in place and returns an interned String, so equal constants share
    // one object.
    int i = paramArrayOfChar.length;
    for (int j = 0; j < i; j++)
    {
      int k;
      // The key repeats every five chars: 7, 113, 64, 103, 26. Example: index 7 gives 7 % 5 = 2,
      // key 64; a char 'A' (65) at index 0 becomes 65 ^ 7 = 70, 'F'. XOR is its own inverse, so
      // applying the same key sequence again gives back the input.
      switch (j % 5)
      {
      case 0: 
        k = 7;
        break;
      case 1: 
        k = 113;
        break;
      case 2: 
        k = 64;
        break;
      case 3: 
        k = 103;
        break;
      default: 
        k = 26;
      }
      paramArrayOfChar[j] = ((char)(k ^ paramArrayOfChar[j]));
    }
    return new String(paramArrayOfChar).intern();
  }
  
  private static char[] toCharArray(String paramString)
  {
    // A one-char input gets an extra XOR with 0x1A here before decodeString applies its index-0
    // key of 7, a net XOR of 26 ^ 7 = 29 on that char; longer inputs pass through unchanged.
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length < 2) {
      arrayOfChar[0] = ((char)(0x1A ^ arrayOfChar[0]));
    }
    return arrayOfChar;
  }
  
  /**
   * Replaces any row for paramString1 while carrying its status over. The flag sets the status
   * only when no row exists: true gives 1, false gives 0. If a row exists, its strings[22] column
   * wins and that row is removed before the new insert. Example: flag true, existing status 0, so
   * the method returns 0 and the new row is stored with 0. paramString3 is stored through
   * Codec.encryptField; the return value is the status that was written.
   */
  public int insertAdRecord(long paramLong, String paramString1, String paramString2, boolean paramBoolean, String paramString3, String paramString4)
  {
    AdLog.logInfo(strings[23] + paramString4);
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[21] + paramString1 + "", null);
    int i;
    if (paramBoolean) {
      i = 1;
    } else {
      i = 0;
    }
    // The old status must be read before strings[24] runs, since that statement acts on the only
    // row holding it.
    if ((localCursor != null) && (localCursor.moveToNext()))
    {
      i = localCursor.getInt(localCursor.getColumnIndex(strings[22]));
      localSQLiteDatabase.execSQL(strings[24] + paramString1 + "");
    }
    if (localCursor != null) {
      localCursor.close();
    }
    // The six bound values must stay in the placeholder order of strings[20]; this insert runs
    // whether or not an earlier row was found.
    getWritableDatabase().execSQL(strings[20], new Object[] { Long.valueOf(paramLong), paramString1, paramString2, Integer.valueOf(i), Codec.encryptField(paramString3), paramString4 });
    return i;
  }
  
  public void updateStatus(int paramInt1, int paramInt2)
  {
    // paramInt2 is bound first and paramInt1 second, so strings[0] gets the new status before the
    // row id; updateRecord calls this as (id, 0).
    getWritableDatabase().execSQL(strings[0], new Object[] { Integer.valueOf(paramInt2), Integer.valueOf(paramInt1) });
  }
  
  public void deleteRecord(long paramLong)
  {
    // A single bound long; a statement that matches no row is not an error in SQLite.
    getWritableDatabase().execSQL(strings[122], new Object[] { Long.valueOf(paramLong) });
  }
  
  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    try
    {
      // Ten statements run in this fixed order; the first exception stops the remaining ones and
      // is only printed. strings[80] runs last here and also ends onUpgrade.
      paramSQLiteDatabase.execSQL(strings[89]);
      paramSQLiteDatabase.execSQL(strings[92]);
      paramSQLiteDatabase.execSQL(strings[88]);
      paramSQLiteDatabase.execSQL(strings[90]);
      paramSQLiteDatabase.execSQL(strings[85]);
      paramSQLiteDatabase.execSQL(strings[91]);
      paramSQLiteDatabase.execSQL(strings[87]);
      paramSQLiteDatabase.execSQL(strings[86]);
      paramSQLiteDatabase.execSQL(strings[84]);
      paramSQLiteDatabase.execSQL(strings[80]);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    try
    {
      // The same four statements run whatever the old and new versions are; strings[80] is shared
      // with the last step of onCreate.
      paramSQLiteDatabase.execSQL(strings[83]);
      paramSQLiteDatabase.execSQL(strings[82]);
      paramSQLiteDatabase.execSQL(strings[81]);
      paramSQLiteDatabase.execSQL(strings[80]);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void insertAd(AdLauncher paramAdLauncher)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    localSQLiteDatabase.execSQL(strings[1], new Object[] { paramAdLauncher.packageName });
    // strings[1] has already run with the package name, so this count reflects whatever that
    // statement changed. At 50 or more rows, the first column of the first returned row is
    // appended to strings[4] to act on that row before the insert.
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[3], null);
    // Keep at most 50 rows: drop the oldest one before inserting
    if ((localCursor != null) && (localCursor.getCount() >= 50))
    {
      localCursor.moveToFirst();
      localSQLiteDatabase.execSQL(strings[4] + localCursor.getString(0));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    // Eleven values in this order must match the placeholders of strings[2]; url, landing URL, ad
    // name and ad id go through Codec.encryptField, and loadAd decrypts exactly those four
    // columns, so moving a field in or out of that set means changing both methods.
    localSQLiteDatabase.execSQL(strings[2], new Object[] { paramAdLauncher.packageName, paramAdLauncher.getSessionKey(), Codec.encryptField(paramAdLauncher.getUrl()), paramAdLauncher.getTargetUrl(), paramAdLauncher.getImageUrl(), paramAdLauncher.getTrackingCode(), Integer.valueOf(paramAdLauncher.getAdType()), Integer.valueOf(paramAdLauncher.getShowSeconds()), Codec.encryptField(paramAdLauncher.getLandingUrl()), Codec.encryptField(paramAdLauncher.getAdName()), Codec.encryptField(paramAdLauncher.getAdId()) });
  }
  
  public void insertAdWithState(AdLauncher paramAdLauncher, String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    // Same 50-row check as insertAd, but with no statement for the package name beforehand.
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[46], null);
    if ((localCursor != null) && (localCursor.getCount() >= 50))
    {
      localCursor.moveToFirst();
      localSQLiteDatabase.execSQL(strings[45] + localCursor.getString(0));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    // cacheId and adType are bound as decimal strings, for example 7 becomes "7".
    localSQLiteDatabase.execSQL(strings[47], new Object[] { paramAdLauncher.packageName, Integer.valueOf(paramAdLauncher.getCacheId()).toString(), paramString, Integer.valueOf(paramAdLauncher.getAdType()).toString() });
  }
  
  public void insertBlock(DownloadBlock paramDownloadBlock)
  {
    // Binds taskId, startOffset, endOffset and position in that order; loadBlockList reads them
    // back by column name.
    getWritableDatabase().execSQL(strings[44], new Object[] { Integer.valueOf(paramDownloadBlock.taskId), Integer.valueOf(paramDownloadBlock.startOffset), Integer.valueOf(paramDownloadBlock.endOffset), Integer.valueOf(paramDownloadBlock.position) });
  }
  
  public void insertTask(DownloadTask paramDownloadTask)
  {
    // Binds url, id, threadCount, state and length; loadBlocks reads these same five fields back.
    getWritableDatabase().execSQL(strings[51], new Object[] { paramDownloadTask.url, Integer.valueOf(paramDownloadTask.id), Integer.valueOf(paramDownloadTask.threadCount), Integer.valueOf(paramDownloadTask.state), Integer.valueOf(paramDownloadTask.length) });
  }
  
  public void deleteById(Long paramLong)
  {
    getWritableDatabase().execSQL(strings[118], new Object[] { paramLong });
  }
  
  public void updateExtras(Long paramLong, HashMap paramHashMap)
  {
    // Reads the map under strings[15], strings[14] and KEY_NAME, the keys loadEntryMap fills, and
    // encrypts each; the fourth bound value is always 0. The map must hold String values there, or
    // the cast throws ClassCastException.
    getWritableDatabase().execSQL(strings[50], new Object[] { paramLong, Codec.encryptField((String)paramHashMap.get(strings[15])), Codec.encryptField((String)paramHashMap.get(strings[14])), Integer.valueOf(0), Codec.encryptField((String)paramHashMap.get(KEY_NAME)) });
  }
  
  public void updateState(String paramString, int paramInt1, int paramInt2)
  {
    // Binding order is paramInt2, paramString, paramInt1, so the last argument is the first value
    // strings[75] receives.
    getWritableDatabase().execSQL(strings[75], new Object[] { Integer.valueOf(paramInt2), paramString, Integer.valueOf(paramInt1) });
  }
  
  public void updateText(String paramString1, String paramString2)
  {
    String str = strings[6];
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    try
    {
      // getBytes() encodes with the platform default charset and the bytes are then decoded with
      // the charset named by strings[7]; when the two charsets agree the text is unchanged. An
      // unsupported name throws UnsupportedEncodingException before anything is written. A null
      // paramString2 throws NullPointerException, which neither catch handles.
      localSQLiteDatabase.execSQL(str, new Object[] { new String(paramString2.getBytes(), strings[7]), paramString1 });
      return;
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }
  
  public void insertIfAbsent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    int i = 0;
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    // The insert below happens only when the first column of the first row here is 0 or no row
    // comes back.
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[77] + paramString1 + "", null);
    if ((localCursor != null) && (localCursor.moveToNext())) {
      i = localCursor.getInt(0);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    if (i == 0)
    {
      String str = strings[111];
      try
      {
        // The converted paramString3 is bound before paramString2, and the last three values are
        // encrypted. Errors are printed, not thrown, so the caller cannot tell that an insert
        // failed.
        localSQLiteDatabase.execSQL(str, new Object[] { paramString1, new String(paramString3.getBytes(), strings[7]), paramString2, Codec.encryptField(paramString4), Codec.encryptField(paramString5), Codec.encryptField(paramString6) });
        return;
      }
      catch (SQLException localSQLException2)
      {
        localSQLException2.printStackTrace();
        return;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException2)
      {
        localUnsupportedEncodingException2.printStackTrace();
      }
    }
  }
  
  public void insertValue(String paramString1, String paramString2, boolean paramBoolean)
  {
    try
    {
      SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put(strings[29], paramString1);
      localContentValues.put(strings[31], currentDate());
      localContentValues.put(strings[18], paramString2);
      // strings[30] is the column insert fills with NULL if the values were empty; insert reports
      // failure by returning -1, which is ignored here, and any exception, including one from
      // getWritableDatabase, is dropped by the empty catch.
      localSQLiteDatabase.insert(strings[19], strings[30], localContentValues);
      return;
    }
    catch (Exception localException) {}
  }
  
  public void insertTasks(List paramList)
  {
    // No transaction wraps these inserts, so a failure partway leaves the earlier tasks written,
    // unlike insertBlocks.
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      insertTask((DownloadTask)localIterator.next());
    }
  }
  
  /**
   * Returns true when a row for url already exists, and then writes nothing. Returns false after
   * trying an insert, even if that insert failed and its exception was only printed. fileName gets
   * the same charset round trip as updateText, adJson is stored as given, and the last three
   * strings are encrypted.
   */
  public boolean insertIfNotExists(String url, String cacheId, String fileName, String adJson, String adParams, String extraParams, String requestParams)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[77] + url + "", null);
    int i = 0;
    if ((localCursor != null) && (localCursor.moveToNext())) {
      i = localCursor.getInt(0);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    if (i == 0)
    {
      String str1 = strings[78];
      try
      {
        localSQLiteDatabase.execSQL(str1, new Object[] { url, new String(fileName.getBytes(), strings[7]), cacheId, adJson, Codec.encryptField(adParams), Codec.encryptField(extraParams), Codec.encryptField(requestParams) });
      }
      catch (SQLException localSQLException2)
      {
        localSQLException2.printStackTrace();
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      return false;
    }
    return true;
  }
  
  // Marks the download row of this ad id as started: status 0 (1 = finished, -2 = no row)
  public void updateRecord(String cacheId)
  {
    // Integer.parseInt throws NumberFormatException for a non-numeric cacheId such as "12a",
    // before any SQL runs.
    updateStatus(Integer.parseInt(cacheId), 0);
  }
  
  // The save path of the download row of this URL, or null
  public String getFilePath(String url)
  {
    // Builds the whole task map with loadTaskMapAll on every call and scans it. HashMap order is
    // unspecified, so with two tasks for one URL either savePath may come back; a null url throws
    // NullPointerException at equals once the map is non-empty.
    Iterator localIterator = loadTaskMapAll().values().iterator();
    while (localIterator.hasNext())
    {
      DownloadTask localDownloadTask = (DownloadTask)localIterator.next();
      if (url.equals(localDownloadTask.url)) {
        return localDownloadTask.savePath;
      }
    }
    return null;
  }
  
  public void deleteEntry(Long paramLong)
  {
    getWritableDatabase().execSQL(strings[79], new Object[] { paramLong });
  }
  
  public void deleteByKey(String paramString)
  {
    getWritableDatabase().execSQL(strings[121], new Object[] { paramString });
  }
  
  public void updateValue(String paramString1, String paramString2)
  {
    // paramString2 is bound first and paramString1 second.
    getWritableDatabase().execSQL(strings[119], new Object[] { paramString2, paramString1 });
  }
  
  public void insertBlocks(List paramList)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    // setTransactionSuccessful is reached only if every insertBlock returns; an exception skips
    // it, and endTransaction in the finally block then rolls back this batch while the exception
    // propagates.
    localSQLiteDatabase.beginTransaction();
    try
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext()) {
        insertBlock((DownloadBlock)localIterator.next());
      }
      localSQLiteDatabase.setTransactionSuccessful();
    }
    finally
    {
      localSQLiteDatabase.endTransaction();
    }
  }
  
  public void deleteByRowId(Long paramLong)
  {
    getWritableDatabase().execSQL(strings[68], new Object[] { paramLong });
  }
  
  public void deleteByPath(String paramString)
  {
    getWritableDatabase().execSQL(strings[63], new Object[] { paramString });
  }
  
  public void updateByPath(String paramString1, String paramString2)
  {
    // paramString2 is bound first and paramString1 second.
    getWritableDatabase().execSQL(strings[48], new Object[] { paramString2, paramString1 });
  }
  
  /**
   * One inner map per row, keyed in the outer map by the strings[116] column; row id and status
   * are read as longs and turned into decimal strings, KEY_VALUE is decrypted and the other fields
   * are kept raw. Rows sharing a strings[116] value leave only the last one read, and an empty
   * result gives an empty map.
   */
  public HashMap loadEntries()
  {
    HashMap localHashMap1 = new HashMap();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[117], null);
    while ((localCursor != null) && (localCursor.moveToNext()))
    {
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put(KEY_ROW_ID, Long.valueOf(localCursor.getLong(localCursor.getColumnIndex(strings[115]))).toString());
      localHashMap2.put(KEY_STATUS, Long.valueOf(localCursor.getLong(localCursor.getColumnIndex(strings[22]))).toString());
      localHashMap2.put(KEY_PATH, localCursor.getString(localCursor.getColumnIndex(strings[113])));
      localHashMap2.put(KEY_VALUE, Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[114]))));
      localHashMap2.put(KEY_NAME, localCursor.getString(localCursor.getColumnIndex(strings[59])));
      localHashMap1.put(localCursor.getString(localCursor.getColumnIndex(strings[116])), localHashMap2);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localHashMap1;
  }
  
  public void deleteByName(String paramString)
  {
    getWritableDatabase().execSQL(strings[8], new Object[] { paramString });
  }
  
  /**
   * Runs two statements with no transaction around them: strings[107] binds only the encrypted
   * key, strings[106] the encrypted key and value. incrementCounter and queryCounter find the key
   * by its encrypted form, which matches only if Codec.encryptField gives the same output for the
   * same input.
   */
  public void replaceValue(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    localSQLiteDatabase.execSQL(strings[107], new Object[] { Codec.encryptField(paramString1) });
    localSQLiteDatabase.execSQL(strings[106], new Object[] { Codec.encryptField(paramString1), Codec.encryptField(paramString2) });
  }
  
  public void deleteByUrl(String paramString)
  {
    getWritableDatabase().execSQL(strings[49], new Object[] { paramString });
  }
  
  public void insertEntry(String paramString1, String paramString2)
  {
    try
    {
      SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put(strings[29], paramString1);
      localContentValues.put(strings[31], currentDate());
      localContentValues.put(strings[18], paramString2);
      // Writes the same row as insertValue; trimCache below still runs if this insert threw, since
      // the catch is empty.
      localSQLiteDatabase.insert(strings[19], strings[30], localContentValues);
    }
    catch (Exception localException) {}
    // insertEntry's second argument goes into the strings[18] column, which trimCache and
    // readCachedFile later use as a file path.
    trimCache();
  }
  
  public boolean isTableEmpty()
  {
    int i = 0;
    // Returns true when the first column of the first row is 0 or no row comes back.
    Cursor localCursor = getWritableDatabase().rawQuery(strings[98], null);
    if ((localCursor != null) && (localCursor.moveToNext())) {
      i = localCursor.getInt(0);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return i == 0;
  }
  
  public int queryStatus(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    // -2 is returned as is when no row matches; otherwise the result is the strings[22] column of
    // the first row.
    int i = -2;
    Cursor localCursor = localSQLiteDatabase.rawQuery(strings[100], new String[] { paramString });
    if ((localCursor != null) && (localCursor.moveToNext())) {
      i = localCursor.getInt(localCursor.getColumnIndex(strings[22]));
    }
    localCursor.close();
    return i;
  }
  
  public List loadTasks()
  {
    // debugMode is read once; when it is true the loop body never runs and an empty list is
    // returned, though the query still runs and its cursor is closed.
    boolean bool = DatabaseOpenHelper.debugMode;
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[109], null);
    while ((localCursor != null) && (!bool))
    {
      if (!localCursor.moveToNext()) {
        break;
      }
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.url = localCursor.getString(localCursor.getColumnIndex(strings[10]));
      try
      {
        // Same charset round trip as updateText; if the charset name is unsupported the trace is
        // printed and fileName keeps its default value.
        localDownloadTask.fileName = new String(localCursor.getString(localCursor.getColumnIndex(strings[57])).getBytes(), strings[7]);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      localDownloadTask.contentType = localCursor.getString(localCursor.getColumnIndex(strings[58]));
      localDownloadTask.md5 = localCursor.getString(localCursor.getColumnIndex(strings[61]));
      localDownloadTask.savePath = localCursor.getString(localCursor.getColumnIndex(strings[55]));
      localDownloadTask.referer = localCursor.getString(localCursor.getColumnIndex(strings[56]));
      localDownloadTask.tempPath = localCursor.getString(localCursor.getColumnIndex(strings[53]));
      localDownloadTask.createdTime = localCursor.getString(localCursor.getColumnIndex(strings[60]));
      localDownloadTask.extra = localCursor.getString(localCursor.getColumnIndex(strings[59]));
      localArrayList.add(localDownloadTask);
      AdLog.logInfo(strings[110] + localDownloadTask.url);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localArrayList;
  }
  
  /**
   * Fills the same fields as loadTasks plus id and keys the map by id, so a later row with the
   * same id replaces the earlier one; fileName is taken as stored, without the charset conversion.
   * It differs from loadTaskMapAll only in its query, strings[62] against strings[99].
   */
  public HashMap loadTaskMap()
  {
    boolean bool = DatabaseOpenHelper.debugMode;
    HashMap localHashMap = new HashMap();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[62], null);
    while ((localCursor != null) && (!bool))
    {
      if (!localCursor.moveToNext()) {
        break;
      }
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.id = localCursor.getInt(localCursor.getColumnIndex(strings[40]));
      localDownloadTask.url = localCursor.getString(localCursor.getColumnIndex(strings[10]));
      localDownloadTask.fileName = localCursor.getString(localCursor.getColumnIndex(strings[57]));
      localDownloadTask.contentType = localCursor.getString(localCursor.getColumnIndex(strings[58]));
      localDownloadTask.md5 = localCursor.getString(localCursor.getColumnIndex(strings[61]));
      localDownloadTask.savePath = localCursor.getString(localCursor.getColumnIndex(strings[55]));
      localDownloadTask.referer = localCursor.getString(localCursor.getColumnIndex(strings[56]));
      localDownloadTask.tempPath = localCursor.getString(localCursor.getColumnIndex(strings[53]));
      localDownloadTask.createdTime = localCursor.getString(localCursor.getColumnIndex(strings[60]));
      localDownloadTask.extra = localCursor.getString(localCursor.getColumnIndex(strings[59]));
      localHashMap.put(Integer.valueOf(localDownloadTask.id), localDownloadTask);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localHashMap;
  }
  
  public void deleteAndLog(String paramString)
  {
    AdLog.logInfo(strings[27] + paramString);
    // The key is logged first, so it is recorded even if the statement then throws.
    getWritableDatabase().execSQL(strings[28], new Object[] { paramString });
  }
  
  /**
   * Returns the strings[61] column of the first row for paramString, or null when no row comes
   * back or the cursor is null.
   */
  public String queryMd5(String paramString)
  {
    String str = null;
    Cursor localCursor = getWritableDatabase().rawQuery(strings[120] + paramString + "", null);
    if (localCursor != null)
    {
      if (localCursor.getCount() == 0)
      {
        localCursor.close();
      }
      else
      {
        localCursor.moveToFirst();
        str = localCursor.getString(localCursor.getColumnIndex(strings[61]));
        localCursor.close();
      }
    }
    return str;
  }
  
  /**
   * getFilePath scans this map, so the rows strings[99] returns decide which save paths it can
   * find.
   */
  public HashMap loadTaskMapAll()
  {
    boolean bool = DatabaseOpenHelper.debugMode;
    HashMap localHashMap = new HashMap();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[99], null);
    while ((localCursor != null) && (!bool))
    {
      if (!localCursor.moveToNext()) {
        break;
      }
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.id = localCursor.getInt(localCursor.getColumnIndex(strings[40]));
      localDownloadTask.url = localCursor.getString(localCursor.getColumnIndex(strings[10]));
      localDownloadTask.fileName = localCursor.getString(localCursor.getColumnIndex(strings[57]));
      localDownloadTask.contentType = localCursor.getString(localCursor.getColumnIndex(strings[58]));
      localDownloadTask.md5 = localCursor.getString(localCursor.getColumnIndex(strings[61]));
      localDownloadTask.savePath = localCursor.getString(localCursor.getColumnIndex(strings[55]));
      localDownloadTask.referer = localCursor.getString(localCursor.getColumnIndex(strings[56]));
      localDownloadTask.tempPath = localCursor.getString(localCursor.getColumnIndex(strings[53]));
      localDownloadTask.createdTime = localCursor.getString(localCursor.getColumnIndex(strings[60]));
      localDownloadTask.extra = localCursor.getString(localCursor.getColumnIndex(strings[59]));
      localHashMap.put(Integer.valueOf(localDownloadTask.id), localDownloadTask);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localHashMap;
  }
  
  public DownloadTask queryTask(String paramString)
  {
    Cursor localCursor = getWritableDatabase().rawQuery(strings[54], new String[] { paramString });
    // Returns a task only when exactly one row matches; no rows, or several, give null.
    if ((localCursor != null) && (localCursor.getCount() == 1))
    {
      localCursor.moveToFirst();
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.id = localCursor.getInt(localCursor.getColumnIndex(strings[40]));
      localDownloadTask.url = localCursor.getString(localCursor.getColumnIndex(strings[10]));
      try
      {
        localDownloadTask.fileName = new String(localCursor.getString(localCursor.getColumnIndex(strings[57])).getBytes(), strings[7]);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      localDownloadTask.contentType = localCursor.getString(localCursor.getColumnIndex(strings[58]));
      localDownloadTask.md5 = localCursor.getString(localCursor.getColumnIndex(strings[61]));
      localDownloadTask.savePath = localCursor.getString(localCursor.getColumnIndex(strings[55]));
      localDownloadTask.referer = localCursor.getString(localCursor.getColumnIndex(strings[56]));
      localDownloadTask.tempPath = localCursor.getString(localCursor.getColumnIndex(strings[53]));
      localDownloadTask.createdTime = localCursor.getString(localCursor.getColumnIndex(strings[60]));
      localDownloadTask.extra = localCursor.getString(localCursor.getColumnIndex(strings[59]));
      localCursor.close();
      return localDownloadTask;
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return null;
  }
  
  /**
   * Opens the readable database, unlike the other readers. Each row becomes a map under the keys
   * updateExtras reads, keyed by the long in the strings[16] column; a later row with the same id
   * replaces the earlier one.
   */
  public HashMap loadEntryMap()
  {
    HashMap localHashMap = new HashMap();
    Cursor localCursor = getReadableDatabase().rawQuery(strings[11], null);
    while ((localCursor != null) && (localCursor.moveToNext()))
    {
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put(strings[15], Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[13]))));
      localHashMap2.put(strings[14], Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[10]))));
      localHashMap2.put(KEY_NAME, Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[12]))));
      localHashMap.put(Long.valueOf(localCursor.getLong(localCursor.getColumnIndex(strings[16]))), localHashMap2);
      // The log line prints the id and the strings[10] column as stored, before decryption.
      AdLog.logInfo(strings[9] + Long.valueOf(localCursor.getLong(localCursor.getColumnIndex(strings[16]))).toString() + localCursor.getString(localCursor.getColumnIndex(strings[10])));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localHashMap;
  }
  
  public String getValue(String paramString)
  {
    // The whole table is loaded and decrypted through loadValueMap on every call; a key stored
    // with a null value and a missing key both give null.
    HashMap localHashMap = loadValueMap();
    if (localHashMap.containsKey(paramString)) {
      return (String)localHashMap.get(paramString);
    }
    return null;
  }
  
  public HashMap loadValueMap()
  {
    HashMap localHashMap = new HashMap();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[76], null);
    while ((localCursor != null) && (localCursor.moveToNext())) {
      // Both key and value are decrypted; rows whose keys decrypt to the same text leave the last
      // one read.
      localHashMap.put(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[42]))), Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[66]))));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localHashMap;
  }
  
  public boolean existsInTable(String paramString)
  {
    int i = 0;
    // Returns true when the first column is 0 or no row comes back.
    Cursor localCursor = getWritableDatabase().rawQuery(strings[5] + paramString + "", null);
    if ((localCursor != null) && (localCursor.moveToNext())) {
      i = localCursor.getInt(0);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return i == 0;
  }
  
  public void trimCache()
  {
    try
    {
      SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      Cursor localCursor = localSQLiteDatabase.query(strings[19], new String[] { strings[18] }, null, null, null, null, null);
      // Acts on at most one row and one file per call, so a table well past 200 rows shrinks by
      // one entry each time insertEntry runs; for example 203 rows leave 202. The row chosen is
      // the first the query returns, with no ordering requested, and its column value is used both
      // in strings[17] and as the path passed to FileUtil.deleteFileIfExists.
      if (localCursor.getCount() > 200)
      {
        localCursor.moveToFirst();
        localSQLiteDatabase.execSQL(strings[17] + localCursor.getString(0) + "");
        FileUtil.deleteFileIfExists(localCursor.getString(0));
      }
      if (localCursor != null) {
        localCursor.close();
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void deleteValue(String paramString)
  {
    getWritableDatabase().execSQL(strings[26], new Object[] { paramString });
  }
  
  public AdLauncher loadAd()
  {
    AdLauncher localAdLauncher = null;
    Cursor localCursor = getWritableDatabase().rawQuery(strings[35], null);
    // Only the first row is read, and null is returned when there is none. The four decrypted
    // columns are the ones insertAd encrypts, and cacheId comes from the strings[40] column.
    if ((localCursor != null) && (localCursor.getCount() > 0))
    {
      localCursor.moveToFirst();
      localAdLauncher = new AdLauncher();
      localAdLauncher.setCacheId(localCursor.getInt(localCursor.getColumnIndex(strings[40])));
      localAdLauncher.setPackageName(localCursor.getString(localCursor.getColumnIndex(strings[36])));
      localAdLauncher.setSessionKey(localCursor.getString(localCursor.getColumnIndex(strings[42])));
      localAdLauncher.setUrl(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[10]))));
      localAdLauncher.setTargetUrl(localCursor.getString(localCursor.getColumnIndex(strings[39])));
      localAdLauncher.setImageUrl(localCursor.getString(localCursor.getColumnIndex(strings[32])));
      localAdLauncher.setTrackingCode(localCursor.getString(localCursor.getColumnIndex(strings[33])));
      localAdLauncher.setAdType(localCursor.getInt(localCursor.getColumnIndex(strings[43])));
      localAdLauncher.setShowSeconds(localCursor.getInt(localCursor.getColumnIndex(strings[34])));
      localAdLauncher.setLandingUrl(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[41]))));
      localAdLauncher.setAdName(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[38]))));
      localAdLauncher.setAdId(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[37]))));
      localCursor.close();
      return localAdLauncher;
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localAdLauncher;
  }
  
  public List loadBlocks(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    // Builds DownloadTask objects, filling exactly the five fields insertTask writes; every other
    // task field keeps its default.
    Cursor localCursor = getWritableDatabase().rawQuery(strings[103] + paramString + "", null);
    while ((localCursor != null) && (localCursor.moveToNext()))
    {
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.url = localCursor.getString(localCursor.getColumnIndex(strings[10]));
      localDownloadTask.id = localCursor.getInt(localCursor.getColumnIndex(strings[105]));
      localDownloadTask.threadCount = localCursor.getInt(localCursor.getColumnIndex(strings[101]));
      localDownloadTask.state = localCursor.getInt(localCursor.getColumnIndex(strings[104]));
      localDownloadTask.length = localCursor.getInt(localCursor.getColumnIndex(strings[102]));
      localArrayList.add(localDownloadTask);
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localArrayList;
  }
  
  public AdList loadAdList()
  {
    AdList localAdList = new AdList();
    try
    {
      Cursor localCursor = getWritableDatabase().rawQuery(strings[74], null);
      while (localCursor.moveToNext())
      {
        AdItem localAdItem = new AdItem();
        localAdItem.put(strings[73], localCursor.getString(localCursor.getColumnIndex(strings[69])));
        localAdItem.put(strings[71], localCursor.getString(localCursor.getColumnIndex(strings[72])));
        localAdItem.put(strings[70], localCursor.getString(localCursor.getColumnIndex(strings[43])));
        // add returns the list to keep, so its result replaces localAdList; after an exception the
        // items added so far are still returned.
        localAdList = localAdList.add(localAdItem);
      }
      if (localCursor != null) {
        localCursor.close();
      }
      return localAdList;
    }
    catch (Exception localException) {}
    return localAdList;
  }
  
  public void deleteWhere(String paramString)
  {
    getWritableDatabase().execSQL(strings[67] + paramString + "");
  }
  
  public void incrementCounter()
  {
    Cursor localCursor = getWritableDatabase().rawQuery(strings[64], new String[] { Codec.encryptField(strings[65]) });
    if ((localCursor != null) && (localCursor.moveToNext()))
    {
      // The stored value must parse as an int: a stored "4" decrypts to "4" and "5" is written
      // back through replaceValue. A non-numeric value throws NumberFormatException out of this
      // method.
      int i = Integer.valueOf(Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[66])))).intValue();
      replaceValue(strings[65], String.valueOf(i + 1));
      if (localCursor != null) {
        localCursor.close();
      }
      return;
    }
    if (localCursor != null) {
      localCursor.close();
    }
    replaceValue(strings[65], "");
  }
  
  public boolean hasCachedFile(String paramString)
  {
    boolean bool = false;
    try
    {
      // The row lookup only decides whether the file check runs; the result is whether a file
      // exists at the external storage directory plus strings[93], strings[97],
      // FileUtil.digestHex(paramString) and a suffix cut from paramString. Any exception leaves
      // the result false.
      Cursor localCursor = getWritableDatabase().query(strings[19], null, strings[95], new String[] { paramString }, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        String str = paramString.substring(paramString.lastIndexOf(""));
        String filePath = Environment.getExternalStorageDirectory() + strings[93] + strings[97] + "" + FileUtil.digestHex(paramString) + str;
        bool = FileUtil.fileExists(filePath);
      }
      if (localCursor != null) {
        localCursor.close();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if (bool) {
      AdLog.logDebug(strings[96]);
    } else {
      AdLog.logDebug(strings[94]);
    }
    return bool;
  }
  
  public String queryCounter()
  {
    String str = null;
    Cursor localCursor = getWritableDatabase().rawQuery(strings[64], new String[] { Codec.encryptField(strings[65]) });
    // Reads every matching row and keeps the last decrypted value; null when there is none.
    while ((localCursor != null) && (localCursor.moveToNext())) {
      str = Codec.decryptField(localCursor.getString(localCursor.getColumnIndex(strings[66])));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return str;
  }
  
  public byte[] readCachedFile(String paramString)
  {
    byte[] arrayOfByte = null;
    try
    {
      // Returns null when no row matches or reading fails, or whatever FileUtil.readFileBytes
      // returns; the path is the strings[18] column of the first row.
      Cursor localCursor = getWritableDatabase().query(strings[19], new String[] { strings[18] }, strings[95], new String[] { paramString }, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() != 0) && (localCursor.moveToFirst())) {
        arrayOfByte = FileUtil.readFileBytes(new File(localCursor.getString(0)));
      }
      if (localCursor != null) {
        localCursor.close();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return arrayOfByte;
  }
  
  public boolean isCountZero()
  {
    Cursor localCursor = getWritableDatabase().rawQuery(strings[112], null);
    // Returns true when the count is 0 or no row comes back.
    int i = localCursor.moveToNext() ? localCursor.getInt(0) : 0;
    localCursor.close();
    return i == 0;
  }
  
  public List loadBlockList()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = getWritableDatabase().rawQuery(strings[108], null);
    while (localCursor.moveToNext())
    {
      DownloadBlock localDownloadBlock = new DownloadBlock();
      // strings[105], strings[101], strings[104] and strings[102] fill taskId, startOffset,
      // endOffset and position; these are the same column names loadBlocks reads into id,
      // threadCount, state and length.
      localDownloadBlock.taskId = localCursor.getInt(localCursor.getColumnIndex(strings[105]));
      localDownloadBlock.startOffset = localCursor.getInt(localCursor.getColumnIndex(strings[101]));
      localDownloadBlock.endOffset = localCursor.getInt(localCursor.getColumnIndex(strings[104]));
      localDownloadBlock.position = localCursor.getInt(localCursor.getColumnIndex(strings[102]));
      localArrayList.add(localDownloadBlock);
    }
    localCursor.close();
    return localArrayList;
  }
  
  public void clearAll()
  {
    // Runs the single statement strings[25] with no bound values.
    getWritableDatabase().execSQL(strings[25]);
  }
}
