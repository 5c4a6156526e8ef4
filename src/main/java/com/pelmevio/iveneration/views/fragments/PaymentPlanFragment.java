/*
 * Fetches membership plans from the server and shows each as its localized name followed by its
 * HK$ price. The hosting PaymentActivity's back status picks either the buy list or the upgrade
 * list. A progress dialog is shown before the request and closed by whichever handler receives the
 * response. When the activity holds a membership id other than -1, only plans whose id appears in
 * its allowed plan list are shown. Tapping a plan stores a title and the plan in the activity,
 * then switches to the plan detail page, which reads both back.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.payment.BuyMemberShipPlanItem;
import com.pelmevio.iveneration.models.payment.BuyMemberShipPlanResult;
import com.pelmevio.iveneration.models.payment.UpgradeMemberShipPlanResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.PaymentActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlanFragment extends Fragment {
    @BindView(R.id.fragment_payment_list_listview)
    ListView mListView;
    private Activity mActivity;
    private KProgressHUD mProgressbar;
    private int userId;
    private String token;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_list, container, false);

        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        mProgressbar = CustomProgressBar
                .CustomProgressBar(mActivity, "", false);

        // Closed in handleItemList or handleItemUpgradeList, and one of them runs on every
        // completion, including failures.
        mProgressbar.show();

        // A back status of 0 loads the buy list, and any other value loads the upgrade list. The
        // same check decides which page home returns to.
        if(((PaymentActivity) mActivity).getBackStatus() == 0){
            // The user id and token read from Prefs above are sent as form body fields.
            Ion.with(mActivity)
                    .load(GlobalFunction.globalAPIURL + "api/payment/buyMembership/buyMembershipList")
                    .setBodyParameter("userId", userId + "")
                    .setBodyParameter("token", token)
                    .as(new TypeToken<BuyMemberShipPlanResult>() {
                    }).setCallback(new FutureCallback<BuyMemberShipPlanResult>() {
                @Override
                public void onCompleted(Exception e, BuyMemberShipPlanResult result) {
                    // The handler runs before the error check so the progress dialog closes even
                    // when the request failed and result is null. The exception text is then shown
                    // in a toast.
                    handleItemList(result);
                    if (e != null) {
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else{
            Ion.with(mActivity)
                    .load(GlobalFunction.globalAPIURL + "api/payment/upgradeMembership/upgradeMembershipList")
                    .setBodyParameter("userId", userId + "")
                    .setBodyParameter("token", token)
                    .as(new TypeToken<UpgradeMemberShipPlanResult>() {
                    }).setCallback(new FutureCallback<UpgradeMemberShipPlanResult>() {
                @Override
                public void onCompleted(Exception e, UpgradeMemberShipPlanResult result) {
                    // As in the buy branch, the handler runs first so the progress dialog also
                    // closes on failure.
                    handleItemUpgradeList(result);
                    if (e != null) {
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Back from the buy list returns to PAGE_ITEMS and back from the upgrade list
                // returns to PAGE_ITEM_UPGRADE, mirroring where each list was opened.
                if (((PaymentActivity) mActivity).getBackStatus() == 0) {
                    ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEMS, null);
                } else {
                    ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEM_UPGRADE, null);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the list from a buy-plan response and stores the response's extra disclaimer in the
     * activity. With a null or unsuccessful result it only closes the progress dialog, leaving the
     * list empty.
     */
    private void handleItemList(BuyMemberShipPlanResult result) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null && result.isSuccess()) {
            ((PaymentActivity) mActivity).setExtraDisclaimer(result.getExtraDisclaimer());

            // Holds the kept plans in response order; the labels and the click positions below
            // both index into it.
            List<BuyMemberShipPlanItem> items = new ArrayList<BuyMemberShipPlanItem>();
            List<String> allowPlan = ((PaymentActivity) mActivity).getAllowPlan();
            for (int i = 0; i < result.getItems().size(); i++) {
                // A membership id of -1 (set by PaymentItemFragment for a new purchase) keeps
                // every plan; otherwise a plan is kept only when its id equals an entry of
                // allowPlan. For example, with allowPlan holding the ids of plans 2 and 3, a
                // response of plans 1, 2 and 3 shows 2 and 3. A plan is added once per matching
                // entry, so a repeated id in allowPlan lists it twice.
                if (((PaymentActivity) mActivity).getMembershipId() == -1) {
                    items.add(result.getItems().get(i));
                } else {
                    for (int j = 0; j < allowPlan.size(); j++) {
                        if (result.getItems().get(i).getId().equals(allowPlan.get(j))) {

                            items.add(result.getItems().get(i));
                        }
                    }
                }
            }
            String[] mItems = new String[items.size()];
            // A language code of 1 picks the Tw name, 2 picks the Cn name, and any other value
            // picks the English name.
            int lang = LangUtils.getSystemLanguage(getContext());
            for (int i = 0; i < items.size(); i++) {


                if (lang == 1) {

                    mItems[i] = items.get(i).getNameTw();
                } else if (lang == 2) {

                    mItems[i] = items.get(i).getNameCn();
                } else {

                    mItems[i] = items.get(i).getNameEn();
                }

                // For example, a plan named Gold priced 100 is labelled "Gold / HK$100".
                mItems[i] += " / HK$" + items.get(i).getPrice();
            }

            ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, R.layout.commoin_item, R.id.tv_title, mItems);
            mListView.setAdapter(adapter);
            // The click handler reads the language again and rebuilds the same label as the title
            // the detail page shows. The position indexes items directly, since the labels were
            // built in the same order.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String productName = "";

                    int lang = LangUtils.getSystemLanguage(getContext());
                    if (lang == 1) {
                        productName = items.get(position).getNameTw();
                    } else if (lang == 2) {

                        productName = items.get(position).getNameCn();
                    } else {
                        productName = items.get(position).getNameEn();
                    }
                    ((PaymentActivity) mActivity).setPurchaseItemTitle(productName + " / HK$" + items.get(position).getPrice());
                    ((PaymentActivity) mActivity).setSelectedPlan(items.get(position));
                    ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEM_PLAN_DETAIL, null);
                }
            });

        }
    }

    /**
     * Repeats handleItemList's steps for the upgrade response: it closes the progress dialog,
     * stores the disclaimer and filters by allowPlan unless the membership id is -1. It then
     * builds the same localized labels and opens the detail page for the tapped plan.
     */
    private void handleItemUpgradeList(UpgradeMemberShipPlanResult result) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null && result.isSuccess()) {
            ((PaymentActivity) mActivity).setExtraDisclaimer(result.getExtraDisclaimer());

            List<BuyMemberShipPlanItem> items = new ArrayList<BuyMemberShipPlanItem>();
            List<String> allowPlan = ((PaymentActivity) mActivity).getAllowPlan();
            for (int i = 0; i < result.getItems().size(); i++) {
                if (((PaymentActivity) mActivity).getMembershipId() == -1) {
                    items.add(result.getItems().get(i));
                } else {
                    for (int j = 0; j < allowPlan.size(); j++) {
                        if (result.getItems().get(i).getId().equals(allowPlan.get(j))) {

                            items.add(result.getItems().get(i));
                        }
                    }
                }
            }
            String[] mItems = new String[items.size()];
            int lang = LangUtils.getSystemLanguage(getContext());
            for (int i = 0; i < items.size(); i++) {


                if (lang == 1) {

                    mItems[i] = items.get(i).getNameTw();
                } else if (lang == 2) {

                    mItems[i] = items.get(i).getNameCn();
                } else {

                    mItems[i] = items.get(i).getNameEn();
                }

                mItems[i] += " / HK$" + items.get(i).getPrice();
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, R.layout.commoin_item, R.id.tv_title, mItems);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String productName = "";

                    int lang = LangUtils.getSystemLanguage(getContext());
                    if (lang == 1) {
                        productName = items.get(position).getNameTw();
                    } else if (lang == 2) {

                        productName = items.get(position).getNameCn();
                    } else {
                        productName = items.get(position).getNameEn();
                    }
                    ((PaymentActivity) mActivity).setPurchaseItemTitle(productName + " / HK$" + items.get(position).getPrice());
                    ((PaymentActivity) mActivity).setSelectedPlan(items.get(position));
                    ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEM_PLAN_DETAIL, null);
                }
            });
        }
    }
}
