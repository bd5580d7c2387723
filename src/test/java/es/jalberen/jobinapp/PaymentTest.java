/*
 * Robolectric tests drive the card-linking, payment, payment-history and promo screens, then check
 * both the views and the rows stored on the backend. Before each test a fresh client user is
 * created and its id is kept in userId. rows() uses that id to read back only this user's cards or
 * balances. pay() builds on typeCard(): it links a card, creates a job, sets a price and confirms
 * the payment. The outcome depends on StripeTestMode's paid flag, which the @After step resets.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;
import com.stripe.android.Stripe;
import com.stripe.android.StripeTestMode;

import es.jalberen.jobinapp.configuration.ConfigurationActivity;
import es.jalberen.jobinapp.configuration.jobinPay.CardActionActivity;
import es.jalberen.jobinapp.configuration.jobinPay.PayResumeActivity;
import es.jalberen.jobinapp.configuration.jobinPay.PaySetPriceActivity;
import es.jalberen.jobinapp.configuration.jobinPay.VinculateCardActivity;
import es.jalberen.jobinapp.configuration.payments.PaymentDetailActivity;
import es.jalberen.jobinapp.configuration.payments.PaymentsActivity;
import es.jalberen.jobinapp.configuration.promos.PromosActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Linking and deleting a card, paying a jober, the payments and the promos. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Object id of the client created for the current test; rows() and the created jobs and promo
     * rows point at it.
     */
    private String userId;

    @Before
    public void client() throws Exception {
        // Logging out first means Backend.client() starts with no session, so a user signed in by
        // an earlier test does not carry over.
        ParseUser.logOut();
        userId = Backend.client().getObjectId();
    }

    @After
    public void unpaid() {
        // The flag is set through a static call and so outlives the test; without this reset, a
        // test that sets it would turn later unpaid cases into successful payments.
        StripeTestMode.setPaid(false);
    }

    /**
     * Fills every field of the linking form and presses link, but does not wait. Callers either
     * wait for the screen to finish on success or check a refusal right away.
     */
    private VinculateCardActivity typeCard(String number) {
        VinculateCardActivity card = Flow.start(VinculateCardActivity.class, new Intent());
        ((EditText) card.findViewById(R.id.etUser)).setText("CLARA RUIZ");
        ((EditText) card.findViewById(R.id.etCard)).setText(number);
        ((EditText) card.findViewById(R.id.etExpiration)).setText("12/30");
        ((EditText) card.findViewById(R.id.etCVC)).setText("123");
        Flow.click(card, R.id.btVinculate);
        return card;
    }

    private JSONArray rows(String className) throws Exception {
        // The field that points at the user differs by class: PayCard rows use "Jober", and the
        // others used here (Saldo) use "User". The JSON where-clause is URL-encoded into the
        // query, and the rows come back under "results".
        return Backend.rest("GET", "/classes/" + className + "?where=" + Uri.encode(new JSONObject()
                .put(className.equals("PayCard") ? "Jober" : "User", Backend.pointer("_User", userId)).toString()), null)
                .getJSONArray("results");
    }

    @Test
    public void cardIsLinkedShownInSettingsAndDeleted() throws Exception {
        VinculateCardActivity card = typeCard("4242424242424242");
        // The field regroups the sixteen typed digits into blocks of four, so it reads back with
        // three spaces.
        assertEquals("4242 4242 4242 4242", ((EditText) card.findViewById(R.id.etCard)).getText().toString());
        // Linking completes asynchronously and the screen finishes only once it succeeds, so the
        // result intent and the stored row are read after this.
        Backend.waitFor(card::isFinishing);
        // The caller gets the last four digits in the "LAST4" extra; the same four digits are
        // stored as Last4 on the card row.
        assertEquals("4242", shadowOf(card).getResultIntent().getStringExtra("LAST4"));
        assertEquals("4242", rows("PayCard").getJSONObject(0).getString("Last4"));

        ConfigurationActivity settings = Flow.start(ConfigurationActivity.class, new Intent());
        // Settings shows the linked card masked down to its last four digits once it has loaded.
        Backend.waitFor(() -> ((TextView) settings.findViewById(R.id.tvNCard)).getText().toString().equals("**** 4242"));

        CardActionActivity action = Flow.start(CardActionActivity.class, new Intent());
        Backend.waitFor(() -> Flow.text(action.getWindow().getDecorView()).contains("**** **** **** 4242"));
        // Delete asks for confirmation in a dialog, and only its action button removes the card.
        Flow.click(action, R.id.btDelete);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        Backend.waitFor(action::isFinishing);
        // Once the screen has finished, no card row is left for this user.
        assertEquals(0, rows("PayCard").length());
    }

    @Test
    public void cardAuthenticatedWhileTheScreenWasRecreatedReturnsItsLastDigits() {
        // setup() takes the screen through create, start and resume, so recreate() below destroys
        // it and builds a new instance, as a rotation would.
        ActivityController<VinculateCardActivity> screen = Robolectric.buildActivity(VinculateCardActivity.class, new Intent()).setup();
        ((EditText) screen.get().findViewById(R.id.etCard)).setText("4242424242424242");
        // The number is typed before recreation, so the new instance must keep it for the result
        // handler to report its last digits.
        screen.recreate();
        StripeTestMode.setPaid(true);
        // The setup result is delivered to the recreated instance under Stripe.SETUP_REQUEST_CODE,
        // with the paid flag set so authentication is treated as done.
        shadowOf(screen.get()).callOnActivityResult(Stripe.SETUP_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("4242", shadowOf(screen.get()).getResultIntent().getStringExtra("LAST4"));
    }

    @Test
    public void shortCardNumberIsRefused() throws Exception {
        // Ten digits are too few, so the test expects a toast, an open screen and no stored card.
        VinculateCardActivity card = typeCard("4242424242");
        assertEquals("El número de tarjeta no es correcto", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        assertEquals(0, rows("PayCard").length());
    }

    /** Sets the price, pays through the billing stand-in and hands back its answer. */
    private PayResumeActivity pay() throws Exception {
        // A card must be linked and the linking screen finished before a payment can be made.
        Backend.waitFor(typeCard("4242424242424242")::isFinishing);
        String jober = Backend.jober("Marta");
        // The job is created by the client, and both its id and the jober's id travel as extras to
        // the price screen.
        Intent job = new Intent().putExtra("JOB_ID", Backend.create("Jobs", new JSONObject().put("Title", "Pintar")
                .put("CreatedBy", Backend.pointer("_User", userId)))).putExtra("JOBER_ID", jober);
        PaySetPriceActivity setPrice = Flow.start(PaySetPriceActivity.class, job);
        ((EditText) setPrice.findViewById(R.id.etPrice)).setText("50");
        Flow.click(setPrice, R.id.btNext);
        PayResumeActivity resume = Flow.follow(setPrice);
        // The summary fills in its total asynchronously; waiting for the trailing " €" makes sure
        // the amount is loaded before Pay is pressed.
        Backend.waitFor(() -> ((TextView) resume.findViewById(R.id.tvAmountTotal)).getText().toString().endsWith(" €"));
        Flow.click(resume, R.id.btPay);
        // Pay starts an authentication screen. The test feeds RESULT_OK straight back, so the
        // outcome rests only on the paid flag.
        Intent authenticate = Flow.next(resume);
        shadowOf(resume).receiveResult(authenticate, Activity.RESULT_OK, new Intent());
        return resume;
    }

    @Test
    public void unpaidPaymentShowsTheErrorAndStaysUnpaid() throws Exception {
        pay();
        // With the flag unset, the payment ends in an error dialog and the Saldo row keeps the
        // status requires_action.
        TextView message = (TextView) Flow.dialogWith(R.id.tvCall1).findViewById(R.id.tvAction2);
        assertEquals("Inténtalo de nuevo", message.getText().toString());
        assertEquals("requires_action", rows("Saldo").getJSONObject(0).getString("PaymentIntentStatus"));
    }

    @Test
    public void paidPaymentSucceedsLeadsToTheReviewAndIsListedWithItsDetail() throws Exception {
        // Must be set before pay(), because the authentication result is handled inside it.
        StripeTestMode.setPaid(true);
        PayResumeActivity resume = pay();
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        assertEquals("VALORATE", shadowOf(resume).getResultIntent().getStringExtra("TYPE_OPERATION"));
        assertEquals("succeeded", rows("Saldo").getJSONObject(0).getString("PaymentIntentStatus"));

        PaymentsActivity payments = Flow.start(PaymentsActivity.class, new Intent());
        ListView list = payments.findViewById(R.id.paymentsList);
        // The list fills asynchronously, and exactly one payment is expected: the one just made.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        PaymentDetailActivity detail = Flow.follow(payments);
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.tvPrice42)).getText().length() > 0);
        String shown = Flow.text(detail.getWindow().getDecorView());
        // The price of 50 is shown split up: 50 / 1.21 gives 41.32 after rounding, and the
        // remaining 8.68 brings it back to 50.00.
        assertTrue(shown, shown.contains("41.32") && shown.contains("8.68") && shown.contains("50.00"));
    }

    @Test
    public void promosListActiveAndUsedCodes() throws Exception {
        // Two codes are created and linked to the user, one with Used false and one with Used
        // true. Both expire far in the future, so only Used separates them.
        String code = Backend.create("PromoCode", new JSONObject().put("Title", "10 € de regalo").put("Subtitle", "En tu primer pago"));
        String used = Backend.create("PromoCode", new JSONObject().put("Title", "Envío gratis").put("Subtitle", "Ya usado"));
        Backend.create("PromoCodesUsed", new JSONObject().put("User", Backend.pointer("_User", userId)).put("Used", false)
                .put("ExpireDate", Backend.date("2099-01-01T00:00:00.000Z")).put("PromoCode", Backend.pointer("PromoCode", code)));
        Backend.create("PromoCodesUsed", new JSONObject().put("User", Backend.pointer("_User", userId)).put("Used", true)
                .put("ExpireDate", Backend.date("2099-01-01T00:00:00.000Z")).put("PromoCode", Backend.pointer("PromoCode", used)));
        PromosActivity promos = Flow.start(PromosActivity.class, new Intent());
        ListView list = promos.findViewById(R.id.lvPromos);
        // The adapter reports three rows for the two codes, so the list holds one row besides the
        // codes.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String shown = Flow.text(list);
        // The active code is listed above the used one.
        assertTrue(shown, shown.indexOf("10 € de regalo") < shown.indexOf("Envío gratis"));
        // The active promo's row, reused for the used one, turns grey.
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        // Position 2 holds the used code. Binding it into row 0's view must set the silver colour,
        // not keep the active colour.
        assertEquals(promos.getColor(R.color.silver), ((TextView) reused.findViewById(R.id.tvTitle)).getCurrentTextColor());
    }
}
