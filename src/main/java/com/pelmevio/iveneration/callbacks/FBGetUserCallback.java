/*
 * Wraps a Graph API callback that turns the "me" reply into an FBUser and hands it to the given
 * listener. The caller passes getCallback() to its GraphRequest; the listener receives null when
 * the reply has no JSON body.
 */
package com.pelmevio.iveneration.callbacks;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.pelmevio.iveneration.entities.FBUser;

import org.json.JSONObject;

/**
 * Turns the Graph API "me" reply into an FBUser for the listener.
 */
public class FBGetUserCallback {

    public interface IGetUserResponse {
        void onCompleted(FBUser user);
    }

    private final GraphRequest.Callback mCallback;

    public FBGetUserCallback(final IGetUserResponse getUserResponse) {
        mCallback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject me = response.getJSONObject();
                if (me == null) {
                    // The listener must accept null, which it receives when the response has no
                    // JSON object.
                    getUserResponse.onCompleted(null);
                    return;
                }
                AccessToken token = AccessToken.getCurrentAccessToken();
                // Without a current token the permissions are an empty string; otherwise they are
                // the string form of the token's permission set.
                String permissions = token == null ? "" : String.valueOf(token.getPermissions());
                // optString returns an empty string for missing keys, so an absent email arrives
                // as "" and not null.
                getUserResponse.onCompleted(new FBUser(me.optString("id"), me.optString("name"),
                        me.optString("first_name"), me.optString("last_name"), me.optString("email"), permissions));
            }
        };
    }

    public GraphRequest.Callback getCallback() {
        return mCallback;
    }
}
