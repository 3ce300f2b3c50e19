// Stand-in for a Google Play in-app billing purchase.
package com.dalvira.salsadancelessons.billing;

public class Purchase {

    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
