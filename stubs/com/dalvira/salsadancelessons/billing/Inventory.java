// Stand-in for the Google Play in-app billing inventory: the SKU the store owns, if any.
package com.dalvira.salsadancelessons.billing;

public class Inventory {

    String ownedSku;

    public Inventory(String ownedSku) {
        this.ownedSku = ownedSku;
    }

    public boolean hasPurchase(String sku) {
        return sku.equals(ownedSku);
    }
}
