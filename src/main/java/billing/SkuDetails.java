package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the raw JSON for toString and exposes only productId.
 */
public class SkuDetails {
    public final String productId;
    public final String rawJson;

    /**
     * Throws JSONException on malformed json; a missing "productId" gives an empty string, not
     * null.
     */
    public SkuDetails(String sku, String json) throws JSONException {
        rawJson = json;
        JSONObject o = new JSONObject(rawJson);
        productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optLong("price_amount_micros");
        o.optString("price_currency_code");
        o.optString("title");
        o.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + rawJson;
    }
}
