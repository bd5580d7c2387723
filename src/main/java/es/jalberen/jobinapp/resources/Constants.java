/*
 * Holds String keys, String values and int codes as compile-time constants shared by the app's
 * classes. Each is static final with a literal value, so javac copies the value into every class
 * that reads it, and a changed value only takes effect where those classes are rebuilt. The String
 * keys and values are matched by their text, so the writer and the reader of a value must use the
 * same constant.
 */
package es.jalberen.jobinapp.resources;

public class Constants {

    /**
     * Key under which a sender stores one of the FROM_* strings that follow; each FROM_* text is
     * distinct, so a reader can tell the origins apart by comparing text.
     */
    public static final String FROM = "FROM";
        public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
        public static final String FROM_DELETED = "FROM_DELETED";
        public static final String FROM_START = "FROM_START";
        public static final String FROM_PACKAGE_CHOOSEN = "FROM_PACKAGE_CHOOSEN";
        public static final String FROM_REGISTER = "FROM_REGISTER";
        public static final String FROM_CHAT_MAIN = "FROM_CHAT_MAIN";
        public static final String FROM_CHAT_CONVERSATION = "FROM_CHAT_CONVERSATION";

    /**
     * Key texts drop the DATA_ prefix of the constant name, e.g. DATA_IMAGE_PATHS is the text
     * "IMAGE_PATHS". Every key text in this file is distinct, so no two keys overwrite each other
     * when stored in one map.
     */
    public static final String DATA_IMAGE_PATHS = "IMAGE_PATHS";
        public static final String DATA_POSITION = "POSITION";
        public static final String DATA_URL = "URL";
        public static final String DATA_ADD_PHOTO = "ADD_PHOTO";
        public static final String DATA_EMPTY_PHOTO = "EMPTY_PHOTO";

    public static final String DATA_RESULT = "RESULT";
        public static final String DATA_PRICE = "PRICE";
        /**
         * TYPE_OPERATION is a key, and the three TYPE_OPERATION_* strings below are the values
         * meant for it, compared by text, e.g. "PAY".
         */
        public static final String TYPE_OPERATION = "TYPE_OPERATION";
        public static final String TYPE_OPERATION_PAY = "PAY";
        public static final String TYPE_OPERATION_DELETE = "DELETE";
        public static final String TYPE_OPERATION_VALORATE = "VALORATE";

        public static final String DATA_CONTACT_MODE = "CONTACT_MODE";
        public static final String DATA_RATING = "RATING";
        public static final String DATA_JOB_ID = "JOB_ID";
        public static final String DATA_JOB_NAME = "JOB_NAME";
        public static final String DATA_DATE_POST = "DATE_POST";
        public static final String DATA_PRIORITY = "PRIORITY";
        public static final String DATA_REVIEW_ID = "REVIEW_ID";
        public static final String DATA_JOB_TITLE = "JOB_TITLE";
        public static final String DATA_JOB_DESCRIPTION = "JOB_DESCRIPTION";
        public static final String DATA_JOBER_ID = "JOBER_ID";
        public static final String DATA_JOBER_NAME = "JOBER_NAME";
        public static final String DATA_NO_NOTIFICATION = "NO_NOTIFICATION";

    public static final String DATA_POST_ID = "POST_ID";
        public static final String DATA_VERTICAL_ID = "VERTICAL_ID";
        public static final String DATA_SUB_VERTICAL_ID = "SUB_VERTICAL_ID";
        public static final String DATA_LIKES = "LIKES";
        public static final String DATA_VERTICAL_TYPE = "VERTICAL_TYPE";

    public static final String DATA_LAST_MESSAGE = "LAST_MESSAGE";
        public static final String DATA_DATE_MESSAGE = "DATE_MESSAGE";
        public static final String DATA_TIME_MESSAGE = "TIME_MESSAGE";

    public final static String OPEN_SANS_REGULAR = "Hurme/Hurme-Regular.otf";
    public final static String OPEN_SANS_SEMI_BOLD = "Hurme/Hurme-Regular.otf";
    public final static String OPEN_SANS_BOLD = "Hurme/Hurme-Bold.otf";

    /**
     * Int codes are grouped in numeric bands by feature, e.g. 10 and 11 for images, 100 and 101
     * for permissions, the 600s for job actions and the 1200s for sign-in. A result handler can
     * only tell results apart by this number.
     */
    public static final int REQUEST_IMAGE_GALLERY = 10;
    public static final int REQUEST_IMAGE_PHOTO = 11;

    public static final int REQUEST_IMAGES = 200;
    public static final int PERMISSIONS_LOCATION = 100;

    /**
     * If a code is passed to startActivityForResult, it must be zero or more for a result to come
     * back; every code here is positive.
     */
    public static final int REQUEST_POST = 500;

    public static final int REQUEST_PAY = 300;
    public static final int REQUEST_ADD_CARD = 700;
    public static final int REQUEST_DELETE_CARD = 701;

    public static final int REQUEST_PROFILE_MODIFY = 400;
    public static final int PERMISSIONS_CAMERA = 101;
    public static final int REQUEST_CAMERA = 201;
    public static final int REQUEST_GALLERY = 202;

    public static final int REQUEST_TERMS = 1000;
    public static final int REQUEST_AUTOCOMPLETE = 800;

    public static final int REQUEST_REVIEW = 900;

    public static final int REQUEST_JOB_OPERATION = 601;
    public static final int REQUEST_JOB_CREATE = 601;
    public static final int REQUEST_JOB_DELETE = 602;
    public static final int REQUEST_JOB_CLOSE = 603;
    public static final int REQUEST_JOB_CONFIRMATION = 604;

    public static final int REQUEST_CHAT_CONVERSATION = 1100;

    public static final int REQUEST_SIGN_IN = 1201;
    public static final int REQUEST_REGISTER_EMAIL = 1201;
    public static final int REQUEST_REGISTER_NAME = 1202;
    public static final int REQUEST_REGISTER_PHOTO = 1203;
}
