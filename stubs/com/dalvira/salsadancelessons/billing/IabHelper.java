// Stand-in for the Google Play in-app billing helper, a service that is not rebuilt here.
// The store answers unpaid and owns nothing; only a test's own call to markPaid or setServiceFailing changes that.
package com.dalvira.salsadancelessons.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    static String paidSku;
    static boolean serviceFailing;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    // For tests only: the store takes payment for this SKU (null: for none)
    public static void markPaid(String sku) {
        paidSku = sku;
    }

    // For tests only: setup and inventory queries fail
    public static void setServiceFailing(boolean failing) {
        serviceFailing = failing;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(serviceFailing ? new IabResult(3, "Billing service unavailable") : new IabResult(0, "Setup successful"));
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (!serviceFailing && sku.equals(paidSku))
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
        else
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled"), null);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        if (serviceFailing)
            listener.onQueryInventoryFinished(new IabResult(6, "Error refreshing inventory"), null);
        else
            listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), new Inventory(paidSku));
    }
}
