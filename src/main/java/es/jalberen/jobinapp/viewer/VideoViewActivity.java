/*
 * Plays the video whose address is the "URL" string extra, giving it standard play, pause and seek
 * controls and starting playback at once in onCreate. The view field is filled by ButterKnife, so
 * bind must follow setContentView and precede any use of videoView.
 */
package es.jalberen.jobinapp.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;

/**
 * Plays the video at the URL extra.
 */
public class VideoViewActivity extends AppCompatActivity {

    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ButterKnife.bind(this);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        videoView.start();
    }
}
