package common.android.base.billing;

/**
 * A response code of the billing service; 0 is success.
 */
public class BillingResult {
    public final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
