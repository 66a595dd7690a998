/*
 * Wraps a SQLite database of generically named tables and offers insert, update, delete and query
 * helpers for f001, l001, l002 and l003, plus row counting, table rebuilding and backup and
 * restore passthroughs. A caller builds it with a Context and calls open(), which creates the
 * FormsDatabase helper and stores its writable database in db. The caller then runs helpers and
 * finally calls close(). Every instance method other than the constructor and open() depends on
 * fields set by open(). The static column arrays supply query projections and the 30 text column
 * names that the f001 helpers loop over. Most selections are built by appending a number to a
 * column name, while queryF001, the title lookups and countRowsWithArgs bind values through ?
 * arguments.
 */
package com.torlerix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DBAdapter
{
  /**
   * The live connection, assigned in open(); because it is public, callers can also run statements
   * directly on the same connection.
   */
  public SQLiteDatabase db;

  /**
   * The 30 text column names in order; index x maps to text(x+1), so columnData[0] fills text01
   * and columnData[29] fills text30.
   */
  public static final String textColumns[] =
  {
    "text01", "text02", "text03", "text04", "text05", "text06", "text07", "text08", "text09", "text10", "text11", "text12", "text13", "text14", "text15", "text16", "text17", "text18", "text19", "text20", "text21", "text22", "text23", "text24", "text25", "text26", "text27", "text28", "text29", "text30"
  };
  /**
   * Projection for f001 with 33 entries: _id, text01 to text30, then inte01 and inte02, so in a
   * cursor built from it inte01 sits at index 31 and inte02 at index 32.
   */
  public static final String f001Columns[] =
  {
    "_id", "text01", "text02", "text03", "text04", "text05", "text06", "text07", "text08", "text09", "text10", "text11", "text12", "text13", "text14", "text15", "text16", "text17", "text18", "text19", "text20", "text21", "text22", "text23", "text24", "text25", "text26", "text27", "text28", "text29", "text30"
      , "inte01", "inte02"
  };
  /**
   * Cursor column indexes follow the array order, not the numbers in the names, so with
   * l001Columns inte01 is read at index 2.
   */
  public static final String l001Columns[] =
  {
    "_id", "text01", "inte01", "inte02", "text02", "inte03", "inte04", "text04", "inte05"
  };
  public static final String l002Columns[] =
  {
    "_id", "inte01", "text01", "inte02", "inte03", "text02", "text03", "inte04", "text04"
  };
  public static final String l003Columns[] =
  {
    "_id", "text01", "inte07", "inte01", "inte02", "inte03", "inte04", "inte06", "inte05"
  };
  /**
   * Narrower projections; each begins with _id, the column name Android's CursorAdapter expects
   * for row ids.
   */
  public static final String l003SummaryColumns[] =
  {
    "_id", "text01", "inte04", "inte07", "inte06"
  };
  public static final String l003ColumnsNoInte05[] =
  {
    "_id", "text01", "inte07", "inte01", "inte02", "inte03", "inte04", "inte06"
  };
  public static final String minimalColumns[] =
  {
    "_id", "text01", "inte04"
  };
  public static final String l003ExpnItemColumns[] =
  {
    "_id", "text01", "inte07", "inte02", "inte03", "inte04", "inte06"
  };

  /**
   * Thirteen names; in recreateTables the first letter of each name picks the 'f' or the 'l'
   * schema.
   */
  public static final String[] tableNames = new String[]
  {
    "f001", "f002", "f003", "f004", "f005", "l001", "l002", "l003", "l004", "l005", "l006", "l007", "l008"
  };
  /**
   * Four names, all drawn from tableNames.
   */
  public static final String[] mainTableNames = new String[]
  {
    "f001", "l002", "l001", "l003"
  };

  /**
   * Derived from tableNames, so it is 13 and changes with that array.
   */
  public static final int tableCount = tableNames.length;

  public static void initSchema(SQLiteDatabase db, Context c)
  {
  }

  /**
   * Delegates with inte02 fixed at 0.
   */
  public long insertF001Default(long inte01, String columnData[])
  {
    return insertF001(inte01, 0, columnData);
  }

  /**
   * Inserts one f001 row; columnData needs at least 30 entries or the loop throws
   * ArrayIndexOutOfBoundsException, and entries past the 30th are ignored. Returns the new row id,
   * or -1 when SQLiteDatabase.insert fails.
   */
  public long insertF001(long inte01, int inte02, String columnData[])
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("inte01", inte01);
    initialValues.put("inte02", inte02);
    int size = textColumns.length;
    for(int x = 0; x < size; x++)
      initialValues.put(textColumns[x], columnData[x]);
    return db.insert("f001", null, initialValues);
  }

  /**
   * Like insertF001 but with a caller-chosen _id and without setting inte02; an _id that already
   * exists makes insert return -1.
   */
  public long insertF001WithId(long id, long inte01, String columnData[])
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("_id", id);
    initialValues.put("inte01", inte01);
    int size = textColumns.length;
    for(int x = 0; x < size; x++)
      initialValues.put(textColumns[x], columnData[x]);
    return db.insert("f001", null, initialValues);
  }

  /**
   * Overwrites inte01 and all 30 text columns of the row with this _id, leaving inte02 and the
   * other columns as stored; returns the number of rows changed, 0 when no row matches.
   */
  public int updateF001(long id, long inte01, String columnData[])
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("inte01", inte01);
    int size = textColumns.length;
    for(int x = 0; x < size; x++)
    {
      String key = textColumns[x];
      args.put(key, columnData[x]);

    }
    return db.update("f001", args, where, null);
  }

  /**
   * textColumn is a 0-based index into textColumns, so 4 writes text05, and values outside 0 to 29
   * throw. Every f001 row with this inte01 is changed, not just one.
   */
  public int updateF001Text(long inte01, int textColumn, String text)
  {
    String where = "inte01=" + inte01;
    ContentValues args = new ContentValues();
    args.put(textColumns[textColumn], text);
    return db.update("f001", args, where, null);
  }

  /**
   * This and the two following l001 updates each target one row by _id and write only the named
   * columns.
   */
  public int updateL001Inte03Inte04(long id, int inte03, long inte04)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("inte03", inte03);
    args.put("inte04", inte04);
    return db.update("l001", args, where, null);
  }

  public int updateL001Inte02(long id, long inte02)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("inte02", inte02);
    return db.update("l001", args, where, null);
  }

  public int updateL001Inte01(long id, long inte01)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("inte01", inte01);
    return db.update("l001", args, where, null);
  }

  /**
   * Removes the single row with this _id and returns how many rows were deleted.
   */
  public int deleteF001ById(long _id)
  {
    String where = "_id=" + _id;
    return db.delete("f001", where, null);
  }

  /**
   * Removes every f001 row sharing this inte01, which may be many.
   */
  public int deleteF001ByInte01(long inte01)
  {
    String where = "inte01=" + inte01;
    return db.delete("f001", where, null);
  }

  public Cursor queryF001ById(String columns[], long _id)
  {
    String where = "_id=" + _id;
    return db.query("f001", columns, where, null, null, null, null);
  }

  /**
   * orderBy is passed to SQLite as an ORDER BY clause without the keyword, e.g. "text01 ASC"; null
   * leaves the row order unspecified.
   */
  public Cursor queryF001ByInte01Sorted(String columns[], long inte01, String orderBy)
  {
    String where = "inte01=" + inte01;
    return db.query("f001", columns, where, null, null, null, orderBy);
  }
  /**
   * Returns each distinct value of one column among rows with this inte01; a column holding a, b,
   * a yields two rows, a and b.
   */
  public Cursor queryF001DistinctByInte01(String column, long inte01, String order)
  {
    String[] columns = { column };
    boolean distinct = true;
    String table = "f001";
    String selection = "inte01=" + inte01;
    String groupBy = null;
    String having = null;
    String orderBy = order;
    String limit = null;
    return db.query(distinct, table, columns, selection, null, groupBy, having, orderBy, limit);
  }

  /**
   * General f001 query: where may hold ? placeholders that are filled in order from selectionArgs,
   * and a null where returns every row.
   */
  public Cursor queryF001(String columns[], String where, String selectionArgs[], String order)
  {
    return db.query("f001", columns, where, selectionArgs, null, null, order);
  }

  /**
   * Inserts an l001 row, starting inte03, inte04 and text03 at 0 and storing the caller's inte05.
   */
  public long insertL001(String text01, String text02, long inte01, long inte02,
      String text04, int inte05)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("text01", text01);
    initialValues.put("text02", text02);
    initialValues.put("inte01", inte01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", 0);
    initialValues.put("inte04", 0);
    initialValues.put("text03", 0);
    initialValues.put("inte05", 0);
    initialValues.put("text04", text04);
    initialValues.put("inte05", inte05);
    return db.insert("l001", null, initialValues);
  }

  /**
   * Variant with a caller-chosen _id that also starts inte03 and inte04 at 0; a duplicate _id
   * makes it return -1.
   */
  public long insertL001WithId(long id, String text01, String text02, long inte01,
      long inte02, String text04, int inte05)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("_id", id);
    initialValues.put("text01", text01);
    initialValues.put("text02", text02);
    initialValues.put("inte01", inte01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", 0);
    initialValues.put("inte04", 0);
    initialValues.put("text04", text04);
    initialValues.put("inte05", inte05);
    return db.insert("l001", null, initialValues);
  }

  /**
   * Rewrites the caller-supplied columns of one l001 row; inte03, inte04 and text03 keep their
   * stored values.
   */
  public int updateL001(long id, String text01, String text02, long inte01, long inte02,
      String text04, int inte05)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("text01", text01);
    args.put("text02", text02);
    args.put("inte01", inte01);
    args.put("inte02", inte02);
    args.put("text04", text04);
    args.put("inte05", inte05);
    return db.update("l001", args, where, null);
  }

  public int deleteL001(long _id)
  {
    String where = "_id=" + _id;
    return db.delete("l001", where, null);
  }
  /**
   * Returns every l001 row with no filter, sorted by orderBy.
   */
  public Cursor queryL001Sorted(String columns[], String orderBy)
  {
    return db.query("l001", columns, null, null, null, null, orderBy);
  }

  public Cursor queryL001ById(String columns[], long id)
  {
    String where = "_id=" + id;
    return db.query("l001", columns, where, null, null, null, null);
  }

  public int updateL001Text04(long id, String text)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("text04", text);
    return db.update("l001", args, where, null);
  }

  public int updateL002(long id, String text01, int inte02, int inte03,
      String text02, String text03, String text04)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("text01", text01);
    args.put("inte02", inte02);
    args.put("inte03", inte03);
    args.put("text02", text02);
    args.put("text03", text03);
    args.put("text04", text04);
    return db.update("l002", args, where, null);
  }

  /**
   * Matches rows whose inte04 is greater than the current time in milliseconds since the epoch;
   * rows still holding the insert default of 0 never match.
   */
  public Cursor queryL001Active(String columns[])
  {
    long timeNow = System.currentTimeMillis();
    String where = "inte04>" + timeNow;
    return db.query("l001", columns, where, null, null, null, null);
  }
  /**
   * Case-insensitive exact match on text01 that returns at most one row because of the limit "1";
   * COLLATE NOCASE folds ASCII case, so "Trip" matches a stored "TRIP". A null title throws
   * NullPointerException at toLowerCase.
   */
  public Cursor queryL001ByTitle(String columns[], String title)
  {
    String lowerTitle = title.toLowerCase();
    String selection = "text01=?" + " COLLATE NOCASE";
    String selectionArgs[] = new String[]
    { lowerTitle };
    return db.query("l001", columns, selection, selectionArgs, null, null, null, "1");
  }

  /**
   * Inserts an l002 row, taking every column it sets from the arguments.
   */
  public long insertL002(long inte01, String text01, int inte02, int inte03,
      String text02, String text03, int inte04, String text04)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("inte01", inte01);
    initialValues.put("text01", text01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", inte03);
    initialValues.put("text02", text02);
    initialValues.put("text03", text03);
    initialValues.put("inte04", inte04);
    initialValues.put("text04", text04);
    return db.insert("l002", null, initialValues);
  }

  public long insertL002WithId(long id, long inte01, String text01, int inte02,
      int inte03, String text02, String text03, int inte04, String text04)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("_id", id);
    initialValues.put("inte01", inte01);
    initialValues.put("text01", text01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", inte03);
    initialValues.put("text02", text02);
    initialValues.put("text03", text03);
    initialValues.put("inte04", inte04);
    initialValues.put("text04", text04);
    return db.insert("l002", null, initialValues);
  }

  public int deleteL002ById(long _id)
  {
    String where = "_id=" + _id;
    return db.delete("l002", where, null);
  }

  /**
   * Removes every l002 row sharing this inte01.
   */
  public int deleteL002ByInte01(long inte01)
  {
    String where = "inte01=" + inte01;
    return db.delete("l002", where, null);
  }

  public Cursor queryL002ById(String columns[], long id)
  {
    String where = "_id=" + id;
    return db.query("l002", columns, where, null, null, null, null);
  }

  public Cursor queryL002ByInte01Sorted(String columns[], long inte01, String orderBy)
  {
    String where = "inte01=" + inte01;
    return db.query("l002", columns, where, null, null, null, orderBy);
  }

  /**
   * Same title match as queryL001ByTitle, narrowed to rows with this inte01; in debug mode the
   * built selection is logged.
   */
  public Cursor queryL002ByTitle(String columns[], long inte01, String title)
  {
    String lowerTitle = title.toLowerCase();
    String where = "inte01=" + inte01 + " AND text01=?" + " COLLATE NOCASE";
    String selectionArgs[] = new String[]
    { lowerTitle };
    if(MyApp.debugMode)
      Log.e("DBAdapter", "selection: " + where + ", title: " + lowerTitle);
    return db.query("l002", columns, where, selectionArgs, null, null, null, "1");
  }

  /**
   * inte02List is pasted verbatim inside IN ( ), so it must be a comma-separated list such as
   * "3,7,9".
   */
  public Cursor queryL002ByInte02List(String columns[], String inte02List)
  {
    String where = "inte02 IN (" + inte02List + ")";
    return db.query("l002", columns, where, null, null, null, null);
  }


  /**
   * Inserts an l003 row, taking every column it sets from the arguments.
   */
  public long insertL003(String text01, int inte07, int inte01, int inte02, long inte03,
      long inte04, long inte06, int inte05)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("text01", text01);
    initialValues.put("inte07", inte07);
    initialValues.put("inte01", inte01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", inte03);
    initialValues.put("inte04", inte04);
    initialValues.put("inte06", inte06);
    initialValues.put("inte05", inte05);
    return db.insert("l003", null, initialValues);
  }

  public long insertL003WithId(long id, String text01, int inte07, int inte01, int inte02,
      long inte03, long inte04, long inte06, int inte05)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put("_id", id);
    initialValues.put("text01", text01);
    initialValues.put("inte07", inte07);
    initialValues.put("inte01", inte01);
    initialValues.put("inte02", inte02);
    initialValues.put("inte03", inte03);
    initialValues.put("inte04", inte04);
    initialValues.put("inte06", inte06);
    initialValues.put("inte05", inte05);
    return db.insert("l003", null, initialValues);
  }

  public int deleteL003ById(long _id)
  {
    String where = "_id=" + _id;
    return db.delete("l003", where, null);
  }

  public Cursor queryL003ById(String columns[], long _id)
  {
    String where = "_id=" + _id;
    return db.query("l003", columns, where, null, null, null, null);
  }

  public int updateL003Text01(long id, String text01)
  {
    ContentValues args = new ContentValues();
    args.put("text01", text01);
    return db.update("l003", args, "_id=" + id, null);
  }

  public int updateL003Inte04(long id, long inte04)
  {
    ContentValues args = new ContentValues();
    args.put("inte04", inte04);
    return db.update("l003", args, "_id=" + id, null);
  }
  public int updateL003Inte06Inte07(long id, int inte07, long inte06)
  {
    String where = "_id=" + id;
    ContentValues args = new ContentValues();
    args.put("inte06", inte06);
    args.put("inte07", inte07);
    return db.update("l003", args, where, null);
  }
  public int updateL003Text01Inte02(long id, String text01, long inte02)
  {
    ContentValues args = new ContentValues();
    args.put("text01", text01);
    args.put("inte02", inte02);
    return db.update("l003", args, "_id=" + id, null);
  }
  /**
   * The ByInte03 updates change every l003 row sharing inte03, while the updates keyed by id
   * change one row.
   */
  public int updateL003Inte02ByInte03(long inte03, long inte02)
  {
    ContentValues args = new ContentValues();
    args.put("inte02", inte02);
    return db.update("l003", args, "inte03=" + inte03, null);
  }
  public int updateL003Inte04ByInte03(long inte03, long inte04)
  {
    ContentValues args = new ContentValues();
    args.put("inte04", inte04);
    return db.update("l003", args, "inte03=" + inte03, null);
  }
  public int updateL003Inte02(long id, int inte02)
  {
    ContentValues args = new ContentValues();
    args.put("inte02", inte02);
    return db.update("l003", args, "_id=" + id, null);
  }
  public int updateL003Inte01(long id, int inte01)
  {
    ContentValues args = new ContentValues();
    args.put("inte01", inte01);
    return db.update("l003", args, "_id=" + id, null);
  }
  public int updateL003Inte01ByInte03(long inte03, int inte01)
  {
    ContentValues args = new ContentValues();
    args.put("inte01", inte01);
    return db.update("l003", args, "inte03=" + inte03, null);
  }
  public int updateL003Inte03(long id, long inte03)
  {
    ContentValues args = new ContentValues();
    args.put("inte03", inte03);
    return db.update("l003", args, "_id=" + id, null);
  }

  /**
   * Removes every l003 row with this inte03.
   */
  public int deleteL003ByInte03(long inte03)
  {
    return db.delete("l003", "inte03=" + inte03, null);
  }

  public Cursor queryL003ByInte05Sorted(String columns[], int inte05, String orderBy)
  {
    String where = "inte05=" + inte05;
    return db.query("l003", columns, where, null, null, null, orderBy);
  }

  /**
   * The caller's where is appended right after the inte03 term with no separator, so it must be
   * empty or start with a space and a connector; " AND inte04>0" gives "inte05=2 AND inte03=7 AND
   * inte04>0".
   */
  public Cursor queryL003ByInte05AndInte03(String columns[], int inte05, long inte03,
      String where, String orderBy)
  {
    String whereNew = "inte05=" + inte05 + " AND inte03=" + inte03 + where;
    return db.query("l003", columns, whereNew, null, null, null, orderBy);
  }
  /**
   * Returns all rows with this inte05 except the one whose _id equals exclude_id.
   */
  public Cursor queryL003ByInte05ExcludingId(String columns[], int inte05, long exclude_id,
      String orderBy)
  {
    String where = "inte05=" + inte05 + " AND _id!=" + exclude_id;
    return db.query("l003", columns, where, null, null, null, orderBy);
  }
  /**
   * Like queryL001Active, but it tests inte06 against the current time and only within one inte05
   * value.
   */
  public Cursor queryL003ActiveByInte05(String columns[], int inte05)
  {
    long timeNow = System.currentTimeMillis();
    String where = "inte05=" + inte05 + " AND inte06>" + timeNow;
    return db.query("l003", columns, where, null, null, null, null);
  }

  /**
   * Both file operations delegate to the helper created in open(); called before open(), they
   * throw NullPointerException.
   */
  public boolean restoreDatabaseFile(String backupFileName, String dbPath) throws IOException
  {
    return dbHelper.restoreDatabase(backupFileName, dbPath);
  }

  public boolean backupDatabaseFile(String inFileName, String outFileName) throws IOException
  {
    return dbHelper.backupDatabase(inFileName, outFileName);
  }

  /**
   * Set by open() and used by close() and the backup and restore methods.
   */
  private FormsDatabase dbHelper;
  private final Context context;

  public DBAdapter(Context context)
  {
    this.context = context;
  }

  /**
   * Each call builds a new helper and stores its writable database in db; it returns this so that
   * new DBAdapter(context).open() can be chained.
   */
  public DBAdapter open()
  {
    dbHelper = new FormsDatabase(context);
    db = dbHelper.getWritableDatabase();
    return this;
  }

  /**
   * Closes through the helper; the db field still holds its reference afterwards.
   */
  public void close()
  {
    dbHelper.close();
  }

  public String getDatabasePath()
  {
    return db.getPath();
  }

  /**
   * Destroys and rebuilds the listed tables, losing their rows. All drops run before any create,
   * and no data is carried over.
   */
  public void recreateTables(String tablesList[])
  {
    int limit = tablesList.length;
    for(int x = 0; x < limit; x++)
    {
      // IF EXISTS lets a name that was never created pass without an error.
      db.execSQL("DROP TABLE IF EXISTS " + tablesList[x]);
      if(MyApp.debugMode)
        Log.e("DBAdapter", "deleting " + tablesList[x]);
    }

    // create tables; the first letter of the name picks the schema
    String sql;
    char type;
    for(int x = 0; x < limit; x++)
    {
      // An empty table name throws StringIndexOutOfBoundsException here.
      type = tablesList[x].charAt(0);
      switch(type)
      {
        // 'f' tables get 30 text, 15 integer and 5 real columns; the placeholder f999 is replaced
        // with the real name, so f003 yields "create table f003 (...".
        case 'f':
          sql = "create table f999 (_id integer primary key autoincrement"
              + ", text01 text, text02 text, text03 text, text04 text, text05 text"
              + ", text06 text, text07 text, text08 text, text09 text, text10 text"
              + ", text11 text, text12 text, text13 text, text14 text, text15 text"
              + ", text16 text, text17 text, text18 text, text19 text, text20 text"
              + ", text21 text, text22 text, text23 text, text24 text, text25 text"
              + ", text26 text, text27 text, text28 text, text29 text, text30 text"
              + ", inte01 integer, inte02 integer, inte03 integer"
              + ", inte04 integer, inte05 integer, inte06 integer, inte07 integer"
              + ", inte08 integer, inte09 integer, inte10 integer, inte11 integer"
              + ", inte12 integer, inte13 integer, inte14 integer, inte15 integer"
              + ", real01 real, real02 real, real03 real, real04 real, real05 real)";
          db.execSQL(sql.replace("f999", tablesList[x]));
          break;
        // 'l' tables get 10 text, 10 integer and 3 real columns.
        case 'l':
          sql = "create table l999 (_id integer primary key autoincrement"
              + ", text01 text, text02 text, text03 text, text04 text, text05 text"
              + ", text06 text, text07 text, text08 text, text09 text, text10 text"
              + ", inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer"
              + ", inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer"
              + ", real01 real, real02 real, real03 real)";
          db.execSQL(sql.replace("l999", tablesList[x]));
          break;
        // A name with any other first letter was dropped above but is not recreated.
        default:
          break;
      }
      if(MyApp.debugMode)
        Log.e("DBAdapter", "creating " + tablesList[x]);
    }
  }

  /**
   * Counts rows using a where clause that has no ? placeholders.
   */
  public int countRowsWhere(String table, String whereClause)
  {
    return countRowsWithArgs(table, whereClause, null);
  }

  /**
   * Builds SELECT COUNT(*) FROM table, adding WHERE and the clause only when the clause is
   * non-empty; table l002 with clause inte01=5 gives "SELECT COUNT(*) FROM l002 WHERE inte01=5". A
   * null or empty clause counts every row.
   */
  public int countRowsWithArgs(String table, String whereClause, String whereArgs[])
  {
    String countQuery = "SELECT COUNT(*) FROM " + table;
    if(whereClause != null && whereClause.length() > 0)
      countQuery += " WHERE " + whereClause;
    Cursor c = db.rawQuery(countQuery, whereArgs);
    int num = 0;
    // COUNT(*) returns one row, and the cursor is closed before the count is returned.
    if(c.moveToFirst())
      num = c.getInt(0);
    c.close();
    return num;
  }
}
