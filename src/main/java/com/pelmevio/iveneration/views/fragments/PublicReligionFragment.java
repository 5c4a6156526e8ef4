/*
 * Shows the public-veneration entries that PublicWorshipActivity holds, as a grid or a list,
 * filtered by a religion the user picks from a dialog. onCreateView copies the activity's entries,
 * sizes the layout, builds matching id and name lists with an "all" entry first, then calls
 * setSelection(0). showReligionMode builds a new adapter over the shared mReligionWorshipShow
 * list, and setSelection refills that list and hands it to the adapter. Tapping an item passes
 * that entry to the activity and switches it to the religion history content. The casts assume the
 * host activity is a PublicWorshipActivity.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.ReligionsAdapter;
import com.pelmevio.iveneration.models.publicworship.ReligionWorship;
import com.pelmevio.iveneration.models.publicworship.Religions;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.PublicWorshipActivity;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Public Veneration - Religion
 */

public class PublicReligionFragment extends Fragment {

    @BindView(R.id.fragment_public_religion_show_grid)
    public ImageView mShowGrid;
    @BindView(R.id.fragment_public_religion_show_list)
    public ImageView mShowList;
    @BindView(R.id.fragment_public_religion_grid)
    public GridView mReligionGrid;
    @BindView(R.id.fragment_public_religion_list)
    public ListView mReligionList;
    @BindView(R.id.fragment_public_religion_function)
    public RelativeLayout mFunctionParent;

    /**
     * Every entry from the activity, never filtered; setSelection filters from it each time.
     */
    private List<ReligionWorship> mReligionWorship;
    /**
     * The filtered entries on screen; the adapter and both item-click listeners index into this
     * same list.
     */
    private List<ReligionWorship> mReligionWorshipShow = new ArrayList<>();
    private List<Religions> mReligions;
    private ReligionsAdapter mAdapter;

    /**
     * -1 means "all religions", and setSelection then keeps every entry.
     */
    private int mCurrentReligionId = -1;
    /**
     * Kept in step with mReligionNameList by index: index 0 is -1 and the "all" label, and index
     * n+1 is the id and name of mReligions entry n.
     */
    private ArrayList<Integer> mReligionIdList = new ArrayList<>();
    private ArrayList<String> mReligionNameList = new ArrayList<>();
    private Activity mActivity;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_public_religion, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mActivity = getActivity();
        mReligionWorship = ((PublicWorshipActivity) getActivity()).getReligionWorship();

        // With no entries, no adapter, filter or sizing is set up and only a toast is shown.
        if (!mReligionWorship.isEmpty()) {
            // The copy must exist before showReligionMode, because that method builds the adapter
            // over mReligionWorshipShow.
            for (int i = 0; i < mReligionWorship.size(); i++) {
                mReligionWorshipShow.add(mReligionWorship.get(i));
            }
            mReligions = ((PublicWorshipActivity) getActivity()).getReligions();
            int padding;
            if (!WorshipApplication.IS_TABLET) {
                // Side padding is a fraction of screen width; for a 1080 px phone, 1080 * 0.110 /
                // 8 = 14.85, truncated to 14.
                padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.110f / 8);
                // Phones restore the saved format, and the default true means list view.
                showReligionMode(Prefs.getBoolean("PREF_RELIGION_FORMAT", true));
                ((ViewGroup) mShowGrid.getParent()).setVisibility(View.VISIBLE);

            } else {
                // For a 1600 px tablet, 0.076 * 1600 / 10 = 12.16, which gives 12 px; the same
                // value also sets the filter bar's left margin.
                padding = (int) (.076 * getResources().getDisplayMetrics().widthPixels / 10);
                ((ViewGroup) mShowGrid.getParent()).setVisibility(View.GONE);
                // Tablets hide the grid and list toggles and always use the grid, which also
                // writes false to the saved format.
                showReligionMode(false);
                ((RelativeLayout.LayoutParams) mFunctionParent.getLayoutParams()).leftMargin = padding;
            }

            mReligionGrid.setPadding(padding, 0, padding, padding);

            mReligionIdList.clear();
            mReligionNameList.clear();
            mReligionIdList.add(-1);
            mReligionNameList.add(getString(R.string.public_worship_all_religion));

            // A language of 1 takes getNameTw, 2 takes getNameCn, and any other value takes
            // getNameEn.
            final int language = LangUtils.getSystemLanguage(getContext());
            for (int i = 0; i < mReligions.size(); i++) {
                mReligionIdList.add(mReligions.get(i).getId());
                if (language == 1) {
                    mReligionNameList.add(mReligions.get(i).getNameTw());
                } else if (language == 2) {
                    mReligionNameList.add(mReligions.get(i).getNameCn());
                } else {
                    mReligionNameList.add(mReligions.get(i).getNameEn());
                }
            }
            if (WorshipApplication.IS_TABLET) {
                // Both sizes are fractions of screen width, and the second is the first times a
                // fixed ratio: 1600 px gives 320 and 70 (from 70.4).
                mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(),
                        mReligionNameList.get(0),
                        (int) (getResources().getDisplayMetrics().widthPixels * .2f),
                        (int) (getResources().getDisplayMetrics().widthPixels * .2f * 0.22f)));
            } else {
                // On a 1080 px phone this passes 340 (from 340.2) and 101 (from about 101.04).
                mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(),
                        mReligionNameList.get(0),
                        (int) (getResources().getDisplayMetrics().widthPixels * .315f),
                        (int) (getResources().getDisplayMetrics().widthPixels * .315f * 0.297f)));
            }
            // setSelection needs mAdapter, which showReligionMode creates. It runs here after the
            // copy above, so the adapter exists.
            setSelection(0);
            ((View) mFunctionParent.getParent()).measure(0, 0);

            // This replaces the click listener the binding put on the same view, so a tap here
            // opens the dialog instead of reaching onClick.
            mFunctionParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(mActivity)
                            .items(mReligionNameList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // The dialog lists mReligionNameList in order, so which is
                                    // also a valid index into mReligionIdList.
                                    setSelection(which);
                                }
                            })
                            .show();
                }
            });
            // The grid and list icons are set to 65% of the filter bar parent's measured height; a
            // height of 100 px gives 65.
            GlobalFunction.setSize(new View[]{mShowGrid, mShowList},
                    (int) (((View) mFunctionParent.getParent()).getMeasuredHeight() * .65f));
        } else {

            Toast.makeText(mActivity, getString(R.string.public_veneration_religion_data), Toast.LENGTH_LONG).show();
        }

        return view;
    }

    private void setSelection(int index) {
        // For ids [-1, 5, 7], index 1 sets the id to 5, and only entries whose religion id is 5
        // are kept.
        mCurrentReligionId = mReligionIdList.get(index);
        ((TextView) mFunctionParent.findViewById(R.id.item_sort_text)).setText(mReligionNameList.get(index));

        // The list is cleared and refilled in place, because the adapter and click listeners hold
        // this same list object.
        mReligionWorshipShow.clear();

        for (int i = 0; i < mReligionWorship.size(); i++) {
            if (mReligionWorship.get(i).getReligionId() == mCurrentReligionId || mCurrentReligionId == -1) {
                mReligionWorshipShow.add(mReligionWorship.get(i));
            }
        }
        mAdapter.updateData(mReligionWorshipShow);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder after use stops a later call from unbinding twice, which the
        // binding rejects with an exception.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick({R.id.fragment_public_religion_function,
            R.id.fragment_public_religion_show_grid,
            R.id.fragment_public_religion_show_list})
    public void onClick(View view) {
        // The filter bar's id falls to default because its own listener, set in onCreateView,
        // handles its taps.
        switch (view.getId()) {
            case R.id.fragment_public_religion_show_grid:
                showReligionMode(false);
                break;
            case R.id.fragment_public_religion_show_list:
                showReligionMode(true);
                break;
            default:
                break;
        }
    }

    private void showReligionMode(boolean show) {
        Log.e("", "mCurrentReligionId showReligionMode");
        // Each call saves the format, so the next phone visit opens in the last shown mode.
        Prefs.putBoolean("PREF_RELIGION_FORMAT", show);
        mReligionList.setVisibility(show ? View.VISIBLE : View.GONE);
        mReligionGrid.setVisibility(show ? View.GONE : View.VISIBLE);
        mShowGrid.setSelected(!show);
        mShowList.setSelected(show);
        if (WorshipApplication.IS_TABLET)
            mReligionGrid.setNumColumns(4);
        else
            mReligionGrid.setNumColumns(3);

        // An adapter is set even when there is nothing to show, so the visible view always has
        // one.
        if (mReligionWorshipShow != null) {
            // A new adapter is made on every call, and the show flag is passed to it so it can lay
            // out items for the list or the grid.
            mAdapter = new ReligionsAdapter(mActivity, mReligionWorshipShow, show);
            if (show) {
                mReligionList.setAdapter(mAdapter);
                mReligionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Positions at or past the size of the shown list are ignored.
                        if (i < mReligionWorshipShow.size()) {
                            ((PublicWorshipActivity) getActivity()).setCurrentReligion(
                                    mReligionWorshipShow.get(i));
                            ((PublicWorshipActivity) getActivity()).changeContent(PublicWorshipActivity.RELIGION_HISTORY);
                        }
                    }
                });
            } else {
                mReligionGrid.setAdapter(mAdapter);
                mReligionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position < mReligionWorshipShow.size()) {
                            ((PublicWorshipActivity) getActivity()).setCurrentReligion(
                                    mReligionWorshipShow.get(position));
                            ((PublicWorshipActivity) getActivity()).changeContent(PublicWorshipActivity.RELIGION_HISTORY);
                        }
                    }
                });
            }
        }
    }
}
