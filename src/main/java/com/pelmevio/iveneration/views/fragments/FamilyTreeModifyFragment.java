/*
 * Screen for naming a family tree and for deleting one, driven by its FamilyTreeListActivity host.
 * The activity's isNewFamilyTree flag decides whether saving POSTs a create request or an edit
 * request, and whether the delete menu item is shown. Create success opens the tree's web view
 * with the returned id. Edit success and delete success switch the activity back to the tree list
 * page. Every request sends the user id and token read from preferences when the view is created.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.familytree.CreateResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

public class FamilyTreeModifyFragment extends Fragment {

    /**
     * Set in onAttach and cast to FamilyTreeListActivity at each use, so the fragment only works
     * when hosted by that activity.
     */
    private Activity mActivity;
    private KProgressHUD mProgressbar;
    @BindView(R.id.fragment_family_tree_modify_edit)
    EditText mEditName;
    @BindView(R.id.fragment_family_tree_modify_save)
    TextView mSave;
    /**
     * Set to true just before a create or edit request and back to false in its callback, so taps
     * on save are ignored while a request is in flight.
     */
    private boolean mIsSaving = false;
    /**
     * Read from preferences in onCreateView, with -1 when absent; it is sent as text, so -1 is
     * posted as "-1".
     */
    private int userId;
    private String token;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_tree_modify, container, false);
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below would not be called
        // for this fragment.
        setHasOptionsMenu(true);
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // The current name is copied from the activity 100 ms after the view is built, so anything
        // typed before then is overwritten.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditName.setText(((FamilyTreeListActivity) mActivity).getTreeName());
            }
        }, 100);

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: not already saving, a non-empty name, then network;
                // the saving flag is set only after all three pass.
                if (!mIsSaving) {
                    // Only the length is checked, so a name made only of spaces is accepted and
                    // sent.
                    if (mEditName.getText().toString().length() > 0) {
                        if (NetworkUtils.isNetworkConnectedOrConnecting(mActivity)) {
                            mIsSaving = true;
                            mProgressbar.show();
                            // Chooses between creating a tree, sent with the activity's membership
                            // id, and renaming an existing one, sent with its family tree id.
                            if (((FamilyTreeListActivity) mActivity).isNewFamilyTree()) {
                                Ion.with(mActivity).load("POST", GlobalFunction.globalAPIURL + "api/familyTree/createFamilyTree")
                                        .setBodyParameter("userId", "" + userId)
                                        .setBodyParameter("token", token)
                                        .setBodyParameter("name", mEditName.getText().toString())
                                        .setBodyParameter("membershipId", ((FamilyTreeListActivity) mActivity).getMemberShipId())
                                        .as(new TypeToken<CreateResult>() {
                                        })
                                        .setCallback(new FutureCallback<CreateResult>() {
                                            @Override
                                            public void onCompleted(Exception e, CreateResult result) {
                                                // The flag, the keyboard and the progress HUD are
                                                // all reset whatever the outcome; the exception is
                                                // not inspected, and a failed or null result leaves
                                                // the user on this screen.
                                                mIsSaving = false;
                                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
                                                CustomProgressBar.closeProgress(mProgressbar);
                                                if (result != null) {
                                                    if (result.getSuccess()) {
                                                        ((FamilyTreeListActivity) mActivity).showWebviewFamilyTree(mEditName.getText().toString(), String.valueOf(result.getId()), true);
                                                        return;
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // Besides the new name, the edit request always sends the four
                                // display flags as "Y".
                                Ion.with(mActivity).load("POST", GlobalFunction.globalAPIURL + "api/familyTree/editFamilyTree")
                                        .setBodyParameter("userId", "" + userId)
                                        .setBodyParameter("token", token)
                                        .setBodyParameter("name", mEditName.getText().toString())
                                        .setBodyParameter("familyTreeId", ((FamilyTreeListActivity) mActivity).getFamilyTreeId())
                                        .setBodyParameter("displayName", "Y")
                                        .setBodyParameter("displayDate", "Y")
                                        .setBodyParameter("displayDateLunar", "Y")
                                        .setBodyParameter("displayRelation", "Y")
                                        .as(new TypeToken<CommonResult>() {
                                        })
                                        .setCallback(new FutureCallback<CommonResult>() {
                                            @Override
                                            public void onCompleted(Exception e, CommonResult result) {
                                                mIsSaving = false;
                                                // The HUD, the exception and the result go to the
                                                // shared handler before the success check below.
                                                GlobalFunction.handleCommonResult(mActivity, mProgressbar, e, result, false);
                                                if (result != null) {
                                                    if (result.getSuccess()) {
                                                        ((FamilyTreeListActivity) mActivity).changeContent(FamilyTreeListActivity.PAGE_FAMILY_TREE_LIST, null);
                                                        return;
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Offline: nothing is sent and the saving flag stays false, so the
                            // user can retry.
                            NetworkUtils.showNetworkWarningDialog(mActivity);
                        }
                    } else {
                        // An empty name only raises a long toast; no request is made.
                        Toast.makeText(mActivity, getString(R.string.family_tree_pls_enter_name), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_vip_product, menu);
        // The delete action is visible only when an existing tree is being edited.
        if (((FamilyTreeListActivity) mActivity).isNewFamilyTree())
            menu.findItem(R.id.action_delete).setVisible(false);
        else
            menu.findItem(R.id.action_delete).setVisible(true);
        // The delete item's icon is replaced every time the menu is created.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_topbar_del);
        menu.findItem(R.id.action_delete).setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Home goes back to the name list, telling the activity whether this was a new tree.
            case android.R.id.home:
                ((FamilyTreeListActivity) mActivity).showModifyNameList(((FamilyTreeListActivity) mActivity).isNewFamilyTree());
                break;
            case R.id.action_delete:
                // Network is checked before the confirmation dialog, not again when the user
                // confirms.
                if (NetworkUtils.isNetworkConnectedOrConnecting(mActivity)) {
                    // The prompt joins the confirm and delete strings, the current tree name and a
                    // fixed suffix.
                    CustomDialog.showConfirmAlert(mActivity, getString(R.string.general_confirm_to) + getString(R.string.general_delete)
                            + ((FamilyTreeListActivity) mActivity).getTreeName() + "族譜?", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The delete request is sent only after confirmation; it neither shows
                            // the HUD nor uses the saving flag.
                            Ion.with(mActivity).load("POST", GlobalFunction.globalAPIURL + "api/familyTree/deleteFamilyTree")
                                    .setBodyParameter("userId", "" + userId)
                                    .setBodyParameter("token", token)
                                    .setBodyParameter("familyTreeId", ((FamilyTreeListActivity) mActivity).getFamilyTreeId())
                                    .as(new TypeToken<CommonResult>() {
                                    })
                                    .setCallback(new FutureCallback<CommonResult>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResult result) {
                                            // The HUD, the exception and the result go to the
                                            // shared handler; on success the activity returns to
                                            // the list page.
                                            GlobalFunction.handleCommonResult(mActivity, mProgressbar, e, result, false);
                                            if (result != null) {
                                                if (result.getSuccess()) {
                                                    ((FamilyTreeListActivity) mActivity).changeContent(FamilyTreeListActivity.PAGE_FAMILY_TREE_LIST, null);
                                                    return;
                                                }
                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    NetworkUtils.showNetworkWarningDialog(mActivity);
                }
                break;
        }
        // Handled items still fall through, so the return value is always super's.
        return super.onOptionsItemSelected(item);
    }
}
