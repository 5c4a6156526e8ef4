/*
 * Shows the top-level payment menu with three fixed choices (purchase a plan, upgrade a plan, buy
 * points). A tap tells the hosting PaymentActivity which page to show next. For the purchase
 * choice, the fragment first resets the activity's membership id. The host must be a
 * PaymentActivity, because each click casts mActivity to it.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.views.activities.PaymentActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

public class PaymentItemFragment extends Fragment {
    @BindView(R.id.fragment_payment_list_listview)
    ListView mListView;
    private Activity mActivity;
    private KProgressHUD mProgressbar;
    private int userId;
    private String token;
    private String[] mItems;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the click and menu handlers can reach the host, which they cast to
        // PaymentActivity.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_list, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, rootView);
        // The order of these labels fixes the positions that the switch in onItemClick maps to
        // pages: 0 is purchase, 1 is upgrade and 2 is points.
        mItems = new String[]{getString(R.string.online_payment_purchase_plan),getString(R.string.online_payment_upgrade_plan),getString(R.string.online_payment_buy_points)};

        userId = Prefs.getInt("user_id",-1);
        token = Prefs.getString("user_token","");

        mProgressbar = CustomProgressBar
                .CustomProgressBar(mActivity, "", false);
        ArrayAdapter adapter = new ArrayAdapter<>(mActivity, R.layout.commoin_item, R.id.tv_title, mItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    // Setting the membership id to -1 before the switch makes PaymentPlanFragment
                    // list every plan instead of only the activity's allowed plans.
                    case 0:
                        ((PaymentActivity)mActivity).setMembershipId(-1);
                        ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEM_PURCHASE,null);
                        break;
                    case 1:
                        ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEM_UPGRADE,null);
                        break;
                    case 2:
                        ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEM_POINT_RECHARGE,null);
                        break;
                }
            }
        });
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through the activity's back handling, but the method still returns the
                // superclass result.
                mActivity.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
