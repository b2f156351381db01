package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.CategoriesTable.CategoriesColumns;

/**
 * A business category found for a keyword, with the number of listings in it.
 */
public class CategoryResult implements SearchResult {
    public String categoryCode;
    public String categoryName;
    public int categoryCount;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(CategoriesColumns.CODE, categoryCode);
        values.put(CategoriesColumns.NAME, categoryName);
        values.put(CategoriesColumns.COUNT, categoryCount);
        return values;
    }
}
