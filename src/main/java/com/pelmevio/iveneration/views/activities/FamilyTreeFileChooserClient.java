/*
 * A chrome client whose openFileChooser overloads store the page's callback in the host activity's
 * mUploadMessage. Each overload then calls initialPickFile to prepare a fresh capture URI and
 * launches the image picker with that URI. All three overloads do the same steps and differ only
 * in the parameters they accept.
 */
package com.pelmevio.iveneration.views.activities;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.pelmevio.iveneration.utilis.GlobalFunction;

class FamilyTreeFileChooserClient extends WebChromeClient {
    final FamilyTreeDetailActivity host;

    FamilyTreeFileChooserClient(FamilyTreeDetailActivity activity) {
        this.host = activity;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        this.host.mUploadMessage = uploadMessage;
        this.host.initialPickFile();
        // INPUT_FILE_REQUEST_CODE routes results to the same onActivityResult branch.
        GlobalFunction.pickImageIntent(this.host, this.host.mCurrentFile, FamilyTreeDetailActivity.INPUT_FILE_REQUEST_CODE);
    }

    /**
     * The raw ValueCallback is stored unchecked into the ValueCallback<Uri> field.
     */
    public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
        this.host.mUploadMessage = uploadMessage;
        this.host.initialPickFile();
        GlobalFunction.pickImageIntent(this.host, this.host.mCurrentFile, FamilyTreeDetailActivity.INPUT_FILE_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        this.host.mUploadMessage = uploadMessage;
        this.host.initialPickFile();
        GlobalFunction.pickImageIntent(this.host, this.host.mCurrentFile, FamilyTreeDetailActivity.INPUT_FILE_REQUEST_CODE);
    }
}
