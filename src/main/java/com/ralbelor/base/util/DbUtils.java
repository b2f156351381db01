package com.ralbelor.base.util;

import android.content.ContentValues;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	/**
	 * Reads a CSV raw resource into one ContentValues a line, the i-th field under the i-th
	 * column name. A field may be double-quoted to hold commas; the quotes are dropped. Blank lines
	 * are skipped.
	 */
	public static List<ContentValues> getContentValuesFromCsv(Context context, int csvResId,
			String[] columnNames) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		String csv;
		try (InputStream in = context.getResources().openRawResource(csvResId)) {
			csv = StringUtils.is2s(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read CSV resource " + csvResId, e);
		}

		for (String line : csv.split("\n")) {
			if (StringUtils.isNullOrEmptyOrSpace(line)) {
				continue;
			}
			List<String> fields = splitCsvLine(line);
			ContentValues values = new ContentValues();
			for (int i = 0; i < columnNames.length && i < fields.size(); i++) {
				values.put(columnNames[i], StringUtils.unquote(fields.get(i)));
			}
			valuesList.add(values);
		}
		return valuesList;
	}

	// splits at the commas that stand outside double quotes
	private static List<String> splitCsvLine(String line) {
		List<String> fields = new ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(line.substring(start, i));
				start = i + 1;
			}
		}
		fields.add(line.substring(start));
		return fields;
	}
}
