/*
 * Asks the Graph API's /me node, asynchronously and with the current access token, for the user's
 * id, names and email, and passes the reply to the callback. The fields parameter limits the reply
 * to those five.
 */
package com.pelmevio.iveneration.requests;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

/**
 * Asks the Graph API for the signed-in Facebook user's profile.
 */
public class FBUserRequest {
    private static final String ME_ENDPOINT = "/me";

    public static void makeUserRequest(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,first_name,last_name,email");
        new GraphRequest(AccessToken.getCurrentAccessToken(), ME_ENDPOINT, params, null, callback).executeAsync();
    }
}
