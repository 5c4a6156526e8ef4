/*
 * Lets the user pick a religion in a spinner and then one background image for it in a grid. The
 * starting data comes from the hosting AncestorSoulsSettingActivity: the religion list and the
 * current religion and background ids. onCreateView fills the spinner with localized names. Each
 * spinner selection rebuilds the grid adapter and a matching id list from that religion's
 * backgrounds, and highlights the stored background if that religion has it. Grid clicks update
 * mBackgroundId and the adapter's highlight, and callers read the choice back through
 * getReligionId and getBackgroundId.
 */
package com.pelmevio.iveneration.views.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.SingleChoiceImageAdapter;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBgStyle;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.AncestorSoulsSettingActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class SoulsSettingStyleFragment extends Fragment {
    private GridView mGrid;
    private SingleChoiceImageAdapter mSingleAdapter;

    private Spinner mSpinner;
    /**
     * Starts as the activity's religion id, is replaced on every spinner selection, and is what
     * getReligionId returns.
     */
    private String mReligionId;
    /**
     * Seeded from the activity and replaced by grid clicks. It survives spinner changes, so it is
     * highlighted again only if the newly chosen religion contains it.
     */
    private String mBackgroundId;
    private SharedPreferences mPref;
    private List<ReligionBg> mReligionBg;
    private KProgressHUD mProgressbar;
    /**
     * Background ids in the same order as the grid's image URLs, so a grid position maps straight
     * to an id; rebuilt on every spinner selection.
     */
    private ArrayList<String> mBackgroundIdList;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.fragment_souls_setting_style,container,false);
        mGrid=(GridView) v.findViewById(R.id.fragment_souls_setting_style_grid);
        mSpinner=(Spinner) v.findViewById(R.id.fragment_souls_setting_style_spinner);
        // The host must be an AncestorSoulsSettingActivity, or these casts throw
        // ClassCastException.
        mReligionBg = ((AncestorSoulsSettingActivity) getActivity()).getReligionBg();
        mReligionId = ((AncestorSoulsSettingActivity) getActivity()).getReligionId();
        mBackgroundId = ((AncestorSoulsSettingActivity) getActivity()).getBackgroundId();
        mPref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        ArrayList<String> spinnerArray=new ArrayList<>();
        // Index of the religion whose id matches mReligionId, used for the first spinner
        // selection; it stays 0 when nothing matches, so the first religion is shown.
        int position=0;
        int language = LangUtils.getSystemLanguage(getContext());

        // 1 = traditional Chinese, 2 = simplified Chinese, otherwise English
        for(int i=0;i<mReligionBg.size();i++)
        {
            ReligionBg r=mReligionBg.get(i);
            spinnerArray.add(language == 1 ? r.getNameTw() : (language == 2 ? r.getNameCn() : r.getNameEn()));
            // If several religions share the id, the last one found wins.
            if (r.getId().equals(mReligionId)) {
                position = i;
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.item_spinner_content, spinnerArray);
        mSpinner.setAdapter(spinnerArrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ArrayList<String> imagesUrl=new ArrayList<>();
                mBackgroundIdList=new ArrayList<>();
                // Here position is the spinner index, which shadows the outer local of the same
                // name.
                mReligionId=mReligionBg.get(position).getId();
                // Stays -1 when the current background is not among this religion's backgrounds,
                // so the adapter starts with nothing selected; for example stored id B2 in
                // backgrounds B1, B2, B3 gives 1.
                int backgroundPosition = -1;
                for(int i=0;i<mReligionBg.get(position).getBackground().size();i++)
                {
                    ReligionBgStyle r=mReligionBg.get(position).getBackground().get(i);
                    imagesUrl.add(r.getPath());
                    mBackgroundIdList.add(r.getId());
                    if (r.getId().equals(mBackgroundId)) {
                        backgroundPosition = i;
                    }
                }
                // A fresh adapter per selection drops any highlight left from the previously shown
                // religion.
                mSingleAdapter=new SingleChoiceImageAdapter(getActivity(),imagesUrl,backgroundPosition);

                mGrid.setAdapter(mSingleAdapter);
                mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the grid index, which also indexes mBackgroundIdList.
                        if (position!=-1){
                            mBackgroundId = mBackgroundIdList.get(position);
                            mSingleAdapter.setItemSelected(position);
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The selection is set after the listener is attached, so the spinner's selection callback
        // builds the grid for the initial religion.
        mSpinner.setSelection(position);

        return v;
    }

    public String getReligionId(){
        return mReligionId;
    }

    /**
     * Reads mSingleAdapter and mBackgroundIdList, which are assigned only inside the spinner
     * selection callback, so that callback must have run first.
     */
    public String getBackgroundId(){
        // Nothing picked yet: fall back to the first background of the religion
        if (mSingleAdapter.getSelectedItem()==-1){
            mBackgroundId = mBackgroundIdList.get(0);
        }
        return mBackgroundId;
    }
}
