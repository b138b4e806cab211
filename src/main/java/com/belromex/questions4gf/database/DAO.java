/*
 * Wraps a SQLite database that DataBaseHandler prepares, reading posts and updating a post's
 * favorite flag, share count and visit count by its id. The constructor creates and opens the
 * database through the handler. The query and update methods use the database field, which only
 * open() assigns, so open() must run before them. The cursor-returning methods hand back cursors
 * moved to the first row and leave closing to the caller, while the count and random-id methods
 * close their own cursors.
 */
package com.belromex.questions4gf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DAO {
	// Database fields
	private SQLiteDatabase database;
	private DataBaseHandler dbHandler;

	public DAO(Context context) {
		dbHandler = new DataBaseHandler(context);		
		
		// prepare db
		try{
			dbHandler.createDataBase();
		} catch (IOException e) {
			// An IOException from createDataBase is rethrown as an unchecked Error, so
			// construction fails outright and callers need no catch clause.
			throw new Error("Unable to create database");
		}
		try {
				dbHandler.openDataBase();
			} catch(SQLException sqle){
				throw sqle;
			}
	}
		
	public Cursor getPosts() {
		String sql = "SELECT * FROM " + Variables.TABLE_POSTS;
		Cursor cursor = database.rawQuery(sql, null);
		// moveToFirst returns false on an empty result and that result is ignored here, so callers
		// must check the cursor before reading columns.
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor getFavoritePosts(){	
		String sql = "SELECT * FROM " + Variables.TABLE_POSTS+ " WHERE po_favorite = 1";			
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();	
		
		return cursor;
	}
	
	public Cursor getOnePost(String postID) {
		// The id is bound as a query argument rather than joined into the SQL string.
		String sql = "SELECT * FROM " + Variables.TABLE_POSTS + " WHERE _poid = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{postID});
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor getRandomPost(){
		String sql = "SELECT * FROM " + Variables.TABLE_POSTS + " ORDER BY RANDOM() LIMIT 1";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor;
	}
	
	public int addOrRemoveFavorites(String id, String favoriteStatus) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(Variables.POST_FAVORITE, favoriteStatus);	
			
		return database.update( Variables.TABLE_POSTS,updateValues, Variables.POST_ID +"=?", new String[]{id});
	}
	
	
	/**
	 * The given share count is stored as the new value, not added, so the caller passes the
	 * already increased total. The result is the number of rows updated, which is 0 when no post
	 * has that id.
	 */
	public int addShare(String id, String shareCount) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(Variables.POST_SHARE, shareCount);			
		
		return database.update( Variables.TABLE_POSTS,updateValues, Variables.POST_ID +"=?", new String[]{id});
	}
	
	public int addVisit(String id, String visits) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(Variables.POST_VISITS, visits);			
			
		return database.update( Variables.TABLE_POSTS,updateValues, Variables.POST_ID +"=?", new String[]{id});
	}
	
	public Integer getPostsCount() {
		// COUNT of a column counts only rows where that column is not null, so posts without a
		// description are left out of the total.
		String sql = "SELECT COUNT("+Variables.POST_DESCRIPTION+") AS count FROM "+Variables.TABLE_POSTS;			
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		Integer count = cursor.getInt(cursor.getColumnIndex("count"));
		cursor.close();
		return count; 
	}
	
	public Integer getRandomPostId(){
		String sql = "SELECT _poid FROM " + Variables.TABLE_POSTS + " ORDER BY RANDOM() LIMIT 1";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		// With an empty table there is no first row to read, so this needs at least one post.
		Integer id = cursor.getInt(cursor.getColumnIndex("_poid"));
		cursor.close();
		return  id;
	}
	
	public void open() throws SQLException {
		// Assigns the database field that every query and update method reads.
		database = dbHandler.getReadableDatabase();
	}

	public void closeDatabase(){
		dbHandler.close();
	}
	
}
