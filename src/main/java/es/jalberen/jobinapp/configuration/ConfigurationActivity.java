/*
 * Runs the settings screen, where each row opens another screen, shares the app, opens a document
 * or web page, or starts a prompt. When the screen is created, a background query looks up the
 * current user's saved card and, if one exists, shows its last four digits and sets isCardEnabled.
 * A tap on the card row reads that flag: with a card it opens CardActionActivity, and without one
 * it shows a prompt that leads to VinculateCardActivity. Both screens are started for a result,
 * and onActivityResult uses the request code to switch the row between its card and no-card
 * states.
 */
package es.jalberen.jobinapp.configuration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.BuildConfig;
import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.configuration.jobinPay.CardActionActivity;
import es.jalberen.jobinapp.configuration.jobinPay.VinculateCardActivity;
import es.jalberen.jobinapp.configuration.payments.PaymentsActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PDFTools;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.viewer.WebViewActivity;

import java.util.Arrays;

/**
 * <h1>ConfigurationActivity</h1>
 * Clase para gestionar la interfaz de configuración de la app
 */
public class ConfigurationActivity extends AppCompatActivity {

    // Elementos de la interfaz
    RelativeLayout btBack;
    TextView tvTitle;
    LinearLayout btShare;
    TextView tvShare;
    LinearLayout btJobinPayments;
    TextView tvInsurance;
    LinearLayout btCard;
    TextView tvCard;
    /**
     * imArrow and tvNCard are the two faces of the card row: the arrow shows when no card is
     * linked, and the masked number shows when one is. Every place that changes isCardEnabled also
     * flips both views, so they stay in step.
     */
    private ImageView imArrow;
    private TextView tvNCard;
    LinearLayout btInsurance;
    TextView tvJobinPayments;
    LinearLayout btNotifications;
    TextView tvNotifications;
    TextView tvVersion;
    TextView tvNVersion;
    LinearLayout btTerms;
    TextView tvTerms;
    LinearLayout btPolicy;
    TextView tvPolicy;
    LinearLayout btHelp;
    TextView tvHelp;
    LinearLayout btFb;
    TextView tvFb;
    LinearLayout btTwitter;
    TextView tvTwitter;
    LinearLayout btAdvanced;
    TextView tvAdvanced;
    LinearLayout btCloseSession;
    TextView tvCloseSession;

    // Contexto de la clase
    private Context mContext = this;
    /**
     * Tracks whether a card is linked. It decides whether the card row opens card actions or the
     * link prompt, and is updated by the query callback and by onActivityResult.
     */
    private boolean isCardEnabled = false;


    /**
     * Binds the views, applies the fonts and attaches the listeners, then starts the card lookup.
     * The lookup goes last because its callback writes to imArrow and tvNCard, which must already
     * be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        // Relacionamos variables con elementos de la interfaz
        btBack = findViewById(R.id.btBack);
        tvTitle = findViewById(R.id.tvTitle);
        btShare = findViewById(R.id.btShare);
        tvShare = findViewById(R.id.tvShare);
        btJobinPayments = findViewById(R.id.btJobinPayments);
        tvInsurance = findViewById(R.id.tvInsurance);
        btCard = findViewById(R.id.btCard);
        tvCard = findViewById(R.id.tvCard);
        imArrow = findViewById(R.id.imArrow);
        tvNCard = findViewById(R.id.tvNCard);
        btInsurance = findViewById(R.id.btInsurance);
        tvJobinPayments = findViewById(R.id.tvJobinPayments);
        btNotifications = findViewById(R.id.btNotifications);
        tvNotifications = findViewById(R.id.tvNotifications);
        tvVersion = findViewById(R.id.tvVersion);
        tvNVersion = findViewById(R.id.tvNVersion);
        btTerms = findViewById(R.id.btTerms);
        tvTerms = findViewById(R.id.tvTerms);
        btPolicy = findViewById(R.id.btPolicy);
        tvPolicy = findViewById(R.id.tvPolicy);
        btHelp = findViewById(R.id.btHelp);
        tvHelp = findViewById(R.id.tvHelp);
        btFb = findViewById(R.id.btFb);
        tvFb = findViewById(R.id.tvFb);
        btTwitter = findViewById(R.id.btTwitter);
        tvTwitter = findViewById(R.id.tvTwitter);
        btAdvanced = findViewById(R.id.btAdvanced);
        tvAdvanced = findViewById(R.id.tvAdvanced);
        btCloseSession = findViewById(R.id.btCloseSession);
        tvCloseSession = findViewById(R.id.tvCloseSession);

        // Establecemos el tipo de fuente
        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        // The bold face is used only for the screen title; every other label gets a regular face.
        tvTitle.setTypeface(bold);
        Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvJobinPayments.setTypeface(regular);
        tvCard.setTypeface(regular);
        tvInsurance.setTypeface(regular);
        tvNotifications.setTypeface(regular);
        tvVersion.setTypeface(regular);
        tvTerms.setTypeface(regular);
        tvPolicy.setTypeface(regular);
        tvHelp.setTypeface(regular);
        tvFb.setTypeface(regular);
        tvTwitter.setTypeface(regular);
        tvAdvanced.setTypeface(regular);
        tvCloseSession.setTypeface(regular);
        // A second regular face is loaded from the same asset for the value labels on the right of
        // the rows: share, card number and version.
        Typeface regularValues = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvShare.setTypeface(regularValues);
        tvNCard.setTypeface(regularValues);
        tvNVersion.setTypeface(regularValues);

        // Definimos los listener de los botones
        btBack.setOnClickListener(new managementButtons());
        // Each row gets its own listener instance, but all of them run the same switch on the
        // clicked view's id, so a new row only needs a listener here and a case below.
        btShare.setOnClickListener(new managementButtons());
        btJobinPayments.setOnClickListener(new managementButtons());
        btCard.setOnClickListener(new managementButtons());
        btInsurance.setOnClickListener(new managementButtons());
        btNotifications.setOnClickListener(new managementButtons());
        btTerms.setOnClickListener(new managementButtons());
        btPolicy.setOnClickListener(new managementButtons());
        btHelp.setOnClickListener(new managementButtons());
        btFb.setOnClickListener(new managementButtons());
        btTwitter.setOnClickListener(new managementButtons());
        btAdvanced.setOnClickListener(new managementButtons());
        btCloseSession.setOnClickListener(new managementButtons());

        // Definimos el estado de la tarjeta y la versión
        setCardVersion(tvNVersion);
    }

    // Definimos el estado de la tarjeta y mostramos la versión de la app
    private void setCardVersion(final TextView tvNVersion) {
        // Asks for the PayCard record of the signed-in user; selectKeys limits the fetched fields
        // to CustomerId and Last4, and only Last4 is read here.
        ParseQuery<ParseObject> queryAdm = ParseQuery.getQuery("PayCard");
        queryAdm.selectKeys(Arrays.asList("CustomerId", "Last4"));
        // Matches on the Jober field holding the current user, so each user only sees their own
        // card.
        queryAdm.whereEqualTo("Jober", ParseUser.getCurrentUser());
        // The lookup runs in the background, and only its success branch touches the UI. Until it
        // answers, isCardEnabled stays false, so a tap on the card row in that window shows the
        // link prompt. An error or a null object leaves the row unchanged.
        queryAdm.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null && object != null) {
                    imArrow.setVisibility(View.GONE);
                    tvNCard.setVisibility(View.VISIBLE);
                    // Masks the card number, for example a Last4 of "4242" is shown as "****
                    // 4242"; onActivityResult uses the same format when a card is added.
                    tvNCard.setText(String.format("**** %s", object.getString("Last4")));
                    isCardEnabled = true;
                }
            }
        });
        // The version label is set right away from the build's version name, whether or not the
        // card query succeeds.
        tvNVersion.setText(BuildConfig.VERSION_NAME);
    }

    // Prompt para mostrar cuando aun no se ha vinculado tarjeta
    private void showPromptNoCardsVinculated() {
        // Builds the prompt shown when no card is linked. The layout is inflated with no parent
        // because the dialog built below hosts it.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View promptsView = inflater.inflate(R.layout.prompt_action_b, null);

        TextView tvAction1 = promptsView.findViewById(R.id.tvAction1);
        TextView tvAction2 = promptsView.findViewById(R.id.tvAction2);
        Button btAction = promptsView.findViewById(R.id.btAction);
        Button btCancel = promptsView.findViewById(R.id.btCancel);

        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        tvAction1.setTypeface(bold);
        Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvAction2.setTypeface(regular);
        Typeface regularButtons = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        btAction.setTypeface(regularButtons);
        btCancel.setTypeface(regularButtons);

        tvAction1.setText(R.string.addCard1);
        tvAction2.setText(R.string.addCard2);
        btAction.setText(R.string.addCard);
        btCancel.setText(R.string.cancel);

        // alert is final so both button listeners can close the same dialog.
        final AlertDialog alert = PopUp.generatePopUp(mContext, promptsView, mContext.getResources().getColor(R.color.extraBlack), false);

        btAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the prompt before leaving, so it is not still open when the user comes
                // back.
                alert.cancel();
                // Redirigimos para vincular tarjeta
                Intent mIn = new Intent(mContext, VinculateCardActivity.class);
                // The REQUEST_ADD_CARD code sends the result to the add branch of
                // onActivityResult, which expects the new card's digits in the LAST4 extra.
                startActivityForResult(mIn, Constants.REQUEST_ADD_CARD);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as the user backing out of the card screen, fall
        // through and leave the row as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An OK result from CardActionActivity is treated as the card having been removed, so
            // the row returns to its no-card state.
            if (requestCode == Constants.REQUEST_DELETE_CARD) {
                // Se ha eliminado la tarjeta
                imArrow.setVisibility(View.VISIBLE);
                tvNCard.setVisibility(View.GONE);
                // The old digits are also cleared, so a hidden label never keeps a stale number.
                tvNCard.setText("");
                isCardEnabled = false;
            } else if (requestCode == Constants.REQUEST_ADD_CARD) {
                // Se añade la tarjeta
                imArrow.setVisibility(View.GONE);
                tvNCard.setVisibility(View.VISIBLE);
                // The digits come from the returned Intent's LAST4 extra, not from a new query, so
                // the row updates with no server round trip.
                tvNCard.setText(String.format("**** %s", data.getStringExtra("LAST4")));
                isCardEnabled = true;
            }
        }
    }

    // Listener de los botones
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Starts as an empty Intent; the share and social cases fill it in place, while the
            // cases that open app screens replace it with an explicit Intent.
            Intent mIn = new Intent();

            switch (v.getId()) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btShare:
                    mIn.setAction(Intent.ACTION_SEND);
                    mIn.setType("text/plain");
                    mIn.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    mIn.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMessage));
                    // The chooser lets the user pick the target app for the plain-text share
                    // message, under the title "Compartir".
                    startActivity(Intent.createChooser(mIn, "Compartir"));
                    break;
                case R.id.btJobinPayments:
                    // Opens the payments screen with the application context rather than the
                    // activity.
                    Intent i = new Intent(getApplicationContext(), PaymentsActivity.class);
                    startActivity(i);
                    break;
                case R.id.btCard:
                    // isCardEnabled picks the path: card actions when a card is known, the link
                    // prompt otherwise.
                    if (isCardEnabled) {
                        mIn = new Intent(mContext, CardActionActivity.class);
                        // REQUEST_DELETE_CARD makes an OK result from this screen clear the card
                        // row in onActivityResult.
                        startActivityForResult(mIn, Constants.REQUEST_DELETE_CARD);
                    } else {
                        showPromptNoCardsVinculated();
                    }
                    break;
                case R.id.btInsurance:
                    // The insurance document is a remote PDF handed to PDFTools with the screen's
                    // context.
                    PDFTools.showPDFUrl(mContext, "https://company.example/poliza.pdf");
                    break;
                case R.id.btNotifications:
                    Utils.goActivateNotifications(mContext);
                    break;
                case R.id.btTerms:
                    mIn = new Intent(mContext, WebViewActivity.class);
                    // The terms and privacy rows both open WebViewActivity and pass the page
                    // address under the "URL" extra.
                    mIn.putExtra("URL", "https://pros.company.example/terminosycondiciones/");
                    startActivity(mIn);
                    break;
                case R.id.btPolicy:
                    mIn = new Intent(mContext, WebViewActivity.class);
                    mIn.putExtra("URL", "https://pros.company.example/politicaprivacidad/");
                    startActivity(mIn);
                    break;
                case R.id.btHelp:
                    // Help is a plain launch with no result expected.
                    mIn = new Intent(mContext, HelpActivity.class);
                    startActivity(mIn);
                    break;
                case R.id.btFb:
                    mIn.setAction(Intent.ACTION_VIEW);
                    // The BROWSABLE category limits the match to activities that can open web
                    // links, and the ACTION_VIEW data is the profile page address.
                    mIn.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIn.setData(Uri.parse("https://www.facebook.com/exampleapp"));
                    startActivity(mIn);
                    break;
                case R.id.btTwitter:
                    mIn.setAction(Intent.ACTION_VIEW);
                    mIn.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIn.setData(Uri.parse("https://twitter.com/exampleapp"));
                    startActivity(mIn);
                    break;
                case R.id.btAdvanced:
                    // Advanced settings open on top of this screen, and their back button just
                    // finishes them.
                    mIn = new Intent(mContext, AdvancedConfigurationActivity.class);
                    startActivity(mIn);
                    break;
                case R.id.btCloseSession:
                    // Closing the session is left to the shared PopUp prompt, which receives only
                    // this screen's context.
                    PopUp.showPromptCloseSession(mContext);
                    break;
            }
        }
    }
}
