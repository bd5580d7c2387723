/*
 * Shows the current user's default payment card and lets them delete it. onCreate binds the views
 * and fonts, then calls downloadCard, which queries PayCard, keeps the card's CardId in a field
 * and fills the name, masked number and expiry labels through setDataCard. Pressing delete opens a
 * confirmation pop-up. Confirming calls deleteCard, which refetches the user, then calls the cloud
 * function "deleteStripeCard" with the stored id. On success it returns RESULT_OK to the caller
 * and closes.
 */
package es.jalberen.jobinapp.configuration.jobinPay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Date;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class CardActionActivity extends AppCompatActivity {

    private static final String TAG = "CardActionActivity";

    /**
     * Activity reference used for loading font assets, inflating the pop-up layout and showing
     * pop-ups and tracking.
     */
    private Context mContext = CardActionActivity.this;

    private RelativeLayout btBack;
    private Button btDelete;
    private TextView tvTitle, tvCard11, tvCard12, tvCard21, tvCard22, tvCard31, tvCard32;

    /**
     * Set only in the downloadCard callback when a card is found, and read later by deleteCard as
     * the cloud function argument, so it stays null until a card has loaded.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_action);

        btBack = findViewById(R.id.btBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvCard11 = findViewById(R.id.tvCard11);
        tvCard12 = findViewById(R.id.tvCard12);
        tvCard21 = findViewById(R.id.tvCard21);
        tvCard22 = findViewById(R.id.tvCard22);
        tvCard31 = findViewById(R.id.tvCard31);
        tvCard32 = findViewById(R.id.tvCard32);
        btDelete = findViewById(R.id.btDelete);

        // Configure Font
        Typeface hurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvCard11.setTypeface(hurmeRegular);
        tvCard21.setTypeface(hurmeRegular);
        tvCard31.setTypeface(hurmeRegular);
        Typeface hurmeRegularValues = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvCard12.setTypeface(hurmeRegularValues);
        tvCard22.setTypeface(hurmeRegularValues);
        tvCard32.setTypeface(hurmeRegularValues);
        btDelete.setTypeface(hurmeRegularValues);
        tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));

        // Download data Card
        downloadCard();

        // Button’s
        btBack.setOnClickListener(new managementButtons());
        // Both buttons share one handler class that dispatches on the clicked view's id.
        btDelete.setOnClickListener(new managementButtons());

    }

    // Download data Card
    private void downloadCard() {

        // Non-cancelable spinner that blocks the screen until the query returns; it is dismissed
        // in setDataCard on success or in the else branch on failure.
        ProgressDialog mProgressDialog = new ProgressDialog(CardActionActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.messageLoading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Matches only the current user's cards flagged Default. Sorting by createdAt descending
        // and taking the first result means that if several default cards exist, the newest one is
        // shown.
        ParseQuery<ParseObject> payCardQuery = ParseQuery.getQuery("PayCard");
        payCardQuery.whereEqualTo("Jober", ParseUser.getCurrentUser());
        payCardQuery.whereEqualTo("Default", true);
        payCardQuery.orderByDescending("createdAt");
        // Limits the fetched fields to the five keys read here and in setDataCard.
        payCardQuery.selectKeys(Arrays.asList("Last4", "Date", "CustomerId", "CardId", "Name"));
        payCardQuery.getFirstInBackground((object, e) -> {
            // A query error or a missing row both fall into the else branch, which closes the
            // spinner and shows a toast, leaving the card labels unfilled and cardId null.
            if (e == null && object != null) {
                cardId = object.getString("CardId");
                setDataCard(object, mProgressDialog);
            } else {
                if (e != null) Log.e(TAG, "Error: " + e.getMessage());
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.errorSorry3), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Set data card
    private void setDataCard(ParseObject object, ProgressDialog mProgressDialog) {

        // Set Name
        tvCard12.setText(object.getString("Name"));

        // Set Last4
        tvCard22.setText(String.format("**** **** **** %s", object.getString("Last4")));

        // Set Date
        Calendar cal = Calendar.getInstance();
        // Only the month and year of the stored Date are displayed. For example, a date in March
        // 2027 yields the month name from Date.getNameMonth, then " de ", then 2027.
        cal.setTime(object.getDate("Date"));
        String date = Date.getNameMonth(cal) + " de " + cal.get(Calendar.YEAR);
        tvCard32.setText(date);

        // The spinner is closed only after all three labels are set, so the user never sees
        // partially filled data.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();

    }

    // Prompt Pop Up delete card
    private void showPromptDeleteCard() {

        // Inflate Layout
        View ll_del_card = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_c, null);

        // Variables Objects
        TextView tvAction1, tvAction2;
        Button btAction, btCancel;

        // Get IDs from Layout
        tvAction1 = ll_del_card.findViewById(R.id.tvAction1);
        tvAction2 = ll_del_card.findViewById(R.id.tvAction2);
        btAction = ll_del_card.findViewById(R.id.btAction);
        btCancel = ll_del_card.findViewById(R.id.btCancel);

        // Set Font style
        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        Typeface hurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        btAction.setTypeface(hurmeRegular);
        btCancel.setTypeface(hurmeRegular);

        // Set Text
        tvAction1.setText(R.string.deleteCard1);
        tvAction2.setText(R.string.deleteCard2);
        btAction.setText(R.string.delete);

        // Show Pop Up
        final AlertDialog alertDialog = PopUp.generatePopUp(mContext, ll_del_card, mContext.getResources().getColor(R.color.extraBlack), false);

        // Button
        btAction.setOnClickListener(v -> {
            // deleteCard shows its own progress dialog and runs asynchronously, so the
            // confirmation closes right away while the request continues.
            deleteCard();
            alertDialog.cancel();
        });
        btCancel.setOnClickListener(v -> alertDialog.cancel());

    }

    // Delete Card
    private void deleteCard() {

        ProgressDialog mProgressDialog = new ProgressDialog(CardActionActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.messageLoading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // The user is refetched before the cloud call. If the fetch fails, the cloud function is
        // never called and an error prompt is shown instead.
        ParseUser.getCurrentUser().fetchInBackground((object, e) -> {
            if (e == null) {
                //Cloud Code to delete the card
                HashMap<String, String> cloudData = new HashMap<>();
                // Sends the card id read from the loaded PayCard under the key "cardId".
                cloudData.put("cardId", cardId);
                ParseCloud.callFunctionInBackground("deleteStripeCard", cloudData, (object1, e1) -> {
                    if (e1 == null) {
                        //Mixpanel track
                        Mixpanel.trackMixpanel(mContext, "Tarjeta eliminada");
                        //RESULT_OK
                        setResult(RESULT_OK, new Intent());
                        // RESULT_OK tells the launching screen that the card was removed before
                        // this activity closes.
                        finish();
                    } else {
                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                        Log.e(TAG, "deleteCard:fetchUser:deleteCustomer: " + e1.getMessage());
                    }
                    // Runs after either cloud outcome, so the spinner is closed on both success
                    // and failure.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                });
            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                Log.e(TAG, "deleteCard:fetchUser: " + e.getMessage());
            }
        });

    }

    // Button’s
    private class managementButtons implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Only btBack and btDelete are registered with this handler. Any other id falls
            // through the switch and does nothing.
            switch (v.getId()) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btDelete:
                    showPromptDeleteCard();
                    break;
            }

        }
    }

}
