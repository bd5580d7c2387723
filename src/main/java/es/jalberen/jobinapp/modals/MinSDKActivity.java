package es.jalberen.jobinapp.modals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.jalberen.jobinapp.R;

/**
 * Shown instead of the app when this version is older than the server accepts; it leads to the
 * store to update.
 */
public class MinSDKActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_sdk);
        findViewById(R.id.btUpdate).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()))));
    }
}
