/*
 * Shows the user's worship events from a POST to getWorshipEventList and turns row actions from
 * WorshipNewEventAdapter into screen launches or an accept or reject reply. onCreateView resets
 * mLoaded, so each newly created view loads on its first onResume; later resumes load only when
 * PREF_UPDATE_EVENT_UI is set, and that flag is cleared before the request. Both requests send the
 * stored user_id (-1 when none is stored) and user_token, keep their KProgressHUD in mProgressbar,
 * and a successful reply reloads the list through loadEvents.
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
import com.pelmevio.iveneration.adapter.WorshipNewEventAdapter;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.worshipevent.WorshipEventListResult;
import com.pelmevio.iveneration.models.worshipevent.WorshipEvents;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventInviteListActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventSceneActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventSettingActivity;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The user's upcoming and current worship events. It reloads on resume after an event was made,
 * edited or deleted ("PREF_UPDATE_EVENT_UI"), and after the user answers an invitation.
 */
public class WorshipNewEventFragment extends Fragment implements WorshipNewEventAdapter.WorshipNewEventBehaviorListener {

    private ListView mListView;
    private KProgressHUD mProgressbar;
    /**
     * True once a load has been started for the current view, whether or not it succeeded.
     */
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worship_new_event, container, false);
        mListView = (ListView) view.findViewById(R.id.fragment_worship_new_event_list);
        view.findViewById(R.id.fragment_worship_new_event_launch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LaunchEventActivity.class));
            }
        });
        mLoaded = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a first resume, or when the flag is set, the list loads; for example, a resume with
        // mLoaded true and the flag false sends no request.
        if (!mLoaded || Prefs.getBoolean("PREF_UPDATE_EVENT_UI", false)) {
            Prefs.putBoolean("PREF_UPDATE_EVENT_UI", false);
            loadEvents();
        }
    }

    private void loadEvents() {
        // Set before the request, so a failed load is not retried on a later resume unless the
        // update flag is set.
        mLoaded = true;
        // Each call creates a new HUD and replaces the one stored in the field.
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
                        // The HUD is closed first, whatever the outcome of the request.
                        CustomProgressBar.closeProgress(mProgressbar);
                        // A null activity means the fragment is detached, and then nothing is
                        // touched; a null success counts as failure.
                        if (getActivity() != null && result != null && Boolean.TRUE.equals(result.getSuccess())) {
                            // A new adapter is made on each load, with this fragment as its
                            // listener for row actions.
                            mListView.setAdapter(new WorshipNewEventAdapter(getActivity(), result.getWorshipEvents(),
                                    WorshipNewEventFragment.this));
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not load events", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void behavior(int type, WorshipEvents worshipEvents) {
        // Type values other than these five are ignored.
        switch (type) {
            case INVITE:
                startActivity(new Intent(getActivity(), WorshipEventInviteListActivity.class)
                        .putExtra("worship_event_serial", worshipEvents));
                break;
            case SETTING:
                startActivity(new Intent(getActivity(), WorshipEventSettingActivity.class)
                        .putExtra("WorshipEventId", worshipEvents.getId()));
                break;
            case START:
                startActivity(new Intent(getActivity(), WorshipEventSceneActivity.class)
                        .putExtra("WorshipEventId", worshipEvents.getId()));
                break;
            case ACCEPT:
            case UNACCEPT:
                // ACCEPT sends "accept" and UNACCEPT sends "reject", both with the same request.
                reply(worshipEvents, type == ACCEPT ? "accept" : "reject");
                break;
        }
    }

    private void reply(WorshipEvents worshipEvents, String status) {
        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);
        mProgressbar.show();
        Ion.with(getActivity())
                .load("POST", GlobalFunction.globalAPIURL + "api/worshipEvent/replyWorshipEvent")
                .setBodyParameter("userId", String.valueOf(Prefs.getInt("user_id", -1)))
                .setBodyParameter("token", Prefs.getString("user_token", ""))
                .setBodyParameter("worshipEventId", worshipEvents.getId())
                .setBodyParameter("status", status)
                .as(new TypeToken<CommonResult>() {})
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        // Once the fragment has lost its activity, the reply is dropped.
                        if (getActivity() == null) return;
                        GlobalFunction.handleCommonResult(getActivity(), mProgressbar, e, result, false);
                        // The list reloads only on success; on failure it stays as it was.
                        if (result != null && Boolean.TRUE.equals(result.getSuccess())) loadEvents();
                    }
                });
    }
}
