package com.ralbelor.model;

/**
 * Base of every table and query served by ZlContentProvider. Each table hides TABLE_NAME with
 * its own; a query with no table of its own (the search suggestions) keeps this null one.
 */
public abstract class ZlTable {

	public static final String TABLE_NAME = null;

}
