/*
 * Edits the settings of an existing worship event held by the hosting WorshipEventSettingActivity
 * and sends them to the server. onCreateView reads the event, the two selection maps, the friend
 * and ancestor lists and the religion backgrounds from that activity, then fills the form. The
 * switches change local fields, while the religion spinner and the date-then-time pickers write
 * their choices back into the activity. The invite and ancestor rows switch the activity to its
 * other pages. Save checks the form and POSTs it, and the delete menu item asks for confirmation
 * before posting a delete; both set the PREF_UPDATE_EVENT_UI preference when the result reports
 * success.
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
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.WorshipEventSettingActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Must be hosted by WorshipEventSettingActivity, because every activity access casts getActivity()
 * to that class; any other host throws ClassCastException.
 */
public class WorshipEventSettingFragment extends Fragment {

    /**
     * Local copies of the four switches. The true defaults are replaced in onCreateView from the
     * edited event, and save turns them back into the server's strings.
     */
    private boolean mIsAllowPublic = true;
    private boolean mIsShowName = true;
    private boolean mIsShowTime = true;
    private boolean mIsShowTimeLunar = true;

    /**
     * userId comes from a stored int preference, so with no saved id it becomes "-1"; token is
     * sent with the delete request.
     */
    private String userId;
    private String token;

    /**
     * Selection maps keyed by list position 0, 1, 2 and so on. They are read with get(i) for each
     * index below a size, so every such index needs an entry, or unboxing a null throws.
     */
    private HashMap<Integer,Boolean> mSelectListAncestor;
    private HashMap<Integer,Boolean> mSelectListFriend;
    private List<ReligionBg> mReligionBg;

    /**
     * Positions in these lists line up with the keys of the two selection maps; save turns the
     * selected positions into ids.
     */
    private List<InviteFriends> mFriendList;
    private List<InviteAncestor> mAncestorList;

    private KProgressHUD mProgressbar;

    /**
     * Tag under which the date picker dialog is added to the activity's fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";

    @BindView(R.id.fragment_worship_event_setting_name_edit) EditText mName;
    @BindView(R.id.fragment_worship_event_setting_intro) EditText mIntro;
    @BindView(R.id.fragment_worship_event_setting_start_date) TextView mStartDate;
    @BindView(R.id.fragment_worship_event_setting_end_date) TextView mEndDate;
    @BindView(R.id.fragment_worship_event_setting_invite_family) TextView mInviteFamily;
    @BindView(R.id.fragment_worship_event_setting_ancestor) TextView mSelectAncestor;
    @BindView(R.id.fragment_worship_event_setting_allow_public) ImageView mAllowPublic;
    @BindView(R.id.fragment_worship_event_setting_show_name) ImageView mShowName;
    @BindView(R.id.fragment_worship_event_setting_show_time) ImageView mShowTime;
    @BindView(R.id.fragment_worship_event_setting_show_time_lunar) ImageView mShowTimeLunar;
    @BindView(R.id.fragment_worship_event_setting_religion_bg) SimpleDraweeView mBg;
    @BindView(R.id.fragment_worship_event_setting_religion_spinner) Spinner mReligionSpinner;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worship_event_setting, container, false);
        setHasOptionsMenu(true);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this,view);

        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);

        mAllowPublic.setImageResource(R.drawable.icon_switch_on);
        userId = String.valueOf(Prefs.getInt("user_id",-1));
        token = Prefs.getString("user_token","");
        mSelectListAncestor = ((WorshipEventSettingActivity)getActivity()).getAncestor();
        mSelectListFriend = ((WorshipEventSettingActivity)getActivity()).getInviteFriends();
        mFriendList = ((WorshipEventSettingActivity)getActivity()).getFriendList();
        mAncestorList = ((WorshipEventSettingActivity)getActivity()).getAncestorList();
        mReligionBg = ((WorshipEventSettingActivity)getActivity()).getReligionBg();
        mName.setText(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getName());
        mIntro.setText(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getDescription());

        // Maps the server's strings onto the switches: "active" turns public on, and "Y" turns
        // each display flag on. Any other value, including a different letter case, counts as off,
        // and a null value would throw.
        if(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getAllowPublic().equals("active")){
            mIsAllowPublic = true;
        }else{
            mIsAllowPublic = false;
        }

        if(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getDisplay_name().equals("Y")){
            mIsShowName = true;
        }else{
            mIsShowName = false;
        }

        if(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getDisplay_time_new().equals("Y")){
            mIsShowTime = true;
        }else{
            mIsShowTime = false;
        }

        if(((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getDisplay_time_lunar().equals("Y")){
            mIsShowTimeLunar = true;
        }else{
            mIsShowTimeLunar = false;
        }

        // Draws all four switch icons from the loaded flags, replacing the icon set just after
        // inflation.
        updateCkeckStatus(mIsAllowPublic, mAllowPublic);
        updateCkeckStatus(mIsShowName, mShowName);
        updateCkeckStatus(mIsShowTime, mShowTime);
        updateCkeckStatus(mIsShowTimeLunar, mShowTimeLunar);

        List<String> types = new ArrayList<>();

        int selectIndex = 0;
        // A language code of 1 picks the Tw name, 2 picks the Cn name, and any other code picks
        // the En name, so the spinner labels follow the language reported by LangUtils.
        int lang = LangUtils.getSystemLanguage(getContext());
        for (int i = 0;i < mReligionBg.size();i++) {
            ReligionBg bgs = mReligionBg.get(i);
            String name = "";
            if (lang == 1) {
                name = bgs.getNameTw();
            } else if (lang == 2) {
                name = bgs.getNameCn();
            } else {
                name = bgs.getNameEn();
            }
            types.add(name);
            // selectIndex ends at the last religion whose id equals the activity's religion id. It
            // stays 0 when none matches, so the first religion is then shown as selected.
            if (bgs.getId().equals(((WorshipEventSettingActivity)getActivity()).getReligionId())) {
                selectIndex = i;
            }
        }

        // Adapter positions equal mReligionBg indexes, which the listener relies on when it looks
        // up the picked religion.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_content, types);
        mReligionSpinner.setAdapter(adapter);
        mReligionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The comparison runs before setReligionId below; in the reverse order it would
                // always see the same id and never replace the background.
                boolean religionChanged = !mReligionBg.get(position).getId().equals(((WorshipEventSettingActivity)getActivity()).getReligionId());
                ((WorshipEventSettingActivity)getActivity()).setReligionId(mReligionBg.get(position).getId());
                // Only a change of religion replaces the event's background, with the last entry
                // of that religion's background list; the preview shows the background in use. A
                // religion with an empty background list would throw here.
                if (religionChanged) {
                    ((WorshipEventSettingActivity)getActivity()).setBackgroundId(mReligionBg.get(position).getBackground().get(mReligionBg.get(position).getBackground().size()-1).getId());
                }
                // The preview starts with the religion's last background and is replaced by any
                // style whose id equals the activity's background id. For example, with styles A,
                // B and C and current background B, B is shown; with a background from another
                // religion, C is shown.
                String path = mReligionBg.get(position).getBackground().get(mReligionBg.get(position).getBackground().size()-1).getPath();
                for (ReligionBgStyle style : mReligionBg.get(position).getBackground()) {
                    if (style.getId().equals(((WorshipEventSettingActivity)getActivity()).getBackgroundId())) path = style.getPath();
                }
                // The image URL is the global image base plus the style path, passed through
                // convertUrl.
                mBg.setImageURI(GlobalFunction.convertUrl(GlobalFunction.globalIMGURL + path));
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The selection is applied after the listener is attached, so the listener fires for the
        // initial position too; it keeps the event's background there, as the religion is the same.
        mReligionSpinner.setSelection(selectIndex);

        // Counts the true entries for positions 0 up to the map size. For example, {0:true,
        // 1:false, 2:true} shows 2 in the ancestor row; the invite row below is counted the same
        // way.
        int counter = 0;
        for (int i = 0;i < mSelectListAncestor.size();i++) {
            if(mSelectListAncestor.get(i)){
                counter++;
            }
        }
        mSelectAncestor.setText(getString(R.string.general_person_unit,String.valueOf(counter)));

        counter = 0;
        for (int i = 0;i < mSelectListFriend.size();i++) {
            if(mSelectListFriend.get(i)){
                counter++;
            }
        }
        mInviteFamily.setText(getString(R.string.general_person_unit,String.valueOf(counter)));

        // Drop the seconds part when the date carries them
        String date = ((WorshipEventSettingActivity)getActivity()).getStartDate();
        // Three colon-separated parts mean a "yyyy-MM-dd HH:mm:ss" value, and cutting the last
        // three characters leaves "yyyy-MM-dd HH:mm". A value with fewer parts is shown as given.
        if(date.split(":").length>2){
            mStartDate.setText(date.substring(0,date.length()-3));
        }else{
            mStartDate.setText(date);
        }
        date = ((WorshipEventSettingActivity)getActivity()).getEndDate();
        if(date.split(":").length>2){
            mEndDate.setText(date.substring(0,date.length()-3));
        }else{
            mEndDate.setText(date);
        }

        return view;
    }

    /**
     * Items come from the menu_vip_product resource, and the delete item's icon is replaced with
     * the top-bar delete drawable.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_vip_product, menu);
        menu.findItem(R.id.action_delete).setIcon(getResources().getDrawable(R.drawable.btn_topbar_del));
    }

    @OnClick({R.id.fragment_worship_event_setting_start_date, R.id.fragment_worship_event_setting_end_date,
            R.id.fragment_worship_event_setting_invite_family, R.id.fragment_worship_event_setting_ancestor,
            R.id.fragment_worship_event_setting_allow_public, R.id.fragment_worship_event_setting_show_name,
            R.id.fragment_worship_event_setting_show_time, R.id.fragment_worship_event_setting_show_time_lunar,
            R.id.fragment_worship_event_setting_save, 2131362386})
    public void onClick(View view) {
        // A single handler serves all bound clicks and picks the action by view id; ids without a
        // case fall into default and do nothing.
        switch (view.getId()) {
            case R.id.fragment_worship_event_setting_start_date:
                showDatePicker(mStartDate);
                break;
            case R.id.fragment_worship_event_setting_end_date:
                showDatePicker(mEndDate);
                break;
            // The invite and ancestor rows hand over to the activity's other pages; the counts
            // shown here are only computed in onCreateView.
            case R.id.fragment_worship_event_setting_invite_family:
                ((WorshipEventSettingActivity)getActivity()).changeContent(WorshipEventSettingActivity.PAGE_INVITE_LIST);
                break;
            case R.id.fragment_worship_event_setting_ancestor:
                ((WorshipEventSettingActivity)getActivity()).changeContent(WorshipEventSettingActivity.PAGE_ANCESTOR);
                break;
            // Each switch flips its local flag and redraws its icon; nothing is sent to the server
            // until save.
            case R.id.fragment_worship_event_setting_allow_public:
                mIsAllowPublic = !mIsAllowPublic;
                updateCkeckStatus(mIsAllowPublic, mAllowPublic);
                break;
            case R.id.fragment_worship_event_setting_show_name:
                mIsShowName = !mIsShowName;
                updateCkeckStatus(mIsShowName, mShowName);
                break;
            case R.id.fragment_worship_event_setting_show_time:
                mIsShowTime = !mIsShowTime;
                updateCkeckStatus(mIsShowTime, mShowTime);
                break;
            case R.id.fragment_worship_event_setting_show_time_lunar:
                mIsShowTimeLunar = !mIsShowTimeLunar;
                updateCkeckStatus(mIsShowTimeLunar, mShowTimeLunar);
                break;
            case R.id.fragment_worship_event_setting_save:
                // Checks run in order and stop at the first failure with a toast: name,
                // introduction, both dates, then at least one selected ancestor. Selecting no
                // friends is allowed.
                if(mName.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_name), Toast.LENGTH_LONG).show();
                }else if(mIntro.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_introduction), Toast.LENGTH_LONG).show();
                }else if(mStartDate.getText().toString().isEmpty() || mEndDate.getText().toString().isEmpty() ){
                    Toast.makeText(getActivity(), getString(R.string.worship_activity_pls_input_date), Toast.LENGTH_LONG).show();
                }else{
                    List<String> ancestors = new ArrayList<>();
                    List<String> friends = new ArrayList<>();
                    // Walks the lists rather than the maps, so a map entry beyond a list's length
                    // is ignored, and each selected position adds that item's id.
                    for (int i = 0; i < mFriendList.size(); i++) {
                        if(mSelectListFriend.get(i)){
                            friends.add(mFriendList.get(i).getId());
                        }
                    }
                    for (int i = 0; i < mAncestorList.size(); i++) {
                        if(mSelectListAncestor.get(i)){
                            ancestors.add(mAncestorList.get(i).getId());
                        }
                    }

                    if(ancestors.size()==0){
                        Toast.makeText(getActivity(), getString(R.string.worship_activity_min_ancestor_limit), Toast.LENGTH_LONG).show();
                    }else{
                        // Ion's multi-value body map needs a list for each key, so each id gets a
                        // one-element list. Indexes are renumbered densely: ancestors selected at
                        // positions 0 and 2 are sent as ancestors[0] and ancestors[1].
                        HashMap<String, List<String>> data = new HashMap<>();
                        for (int i = 0; i < ancestors.size(); i++) {
                            List<String> list = new ArrayList<>();
                            list.add(ancestors.get(i));
                            data.put("ancestors["+i+"]",list);
                        }
                        for (int i = 0; i < friends.size(); i++) {
                            List<String> list = new ArrayList<>();
                            list.add(friends.get(i));
                            data.put("friend_item["+i+"]",list);
                        }

                        // This reverses the parsing in onCreateView: true becomes "active" or "Y",
                        // and false becomes "inactive" or "N".
                        String allowPublic;
                        if(mIsAllowPublic){
                            allowPublic = "active";

                        }else{
                            allowPublic = "inactive";
                        }

                        String mShowNames;
                        if(mIsShowName){
                            mShowNames = "Y";
                        }else{
                            mShowNames = "N";
                        }

                        String mShowTimes;
                        if(mIsShowTime){
                            mShowTimes = "Y";
                        }else{
                            mShowTimes = "N";
                        }

                        String mShowTimeLunars;
                        if(mIsShowTimeLunar){
                            mShowTimeLunars = "Y";
                        }else{
                            mShowTimeLunars = "N";
                        }

                        // The progress bar is shown before the request, and handleCommonResult
                        // receives it together with the error and the result.
                        mProgressbar.show();
                        // The religion and background ids come from the activity, which the
                        // spinner updates. display_itemDialog is sent as read from the edited
                        // event, because this form does not edit it.
                        Ion.with(getActivity()).load("POST",GlobalFunction.globalAPIURL + "api/worshipEvent/editWorshipEvent")
                        .setBodyParameter("userId", "" + userId)
                        .setBodyParameter("worshipEventId", ((WorshipEventSettingActivity) getActivity()).getWorshipEventEdit().getId())
                        .setBodyParameter("MultiWorship[religion_id]", ((WorshipEventSettingActivity)getActivity()).getReligionId())
                        .setBodyParameter("MultiWorship[name]", mName.getText().toString())
                        .setBodyParameter("MultiWorship[description]", mIntro.getText().toString())
                        .setBodyParameter("MultiWorship[start_date]",mStartDate.getText().toString())
                        .setBodyParameter("MultiWorship[end_date]", mEndDate.getText().toString())
                        .setBodyParameter("MultiWorship[allowPublic]", allowPublic)
                        .setBodyParameter("background_id", ((WorshipEventSettingActivity) getActivity()).getBackgroundId())
                        .setBodyParameter("display_name", mShowNames)
                        .setBodyParameter("display_time_new", mShowTimes)
                        .setBodyParameter("display_time_lunar", mShowTimeLunars)
                        .setBodyParameter("display_itemDialog", ((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getDisplay_itemDialog())

                        .setBodyParameters(data)
                        .as(new TypeToken<CommonResult>(){})
                        .setCallback(new FutureCallback<CommonResult>() {
                            @Override public void onCompleted(Exception e, CommonResult result) {
                                // The PREF_UPDATE_EVENT_UI preference is set only for a non-null
                                // result that reports success; on an exception or a null result,
                                // only handleCommonResult runs.
                                GlobalFunction.handleCommonResult(getActivity(),mProgressbar,e,result,true);
                                if (result != null) {
                                    if (result.getSuccess()) {
                                        Prefs.putBoolean("PREF_UPDATE_EVENT_UI", true);
                                    }
                                }
                            }
                        });
                    }

                }

                break;
            case R.id.fragment_worship_event_setting_religion_bg:
                ((WorshipEventSettingActivity)getActivity()).changeContent(WorshipEventSettingActivity.PAGE_RELIGION);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the on or off switch drawable for a flag; it is used when the form loads and after
     * every toggle.
     */
    private void updateCkeckStatus(boolean isCheck, ImageView check) {
        if(isCheck){
            check.setImageResource(R.drawable.icon_switch_on);
        }else{
            check.setImageResource(R.drawable.icon_switch_off);
        }
    }

    /**
     * Home goes back, and delete asks for confirmation first; both still fall through to the
     * superclass, whose result is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_delete:
                final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(getActivity());
                dialogBuilder.withTitle(getString(R.string.worship_activity_delete_event))
                        .withMessage(getString(R.string.general_confirm_to) +
                                getString(R.string.worship_activity_delete_event) + "?")
                        .withButton1Text(getString(R.string.general_ok))
                        .withButton2Text(getString(R.string.general_cancel))
                        .isCancelableOnTouchOutside(true)
                        .setButton1Click(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // The request is only started here. The dialog is dismissed at
                                // once, before the result arrives, and the progress bar is shown
                                // for the request.
                                mProgressbar.show();
                                Ion.with(getActivity()).load(GlobalFunction.globalAPIURL + "api/worshipEvent/deleteWorshipEvent")
                                        .setBodyParameter("userId", userId)
                                        .setBodyParameter("worshipEventId", ((WorshipEventSettingActivity)getActivity()).getWorshipEventEdit().getId())
                                        .setBodyParameter("token", token)
                                        .as(new TypeToken<CommonResult>(){})
                                        .setCallback(new FutureCallback<CommonResult>() {
                                            @Override public void onCompleted(Exception e, CommonResult result) {
                                                GlobalFunction.handleCommonResult(getActivity(), mProgressbar, e, result, true);
                                                if (result != null) {
                                                    if (result.getSuccess()) {
                                                        Prefs.putBoolean("PREF_UPDATE_EVENT_UI", true);
                                                    }
                                                }
                                            }
                                        });
                                dialogBuilder.dismiss();
                            }
                        })
                        .setButton2Click(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                dialogBuilder.dismiss();
                            }
                        }).show();



                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a date picker that starts at today and covers this year through five years later, then
     * chains to the time picker. c is read once when the picker is built and is used for the
     * past-date checks.
     */
    private void showDatePicker(final TextView text) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; month index 0 with day 7
                        // formats as "-01-07" after the year, which is padded to four characters.
                        String race_date = String.format("%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        // Only the current year needs checking, because the year range holds no
                        // earlier year. An earlier month or day reopens this picker with a toast,
                        // today turns the time check on, and any later day skips it.
                        if (year == c.get(Calendar.YEAR)) {
                            if (monthOfYear < c.get(Calendar.MONTH)) {
                                showDatePicker(text);
                                Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                            } else if (monthOfYear == c.get(Calendar.MONTH)) {
                                if (dayOfMonth < c.get(Calendar.DAY_OF_MONTH)) {
                                    showDatePicker(text);
                                    Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                                } else if (dayOfMonth == c.get(Calendar.DAY_OF_MONTH)) {
                                    showTimePickerDialog(text, race_date, true);
                                } else {
                                    showTimePickerDialog(text, race_date, false);
                                }
                            } else {
                                showTimePickerDialog(text, race_date, false);
                            }
                        } else {
                            showTimePickerDialog(text, race_date, false);
                        }
                    }
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setYearRange(c.get(Calendar.YEAR), c.get(Calendar.YEAR) + 5);
        datePickerDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), DATEPICKER_TAG);
    }

    /**
     * Asks for a time in a 12-hour picker preset to now, then writes "date time" into the given
     * TextView and into the activity's start or end date.
     */
    public void showTimePickerDialog(final TextView text, final String date, final boolean isTimeCheck) {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Applies only when the chosen date is today, compared against c, which is taken
                // when this dialog is built. For example, at 14:30, picking 14:29 reopens the
                // picker with the same arguments and a toast, and return leaves the field
                // unchanged; 14:30 is accepted.
                if (isTimeCheck) {
                    if (selectedHour < c.get(Calendar.HOUR_OF_DAY)) {
                        showTimePickerDialog(text, date, isTimeCheck);
                        Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                        return;
                    } else if (selectedHour == c.get(Calendar.HOUR_OF_DAY)) {
                        if (selectedMinute < c.get(Calendar.MINUTE)) {
                            showTimePickerDialog(text, date, isTimeCheck);
                            Toast.makeText(getActivity(), getString(R.string.general_cannot_select_past_date), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                text.setText(date + " " + GlobalFunction.getTime(selectedHour, selectedMinute));
                // Picks the activity setter by identity with mStartDate; any other TextView, which
                // here means mEndDate, sets the end date.
                if(text == mStartDate){
                    ((WorshipEventSettingActivity)getActivity()).setStartDate(text.getText().toString());
                }else{
                    ((WorshipEventSettingActivity)getActivity()).setEndDate(text.getText().toString());
                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }
}
