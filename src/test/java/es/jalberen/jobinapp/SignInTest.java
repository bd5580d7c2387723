/*
 * Robolectric tests cover phone sign-in, the registration steps that follow it and the terms
 * screen. signInWith() types the number, asks for a code and answers the code dialog, reading the
 * real code from Backend.smsCode for storedPhone unless a code is given. Robolectric only records
 * started screens, so the registration chain is walked by hand. Each next screen is started from
 * the intent captured with Flow.next. Flow.returnTo then hands results back from the innermost
 * screen outward. The tests end by checking the stored user row or the current ParseUser.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;

import es.jalberen.jobinapp.signIn.PhoneVerificationActivity;
import es.jalberen.jobinapp.signIn.TermsConditionsActivity;
import es.jalberen.jobinapp.signIn.register.RegisterEmailActivity;
import es.jalberen.jobinapp.signIn.register.RegisterNameActivity;
import es.jalberen.jobinapp.signIn.register.RegisterPhotoActivity;
import es.jalberen.jobinapp.viewer.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Phone sign-in and sign-up, the registration steps and the terms. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The number is a 6 followed by 8 digits: 10000000 plus a value below 89999999 gives 10000000
     * to 99999998. JUnit builds a new instance for each test, so each test draws its own number.
     */
    private final String phone = "6" + (10000000 + new Random().nextInt(89999999));
    /** The phone the sign-in code is read for: the one stored on the user. */
    private String storedPhone = "+34" + phone;

    @Before
    public void signOut() {
        // Every test starts with no signed-in user, so the typed number decides which account is
        // used.
        ParseUser.logOut();
    }

    /** Types the number, sends it and answers the code prompt with this code. */
    private PhoneVerificationActivity signInWith(String codeOrNull) throws Exception {
        PhoneVerificationActivity verification = Flow.start(PhoneVerificationActivity.class, new Intent());
        ((EditText) verification.findViewById(R.id.etPhone)).setText(phone);
        // Sending the number opens the code dialog that is filled in below.
        Flow.click(verification, R.id.btSendCode);
        EditText etCode = (EditText) Flow.inDialog(R.id.etCode);
        // With null, the real code sent to storedPhone is read, so the sign-in succeeds; otherwise
        // the given code is typed.
        String code = codeOrNull != null ? codeOrNull : Backend.smsCode(storedPhone);
        etCode.setText(code);
        // The code is submitted through the dialog's btCode2 button.
        Flow.dialogWith(R.id.btCode2).findViewById(R.id.btCode2).performClick();
        return verification;
    }

    @Test
    public void newNumberRegistersThroughNameEmailTermsAndPhoto() throws Exception {
        PhoneVerificationActivity verification = signInWith(null);
        Intent toName = Flow.next(verification);
        ParseUser user = ParseUser.getCurrentUser();
        // A new user's username is its own objectId.
        assertEquals(user.getObjectId(), user.getUsername());

        RegisterNameActivity name = Flow.start(RegisterNameActivity.class, toName);
        ((EditText) name.findViewById(R.id.etName)).setText("Ana");
        Flow.click(name, R.id.btName);
        Intent toEmail = Flow.next(name);
        RegisterEmailActivity email = Flow.start(RegisterEmailActivity.class, toEmail);
        String address = "ana" + phone + "@correo.es";
        ((EditText) email.findViewById(R.id.etEmail)).setText(address);
        Flow.click(email, R.id.btEmail);
        Intent toTerms = Flow.next(email);
        TermsConditionsActivity terms = Flow.start(TermsConditionsActivity.class, toTerms);
        Flow.click(terms, R.id.btOk);
        // Results go back in reverse order of the starts: terms to email, then email to name.
        Flow.returnTo(email, toTerms, terms);
        Flow.returnTo(name, toEmail, email);
        Intent toPhoto = Flow.next(name);
        RegisterPhotoActivity photo = Flow.start(RegisterPhotoActivity.class, toPhoto);
        Flow.click(photo, R.id.btPhoto);
        Intent toImage = Flow.next(photo);
        // The picker's answer carries the picture file under "RESULT", which the photo screen
        // uploads.
        shadowOf(photo).receiveResult(toImage, Activity.RESULT_OK,
                new Intent().putExtra("RESULT", Flow.pictureFile(photo)));
        // Next is pressed only after the upload has stored a Thumbnail on the user.
        Backend.waitFor(() -> Backend.row("_User", user.getObjectId()).has("Thumbnail"));
        Flow.click(photo, R.id.btNext);
        Flow.returnTo(name, toPhoto, photo);
        // Returning to the verification screen completes the chain, and it must finish with
        // RESULT_OK.
        Flow.returnTo(verification, toName, name);
        Backend.waitFor(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());

        JSONObject row = Backend.get("_User", user.getObjectId());
        assertEquals("Ana", row.getString("Name"));
        // The typed number is stored with the +34 prefix.
        assertEquals("+34" + phone, row.getString("Phone"));
        assertEquals(address, row.getString("email"));
        assertTrue(row.getBoolean("Active"));
        assertTrue(row.has("Terms"));
        assertTrue(row.has("Thumbnail"));
    }

    @Test
    public void knownNumberSignsInAgainWithANewCodeSentToItsStoredPhone() throws Exception {
        signInWith(null);
        Backend.waitFor(() -> ParseUser.getCurrentUser() != null);
        // This is the code sent on the first sign-in, kept to show that no second code goes to the
        // +34 number.
        String firstCode = Backend.smsCode("+34" + phone);
        String userId = ParseUser.getCurrentUser().getObjectId();
        ParseUser.logOut();
        // The lookup matches the digits alone: the code goes to the number the user has, not the typed one.
        storedPhone = "+351" + phone;
        // storedPhone is changed first, so signInWith reads the code sent to the new number.
        Backend.rest("PUT", "/classes/_User/" + userId, new JSONObject().put("Phone", storedPhone));

        PhoneVerificationActivity again = signInWith(null);
        assertEquals(firstCode, Backend.smsCode("+34" + phone));
        // The +34 code is unchanged, while the stored number gets a code that differs from the
        // first.
        assertNotEquals(firstCode, Backend.smsCode(storedPhone));
        Backend.waitFor(() -> ParseUser.getCurrentUser() != null);
        // The same account is signed in again, not a new one.
        assertEquals(userId, ParseUser.getCurrentUser().getObjectId());
        // The returning user, who never finished registration, is sent on to the terms screen.
        assertEquals(TermsConditionsActivity.class.getName(), Flow.next(again).getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The chosen code always differs from the real one: "000000" unless that is the real code,
        // in which case "111111".
        signInWith("000000".equals(Backend.smsCode("+34" + phone)) ? "111111" : "000000");
        TextView message = (TextView) Flow.dialogWith(R.id.tvCall1).findViewById(R.id.tvAction2);
        assertEquals("No se ha podido iniciar sesión", message.getText().toString());
        // A refused code leaves no user signed in.
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void nameWithDigitsAndInvalidEmailAreRefused() throws Exception {
        // A signed-in, active user lets the registration screens run without going through
        // sign-in.
        Backend.signUpAndIn(new JSONObject().put("Active", true));
        RegisterNameActivity name = Flow.start(RegisterNameActivity.class, new Intent().putExtra("PHONE", "+34" + phone));
        ((EditText) name.findViewById(R.id.etName)).setText("Ana2");
        Flow.click(name, R.id.btName);
        assertEquals("El nombre debe tener al menos 3 letras y ningún número", ShadowToast.getTextOfLatestToast());
        // A name with a digit is refused by a toast and starts no next step.
        assertNull(shadowOf(name).getNextStartedActivity());

        RegisterEmailActivity email = Flow.start(RegisterEmailActivity.class, new Intent());
        ((EditText) email.findViewById(R.id.etEmail)).setText("ana@");
        Flow.click(email, R.id.btEmail);
        // "ana@" has no domain, so it is refused and the screen stays open.
        assertEquals("Introduce un e-mail válido", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
    }

    @Test
    public void termsButtonOpensTheTermsPage() throws Exception {
        TermsConditionsActivity terms = Flow.start(TermsConditionsActivity.class, new Intent());
        Flow.click(terms, R.id.btTerms);
        Intent page = Flow.next(terms);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Flow.start(WebViewActivity.class, page);
        // The web view loads exactly the URL the terms screen passed in its "URL" extra.
        assertEquals(page.getStringExtra("URL"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
