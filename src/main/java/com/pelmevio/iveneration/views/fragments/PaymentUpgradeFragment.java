/*
 * Lists the memberships the user can upgrade from, fetched from the server, and hands the chosen
 * one to PaymentActivity. onCreateView shows a progress bar and posts the stored user id and token
 * with Ion. The callback passes the parsed result to handleUpgradeResult, which closes the
 * progress bar, keeps only memberships that have at least one allowed plan, and fills the ListView
 * with their names. Tapping a row stores that membership's allowed plans and id in the host and
 * switches its content to PAGE_ITEM_PURCHASE. The home arrow switches back to PAGE_ITEMS.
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
import com.pelmevio.iveneration.models.payment.UpgradeMemberShipPlanResult;
import com.pelmevio.iveneration.models.payment.UpgradeMemberShipPlans;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.PaymentActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class PaymentUpgradeFragment extends Fragment {
    private Activity mActivity;
    @BindView(R.id.fragment_payment_list_listview)
    ListView mListView;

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
        View root = inflater.inflate(R.layout.fragment_payment_list, container, false);

        ButterKnife.bind(this, root);

        setHasOptionsMenu(true);

        //user data
        userId          = Prefs.getInt("user_id", -1);
        // If nothing is saved, the user id falls back to -1 and the token to an empty string. Both
        // are sent as body parameters of the list request.
        token           = Prefs.getString("user_token", "");

        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);
        // The progress bar stays up until handleUpgradeResult closes it, which happens on success
        // and failure alike.
        mProgressbar.show();

        //get Data
        Ion.with(this)
                .load(GlobalFunction.globalAPIURL + "api/payment/upgradeMembership/upgradeMembershipList")
                .setBodyParameter("userId", userId+"")
                .setBodyParameter("token", token)
                .as(new TypeToken<UpgradeMemberShipPlanResult>() {
                })
                .setCallback(new FutureCallback<UpgradeMemberShipPlanResult>() {
                    @Override
                    public void onCompleted(Exception e, UpgradeMemberShipPlanResult result) {
                        // The exception is ignored. On a failed request the result is null, so the
                        // handler closes the progress bar, leaves the list as it was and shows an error.
                        handleUpgradeResult(result);
                    }
                });

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEMS, null);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Result
    private void handleUpgradeResult(UpgradeMemberShipPlanResult result){
        CustomProgressBar.closeProgress(mProgressbar);

        // A null or unsuccessful result gets no adapter and no click listener.
        if(result!= null && result.isSuccess()){
            //Dynamic filter to new list
            List<UpgradeMemberShipPlans> filterPlans = new ArrayList<>();
            for(UpgradeMemberShipPlans row : result.getMemberships()){
                // Filtering example: memberships A with 2 allowed plans, B with 0 and C with 1
                // give filterPlans [A, C], so B never appears.
                if(row.getAllowPlan().size() > 0){
                    filterPlans.add(row);
                }
            }

            //create data item
            String[] plans = new String[filterPlans.size()];
            // The names array follows filterPlans index for index. This is what lets the click
            // position i map straight back to filterPlans.get(i), so in the example row 1 is C.
            for (int i = 0; i < filterPlans.size(); i ++ ){
                plans[i] = filterPlans.get(i).getName();
            }

            // Each row uses the commoin_item layout, and the plan name goes into its tv_title text
            // view.
            final ArrayAdapter adapter = new ArrayAdapter(mActivity, R.layout.commoin_item, R.id.tv_title, plans);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //cary plan data to next page
                    ((PaymentActivity)mActivity).setAllowPlan(filterPlans.get(i).getAllowPlan());
                    ((PaymentActivity)mActivity).setMembershipId(Integer.valueOf(filterPlans.get(i).getId()));

                    //change to next page
                    ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEM_PURCHASE, null);
                }
            });
        } else if (mActivity != null) {
            Toast.makeText(mActivity, "Could not load memberships. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
