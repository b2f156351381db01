package com.ralbelor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tests' query results.
 */
public class Rows {
    /**
     * @return the column's values, row by row; the cursor is closed
     */
    public static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<String>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    public static int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }
}
