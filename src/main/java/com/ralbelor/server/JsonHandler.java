/*
 * Turns a search API JSON reply into typed result objects ready for database storage. parseArray
 * must run first: it reads the total count and, unless that count is zero, the results array that
 * getResults then walks. getResults picks one of five builders by the requested class. Each
 * builder skips array entries that are not objects and reads fields through the safe getters.
 * Those getters return null, -1 or an empty array in place of a missing or mistyped value, so one
 * bad field never drops a listing.
 */
package com.ralbelor.server;

import android.text.Html;

import com.ralbelor.base.util.StringUtils;
import com.ralbelor.model.ListingImagesTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON result from server into list of results that can be saved to SQL database.
 *
 */
public class JsonHandler {
    /**
     * Set by parseArray. It is -1 when the reply has no totalCount, and a fractional count is
     * truncated toward zero, e.g. 12.7 becomes 12.
     */
    public int totalCount;

    /**
     * Null until parseArray finds a nonzero count. The builders read it only when mEmpty is false,
     * so getResults before parseArray would meet a null array.
     */
    private JSONArray mArray;
    /**
     * True only for a count of exactly zero, so a missing count (-1) still leads to reading the
     * array.
     */
    private boolean mEmpty;
    private final String mJson;

    public JsonHandler(String json) {
        this.mJson = json;
    }

    /**
     * Throws JSONException when the text is not a JSON object, or when the count is nonzero and
     * the array key is absent. Example: {"totalCount":0} parses without reading any array, and
     * every builder then returns an empty list. {"totalCount":3} without "jsonResult" throws.
     */
    public void parseArray() throws JSONException {
        JSONObject root = new JSONObject(mJson);
        totalCount = (int) safeGetDouble(root, SearchApiStrings.TOTAL_COUNT);
        mEmpty = totalCount == 0;
        if (!mEmpty) {
            mArray = root.getJSONArray(SearchApiStrings.JSON_RESULT);
        }
    }

    /**
     * The class token selects the builder. The unchecked cast holds because each branch returns a
     * list of exactly the requested type. Class equality is used, so any other class, including a
     * subclass of a listed one, throws IllegalArgumentException.
     */
    public <T extends SearchResult> List<T> getResults(Class<T> type) {
        List<? extends SearchResult> results;
        if (type.equals(BusinessResult.class)) {
            results = getBusinessResults();
        } else if (type.equals(PeopleResult.class)) {
            results = getPeopleResults();
        } else if (type.equals(ReverseLookupResult.class)) {
            results = getReverseLookupResults();
        } else if (type.equals(CategoryResult.class)) {
            results = getCategoryResults();
        } else if (type.equals(TrafficCamResult.class)) {
            results = getTrafficCamResults();
        }  else {
            throw new IllegalArgumentException("Unsupported result type");
        }
        @SuppressWarnings("unchecked")
        List<T> typedResults = (List<T>) results;
        return typedResults;
    }

    private List<BusinessResult> getBusinessResults() {
        List<BusinessResult> searchResults = new ArrayList<BusinessResult>();
        if (!mEmpty) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json;
                try {
                    json = mArray.getJSONObject(i);
                } catch (JSONException e) {
                    // A non-object entry is skipped, so the result list can be shorter than the
                    // array and keeps array order.
                    continue;
                }
                BusinessResult result = new BusinessResult();
                result.address = safeGetString(json, SearchApiStrings.ADDRESS);
                result.city = safeGetString(json, SearchApiStrings.CITY);
                result.distance = safeGetDouble(json, SearchApiStrings.DISTANCE);
                result.email = safeGetString(json, SearchApiStrings.EMAIL);
                result.enticerLine = safeGetString(json, SearchApiStrings.ENTICER);
                result.latitude = safeGetDouble(json, SearchApiStrings.LATITUDE);
                result.longitude = safeGetDouble(json, SearchApiStrings.LONGITUDE);
                result.listingId = safeGetString(json, SearchApiStrings.LISTING_ID);
                result.logoUrl = safeGetString(json, SearchApiStrings.LOGO_URL);
                result.name = safeGetString(json, SearchApiStrings.NAME);
                result.pageUrl = safeGetString(json, SearchApiStrings.PAGE_URL);
                result.phone = safeGetString(json, SearchApiStrings.PHONE);
                result.state = safeGetString(json, SearchApiStrings.STATE);
                result.tollFree = safeGetString(json, SearchApiStrings.TOLL_FREE);
                result.url = safeGetString(json, SearchApiStrings.URL);
                result.zipCode = safeGetString(json, SearchApiStrings.ZIP_CODE);

                // without a phone number, we fall back to toll free number
                if (result.phone == null || result.phone.equals("")) {
                    result.phone = result.tollFree;
                }

                result.hours = safeGetString(json, SearchApiStrings.HOURS);

                result.profile = safeGetString(json, SearchApiStrings.PROFILE);
                result.paymentMethod = safeGetString(json, SearchApiStrings.PAYMENT_METHOD);
                result.productOrService = safeGetString(json, SearchApiStrings.PRODUCT_OR_SERVICE);
                result.brands = safeGetString(json, SearchApiStrings.BRANDS);

                // Only the first video URL is kept. An absent or unreadable array leaves videoUrl
                // null.
                String[] videoUrls = safeGetArray(json, SearchApiStrings.VIDEOS);
                if (videoUrls.length > 0) {
                    result.videoUrl = videoUrls[0];
                }

                result.displayAdUrl = safeGetString(json, SearchApiStrings.DISPLAY_AD);
                
                // allImages is ordered display ad, then menus, then photos. The display-ad entry
                // is added for every listing and carries a null URL when the listing has none.
                ListingImageResult imageResult = new ListingImageResult();
                imageResult.listingId = result.listingId;
                imageResult.imageUrl = result.displayAdUrl;
                imageResult.imageType = ListingImagesTable.ListingImageType.DisplayAd;
                result.allImages.add(imageResult);
                
                String[] menuUrls = safeGetArray(json, SearchApiStrings.MENUS);
                for (String url : menuUrls) {
                    imageResult = new ListingImageResult();
                    imageResult.listingId = result.listingId;
                    imageResult.imageUrl = url;
                    imageResult.imageType = ListingImagesTable.ListingImageType.Menu;
                    result.allImages.add(imageResult);
                }
                
                String[] photoUrls = safeGetArray(json, SearchApiStrings.PHOTOS);
                for (String url : photoUrls) {
                    imageResult = new ListingImageResult();
                    imageResult.listingId = result.listingId;
                    // Every "_S." in the URL becomes "_L.", e.g. "pic_S.jpg" becomes "pic_L.jpg".
                    // URLs without that text pass through unchanged.
                    imageResult.imageUrl = url.replace("_S.", "_L.");
                    imageResult.imageType = ListingImagesTable.ListingImageType.Photo;
                    result.allImages.add(imageResult);
                }

                // The recommendations key is read by literal name, not through SearchApiStrings.
                // Any JSONException, whether from a missing key or an entry that is not an object,
                // leaves the listing with an empty list and discards entries already parsed.
                try {
                    JSONArray recommendations = json
                            .getJSONArray("recommendations");
                    result.recommendations = new ArrayList<RecommendationResult>();
                    for (int j = 0; j < recommendations.length(); j++) {
                        JSONObject rjson = recommendations.getJSONObject(j);
                        RecommendationResult rec = new RecommendationResult();
                        rec.listingId = result.listingId;
                        rec.recommendationDate = StringUtils
                                .timeInWords(safeGetString(rjson,
                                        SearchApiStrings.RECOMMENDATION_DATE));
                        String text = safeGetString(rjson, SearchApiStrings.RECOMMENDATION_TEXT);
                        // Html.fromHtml turns the markup into styled text, and toString keeps only
                        // its characters. The null check keeps a missing text from being passed
                        // in.
                        rec.recommendationText = text == null ? null : Html.fromHtml(text).toString();
                        rec.userCity = safeGetString(rjson, SearchApiStrings.USER_CITY);
                        rec.userId = safeGetString(rjson, SearchApiStrings.USER_ID);
                        rec.userName = safeGetString(rjson, SearchApiStrings.USER_NAME);
                        rec.userImageUrl = safeGetString(rjson, SearchApiStrings.USER_IMAGE);
                        result.recommendations.add(rec);
                    }
                } catch (JSONException e) {
                    result.recommendations = new ArrayList<RecommendationResult>();
                }

                searchResults.add(result);

            }
        }
        return searchResults;
    }

    /**
     * People results fill only names, address, coordinates, phone and id. Missing coordinates
     * become -1.
     */
    private List<PeopleResult> getPeopleResults() {
        List<PeopleResult> searchResults = new ArrayList<PeopleResult>();
        if (!mEmpty) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json;
                try {
                    json = mArray.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                PeopleResult result = new PeopleResult();
                result.address = safeGetString(json, SearchApiStrings.ADDRESS);
                result.city = safeGetString(json, SearchApiStrings.CITY);
                result.firstName = safeGetString(json, SearchApiStrings.FIRST_NAME_RESULT);
                result.lastName = safeGetString(json, SearchApiStrings.LAST_NAME_RESULT);
                result.latitude = safeGetDouble(json, SearchApiStrings.LATITUDE);
                result.longitude = safeGetDouble(json, SearchApiStrings.LONGITUDE);
                result.listingId = safeGetString(json, SearchApiStrings.LISTING_ID);
                result.phone = safeGetString(json, SearchApiStrings.PHONE);
                result.state = safeGetString(json, SearchApiStrings.STATE);
                result.zipCode = safeGetString(json, SearchApiStrings.ZIP_CODE);
                searchResults.add(result);
            }
        }

        return searchResults;
    }

    /**
     * Same skipping rules as the business builder. listingType is kept as the raw string from the
     * reply.
     */
    private List<ReverseLookupResult> getReverseLookupResults() {
        List<ReverseLookupResult> searchResults = new ArrayList<ReverseLookupResult>();
        if (!mEmpty) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json;
                try {
                    json = mArray.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                ReverseLookupResult result = new ReverseLookupResult();
                result.address = safeGetString(json, SearchApiStrings.ADDRESS);
                result.city = safeGetString(json, SearchApiStrings.CITY);
                result.latitude = safeGetDouble(json, SearchApiStrings.LATITUDE);
                result.listingType = safeGetString(json, SearchApiStrings.LISTING_TYPE);
                result.listingId = safeGetString(json, SearchApiStrings.LISTING_ID);
                result.longitude = safeGetDouble(json, SearchApiStrings.LONGITUDE);
                result.name = safeGetString(json, SearchApiStrings.NAME);
                result.state = safeGetString(json, SearchApiStrings.STATE);
                result.zipCode = safeGetString(json, SearchApiStrings.ZIP_CODE);
                searchResults.add(result);
            }
        }

        return searchResults;
    }

    /**
     * categoryCount is truncated to an int and is -1 when absent. The JSON keys are code,
     * description and count.
     */
    private List<CategoryResult> getCategoryResults() {
        List<CategoryResult> searchResults = new ArrayList<CategoryResult>();
        if (!mEmpty) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json;
                try {
                    json = mArray.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                CategoryResult result = new CategoryResult();
                result.categoryCode = safeGetString(json, SearchApiStrings.CATEGORY_CODE);
                result.categoryName = safeGetString(json, SearchApiStrings.CATEGORY_NAME);
                result.categoryCount = (int) safeGetDouble(json, SearchApiStrings.CATEGORY_COUNT);
                searchResults.add(result);
            }
        }

        return searchResults;
    }

    /**
     * Traffic camera height and width stay doubles, with -1 for a missing value.
     */
    private List<TrafficCamResult> getTrafficCamResults() {
        List<TrafficCamResult> searchResults = new ArrayList<TrafficCamResult>();
        if (!mEmpty) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject json;
                try {
                    json = mArray.getJSONObject(i);
                } catch (JSONException e) {
                    continue;
                }
                TrafficCamResult result = new TrafficCamResult();
                result.city = safeGetString(json, SearchApiStrings.CITY);
                result.id = safeGetString(json, SearchApiStrings.TRAFFIC_CAM_ID);
                result.height = safeGetDouble(json, SearchApiStrings.HEIGHT);
                result.latitude = safeGetDouble(json, SearchApiStrings.LATITUDE);
                result.longitude = safeGetDouble(json, SearchApiStrings.LONGITUDE);
                result.name = safeGetString(json, SearchApiStrings.NAME);
                result.source = safeGetString(json, SearchApiStrings.SOURCE);
                result.state = safeGetString(json, SearchApiStrings.STATE);
                result.url = safeGetString(json, SearchApiStrings.URL);
                result.width = safeGetDouble(json, SearchApiStrings.WIDTH);
                searchResults.add(result);
            }
        }

        return searchResults;
    }

    /**
     * Converts element by element. The first element that cannot be read as a string throws, and
     * safeGetArray then discards the whole array.
     */
    private String[] toArray(JSONArray a) throws JSONException {
        String[] result = new String[a.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = a.getString(i);
        }
        return result;
    }

    /**
     * Returns null for an absent key or a value org.json cannot give as a string, so callers must
     * handle null.
     */
    private String safeGetString(JSONObject json, String key) {
        String result = null;
        try {
            result = json.getString(key);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * -1 marks an absent or non-numeric value. A real -1, e.g. a longitude of -1.0, looks the same
     * to callers.
     */
    private double safeGetDouble(JSONObject json, String key) {
        double result = -1;
        try {
            result = json.getDouble(key);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Never returns null, so callers can loop without a check. An absent key or any unreadable
     * element gives a zero-length array.
     */
    private String[] safeGetArray(JSONObject json, String key) {
        String[] result;
        try {
            result = toArray(json.getJSONArray(key));
        } catch (JSONException e) {
            result = new String[0];
        }
        return result;
    }
}
