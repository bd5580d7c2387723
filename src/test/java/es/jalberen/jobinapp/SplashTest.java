package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import es.jalberen.jobinapp.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsServerLabel() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView tvServer = splash.findViewById(R.id.tvServer);
        assertEquals(View.VISIBLE, tvServer.getVisibility());
        assertEquals("TEST", tvServer.getText().toString());
    }
}
