/*
 * Loads the "URL" string extra in a WebView with JavaScript on, the back button closing the
 * screen. The WebViewClient ties the progress bar and title to page events: the bar shows when a
 * page starts, then hides and the title is taken from the page when it finishes.
 */
package es.jalberen.jobinapp.viewer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;

/**
 * Shows the page at the URL extra, with its title and a progress bar while it loads.
 */
public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.btBack)
    RelativeLayout btBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // ButterKnife fills the fields from the layout just set, so it must come after
        // setContentView and before any field is used.
        ButterKnife.bind(this);

        btBack.setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps followed links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                tvTitle.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
