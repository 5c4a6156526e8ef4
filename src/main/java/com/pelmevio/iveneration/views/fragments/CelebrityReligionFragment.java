/*
 * Lists the host activity's religion memorials in either a grid or a list, filtered by a religion
 * chosen from a dialog, and hands a tapped memorial back to the activity. onCreateView copies the
 * activity's memorials and builds parallel religion id and name lists, with index 0 meaning all
 * religions (id -1). It then calls showReligionMode and setSelection, in that order.
 * showReligionMode builds mAdapter over mReligionMemorialShow and attaches it to whichever view is
 * visible, and setSelection refills that same list and pushes it into mAdapter. The grid/list
 * choice is kept in Prefs under PREF_RELIGION_FORMAT, where true means list.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.ReligionsMemorialAdapter;
import com.pelmevio.iveneration.models.celebritymemorial.ReligionMemorial;
import com.pelmevio.iveneration.models.publicworship.Religions;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.CelebrityMemorialActivity;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 本尊宗教-宗教類別
 */

public class CelebrityReligionFragment extends Fragment {

    @BindView(R.id.fragment_celebrity_religion_show_grid)
    public ImageView mShowGrid;
    @BindView(R.id.fragment_celebrity_religion_show_list)
    public ImageView mShowList;
    @BindView(R.id.fragment_celebrity_religion_grid)
    public GridView mReligionGrid;
    @BindView(R.id.fragment_celebrity_religion_list)
    public ListView mReligionList;
    @BindView(R.id.fragment_celebrity_religion_function)
    public RelativeLayout mFunctionParent;
    private Activity mActivity;
    private ReligionsMemorialAdapter mAdapter;
    /**
     * Full set taken from CelebrityMemorialActivity; it is never changed here, and every filter
     * pass reads from it.
     */
    private List<ReligionMemorial> mReligionMemorial;
    private List<Religions> mReligions;
    /**
     * Filtered subset shown on screen; mAdapter is built over this same list object and item
     * clicks index into it, so it is cleared and refilled in place rather than replaced.
     */
    private List<ReligionMemorial> mReligionMemorialShow = new ArrayList<>();
    /**
     * Religion id of the current filter; -1 keeps every memorial.
     */
    private int mCurrentReligionId = -1;

    /**
     * Parallel to mReligionNameList: dialog position i maps to the id at index i here, and index 0
     * is reserved for -1.
     */
    private ArrayList<Integer> mReligionIdList = new ArrayList<>();
    private ArrayList<String> mReligionNameList = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("CelebrityReligionFragment...");

        View view = inflater.inflate(R.layout.fragment_celebrity_religion, container, false);

        ButterKnife.bind(this, view);

        mActivity = getActivity();

        mReligionMemorial = ((CelebrityMemorialActivity) getActivity()).getReligionMemorial();

        // With no memorials only the toast appears and the rest of setup is skipped, so no
        // adapter, sort view or dialog listener is created.
        if(mReligionMemorial.isEmpty())
        {
            Toast.makeText(mActivity,getString(R.string.public_veneration_religion_data), Toast.LENGTH_LONG).show();
            return view;
        };

        for(int i=0; i< mReligionMemorial.size();i++)
        {
            mReligionMemorialShow.add(mReligionMemorial.get(i));
        }

        mReligions = ((CelebrityMemorialActivity) getActivity()).getReligions();

        int paddingRatio = 0;
        if (!WorshipApplication.IS_TABLET) {

            // Phone padding is 11% of the screen width split eight ways; on a 1080 px wide screen
            // 1080 × 0.11 / 8 = 14.85, truncated to 14 px.
            paddingRatio = (int) (getResources().getDisplayMetrics().widthPixels * 0.11F / 8);

            // Phones restore the last mode, defaulting to list when nothing is stored.
            boolean reliogionFormat = Prefs.getBoolean("PREF_RELIGION_FORMAT", true);

            showReligionMode(reliogionFormat);
            ((ViewGroup) mShowGrid.getParent()).setVisibility(View.VISIBLE);

        } else {
            // Tablets hide the mode toggle and force grid, and because showReligionMode writes the
            // preference this also stores false. On a 1600 px screen the padding is 1600 × 0.076 /
            // 10 = 12.16, so 12 px, which is also used as the filter box's left margin.
            paddingRatio = (int) (getResources().getDisplayMetrics().widthPixels * 0.076 / 10);
            ((ViewGroup) mShowGrid.getParent()).setVisibility(View.GONE);
            showReligionMode(false);

            ((RelativeLayout.LayoutParams) mFunctionParent.getLayoutParams()).leftMargin = paddingRatio;
        }

        mReligionGrid.setPadding(paddingRatio, 0, paddingRatio, paddingRatio);

        mReligionIdList.clear();
        mReligionNameList.clear();

        mReligionIdList.add(-1);
        mReligionNameList.add(getString(R.string.public_worship_all_religion));

        final int language = LangUtils.getSystemLanguage(getContext());

        for (int i = 0; i < mReligions.size(); i++) {

            mReligionIdList.add(mReligions.get(i).getId());

            if (language == 1) {    //繁體中文
                mReligionNameList.add(mReligions.get(i).getNameTw());
            } else if (language == 2) {     //简体中文
                mReligionNameList.add(mReligions.get(i).getNameCn());
            } else {    //English
                mReligionNameList.add(mReligions.get(i).getNameEn());
            }
        }

        // Sort view size comes from the screen width: on a 1600 px tablet 320 × 70 px (0.2 and 0.2
        // × 0.22), on a 1080 px phone 340 × 101 px (0.315 and 0.315 × 0.297).
        if (WorshipApplication.IS_TABLET) {
            mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(), mReligionNameList.get(0), (int) (getResources().getDisplayMetrics().widthPixels * 0.2F), (int) (getResources().getDisplayMetrics().widthPixels * 0.2F * 0.220F)));
        } else {
            mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(), mReligionNameList.get(0), (int) (getResources().getDisplayMetrics().widthPixels * 0.315F), (int) (getResources().getDisplayMetrics().widthPixels * 0.315F * 0.297F)));
        }

        // This call must follow showReligionMode, which creates the mAdapter that setSelection
        // updates. It must also follow the addView above, since setSelection looks up
        // item_sort_text inside mFunctionParent.
        setSelection(0);

        ((View) mFunctionParent.getParent()).measure(0, 0);

        // A view holds one click listener, so this replaces the one ButterKnife attached during
        // bind; taps on the filter box open this dialog instead of reaching onClick.
        mFunctionParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mActivity)
                        .items(mReligionNameList)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                setSelection(position);

                            }
                        })
                        .show();
            }
        });

        // Uses the height from the measure(0, 0) pass above, which is taken before layout; a 120
        // px parent gives toggle icons of 120 × 0.65 = 78 px.
        GlobalFunction.setSize(new View[]{mShowGrid, mShowList}, (int) (((View) mFunctionParent.getParent()).getMeasuredHeight() * 0.65F));

        return view;
    }

    private void setSelection(int position) {
        // The dialog position indexes both parallel lists. Position 0 gives -1, so the loop keeps
        // every memorial; any other position keeps only memorials whose religion id equals the id
        // stored at that index.
        mCurrentReligionId = mReligionIdList.get(position);

        ((TextView) mFunctionParent.findViewById(R.id.item_sort_text)).setText(mReligionNameList.get(position));

        mReligionMemorialShow.clear();

        for(int i= 0; i<mReligionMemorial.size(); i++)
        {
            if(mReligionMemorial.get(i).getReligionId() == mCurrentReligionId || mCurrentReligionId == -1)
                mReligionMemorialShow.add( mReligionMemorial.get(i));
        }

        // Reload the filtered memorials
        mAdapter.updateData(mReligionMemorialShow);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Mode toggle handler bound by ButterKnife; the filter box id is bound here too but has no
     * case, and its listener is replaced in onCreateView.
     */
    @OnClick({R.id.fragment_celebrity_religion_function, R.id.fragment_celebrity_religion_show_grid, R.id.fragment_celebrity_religion_show_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_celebrity_religion_show_grid:
                showReligionMode(false);
                break;

            case R.id.fragment_celebrity_religion_show_list:

                showReligionMode(true);
                break;
        }
    }

    private void showReligionMode(boolean isList) {

        Log.e("","mCurrentReligionId showReligionMode, isList = " + isList );

        // Every call persists the mode, including the grid forced on tablets.
        Prefs.putBoolean("PREF_RELIGION_FORMAT",isList);

        mReligionList.setVisibility(isList ? View.VISIBLE : View.GONE);
        mReligionGrid.setVisibility(isList ? View.GONE : View.VISIBLE);

        mShowGrid.setSelected(!isList);
        mShowList.setSelected(isList);

        // The grid has four columns on tablets and three on phones.
        if(WorshipApplication.IS_TABLET)
            mReligionGrid.setNumColumns(4);
        else
            mReligionGrid.setNumColumns(3);

        // A fresh adapter and click listener are set on every call, even for an empty filtered
        // list, so the visible view always holds the adapter that setSelection updates.
        if (mReligionMemorialShow != null) {

            mAdapter = new ReligionsMemorialAdapter(mActivity, mReligionMemorialShow, isList);

            if (isList) {
                mReligionList.setAdapter(mAdapter);
                mReligionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position is checked against the filtered list before that memorial
                        // is stored in the activity and RELIGION_HISTORY is requested.
                        if(position<mReligionMemorialShow.size()) {
                            ((CelebrityMemorialActivity) getActivity()).setCurrentReligion(mReligionMemorialShow.get(position));
                            ((CelebrityMemorialActivity) getActivity()).changeContent(CelebrityMemorialActivity.RELIGION_HISTORY);
                        }
                    }
                });
            } else {

                mReligionGrid.setAdapter(mAdapter);
                mReligionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Same handling as the list view, against the same filtered list.
                        if(position<mReligionMemorialShow.size()) {

                            ((CelebrityMemorialActivity) getActivity()).setCurrentReligion(mReligionMemorialShow.get(position));
                            ((CelebrityMemorialActivity) getActivity()).changeContent(CelebrityMemorialActivity.RELIGION_HISTORY);
                        }
                    }
                });
            }
        }
    }
}
