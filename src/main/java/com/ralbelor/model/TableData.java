package com.ralbelor.model;

import android.net.Uri;

/**
 * What ZlContentProvider needs to know of a table: its name, the authority and path its URI
 * matches, its CONTENT_URI, and an optional SQL condition that restricts it to some rows.
 */
public class TableData {
	public final String tableName;
	public final String authority;
	public final String path;
	public final Uri contentUri;
	public final String extraCondition;

	public TableData(String tableName, String authority, String path, Uri contentUri) {
		this(tableName, authority, path, contentUri, null);
	}

	public TableData(String tableName, String authority, String path, Uri contentUri,
			String extraCondition) {
		this.tableName = tableName;
		this.authority = authority;
		this.path = path;
		this.contentUri = contentUri;
		this.extraCondition = extraCondition;
	}
}
