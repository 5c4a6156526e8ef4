/*
 * Lists the user's family trees so the user can pick one to rename, in one of two layouts chosen
 * by the host activity's isNewFamilyTree flag. New-tree mode uses a flat list of memberships. Edit
 * mode uses a sectioned list with one header per membership and a row for each of its trees. The
 * list is fetched once, by a POST in onCreateView, and the result goes to
 * handleFamilyTreeListResult. That method fills whichever adapter the flag selected. Tapping an
 * entry opens the name editor through the activity, but only for admins; others get a permission
 * message.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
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
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyBorderDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.familytree.FamilyTree;
import com.pelmevio.iveneration.models.familytree.FamilyTreeListResult;
import com.pelmevio.iveneration.models.familytree.FamilyTreeMembership;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class FamilyTreeModifyListFragment extends Fragment {

    private Activity mActivity;

    /**
     * Shared by both modes; it gets whichever adapter onCreateView picks.
     */
    @BindView(R.id.fragment_family_tree_modify_list_easyrecycler)
    EasyRecyclerView rvFamilytree;
    private KProgressHUD mProgressbar;
    /**
     * Created only in edit mode, as the sectioned adapter's empty starting list until setData
     * replaces it.
     */
    private ArrayList<FamilyTreeMembership> mFamilyTreeList;
    /**
     * Only one of the two adapters exists per view. handleFamilyTreeListResult checks the same
     * flag to pick one, so the flag must be unchanged between the two calls.
     */
    private FamilyTreeListAdapter mAdapter;
    private NewFamilyTreeListAdapter mNewTreeAdapter;
    private int userId;
    private String token;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_tree_modify_list, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);
        // The user id falls back to -1 when absent, and both values are posted unchanged.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        if (((FamilyTreeListActivity) mActivity).isNewFamilyTree()) {
            mNewTreeAdapter = new NewFamilyTreeListAdapter();
            rvFamilytree.setAdapter(mNewTreeAdapter);
        } else {
            mFamilyTreeList = new ArrayList<>();
            mAdapter = new FamilyTreeListAdapter(mFamilyTreeList);
            rvFamilytree.setAdapter(mAdapter);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rvFamilytree.setLayoutManager(layoutManager);
        // Draws dividers using the vertical and horizontal padding dimensions.
        rvFamilytree.addItemDecoration(new EasyBorderDividerItemDecoration(getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding), getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)));

        // Offline, no request is made and no message is shown, so the list stays empty.
        if (NetUtils.isOnline(mActivity)) {
            if (mProgressbar != null) mProgressbar.show();
            Ion.with(mActivity).load("POST", GlobalFunction.globalAPIURL + "api/familyTree/getFamilyTreeList")
                    .setBodyParameter("userId", "" + userId)
                    .setBodyParameter("token", token)
                    .as(new TypeToken<FamilyTreeListResult>() {
                    })
                    .setCallback(new FutureCallback<FamilyTreeListResult>() {
                        @Override
                        public void onCompleted(Exception e, FamilyTreeListResult result) {
                            // The result is handled first, which also closes the HUD; any
                            // exception is then shown as a short toast of its toString.
                            handleFamilyTreeListResult(result);
                            if (e != null) {
                                Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((FamilyTreeListActivity) mActivity).changeContent(FamilyTreeListActivity.PAGE_FAMILY_TREE_LIST, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void handleFamilyTreeListResult(FamilyTreeListResult response) {
        // The HUD is closed before anything else, so it is dismissed even when the response is
        // null.
        CustomProgressBar.closeProgress(mProgressbar);
        if (response != null) {
            if (response.getSuccess()) {
                if (((FamilyTreeListActivity) mActivity).isNewFamilyTree()) {
                    // The flat list is replaced and redrawn; the click listener is attached again
                    // on every successful load.
                    mNewTreeAdapter.setList(response.getFamilyTrees());
                    mNewTreeAdapter.notifyDataSetChanged();
                    mNewTreeAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The clicked row is read back from the adapter by position. Admins
                            // open the editor with the membership id and two null arguments.
                            if (((FamilyTreeMembership) mNewTreeAdapter.getItem(position)).isAdmin())
                                ((FamilyTreeListActivity) mActivity).showModifyName(String.valueOf(((FamilyTreeMembership) mNewTreeAdapter.getItem(position)).getId()), null, null);
                            else {
                                CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                            }
                        }
                    });
                } else {
                    ArrayList<FamilyTreeMembership> familyTrees = response.getFamilyTrees();
                    // A missing list becomes empty, so the sectioned adapter reports zero sections
                    // instead of failing.
                    if (familyTrees == null) {
                        familyTrees = new ArrayList<>();
                    }
                    mAdapter.setData(familyTrees);
                    // Sections are kept visible even when a membership has no trees.
                    mAdapter.shouldShowHeadersForEmptySections(true);
                }
            } else {
                // Codes 0, 1 and 2 pick the English, tw or cn text; any other code leaves the
                // message empty and shows an empty toast.
                int lang = LangUtils.getSystemLanguage(getContext());
                //0: en 1: tw 2:cn
                String message = "";
                if (lang == 1) {
                    message = response.getMessage().getTw();
                } else if (lang == 2) {
                    message = response.getMessage().getCn();
                } else if(lang == 0){
                    message = response.getMessage().getEn();
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flat list of memberships with a single view type, 0, and a single row layout.
     */
    private class NewFamilyTreeListAdapter extends EasyRecyclerViewAdapter {


        @Override
        public int getRecycleViewItemType(int position) {
            return 0;
        }

        @Override
        public int[] getItemLayouts() {
            return new int[]{R.layout.commoin_item};
        }

        @Override
        public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
            FamilyTreeMembership item = (FamilyTreeMembership) getItem(position);
            // A missing item leaves the row's title unbound.
            if (item == null) return;
            TextView title = (TextView) holder.findViewById(R.id.tv_title);
            title.setText(item.getName());
        }
    }

    /**
     * One section per membership, each followed by one row per family tree in that membership.
     */
    public class FamilyTreeListAdapter extends SectionedRecyclerViewAdapter<FamilyTreeListAdapter.MainVH> {

        List<FamilyTreeMembership> mList;

        public List<FamilyTreeMembership> getList() {
            return mList;
        }

        public FamilyTreeListAdapter(List<FamilyTreeMembership> mList) {
            this.mList = mList;
        }

        /**
         * Keeps the given list itself as the backing list and redraws everything.
         */
        public void setData(List<FamilyTreeMembership> data) {
            mList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getSectionCount() {
            // One header per membership, so an empty list yields no sections.
            return mList.size();
        }

        @Override
        public int getItemCount(int section) {
            // The number of rows in a section is the size of that membership's tree list.
            return mList.get(section).getFamilyTree().size();
        }

        @Override
        public void onBindHeaderViewHolder(MainVH holder, final int section, boolean expanded) {
            holder.title.setVisibility(View.VISIBLE);
            // The header joins the username, the whos_plan string and the membership name with a
            // count; for example, 2 created of 5 allowed ends in " (2/5)".
            String title = mList.get(section).getUsername() + getString(R.string.family_tree_whos_plan) + mList.get(section).getName() + " ("
                    + mList.get(section).getFamilyTreeCreated() + "/" + mList.get(section).getFamilyTreeMax() + ")";
            holder.title.setText(title);
        }

        @Override
        public void onBindViewHolder(MainVH holder, final int section, final int relativePosition, int absolutePosition) {
            holder.title.setText(mList.get(section).getFamilyTree().get(relativePosition).getName());
            // The ancestor image is never shown in these rows.
            holder.ancestor.setVisibility(View.GONE);
            // A fresh listener is attached on each bind and captures that bind's section and row
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permission comes from the section's membership, not from the tree. The tree
                    // id is passed twice, together with its name.
                    if (mList.get(section).isAdmin()) {
                        FamilyTree item = mList.get(section).getFamilyTree().get(relativePosition);
                        ((FamilyTreeListActivity) mActivity).showModifyName("" + item.getId(), String.valueOf(item.getId()), item.getName());
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    }
                }
            });
        }

        @Override
        public void onBindFooterViewHolder(MainVH holder, int section) {
        }

        @Override
        public int getItemViewType(int section, int type, int relativePosition) {
            return super.getItemViewType(section, type, relativePosition);
        }


        @Override
        public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            // Headers inflate ancestor_section and all other view types inflate ancestor_item.
            if (viewType == VIEW_TYPE_HEADER) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestor_section, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestor_item, parent, false);
            }

            return new MainVH(v);
        }

        /**
         * Used for both headers and rows, so both layouts are searched for tv_title and
         * iv_ancestor; only rows use the ancestor view.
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
