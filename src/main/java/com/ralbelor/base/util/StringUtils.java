/*
 * Static helpers for strings: turning a UTC timestamp into words relative to now, reading a stream
 * into text, null-tolerant comparisons and emptiness tests, stripping surrounding quotes, checking
 * a URL scheme, and formatting video links, addresses and phone numbers. The methods keep no
 * state, and formatAddress reuses isNullOrEmptyOrSpace to skip blank parts.
 */
package com.ralbelor.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils {

	/**
	 * Parses a timestamp like "2011-03-04T05:06:07Z" and returns a phrase such as "3 hours ago".
	 * The 'Z' is matched as literal text and the time is read in UTC. If the text does not parse,
	 * the input is returned unchanged with no " ago".
	 */
	public static String timeInWords(String dateTimeInUTC) {
		if (dateTimeInUTC == null) {
			return null;
		}
		String df="yyyy-MM-dd'T'HH:mm:ss'Z'";
		// A new formatter is built on each call, and its zone is set to UTC so the parsed instant
		// is not shifted by the device's zone.
		SimpleDateFormat formatter = new SimpleDateFormat(df);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date = formatter.parse(dateTimeInUTC);
			final long MILLIS = date.getTime();
			final long NOW = System.currentTimeMillis();

			//milliseconds
			long distance = NOW - MILLIS;

			double seconds = distance / 1000.0;
			double minutes = seconds / 60;
			double hours = minutes / 60;
			double days = hours / 24;
			double years = days / 365;

			// Buckets are tested from smallest to largest and the first match wins; for example,
			// 10,800,000 ms is 180 minutes, which fails the 45 and 90 minute tests, then 3 hours
			// passes hours < 24, so the result is "3 hours ago".
			if (seconds < 45) {
				dateTimeInUTC = "less than a minute";
			} else if (seconds < 90) {
				dateTimeInUTC = "about a minute";
			} else if (minutes < 45) {
				dateTimeInUTC = Math.round(minutes )+" minutes";

			} else if (minutes < 90) {

				dateTimeInUTC = "about an hour";
			} else if (hours < 24) {

				dateTimeInUTC = Math.round(hours) + " hours";
			} else if (hours < 48) {

				dateTimeInUTC = "a day";
			} else if (days < 30) {
				dateTimeInUTC = Math.round(  Math.floor(days)) + " days";
			} else if (days < 60) {
				dateTimeInUTC = "about a month";
			} else if (days < 365) {
				// Days and months are floored, not rounded, so 200 days gives floor(200 / 30) = 6
				// and "6 months".
				dateTimeInUTC = Math.round(Math.floor(days / 30.0) ) + " months";
			} else if (years < 2) {
				dateTimeInUTC = "about a year";
			} else {
				dateTimeInUTC = Math.round(Math.floor(years)) + " years";
			}
			dateTimeInUTC = dateTimeInUTC+" ago";


		} catch (ParseException e) {
		}
		return dateTimeInUTC;
	}

	/**
	 * Reads the whole stream as ISO-8859-1 text line by line and ends every line with "\n"
	 * whatever its original terminator, so "\r\n" becomes "\n", a final newline is added, and an
	 * empty stream gives "".
	 */
	public static String is2s(InputStream is) throws IOException {
		BufferedReader in=new BufferedReader(
				new InputStreamReader(is, "iso-8859-1"));
		StringBuilder buffer=new StringBuilder();
		String line=null;

		while ((line=in.readLine()) != null) {
			buffer.append(line).append("\n");
		}

		return(buffer.toString());
	}

	public static boolean equalsButNonNull(String str1, String str2) {
		if (str1 == null || str2 == null) {
			return false;
		}

		return equals(str1, str2);
	}

	/**
	 * Null-tolerant equality: two nulls are equal, and a null never equals a string.
	 */
	public static boolean equals(String s1, String s2) {
		if (s1 != null) {
			return s1.equals(s2);
		} else if (s2 != null) {
			return s2.equals(s1);
		} else {
			return true;
		}
	}

	public static String nullIfEmptyString(String in) {
		// Only the empty string becomes null; null and whitespace-only strings come back
		// unchanged.
		return (in != null && in.length() <= 0) ? null : in;
	}
	
	public static boolean isNullOrEmpty(String s) {
		if (s == null || s.length() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean isNullOrEmptyOrSpace(String s) {
        // trim also drops tabs and newlines at both ends, so those count as blank too.
        return (s == null || s.trim().length() <= 0);
	}

    public static String unquote(String in) {
        final String kQuote = "\"";
        // in must not be null; the text is trimmed before the quote check, and the trimmed text is
        // returned either way.
        String col = in.trim();
        // Length must exceed one so a lone quote is kept; a string of just two quotes becomes
        // empty, and quotes inside the text are left alone.
        if (col.length() > kQuote.length() && col.startsWith(kQuote) && col.endsWith(kQuote)) {
            return col.substring(kQuote.length(), col.length() - kQuote.length());
        } else {
            return col;
        }
    }

	public static boolean isValidUrl(String url) {
	    boolean valid = false;
	    if (url != null) {
	        // Lower-casing makes the scheme test case-insensitive; only the prefix is checked.
	        String lUrl = url.toLowerCase();
	        valid = (lUrl.startsWith("http://") || lUrl.startsWith("https://"));
	    }
	    return valid;
	}

    public static String formatVideoUrl(String url) {
        String newUrl = null;
        // url must not be null. Each match overwrites newUrl, so the last "http" that starts
        // before the final four characters is used, and the last two characters of url are
        // dropped; e.g. ab http:\/\/v"} gives http:\/\/v.
        for (int i = 0; i < url.length() - 4; i++) {
            if (url.substring(i, i + 4).equals("http")) {
                newUrl = url.substring(i, url.length() - 2);
            }
        }

        if (newUrl != null) {
            String link = newUrl;
            newUrl = "";
            for (int i = 0; i < link.length(); i++) {
                char x;
                if (i + 2 <= link.length() && link.substring(i, i + 2).equals("\\/")) {
                    newUrl += "/";
                    i++;
                }
                else {
                    x = link.charAt(i);
                    newUrl += x;
                }
            }
        }

        return newUrl;
    }

	public static String formatAddress(String addr1, String city, String state) {
		StringBuilder addressBuilder = new StringBuilder();
		
		if (!isNullOrEmptyOrSpace(addr1)) {
			addressBuilder.append(addr1.trim() + "; ");
		}
		if (!isNullOrEmptyOrSpace(city)) {
			addressBuilder.append(city.trim() + ", ");
		}
		if (!isNullOrEmptyOrSpace(state)) {
			addressBuilder.append(state.trim());
		}
		
		String address = addressBuilder.toString();
		// Each trailing separator, "; " or ", ", is two characters long, so both are cut when
		// state is blank; addr1 "a" and city "b" alone give "a; b".
		if (address.endsWith(" ")) {
			address = address.substring(0, address.length() - 2);
		}		
		return address;
	}
	
	public static String formatPhone(String phoneNo) {
	    // phoneNo must not be null; every non-digit is removed, so "(555) 123-4567" becomes "tel:
	    // 5551234567", keeping the space after the colon.
	    return "tel: " + phoneNo.replaceAll("\\D", "");
	}

}
