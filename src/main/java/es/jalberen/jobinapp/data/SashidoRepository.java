/*
 * Implements SashidoData as a process-wide singleton on top of the Parse Android SDK, covering
 * remote config checks, session handling and job and notification queries. Most methods start a
 * Parse background task, block the calling thread on waitForCompletion, then inspect the finished
 * task's result or error and report through the caller's callback. The user-scoped queries first
 * go through getCurrentUser, which refetches the cached Parse user from the server and clears the
 * local session when that fetch fails. Config-driven answers (maintenance flag, minimum app
 * version, terms date) each fetch the config anew through getConfig. An InterruptedException is
 * logged and turned into an error callback or a negative answer rather than rethrown.
 */
package es.jalberen.jobinapp.data;

import android.util.Log;

import bolts.Task;

import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseConfig;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.BuildConfig;
import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SashidoRepository implements SashidoData {

    private static final String TAG = "SashidoRepository";
    /**
     * Built lazily on the first getInstance call and then reused for the life of the process; the
     * class holds no other state, so every instance would behave the same.
     */
    private static SashidoRepository instance;

    /**
     * Compared against App.SERVER in getEnvironment to decide whether a test-environment label is
     * shown.
     */
    public enum Server {PRODUCTION, TEST}

    /**
     * Creates the instance on first use with no locking; later calls return that same object.
     */
    public static SashidoRepository getInstance() {
        if (instance == null) {
            instance = new SashidoRepository();
        }
        return instance;
    }

    @Override
    public boolean serverInMaintenance() {
        // Stays null when the wait is interrupted; getConfig also yields null when the fetch
        // fails, so both cases end in a false answer below.
        ParseConfig config = null;
        try {
            config = getConfig();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // ParseConfig.getBoolean gives false for a missing key, so maintenance is reported only
        // when the key exists and is true.
        return config != null && config.getBoolean("serverInMaintenance");
    }

    @Override
    public boolean serverMinVersion() {
        ParseConfig config = null;
        try {
            config = getConfig();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When the config cannot be fetched or has no value, the minimum falls back to 76, so this
        // build passes. If the config holds 130, then VERSION_CODE (126) >= 130 is false and the
        // check fails.
        int minVersion = 76;
        // getInt returns 0 for a missing key, so an explicit 0 in the config cannot be told apart
        // from no value and also leaves the minimum at 76.
        if (config != null && config.getInt("minVersionAppAndroid") != 0) {
            minVersion = config.getInt("minVersionAppAndroid");
        }
        return BuildConfig.VERSION_CODE >= minVersion;
    }

    @Override
    public String getEnvironment() {
        // Production yields null rather than an empty string, so callers must handle null; only
        // TEST reads the localized label through the Parse application context.
        if (App.SERVER.equals(Server.TEST)) {
            return Parse.getApplicationContext().getString(R.string.test);
        } else {
            return null;
        }
    }

    @Override
    public void logIn(String username, String password, LogInCallback callback) {

    }

    @Override
    public void logOut(RegularCallback callback) {
        // The server-side session close runs before the local logout so it can still use the
        // current installation's id; its task result and error are never read, so a failed cloud
        // call does not stop the logout below.
        if (ParseInstallation.getCurrentInstallation() != null) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("currentInstaId", ParseInstallation.getCurrentInstallation().getObjectId());
                // callParseFunction already waited for completion; getResult here only reads the
                // finished value and drops it.
                callParseFunction("closeSessionAndroid", params).getResult();
            } catch (InterruptedException e) {
                Log.e(TAG, "logOut: InterruptedException: " + e.getMessage());
            }
        }
        // Blocks until the local session is cleared. Only an interruption leads to callback.error;
        // a logout task that completes with an error still reaches callback.success.
        Task logOut = ParseUser.logOutInBackground();
        try {
            logOut.waitForCompletion();
            callback.success();
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException: logOut");
            callback.error();
        }
    }

    @Override
    public void getCurrentUser(FunctionCallback callback) {
        // A null cached user means nobody is logged in, so the error path runs without any network
        // call.
        ParseObject currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            // The fetch replaces the cached fields with the server copy, so callers see fresh
            // values such as Active and Terms.
            currentUser.fetchInBackground((user, e) -> {
                if (e == null) {
                    callback.success(user);
                } else {
                    Log.e(TAG, "getCurrentUser: " + e.getMessage(), e);
                    // A failed fetch ends the local session in the background without waiting, so
                    // the error callback may run before the logout finishes.
                    ParseUser.logOutInBackground();
                    callback.error();
                }
            });
        } else {
            Log.e(TAG, "getCurrentUser: currentUser -> NULL");
            callback.error();
        }
    }

    @Override
    public ParseObject getCurrentUserWithoutFetch() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            return currentUser;
        } else {
            return null;
        }
    }

    @Override
    public void updateUser() {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                // Stamps the device's current time, not a server time, into Updated; the save is
                // fire-and-forget, so neither its success nor its failure reaches any caller.
                currentUser.put("Updated", Calendar.getInstance().getTime());
                currentUser.saveInBackground();
            }

            @Override
            public void error() {
                Log.e(TAG, "InterruptedException: updateUser");
            }
        });
    }

    @Override
    public void isActiveUser(ConditionCallback callback) {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                // getBoolean returns false for a missing column, so a user without Active counts
                // as inactive.
                if (currentUser.getBoolean("Active")) {
                    callback.resultTrue();
                } else {
                    callback.resultFalse();
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "Error isActiveUser");
                callback.error();
            }
        });
    }

    @Override
    public void needUpdateTerms(ConditionCallback callback) {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                try {
                    // Terms must be updated when the user never accepted them or accepted them
                    // before the termsUpdate date in the config. A config that can't be fetched
                    // for that comparison is an error.
                    ParseConfig config = currentUser.has("Terms") ? getConfig() : null;
                    if (currentUser.has("Terms") && config == null) {
                        callback.error();
                    } else if (!(currentUser.has("Terms"))
                            || currentUser.getDate("Terms").before(config.getDate("termsUpdate"))) {
                        callback.resultTrue();
                    } else {
                        callback.resultFalse();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback.error();
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "Error isActiveUser");
                callback.error();
            }
        });
    }

    @Override
    public void getOpenJobs(SearchCallback callback) {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                try {
                    // Selects up to 30 jobs created by the logged-in user whose State is one of
                    // the six listed values, newest first, returning only four columns of each.
                    ParseQuery<ParseObject> queryJobs = ParseQuery.getQuery("Jobs");
                    // Filters by the cached user object; it points at the same row as the freshly
                    // fetched currentUser passed in.
                    queryJobs.whereEqualTo("CreatedBy", ParseUser.getCurrentUser());
                    queryJobs.whereContainedIn("State", Arrays.asList("abierto", "full", "bidWinner",
                            "pending", "standby", "frozen"));
                    queryJobs.orderByDescending("createdAt");
                    queryJobs.setLimit(30);
                    queryJobs.selectKeys(Arrays.asList("Title", "Type", "State", "JobType"));
                    // Runs synchronously inside the fetch callback, so the thread running that
                    // callback stays blocked until the query ends.
                    Task findInBackground = queryJobs.findInBackground();
                    findInBackground.waitForCompletion();
                    // A successful find yields a list that may be empty; an empty list still goes
                    // to success, and only a faulted task has a null result.
                    if (findInBackground.getResult() != null) {
                        callback.success((List<ParseObject>) findInBackground.getResult());
                    } else if (findInBackground.getError() != null) {
                        Log.e(TAG, "getOpenJobs: " + findInBackground.getError().getMessage());
                        callback.error();
                    } else {
                        callback.error();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback.error();
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "InterruptedException: updateUser");
                callback.error();
            }
        });
    }

    @Override
    public void getOpenJobsNotifications(ParseObject job, SearchCallback callback) {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                try {
                    // Finds notifications for the given job addressed to this user with Type
                    // aceptoT, excluding those whose Action is review, newest first.
                    ParseQuery<ParseObject> queryNotifications = ParseQuery.getQuery("Notifications");
                    queryNotifications.whereEqualTo("Jobs", job);
                    queryNotifications.whereEqualTo("ToUser", currentUser);
                    queryNotifications.whereEqualTo("Type", "aceptoT");
                    queryNotifications.whereNotEqualTo("Action", "review");
                    queryNotifications.orderByDescending("createdAt");
                    // The three includes are needed so the dotted keys in selectKeys can reach
                    // fields of the pointed-to Jobs, FromUser and Bid objects.
                    queryNotifications.include("Jobs");
                    queryNotifications.include("FromUser");
                    queryNotifications.include("Bid");
                    // Each dotted entry joins a pointer column and a field with a period, so only
                    // those fields of the included object are returned; the plain names limit the
                    // notification's own columns.
                    queryNotifications.selectKeys(Arrays.asList("Type", "Hidden", "createdAt", "Action",
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.NAME),
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.PHONE),
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.POINTS),
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.REVIEWS),
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.THUMBNAIL),
                            DataIndex.FROM_USER.concat(".").concat(DataIndex.LEVEL),
                            DataIndex.JOBS.concat(".").concat(DataIndex.TITLE),
                            DataIndex.JOBS.concat(".").concat(DataIndex.TYPE),
                            DataIndex.JOBS.concat(".").concat(DataIndex.STATE),
                            DataIndex.JOBS.concat(".").concat(DataIndex.JOB_TYPE),
                            DataIndex.BID.concat(".").concat(DataIndex.PRICE)
                    ));
                    Task findInBackground = queryNotifications.findInBackground();
                    findInBackground.waitForCompletion();
                    if (findInBackground.getResult() != null) {
                        callback.success((List<ParseObject>) findInBackground.getResult());
                    } else if (findInBackground.getError() != null) {
                        Log.e(TAG, "getOpenJobsNotifications: " + findInBackground.getError().getMessage());
                        callback.error();
                    } else {
                        callback.error();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback.error();
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "InterruptedException: updateUser");
                callback.error();
            }
        });
    }

    @Override
    public void getOpenJobsTransportation(ParseObject notif, SearchFirstCallback callback) {
        // Runs without fetching the current user; the given object is matched against the Job
        // column, and the oldest matching row wins through ascending createdAt.
        try {
            ParseQuery<ParseObject> queryTransportation = ParseQuery.getQuery("Transportation");
            queryTransportation.whereEqualTo("Job", notif);
            queryTransportation.include("Delivery");
            // Including Delivery and then Delivery.Jober resolves both pointer levels so the
            // three-part keys below can select the nested Jober fields.
            queryTransportation.include(DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER));
            queryTransportation.orderByAscending("createdAt");
            queryTransportation.selectKeys(Arrays.asList("ID", "Distance", "Weight", "Price",
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.NAME),
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.PHONE),
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.POINTS),
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.REVIEWS),
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.THUMBNAIL),
                    DataIndex.DELIVERY.concat(".").concat(DataIndex.JOBER).concat(".").concat(DataIndex.LEVEL)
            ));
            // When no row matches, getFirstInBackground completes with an object-not-found error,
            // so that case ends in the error branch, not in success.
            Task findInBackground = queryTransportation.getFirstInBackground();
            findInBackground.waitForCompletion();
            if (findInBackground.getResult() != null) {
                callback.success((ParseObject) findInBackground.getResult());
            } else if (findInBackground.getError() != null) {
                Log.e(TAG, "getOpenJobsTransportation: " + findInBackground.getError().getMessage());
                callback.error();
            } else {
                callback.error();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @Override
    public void getOpenJobsFixedInfo(ParseObject notif, SearchFirstCallback callback) {
        try {
            // Same single-row pattern as the transportation lookup but with no ordering, so when
            // several rows reference the job the server picks which one comes first.
            ParseQuery<ParseObject> queryFixedInfo = ParseQuery.getQuery("FixedInfo");
            queryFixedInfo.whereEqualTo("Job", notif);
            queryFixedInfo.include("Jober");
            queryFixedInfo.selectKeys(Arrays.asList("FixedPrice", "Appointment",
                    DataIndex.JOBER.concat(".").concat(DataIndex.NAME),
                    DataIndex.JOBER.concat(".").concat(DataIndex.PHONE),
                    DataIndex.JOBER.concat(".").concat(DataIndex.POINTS),
                    DataIndex.JOBER.concat(".").concat(DataIndex.REVIEWS),
                    DataIndex.JOBER.concat(".").concat(DataIndex.THUMBNAIL),
                    DataIndex.JOBER.concat(".").concat(DataIndex.LEVEL)
            ));
            Task findInBackground = queryFixedInfo.getFirstInBackground();
            findInBackground.waitForCompletion();
            if (findInBackground.getResult() != null) {
                callback.success((ParseObject) findInBackground.getResult());
            } else if (findInBackground.getError() != null) {
                Log.e(TAG, "getOpenJobsFixedInfo: " + findInBackground.getError().getMessage());
                callback.error();
            } else {
                callback.error();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @Override
    public void changeWebJobs(ConditionCallback callback) {
        try {
            // A cloud call that fails still completes with a null result, which gives resultFalse;
            // error is reported only on interruption.
            Task changeWebJobs = callParseFunction("changeWebJobs", new HashMap<>());
            // Only the exact string result WEB_CHANGED counts as success; any other value,
            // including null, is false.
            if (changeWebJobs.getResult() != null && changeWebJobs.getResult().equals("WEB_CHANGED")) {
                callback.resultTrue();
            } else {
                callback.resultFalse();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @Override
    public void getClosedJobs(SearchCallback callback) {
        getCurrentUser(new FunctionCallback() {
            @Override
            public void success(ParseObject currentUser) {
                try {
                    // Finds review notifications sent by this user, newest first, pulling the job
                    // title, recipient name and review fields through the includes.
                    ParseQuery<ParseObject> queryNotifications = ParseQuery.getQuery("Notifications");
                    queryNotifications.whereEqualTo("FromUser", currentUser);
                    queryNotifications.whereEqualTo("Type", "review");
                    queryNotifications.orderByDescending("createdAt");
                    queryNotifications.include("Jobs");
                    queryNotifications.include("ToUser");
                    queryNotifications.include("Review");
                    queryNotifications.selectKeys(Arrays.asList("Type", "Hidden", "createdAt",
                            DataIndex.JOBS.concat(".").concat(DataIndex.TITLE),
                            DataIndex.TO_USER.concat(".").concat(DataIndex.NAME),
                            DataIndex.REVIEW.concat(".").concat(DataIndex.STARS),
                            DataIndex.REVIEW.concat(".").concat(DataIndex.TEXT),
                            DataIndex.REVIEW.concat(".").concat(DataIndex.RESPONSE),
                            DataIndex.REVIEW.concat(".").concat(DataIndex.CREATED_AT)
                    ));
                    Task findInBackground = queryNotifications.findInBackground();
                    findInBackground.waitForCompletion();
                    if (findInBackground.getResult() != null) {
                        callback.success((List<ParseObject>) findInBackground.getResult());
                    } else if (findInBackground.getError() != null) {
                        Log.e(TAG, "getClosedJobs: " + findInBackground.getError().getMessage());
                        callback.error();
                    } else {
                        callback.error();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback.error();
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "InterruptedException: updateUser");
                callback.error();
            }
        });
    }

    /**
     * Call Function to Parse-Cloud.
     *
     * @param function   Name of the function to call.
     * @param parameters HashMap of parameters.
     * @return Task
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private Task<Object> callParseFunction(String function, HashMap<String, Object> parameters) throws InterruptedException {
        // Blocks until the cloud function finishes and hands back the completed task; a failure
        // does not throw, so callers must check getResult or getError themselves.
        Task<Object> callFunctionTask = ParseCloud.callFunctionInBackground(function, parameters);
        callFunctionTask.waitForCompletion();
        return callFunctionTask;
    }

    /**
     * Gets the Parse Object by column and field name.
     *
     * @param nameClass  name class in Parse Dashboard
     * @param field      field where to search
     * @param nameColumn value of the column
     * @return Task
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private Task<ParseObject> getParseObjectByField(
            String nameClass, String field, String nameColumn) throws InterruptedException {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(nameClass);
        // Equality match on a single column; the returned task holds the first matching row or an
        // object-not-found error.
        parseQuery.whereEqualTo(field, nameColumn);
        Task<ParseObject> getParseObject = parseQuery.getFirstInBackground();
        getParseObject.waitForCompletion();
        return getParseObject;
    }

    /**
     * Gets the Parse Object by column having a REGEX and field name.
     *
     * @param nameClass  name class in Parse Dashboard
     * @param field      field where to search
     * @param nameColumn value of the column
     * @param include    field to include in the query
     * @return Task
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private Task<List<ParseObject>> getParseObjectListStartWith(
            String nameClass, String field, String nameColumn, String include)
            throws InterruptedException {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(nameClass);
        // whereMatches treats nameColumn as a regular expression, and the fixed filters keep only
        // rows with Active true and Jober false.
        parseQuery.whereMatches(field, nameColumn);
        parseQuery.whereEqualTo("Active", true);
        parseQuery.whereEqualTo("Jober", false);
        parseQuery.include(include);
        Task<List<ParseObject>> getParseObject = parseQuery.findInBackground();
        getParseObject.waitForCompletion();
        return getParseObject;
    }

    /**
     * Gets the Parse Object List by column and fields name.
     *
     * @param nameClass  name class in Parse Dashboard
     * @param field      field where to search
     * @param nameColumn values of the column to search
     * @param include    field to include in the query
     * @return Task
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private Task<List<ParseObject>> getParseObjectListContainedIn(
            String nameClass, String field, ArrayList<String> nameColumn, String include) throws InterruptedException {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(nameClass);
        // Matches rows whose field equals any one of the given values; the single include resolves
        // one pointer column in the results.
        parseQuery.whereContainedIn(field, nameColumn);
        parseQuery.include(include);
        Task<List<ParseObject>> getParseObject = parseQuery.findInBackground();
        getParseObject.waitForCompletion();
        return getParseObject;
    }

    /**
     * Gets the Parse Object with include by column and field name.
     *
     * @param nameClass  name class in Parse Dashboard
     * @param field      field where to search
     * @param nameColumn value of the column
     * @param include    field to include in the query
     * @return Task
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private Task<ParseObject> getParseObjectByFieldInclude(
            String nameClass, String field, String nameColumn, List<String> include)
            throws InterruptedException {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(nameClass);
        parseQuery.whereEqualTo(field, nameColumn);
        // A null or empty include list leaves the query without includes; otherwise each name is
        // added in order.
        if (include != null && include.size() > 0) {
            for (int i = 0; i < include.size(); i++) {
                parseQuery.include(include.get(i));
            }
        }
        Task<ParseObject> getParseObject = parseQuery.getFirstInBackground();
        getParseObject.waitForCompletion();
        return getParseObject;
    }

    /**
     * Get config to Parse Dashboard.
     *
     * @throws InterruptedException if interrupted while waiting for the task
     */
    private ParseConfig getConfig() throws InterruptedException {
        // getInBackground asks the server for the config on every call; a failed fetch leaves
        // getResult null, which callers treat as no config.
        Task<ParseConfig> getConfig = ParseConfig.getInBackground();
        getConfig.waitForCompletion();
        return getConfig.getResult();
    }

}
