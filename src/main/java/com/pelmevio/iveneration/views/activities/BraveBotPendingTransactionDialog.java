/*
 * Dialog that uploads a receipt image for one pending transaction. The caller sets the transaction
 * id, and "Choose a file" starts a photo browser for result on the hosting activity under request
 * code 1. The host must return the chosen path through setURI. Save sends the user id, token,
 * transaction id and image as a multipart POST, then dismisses at once while the response is
 * handled in the background. The context must be an Activity, because the chooser casts it to one.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;

public class BraveBotPendingTransactionDialog extends AlertDialog implements View.OnClickListener{

    final static private String DEBUG_LOG = BraveBotPendingTransactionDialog.class.getSimpleName();
    private KProgressHUD mProgressbar;
    private Future<JsonObject> mResponse;
    private String mToken;
    private String mUserId;
    private Button mChooseAFileBtn;
    private TextView mURI;
    private String mURIPath;
    /**
     * Kept so the HUD, Ion request, toast and activity launch can all use the hosting activity
     * after the dialog itself is dismissed.
     */
    private Context mContext;
    /**
     * Must be set before Save is pressed; if it is null, Save only closes the dialog.
     */
    private String mTransactionId;

    public BraveBotPendingTransactionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BraveBotPendingTransactionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    /**
     * Works only after onCreate has run, because mURI is assigned there. The stored path is what
     * upload later reads as a File.
     */
    public void setURI(String uri) {
        mURIPath = uri;
        Log.d(DEBUG_LOG, "url path: " + mURIPath);
        mURI.setText(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_upload_receipt);
        TextView titleTextView = (TextView) findViewById(R.id.dialog_title);
        titleTextView.setText(R.string.client_setting_upload_a_receipt);

        // The HUD is tied to the hosting context, so it can still be shown and closed by the
        // upload callback after dismiss.
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        // Back and outside taps do not close the dialog; only Leave and Save do.
        setCancelable(false);

        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");

        mChooseAFileBtn = (Button) findViewById(R.id.choose_a_file);
        mChooseAFileBtn.setOnClickListener(this);

        mURI = (TextView) findViewById(R.id.uri);

        Button cancel_button = (Button) findViewById(R.id.leave);
        cancel_button.setOnClickListener(this);

        Button save_button = (Button) findViewById(R.id.save);
        save_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            default:
                break;

            // The result goes to the hosting activity's onActivityResult, not to this dialog, so
            // the path comes back only through setURI.
            case R.id.choose_a_file:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(mContext, BraveBotVIPPhotoBrowserActivity.class);
                ((Activity)mContext).startActivityForResult(intent, 1);
                break;

            case R.id.leave:
                Log.d(DEBUG_LOG, "leave");
                dismiss();
                break;

            case R.id.save:
                Log.d(DEBUG_LOG, "upload");
                // Missing either value skips the upload silently. In both cases the dialog closes
                // right away, and the callback still runs afterwards.
                if  (mTransactionId != null && mURIPath != null) {
                    upload();
                }
                dismiss();
                break;

        }
    }


    private void upload() {

        if (mProgressbar == null) {
            mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        }
        mProgressbar.show();

        // The extension is taken from the path as a file URI and mapped to a MIME type. For
        // example, "/sdcard/r.jpg" gives "jpg" and then "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse("file://" + mURIPath).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Log.d(DEBUG_LOG, "type" + type);

        Ion.with(mContext)
                .load("POST", GlobalFunction.globalAPIURL + "api/transaction/uploadReference")
                .setLogging("uploadReference", Log.DEBUG)
                .setMultipartParameter("userId", "" + mUserId)
                .setMultipartParameter("token", mToken)
                .setMultipartParameter("transactionId", mTransactionId)
                .setMultipartFile("image", type, new File(mURIPath))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            Log.d(DEBUG_LOG, "" + result.get("success"));
                        }

                        CustomProgressBar.closeProgress(mProgressbar);

                        // Success needs no exception, a body, and a "success" primitive that reads
                        // as true. Both {"success":false} and a body without the key show the
                        // failure toast. A successful upload shows nothing.
                        boolean uploaded = e == null && result != null && result.has("success")
                                && result.get("success").isJsonPrimitive()
                                && result.get("success").getAsBoolean();
                        if (!uploaded) {
                            Log.d(DEBUG_LOG, "upload failed", e);
                            Toast.makeText(mContext, mContext.getString(R.string.general_upload_fail), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


}
