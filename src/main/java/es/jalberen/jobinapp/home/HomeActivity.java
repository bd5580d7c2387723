/*
 * Home screen for a signed-in user. onCreate sends users with no Parse session to session closing,
 * and users whose username still equals their object id to name registration. Everyone else gets a
 * two-tab pager of open and closed jobs and a side drawer. Background Parse queries then may open
 * a review screen for the latest finished job and handle one unread notification, marking it read
 * first. Screens started for a result report back to onActivityResult, which refreshes the drawer
 * or the job lists. Lifecycle callbacks keep the HomeOpen and HomeInstance flags in default shared
 * preferences in step with the activity.
 */
package es.jalberen.jobinapp.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.configuration.HelpActivity;
import es.jalberen.jobinapp.configuration.promos.PromosActivity;
import es.jalberen.jobinapp.home.fragment.CloseJobFragment;
import es.jalberen.jobinapp.home.fragment.OpenJobFragment;
import es.jalberen.jobinapp.image.ImageActivity;
import es.jalberen.jobinapp.job.autoClosing.ClosingActivity;
import es.jalberen.jobinapp.job.autoClosing.DemandReviewActivity;
import es.jalberen.jobinapp.job.createJob.Create1_1Activity;
import es.jalberen.jobinapp.profile.ModifyProfileActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.Hubspot;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.ViewPagerAdapter;
import es.jalberen.jobinapp.resources.parse.ParseSession;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.review.SetReview1Activity;
import es.jalberen.jobinapp.signIn.register.RegisterNameActivity;

import io.emma.android.EMMA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity";
    /**
     * The activity itself, used as the Context for intents, fonts, preferences and popups.
     */
    private Context mContext = this; //Context

    /**
     * Assigned in initViews; the drawer fields below are only assigned in setNavBar, so they stay
     * null for users who never reach it.
     */
    private RelativeLayout btMenu;
    private DrawerLayout mDrawerLayout;
    private ImageView imUser;
    private TextView tvName1;
    private RelativeLayout badgeChat;
    private RelativeLayout badgeMenu;
    private TextView tvBadgeChat;
    private TextView tvBadgeMenu;

    public OpenJobFragment adapterOpen;
    public CloseJobFragment adapterClosed;

    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press always shows
     * the toast.
     */
    private long back_pressed; // Time to close app

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ParseUser currentUser = ParseUser.getCurrentUser();

        initViews();

        // The chain picks one of three paths: no user closes the session, a real username builds
        // the full screen, and a username equal to the object id (or a missing one) is treated as
        // an unfinished registration.
        if (currentUser == null) {
            ParseSession.closeSession(mContext);
        } else if (currentUser.has("username") && !currentUser.getUsername().equals(currentUser.getObjectId())) {

            // adapterOpen and adapterClosed are only assigned here, and onActivityResult calls
            // update on them for the review, closing and create results.
            setupViewPager();

            setNavBar();

            //Update user in Hubspot
            Hubspot.updateUserInHubspot(false, false);

            //Check and show if user recently ended a job without rating
            checkJobWithoutReview();

            //Check for notifications of caducado - bid winner - bid empty
            checkNotifications();
        } else {
            // The drawer and pager are never set up on this path, because the activity finishes
            // here.
            getUserName();
        }
    }

    //Init views in screen
    private void initViews() {
        btMenu = findViewById(R.id.btMenu);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The font is loaded from assets on every call; the same bold file is loaded again in
        // setNavBar.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(tf);
    }

    //Manage of the navbar of the screen
    public void setNavBar() {
        //Get elements
        mDrawerLayout = findViewById(R.id.drawer_layout);
        LinearLayout btUser = findViewById(R.id.btProfile);
        imUser = findViewById(R.id.imUser);
        tvName1 = findViewById(R.id.tvName1);
        TextView tvName2 = findViewById(R.id.tvName2);
        LinearLayout btJobs1 = findViewById(R.id.btJob1);
        TextView tvJobs = findViewById(R.id.tvJob);
        RelativeLayout btJobs2 = findViewById(R.id.btJob2);
        LinearLayout btChat = findViewById(R.id.btChat);
        TextView tvChat = findViewById(R.id.tvChat);
        LinearLayout btHelp = findViewById(R.id.btHelp);
        TextView tvHelp = findViewById(R.id.tvHelp);
        LinearLayout btPromo = findViewById(R.id.btPromo);
        TextView tvPromo = findViewById(R.id.tvPromo);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        Typeface tf2 = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        // The regular weight goes to the secondary drawer labels, and the same file is applied
        // again below to the job label and the name.
        tvName2.setTypeface(tf2);
        tvChat.setTypeface(tf2);
        tvHelp.setTypeface(tf2);
        tvPromo.setTypeface(tf2);

        Typeface tf3 = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvJobs.setTypeface(tf3);
        tvName1.setTypeface(tf3);

        //Set user name and picture
        setUserData();

        //Manage button clicks
        managementButtons mg = new managementButtons();
        // One listener serves every drawer control and dispatches on view id; btMenu comes from
        // initViews, so initViews must run before this method.
        btMenu.setOnClickListener(mg);
        btUser.setOnClickListener(mg);
        imUser.setOnClickListener(mg);
        btJobs1.setOnClickListener(mg);
        btJobs2.setOnClickListener(mg);

        btChat.setOnClickListener(mg);
        btHelp.setOnClickListener(mg);
        btPromo.setOnClickListener(mg);

    }

    //Set jober data in navbar
    private void setUserData() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        // Also called from onActivityResult after a profile edit, so it reads the current user
        // fresh each time.
        tvName1.setText(currentUser.getString("Name"));
        // When Utils reports a thumbnail, the image is loaded from the URL of the Thumbnail file;
        // otherwise the bundled default icon is shown.
        if (Utils.getUserThumbnail(currentUser) != null) {
            Picasso.get()
                    .load(currentUser.getParseFile("Thumbnail").getUrl())
                    .into(imUser);
        } else {
            Picasso.get()
                    .load(R.drawable.ic_user_default)
                    .into(imUser);
        }
    }

    //Manage created fragments for view pager
    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpagerHome);
        TabLayout tabLayout = findViewById(R.id.tabLayoutHome);

        //Here, we are adding all fragments in view pager
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mContext);

        //Add both fragments
        viewPagerAdapter.addFragment(new OpenJobFragment(), getString(R.string.open));
        viewPagerAdapter.addFragment(new CloseJobFragment(), getString(R.string.closed));

        viewPager.setAdapter(viewPagerAdapter);
        // The indices follow the addFragment order above, open first and closed second, which is
        // what the casts rely on.
        adapterOpen = (OpenJobFragment) viewPagerAdapter.getItem(0);
        adapterClosed = (CloseJobFragment) viewPagerAdapter.getItem(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    //If there is no name inserted in app, then jober is redirected to register.
    private void getUserName() {
        // Calling finish before starting registration takes Home off the back stack; FROM_HOME
        // tells the register screen where the user came from.
        finish();
        Intent intent = new Intent(mContext, RegisterNameActivity.class);
        intent.putExtra("FROM_HOME", true);
        startActivity(intent);
    }

    //Manage double back pressed to close app
    @Override
    public void onBackPressed() {
        // Worked case: a press at 10000 ms stores 10000, and a press at 11500 exits because 12000
        // > 11500. A press at 12500 instead shows the toast again and stores 12500, which opens a
        // new two-second window.
        if (back_pressed + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else
            Toast.makeText(getBaseContext(), "Pulse otra vez para salir", Toast.LENGTH_SHORT).show();
        back_pressed = System.currentTimeMillis();
    }

    //Manage review for jober to job
    private void checkJobWithoutReview() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Jobs");
        query.whereEqualTo("CreatedBy", ParseUser.getCurrentUser()); //Job to bring is created by current user
        query.whereEqualTo("State", "finalizado"); //Only finished jobs
        query.selectKeys(Collections.singletonList("Title")); //Only the title is needed
        query.orderByDescending("createdAt"); //Most recent first

        // Only the newest finished job is checked, so older unreviewed jobs never trigger the
        // review screen here.
        query.getFirstInBackground((job, e) -> {
            if (e == null && job != null) { //If a finished job was brought

                findNotificationFinish(job); //Get user to review about that job
            }
        });
    }

    //Manage navigation to bring notification regarding closing a job.
    private void findNotificationFinish(ParseObject job) {
        // It looks for the "finalizado" notification the current user sent about this job; ToUser
        // is included so its object id can be passed as JOBER_ID.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notifications");
        query.whereEqualTo("FromUser", ParseUser.getCurrentUser());
        query.whereEqualTo("Jobs", job);
        query.whereEqualTo("Type", "finalizado");
        query.include("ToUser");
        query.selectKeys(Collections.singletonList("ToUser.objectId"));

        query.getFirstInBackground((notification, e) -> {
            if (e == null && notification != null) {
                Intent intent = new Intent(mContext, SetReview1Activity.class);
                intent.putExtra("JOB_ID", job.getObjectId());
                intent.putExtra("JOBER_ID", notification.getParseUser("ToUser").getObjectId());
                // The result refreshes both job lists in onActivityResult.
                startActivityForResult(intent, Constants.REQUEST_REVIEW);
            } else if (e != null) {
                // A failed lookup is only logged, and the review screen is not opened.
                Log.e(TAG, "findNotificationFinish: " + e.getMessage());
            }
        });
    }

    private void checkNotificationsNav() {
    }

    //Manage user notifications (caducado, bid winner, bid empty)
    private void checkNotifications() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notifications");
        query.whereEqualTo("ToUser", ParseUser.getCurrentUser());
        query.whereEqualTo("Read", false);
        ArrayList<String> listType = new ArrayList<>();
        listType.add("bidWinner");
        listType.add("caducado");
        listType.add("bidEmpty");
        query.whereContainedIn("Type", listType);
        // Because of the ascending order, the loop below overwrites each index, so every type ends
        // on its newest entry. For example, with types [caducado, bidWinner, caducado], caducado=2
        // and bidWinner=1.
        query.orderByAscending("createdAt");
        // Only these fields are fetched; the include calls below are needed so the dotted Jobs and
        // FromUser fields arrive as full objects.
        query.selectKeys(Arrays.asList("Read", "Type", "Action", "Jobs.Title", "FromUser.username", "FromUser.Name", "FromUser.Thumbnail"));
        query.include("Jobs");
        query.include("FromUser");

        query.findInBackground((notifications, e) -> {
            if (notifications != null && notifications.size()>0) {
                int bidWinner = -1;
                int caducado = -1;
                int bidEmpty = -1;
                for (int i = 0; i<notifications.size(); i++) {
                    // Entries without a Type are skipped, so they can't cause a null comparison.
                    if (notifications.get(i).isDataAvailable("Type")){
                        String type = notifications.get(i).getString("Type");
                        if (type.equals("bidWinner")){
                            bidWinner = i;
                        } else if (type.equals("caducado")){
                            caducado = i;
                        } else if (type.equals("bidEmpty")){
                            bidEmpty = i;
                        }
                    }
                }

                // Only one notification is acted on per call, with priority bidWinner, then
                // caducado, then bidEmpty; the others stay unread and are found again on the next
                // launch.
                if (bidWinner>=0){
                    //show bid winner notification, it has priority over caducado and bid empty
                    ParseObject parseObject = notifications.get(bidWinner);
                    // Read is set locally before the save, and the popup is shown in the callback
                    // whether or not the save reported an error.
                    parseObject.put("Read", true);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The popup needs both the sender and the job, so it is skipped if
                            // either pointer was not included.
                            if (parseObject.isDataAvailable("FromUser") && parseObject.isDataAvailable("Jobs")){
                                PopUp.showPromptBidWinner(mContext, parseObject.getParseUser("FromUser"), parseObject.getParseObject("Jobs"));
                            }
                        }
                    });
                } else if (caducado>=0){
                    //show caducado notification, it has priority over bid empty
                    ParseObject parseObject = notifications.get(caducado);
                    parseObject.put("Read", true);
                    // With a sender the user is asked to review the jober; without one the job
                    // goes to closing. Both return REQUEST_JOB_CLOSE.
                    parseObject.saveInBackground(e1 -> {
                        // Neither activity is started if the notification carries no job.
                        if (parseObject.isDataAvailable("FromUser") && parseObject.isDataAvailable("Jobs")){
                            Intent intent = new Intent(mContext, DemandReviewActivity.class);
                            intent.putExtra("JOB_ID", parseObject.getParseObject("Jobs").getObjectId());
                            intent.putExtra("JOB_TITLE", parseObject.getParseObject("Jobs").getString("Title"));
                            intent.putExtra("JOBER_ID", parseObject.getParseUser("FromUser").getObjectId());
                            startActivityForResult(intent, Constants.REQUEST_JOB_CLOSE);
                        } else if (parseObject.isDataAvailable("Jobs")){
                            Intent intent = new Intent(mContext, ClosingActivity.class);
                            intent.putExtra("JOB_ID", parseObject.getParseObject("Jobs").getObjectId());
                            intent.putExtra("JOB_TITLE", parseObject.getParseObject("Jobs").getString("Title"));
                            startActivityForResult(intent, Constants.REQUEST_JOB_CLOSE);
                        }
                    });
                } else if (bidEmpty>=0){
                    //show bid empty notification
                    ParseObject parseObject = notifications.get(bidEmpty);
                    parseObject.put("Read", true);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The message is formatted with the job title, which comes from the
                            // included Jobs object.
                            if (parseObject.isDataAvailable("Jobs")){
                                PopUp.showPromptUnderstood(mContext, getString(R.string.bidEmpty1), mContext.getString(R.string.bidWinner3,  parseObject.getParseObject("Jobs").getString("Title")));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to EMMA so a push notification that reopens this screen is still
        // reported.
        EMMA.getInstance().onNewNotification(intent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending Mixpanel events are sent before both Home flags are cleared.
        Mixpanel.flushMixpanel(mContext);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("HomeOpen", false);
        editor.putBoolean("HomeInstance", false);
        editor.apply();
    }

    @Override
    protected void onStop() {
        // Only HomeOpen is cleared here, so HomeInstance stays true while the activity lives in
        // the background.
        super.onStop();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("HomeOpen", false);
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ParseUser.getCurrentUser() != null) {
            checkNotificationsNav();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both flags are set each time the screen becomes visible, undoing what onStop cleared.
        editor.putBoolean("HomeInstance", true);
        editor.putBoolean("HomeOpen", true);
        editor.apply();
    }

    //Manage results happening while HomeActivity is open
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; cancelled screens leave the drawer and the lists as they
        // are.
        if (resultCode==RESULT_OK){
            // Profile editing reloads the name and picture shown in the drawer.
            if (requestCode == Constants.REQUEST_PROFILE_MODIFY && ParseUser.getCurrentUser()!=null){
                setUserData();
            } else if ((requestCode == Constants.REQUEST_REVIEW) || (requestCode == Constants.REQUEST_JOB_CLOSE)) { //From SetReview1Activity | DemandReviewActivity or ClosingActivity
                adapterOpen.update();
                adapterClosed.update();

            } else if (requestCode == Constants.REQUEST_JOB_CREATE) { //From Create1_1Activity
                //Need to update open fragment.
                adapterOpen.update();
            }
        }
    }

    //Manage clicks in the navbar and renavigation process
    private class managementButtons implements View.OnClickListener {
        public managementButtons() {
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btHelp:
                    Intent iHelp = new Intent(mContext, HelpActivity.class);
                    startActivity(iHelp);
                    break;
                case R.id.btChat:
                    Intent iChat = new Intent(Intent.ACTION_VIEW);
                    // Opens the chat page through an ACTION_VIEW intent, so whichever app handles
                    // web links shows it.
                    iChat.setData(Uri.parse("https://www.chatbase.co/chatbot-iframe/CHATBOT_ID"));
                    startActivity(iChat);
                    break;
                case R.id.btPromo:
                    Intent iPromos = new Intent(mContext, PromosActivity.class);
                    startActivity(iPromos);
                    break;
                case R.id.btProfile:
                    Intent iProfile = new Intent(mContext, ModifyProfileActivity.class);
                    // A RESULT_OK from the profile screen reloads the drawer's name and picture.
                    startActivityForResult(iProfile, Constants.REQUEST_PROFILE_MODIFY);
                    break;
                case R.id.btMenu:
                    // Toggles the drawer on the start edge, which follows the layout direction.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)){
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                    break;
                case R.id.btJob1:
                case R.id.btJob2:
                    Intent iCreate = new Intent(mContext, Create1_1Activity.class);
                    // The creation screen reads FROM_START and tipo.
                    iCreate.putExtra("FROM_START", false);
                    iCreate.putExtra("tipo", "1");
                    // The result refreshes the open jobs list.
                    startActivityForResult(iCreate, Constants.REQUEST_JOB_CREATE);
                    break;
                case R.id.imUser:
                    ParseUser currentuser = ParseUser.getCurrentUser();
                    // Only users with a UserPic open the viewer, which gets a one-item URL list
                    // under "URL"; the case then runs on into default, which only breaks.
                    if (currentuser.has("UserPic")){
                        String url = currentuser.getParseFile("UserPic").getUrl();
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(url);
                        Intent in = new Intent(mContext, ImageActivity.class);
                        in.putExtra("URL", urls);
                        startActivity(in);
                    }
                default:
                    break;
            }
        }
    }
}
