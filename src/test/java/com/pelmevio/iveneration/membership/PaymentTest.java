package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayBilling;
import com.pelmevio.iveneration.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PaymentTest extends MembershipTestBase {

    /** Test-only billing that takes the payment, as Play would after the user pays. */
    static class PaidBilling extends PlayBilling {
        @Override
        public String[] buy(String packageName, String sku, String developerPayload) {
            return new String[]{"{\"productId\":\"" + sku + "\",\"purchaseToken\":\"pt-" + sku + "\",\"purchaseState\":0}", "signature"};
        }
    }

    @After
    public void unpaidBillingAgain() {
        PlayBilling.use(null);
    }

    private static ListView list(Activity payment, int rows) {
        waitFor(() -> {
            ListView list = payment.findViewById(R.id.fragment_payment_list_listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return payment.findViewById(R.id.fragment_payment_list_listview);
    }

    /** From member settings, picks the first plan on sale, agrees to the terms and confirms, as the user does. */
    private static Activity buyFirstPlan() throws Exception {
        Activity payment = fromSettings(1);
        ListView items = list(payment, 3);
        items.performItemClick(items, 0, 0);
        waitFor(() -> payment.findViewById(R.id.fragment_payment_list_listview) != items);
        ListView plans = list(payment, 2);
        assertEquals("Family basic / HK$388", plans.getAdapter().getItem(0));
        plans.performItemClick(plans, 0, 0);
        waitFor(() -> payment.findViewById(R.id.fragment_payment_plan_detail_title) != null);
        shadowOf(payment).clickMenuItem(id("action_delete"));
        waitFor(() -> payment.findViewById(R.id.fragment_payment_terms_check) != null);
        ((CheckBox) payment.findViewById(R.id.fragment_payment_terms_check)).setChecked(true);
        shadowOf(payment).clickMenuItem(id("action_delete"));
        return payment;
    }

    /** The billing rule: a purchase the billing service leaves unpaid fails with its message and orders nothing. */
    @Test
    public void unpaidPurchaseOrdersNothing() throws Exception {
        signIn("1");
        Activity payment = buyFirstPlan();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("IabResult: Purchase not paid: plan_family_basic")));
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(2, server.store().list("pendingTransactions").size());
        assertEquals(2, server.store().list("memberships").size());
        assertFalse(payment.isFinishing());
    }

    /** Once paid, the plan is ordered, the receipt settles it and my plans open. */
    @Test
    public void paidPurchaseCreatesThePlan() throws Exception {
        PlayBilling.use(new PaidBilling());
        signIn("2");
        Activity payment = buyFirstPlan();
        waitFor(payment::isFinishing);
        assertEquals("views.activities.BraveBotMyMemberPlanActivity", started(payment));
        assertEquals("Family basic", server.store().find("memberships", "adminId", "2").get("name").getAsString());
        assertEquals(1, server.store().list("transactions").size() - 1);
        assertEquals("accept", server.store().find("pendingTransactions", "userId", "2").get("status").getAsString());
    }

    /** Upgrading offers only the plans my plan may move up to; the plan's page lists all its features. */
    @Test
    public void upgradeOffersAllowedPlans() throws Exception {
        signIn("1");
        Activity payment = fromSettings(1);
        ListView items = list(payment, 3);
        items.performItemClick(items, 1, 1);
        waitFor(() -> payment.findViewById(R.id.fragment_payment_list_listview) != items);
        ListView memberships = list(payment, 1);
        assertEquals("Chan family", memberships.getAdapter().getItem(0));
        memberships.performItemClick(memberships, 0, 0);
        waitFor(() -> payment.findViewById(R.id.fragment_payment_list_listview) != memberships);
        ListView plans = list(payment, 1);
        assertEquals("Family premium / HK$888", plans.getAdapter().getItem(0));
        plans.performItemClick(plans, 0, 0);
        waitFor(() -> payment.findViewById(R.id.fragment_payment_plan_detail_list) != null);
        RecyclerView detail = payment.findViewById(R.id.fragment_payment_plan_detail_list);
        detail.measure(0, 0);
        detail.layout(0, 0, 1000, 2000);
        detail.getChildAt(0).performClick();
        // the basic row opened on the nine features of the premium plan, then its five quotas
        assertEquals(15, detail.getAdapter().getItemCount());
    }

    /** Opens the top-up screen from the payment list and buys the package at the position; the screen closes when the points are in. */
    private static void topUp(Activity payment, int position) throws Exception {
        ListView items = list(payment, 3);
        items.performItemClick(items, 2, 2);
        Activity topUp = start(shadowOf(payment).getNextStartedActivity());
        ListView packages = topUp.findViewById(R.id.content_view);
        waitFor(() -> packages.getAdapter().getCount() == 2);
        assertEquals("500 points / HK$50", packages.getAdapter().getItem(0));
        packages.performItemClick(packages, position, position);
        waitFor(topUp::isFinishing);
    }

    /** With the paid answer, two top-ups from member settings add their points and show in the purchase records. */
    @Test
    public void twoPaidTopUpsShowInRecords() throws Exception {
        signIn("1");
        Activity payment = fromSettings(1);
        PlayBilling.use(new PaidBilling());
        topUp(payment, 0);
        waitFor(() -> points("1") == 1700);
        topUp(payment, 1);
        waitFor(() -> points("1") == 2900);
        ListView records = fromSettings(4).findViewById(R.id.content_view);
        assertEquals("500 points", text(row(records, 3, 1), R.id.transaction_value));
        assertEquals("1200 points", text(row(records, 3, 2), R.id.transaction_value));
        assertEquals("100", text(row(records, 3, 2), R.id.price_value));
    }
}
