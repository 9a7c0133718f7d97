/*
 * Receives Firebase instance ID token refresh callbacks and hands each newly fetched token to
 * sendRegistrationToServer.
 */
package com.ralmerix.widget.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {



    private static final String TAG = "FirebaseIIDService";



    @Override
    public void onTokenRefresh() {

        // Fetches the token from the FirebaseInstanceId singleton once the refresh callback has
        // fired.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);

    }



    private void sendRegistrationToServer(String token){



    }

}
