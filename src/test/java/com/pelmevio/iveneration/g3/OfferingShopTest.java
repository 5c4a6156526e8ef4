package com.pelmevio.iveneration.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class OfferingShopTest extends G3TestBase {

    /** Opens the shop on the "Offerings" category from the hall's function dialog, then its fruit. */
    private static GridView openFruit() throws Exception {
        Activity shop = start(intent("OblationShoppingActivity").putExtra("TYPE_OFFERINGS", "Offerings")
                .putExtra("ancestorId", 1).putExtra("activityName", SCREENS + "AncestorSoulsActivity"));
        GridView grid = shop.findViewById(R.id.fragment_oblation_shopping_items_grid);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).performClick();
        return grid;
    }

    private static List<OblationSourceDetail> cart() {
        return call(null, "AncestorSoulsActivity", "getShoppingItemList");
    }

    /** J4: an offering of the catalogue goes into the hall's cart with its amount. */
    @Test
    public void catalogueAddsToCart() throws Exception {
        signIn(100);
        openHall();
        GridView grid = openFruit();
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.shopping_item_increase).performClick();
        row.findViewById(R.id.shopping_item_purchase).performClick();
        assertEquals(1, cart().size());
        assertEquals("201", cart().get(0).getId());
        assertEquals(2, cart().get(0).getAmount());
    }

    /** The altar takes two fruits: a third is refused with the limit alert and stays out of the cart. */
    @Test
    public void fullAltarRefusesMore() throws Exception {
        signIn(100);
        offer("ancestor", "1", "201");
        offer("ancestor", "1", "201");
        openHall();
        GridView grid = openFruit();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.shopping_item_purchase).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, cart().size());
    }

    /** Puts two of the hall's fruit in the cart and opens the cart as the hall's cart icon does. */
    private static Activity cartWithTwoFruits() throws Exception {
        openHall();
        List<OblationSource> catalogue = call(null, "AncestorSoulsActivity", "getShoppingList");
        OblationSourceDetail fruit = catalogue.get(1).getSubCate().get(0).getOblations().get(0);
        fruit.setAmount(2);
        cart().add(fruit);
        Activity shop = start(intent("OblationShoppingActivity").putExtra("TYPE_OFFERINGS", "SHOW_LIST")
                .putExtra("ancestorId", 1).putExtra("activityName", SCREENS + "AncestorSoulsActivity"));
        shop.findViewById(R.id.fragment_oblation_shopping_list_purchase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return shop;
    }

    private static String dialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    /** J5: the cart is paid with points and its offerings go on the altar. */
    @Test
    public void cartIsPaidWithPoints() throws Exception {
        signIn(100);
        cartWithTwoFruits();
        assertEquals("Purchase success (Point remained) : 84", dialogTitle());
        assertEquals(84, points());
        assertEquals(2, server.store().list("altarPurchases").size());
        assertEquals(0, cart().size());
    }

    /** Too few points: the server refuses, nothing is bought and the cart is kept. */
    @Test
    public void purchaseRefusedWhenPointsShort() throws Exception {
        signIn(10);
        cartWithTwoFruits();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insufficient_balance), dialogTitle());
        assertEquals(10, points());
        assertEquals(0, server.store().list("altarPurchases").size());
        assertEquals(1, cart().size());
    }
}
