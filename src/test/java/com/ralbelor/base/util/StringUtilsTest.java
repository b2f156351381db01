/*
 * Checks StringUtils against fixed inputs and expected strings: relative-time wording from UTC
 * timestamps under a non-UTC default zone, stream reading, null-aware equality, blank and quoted
 * strings, URL checks, and address and phone formatting.
 */
package com.ralbelor.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class StringUtilsTest {

    /**
     * Formats the instant millis before now as an ISO timestamp in UTC with a literal Z, the form
     * timeInWords is given.
     */
    private static String utcAgo(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timeInWordsReadsUtcWhateverTheLocalZone() {
        TimeZone local = TimeZone.getDefault();
        // A default zone hours away from UTC shows the Z timestamp is read as UTC; read as local
        // time, 20 minutes ago would not come out as 20 minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            long minute = 60 * 1000L;
            long day = 24 * 60 * minute;
            assertEquals("less than a minute ago", StringUtils.timeInWords(utcAgo(10 * 1000L)));
            assertEquals("20 minutes ago", StringUtils.timeInWords(utcAgo(20 * minute)));
            // 100 minutes is 1.67 hours, worded as 2 hours.
            assertEquals("2 hours ago", StringUtils.timeInWords(utcAgo(100 * minute)));
            // 30 hours is worded as a single day.
            assertEquals("a day ago", StringUtils.timeInWords(utcAgo(30 * 60 * minute)));
            assertEquals("6 months ago", StringUtils.timeInWords(utcAgo(200 * day)));
            assertEquals("3 years ago", StringUtils.timeInWords(utcAgo(3 * 366 * day)));
            // Text that isn't a timestamp comes back unchanged.
            assertEquals("yesterday", StringUtils.timeInWords("yesterday"));
        } finally {
            TimeZone.setDefault(local);
        }
    }

    @Test
    public void readsStreamsAndComparesStrings() throws IOException {
        // The CRLF becomes \n and a \n is added after the last line although the input had none.
        assertEquals("a\nb\n", StringUtils.is2s(new ByteArrayInputStream("a\r\nb".getBytes("ISO-8859-1"))));
        assertTrue(StringUtils.equals(null, null));
        assertFalse(StringUtils.equals(null, "a"));
        assertTrue(StringUtils.equals("a", "a"));
        // Unlike equals, two nulls don't count as equal here.
        assertFalse(StringUtils.equalsButNonNull(null, null));
        assertTrue(StringUtils.equalsButNonNull("a", "a"));
    }

    @Test
    public void blankAndQuotedStrings() {
        assertNull(StringUtils.nullIfEmptyString(""));
        // Only the empty string becomes null; whitespace is kept.
        assertEquals(" ", StringUtils.nullIfEmptyString(" "));
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertFalse(StringUtils.isNullOrEmpty(" "));
        assertTrue(StringUtils.isNullOrEmptyOrSpace(" \t"));
        assertFalse(StringUtils.isNullOrEmptyOrSpace(" a "));
        // Outer spaces are trimmed before the quotes are removed, and the comma inside survives.
        assertEquals("Palo Alto, CA", StringUtils.unquote(" \"Palo Alto, CA\" "));
        // An unmatched quote is left in place.
        assertEquals("\"half", StringUtils.unquote("\"half"));
    }

    @Test
    public void formatsUrlsAddressesAndPhones() {
        assertTrue(StringUtils.isValidUrl("HTTPS://example.org"));
        assertFalse(StringUtils.isValidUrl("ftp://example.org"));
        assertFalse(StringUtils.isValidUrl(null));
        // Pulls the URL out of a JSON-style array and removes the backslashes that escape its
        // slashes.
        assertEquals("http://v.example/a/b", StringUtils.formatVideoUrl("[\"http:\\/\\/v.example\\/a\\/b\"]"));
        assertNull(StringUtils.formatVideoUrl("no link here"));
        // Parts are trimmed, city and state joined by ", ", and street and the rest by "; ".
        assertEquals("1 Main St; Boston, MA", StringUtils.formatAddress(" 1 Main St ", "Boston", "MA"));
        // Blank or null parts are dropped with their separators.
        assertEquals("1 Main St", StringUtils.formatAddress("1 Main St", " ", null));
        assertEquals("Boston", StringUtils.formatAddress(null, "Boston", ""));
        // Only the digits are kept, after "tel: ".
        assertEquals("tel: 6505551234", StringUtils.formatPhone("(650) 555-1234"));
    }
}
