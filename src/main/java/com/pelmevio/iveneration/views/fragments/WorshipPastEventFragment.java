/*
 * Loads the same getWorshipEventList reply as the upcoming-event list but shows its past events
 * through WorshipPastEventAdapter, with this fragment as the adapter's listener. The request is
 * sent from onCreateView, so it runs once for each created view and not on resume. A failed or
 * unsuccessful reply shows a toast in place of the list. Launching from a past event opens
 * LaunchEventActivity.
 */
package com.pelmevio.iveneration.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.WorshipPastEventAdapter;
import com.pelmevio.iveneration.models.worshipevent.PastEvent;
import com.pelmevio.iveneration.models.worshipevent.WorshipEventListResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The user's past worship events; the owner of one can launch a new event from it.
 */
public class WorshipPastEventFragment extends Fragment implements WorshipPastEventAdapter.PastEventListener {

    private ListView mListView;
    private KProgressHUD mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (ListView) view.findViewById(R.id.fragment_list_listview);
        // The HUD is shown before the request and closed first in its callback, whatever the
        // reply.
        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);
        mProgressbar.show();
        Ion.with(getActivity())
                .load("POST", GlobalFunction.globalAPIURL + "api/worshipEvent/getWorshipEventList")
                .setBodyParameter("userId", String.valueOf(Prefs.getInt("user_id", -1)))
                .setBodyParameter("token", Prefs.getString("user_token", ""))
                .as(new TypeToken<WorshipEventListResult>() {})
                .setCallback(new FutureCallback<WorshipEventListResult>() {
                    @Override
                    public void onCompleted(Exception e, WorshipEventListResult result) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        // A null activity means the view's fragment is detached, so nothing is
                        // shown; a null success counts as a failed load.
                        if (getActivity() != null && result != null && Boolean.TRUE.equals(result.getSuccess())) {
                            mListView.setAdapter(new WorshipPastEventAdapter(getActivity(), result.getPastEvents(),
                                    WorshipPastEventFragment.this));
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not load past events", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return view;
    }

    @Override
    public void luanchPastEvent(PastEvent pastEvent) {
        startActivity(new Intent(getActivity(), LaunchEventActivity.class));
    }
}
