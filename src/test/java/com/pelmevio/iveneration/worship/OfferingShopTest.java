package com.pelmevio.iveneration.worship;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class OfferingShopTest extends WorshipTestBase {

    private static List<OblationSourceDetail> cart() {
        return call(null, "AncestorSoulsActivity", "getShoppingItemList");
    }

    /** Two apples of the hall's catalogue go into its cart. */
    @Test
    public void catalogueAddsToCart() throws Exception {
        signIn(100);
        addTwoApples(openHall(), HALL);
        assertEquals(1, cart().size());
        assertEquals("201", cart().get(0).getId());
        assertEquals(2, cart().get(0).getAmount());
    }

    /** A fruit row shows its time in minutes. The altar takes two fruits: a third is refused with the app's limit message and stays out of the cart. */
    @Test
    public void fullAltarRefusesMore() throws Exception {
        signIn(100);
        offer("ancestor", "1", "201");
        offer("ancestor", "1", "201");
        GridView grid = openFruit(openHall(), HALL);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Time: 30 Minute", ((TextView) row.findViewById(R.id.shopping_item_time)).getText().toString());
        row.findViewById(R.id.shopping_item_purchase).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app().getString(R.string.my_ancestor_ancestral_hall_purchase_limit_alert) + "2\n"
                + app().getString(R.string.my_ancestor_ancestral_hall_purchase_full_alert), message.getText().toString());
        assertEquals(0, cart().size());
    }

    /** The cart is paid with points; the two apples then stand on the hall's altar and in its record. */
    @Test
    public void cartIsPaidWithPoints() throws Exception {
        signIn(100);
        Activity hall = openHall();
        payTwoApples(hall, HALL, R.id.menu_item_one);
        assertEquals("Purchase success (Point remained) : 84", dialogTitle());
        assertEquals(84, points());
        assertEquals(0, cart().size());
        Activity again = openHall();
        assertEquals(2, ((List<?>) call(null, "AncestorSoulsActivity", "getAltarOfferings")).size());
        function(again, HALL, 0);
        ListView records = ((Activity) rotateTo(again)).findViewById(R.id.activity_ancestor_worship_record_list);
        assertEquals(2, records.getAdapter().getCount());
    }

    /** Too few points: the server refuses, nothing is bought and the cart is kept. */
    @Test
    public void purchaseRefusedWhenPointsShort() throws Exception {
        signIn(10);
        payTwoApples(openHall(), HALL, R.id.menu_item_one);
        assertEquals(app().getString(R.string.insufficient_balance), dialogTitle());
        assertEquals(10, points());
        assertEquals(0, server.store().list("altarPurchases").size());
        assertEquals(1, cart().size());
    }
}
