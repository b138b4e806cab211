/*
 * Holds the table and column names of the posts database. The DAO and the list adapter share these
 * names, so the SQL strings and the row maps use the same keys.
 */
package com.belromex.questions4gf.database;

public class Variables {
	public final static String TABLE_CATEGORIES = "categories";
	public final static String TABLE_POSTS = "posts";
	
	public final static String POST_ID = "_poid";
	public final static String POST_NAME = "po_name";
	public final static String POST_IMAGE = "po_image";
	public final static String POST_DESCRIPTION = "po_description";
	public final static String POST_LANGUAGE = "po_language";
	public final static String POST_NOTE = "po_note";
	public final static String POST_PROGRAMMED = "po_programmed";
	public final static String POST_FAVORITE = "po_favorite";
	public final static String POST_SHARE = "po_share";
	public final static String POST_VISITS = "po_visits";
	
	/**
	 * Unlike the final names above, this is a mutable static counter.
	 */
	public static int countAds = 2;
}
