/*
 * Shows the confirmation screen after a job is created and sends the user back to the caller.
 * onCreate sets fonts, styles parts of two strings with spans, underlines a label, and wires one
 * button to open a PDF and the other to goBack. Both the finish button and the back key go through
 * goBack, which returns RESULT_OK with an empty intent.
 */
package es.jalberen.jobinapp.job.createJob;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PDFTools;
import es.jalberen.jobinapp.resources.views.CustomTypefaceLema;

public class JobCreatedActivity extends AppCompatActivity {
    @BindView(R.id.tvCreated1) TextView tvCreated1;
    @BindView(R.id.tvCreated2) TextView tvCreated2;
    @BindView(R.id.tvCreated3) TextView tvCreated3;
    @BindView(R.id.tvCreated4) TextView tvCreated4;
    @BindView(R.id.tvCreated5) TextView tvCreated5;
    @BindView(R.id.btPoliza) LinearLayout btPoliza;
    @BindView(R.id.btCreated) Button btCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_created);
        // Binding looks the views up in the window, so it has to follow setContentView or every
        // required lookup fails.
        ButterKnife.bind(this);

        Typeface regular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreated2.setTypeface(regular);
        tvCreated4.setTypeface(regular);

        // Loads the same regular font file again as a second Typeface object; no text size is set
        // here.
        Typeface regularsize18 = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreated5.setTypeface(regularsize18);
        btCreated.setTypeface(regularsize18);

        Typeface bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvCreated1.setTypeface(bold);
        tvCreated3.setTypeface(bold);

        SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.jobCreated2));
        // The span covers character 40 to the end with the bold typeface; if the string is shorter
        // than 40 characters, setSpan throws IndexOutOfBoundsException.
        str.setSpan(new CustomTypefaceLema("", bold), 40, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCreated2.setText(str);

        SpannableStringBuilder str2 = new SpannableStringBuilder(getString(R.string.jobCreated4));
        // Two spans: characters 39 to 45 and 122 to the end, so the string must be at least 122
        // characters long or the second call throws.
        str2.setSpan(new CustomTypefaceLema("", regularsize18), 39, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str2.setSpan(new CustomTypefaceLema("", regularsize18), 122, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCreated4.setText(str2);

        SpannableString content = new SpannableString(getString(R.string.knowMore));
        // Underlines the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvCreated5.setText(content);

        btPoliza.setOnClickListener(v ->
                PDFTools.showPDFUrl(JobCreatedActivity.this, "https://files.example/POLIZA_Example_SL.pdf"));

        btCreated.setOnClickListener(v -> goBack());
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Finishing with RESULT_OK tells the caller the flow completed, whether the user tapped the
     * button or pressed back.
     */
    private void goBack() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
