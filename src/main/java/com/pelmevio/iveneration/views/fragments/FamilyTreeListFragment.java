/*
 * Lists family trees fetched from the server in one of two modes, chosen when the view is created
 * from the host FamilyTreeListActivity's ancestor id. With a positive id it posts getAncestorTree
 * and shows that ancestor's trees in a flat list, opening the tree web view at once when exactly
 * one exists; otherwise it posts getFamilyTreeList and shows the user's memberships as sections
 * whose rows are trees. Both requests send the user id and token from Prefs, show the progress HUD
 * while waiting, and report a tree count back to the activity. Row and button clicks are passed to
 * the activity, which does all navigation.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import butterknife.OnClick;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyBorderDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.familytree.AncestorTree;
import com.pelmevio.iveneration.models.familytree.AncestorTreeMembership;
import com.pelmevio.iveneration.models.familytree.AncestorTreeResult;
import com.pelmevio.iveneration.models.familytree.FamilyTree;
import com.pelmevio.iveneration.models.familytree.FamilyTreeListResult;
import com.pelmevio.iveneration.models.familytree.FamilyTreeMembership;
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

public class FamilyTreeListFragment extends Fragment {

  /**
   * Bound by ButterKnife in onCreateView, so these are null before the view is created.
   */
  @BindView(R.id.fragment_family_tree_list_easyrecycler)
  EasyRecyclerView rvFamilytree;

  @BindView(R.id.fragment_family_tree_list_empty)
  TextView mEmptyAlert;

  /**
   * Memberships from the last successful getFamilyTreeList reply, one section each; never assigned
   * in ancestor mode.
   */
  private ArrayList<FamilyTreeMembership> mFamilyTreeList;

  /**
   * Set in onAttach and used by onCreateView and the network callbacks; every cast to
   * FamilyTreeListActivity relies on the fragment being hosted by that activity.
   */
  private Activity mActivity;

  /**
   * Created only in family tree mode; stays null when ancestorId is positive.
   */
  private FamilyTreeListAdapter mAdapter;

  /**
   * Created only in ancestor mode; stays null otherwise.
   */
  private AncestorFamilyTreeListAdapter mAncestorAdapter;

  private KProgressHUD mProgressbar;

  // Param
  private int userId;
  /**
   * Read from Prefs in onCreateView; a missing token becomes an empty string and a missing user id
   * becomes -1, and both are sent as they are.
   */
  private String token;
  /**
   * Taken from the activity; any value above 0 selects ancestor mode.
   */
  private int ancestorId;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_family_tree_list, container, false);
    ButterKnife.bind(this, rootView);

    setHasOptionsMenu(true);
    mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);

    // Param
    userId = Prefs.getInt("user_id", -1);
    token = Prefs.getString("user_token", "");
    ancestorId = ((FamilyTreeListActivity) mActivity).getAncestorId();

    // The ancestor request is started before mAncestorAdapter is assigned, and its callback uses
    // that adapter, so it relies on the callback running after these lines finish.
    if (ancestorId > 0) {
      initialAncestorTreeAdapter(ancestorId);
      mAncestorAdapter = new AncestorFamilyTreeListAdapter();
      rvFamilytree.setAdapter(mAncestorAdapter);
    } else {
      // Starts empty so the sectioned adapter reports zero sections until the reply replaces the
      // list.
      mFamilyTreeList = new ArrayList<>();
      mAdapter = new FamilyTreeListAdapter(mFamilyTreeList);
      rvFamilytree.setAdapter(mAdapter);

      // When offline no request is sent and the list stays empty with no message.
      if (NetUtils.isOnline(mActivity)) {
        if (mProgressbar != null) {
          mProgressbar.show();
        }

        Ion.with(mActivity)
            .load("POST", GlobalFunction.globalAPIURL + "api/familyTree/getFamilyTreeList")
            .setBodyParameter("userId", "" + userId)
            .setBodyParameter("token", token)
            .as(new TypeToken<FamilyTreeListResult>() {
            })
            .setCallback(new FutureCallback<FamilyTreeListResult>() {
              @Override
              public void onCompleted(Exception e, FamilyTreeListResult result) {
                // A failed request closes the HUD and shows the error text; otherwise the result
                // is handled.
                if (e != null) {
                  CustomProgressBar.closeProgress(mProgressbar);
                  Toast.makeText(mActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                  return;
                }
                handleFamilyTreeListResult(result);
              }
            });
      }
    }

    // Applied after either adapter is set, so both modes share the same vertical layout and
    // divider spacing.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
    rvFamilytree.setLayoutManager(mLayoutManager);
    rvFamilytree.addItemDecoration(new EasyBorderDividerItemDecoration(
        getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding),
        getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)
    ));

    return rootView;
  }

  /**
   * Both buttons open the activity's name list; the flag is true for adding and false for editing.
   */
  @OnClick({R.id.fragment_family_tree_list_edit_familytree, R.id.fragment_family_tree_list_add_familytree})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fragment_family_tree_list_edit_familytree:
        ((FamilyTreeListActivity) mActivity).showModifyNameList(false);
        break;
      case R.id.fragment_family_tree_list_add_familytree:
        ((FamilyTreeListActivity) mActivity).showModifyNameList(true);
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        // Restores the family tree list only when ancestorId is below zero and the ancestor
        // adapter has items; in every other case back finishes the activity.
        if (ancestorId < 0 && mFamilyTreeList != null && mAncestorAdapter != null
            && mAncestorAdapter.getItemCount() > 0) {
          mAdapter.setData(mFamilyTreeList);
        } else {
          mActivity.finish();
        }
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  public void handleFamilyTreeListResult(FamilyTreeListResult result) {
    // The HUD is closed first so it disappears whatever the reply holds.
    CustomProgressBar.closeProgress(mProgressbar);

    if (result != null) {
      if (result.getSuccess()) {
        mFamilyTreeList = result.getFamilyTrees();
        if (mFamilyTreeList == null) {
          mFamilyTreeList = new ArrayList<>();
        }
        // The adapter keeps this list reference and redraws at once through setData.
        mAdapter.setData(mFamilyTreeList);

        mAdapter.shouldShowHeadersForEmptySections(true); //@NOTE: to show headers for empty sections

        // Reports the number of memberships, which is the number of sections rather than trees: 3
        // memberships holding 7 trees report 3.
        if (mFamilyTreeList != null) {
          ((FamilyTreeListActivity) mActivity).setAncestorTreeAmount(mFamilyTreeList.size());
        }

      } else {
        // Pick the message in the system language: 0 English, 1 Traditional Chinese, 2 Simplified Chinese
        int langIndex = LangUtils.getSystemLanguage(getContext());
        // For a language index outside 0 to 2 the text stays empty and the toast shows nothing.
        String tranferMsg = "";

        if (langIndex == 1) {
          tranferMsg = result.getMessage().getTw();
        } else if (langIndex == 2) {
          tranferMsg = result.getMessage().getCn();
        } else if (langIndex == 0) {
          tranferMsg = result.getMessage().getEn();
        }

        Toast.makeText(mActivity, tranferMsg, Toast.LENGTH_SHORT).show();
      }
    }

  }

  /**
   * Fetches the ancestor's memberships and uses only the first one: no membership or no trees
   * shows the empty alert, one tree opens its web view straight away with true as the last
   * argument, and several trees fill the list and open the tapped one with false.
   */
  private void initialAncestorTreeAdapter(final int ancestorId) {
    if (mProgressbar != null) {
      mProgressbar.show();
    }

    Ion.with(mActivity)
        .load("POST", GlobalFunction.globalAPIURL + "api/familyTree/getAncestorTree")
        .setBodyParameter("userId", "" + userId)
        .setBodyParameter("token", token)
        .setBodyParameter("ancestorId", "" + ancestorId)
        .as(new TypeToken<AncestorTreeResult>() {
        })
        .setCallback(new FutureCallback<AncestorTreeResult>() {
          @Override
          public void onCompleted(Exception e, AncestorTreeResult result) {
            // The amount is reset to 0 first, so a failed or empty reply still reports zero.
            CustomProgressBar.closeProgress(mProgressbar);
            if (e != null) {
              Toast.makeText(mActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            ((FamilyTreeListActivity) mActivity).setAncestorTreeAmount(0);
            if (result != null && result.getSuccess()) {

              if (result.getAncestorTreeMemberships() == null ||
                  result.getAncestorTreeMemberships().size() <= 0) {
                mEmptyAlert.setVisibility(View.VISIBLE);
              } else {
                // Only the first membership is read; any further memberships in the reply are
                // ignored.
                final AncestorTreeMembership ancestorTreeMembership = result.getAncestorTreeMemberships().get(0);
                ((FamilyTreeListActivity) mActivity)
                    .setAncestorTreeAmount(ancestorTreeMembership.getAncestorTrees().size());
                if (ancestorTreeMembership.getAncestorTrees().size() > 1) {
                  // 顯示所有族譜List
                  mEmptyAlert.setVisibility(View.GONE);
                  mAncestorAdapter.setList(ancestorTreeMembership.getAncestorTrees());
                  mAncestorAdapter.notifyDataSetChanged();
                  mAncestorAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                      // The tapped position indexes the same list that was given to the adapter,
                      // so row and tree always match.
                      String ancestorName = ancestorTreeMembership.getAncestorTrees().get(position).getName();
                      // The head ancestor is appended to the tree id as a headId parameter: tree
                      // 12 under ancestor 5 gives "12&headId=5".
                      String ancestorTreeId = String.valueOf(ancestorTreeMembership.getAncestorTrees().get(position).getId());
                      ((FamilyTreeListActivity) mActivity)
                          .showWebviewFamilyTree(ancestorName, ancestorTreeId + ("&headId=" +
                              String.valueOf(ancestorId)), false);
                    }
                  });
                } else if (ancestorTreeMembership.getAncestorTrees().size() > 0) {
                  // 顯示單一族譜
                  mEmptyAlert.setVisibility(View.GONE);
                  String ancestorName = ancestorTreeMembership.getAncestorTrees().get(0).getName();
                  // Built the same way as the list case, e.g. "12&headId=5" for tree 12 under
                  // ancestor 5.
                  String ancestorTreeId = String.valueOf(ancestorTreeMembership.getAncestorTrees().get(0).getId());
                  ((FamilyTreeListActivity) mActivity).showWebviewFamilyTree(ancestorName, ancestorTreeId + ("&headId=" +
                      String.valueOf(ancestorId)), true);
                } else {
                  // 沒有族譜
                  mEmptyAlert.setVisibility(View.VISIBLE);
                }
              }

            } else {
              // A null or unsuccessful reply shows only the empty alert, with no message.
              mEmptyAlert.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * Maps each membership to a section and each of its trees to a row; the library turns adapter
   * positions into section and relative position from getSectionCount and getItemCount, so both
   * must reflect the current mList.
   */
  public class FamilyTreeListAdapter extends SectionedRecyclerViewAdapter<FamilyTreeListAdapter.MainVH> {

    List<FamilyTreeMembership> mList;

    public List<FamilyTreeMembership> getList() {
      return mList;
    }

    public FamilyTreeListAdapter(List<FamilyTreeMembership> datas) {
      mList = datas;
    }

    public void setData(List<FamilyTreeMembership> datas) {
      mList = datas;
      notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
      return mList.size();
    }

    @Override
    public int getItemCount(int section) {
      return mList.get(section).getFamilyTree().size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, final int section, boolean expanded) {
      holder.title.setVisibility(View.VISIBLE);
      // The header joins user name, plan label and plan name with the created and maximum counts,
      // so a plan with 2 of 5 trees created ends in " (2/5)".
      String username = mList.get(section).getUsername() + getString(R.string.family_tree_whos_plan) +
          mList.get(section).getName() + " (" + mList.get(section).getFamilyTreeCreated() +
          "/" + mList.get(section).getFamilyTreeMax() + ")";

      // A membership with no trees gets an extra line; the header part is coloured with the
      // default foreground colour and the added line, including its leading newline, in black.
      if (mList.get(section).getFamilyTree().size() == 0) {
        String NullMessage = "\n"+ getString(R.string.family_tree_no_membership_plan);
        SpannableString fullMessage = new SpannableString(username + NullMessage);
        fullMessage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbDefaultForegroundColor)), 0, username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        fullMessage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), username.length(), username.length() + NullMessage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.title.setText(fullMessage);
      } else {
        holder.title.setText(username);
      }

    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, final int relativePosition, int absolutePosition) {
      FamilyTree familyTree = mList.get(section).getFamilyTree().get(relativePosition);
      holder.title.setText(familyTree.getName());
      holder.ancestor.setVisibility(View.GONE);

      // The listener is set again on every bind, so a recycled holder always opens the tree for
      // its current section and row.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Looked up again from mList at click time, so a click after setData reads the list now
          // in use.
          FamilyTree familyTree = mList.get(section).getFamilyTree().get(relativePosition);
          // family tree webview
          ((FamilyTreeListActivity) mActivity)
              .showWebviewFamilyTree(familyTree.getName(), String.valueOf(familyTree.getId()), false);
        }
      });
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
      return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
      View v;

      // Headers and rows use different layouts but share MainVH, which reads tv_title from both;
      // rows hide iv_ancestor.
      if (viewType == VIEW_TYPE_HEADER) {
        v = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.ancestor_section, parent, false);
      } else {
        v = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.ancestor_item, parent, false);
      }

      return new MainVH(v);
    }

    class MainVH extends SectionedViewHolder {

      final TextView title;
      final SimpleDraweeView ancestor;

      public MainVH(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.tv_title);
        ancestor = (SimpleDraweeView) view.findViewById(R.id.iv_ancestor);
      }
    }

  }

  /**
   * Flat list of AncestorTree items for ancestor mode, with one item type; its items come from
   * setList in the getAncestorTree callback.
   */
  private class AncestorFamilyTreeListAdapter extends EasyRecyclerViewAdapter {
    @Override
    public int[] getItemLayouts() {
      return new int[]{R.layout.commoin_item};
    }

    @Override
    public int getRecycleViewItemType(int position) {
      return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
      final AncestorTree data = (AncestorTree) this.getItem(position);
      // Binds nothing when no item is found at this position.
      if (data == null) return;

      TextView tvAncestor = (TextView) holder.findViewById(R.id.tv_title);
      tvAncestor.setText(data.getName());
    }
  }
}
