/*
 * Passes each refreshed messaging token, with this service as the Context, to
 * ParseSession.updateInstallations after the base handler runs.
 */
package es.jalberen.jobinapp.resources.push;

import com.google.firebase.messaging.FirebaseMessagingService;

import es.jalberen.jobinapp.resources.parse.ParseSession;

public class FirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);

        ParseSession.updateInstallations(token,this);
    }

}
