/*
 * Stores the main fragment, the REST client and a type string passed to its constructor. None of
 * its members issues a request.
 */
package com.pelmevio.iveneration.presenters;

import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.MainFragment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerPresenter {

    static final String LOG_TAG = "LoginPresenter";
    MainFragment view;
    RestClient restClient;

    @Expose
    @SerializedName("type")
    private String type;

    public BannerPresenter(MainFragment v, RestClient c, String type) {
        view = v;
        restClient = c;
        this.type = type;
    }

}
