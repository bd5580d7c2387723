/*
 * Declares the app's data-access contract over Parse objects. Most operations take a callback
 * interface and report their outcome through one of its methods. getCurrentUserWithoutFetch,
 * getEnvironment, serverInMaintenance and serverMinVersion return a value directly instead.
 */
package es.jalberen.jobinapp.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public interface SashidoData {

    /**
     * Splits login outcomes into five cases; duplicatedResults receives the whole list of matches
     * rather than one user.
     */
    public interface LogInCallback {
        void success(@NonNull final ParseObject user);

        void blocked(@NonNull final ParseObject user);

        void noResults();

        void duplicatedResults(@NonNull final List<ParseObject> user);

        void error(@NonNull final ParseException e);
    }

    public interface RegularCallback {
        void success();

        void error();
    }

    /**
     * Gives a yes/no answer through resultTrue or resultFalse, with error kept apart from a false
     * result.
     */
    public interface ConditionCallback {
        void resultTrue();

        void resultFalse();

        void error();
    }

    public interface SearchCallback {
        void success(@NonNull final List<ParseObject> result);

        void error();
    }

    public interface SearchFirstCallback {
        /**
         * Marked Nullable, so implementations may report success with no object, and callers must
         * check for null.
         */
        void success(@Nullable final ParseObject result);

        void error();
    }

    public interface FunctionCallback {
        void success(@NonNull final ParseObject parseObject);

        void error();
    }


    void logIn(@NonNull final String email, @NonNull final String password,
               @NonNull final LogInCallback callback);

    /**
     * The callback is Nullable, so a caller may log out without asking for the outcome.
     */
    void logOut(@Nullable final RegularCallback callback);

    void isActiveUser(@NonNull final ConditionCallback callback);

    void getOpenJobs(@NonNull final SearchCallback callback);

    void getOpenJobsNotifications(ParseObject user, @NonNull final SearchCallback callback);

    void getOpenJobsFixedInfo(ParseObject user, @NonNull final SearchFirstCallback callback);

    void getOpenJobsTransportation(ParseObject user, @NonNull final SearchFirstCallback callback);

    void getClosedJobs(@NonNull final SearchCallback callback);

    void getCurrentUser(@NonNull final FunctionCallback callback);

    ParseObject getCurrentUserWithoutFetch();

    void updateUser();

    void needUpdateTerms(@NonNull final ConditionCallback callback);

    void changeWebJobs(@NonNull final ConditionCallback callback);

    String getEnvironment();

    boolean serverInMaintenance();

    boolean serverMinVersion();
}
