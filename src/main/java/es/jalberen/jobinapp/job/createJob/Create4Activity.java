/*
 * Gathers a map point and hands off to the next screens. The point is held in latlng and comes
 * from a device location fix, a map tap or a Places autocomplete search limited to country "ES".
 * Every child screen (Create5, sign-in, autocomplete, confirmation) reports back through
 * onActivityResult, which dispatches on request code. That makes the call order fixed: a point
 * must exist before Next opens Create5, and Create5's result must set priority and contactMode
 * before finishOffer builds the request. Both ways out after a saved job go through finishProcess,
 * which returns RESULT_OK with the launching intent.
 */
package es.jalberen.jobinapp.job.createJob;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.images.MutipleImageSaving;
import es.jalberen.jobinapp.resources.maps.CustomInfoWindow;
import es.jalberen.jobinapp.resources.maps.MapsAPI;
import es.jalberen.jobinapp.resources.maps.MyLocation;
import es.jalberen.jobinapp.resources.parse.ParseHttpsCloud;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.signIn.PhoneVerificationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location step of job creation. The user picks a point, Create5 supplies priority and contact
 * mode, and the job goes to the "createJob" cloud function.
 */
public class Create4Activity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Passed as the tag argument to the address lookup in setMapPosition; the Log calls in this
     * class use their own literal tags.
     */
    private static final String TAG = "Create4Activity";
    //Context
    private final Context mContext = this;
    //NEXT && BACK
    @BindView(R.id.btBack)
    RelativeLayout btBack;
    //TITLE
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    //GOOGLE
    @BindView(R.id.btGoogle)
    LinearLayout btGoogle;
    @BindView(R.id.btNext)
    Button btNext;
    //PROGRESS
    @BindViews({R.id.contLeft, R.id.contRight})
    List<View> qtProgress;
    //INFO 4
    @BindViews({R.id.tvCreate41, R.id.tvCreate42})
    List<TextView> tvCreate4;
    //google maps
    private GoogleMap mMap;
    /**
     * Null until a location fix, a map tap or an autocomplete pick sets it. nextPriority will not
     * open Create5 while it is null, and saveJobIntoParse reads it without checking, so that guard
     * is what keeps the request from failing on a missing point.
     */
    private LatLng latlng;
    /**
     * Overwritten with the uploaded image URLs when the upload finishes; saveJobIntoParse takes
     * the list as a parameter rather than reading this field.
     */
    private ArrayList<String> urlImages = new ArrayList<>();
    /**
     * Set from Create5's result before finishOffer runs.
     */
    private String priority;
    private String contactMode;
    /**
     * Set by the Next click and cleared at the end of nextPriority, so it only blocks a second
     * entry while one call is still running.
     */
    private boolean startPriority = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_4);
        ButterKnife.bind(this);
        //FONTS
        Typeface typeTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(typeTitle);
        Typeface typeNormal = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreate4.get(0).setTypeface(typeNormal);
        tvCreate4.get(1).setTypeface(typeNormal);
        btNext.setTypeface(typeNormal);
        //PROGRESS
        LinearLayout.LayoutParams LightParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
        // With width 0 and weights 0.8 and 0.2, the two bars split the row 80/20 to show progress;
        // Create5 uses 1 and 0 for a full bar.
        qtProgress.get(0).setLayoutParams(LightParam);
        LinearLayout.LayoutParams DarkParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
        qtProgress.get(1).setLayoutParams(DarkParam);
        //TITLE
        tvTitle.setText(getIntent().getStringExtra("VERTICAL_TYPE"));
        //MAP
        Objects.requireNonNull((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapCreate))
                .getMapAsync(this);
        //BACK
        btBack.setOnClickListener(view -> finish());
        //NEXT
        btNext.setOnClickListener(view -> {
            // Inside the lambda, this is the activity, so the lock and the flag are shared with
            // any other code that synchronizes on the activity.
            synchronized (this) {
                if (!startPriority) {
                    startPriority = true;
                    nextPriority();
                }
            }
        });
        //GOOGLE
        btGoogle.setOnClickListener(v -> openAutocompleteActivity());
    }

    /**
     * Go to create5
     */
    private void nextPriority() {
        // Only a chosen point lets the flow go on; otherwise a toast asks for a position and
        // nothing is launched. The tracking event records whether a Parse user is logged in.
        if (latlng != null) {
            if (ParseUser.getCurrentUser() != null) {
                Mixpanel.trackMixpanel(this, "Paso 5 completado",
                        "With", "User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            } else {
                Mixpanel.trackMixpanel(this, "Paso 5 completado",
                        "With", "No User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            }
            // VERTICAL_TYPE is forwarded so Create5 can show the same title; its answer comes back
            // under REQUEST_JOB_CREATE.
            Intent intent = new Intent(this, Create5Activity.class);
            intent.putExtra("VERTICAL_TYPE", getIntent().getStringExtra("VERTICAL_TYPE"));
            startActivityForResult(intent, Constants.REQUEST_JOB_CREATE);
        } else {
            Toast.makeText(this, getString(R.string.introPosition), Toast.LENGTH_LONG).show();
        }
        // Cleared on both branches, so after a toast for a missing point the user can tap Next
        // again.
        startPriority = false;
    }

    /**
     * Finish the process
     */
    private void finishOffer() {
        // The dialog cannot be cancelled by the user, so every branch below (sign-in, upload,
        // save, errors) has to dismiss it itself.
        final ProgressDialog progressPost = new ProgressDialog(this);
        progressPost.setIndeterminate(true);
        progressPost.setMessage(getString(R.string.messageLoading));
        progressPost.setCancelable(false);
        progressPost.show();
        // Without a session the job is not sent. The flow resumes in onActivityResult once login
        // returns RESULT_OK.
        if (ParseUser.getCurrentUser() == null) {//IF USER NOT
            Mixpanel.trackMixpanel(this, "Ir a log in / registro", "From", "Subir oferta");
            // The result returns under REQUEST_SIGN_IN; the dialog is dismissed here because
            // onActivityResult shows its own one before uploading.
            Intent intent = new Intent(this, PhoneVerificationActivity.class);
            startActivityForResult(intent, Constants.REQUEST_SIGN_IN);
            if (progressPost.isShowing()) {
                progressPost.dismiss();
            }
        } else {
            // With images, the save waits for the upload and receives its URLs; with an empty
            // list, the job is saved at once with null, which leaves out the images key.
            if (!getIntent().getStringArrayListExtra("IMAGE_PATHS").isEmpty()) {
                saveMultipleImages(getIntent().getStringArrayListExtra("IMAGE_PATHS"), progressPost);
            } else {
                saveJobIntoParse(null, progressPost);
            }
        }
    }

    /**
     * Save Multiple Images
     *
     * @param urlImages   List of images
     * @param progressPost progress dialog
     */
    private void saveMultipleImages(ArrayList<String> urlImages, final ProgressDialog progressPost) {
        // Only onPostExecute is overridden, so the job is saved with whatever URL list the upload
        // hands back, after the upload has finished.
        MutipleImageSaving savingImage = new MutipleImageSaving() {
            @Override
            protected void onPostExecute(ArrayList<String> urlImages) {
                Create4Activity.this.urlImages = urlImages;
                saveJobIntoParse(urlImages, progressPost);
            }
        };
        // The local paths from IMAGE_PATHS go in; the progress dialog is carried through so the
        // cloud callback can dismiss it.
        savingImage.execute(urlImages);
    }

    /**
     * Save job into parse
     *
     * @param urlImages   List of images urls
     * @param progressPost progress dialog
     */
    private void saveJobIntoParse(ArrayList<String> urlImages, final ProgressDialog progressPost) {
        // Keys are the cloud function's field names. Coordinates, vertical, origin "app", priority
        // and contactMode are always sent; description, images and subCategoryId only when
        // present.
        JSONObject jReq = new JSONObject();
        try {
            Intent intentResult = getIntent();
            // latlng is read without a null check here; nextPriority only opens Create5 once a
            // point exists.
            jReq.put("latitud", latlng.latitude);
            jReq.put("longitud", latlng.longitude);
            jReq.put("verticalId", intentResult.getStringExtra("VERTICAL_ID"));
            jReq.put("verticalType", intentResult.getStringExtra("VERTICAL_TYPE"));
            jReq.put("fromIntegration", "app");
            jReq.put("priority", priority);
            jReq.put("contactMode", contactMode);
            if (getIntent().hasExtra("JOB_DESCRIPTION")) {
                jReq.put("description", intentResult.getStringExtra("JOB_DESCRIPTION"));
            }
            // For example, a null list or an empty one adds no images key, and two URLs become a
            // two-element JSON array.
            if (urlImages != null && !urlImages.isEmpty()) {
                JSONArray jArray = new JSONArray(urlImages);
                jReq.put("images", jArray);
            }
            if (getIntent().getStringExtra("SUB_VERTICAL_ID") != null) {
                jReq.put("subCategoryId", getIntent().getStringExtra("SUB_VERTICAL_ID"));
            }
            // The request runs when execute is called below; onPostExecute sorts the response into
            // success, no nearby jobers, or a generic error.
            ParseHttpsCloud cloud = new ParseHttpsCloud("createJob", jReq) {
                @Override
                protected void onPostExecute(CloudResponse result) {
                    //Aqui gestionamos el resultado
                    if (result == null) {
                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                        Log.e("ParseHttpsCloud", "createJob: RESULT NULL");
                    } else {
                        // Only the exact type string "SUCCESS" counts; any other type is treated
                        // as an error whose details are JSON in getResult().
                        if (result.getType().equals("SUCCESS")) {
                            showConfirmation();
                        } else {
                            //Los distintos códigos de error se envía dentro de un JSON
                            JSONObject errorJson;
                            try {
                                // getString throws JSONException when the error key is missing,
                                // and so does a result that is not valid JSON; both land in the
                                // catch below and show the generic prompt.
                                errorJson = new JSONObject(result.getResult());
                                if ("NO_JOBERS".equals(errorJson.getString("error"))) {
                                    showPromptNoJobers();
                                } else {
                                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                                    Log.e("ParseHttpsCloud", "createJob:result: " + result);
                                }
                            } catch (JSONException error) {
                                PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                                error.printStackTrace();
                            }
                        }
                    }
                    // Runs after every branch above, so the loading dialog closes whatever the
                    // outcome.
                    if (progressPost != null && progressPost.isShowing()) {
                        progressPost.dismiss();
                    }
                }
            };
            cloud.execute();
        } catch (JSONException ex) {
            // Reached when a put fails (for example, JSONObject rejects a non-finite coordinate);
            // no request is sent and the generic error prompt is shown.
            if (progressPost != null && progressPost.isShowing()) {
                progressPost.dismiss();
            }
            PopUp.showPromptCall(mContext, getString(R.string.error1), getString(R.string.error2));
            ex.printStackTrace();
        }
    }

    /**
     * Show prompt for no jobers around you
     */
    private void showPromptNoJobers() {
        // Counted as a saved job in tracking, with result "No Jobers", even though this path does
        // not go through the confirmation screen.
        Mixpanel.trackMixpanel(this, "Trabajo guardado", "Result", "No Jobers", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
        Emma.trackEmma("trabajo_guardado");
        View v = LayoutInflater.from(this).inflate(R.layout.prompt_no_jobers, null);
        TextView action1 = v.findViewById(R.id.tvAction1);
        TextView action2 = v.findViewById(R.id.tvAction2);
        Button btAction = v.findViewById(R.id.btAction);
        action1.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf"));
        action2.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));
        // The prompt is built from the inflated view with a white background; its button is the
        // way out of this flow.
        AlertDialog popUp = PopUp.generatePopUp(this, v, getResources().getColor(android.R.color.white), false);
        // Returns RESULT_OK to the caller and closes the dialog, ending job creation just as the
        // confirmation path does.
        btAction.setOnClickListener(view -> {
            finishProcess();
            popUp.cancel();
        });
    }

    /**
     * Show confirmation
     */
    private void showConfirmation() {
        // getCurrentUser() is called without a null check; this runs only after the cloud call,
        // which finishOffer makes only with a logged-in user.
        Mixpanel.trackMixpanel(this, "Trabajo guardado", "Result", "ok", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"), "Job", ParseUser.getCurrentUser().getInt("Tasks"));
        Mixpanel.incrementPropertyMixpanel(this, "Nº de trabajos", 1);
        Emma.trackEmma("trabajo_guardado");
        //ABRO UNA ACTIVIDAD INTERMEDIA
        startActivityForResult(new Intent(this, JobCreatedActivity.class), Constants.REQUEST_JOB_CONFIRMATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for a request code not listed below passes through this block with no
        // effect.
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in, confirmation and Create5 branches act only on RESULT_OK. A cancelled child screen leaves
        // this one as it was.
        if (resultCode == RESULT_OK) {
            // After sign-in the session is checked again, because a successful login screen does
            // not ensure that a ParseUser is present.
            if (requestCode == Constants.REQUEST_SIGN_IN) {
                if (ParseUser.getCurrentUser() == null) {
                    PopUp.showPromptCall(this, getString(R.string.errorSorry1), getString(R.string.sorryProblemSesion));
                } else {
                    //HASTA QUE NO TENGAMOS UN ID DE USUARIO VÁLIDO NO LANZAMOS LA PETICIÓN
                    final ProgressDialog progresPostJob = new ProgressDialog(this);
                    // Unlike finishOffer, this path always goes through the image upload step, and
                    // its result list is what reaches saveJobIntoParse.
                    progresPostJob.setIndeterminate(true);
                    progresPostJob.setMessage(getString(R.string.uploadingJob));
                    progresPostJob.setCancelable(false);
                    progresPostJob.show();
                    //EL USUARIO YA TIENE SESIÓN: SUBIMOS LAS FOTOS Y GUARDAMOS EL TRABAJO
                    saveMultipleImages(getIntent().getStringArrayListExtra("IMAGE_PATHS"), progresPostJob);
                }
            } else if (requestCode == Constants.REQUEST_JOB_CONFIRMATION) {
                //Job saved, so finish the activity
                finishProcess();
            } else if (requestCode == Constants.REQUEST_JOB_CREATE) {
                // From Create5: PRIORITY is "urgent", "normal" or "target", and CONTACT_MODE is
                // "both" or "chat".
                priority = data.getStringExtra("PRIORITY");
                contactMode = data.getStringExtra("CONTACT_MODE");
                // Called only after both extras are stored, since saveJobIntoParse puts these
                // fields into the request.
                finishOffer();
            }
        }
        // Handled apart from the RESULT_OK block because a RESULT_ERROR from the search must also
        // be logged.
        if (requestCode == Constants.REQUEST_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // A searched place resets the zoom to 14 (setMapPosition(false)), whereas a map
                // tap keeps the user's zoom.
                latlng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                setMapPosition(false);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Create4Activity", "Error: Status = " + status.toString());
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // Logs a RESULT_ERROR arriving under any other request code.
            Status status = PlaceAutocomplete.getStatus(this, data);
            Log.e("Create4Activity", "Error: Status = " + status.toString());
        }
    }

    /**
     * Open Autocomplete activity for search
     */
    private void openAutocompleteActivity() {
        // The filter keeps results in country "ES" with the given type filter value. Both Play
        // Services exceptions leave latlng unchanged.
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter SPAIN = new AutocompleteFilter.Builder()
                    .setTypeFilter(1005)
                    .setCountry("ES")
                    .build();
            // The full-screen search reports back under REQUEST_AUTOCOMPLETE, where the chosen
            // place becomes latlng.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(SPAIN).build(this);
            startActivityForResult(intent, Constants.REQUEST_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Log.e("Create4Activity", message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From this call on, mMap is set and the map helpers below can use it.
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoWindow());
        // A tap replaces the chosen point and redraws it at the current zoom level.
        mMap.setOnMapClickListener(latLng -> {
            latlng = latLng;
            setMapPosition(true);
        });
        // Without the permission, the map shows a fixed wide view, and latlng stays null until the
        // user taps or searches.
        if (MyLocation.checkLocationPermission(this)) {
            getCurrentLocation();
        } else {
            setMapPositionWithoutUbication();
        }

    }

    /**
     * Set the position of the map
     */
    private void setMapPosition(boolean zoom) {
        //Position of camera
        mMap.clear();
        // The map was just cleared, so only one circle and one marker exist at a time. With zoom
        // true the camera keeps its current zoom; with false it goes to 14.
        CameraPosition cameraPosition;
        if (zoom) {
            cameraPosition = new CameraPosition.Builder()
                    .target(latlng)      // Sets the center of the map to the selected location
                    .zoom(mMap.getCameraPosition().zoom) // Keeps the current zoom
                    .build();                   // Creates a CameraPosition from the builder
        } else {
            cameraPosition = new CameraPosition.Builder()
                    .target(latlng)      // Sets the center of the map to the selected location
                    .zoom(14f) // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
        }

        // Instantiates a new CircleOptions object +  center/radius
        CircleOptions circleOptions = new CircleOptions()
                .center(latlng)
                .radius(500)
                .strokeColor(ContextCompat.getColor(this, R.color.colorJobin))
                .strokeWidth(3f)
                .fillColor(ContextCompat.getColor(this, R.color.colorJobinAlpha));
        // CircleOptions radius is in meters, so this draws a 500 m area around the point.
        mMap.addCircle(circleOptions);
        //Add info
        Marker m = mMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(MapsAPI.getCompleteAddressString(latlng.latitude, latlng.longitude, TAG)));
        // The marker is made fully transparent so only its info window (address title) shows;
        // anchor (0.5, 1) puts the window at the bottom centre of the marker.
        m.showInfoWindow();
        m.setAlpha(0);
        m.setInfoWindowAnchor(0.5f, 1);
        // The camera animates to the point after the circle and marker are added.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Set the position of map without user ubication
     */
    private void setMapPositionWithoutUbication() {
        // The camera moves to a fixed point at zoom 5, but latlng is not set, so Next still
        // requires a tap or a search.
        mMap.clear();
        //Position of camera
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(40.4167754, -3.7037902))      // Sets the center of the map to a default location
                .zoom(5f) // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Get the current location
     */
    private void getCurrentLocation() {
        // The callback sets latlng and then posts the map update to the UI thread with
        // runOnUiThread, since map calls must run there.
        MyLocation.MyLocationResult locationResult = new MyLocation.MyLocationResult() {
            @Override
            public void gotLocation(final Location location) {
                //Got the location!
                latlng = new LatLng(location.getLatitude(), location.getLongitude());
                //SHOW DATA
                runOnUiThread(() -> setMapPosition(false));
            }
        };
        MyLocation myLocation = new MyLocation();
        // A false result means no location request could start, so the fixed default view is shown
        // instead.
        boolean locationExists = myLocation.getLocation(this, locationResult);
        if (!locationExists) {
            setMapPositionWithoutUbication();
        }
    }

    //REQUEST PERMISSIONS
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The fine-location check is repeated before reading the location.
        if (requestCode == Constants.PERMISSIONS_LOCATION) {
            // Only the first grant result is checked; a denial does nothing, leaving the map as
            // onMapReady left it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                }
            }
        }
    }

    /**
     * Finish the proccess
     */
    private void finishProcess() {
        // The launching intent is passed back as the result data, so the caller gets its own
        // extras together with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
