/*
 * Shows the terms and disclaimer page for the plan picked in PaymentActivity, and starts payment
 * only after the user ticks the agreement checkbox. onCreateView binds the views, fills the title
 * and disclaimer from the host activity and turns on the options menu. onCreateOptionsMenu turns
 * the action_delete item into a visible confirm button, and onOptionsItemSelected handles that
 * button and the home arrow. The host must be a PaymentActivity that already holds a selected
 * plan, because every host call casts mActivity to it.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.payment.BuyMemberShipPlanItem;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.views.activities.PaymentActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

public class PaymentPlanTermsFragment extends Fragment
{
    /**
     * Set in onAttach, before onCreateView runs, so the host casts and the Toast context are
     * available once the view exists.
     */
    private Activity mActivity;
    @BindView(R.id.fragment_payment_terms_title)
    TextView mTitle;
    @BindView(R.id.fragment_payment_terms_description)
    TextView mDescription;
    @BindView(R.id.fragment_payment_terms_check)
    CheckBox mCheckRead;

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
        View root = inflater.inflate(R.layout.fragment_payment_terms, container, false);

        // The three annotated fields stay null until this bind, so it must come before the setText
        // calls below.
        ButterKnife.bind(this, root);

        // Without this flag neither onCreateOptionsMenu nor onOptionsItemSelected is called for
        // this fragment.
        setHasOptionsMenu(true);

        //user data
        userId          = Prefs.getInt("user_id", -1);
        token           = Prefs.getString("user_token", "");

        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);

        //set Data
        mTitle.setText(((PaymentActivity)mActivity).getPurchaseItemTitle());

        mDescription.setText(((PaymentActivity)mActivity).getExtraDisclaimer());

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((PaymentActivity)mActivity).changeContent(PaymentActivity.PAGE_ITEM_PLAN_DETAIL, null);
                break;
            case R.id.action_delete:
                // The checkbox is the only gate. If it is unchecked, the toast below is shown and
                // startPayment is never reached. If it is checked, the host's selected plan
                // supplies both the Android product id and the plan id.
                if(mCheckRead.isChecked()){
                    //buy product now
                    //cary select plan id
                    BuyMemberShipPlanItem selectPlan = ((PaymentActivity)mActivity).getSelectPlan();
                    ((PaymentActivity)mActivity).startPayment(selectPlan.getProductId_Android(), selectPlan.getId());

                }else{
                    Toast.makeText(mActivity, getString(R.string.online_payment_purchase_havent_agreed), Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The shared menu is inflated first and its action_delete item is then repurposed. It is
        // made visible, retitled as the confirm label and stripped of its icon, so the toolbar
        // shows the text.
        inflater.inflate(R.menu.menu_vip_product, menu);
        //show purchase button
        menu.findItem(R.id.action_delete).setVisible( true );
        menu.findItem(R.id.action_delete).setTitle(getString(R.string.general_confirm));
        menu.findItem(R.id.action_delete).setIcon(null);
    }
}
