package com.ralbelor.model;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZlContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void preloadedDataIsReadBack() {
        Cursor c = resolver.query(AutocompleteLocationsTable.CONTENT_URI, null, "city=?", new String[] {"Palo Alto, CA"}, null);
        assertEquals(1, c.getCount());
    }
}
