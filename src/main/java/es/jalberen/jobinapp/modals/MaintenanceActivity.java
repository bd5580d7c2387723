package es.jalberen.jobinapp.modals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.jalberen.jobinapp.R;

/**
 * Shown instead of the app while the server is in maintenance.
 */
public class MaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
