/*
 * Lists the user's ancestors grouped by membership in a sectioned RecyclerView, with one header
 * per membership followed by its ancestors. onResume posts the stored user id and token to the
 * ancestor-list endpoint through Ion each time the fragment resumes. handleGetAncestorListResult
 * then either hands the memberships to the adapter or shows the server's message in the system
 * language. Tapping an ancestor opens AncestorActivity only if that row's membership is marked
 * admin; otherwise an admin-only alert appears. The home menu item asks MyAncestorActivity to
 * switch back to its ancestor page.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.activities.AncestorActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EditAncestorFragment extends Fragment {

    private Context mContext;
    @BindView(R.id.rv_ancestor) EasyRecyclerView rvAncestor;
    private AncestorListAdapter adapter;
    private int userId;
    private String token;
    private KProgressHUD mProgressbar;
    /**
     * Initial empty list given to the adapter; later results replace the adapter's own reference,
     * not this list.
     */
    private List<Membership> membershipList;

    public EditAncestorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The container supplies layout params, but attaching is left to the framework.
        View view = inflater.inflate(R.layout.fragment_edit_ancestor, container, false);
        // Needed so the home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // Defaults are -1 and an empty token; both are sent as POST body parameters on each
        // resume.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);

        // Empty list, so the adapter reports zero sections until the first result arrives.
        membershipList = new ArrayList<>();
        adapter = new AncestorListAdapter(membershipList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvAncestor.setLayoutManager(layoutManager);
        rvAncestor.setAdapter(adapter);
        // Divider spacing comes from the two border dimension resources.
        rvAncestor.addItemDecoration(new EasyBorderDividerItemDecoration(getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding), getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)));

        return view;
    }

    @Override
    public void onResume() {
        // The list is fetched again each time the fragment resumes, including on return from
        // AncestorActivity.
        super.onResume();
        if (NetworkUtils.isNetworkConnectedOrConnecting(getActivity())) {
            // show progressbar
            if (mProgressbar != null)
                mProgressbar.show();
            // userId is sent as text, and Ion parses the response body into AncestorListResult
            // through the TypeToken.
            Ion.with(mContext)
                    .load("POST", GlobalFunction.globalAPIURL + "api/ancestor/getAncestorList")
                    .setBodyParameter("userId", "" + userId)
                    .setBodyParameter("token", token)
                    .as(new TypeToken<AncestorListResult>() {
                    })
                    .setCallback(new FutureCallback<AncestorListResult>() {
                        @Override
                        public void onCompleted(Exception e, AncestorListResult result) {
                            // A failed request gives a null result, which only closes the progress
                            // HUD, so the exception message is shown here.
                            if (e != null) {
                                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                            handleGetAncestorListResult(result);
                        }
                    });
        } else {
            // Offline, nothing is requested, the current list stays and a warning dialog opens.
            NetworkUtils.showNetworkWarningDialog(getActivity());
        }
    }

    /**
     * handle received information.
     *
     * @param result
     */
    public void handleGetAncestorListResult(AncestorListResult result) {

        // The HUD is closed first, so a null result still dismisses it.
        CustomProgressBar.closeProgress(mProgressbar);

        if (result != null) {
            if (result.getSuccess()) {
                List<Membership> memberships = result.getMemberships();
                // Replaces the adapter's list and redraws all sections.
                adapter.setData(memberships);
            } else {
                String msg = "";
                // Only codes 0, 1 and 2 choose a message; any other code shows an empty toast.
                int language = LangUtils.getSystemLanguage(getContext());
                // 1: traditional Chinese, 2: simplified Chinese, 0: English
                if (language == 1) {
                    msg = result.getMessage().getTw();
                } else if (language == 2) {
                    msg = result.getMessage().getCn();
                } else if (language == 0) {
                    msg = result.getMessage().getEn();
                }

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                ((MyAncestorActivity) getActivity()).changeContent(MyAncestorActivity.PAGE_MY_ANCESTOR);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each section is one membership and each item is one of its ancestors. For example,
     * memberships holding 3 and 0 ancestors give two headers and three rows.
     */
    public class AncestorListAdapter extends SectionedRecyclerViewAdapter<AncestorListAdapter.MainVH> {

        List<Membership> membershipList;

        public AncestorListAdapter(List<Membership> membershipList) {
            this.membershipList = membershipList;
        }

        /**
         * Stores the given list by reference and rebinds every section.
         */
        public void setData(List<Membership> membershipList) {
            this.membershipList = membershipList;
            notifyDataSetChanged();
        }

        /**
         * Declares how many sections you want to have.
         *
         * @return An int value indicating how many sections you want to have.
         */
        @Override
        public int getSectionCount() {
            return membershipList.size();
        }

        /**
         * Declares how many items are in the given section.
         *
         * @param section The current index of sections you're asking for.
         * @return An int value indicating how many items are in the given section.
         */
        @Override
        public int getItemCount(int section) {
            // The section index maps straight to a membership, so the counts follow the list
            // order.
            return membershipList.get(section).getAncestors().size();
        }

        @Override
        public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {

            // Headers show only the membership name.
            holder.title.setText(membershipList.get(section).getName());
        }

        @Override
        public void onBindFooterViewHolder(MainVH holder, int section) {
        }

        @Override
        public void onBindViewHolder(MainVH holder, final int section, int relativePos, int absolutePosition) {

            // The library maps the absolute position to a section and a relative position, which
            // together pick the ancestor.
            final Ancestor ancestor = membershipList.get(section).getAncestors().get(relativePos);
            holder.title.setText(ancestor.getName());
            String picUrl = TextUtilis.detectNull(ancestor.getProfilePicture());
            // Rows without a picture clear whatever image the recycled holder showed before.
            if (!picUrl.isEmpty()) {
                holder.ancestor.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(picUrl));
            } else {
                holder.ancestor.setImageURI((String) null);
            }

            // The listener is reset on every bind, so it holds this row's section and ancestor,
            // not those of the recycled holder's earlier row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The admin flag is read when tapped, from the list held at that moment.
                    if (membershipList.get(section).getIsAdmin()) {
                        Intent intent = new Intent(mContext, AncestorActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("ancestor", ancestor);
                        startActivity(intent);
                    } else {
                        CustomDialog.showMessagePostAlert(getActivity(), getString(R.string.general_only_family_admin_has_permission), null, null);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int section, int relativePosition, int absolutePosition) {
            // Keeps the library's view types unchanged, which onCreateViewHolder relies on.
            return super.getItemViewType(section, relativePosition, absolutePosition);
        }

        @Override
        public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type other than -2 inflates the ancestor row layout.
            int resId = R.layout.ancestor_item;
            // -2 is the section header view type
            if (viewType == -2) {
                resId = R.layout.ancestor_section;
            }


            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new MainVH(v);
        }


        /**
         * Caches the title text and the portrait view of each inflated row; headers use only
         * title.
         */
        class MainVH extends SectionedViewHolder {

            final TextView title;
            final SimpleDraweeView ancestor;

            public MainVH(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.tv_title);
                this.ancestor = (SimpleDraweeView) itemView.findViewById(R.id.iv_ancestor);
            }
        }
    }

}
