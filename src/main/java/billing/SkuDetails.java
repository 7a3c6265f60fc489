/*
 * Holds a product's raw JSON details and the productId parsed from them. The constructor throws
 * JSONException when the text is not a valid JSON object.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String productId;
    public final String rawJson;

    public SkuDetails(String sku, String json) throws JSONException {
        rawJson = json;
        JSONObject jsonObject = new JSONObject(rawJson);
        // optString does not throw when the productId key is missing.
        productId = jsonObject.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + rawJson;
    }
}
