package com.pelmevio.iveneration.inapp;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the user owns and has not consumed yet.
 */
public class Inventory {
    List<Purchase> mPurchases = new ArrayList<>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchases);
    }
}
