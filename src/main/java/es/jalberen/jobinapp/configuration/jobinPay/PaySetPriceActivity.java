/*
 * Lets the user type the amount to pay for a job and forwards it to PayResumeActivity, waiting for
 * its result. The job and jober ids and the job name come from this screen's own launching intent.
 * One listener class dispatches the back, info and next clicks by view id. When the resume screen
 * returns RESULT_OK for REQUEST_PAY, this screen hands the jober id, the job id sent back by the
 * resume screen and the operation type VALORATE to its own caller, then closes.
 */
package es.jalberen.jobinapp.configuration.jobinPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

public class PaySetPriceActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so the inner listener class can pass a Context to PopUp
     * and Mixpanel.
     */
    private Context mContext = this;

    private EditText etPrice;

    /**
     * Re-entry guard for the Next button: a click that finds it set returns at once.
     * nextCardPayment clears it on every path, whether the price was accepted or not.
     */
    private boolean startNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_set_price);

        RelativeLayout backButton = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSet1 = findViewById(R.id.tvSet1);
        etPrice = findViewById(R.id.etPrice);
        TextView tvSet2 = findViewById(R.id.tvSet2);
        LinearLayout btWhyJobin = findViewById(R.id.btWhyJobin);
        TextView tvWhyJobin = findViewById(R.id.tvWhyJobin);
        Button btNext = findViewById(R.id.btNext);

        Typeface myTypefaceBold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(myTypefaceBold);
        tvSet2.setTypeface(myTypefaceBold);

        Typeface myTypefaceReg = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvSet1.setTypeface(myTypefaceReg);
        tvWhyJobin.setTypeface(myTypefaceReg);

        Typeface myTypefaceRegular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        etPrice.setTypeface(myTypefaceRegular);
        btNext.setTypeface(myTypefaceRegular);

        tvTitle.setText(getString(R.string.payTo));

        // Each button gets its own listener instance, and onClick chooses the action from the
        // clicked view's id.
        backButton.setOnClickListener(new managementButtons());
        btWhyJobin.setOnClickListener(new managementButtons());
        btNext.setOnClickListener(new managementButtons());
    }

    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btBack:
                    finish();
                    break;

                case R.id.btWhyJobin:
                    PopUp.showPromptJobinPayInfo(mContext);
                    break;

                case R.id.btNext:
                    synchronized (this) { //The whole block is part of the synchronized section
                        // Returning here ignores a Next click that arrives while an earlier one is
                        // still being handled.
                        if (startNext) return;
                        startNext = true;

                        nextCardPayment();
                    }
                    break;
            }
        }
    }

    private void nextCardPayment(){
        // Only emptiness is checked. Any non-empty text is forwarded unparsed as the PRICE string
        // extra.
        if(etPrice.getText().toString().isEmpty()){
            Toast.makeText(getApplicationContext(), getString(R.string.priceEmpty), Toast.LENGTH_LONG).show();
        } else {
            Mixpanel.trackMixpanel(mContext,"Cantidad pago JobinPay añadida");
            Intent intent = new Intent(getApplicationContext(), PayResumeActivity.class);
            intent.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
            intent.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
            intent.putExtra("JOB_NAME", getIntent().getStringExtra("JOB_NAME"));
            intent.putExtra("PRICE", etPrice.getText().toString());
            startActivityForResult(intent, Constants.REQUEST_PAY);
        }
        // Cleared after startActivityForResult has only requested the launch, so Next can be used
        // again when the user comes back to this screen.
        startNext = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled payment, leaves this screen open so the price can
        // be changed.
        if (requestCode == Constants.REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
            // The job id is read from the returned data, while the jober id still comes from this
            // screen's own launching intent.
            intent.putExtra("JOB_ID", data.getStringExtra("JOB_ID"));
            intent.putExtra("TYPE_OPERATION", "VALORATE");
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }

}
