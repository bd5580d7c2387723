/*
 * Builds full-screen modal prompts from inflated layouts. Each show method inflates one of the
 * prompt layouts, applies bold or regular font assets to its views, and passes the view to
 * generatePopUp, which creates, shows and stretches a dialog that cannot be dismissed by back or
 * outside taps. It then fills in the texts and wires buttons that close the dialog, some of which
 * also start another screen or run a session action. Because generatePopUp returns a dialog that
 * is already on screen, texts and listeners set afterwards still apply to the visible view.
 */
package es.jalberen.jobinapp.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.chat.ChatConversationActivity;
import es.jalberen.jobinapp.resources.parse.ParseSession;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Objects;

public class PopUp {

    /**
     * Shared by every prompt: wraps the inflated view in an AlertDialog, shows it, then paints the
     * window background with the given color and sizes the window to the whole screen; alpha true
     * makes that background slightly see-through, false leaves it fully opaque.
     */
    public static AlertDialog generatePopUp(Context mContext, View inflate, int color, boolean alpha) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(inflate);
        // With cancel disabled, back presses and outside taps do nothing, so each caller must give
        // the user a button that calls cancel.
        dialog.setCancelable(false);
        AlertDialog mAlertDialog = dialog.create();
        // The window is adjusted only after show, once its attributes are in place; the background
        // and size changes below act on the visible dialog.
        mAlertDialog.show();

        Drawable backgroundPop = new ColorDrawable(color);
        // 230 of 255 leaves the background about 90 percent opaque, so the screen behind shows
        // through faintly.
        if (alpha)
            backgroundPop.setAlpha(230);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mAlertDialog.getWindow();
        Objects.requireNonNull(mAlertDialog.getWindow()).setBackgroundDrawable(backgroundPop);

        // Starts from the window's current attributes so only width and height change below.
        lp.copyFrom(window != null ? window.getAttributes() : null);
        // MATCH_PARENT in both directions turns the dialog into a full-screen overlay instead of
        // the default centred box.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (window != null) {
            window.setAttributes(lp);
        }

        return mAlertDialog;
    }

    /**
     * One-button notice on the first layout: text1 is the bold heading, text2 the regular body,
     * and the single button only closes the dialog.
     */
    public static void showPromptUnderstood(Context mContext, String text1, String text2) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_a, null);
        TextView tvAction1 = inflate.findViewById(R.id.tvAction1);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        Button btAction = inflate.findViewById(R.id.btAction);

        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.extraBlack), true);

        // ---------- SET INFORMATION ----------

        tvAction1.setText(text1);
        tvAction2.setText(text2);
        btAction.setText(R.string.understood);

        // ---------- ON CLICK LISTENER ----------

        btAction.setOnClickListener(view -> mAlertDialog.cancel());
    }

    /**
     * Confirmation on the third layout with no heading line; confirming ends the session through
     * ParseSession, and cancelling just closes.
     */
    public static void showPromptCloseSession(Context mContext) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_c, null);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        Button btAction = inflate.findViewById(R.id.btAction);
        Button btCancel = inflate.findViewById(R.id.btCancel);

        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btCancel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.extraBlack), true);

        // ---------- SET INFORMATION ----------

        inflate.findViewById(R.id.tvAction1).setVisibility(View.GONE);
        tvAction2.setText(R.string.closeSession1);
        btAction.setText(R.string.closeSession);

        // ---------- ON CLICK LISTENER ----------

        btAction.setOnClickListener(view -> {
            // The session is closed before the dialog is dismissed, using the same context that
            // opened the prompt.
            ParseSession.closeSession(mContext);
            mAlertDialog.cancel();
        });
        btCancel.setOnClickListener(view -> mAlertDialog.cancel());
    }

    /**
     * Confirmation on the third layout that shows all three text lines; confirming hands off to
     * ParseSession.deleteUser, and cancelling only closes.
     */
    public static void showPromptDeleteUser(Context mContext) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_c, null);
        TextView tvAction1 = inflate.findViewById(R.id.tvAction1);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        TextView tvAction3 = inflate.findViewById(R.id.tvAction3);
        Button btAction = inflate.findViewById(R.id.btAction);
        Button btCancel = inflate.findViewById(R.id.btCancel);

        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvAction3.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btCancel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.extraBlack), true);

        // ---------- SET INFORMATION ----------

        tvAction3.setVisibility(View.VISIBLE);

        tvAction1.setText(R.string.deleteUser1);
        tvAction2.setText(R.string.deleteUser2);
        tvAction3.setText(R.string.deleteUser3);
        btAction.setText(R.string.delete);

        // ---------- ON CLICK LISTENER ----------

        btAction.setOnClickListener(view -> {
            ParseSession.deleteUser(mContext);
            mAlertDialog.cancel();
        });
        btCancel.setOnClickListener(view -> mAlertDialog.cancel());
    }

    /**
     * Same notice as showPromptUnderstood plus a tappable call section; the section is set up
     * before the dialog is created, while the texts are set after.
     */
    public static void showPromptCall(Context mContext, String text1, String text2) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_a, null);
        TextView tvAction1 = inflate.findViewById(R.id.tvAction1);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        TextView tvAction3 = inflate.findViewById(R.id.tvAction3);
        LinearLayout sectionCall = inflate.findViewById(R.id.sectionCall);
        TextView tvCall1 = inflate.findViewById(R.id.tvCall1);
        TextView tvCall2 = inflate.findViewById(R.id.tvCall2);
        Button btAction = inflate.findViewById(R.id.btAction);

        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvAction3.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvCall1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvCall2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        sectionCall.setVisibility(View.VISIBLE);

        SpannableString content = new SpannableString(mContext.getString(R.string.callUs));
        // The underline spans from index 0 to the full length, so the whole label looks like a
        // link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvCall2.setText(content);

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.extraBlack), true);

        // ---------- SET INFORMATION ----------

        tvAction1.setText(text1);
        tvAction2.setText(text2);
        btAction.setText(R.string.understood);

        // ---------- ON CLICK LISTENER ----------

        sectionCall.setOnClickListener(view -> {
            // The dialog is closed first so it is not left open behind the dialer.
            mAlertDialog.cancel();

            Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // press call.
            intent.setAction(Intent.ACTION_DIAL);
            // The number comes from a string resource and is sent as a tel: URI.
            intent.setData(Uri.parse("tel:" + mContext.getString(R.string.phoneCall)));
            mContext.startActivity(intent);
        });
        btAction.setOnClickListener(view -> mAlertDialog.cancel());
    }

    /**
     * Winner notice on the second layout with an opaque dark background: the heading names the
     * jober from its Name field and the body names the job from its Title field, both formatted
     * into string resources.
     */
    public static void showPromptBidWinner(Context mContext, ParseUser jober, ParseObject job) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_b, null);
        TextView tvWinner = inflate.findViewById(R.id.tvWinner);
        ImageView imWinner = inflate.findViewById(R.id.imWinner);
        TextView tvAction1 = inflate.findViewById(R.id.tvAction1);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        Button btAction = inflate.findViewById(R.id.btAction);
        Button btCancel = inflate.findViewById(R.id.btCancel);

        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvWinner.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btCancel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.blueDark), false);

        // ---------- SET INFORMATION ----------

        inflate.findViewById(R.id.sectionWinner).setVisibility(View.VISIBLE);

        tvWinner.setText(R.string.bidWinner1);
        tvAction1.setText(mContext.getString(R.string.bidWinner2, jober.getString("Name")));
        tvAction2.setText(mContext.getString(R.string.bidWinner3, job.getString("Title")));
        btAction.setText(R.string.contact);
        btCancel.setText(R.string.close);
        // A user without a Thumbnail file falls back to the bundled default image, so the image
        // view is never left empty.
        if (Utils.getUserThumbnail(jober) != null) {
            Picasso.get().load(jober.getParseFile("Thumbnail").getUrl()).into(imWinner);
        } else {
            Picasso.get().load(R.drawable.ic_jober_default).into(imWinner);
        }

        // ---------- ON CLICK LISTENER ----------

        btAction.setOnClickListener(view -> {
            mAlertDialog.cancel();

            // The chat screen receives the job and jober object ids plus FROM_CHAT_MAIN set to
            // false, so it can tell it was opened from this prompt and not from the chat list.
            Intent mIntent = new Intent(mContext, ChatConversationActivity.class);
            mIntent.putExtra("JOB_ID", job.getObjectId());
            mIntent.putExtra("JOBER_ID", jober.getObjectId());
            mIntent.putExtra("FROM_CHAT_MAIN", false);
            mContext.startActivity(mIntent);
        });
        btCancel.setOnClickListener(view -> mAlertDialog.cancel());
    }

    /**
     * Static information screen with an opaque background and no text set in code, so all wording
     * comes from the layout; only the fonts are applied here.
     */
    public static void showPromptJobinPayInfo(Context mContext) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_jobin_pay_info, null);
        RelativeLayout btBack = inflate.findViewById(R.id.btBack);
        Button btPolicy = inflate.findViewById(R.id.btPolicy);
        TextView tvTitle = inflate.findViewById(R.id.tvTitle);
        TextView tvSubTitle = inflate.findViewById(R.id.tvSubTitle);
        TextView tvPay11 = inflate.findViewById(R.id.tvPay11);
        TextView tvPay12 = inflate.findViewById(R.id.tvPay12);
        TextView tvPay21 = inflate.findViewById(R.id.tvPay21);
        TextView tvPay22 = inflate.findViewById(R.id.tvPay22);
        TextView tvPay31 = inflate.findViewById(R.id.tvPay31);
        TextView tvPay32 = inflate.findViewById(R.id.tvPay32);
        TextView tvPay41 = inflate.findViewById(R.id.tvPay41);
        TextView tvPay42 = inflate.findViewById(R.id.tvPay42);
        TextView tvPay51 = inflate.findViewById(R.id.tvPay51);
        TextView tvPay52 = inflate.findViewById(R.id.tvPay52);

        // Bold is used for the title and for each item's first line, and regular for the subtitle,
        // the second lines and the policy button.
        tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvPay11.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvPay21.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvPay31.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvPay41.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvPay51.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));

        tvSubTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvPay12.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvPay22.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvPay32.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvPay42.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        tvPay52.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        btPolicy.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.blueJobin), false);

        // ---------- ON CLICK LISTENER ----------

        btBack.setOnClickListener(view -> mAlertDialog.cancel());
        // Opening the policy PDF leaves the dialog open, so the user returns to it afterwards.
        btPolicy.setOnClickListener(view -> PDFTools.showPDFUrl(mContext, "https://company.example/polizas/PolizaAllianz.pdf"));
    }

    /**
     * Asks the user to turn on push notifications; each button closes the dialog and records which
     * choice was made.
     */
    public static void showPromptEnableNotifications(Context mContext) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.prompt_enable_notifications, null);
        TextView tvAction1 = inflate.findViewById(R.id.tvAction1);
        TextView tvAction2 = inflate.findViewById(R.id.tvAction2);
        Button btAction = inflate.findViewById(R.id.btAction);
        Button btCancel = inflate.findViewById(R.id.btCancel);

        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btCancel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        AlertDialog mAlertDialog = generatePopUp(mContext, inflate, mContext.getResources().getColor(R.color.extraBlack), true);

        // ---------- ON CLICK LISTENER ----------

        btAction.setOnClickListener(view -> {
            mAlertDialog.cancel();
            // Utils.goActivateNotifications records the acceptance event itself, so no tracking
            // call is needed here.
            Utils.goActivateNotifications(mContext);
        });
        btCancel.setOnClickListener(view -> {
            // The decline event is recorded before closing, so it is sent even though the dialog
            // goes away right after.
            Mixpanel.trackMixpanel(mContext, "No activar notificaciones push");
            mAlertDialog.cancel();
        });
    }
}
