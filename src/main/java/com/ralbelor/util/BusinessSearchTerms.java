package com.ralbelor.util;

import android.content.Context;

import com.ralbelor.R;
import com.ralbelor.base.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a typed business search such as "pizza in Palo Alto" into the business ("pizza") and
 * the location ("Palo Alto") at the first preposition of R.array.prepositions that stands as a
 * word of its own. Text with no preposition is all business.
 */
public class BusinessSearchTerms {
	private String mBusiness;
	private String mLocation;

	public BusinessSearchTerms(Context context, String searchText) {
		String text = searchText == null ? "" : searchText.trim();
		StringBuilder prepositions = new StringBuilder();
		for (String preposition : context.getResources().getStringArray(R.array.prepositions)) {
			prepositions.append(prepositions.length() == 0 ? "" : "|").append(Pattern.quote(preposition));
		}
		// the business is at least one word, so "in" alone stays a business
		Matcher matcher = Pattern.compile("(.+?)\\s+(?:" + prepositions + ")(?:\\s+(.*))?",
				Pattern.CASE_INSENSITIVE).matcher(text);
		if (matcher.matches()) {
			mBusiness = matcher.group(1);
			mLocation = matcher.group(2) == null ? "" : matcher.group(2);
		} else {
			mBusiness = text;
			mLocation = "";
		}
	}

	public boolean hasBusiness() {
		return !StringUtils.isNullOrEmptyOrSpace(mBusiness);
	}

	public boolean hasLocation() {
		return !StringUtils.isNullOrEmptyOrSpace(mLocation);
	}

	public String getBusiness() {
		return mBusiness;
	}

	public String getLocation() {
		return mLocation;
	}

	public void updateBusiness(String business) {
		mBusiness = business;
	}

	public void updateLocation(String location) {
		mLocation = location;
	}
}
