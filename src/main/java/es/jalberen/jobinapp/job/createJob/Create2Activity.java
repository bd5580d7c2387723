/*
 * Collects the job description for the creation flow and forwards it. A TextWatcher on etCreate
 * updates the counter and switches btNext between a disabled outline style and an enabled filled
 * style around NUMBER_CHAR_SHORT. The Next click checks the length again and either shows a prompt
 * or calls fourthStep. fourthStep sends a Mixpanel event and starts Create3Activity for a result,
 * passing the description and the vertical extras taken from this activity's own intent. When that
 * activity returns RESULT_OK, this one returns RESULT_OK to its caller and finishes, so the steps
 * close together.
 */
package es.jalberen.jobinapp.job.createJob;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.List;

public class Create2Activity extends AppCompatActivity {

    /**
     * Minimum description length, used by the watcher and by the Next check; with 25 characters
     * typed, the counter asks for 40 - 25 = 15 more.
     */
    private static final int NUMBER_CHAR_SHORT = 40;
    private static final int REQUEST_CODE = 601;

    @BindView(R.id.tvCounter)
    TextView tvCounter;
    @BindView(R.id.btNext)
    Button btNext;
    @BindView(R.id.etCreate)
    EditText etCreate;

    @BindView(R.id.btBack)
    RelativeLayout btBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindViews({R.id.tvCreate21, R.id.tvCreate22})
    List<TextView> tvCreate2;
    @BindViews({R.id.contLeft, R.id.contRight})
    List<View> qtProgress;

    /**
     * afterTextChanged sets the colours and the enabled state, and onTextChanged sets the counter
     * text. At length 0 neither branch runs in either method, so the counter and button keep the
     * look they had before the text was cleared.
     */
    final private TextWatcher textWatcherTitle = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // 39 characters gives the disabled outline button, and 40 gives the enabled filled
            // one.
            if (s.length() > 0 && s.length() < NUMBER_CHAR_SHORT) {
                //Menos de 40 caracteres
                tvCounter.setTextColor(getResources().getColor(R.color.blueDark));
                btNext.setEnabled(false);
                btNext.setTextColor(getResources().getColor(R.color.blueDark));
                btNext.setBackgroundResource(R.drawable.container_rounded_4_transparent_stroke_blue_dark);
            } else if (s.length() >= NUMBER_CHAR_SHORT) {
                //40 caracteres o más
                tvCounter.setTextColor(getResources().getColor(R.color.blueDark));
                btNext.setEnabled(true);
                btNext.setTextColor(getResources().getColor(R.color.blanco));
                btNext.setBackgroundResource(R.drawable.container_rounded_4_blue_dark);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Builds the counter from the current length: 25 characters passes "15" to needNChar,
            // and 52 characters passes "52" to nChar.
            if (s.length() > 0 && s.length() < NUMBER_CHAR_SHORT) {
                //Menos de 40 caracteres
                tvCounter.setText(getString(R.string.needNChar, String.valueOf(NUMBER_CHAR_SHORT - s.length())));
            } else if (s.length() >= NUMBER_CHAR_SHORT) {
                //40 caracteres o más
                tvCounter.setText(getString(R.string.nChar, String.valueOf(s.length())));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_2);
        ButterKnife.bind(this);

        etCreate = findViewById(R.id.etCreate);
        tvCounter = findViewById(R.id.tvCounter);
        btNext = findViewById(R.id.btNext);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreate2.get(0).setTypeface(myTypeface);
        tvCreate2.get(1).setTypeface(myTypeface);
        tvCounter.setTypeface(myTypeface);
        btNext.setTypeface(myTypeface);

        // The starting look matches the disabled style, but the button is left enabled, so a click
        // before any typing reaches the length check below.
        btNext.setBackgroundResource(R.drawable.container_rounded_4_transparent_stroke_blue_dark);
        btNext.setTextColor(getResources().getColor(R.color.blueDark));

        myTypeface = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        etCreate.setTypeface(myTypeface);

        // Width 0 with equal 0.5 weights splits the row of the two progress containers evenly.
        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        qtProgress.get(0).setLayoutParams(params1);

        LinearLayout.LayoutParams params2 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        qtProgress.get(1).setLayoutParams(params2);


        tvTitle.setText(getIntent().getStringExtra("VERTICAL_TYPE"));
        // The watcher writes tvCounter and btNext, so it is attached only after those fields are
        // set above.
        etCreate.addTextChangedListener(textWatcherTitle);

        btBack.setOnClickListener(v -> finish());

        btNext.setOnClickListener(v -> {
                    // This check is needed because the watcher may not have disabled the button,
                    // for example on an untouched or cleared field.
                    if (etCreate.getText().toString().length() < NUMBER_CHAR_SHORT) {
                        PopUp.showPromptUnderstood(this, getString(R.string.error3), getString(R.string.mustEnter40Char));
                    } else {
                        fourthStep();
                    }
                }
        );
    }

    private void fourthStep() {
        if (ParseUser.getCurrentUser() != null) {
            Mixpanel.trackMixpanel(this, "Paso 3 completado", "With", "User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
        } else {
            Mixpanel.trackMixpanel(this, "Paso 3 completado", "With", "No User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
        }
        Intent i = new Intent(this, Create3Activity.class);
        i.putExtra("JOB_DESCRIPTION", etCreate.getText().toString());
        i.putExtra("VERTICAL_ID", getIntent().getStringExtra("VERTICAL_ID"));
        i.putExtra("VERTICAL_TYPE", getIntent().getStringExtra("VERTICAL_TYPE"));
        // SUB_VERTICAL_ID is forwarded only when the caller supplied it.
        if (getIntent().getStringExtra("SUB_VERTICAL_ID") != null) {
            i.putExtra("SUB_VERTICAL_ID", getIntent().getStringExtra("SUB_VERTICAL_ID"));
        }
        startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request closes the screen; any other result leaves the user here
        // with the typed text. Passing this activity's own intent back hands the same extras to
        // the caller, which makes the same check.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

}
