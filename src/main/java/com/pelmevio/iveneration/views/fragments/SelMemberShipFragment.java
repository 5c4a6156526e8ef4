/*
 * Lists the user's membership plans fetched from the server and lets a family admin open
 * AncestorActivity for a plan that is not expired. onCreateView reads the user id and token from
 * Prefs and binds an empty shared list to MemberShipListAdapter. When online, it posts the id and
 * token to getMembershipList. The callback passes the result to handleMemberShipResult, which
 * refills that same list or toasts the server's localized message. The click handler and the home
 * button both cast the host to MyAncestorActivity and call changeContent to return it to
 * PAGE_MY_ANCESTOR.
 */
package com.pelmevio.iveneration.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyBorderDividerItemDecoration;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.member.MemberShipResult;
import com.pelmevio.iveneration.models.member.Membership;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.AncestorActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class SelMemberShipFragment extends BaseFragment {
    @BindView(R.id.rv_plan)
    EasyRecyclerView rvPlan;
    private MemberShipListAdapter adapter;
    private KProgressHUD mProgressbar;
    /**
     * Backs the adapter and is read by position in the click handler. It is refilled in place
     * rather than replaced.
     */
    private List<Membership> memberships;
    private Context mContext;
    /**
     * -1 when no user id is saved; it is sent as the string "-1" in that case.
     */
    private int userId;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sel_membership, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        memberships = new ArrayList<>();

        adapter = new MemberShipListAdapter(memberships);
        rvPlan.setAdapter(adapter);
        rvPlan.addItemDecoration(new EasyBorderDividerItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding),
                getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)));

        // When offline, no request is made and nothing is shown, so the list stays empty.
        if (NetUtils.isOnline(mContext)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }

            Ion.with(mContext)
                    .load("POST", GlobalFunction.globalAPIURL + "api/membership/getMembershipList")
                    .setBodyParameter("userId", userId + "")
                    .setBodyParameter("token", token)
                    .as(new TypeToken<MemberShipResult>() {
                    })
                    .setCallback(new FutureCallback<MemberShipResult>() {
                        @Override
                        public void onCompleted(Exception e, final MemberShipResult result) {
                            // The exception is ignored. A null result makes handleMemberShipResult
                            // only close the HUD.
                            handleMemberShipResult(result);
                        }
                    });
        }

        adapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-admins get a permission alert. Admins are then checked against the host's
                // expiry map.
                if (memberships.get(position).getIsFamilyAdmin()) {
                    // The map is keyed by the membership id as a string. A plan is blocked only
                    // when its key is present and mapped to true, so a missing key counts as not
                    // expired.
                    if (((MyAncestorActivity) mContext).getExpiredMap().containsKey(memberships.get(position).getId() + "") && ((MyAncestorActivity) mContext).getExpiredMap().get(memberships.get(position).getId() + "")) {
                        Toast.makeText(mContext, getString(R.string.general_member_plan_expire), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(mContext, AncestorActivity.class);
                        // type 1 and the membershipId extra tell AncestorActivity which plan to
                        // open.
                        intent.putExtra("type", 1);
                        intent.putExtra("membershipId", memberships.get(position).getId());
                        // The host switches back to PAGE_MY_ANCESTOR after the new activity starts.
                        startActivity(intent);
                        ((MyAncestorActivity) getActivity()).changeContent(MyAncestorActivity.PAGE_MY_ANCESTOR);
                    }

                } else {
                    CustomDialog.showMessagePostAlert(getActivity(), getString(R.string.general_only_family_admin_has_permission), null, null);

                }

            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button returns the host to PAGE_MY_ANCESTOR, and the default handling still runs
        // after that.
        if (item.getItemId() == android.R.id.home) {
            ((MyAncestorActivity) getActivity()).changeContent(MyAncestorActivity.PAGE_MY_ANCESTOR);
        }


        return super.onOptionsItemSelected(item);
    }

    public void handleMemberShipResult(MemberShipResult result) {
        // Closed first, so the HUD also goes away for null or failed results.
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null) {
            if (result.getSuccess()) {
                // This local list shadows the field. A null list leaves the current rows
                // untouched.
                List<Membership> memberships = result.getMemberships();
                if (memberships != null) {
                    // Clear and addAll keep the same list object that the adapter and the click
                    // handler hold.
                    this.memberships.clear();
                    this.memberships.addAll(memberships);
                    adapter.setList(this.memberships);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Codes 1, 2 and 0 pick the tw, cn and en message. Any other code picks none of
                // them and toasts the initial msg.
                String msg = "";
                int system_language = LangUtils.getSystemLanguage(getContext());
                if (system_language == 1) {
                    msg = result.getMessage().getTw();
                } else if (system_language == 2) {
                    msg = result.getMessage().getCn();
                } else if (system_language == 0) {
                    msg = result.getMessage().getEn();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses one row layout and a single view type of 0. Binding reads rows through getItem, not
     * through the membershipList field.
     */
    public class MemberShipListAdapter extends EasyRecyclerViewAdapter {
        List<Membership> membershipList;

        @Override
        public int[] getItemLayouts() {
            return new int[]{R.layout.commoin_item};
        }

        public MemberShipListAdapter(List<Membership> membershipList) {
            this.membershipList = membershipList;
        }

        /**
         * Replaces the stored list reference and asks the adapter to redraw.
         */
        public void setData(List<Membership> membershipList) {
            this.membershipList = membershipList;
            notifyDataSetChanged();
        }

        @Override
        public int getRecycleViewItemType(int position) {

            return 0;
        }

        @Override
        public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
            // Each row is cast to Membership, and its name is shown in tv_title.
            Membership membership = (Membership) getItem(position);
            TextView tvName = holder.findViewById(R.id.tv_title);
            tvName.setText(membership.getName());

        }
    }
}
