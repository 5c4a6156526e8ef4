/*
 * Lets the user pick a background image for the religion already chosen in the host
 * WorshipEventSettingActivity. onCreateView reads the host's religion list, finds the entry whose
 * id equals the host's religion id, and fills a single-choice image grid with that entry's
 * background paths, preselecting the one whose id equals the host's background id. A tap only
 * records the id here and moves the highlight. The action_delete menu item writes the id back to
 * the host, and both it and home switch the host to PAGE_EDIT_EVENT.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.SingleChoiceImageAdapter;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBgStyle;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.views.activities.WorshipEventSettingActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class WorshipEventReligionEditFragment extends Fragment {

    private List<ReligionBg> mReligionBg;
    /**
     * Same order as the URL list given to the adapter, so a grid position indexes this list
     * directly.
     */
    private List<ReligionBgStyle> mReligionBgStyle;
    private SingleChoiceImageAdapter mSingleAdapter;
    private KProgressHUD mProgressbar;
    /**
     * Stays null until the user taps a tile, so leaving by the menu without a tap leaves the
     * host's background id unchanged.
     */
    private String mBackgroundId;

    @BindView(R.id.fragment_worship_event_religion_grid)
    GridView mGridView;

    public WorshipEventReligionEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_worship_event_religion, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mProgressbar = CustomProgressBar.CustomProgressBar(this.getActivity(), "", false);

        // The cast means this fragment works only inside a WorshipEventSettingActivity.
        mReligionBg = ((WorshipEventSettingActivity)getActivity()).getReligionBg();
        // Linear search that stops at the first religion whose id matches.
        for(int i=0; i<mReligionBg.size(); i++){
            if(mReligionBg.get(i).getId().equals(((WorshipEventSettingActivity)getActivity()).getReligionId())){
                mReligionBgStyle = mReligionBg.get(i).getBackground();
                break;
            }
        }
        ArrayList<String> mImageUrl  = new ArrayList<>();
        // -1 means no tile is preselected when no style id matches the host's background id. The
        // loop does not break, so with duplicate ids the last match wins: for ids [a, b, b] and
        // host id b, selection ends as 2.
        int selection = -1;
        for(int j=0;j<mReligionBgStyle.size();j++){
            mImageUrl.add(mReligionBgStyle.get(j).getPath());
            if(mReligionBgStyle.get(j).getId().equals(((WorshipEventSettingActivity)getActivity()).getBackgroundId())){
                selection = j;
            }
        }
        //init adapter
        mSingleAdapter = new SingleChoiceImageAdapter(getActivity(),mImageUrl, selection );


        //add adapter to gridview
        mGridView.setAdapter(mSingleAdapter);


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position != -1){
                    // Looks the id up by grid position, which works because the adapter's URLs
                    // were built in the same order as mReligionBgStyle.
                    mBackgroundId = mReligionBgStyle.get(position).getId();
                    mSingleAdapter.setItemSelected(position);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Pushes the picked id (if one was tapped) to the host before switching content.
            case R.id.action_delete:
                if (mBackgroundId != null) ((WorshipEventSettingActivity)getActivity()).setBackgroundId(mBackgroundId);
                ((WorshipEventSettingActivity)getActivity()).changeContent(WorshipEventSettingActivity.PAGE_EDIT_EVENT);
                break;

            // Back navigation returns to the edit page without copying the tapped id to the host.
            case android.R.id.home:
                ((WorshipEventSettingActivity)getActivity()).changeContent(WorshipEventSettingActivity.PAGE_EDIT_EVENT);
                break;
        }
        // Both handled cases still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
