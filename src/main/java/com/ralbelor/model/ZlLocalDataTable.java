package com.ralbelor.model;

/**
 * Base for tables served by the local data content provider.
 *
 */
public abstract class ZlLocalDataTable extends ZlTable {
    /**
     * Content URIs for every subclass table must carry this authority to reach the local data
     * provider.
     */
    public static final String AUTHORITY = "com.dirxion.localdirectoriesinc.localdata";
}
