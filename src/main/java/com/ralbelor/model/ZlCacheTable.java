package com.ralbelor.model;

/**
 * Class representing a cache table within the ZlLocalDirectories content providers.
 */
public abstract class ZlCacheTable extends ZlTable {

	/**
	 * Every cache table builds its CONTENT_URI from this authority.
	 */
	public static final String AUTHORITY = "com.dirxion.localdirectoriesinc.cache";

}
