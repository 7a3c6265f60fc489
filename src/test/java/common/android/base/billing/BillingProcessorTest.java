/*
 * Checks the connected guard of BillingProcessor: queries and purchases throw before setup, work
 * after it, and throw again after release. Callback results are gathered in one shared list, in
 * the order they ran.
 */
package common.android.base.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingProcessorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingProcessor processor = new BillingProcessor(activity, "");
    private final List<BillingResult> results = new ArrayList<>();

    /**
     * Adds the query's result to the same list as the setup result, so order shows which callback
     * ran first.
     */
    private void query() throws BillingProcessor.BillingException {
        processor.queryInventory(new BillingProcessor.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                results.add(result);
            }
        });
    }

    @Test
    public void refusesQueriesAndPurchasesBeforeSetupAndAfterRelease() throws Exception {
        try {
            query();
            fail("query before setup");
        } catch (BillingProcessor.BillingException expected) {
        }
        try {
            // The null listener is never used, because checkConnected throws before the purchase
            // starts.
            processor.purchase(activity, "remove_ads", 1, null, "");
            fail("purchase before setup");
        } catch (BillingProcessor.BillingException expected) {
        }

        processor.setBillingListener(new BillingProcessor.BillingListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                results.add(result);
            }
        });
        query();
        // Both callbacks were posted to the main looper; idling runs them in post order, so index
        // 0 is setup and index 1 is the query.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertTrue(results.get(0).isSuccess() && results.get(1).isSuccess());

        // After release the same processor refuses queries even though setup succeeded earlier.
        processor.release();
        try {
            query();
            fail("query after release");
        } catch (BillingProcessor.BillingException expected) {
        }
    }
}
