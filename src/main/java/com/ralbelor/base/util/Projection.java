package com.ralbelor.base.util;

/**
 * A fixed list of columns, passed to a query as its projection through {@link #columns}.
 */
public class Projection {
	public final String[] columns;

	public Projection(String... columns) {
		this.columns = columns;
	}
}
