/*
 * Shows three ancestral hall display options in a list. Their localized titles and preference keys
 * go as two arrays, with the system language code, to SoulsSettingAdapter.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.SoulsSettingAdapter;
import com.pelmevio.iveneration.utilis.LangUtils;

public class SoulsSettingInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_souls_setting_info, container, false);
        ListView mListView = (ListView) myView.findViewById(R.id.activity_souls_setting_info_list);
        String[] titles = new String[]{getString(R.string.my_ancestor_ancestral_hall_setting_info_name), getString(R.string.my_ancestor_ancestral_hall_setting_info_time), getString(R.string.my_ancestor_ancestral_hall_setting_info_time_lunar)};
        // Keys are listed in the same order and count as titles above: name, solar time, lunar
        // time.
        String[] keys = new String[]{"SOULS_SHOW_NAME", "SOULS_SHOW_TIME", "SOULS_SHOW_TIME_LUNAR"};
        SoulsSettingAdapter adapter = new SoulsSettingAdapter(getActivity(), keys, titles, LangUtils.getSystemLanguage(getContext()));
        mListView.setAdapter(adapter);
        return myView;
    }
}
