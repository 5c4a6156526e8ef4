/*
 * Shows the signed-in user's memberships as sections of a list: each section header sums up one
 * plan, and each row is one ancestor in that plan. onCreateView reads the stored user id and token
 * and attaches an adapter over an empty list. onResume posts those credentials as multipart form
 * data and passes the parsed reply to handleGetAncestorListResult, which closes the progress
 * dialog, gives a membership-id-to-expired map to the host activity and swaps the adapter's data.
 * The host must be MyAncestorActivity, because the buttons and the expired map both cast to it.
 * Tapping an ancestor opens NewMemoryActivity for it.
 */
package com.pelmevio.iveneration.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyBorderDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestor.Ancestor;
import com.pelmevio.iveneration.models.ancestor.AncestorListResult;
import com.pelmevio.iveneration.models.ancestor.Membership;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAncestorFragment extends BaseFragment {

    private Context mContext;
    private AncestorListAdapter adapter;
    /**
     * Only the starting empty list handed to the adapter. setData later points the adapter at the
     * server's list, so this field stays empty.
     */
    private List<Membership> membershipList;
    private int userId;
    private String token;
    private KProgressHUD mProgressbar;
    @BindView(R.id.rv_ancestor)
    EasyRecyclerView rvAncestor;

    public MyAncestorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_ancestor, container, false);
        setHasOptionsMenu(true);

        ButterKnife.bind(this, rootView);

        mContext = getActivity();
        // Defaults are -1 and the empty string when nothing is stored. Both are sent unchanged in
        // every request.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // Created once here; onResume shows it and handleGetAncestorListResult closes it.
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);

        membershipList = new ArrayList<>();
        // The adapter starts with zero sections, so the list is blank until the request completes.
        adapter = new AncestorListAdapter(membershipList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvAncestor.setLayoutManager(layoutManager);
        rvAncestor.setAdapter(adapter);
        rvAncestor.addItemDecoration(
                new EasyBorderDividerItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding),
                        getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)
                )
        );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Runs every time the fragment resumes, so the list is fetched again each time it comes
        // back into view.
        if (NetworkUtils.isNetworkConnectedOrConnecting(getActivity())) {
            mProgressbar.show();
            // create multipart form data request
            Builders.Any.M load = Ion.with(mContext)
                    .load("POST", GlobalFunction.globalAPIURL + "api/ancestor/getAncestorList")
                    .setLogging("createPhoto", Log.DEBUG)
                    .setMultipartParameter("userId", "" + userId)
                    .setMultipartParameter("token", token);

            // The response body is parsed into AncestorListResult through Gson. An exception
            // closes the dialog and shows its message; otherwise the result is passed on, and a
            // null result leads to nothing except closing the dialog.
            load.as(new TypeToken<AncestorListResult>() {
            }).setCallback(new FutureCallback<AncestorListResult>() {
                @Override
                public void onCompleted(Exception e, AncestorListResult subscriptionListResult) {
                    if (e != null) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    handleGetAncestorListResult(subscriptionListResult);
                }
            });
        } else {
            // Offline, no request is made and no dialog is shown, so the list keeps whatever it
            // showed before.
            NetworkUtils.showNetworkWarningDialog(getActivity());
        }
    }

    @OnClick({R.id.bn_create, R.id.bn_edit})
    public void onClick(View v) {
        // bn_create passes PAGE_SEL_MEMBER_SHIP and bn_edit passes PAGE_EDIT_ANCESTOR to the host
        // activity, which decides what content to show.
        switch (v.getId()) {
            case R.id.bn_create:
                ((MyAncestorActivity)getActivity()).changeContent(MyAncestorActivity.PAGE_SEL_MEMBER_SHIP);
                break;
            case R.id.bn_edit:
                ((MyAncestorActivity)getActivity()).changeContent(MyAncestorActivity.PAGE_EDIT_ANCESTOR);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the activity, but the call still falls through to super, whose
        // return value is used.
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void handleGetAncestorListResult(AncestorListResult userPackListResult) {
        // Closed before any check, so the dialog never stays up, even for a null result.
        CustomProgressBar.closeProgress(mProgressbar);

        if (userPackListResult != null) {
            if (userPackListResult.getSuccess()) {
                List<Membership> memberships = userPackListResult.getMemberships();
                // Keyed by membership id. If two memberships share an id, the later one's expired
                // flag wins.
                HashMap<String, Boolean> expiredMembershipIdMap = new HashMap<>();
                for (Membership membership : memberships) {
                    expiredMembershipIdMap.put(membership.getId(), membership.isExpired());
                }
                ((MyAncestorActivity) mContext).setExpiredMap(expiredMembershipIdMap);
                adapter.setData(memberships);
                // Keeps headers of plans that have no ancestors, so such a plan still shows its
                // header and the "no ancestor" note.
                adapter.shouldShowHeadersForEmptySections(true);
            } else {
                String message = "";
                // Code 1 uses the tw text, 2 the cn text and 0 the en text. Any other code leaves
                // the message empty, and an empty toast is shown.
                int language = LangUtils.getSystemLanguage(getContext());
                if (language == 1) {
                    message = userPackListResult.getMessage().getTw();
                } else if (language == 2) {
                    message = userPackListResult.getMessage().getCn();
                } else if (language == 0) {
                    message = userPackListResult.getMessage().getEn();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Each membership is a section, and its ancestors are that section's items; headers and items
     * share the MainVH holder.
     */
    public class AncestorListAdapter extends SectionedRecyclerViewAdapter<AncestorListAdapter.MainVH> {

        List<Membership> membershipList;

        public AncestorListAdapter(List<Membership> datas) {
            this.membershipList = datas;
        }

        /**
         * Keeps the given list itself rather than a copy, then redraws everything.
         */
        public void setData(List<Membership> list) {
            this.membershipList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getSectionCount() {
            return membershipList.size();
        }

        @Override
        public int getItemCount(int section) {
            return membershipList.get(section).getAncestors().size();
        }

        @Override
        public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
            holder.title.setVisibility(View.VISIBLE);
            // The total is the ancestors already added plus the slots left. For example, 3
            // ancestors with 2 left gives "(3/5)" in the title.
            Integer ancestorLeft = membershipList.get(section).getAncestorLeft();
            ancestorLeft.intValue();
            String totalCount = String.valueOf(ancestorLeft + membershipList.get(section)
                    .getAncestors().size());
            // Built as username, plan label string, plan name, then the used/total count.
            String titleText = membershipList.get(section).getUsername() +
                    getString(R.string.family_tree_whos_plan) + membershipList.get(section)
                    .getName() + " (" + membershipList.get(section).getAncestors().size() + "/" +
                    totalCount + ")";

            // With no ancestors, a second line is appended. The title part gets the default
            // foreground colour and the suffix gets black; the span boundary is
            // titleText.length(), so a 20-character title colours 0–20 and then 20 to 20 plus the
            // suffix length.
            if (membershipList.get(section).getAncestors().size() == 0) {
                String suffixText = "\n" + getString(R.string.my_ancestor_no_ancestor);
                SpannableString spannableString = new SpannableString(titleText + suffixText);

                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                        .bbDefaultForegroundColor)), 0, titleText.length(), Spanned
                        .SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                        .black)), titleText.length(), titleText.length() + suffixText.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.title.setText(spannableString);
                Log.e("", membershipList.get(section).getAncestors().size() + " count, " + suffixText);
            } else {
                holder.title.setText(titleText);
            }
        }

        @Override
        public void onBindFooterViewHolder(MainVH holder, int section) {
        }

        @Override
        public void onBindViewHolder(MainVH holder, final int section, int relativePosition, int
                absolutePosition) {
            // relativePosition indexes within this section's ancestors, not within the whole list.
            final Ancestor ancestor = membershipList.get(section).getAncestors().get
                    (relativePosition);
            holder.title.setText(ancestor.getName());
            String profilePicture = TextUtilis.detectNull(ancestor.getProfilePicture());
            // The image is cleared when the picture path is empty.
            if (profilePicture.isEmpty()) {
                holder.ancestor.setImageURI((String) null);
            } else {
                String ancestorURL = GlobalFunction.globalIMGURL + profilePicture;
                Log.d("Ancestor", "Ancestor image url: " + ancestorURL);
                // The relative path is joined to the image base URL and then passed through
                // convertUrl before the image view loads it.
                ancestorURL = GlobalFunction.convertUrl(ancestorURL);

                holder.ancestor.setImageURI(ancestorURL);
            }
            // Captures this row's ancestor and section. The ancestor's name is sent as the screen
            // title, together with its id and the plan name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewMemoryActivity.class);
                    intent.putExtra("ancestorId", ancestor.getId());
                    intent.putExtra("setTitle", ancestor.getName());
                    intent.putExtra("EXTRA_PLAN_NAME", membershipList.get(section).getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemViewType(int section, int relativePosition, int
                absolutePosition) {
            // Delegates unchanged; onCreateViewHolder relies on the header type this returns.
            return super.getItemViewType(section, relativePosition, absolutePosition);
        }

        @Override
        public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // -2 is the header view type
            View inflate = LayoutInflater.from(parent.getContext()).inflate(viewType ==
                    -2 ? R.layout.ancestor_section : R.layout.ancestor_item, parent,
                    false);
            return new MainVH(inflate);
        }

        /**
         * Both fields are looked up in either layout; header binding uses only title.
         */
        class MainVH extends SectionedViewHolder {

            final TextView title;
            final SimpleDraweeView ancestor;

            public MainVH(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                ancestor = (SimpleDraweeView) itemView.findViewById(R.id.iv_ancestor);
            }
        }
    }
}
