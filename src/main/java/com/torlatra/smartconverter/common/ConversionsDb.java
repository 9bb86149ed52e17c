/*
 * Stores unit-conversion reference data and user choices in a local SQLite file, and turns rows
 * into buffer objects for the rest of the app. The framework calls onCreate the first time the
 * file is opened, which builds seven empty tables. prepareDatabase then fills each of the five
 * reference tables that is still empty from a comma-separated raw resource, skipping its header
 * line. After that, the getters read whole tables or one unit group into lists, sets or sparse
 * arrays. The setters replace the favourites and swiped-unit tables, or rewrite currency formulas.
 * Most methods open their own database handle and close it before returning, so the only state
 * shared between calls is the Context used to find the raw resources.
 */
package com.torlatra.smartconverter.common;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public class ConversionsDb extends SQLiteOpenHelper{
	
	// Table names
	public static final String TABLE_CONVERSIONS = "unitconversions";
	/**
	 * The columns of each table use a prefix for that table: TUC conversions, TUG groups, TUA
	 * categories, TUS systems, TUF favourites, TUP swiped, TUT tips.
	 */
	public static final String TABLE_GROUPS = "unitgroup";
	public static final String TABLE_CATEGORY = "unitcategory";
	public static final String TABLE_SYSTEM = "unitsystem";
	public static final String TABLE_USERORDER = "userorder";
	public static final String TABLE_FAVOURITES = "unitfavourites";
	public static final String TABLE_USERTIPS = "usertips";
	public static final String TABLE_PERMANENTSWIPED = "permanentswiped";

	public static final String COLUMN_ID = "_id";

	public static final String TUT_COL_INFOHEADER = "InfoHeader";
	public static final String TUT_COL_INFODESC = "InfoDesc";

	public static final String TUC_COL_UNITID = "UnitId";
	public static final String TUC_COL_UNITGROUPID = "UnitGroupId";
	public static final String TUC_COL_UNITFULLNAME = "UnitName";
	public static final String TUC_COL_UNITSYMBOL = "UnitSymbol";
	public static final String TUC_COL_UNITTOMASTER = "UnitToMaster";
	public static final String TUC_COL_UNITFROMMASTER = "UnitFromMaster";
	public static final String TUC_COL_UNITSYSTEM = "UnitSystem";
	public static final String TUC_COL_UNITORDER = "UnitOrder";

	public static final String TUG_COL_GROUPID = "GroupId";
	public static final String TUG_COL_GROUPNAME = "GroupName";
	public static final String TUG_COL_GROUPORDER = "GroupOrder";
	public static final String TUG_COL_GROUPCATEGORYID = "GroupCategoryId";
	public static final String TUG_COL_UNITMASTERID = "UnitMasterId";
	public static final String TUG_COL_UNITGROUPINFO = "UnitGroupInfo";
	public static final String TUG_COL_UNITGROUPDESC = "UnitGroupDesc";

	public static final String TUA_COL_CATEGORYID = "CategoryId";
	public static final String TUA_COL_CATEGORYNAME = "CategoryName";
	public static final String TUA_COL_CATEGORYORDER = "CategoryOrder";

	public static final String TUS_COL_UNITSYSTEMCODE = "UnitSystemCode";
	public static final String TUS_COL_UNITSYSTEMDESC = "UnitSystemDesc";
	public static final String TUS_COL_UNITSYSTEMREF = "UnitSystemRef";
	public static final String TUS_COL_UNITSYSTEMDEPTH = "UnitSystemDepth";
	
	/**
	 * Same column text as TUG_COL_GROUPID, so group ids in favourites and in the groups table
	 * share the name GroupId.
	 */
	public static final String TUF_COL_GROUPID = "GroupId";
	public static final String TUF_COL_GROUPORDER = "GroupOrder";

	/**
	 * Same column text as TUC_COL_UNITID; this table stores only unit ids, with no other unit
	 * data.
	 */
	public static final String TUP_COL_UNITID = "UnitId";

	private static final String DATABASE_NAME = "UNITDATABASE.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, which drops
	 * every table, including favourites and swiped units, and rebuilds them empty.
	 */
	private static final int DATABASE_VERSION = 1;
	
	//createTable UNITCONVERSION
	private static final String CREATE_TABLE_CONVERSIONS = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_CONVERSIONS		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUC_COL_UNITID+" INTEGER,"
		    +TUC_COL_UNITGROUPID+" INTEGER, "
		    +TUC_COL_UNITFULLNAME+" TEXT,"
		    +TUC_COL_UNITSYMBOL+" TEXT,"
		    +TUC_COL_UNITTOMASTER+" TEXT,"
		    +TUC_COL_UNITFROMMASTER+" TEXT,"
		    +TUC_COL_UNITSYSTEM+" TEXT,"
			+TUC_COL_UNITORDER+" INTEGER"
		    + ")";
	
	//createTable UNITGROUPS
	private static final String CREATE_TABLE_GROUPS = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_GROUPS		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUG_COL_GROUPID+" INTEGER,"
		    +TUG_COL_GROUPNAME+" TEXT, "
		    +TUG_COL_GROUPORDER+" INTEGER,"
		    +TUG_COL_GROUPCATEGORYID+" INTEGER,"
		    +TUG_COL_UNITMASTERID+" INTEGER,"
		    +TUG_COL_UNITGROUPINFO+" TEXT,"
			+TUG_COL_UNITGROUPDESC+" TEXT"
		    + ")";
	
	//createTable UNITCATEGORIES
	private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_CATEGORY		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUA_COL_CATEGORYID+" INTEGER,"
		    +TUA_COL_CATEGORYNAME+" TEXT, "
		    +TUA_COL_CATEGORYORDER+" INTEGER"
		    + ")";
	
	//createTable UNITSYSTEM
	private static final String CREATE_TABLE_SYSTEM = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_SYSTEM		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUS_COL_UNITSYSTEMCODE+" TEXT,"
		    +TUS_COL_UNITSYSTEMDESC+" TEXT,"
		    +TUS_COL_UNITSYSTEMREF+" TEXT,"
		    +TUS_COL_UNITSYSTEMDEPTH+" INT"
		    + ")";
	
	//createTable UNITFAVOURITES
	private static final String CREATE_TABLE_FAVOURITES = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_FAVOURITES		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUF_COL_GROUPID+" INTEGER,"
		    +TUF_COL_GROUPORDER+" INTEGER"
		    + ")";


	//createTable UNITTIPS
	private static final String CREATE_TABLE_TIPS = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_USERTIPS		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +TUT_COL_INFOHEADER+" TEXT,"
		    +TUT_COL_INFODESC+" TEXT"
		    + ")";


	//createTable PERMANENTSWIPED
	private static final String CREATE_TABLE_PERMANENTSWIPED = "CREATE TABLE IF NOT EXISTS " 
		    + TABLE_PERMANENTSWIPED		
		    + "(" 
		    +COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    + TUP_COL_UNITID +" INTEGER"
		    + ")";
	
	
	/**
	 * Kept only to look up the raw resources by name in the CopyDatabase methods.
	 */
	private Context context;

	public ConversionsDb(Context context) {
		// The factory argument is null, so cursors come from the default SQLite cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema declares no unique column except the autoincrement _id, so the later "Insert
		// or Replace" statements never find a conflict and always add rows.
		db.execSQL(CREATE_TABLE_CONVERSIONS);
		db.execSQL(CREATE_TABLE_GROUPS);
		db.execSQL(CREATE_TABLE_CATEGORY);
		db.execSQL(CREATE_TABLE_SYSTEM);
		db.execSQL(CREATE_TABLE_FAVOURITES);
		db.execSQL(CREATE_TABLE_TIPS);
		db.execSQL(CREATE_TABLE_PERMANENTSWIPED);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all seven tables, both seeded and user-written, then onCreate rebuilds them empty;
		// prepareDatabase must run again to reseed the reference tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERTIPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERMANENTSWIPED);
		onCreate(db);
	}
	
	public boolean getStatus(){
		// Opens, and on first use creates, the database file, which runs onCreate; the handle is
		// not closed here.
		SQLiteDatabase db = this.getWritableDatabase();
        // Returns true only when no writable handle came back, and false once the database is
        // open.
        if(db == null) return true; else return false;
	}
	
	public int numberOfRows(String TableName){
	    SQLiteDatabase db = this.getReadableDatabase();
	    // queryNumEntries runs a COUNT over the named table and returns a long, which is narrowed
	    // to int here.
	    int numRows = (int) DatabaseUtils.queryNumEntries(db, TableName);
	    db.close();
	    return numRows;
	}
	
	public void dropTable(String TableName){
	    SQLiteDatabase db = this.getWritableDatabase();
	    // Unlike most methods here, this leaves the handle open after the drop.
	    db.execSQL("DROP TABLE IF EXISTS "+TableName);
	}
	
	public void deleteAllRecords(String TableName){
	    SQLiteDatabase db = this.getWritableDatabase();
	    // Removes every row but keeps the table. AUTOINCREMENT does not reuse ids, so _id values
	    // keep counting up after a reseed.
	    db.execSQL("delete from "+ TableName);
	    db.close();
	}
	
	/**
	 * Clears the five tables that prepareDatabase seeds, leaving favourites and swiped units as
	 * they are. Each call opens and closes its own handle, so the five deletes are not one
	 * transaction.
	 */
	public void deleteAllRecordsInAllTables(){
		deleteAllRecords(TABLE_CONVERSIONS);
		deleteAllRecords(TABLE_GROUPS);
		deleteAllRecords(TABLE_CATEGORY);
		deleteAllRecords(TABLE_SYSTEM);
		// The next prepareDatabase call will find these tables empty and reload them from the raw
		// resources.
		deleteAllRecords(TABLE_USERTIPS);
	}
	
	private static final String UNITCONVERSIONSFILENAME = "unitconversion";
	/**
	 * Reads the unitconversion raw resource line by line and inserts one row per data line inside
	 * a single transaction. Every run appends rows, which is why prepareDatabase calls it only on
	 * an empty table. Always returns true, even after an IOException.
	 */
	public boolean CopyDatabaseTABLE_CONVERSIONS() {
		SQLiteDatabase db = this.getWritableDatabase();
		// getIdentifier returns 0 when no raw resource has this name, and openRawResource then
		// throws Resources.NotFoundException, which is not caught.
		InputStream iS = context.getResources().openRawResource(context.getResources().getIdentifier(UNITCONVERSIONSFILENAME,
				"raw", context.getPackageName()));
		// The reader uses the platform default charset to decode the resource bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    // Grouping every insert in one transaction commits them together instead of once per
		    // row.
		    db.beginTransaction();
		    String sql = "Insert or Replace into "+ TABLE_CONVERSIONS +" ("+ TUC_COL_UNITID +","+ TUC_COL_UNITGROUPID +","+ TUC_COL_UNITFULLNAME +","+ TUC_COL_UNITSYMBOL +","+ TUC_COL_UNITTOMASTER +","+ TUC_COL_UNITFROMMASTER +","+ TUC_COL_UNITSYSTEM +","+ TUC_COL_UNITORDER +") values(?,?,?,?,?,?,?,?)";
		    // The statement is compiled once and rebound for each line, with positions 1 to 8
		    // matching the column list above.
		    SQLiteStatement insert = db.compileStatement(sql);
		    while ((line = reader.readLine()) != null) {
		    	// The first line is treated as a column header and skipped, so the resource must
		    	// start with one.
		    	if (Header){
		    		Header = false;
		    	}else{
			    	// Fields are split on every comma with no quoting, so a name or formula
			    	// holding a comma would shift later fields into the wrong columns. A line with
			    	// fewer than eight fields throws ArrayIndexOutOfBoundsException.
			    	RowData = line.split(",");
			        // parseInt throws NumberFormatException on a non-integer field. Only
			        // IOException is caught, so that exception leaves the method. endTransaction
			        // in finally then rolls back every row inserted so far, because
			        // setTransactionSuccessful was never reached.
			        insert.bindLong(1, Integer.parseInt(RowData[0]));
			        insert.bindLong(2, Integer.parseInt(RowData[1]));
			        insert.bindString(3, RowData[2]);
			        insert.bindString(4, RowData[3]);
			        insert.bindString(5, RowData[4]);
			        insert.bindString(6, RowData[5]);
			        insert.bindString(7, RowData[6]);
			        insert.bindLong(8, Integer.parseInt(RowData[7]));
			        insert.execute();
		    	}
		    }
		    // Marks the transaction for commit. Without this call, endTransaction rolls the whole
		    // load back.
		    db.setTransactionSuccessful();
		}catch (IOException e1) {
			e1.printStackTrace();
		}finally{
		    // Commits if marked successful, otherwise rolls back; this runs on both the normal and
		    // the exception path.
		    db.endTransaction();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	private static final String UNITGROUPFILENAME = "unitgroup";
	/**
	 * Loads the unitgroup resource into the groups table by the same header-skip, split and bind
	 * steps as the conversions loader. Fields 0, 2, 3 and 4 must parse as integers.
	 */
	public boolean CopyDatabaseTABLE_GROUPS() {
		SQLiteDatabase db = this.getWritableDatabase();
		@SuppressWarnings("deprecation")
		InputStream iS = context.getResources().openRawResource(context.getResources().getIdentifier(UNITGROUPFILENAME,
				"raw", context.getPackageName()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    db.beginTransaction();
		    String sql = "Insert or Replace into "+ TABLE_GROUPS +" ("+ TUG_COL_GROUPID +","+ TUG_COL_GROUPNAME +","+ TUG_COL_GROUPORDER +","+ TUG_COL_GROUPCATEGORYID +","+ TUG_COL_UNITMASTERID +","+ TUG_COL_UNITGROUPINFO +","+ TUG_COL_UNITGROUPDESC +") values(?,?,?,?,?,?,?)";
		    SQLiteStatement insert = db.compileStatement(sql);
		    while ((line = reader.readLine()) != null) {
		    	if (Header){
		    		Header = false;
		    	}else{
			    	RowData = line.split(",");
			        insert.bindLong(1, Integer.parseInt(RowData[0]));
			        insert.bindString(2, RowData[1]);
			        insert.bindLong(3, Integer.parseInt(RowData[2]));
			        insert.bindLong(4, Integer.parseInt(RowData[3]));
			        insert.bindLong(5, Integer.parseInt(RowData[4]));
			        insert.bindString(6, RowData[5]);
			        insert.bindString(7, RowData[6]);
			        insert.execute();
		    	}
		    }
		    db.setTransactionSuccessful();
		}catch (IOException e1) {
			e1.printStackTrace();
		}finally{
		    db.endTransaction();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	private static final String UNITCATEGORYFILENAME = "unitcategory";
	/**
	 * Loads the unitcategory resource as id, name and order. The id and order fields must be
	 * integers, and the name must contain no comma.
	 */
	public boolean CopyDatabaseTABLE_CATEGORY() {
		SQLiteDatabase db = this.getWritableDatabase();
		@SuppressWarnings("deprecation")
		InputStream iS = context.getResources().openRawResource(context.getResources().getIdentifier(UNITCATEGORYFILENAME,
				"raw", context.getPackageName()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    db.beginTransaction();
		    String sql = "Insert or Replace into "+ TABLE_CATEGORY +" ("+ TUA_COL_CATEGORYID +","+ TUA_COL_CATEGORYNAME +","+ TUA_COL_CATEGORYORDER +") values(?,?,?)";
		    SQLiteStatement insert = db.compileStatement(sql);
		    while ((line = reader.readLine()) != null) {
		    	if (Header){
		    		Header = false;
		    	}else{
			    	RowData = line.split(",");
			        insert.bindLong(1, Integer.parseInt(RowData[0]));
			        insert.bindString(2, RowData[1]);
			        insert.bindLong(3, Integer.parseInt(RowData[2]));
			        insert.execute();
		    	}
		    }
		    db.setTransactionSuccessful();
		}catch (IOException e1) {
			e1.printStackTrace();
		}finally{
		    db.endTransaction();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	private static final String UNITSYSTEMFILENAME = "unitsystem";
	/**
	 * Loads the unitsystem resource. All four fields are bound as strings, including the depth;
	 * the INT column's integer affinity stores numeric text such as "2" as the integer 2.
	 */
	public boolean CopyDatabaseTABLE_SYSTEM() {
		// Open the resource
		SQLiteDatabase db = this.getWritableDatabase();
		@SuppressWarnings("deprecation")
		InputStream iS = context.getResources().openRawResource(context.getResources().getIdentifier(UNITSYSTEMFILENAME, "raw", context.getPackageName()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    db.beginTransaction();
		    String sql = "Insert or Replace into "+ TABLE_SYSTEM +" ("+ TUS_COL_UNITSYSTEMCODE +","+ TUS_COL_UNITSYSTEMDESC +","+ TUS_COL_UNITSYSTEMREF +","+ TUS_COL_UNITSYSTEMDEPTH +") values(?,?,?,?)";
		    SQLiteStatement insert = db.compileStatement(sql);
		    while ((line = reader.readLine()) != null) {
		    	if (Header){
		    		Header = false;
		    	}else{
			    	RowData = line.split(",");
			        insert.bindString(1, RowData[0]);
			        insert.bindString(2, RowData[1]);
			        insert.bindString(3, RowData[2]);
			        insert.bindString(4, RowData[3]);
			        insert.execute();
		    	}
		    }
		    db.setTransactionSuccessful();
		}catch (IOException e1) {
			e1.printStackTrace();
		}finally{
		    db.endTransaction();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	private static final String USERTIPFILENAME = "usertips";
	/**
	 * Loads the usertips resource as header and description pairs. Only the first two
	 * comma-separated fields are used, so any comma inside a description cuts the text there.
	 */
	public boolean CopyDatabaseTABLE_TIP() {
		// Open the resource
		SQLiteDatabase db = this.getWritableDatabase();
		@SuppressWarnings("deprecation")
		InputStream iS = context.getResources().openRawResource(context.getResources().getIdentifier(USERTIPFILENAME, "raw", context.getPackageName()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    db.beginTransaction();
		    String sql = "Insert or Replace into "+ TABLE_USERTIPS +" ("+ TUT_COL_INFOHEADER +","+ TUT_COL_INFODESC +") values(?,?)";
		    SQLiteStatement insert = db.compileStatement(sql);
		    while ((line = reader.readLine()) != null) {
		    	if (Header){
		    		Header = false;
		    	}else{
			    	RowData = line.split(",");
			        insert.bindString(1, RowData[0]);
			        insert.bindString(2, RowData[1]);
			        insert.execute();
		    	}
		    }
		    db.setTransactionSuccessful();
		}catch (IOException e1) {
			e1.printStackTrace();
		}finally{
		    db.endTransaction();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	/**
	 * Seeds only the reference tables that are empty, so calling it on every start does not
	 * duplicate rows. If a table is partly filled it is left as is. Each count and each copy opens
	 * and closes its own handle.
	 */
	public void prepareDatabase(){
		if(numberOfRows(TABLE_CONVERSIONS)<=0){CopyDatabaseTABLE_CONVERSIONS();}
		if(numberOfRows(TABLE_GROUPS)<=0){CopyDatabaseTABLE_GROUPS();}
		if(numberOfRows(TABLE_CATEGORY)<=0){CopyDatabaseTABLE_CATEGORY();}
		if(numberOfRows(TABLE_SYSTEM)<=0){CopyDatabaseTABLE_SYSTEM();}
		if(numberOfRows(TABLE_USERTIPS)<=0){CopyDatabaseTABLE_TIP();}
	}
	
	/**
	 * Returns every conversion row whose UnitGroupId equals id, in the order SQLite returns them,
	 * or an empty list if none match.
	 */
	public ArrayList<UnitBuffer> getUnitsOfGroup(int id){
	    ArrayList<UnitBuffer> array_list = new ArrayList<UnitBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    // The id is an int, so the string join can only add digits and an optional minus sign to
	    // the WHERE clause.
	    String selectQuery = "SELECT * FROM " +TABLE_CONVERSIONS+ " WHERE UnitGroupId = "+id;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
	    // never runs.
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	UnitBuffer dbBuffer  = new UnitBuffer();
	    	dbBuffer.setUNITID(res.getInt(res.getColumnIndex(TUC_COL_UNITID)));
	    	dbBuffer.setGROUPID(res.getInt(res.getColumnIndex(TUC_COL_UNITGROUPID)));
	    	dbBuffer.setFULLNAME(res.getString(res.getColumnIndex(TUC_COL_UNITFULLNAME)));
	    	dbBuffer.setSYMBOL(res.getString(res.getColumnIndex(TUC_COL_UNITSYMBOL)));
	    	dbBuffer.setTOMASTER(res.getString(res.getColumnIndex(TUC_COL_UNITTOMASTER)));
	    	dbBuffer.setFROMMASTER(res.getString(res.getColumnIndex(TUC_COL_UNITFROMMASTER)));
	    	// Semicolons in the stored system text become spaces here, so "A;B" is returned as "A
	    	// B". getSearchValues returns this text unchanged.
	    	dbBuffer.setSYSTEM(res.getString(res.getColumnIndex(TUC_COL_UNITSYSTEM)).replace(";", " "));
	    	dbBuffer.setORDER(res.getInt(res.getColumnIndex(TUC_COL_UNITORDER)));
	    	// The value and watch state are runtime fields not stored in the table; each buffer
	    	// starts at 0.0 and false.
	    	dbBuffer.setVALUES(0.0);
	    	dbBuffer.setWATCHSTATE(false);
	    	array_list.add(dbBuffer);
	    	
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Reads every category row into public fields. The SQL has no ORDER BY, so callers that need
	 * CategoryOrder must sort by it themselves.
	 */
	public ArrayList<CategoryBuffer> getAllCategory(){
		ArrayList<CategoryBuffer> array_list = new ArrayList<CategoryBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_CATEGORY;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	CategoryBuffer dbBuffer  = new CategoryBuffer();
	    	dbBuffer.CATEGORYID = res.getInt(res.getColumnIndex(TUA_COL_CATEGORYID));
	    	dbBuffer.CATEGORYNAME = res.getString(res.getColumnIndex(TUA_COL_CATEGORYNAME));
	    	dbBuffer.CATEGORYORDER = res.getInt(res.getColumnIndex(TUA_COL_CATEGORYORDER));
	    	array_list.add(dbBuffer);
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Reads every group row. The master unit id and the info and description texts come straight
	 * from the group columns.
	 */
	public ArrayList<GroupBuffer> getAllGroups(){
		ArrayList<GroupBuffer> array_list = new ArrayList<GroupBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_GROUPS;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	GroupBuffer dbBuffer  = new GroupBuffer();
	    	dbBuffer.setGROUPID(res.getInt(res.getColumnIndex(TUG_COL_GROUPID)));
	    	dbBuffer.setGROUPNAME(res.getString(res.getColumnIndex(TUG_COL_GROUPNAME)));
	    	dbBuffer.setGROUPORDER(res.getInt(res.getColumnIndex(TUG_COL_GROUPORDER)));
	    	dbBuffer.setGROUPCATEGORYID(res.getInt(res.getColumnIndex(TUG_COL_GROUPCATEGORYID)));
	    	dbBuffer.setGROUPMASTERID(res.getInt(res.getColumnIndex(TUG_COL_UNITMASTERID)));
	    	dbBuffer.setGROUPINFO(res.getString(res.getColumnIndex(TUG_COL_UNITGROUPINFO)));
	    	dbBuffer.setGROUPDESC(res.getString(res.getColumnIndex(TUG_COL_UNITGROUPDESC)));
	    	array_list.add(dbBuffer);
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Reads every unit system row; the depth was stored from text at load time and is read back as
	 * an int.
	 */
	public ArrayList<SystemBuffer> getAllSystem(){
		ArrayList<SystemBuffer> array_list = new ArrayList<SystemBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_SYSTEM;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
			SystemBuffer dbBuffer  = new SystemBuffer();
			dbBuffer.setSYSTEMCODE(res.getString(res.getColumnIndex(TUS_COL_UNITSYSTEMCODE)));
	    	dbBuffer.setSYSTEMDESC(res.getString(res.getColumnIndex(TUS_COL_UNITSYSTEMDESC)));
	    	dbBuffer.setSYSTEMREF(res.getString(res.getColumnIndex(TUS_COL_UNITSYSTEMREF)));
	    	dbBuffer.setSYSTEMDEPTH(res.getInt(res.getColumnIndex(TUS_COL_UNITSYSTEMDEPTH)));
			array_list.add(dbBuffer);
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	public ArrayList<TipBuffer> getAllTips(){
		ArrayList<TipBuffer> array_list = new ArrayList<TipBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_USERTIPS;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
			TipBuffer dbBuffer  = new TipBuffer();
			// The tip id is the autoincrement _id rather than a column from the resource, so it
			// changes whenever the tips table is cleared and reloaded.
			dbBuffer.INFOID = res.getInt(res.getColumnIndex(COLUMN_ID));
	    	dbBuffer.INFOHEADER = res.getString(res.getColumnIndex(TUT_COL_INFOHEADER));
	    	dbBuffer.INFODESC = res.getString(res.getColumnIndex(TUT_COL_INFODESC));
			array_list.add(dbBuffer);
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Collects the favourite group ids; the set drops repeated ids and keeps the order in which
	 * each id first appears in the cursor.
	 */
	public LinkedHashSet<Integer> getAllFavourites(){
		LinkedHashSet<Integer> array_list = new LinkedHashSet<Integer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_FAVOURITES;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	array_list.add(res.getInt(res.getColumnIndex(TUF_COL_GROUPID)));
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	@SuppressLint("DefaultLocale")
	public ArrayList<SearchBuffer> getSearchValues(String SearchString,int length){
	    ArrayList<SearchBuffer> array_list = new ArrayList<SearchBuffer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_CONVERSIONS;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    // Removes anything of the form <...>, then all spaces; for example "k <b>m</b>" becomes
	    // "km".
	    String s = SearchString.replaceAll("<[^>]*>", "").replace(" ", "");
	    while(res.isAfterLast() == false){
			SearchBuffer dbBuffer  = new SearchBuffer();
			int FLAG = 0;
			String SYMBOL = res.getString(res.getColumnIndex(TUC_COL_UNITSYMBOL)).replaceAll("<[^>]*>", "").replace(" ", "");

			// One-character mode: a single-character symbol matches when it occurs anywhere in the
			// search text. For example, search "m", symbol "m", match; symbol "km" is skipped
			// because its length is 2.
			if (length == 1 && SYMBOL.length() == 1){
				if(s.toLowerCase(Locale.US).contains(SYMBOL.toLowerCase())){FLAG = 1;}
			}
			
			// Multi-character mode: matches when the cleaned symbol or the space-stripped full
			// name contains the search text. For example, search "Kilo meter" becomes "kilometer",
			// which is found in "Kilometer" once lower-cased. The length argument comes from the
			// caller and is not recomputed from s.
			if(length>1){
				if(SYMBOL.toLowerCase(Locale.US).contains(s.toLowerCase())){FLAG = 1;}
				String FULLNAME = res.getString(res.getColumnIndex(TUC_COL_UNITFULLNAME)).replace(" ", "");
				if(FULLNAME.toLowerCase(Locale.US).contains(s.toLowerCase())){FLAG = 1;}
			}	

	    	// Only matching rows are copied. Here SYMBOL and SYSTEM keep their stored tags and
	    	// semicolons, unlike the cleaned copies used for matching.
	    	if(FLAG==1){
	    		dbBuffer.UNITID = res.getInt(res.getColumnIndex(TUC_COL_UNITID));
				dbBuffer.GROUPID = res.getInt(res.getColumnIndex(TUC_COL_UNITGROUPID));
				dbBuffer.FULLNAME = res.getString(res.getColumnIndex(TUC_COL_UNITFULLNAME));
				dbBuffer.SYMBOL = res.getString(res.getColumnIndex(TUC_COL_UNITSYMBOL));
				dbBuffer.TOMASTER = res.getString(res.getColumnIndex(TUC_COL_UNITTOMASTER));
				dbBuffer.FROMMASTER = res.getString(res.getColumnIndex(TUC_COL_UNITFROMMASTER));
				dbBuffer.SYSTEM = res.getString(res.getColumnIndex(TUC_COL_UNITSYSTEM));
				dbBuffer.ORDER = res.getInt(res.getColumnIndex(TUC_COL_UNITORDER));
				array_list.add(dbBuffer);
	    	}
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Parses CSV text whose first line is a header and whose other lines are "system,rate". For
	 * each line it rewrites the formulas of every conversion row whose UnitSystem equals the first
	 * field. Each update runs on its own, with no transaction. Always returns true.
	 */
	public boolean updateCurrencyData(String DataValue) {
		SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues contentValues = new ContentValues();
		// getBytes uses the platform default charset, and the reader below decodes with the same
		// default.
		InputStream iS = new ByteArrayInputStream( DataValue.getBytes() );
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		String line;
		String[] RowData;
		boolean Header = true;
		try {
		    while ((line = reader.readLine()) != null) {
		    	if (Header){
		    		Header = false;
		    	}else{
			    	// A line with fewer than two fields throws ArrayIndexOutOfBoundsException,
			    	// which is not caught, and leaves earlier updates in place.
			    	RowData = line.split(",");
				    // For the line "ABC,2" the two columns become "1/2*X" and "2*X". The rate text
				    // is pasted in unchanged, with no numeric check.
				    contentValues.put(TUC_COL_UNITTOMASTER,"1/"+ RowData[1] +"*X");
				    contentValues.put(TUC_COL_UNITFROMMASTER,RowData[1] +"*X");
				    db.update(TABLE_CONVERSIONS, contentValues, TUC_COL_UNITSYSTEM+"=?", new String[]{RowData[0]});
				    // The same ContentValues object is reused for every line, so it is cleared to
				    // keep one line's values out of the next.
				    contentValues.clear();
		    	}
		    }
		}catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			iS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();
		return true;
	}
	
	public boolean setLastCurrencyUpdate(String LastUpdated) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues init = new ContentValues();
		// The date text is joined directly to the fixed suffix with no space between them.
		init.put(TUG_COL_UNITGROUPINFO, "Last updated on : "+LastUpdated+"Source Yahoo");
		// Only the group row whose GroupId is 172 is changed; if no such row exists, update
		// changes nothing and the method still returns true.
		db.update(TABLE_GROUPS, init, TUG_COL_GROUPID+"='172'", null);
		db.close();
		return true;
	}
	
	/**
	 * Collects the swiped unit ids into an ordered set, which collapses any repeated ids.
	 */
	public LinkedHashSet<Integer> getAllPermanentSwipedUnits(){
		LinkedHashSet<Integer> array_list = new LinkedHashSet<Integer>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_PERMANENTSWIPED;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	array_list.add(res.getInt(res.getColumnIndex(TUP_COL_UNITID)));
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
	
	/**
	 * Replaces the whole swiped table with the given ids. The delete runs on its own handle before
	 * this transaction, so if an insert fails the table is left empty rather than restored. An
	 * empty set also leaves the table empty.
	 */
	public boolean setAllPermanentSwipedUnits(LinkedHashSet<Integer> AL){
		deleteAllRecords(TABLE_PERMANENTSWIPED);
	    SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			String sql = "Insert or Replace into "+ TABLE_PERMANENTSWIPED +" ("+TUP_COL_UNITID+") values(?)";
			SQLiteStatement insert = db.compileStatement(sql);
			Iterator<Integer> it=AL.iterator();
			while(it.hasNext()){
				// Auto-unboxing a null element throws NullPointerException; endTransaction in
				// finally then rolls back the inserts.
				insert.bindLong(1, it.next());
				insert.execute();
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		db.close();
		return true;
	}
	
	/**
	 * Replaces all favourites with the given group ids by the same delete-then-insert steps as
	 * setAllPermanentSwipedUnits.
	 */
	public boolean setAllFavourites(LinkedHashSet<Integer> AllFavouriteSet){
		deleteAllRecords(TABLE_FAVOURITES);
	    SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			String sql = "Insert or Replace into "+ TABLE_FAVOURITES +" ("+TUF_COL_GROUPID+","+TUF_COL_GROUPORDER+") values(?,?)";
			SQLiteStatement insert = db.compileStatement(sql);
			Iterator<Integer> it=AllFavouriteSet.iterator();
			while(it.hasNext()){
				insert.bindLong(1, it.next());
				// Every favourite gets GroupOrder 1, so the stored order column does not rank
				// favourites.
				insert.bindLong(2, 1);
				insert.execute();
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		db.close();
		return true;
	}
	
	/**
	 * Maps each unit id to "name symbol system" joined by single spaces; for example id 5 maps to
	 * "Metre m SI". If two rows share a unit id, the later one in cursor order replaces the
	 * earlier value.
	 */
	public SparseArray<String> getAllUnitIdWithDesc(){
		SparseArray<String> array_list = new SparseArray<String>();
	    SQLiteDatabase db = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM " +TABLE_CONVERSIONS;
	    Cursor res =  db.rawQuery(selectQuery, null);
	    res.moveToFirst();
	    while(res.isAfterLast() == false){
	    	array_list.put(res.getInt(res.getColumnIndex(TUC_COL_UNITID)), res.getString(res.getColumnIndex(TUC_COL_UNITFULLNAME))+" "+res.getString(res.getColumnIndex(TUC_COL_UNITSYMBOL))+" "+res.getString(res.getColumnIndex(TUC_COL_UNITSYSTEM)));
	    	res.moveToNext();
	    }
	    res.close();
	    db.close();
	    return array_list;
	}
}
