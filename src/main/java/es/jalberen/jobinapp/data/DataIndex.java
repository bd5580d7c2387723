/*
 * Holds string constants shared across the app, so every reader and writer of the same key or
 * value uses one spelling. All are compile-time constants, which the compiler copies into each
 * class that uses them, so changing one needs those classes recompiled too. Most are public;
 * MIN_VERSION_JOBIN_APP, TERMS_UPDATE and SERVER_IN_MAINTENANCE are package-private, so only
 * classes in this data package can read them.
 */
package es.jalberen.jobinapp.data;

public class DataIndex {

    /**
     * ID holds "ID", unlike OBJECT_ID below, whose value is "objectId"; the two are distinct
     * strings and are not interchangeable.
     */
    public static final String ID = "ID";
    public static final String IMAGE = "Image";
    public static final String IMAGES = "Images";
    public static final String THUMBNAIL = "Thumbnail";
    public static final String CREATED_BY = "CreatedBy";
    /**
     * Starts with a lower-case letter, unlike most neighbouring values; string comparison is
     * case-sensitive, so the spelling must be kept exactly.
     */
    public static final String CREATED_AT = "createdAt";
    public static final String NAME = "Name";
    public static final String SUB_TITLE = "Subtitle";
    public static final String DESCRIPTION = "Description";
    public static final String TEXT = "Text";
    public static final String TYPE = "Type";
    public static final String LEVEL = "Level";
    public static final String TERMS = "Terms";
    public static final String POINTS = "Points";
    public static final String STORE = "Store";
    public static final String RECIPIENT = "recipient";
    public static final String SENDER = "sender";
    public static final String LOCATION = "Location";
    public static final String DISTANCE = "Distance";
    public static final String DELIVERY = "Delivery";
    public static final String AVAILABLE_TO = "AvailableTo";
    public static final String ICON = "Icon";
    public static final String EXPIRE_DATE = "ExpireDate";
    public static final String ACTIVE = "Active";
    public static final String UPDATED = "Updated";
    public static final String TITLE = "Title";
    public static final String BID = "Bid";
    public static final String FIXED_PRICE = "FixedPrice";
    public static final String JOBS = "Jobs";
    public static final String DELIVERY_JOBERS = "DeliveryJobers";
    public static final String JOBER = "Jober";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String ADDRESS = "Address";
    public static final String VERTICALS = "Verticales";
    /**
     * The value is not VERTICAL plus an s, so neither can be built from the other.
     */
    public static final String VERTICAL = "Vertical";
    public static final String SUB_VERTICAL = "Subvertical";
    public static final String USER = "User";
    public static final String TRANSPORTATION = "Transportation";
    public static final String FIXED_INFO = "FixedInfo";
    public static final String PRICE = "Price";
    public static final String JOB = "Job";
    public static final String TYPE_REVIEW = "review";
    public static final String TYPE_ACEPTO = "aceptoT";
    public static final String RESPONSE = "Response";
    public static final String REVIEW = "Review";
    public static final String STARS = "Stars";
    public static final String REVIEWS = "Reviews";
    public static final String BLOG = "Blog";
    /**
     * READ_NOTIFICATION and READ differ only in letter case, "Read" against "read"; equals treats
     * them as different strings.
     */
    public static final String READ_NOTIFICATION = "Read";
    public static final String PUBLIC_DATE = "PublicDate";
    public static final String HIDDEN = "Hidden";
    public static final String DELIVERY_DATE = "DeliveryDate";
    public static final String JOB_TYPE = "JobType";
    /**
     * The four JOB_TYPE_ constants are lower-case and distinct from the capitalised BID constant
     * above.
     */
    public static final String JOB_TYPE_BID = "bid";
    public static final String JOB_TYPE_FIXED = "fixed";
    public static final String JOB_TYPE_LEAD = "lead";
    public static final String JOB_TYPE_TRANSPORT = "transport";
    public static final String FROM_USER = "FromUser";
    public static final String TO_USER = "ToUser";
    public static final String ACTION = "Action";
    public static final String STATE = "State";
    public static final String LIKES = "Likes";
    public static final String WEIGHT = "Weight";
    public static final String CHAT_MESSAGE = "ChatMessage";
    public static final String PHONE = "Phone";
    public static final String PROMO_CODE = "PromoCode";
    public static final String READ = "read";
    /**
     * TEXT_MESSAGE and TEXT above likewise differ only in case.
     */
    public static final String TEXT_MESSAGE = "text";
    public static final String PRIORITY = "Priority";
    static final String MIN_VERSION_JOBIN_APP = "minVersionAppAndroid";
    /**
     * STATE_ values keep the spelling given, including the camel-case bidWinner, because any match
     * on them is exact.
     */
    public static final String STATE_OPEN = "abierto";
    public static final String STATE_STANDBY = "standby";
    public static final String STATE_FULL = "full";
    public static final String STATE_FROZEN = "frozen";
    public static final String STATE_BID_WINNER = "bidWinner";
    public static final String STATE_PENDING = "pending";
    static final String TERMS_UPDATE = "termsUpdate";
    static final String SERVER_IN_MAINTENANCE = "serverInMaintenance";
    public static final String OBJECT_ID = "objectId";


}
