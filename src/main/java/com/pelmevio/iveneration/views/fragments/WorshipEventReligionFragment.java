/*
 * Lets the user pick a background image for the religion chosen in the host LaunchEventActivity.
 * onCreateView finds the religion whose id equals the host's religion id and fills a single-choice
 * image grid with its background paths. The tile whose id equals the host's current background id
 * is preselected. Taps only record the id and move the highlight. The action_delete menu item
 * pushes the id to the host, and both it and home switch the host back to PAGE_LAUNCH_EVENT.
 * onCreateOptionsMenu makes action_delete visible so that the confirm item appears on this page.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class WorshipEventReligionFragment extends Fragment {

    private List<ReligionBg> mReligionBg;
    /**
     * Index-aligned with the adapter's URL list, so a tapped grid position selects the matching
     * style.
     */
    private List<ReligionBgStyle> mReligionBgStyle;
    private SingleChoiceImageAdapter mSingleAdapter;
    private KProgressHUD mProgressbar;
    /**
     * Null until the first tap, which is why the menu handler checks for null before writing it to
     * the host.
     */
    private String mBackgroundId;

    @BindView(R.id.fragment_worship_event_religion_grid)
    GridView mGridView;

    public WorshipEventReligionFragment() {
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

        // The cast requires the host to be a LaunchEventActivity.
        mReligionBg = ((LaunchEventActivity)getActivity()).getReligionBg();
        // Stops at the first religion whose id equals the host's religion id.
        for(int i=0; i<mReligionBg.size(); i++){
            if(mReligionBg.get(i).getId().equals(((LaunchEventActivity)getActivity()).getReligionId())){
                mReligionBgStyle = mReligionBg.get(i).getBackground();
                break;
            }
        }
        ArrayList<String> mImageUrl  = new ArrayList<>();
        // Stays -1 when no background id matches, so no tile is highlighted. Because the loop does
        // not break, the last matching index wins: with ids [x, y] and host id y, selection is 1.
        int selection = -1;
        for(int j=0;j<mReligionBgStyle.size();j++){
            mImageUrl.add(mReligionBgStyle.get(j).getPath());
            if(mReligionBgStyle.get(j).getId().equals(((LaunchEventActivity)getActivity()).getBackgroundId())){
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
                    // Position maps straight into mReligionBgStyle because the URLs were added in
                    // that list's order.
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
            // Commits the tapped id (none when the user never tapped), then returns to
            // PAGE_LAUNCH_EVENT.
            case R.id.action_delete:
                if (mBackgroundId != null) ((LaunchEventActivity)getActivity()).setBackgroundId(mBackgroundId);
                ((LaunchEventActivity)getActivity()).changeContent(LaunchEventActivity.PAGE_LAUNCH_EVENT);
                break;

            // Home leaves without copying the tapped id to the host.
            case android.R.id.home:
                ((LaunchEventActivity)getActivity()).changeContent(LaunchEventActivity.PAGE_LAUNCH_EVENT);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Forces action_delete visible on this page. findItem expects that item to be present in
        // the menu the host inflated.
        if(menu != null){
            menu.findItem(R.id.action_delete).setVisible(true);
        }
    }
}
