/*
 * Sets the server choice and starts the Parse client once per process, reading the environment
 * name, app id, client key and server URL from string resources.
 */
package es.jalberen.jobinapp.mvp;

import android.app.Application;

import com.parse.Parse;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.data.SashidoRepository;

/**
 * The application: points Parse at the server its resources name.
 */
public class App extends Application {

    public static SashidoRepository.Server SERVER = SashidoRepository.Server.PRODUCTION;

    @Override
    public void onCreate() {
        super.onCreate();
        // valueOf needs the resource text to match a Server constant name exactly, case included;
        // any other text throws IllegalArgumentException at startup.
        SERVER = SashidoRepository.Server.valueOf(getString(R.string.server_environment));
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
