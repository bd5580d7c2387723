/*
 * Lets the user pick a priority and whether contact is chat only, then returns them as the
 * activity result. A radio-group listener keeps caseSelected up to date, and the finish button
 * turns it and the chat-only checkbox into extras on a RESULT_OK intent. A one-time info box is
 * shown on the first visit, tracked by a default SharedPreferences flag. Leaving with Back sets no
 * result, which Create4 ignores.
 */
package es.jalberen.jobinapp.job.createJob;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.List;

/**
 * Last step, where the user picks a priority. The choice goes back to Create4 as
 * PRIORITY and CONTACT_MODE.
 */
public class Create5Activity extends AppCompatActivity {
    //BACK
    @BindView(R.id.btBack)
    RelativeLayout btBack;
    //TITLE
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    //INFO
    @BindView(R.id.tvCreate51)
    TextView tvCreate51;
    @BindView(R.id.rdgMain)
    RadioGroup rdgMain;
    @BindViews({R.id.rdb1, R.id.rdb2, R.id.rdb3})
    List<RadioButton> rbList;
    @BindView(R.id.rdbOnlyChat)
    RadioButton rdbOnlyChat;
    //PROGRESS
    @BindViews({R.id.contLeft, R.id.contRight})
    List<View> qtProgress;
    //NEXT && FINISH
    @BindView(R.id.btFinish)
    Button btFinish;
    /**
     * "noOne" means nothing has been picked yet; setStartEnd refuses to finish while it holds this
     * value.
     */
    private String caseSelected = "noOne";
    /**
     * Guards the finish button the same way Create4's startPriority does; cleared at the end of
     * every setStartEnd call.
     */
    private boolean startEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_5);
        ButterKnife.bind(this);
        //FONTS
        Typeface typeTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(typeTitle);
        Typeface typeNormal = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreate51.setTypeface(typeNormal);
        btFinish.setTypeface(typeNormal);
        Typeface typeNormal2 = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        rbList.get(0).setTypeface(typeNormal2);
        rbList.get(1).setTypeface(typeNormal2);
        rbList.get(2).setTypeface(typeNormal2);
        rdbOnlyChat.setTypeface(typeNormal2);
        //PROGRESS
        LinearLayout.LayoutParams FullParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Weights 1 and 0 give the left bar the full row, showing this as the last step.
        qtProgress.get(0).setLayoutParams(FullParam);
        LinearLayout.LayoutParams NullParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        qtProgress.get(1).setLayoutParams(NullParam);
        //TITLE
        tvTitle.setText(getIntent().getStringExtra("VERTICAL_TYPE"));
        //CheckChanged
        rdgMain.setOnCheckedChangeListener((group, checkedId) -> {
            // rdb1, rdb2 and rdb3 map to the three priority strings the cloud request sends; any
            // other checked id leaves the previous value.
            if (checkedId == R.id.rdb1) {
                caseSelected = "urgent";
            } else if (checkedId == R.id.rdb2) {
                caseSelected = "normal";
            } else if (checkedId == R.id.rdb3) {
                caseSelected = "target";
            }
        });
        //INFO
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); // getting PREFERENCES
        // The flag defaults to true and is written false straight away, so the box appears only on
        // the first onCreate, whether or not the user dismisses it.
        if (prefs.getBoolean("FirstCreate5", true)) {
            RelativeLayout btInfo = findViewById(R.id.btInfo);
            TextView lbTitle = findViewById(R.id.tvInfo1);
            TextView lbMssg = findViewById(R.id.tvInfo2);
            lbTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf"));
            lbMssg.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));
            btInfo.setVisibility(View.VISIBLE);
            lbTitle.setText(R.string.infoCreate51);
            lbMssg.setText(R.string.infoCreate52);
            //GESTOR DE BOTONES
            btInfo.setOnClickListener(v -> btInfo.setVisibility(View.GONE));
            // To retrieve and edit values
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FirstCreate5", false);
            editor.apply();
        }
        //BACK
        btBack.setOnClickListener(view -> finish());
        //NEXT & FINISH
        btFinish.setOnClickListener(view -> {
            synchronized (this) {
                if (!startEnd) {
                    startEnd = true;
                    setStartEnd();
                }
            }
        });
    }

    private void setStartEnd() {
        // With no priority picked, a toast is shown and the screen stays open.
        if (caseSelected.equals("noOne")) {
            Toast.makeText(this, getString(R.string.mustSelectCase), Toast.LENGTH_LONG).show();
        } else {
            if (ParseUser.getCurrentUser() != null) {
                Mixpanel.trackMixpanel(this, "Paso 6 completado",
                        "With", "User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            } else {
                Mixpanel.trackMixpanel(this, "Paso 6 completado",
                        "With", "No User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            }
            Intent intent = new Intent();
            // The same Intent object is handed to setResult, so the extras added on the next lines
            // still reach Create4 when finish() delivers the result.
            setResult(RESULT_OK, intent);
            intent.putExtra("PRIORITY", caseSelected);
            // Contact mode is "chat" when only chat was chosen, otherwise "both".
            intent.putExtra("CONTACT_MODE", rdbOnlyChat.isChecked() ? "chat" : "both");
            finish();
        }
        // Also reached after the toast, so the user can pick a priority and tap again.
        startEnd = false;
    }
}
