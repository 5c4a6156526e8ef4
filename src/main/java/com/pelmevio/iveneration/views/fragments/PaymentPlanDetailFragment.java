/*
 * Builds the plan detail rows once, in onCreateView, from the plan and title that PaymentActivity
 * already holds. It reads nothing from the network. The continue action and the home action both
 * work by asking the activity to change page, so this fragment holds no navigation state of its
 * own.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.PaymentDetailAdapter;
import com.pelmevio.iveneration.models.payment.BuyMemberShipPlanItem;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.views.activities.PaymentActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the features and quotas of the plan selected in PaymentActivity, with a menu action to
 * continue to the plan terms screen.
 */
public class PaymentPlanDetailFragment extends Fragment {
    @BindView(R.id.fragment_payment_plan_detail_list)
    RecyclerView mListView;
    @BindView(R.id.fragment_payment_plan_detail_title)
    TextView mTitle;
    private Activity mActivity;
    private KProgressHUD mProgressbar;
    private int userId;
    private String token;
    private PaymentDetailAdapter mAdapter;
    private BuyMemberShipPlanItem mPlanItem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_plan_detail, container, false);
        // Binding must come before the list and title are used below, since it is what fills
        // mListView and mTitle.
        ButterKnife.bind(this, rootView);
        // Needed so that onCreateOptionsMenu is called and the continue action is added.
        setHasOptionsMenu(true);

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        mProgressbar = CustomProgressBar
                .CustomProgressBar(mActivity, "", false);
        mAdapter = new PaymentDetailAdapter(mActivity);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(mAdapter);
        // PaymentPlanFragment sets this title to the localized plan name followed by " / HK$" and
        // the price before it switches to this page.
        mTitle.setText(((PaymentActivity) mActivity).getPurchaseItemTitle());

        // The activity must already hold a selected plan; a null here fails at the first flag
        // check below.
        mPlanItem = ((PaymentActivity) mActivity).getSelectPlan();

        List<PaymentDetailAdapter.PlanListItem> list = new ArrayList<>();
        list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic), getString(R.string.online_payment_purchase_basic_function)));
        // Each flag adds its row only when it is exactly 1, and any other value leaves the feature
        // out. For example, a plan with only the photo and audio flags set shows 1 + 2 + 5 = 8
        // rows.
        if (mPlanItem.getHasMemorialPage() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_memorial_page)));
        }

        if (mPlanItem.getHasPhotoPage() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_photo_collection)));
        }
        if (mPlanItem.getHasAudioPage() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_audio_collection)));
        }
        if (mPlanItem.getHasVideoPage() == 1) {

            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_video_collection)));
        }
        if (mPlanItem.getHasCollectionPage() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_precepts)));
        }
        if (mPlanItem.getHasLastWord() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_last_word)));
        }
        if (mPlanItem.getHasMessageBoard() == 1) {

            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_message_board)));
        }
        if (mPlanItem.getHasWorshipEvent() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.worship_activity_veneration)));
        }
        if (mPlanItem.getHasWorship() == 1) {
            list.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_ancestral_hall)));
        }


        // The five quota rows always appear, and each joins the plan's number with a unit string.
        // For example, 3 family admins shows as "3" followed by the person unit text.
        list.add(new PaymentDetailAdapter.PlanListItem(mPlanItem.getNumberOfFamilyAdmin() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_family_admin)));
        list.add(new PaymentDetailAdapter.PlanListItem(mPlanItem.getNumberOfAncestor() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_ancestor)));
        list.add(new PaymentDetailAdapter.PlanListItem(mPlanItem.getNumberOfGeneration() + getString(R.string.online_payment_purchase_generation), getString(R.string.online_payment_purchase_family_tree)));
        list.add(new PaymentDetailAdapter.PlanListItem(mPlanItem.getNumberOfBasicUser() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_fellow_member)));
        // Storage gets a fixed GB suffix, so a storage value of 5 is shown as "5GB".
        list.add(new PaymentDetailAdapter.PlanListItem(mPlanItem.getStorage() + "GB", getString(R.string.online_payment_purchase_cloud_space)));
        // The adapter receives the whole list in one call, and the rows are not rebuilt unless the
        // view is created again.
        mAdapter.setData(list);


        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home returns to the purchase screen instead of popping the back stack.
            case android.R.id.home:
                ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEM_PURCHASE, null);
                break;
            // The continue action built in onCreateOptionsMenu still carries the action_delete id.
            case R.id.action_delete:
                ((PaymentActivity) mActivity).changeContent(PaymentActivity.PAGE_ITEM_PLAN_TERMS, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item keeps the action_delete id, but it is made visible and turned into a text-only
        // continue button by replacing its title and clearing its icon.
        inflater.inflate(R.menu.menu_vip_product, menu);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_delete).setTitle(getString(R.string.general_continue));
        menu.findItem(R.id.action_delete).setIcon(null);
    }
}
