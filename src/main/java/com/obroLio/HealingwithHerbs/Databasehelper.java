/*
 * Manages a prebuilt SQLite file shipped in the app assets. createDataBase copies it into the
 * app's database path when no database can yet be opened there; otherwise it leaves the existing
 * copy in place. openDataBase must run before any query method, since every query uses the
 * myDataBase handle it sets, and close releases that handle. The query methods read the Remedies,
 * RemHerb and Herbs tables and return cursors already moved to their first row. setNote and
 * removeNotes switch a remedy's saved note and its noteflag between 1 and 0.
 */
package com.obroLio.HealingwithHerbs;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Databasehelper extends SQLiteOpenHelper
{
    static String DB_NAME = "HerbRem2_2.db";
    private SQLiteDatabase myDataBase; 
    private final Context myContext;
 
    public Databasehelper(Context context) 
    {
    	super(context, DB_NAME, null, 1);
        this.myContext = context;
    }	
 
    public void createDataBase() throws IOException
    {
    	boolean dbExist = checkDataBase();
    	myDataBase=null;
    	if(dbExist)
    	{
    	}
    	else
    	{
        	// getReadableDatabase creates an empty database file at the target path, so
        	// copyDataBase's FileOutputStream has a place to write. The handle is closed before
        	// the copy overwrites that file.
        	myDataBase = this.getReadableDatabase();
        	myDataBase.close();
        	try 
        	{
    			copyDataBase();
    		} 
        	catch (IOException e) 
    		{
        		// A failed copy is rethrown as an Error, which callers that catch only IOException
        		// or Exception will not handle.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    private boolean checkDataBase() 
    {
    	SQLiteDatabase checkDB = null;
    	try
    	{
    		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
    		// Opening the file serves as the existence test. A missing or unopenable file throws
    		// SQLiteException, which is swallowed, so checkDB stays null and false is returned.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	}
    	catch(SQLiteException e)
    	{
    	}
    	if(checkDB != null)
    	{
    		checkDB.close();
    	}
    	return checkDB != null;
    }
    
    private void copyDataBase() throws IOException 
    {
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	byte[] buffer = new byte[1024];
    	int length;
    	// Copies in 1024-byte chunks until read returns -1 at end of stream; a 3000-byte asset
    	// takes writes of 1024, 1024 and 952 bytes.
    	while ((length = myInput.read(buffer))>0)
    	{
    		myOutput.write(buffer, 0, length);
    	}
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    public void openDataBase() throws SQLException 
    {
    	myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
 
    @Override
	public synchronized void close() 
    {
    	    // myDataBase is null until openDataBase or createDataBase assigns it, so this check
    	    // lets close run on a helper that never opened.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
    
    
	/**
	 * Both hooks are empty because the tables and data arrive with the copied asset file rather
	 * than being built here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
	
	public Cursor getMainList()
	{
		Cursor mCursor = myDataBase.rawQuery("select disname,noteflag from Remedies order by disname asc",null);
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getMainContent(String heading)
	{
		Cursor mCursor = myDataBase.rawQuery("select discription from Remedies where disname=?",new String[]{heading});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getRemList(String heading)
	{
		Cursor mCursor = myDataBase.rawQuery("select herbs from RemHerb where disname=?",new String[]{heading});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getRemDetails(String head3)
	{
		Cursor mCursor = myDataBase.rawQuery("select imagename,botname,discprop,therause,safety from Herbs where  herbs=?",new String[]{head3});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getContentSearch(String keyword)
	{
		// Single quotes become double quotes before the term is wrapped in % wildcards, so "aloe"
		// matches any of the five columns containing it anywhere. DISTINCT returns a herb only
		// once even when several of its columns match.
		String test=keyword.replace("'","\"");
		String like="%"+test+"%";
		Cursor mCursor = myDataBase.rawQuery("select DISTINCT  herbs " +
				"from Herbs where herbs like ? OR botname like ? OR discprop like ? OR safety like ? OR therause like ?",
				new String[]{like,like,like,like,like});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	public Cursor getSearch(String keyword)
	{
		String test=keyword.replace("'","\"");
		// Only a trailing wildcard is added, so this is a prefix match: "ac" finds every disname
		// starting with ac.
		Cursor mCursor = myDataBase.rawQuery("select disname,noteflag from Remedies where disname like ?",new String[]{test+"%"});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getImgName(String post)
	{
		Cursor mCursor = myDataBase.rawQuery("select imagename from Herbs where herbs=?",new String[]{post});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getDisname(String hb)
	{
		Cursor mCursor = myDataBase.rawQuery("select DISTINCT disname from RemHerb where herbs=?",new String[]{hb});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getNote(String heading)
	{
		Cursor mCursor = myDataBase.rawQuery("select note from Remedies where disname=?",new String[]{heading});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public void setNote(String heading,String notes)
	{
		// Saving a note also sets noteflag to 1, which is the value getNoteFlag and
		// getAllNotesTitleList read.
		myDataBase.execSQL("UPDATE Remedies set note=?,noteflag=" + 1 + " where disname=?",new Object[]{notes,heading});
	}
	
	public Cursor getNoteFlag(String heading)
	{
		Cursor mCursor = myDataBase.rawQuery("select noteflag from Remedies where disname=?",new String[]{heading});
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getAllNotesTitleList()
	{
		Cursor mCursor = myDataBase.rawQuery("select disname from Remedies where noteflag=1",null);
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public void removeNotes(String heading)
	{
		String blank=null;
		// Concatenating the null blank writes the text null into note, and noteflag is reset to 0,
		// which drops the remedy from getAllNotesTitleList.
		myDataBase.execSQL("UPDATE Remedies set note='"+blank+"' ,noteflag=" + 0 + " where disname=?",new Object[]{heading});
	}
}
