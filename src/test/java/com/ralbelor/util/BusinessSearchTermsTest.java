/*
 * Checks, under Robolectric with the test application's context, how BusinessSearchTerms splits
 * typed text into business and location.
 */
package com.ralbelor.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessSearchTermsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins both parts with "|" so each case is one string comparison; an empty location shows as
     * nothing after the bar.
     */
    private String split(String typed) {
        BusinessSearchTerms terms = new BusinessSearchTerms(context, typed);
        return terms.getBusiness() + "|" + terms.getLocation();
    }

    @Test
    public void splitsAtTheFirstPrepositionOfItsOwn() {
        assertEquals("pizza|Palo Alto", split(" pizza in Palo Alto "));
        assertEquals("bed and breakfast|Boston, MA", split("bed and breakfast NEAR Boston, MA"));
        // Only the first standalone "in" splits; "inn" never does.
        assertEquals("inn|Palo Alto in CA", split("inn in Palo Alto in CA"));
        assertEquals("pizza|", split("pizza in"));
        assertEquals("pizza inn|", split("pizza inn"));
        // A lone "in" stays as the business.
        assertEquals("in|", split("in"));
    }
}
