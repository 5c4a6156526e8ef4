/*
 * Builds the form for creating a worship event from state held by the hosting LaunchEventActivity.
 * When the view is created it reads from the activity the ancestor and friend selection flags,
 * their lists, the religion backgrounds and any stored dates, then shows selection counts and a
 * religion spinner. The ancestor and invite rows ask the activity to switch content, so selections
 * are kept in the activity and read back when this view is rebuilt. Each date row opens a date
 * picker and then a time picker, rejects past moments, and writes the result to both the row and
 * the activity. Save checks the form, turns the flags into indexed POST parameters and sends them
 * with Ion.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBgStyle;
import com.pelmevio.iveneration.models.worshipevent.InviteAncestor;
import com.pelmevio.iveneration.models.worshipevent.InviteFriends;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Every handler casts getActivity() to LaunchEventActivity, so hosting this fragment in any other
 * activity fails with a ClassCastException.
 */
public class LaunchEventFragment extends Fragment {

    /**
     * Fragment-manager tag under which the date picker dialog is shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Shown just before the create request; the request callback passes it to
     * GlobalFunction.handleCommonResult.
     */
    private KProgressHUD mProgressbar;
    /**
     * Set by LaunchEventFragment_ViewBinding during ButterKnife.bind in onCreateView, and set back
     * to null by its unbind.
     */
    @BindView(R.id.fragment_launch_event_ancestor) TextView mSelectAncestor;
    @BindView(R.id.fragment_launch_event_name_edit) EditText mName;
    @BindView(R.id.fragment_launch_event_intro) EditText mIntro;
    @BindView(R.id.fragment_launch_event_start_date) TextView mStartDate;
    @BindView(R.id.fragment_launch_event_end_date) TextView mEndDate;
    @BindView(R.id.fragment_launch_event_invite_family) TextView mInviteFamily;
    @BindView(R.id.fragment_launch_event_allow_public) ImageView mAllowPublic;
    @BindView(R.id.fragment_launch_event_religion_spinner) Spinner mReligionSpinner;
    @BindView(R.id.fragment_launch_event_religion_bg) SimpleDraweeView mBg;

    /**
     * Index-keyed flags taken from the activity: key i tells whether element i of mAncestorList is
     * selected. The loops below read keys 0 to size-1.
     */
    private HashMap<Integer,Boolean> mSelectListAncestor;
    /**
     * Same scheme as mSelectListAncestor, matched by index against mFriendList.
     */
    private HashMap<Integer,Boolean> mSelectListFriend;
    private List<InviteFriends> mFriendList;
    private List<InviteAncestor> mAncestorList;
    private List<ReligionBg> mReligionBg;
    /**
     * Read from the user_id preference; it becomes "-1" when no id is stored.
     */
    private String userId;
    private String token;
    /**
     * Starts true; onCreateView shows its icon, and it is sent as "active" or "inactive".
     */
    private boolean mIsAllowPublic = true;

    @OnClick({R.id.fragment_launch_event_allow_public, R.id.fragment_launch_event_ancestor,
            R.id.fragment_launch_event_save, R.id.fragment_launch_event_start_date,
            R.id.fragment_launch_event_end_date, R.id.fragment_launch_event_religion_bg,
            R.id.fragment_launch_event_invite_family})
    public void onClick(final View v) {
        // One handler for every bound clickable view; it dispatches on the view id.
        Logger.d("onClick called");
        Logger.d("View id = "+v.getId());
        switch (v.getId()){
            case R.id.fragment_launch_event_allow_public:
                Logger.d("fragment_launch_event_allow_public");
                // The flag and the icon are flipped together, so the icon always shows the value
                // that will be sent.
                mIsAllowPublic = !mIsAllowPublic;
                if (mIsAllowPublic){
                    mAllowPublic.setImageResource(R.drawable.icon_switch_on);
                }else{
                    mAllowPublic.setImageResource(R.drawable.icon_switch_off);
                }
                break;
            case R.id.fragment_launch_event_ancestor:
                Logger.d("fragment_launch_event_ancestor");
                ((LaunchEventActivity)getActivity()).changeContent(LaunchEventActivity.PAGE_ANCESTOR);
                break;
            case R.id.fragment_launch_event_save:
                Logger.d("fragment_launch_event_save");
                // Checks run in order: name, introduction, then both dates. Each failure shows a
                // toast and breaks out of the switch before any request is built.
                if (mName.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_name), Toast.LENGTH_LONG).show();
                    break;
                }
                if (mIntro.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_introduction), Toast.LENGTH_LONG).show();
                    break;
                }
                if (mStartDate.getText().toString().isEmpty() || mEndDate.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_date), Toast.LENGTH_LONG).show();
                    break;
                }

                List<String> selectFriendId = new ArrayList<>();
                List<String> selectAncestor = new ArrayList<>();

                // Collects the ids of flagged entries. For example, friend flags {0:true, 1:false,
                // 2:true} produce the ids of friends 0 and 2, in that order.
                for (int i = 0; i < mFriendList.size(); i ++){
                    if (mSelectListFriend.get(i)){
                        selectFriendId.add(mFriendList.get(i).getId());
                    }
                }

                for (int i=0;i<mAncestorList.size();i++){
                    if (mSelectListAncestor.get(i)){
                        selectAncestor.add(mAncestorList.get(i).getId());
                    }
                }

                // At least one ancestor is required; an empty friend list is allowed.
                if (selectAncestor.size() == 0){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_min_ancestor_limit),Toast.LENGTH_LONG).show();
                    break;
                }

                // setBodyParameters takes a Map of String to List, so each indexed key holds a
                // one-element list. For example, ancestor ids 7 and 9 become ancestors[0]=7 and
                // ancestors[1]=9.
                final HashMap<String,List<String>> selectAncestorHashMap = new HashMap<>();
                final HashMap<String,List<String>> selectFriendHashMap = new HashMap<>();

                for (int i = 0; i < selectAncestor.size(); i++){
                    List<String> x = new ArrayList<>();
                    x.add(selectAncestor.get(i));
                    selectAncestorHashMap.put("ancestors["+ i +"]", x);
                }

                for (int i = 0; i < selectFriendId.size(); i++){
                    List<String> x = new ArrayList<>();
                    x.add(selectFriendId.get(i));
                    selectFriendHashMap.put("friend_item["+ i +"]", x);
                }

                String isPublic = mIsAllowPublic? "active":"inactive";
                mProgressbar.show();
                // The religion and background ids come from the activity, where the spinner
                // listener stores them. Start and end dates are sent exactly as they appear in the
                // date rows.
                Ion.with(getActivity())
                        .load("POST", GlobalFunction.globalAPIURL+"api/worshipEvent/createWorshipEvent")
                        .setBodyParameter("userId", "" + userId)
                        .setBodyParameter("token", token)
                        .setBodyParameter("MultiWorship[religion_id]", ((LaunchEventActivity)getActivity()).getReligionId())
                        .setBodyParameter("MultiWorship[name]",mName.getText().toString())
                        .setBodyParameter("MultiWorship[description]",mIntro.getText().toString())
                        .setBodyParameter("MultiWorship[start_date]", mStartDate.getText().toString())
                        .setBodyParameter("MultiWorship[end_date]", mEndDate.getText().toString())
                        .setBodyParameter("MultiWorship[allowPublic]", isPublic)
                        .setBodyParameter("background_id", ((LaunchEventActivity)getActivity()).getBackgroundId())
                        .setBodyParameters(selectAncestorHashMap)
                        .setBodyParameters(selectFriendHashMap)
                        .as(new TypeToken<CommonResult>() {})
                        .setCallback(new FutureCallback<CommonResult>() {
                            @Override
                            public void onCompleted(Exception e, CommonResult result) {
                                // Runs on both network failure and a returned result; e or result
                                // may be null, and both go to handleCommonResult.
                                GlobalFunction.handleCommonResult(getActivity(), mProgressbar, e, result, true);
                                // Only a non-null successful result sets PREF_UPDATE_EVENT_UI to
                                // true; a failure leaves the preference unchanged.
                                if (result != null && result.getSuccess()){
                                    Prefs.putBoolean("PREF_UPDATE_EVENT_UI",true);
                                }
                            }
                        });
                break;
            case R.id.fragment_launch_event_start_date:
                Logger.d("fragment_launch_event_start_date");
                // The row's own TextView is passed along so the time picker can tell which
                // activity setter to call.
                showDatePicker(mStartDate);
                break;
            case R.id.fragment_launch_event_end_date:
                Logger.d("fragment_launch_event_end_date");
                showDatePicker(mEndDate);
                break;
            case R.id.fragment_launch_event_religion_bg:
                Logger.d("fragment_launch_event_religion_bg");
                ((LaunchEventActivity)getActivity()).changeContent(LaunchEventActivity.PAGE_RELIGION);
                break;
            case R.id.fragment_launch_event_invite_family:
                Logger.d("fragment_launch_event_invite_family");
                ((LaunchEventActivity)getActivity()).changeContent(LaunchEventActivity.PAGE_INVITE_LIST);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the whole form from activity state on every view creation; the fragment keeps no
     * selections across view re-creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView...");
        View v = inflater.inflate(R.layout.fragment_launch_event, container, false);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        // Must run before any bound field is used below.
        ButterKnife.bind(this, v);
        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);
        mAllowPublic.setImageResource(mIsAllowPublic ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        userId = String.valueOf(Prefs.getInt("user_id",-1));
        token = Prefs.getString("user_token","");

        // These references are read from the host activity each time the view is created.
        mSelectListAncestor = ((LaunchEventActivity)getActivity()).getAncestor();
        mSelectListFriend = ((LaunchEventActivity)getActivity()).getInviteFriends();
        mFriendList = ((LaunchEventActivity)getActivity()).getFriendList();
        mAncestorList = ((LaunchEventActivity)getActivity()).getAncestorList();
        mReligionBg = ((LaunchEventActivity)getActivity()).getReligionBg();
        List<String> religionName = new ArrayList<>();
        final int lang = LangUtils.getSystemLanguage(this.getContext());

        // 1: traditional Chinese, 2: simplified Chinese, otherwise English
        for (int i = 0; i < mReligionBg.size(); i++){
            ReligionBg temp = mReligionBg.get(i);
            // Spinner positions match mReligionBg indices, and the selection listener depends on
            // that to look up the chosen religion.
            religionName.add((lang == 1) ? temp.getNameTw() : ((lang == 2) ? temp.getNameCn() : temp.getNameEn()));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_content, religionName);
        mReligionSpinner.setAdapter(dataAdapter);
        // Stores the chosen religion's id and, for a new religion, its last background; the preview
        // shows the background in use.
        mReligionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LaunchEventActivity host = (LaunchEventActivity) getActivity();
                List<ReligionBgStyle> styles = mReligionBg.get(position).getBackground();
                // A background picked for this religion (or its default) is kept when the page is
                // shown again; another religion takes its last background.
                if (!mReligionBg.get(position).getId().equals(host.getReligionId())) {
                    host.setReligionId(mReligionBg.get(position).getId());
                    host.setBackgroundId(styles.get(styles.size() - 1).getId());
                }
                String url = styles.get(styles.size() - 1).getPath();
                for (ReligionBgStyle style : styles) if (style.getId().equals(host.getBackgroundId())) url = style.getPath();
                // The stored path is converted, prefixed with the image base URL, and converted
                // again before it is loaded into the preview.
                mBg.setImageURI(GlobalFunction.convertUrl(GlobalFunction.globalIMGURL+GlobalFunction.convertUrl(url)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the spinner on the stored religion, or on the first religion when none matches.
        int selected = 0;
        for (int i = 0; i < mReligionBg.size(); i++) if (mReligionBg.get(i).getId().equals(((LaunchEventActivity)getActivity()).getReligionId())) selected = i;
        mReligionSpinner.setSelection(selected);

        int count = 0;

        // Counts the flags that are true, so the row shows the number selected and not the list
        // length.
        for (int i = 0; i < mSelectListAncestor.size(); i ++){
            if (mSelectListAncestor.get(i)){
                count++;
            }
        }

        mSelectAncestor.setText(getString(R.string.general_person_unit,String.valueOf(count)));

        count = 0;

        for (int i = 0; i < mSelectListFriend.size(); i ++){
            if (mSelectListFriend.get(i)){
                count++;
            }
        }

        mInviteFamily.setText(getString(R.string.general_person_unit,String.valueOf(count)));
        // Restores dates stored earlier by the time picker, so chosen dates survive switching
        // between content pages.
        mStartDate.setText(((LaunchEventActivity)getActivity()).getStartDate());
        mEndDate.setText(((LaunchEventActivity)getActivity()).getEndDate());
        return v;
    }

    /**
     * The toolbar home button behaves like Back. The item is still passed to super, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the delete action, which does not apply while creating an event.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null){
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }

    }

    /**
     * Opens on today's date and limits the year range to the current year through five years
     * ahead, so past years cannot be picked. In the current year, an earlier month, or an earlier
     * day of the current month, shows a toast and reopens the picker. Only a pick of today makes
     * the time picker check the time.
     */
    private void showDatePicker(final TextView dateView) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialogCompareStart =
                DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. For example, year 2030,
                                // month 0, day 5 gives "2030-01-05".
                                String date =
                                        String.format("%4d-%02d-%02d",
                                                year,
                                                monthOfYear + 1,
                                                dayOfMonth);

                                // calendar is captured when the picker opens, so "today" means the
                                // day it was shown.
                                if( year == calendar.get(Calendar.YEAR)){
                                    if(monthOfYear < calendar.get(Calendar.MONTH)){
                                        showDatePicker(dateView);
                                        Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                                    }else if (monthOfYear == calendar.get(Calendar.MONTH)){
                                        if(dayOfMonth < calendar.get(Calendar.DAY_OF_MONTH)){
                                            showDatePicker(dateView);
                                            Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                                        }else if (dayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)){
                                            showTimePickerDialog(dateView, date, true);
                                        }else {
                                            showTimePickerDialog(dateView, date, false);
                                        }
                                    }else {
                                        showTimePickerDialog(dateView, date, false);
                                    }
                                }else {
                                    showTimePickerDialog(dateView, date, false);
                                }
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)
                );

        datePickerDialogCompareStart.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 5);
        datePickerDialogCompareStart.show(getActivity().getSupportFragmentManager().beginTransaction(), DATEPICKER_TAG);
    }

    /**
     * Opens a 12-hour time picker at the current time. When isTimeCheck is true the chosen date is
     * today, and a time before now reopens the dialog with a toast. For example, if it is 14:30,
     * then 14:20 is rejected and 14:30 or 15:00 is accepted.
     */
    public void showTimePickerDialog(final TextView dateView, final String date, final boolean isTimeCheck) {
        final Calendar c = Calendar.getInstance();
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (isTimeCheck){
                            // An earlier hour is rejected whatever the minute; within the same
                            // hour, only the minute is compared.
                            if (hourOfDay < c.get(Calendar.HOUR_OF_DAY)){
                                showTimePickerDialog(dateView, date, isTimeCheck);
                                Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                                return;
                            }else if (hourOfDay == c.get(Calendar.HOUR_OF_DAY) && minute < c.get(Calendar.MINUTE)){
                                showTimePickerDialog(dateView, date, isTimeCheck);
                                Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // The row text is the date plus GlobalFunction.getTime's rendering of the
                        // hour and minute; the same text is then stored in the activity.
                        dateView.setText(date+" "+ GlobalFunction.getTime(hourOfDay, minute));
                        // Compares references: only the bound start-date view updates the start
                        // date, and any other view updates the end date.
                        if(dateView == mStartDate){
                            ((LaunchEventActivity)getActivity()).setStartDate(dateView.getText().toString());
                        }else {
                            ((LaunchEventActivity)getActivity()).setEndDate(dateView.getText().toString());
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }
}
