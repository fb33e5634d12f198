package com.syvolia.gtech.others;

/**
 * Endpoint addresses are built by plain string concatenation, so each base must end with "/" and
 * each path must not start with one, else the URL gets a double slash.
 */
public class APILinks {

    /**
     * Base for the "api/dial" endpoints; changing it moves every constant built from it. Path case
     * differs between constants ("dial" and "Dial"), so keep each one exactly as written.
     */
    public static final String DOMAIN_NAME = "https://listings.example/";
    /**
     * Second host; only the constants below that name it use this base instead of DOMAIN_NAME.
     */
    private static final String DOMAIN_NAME_APP = "https://mobile.listings.example/";


    //USER LOGIN[POST]
    public  static final String END_USER_LOGIN_API = DOMAIN_NAME+"api/dial/userlogin";

    //USER REGISTER[POST]
    public  static final String END_USER_REGISTER_API = DOMAIN_NAME+"api/dial/UserRegistration";

    //CATEGORY LIST
    public static final String CATEGORY_LIST_API = DOMAIN_NAME+"api/dial/getcategory";

    /**
     * Constants ending in "=" or "?" are prefixes: the caller appends the value or the query
     * string, so the value must be URL-encoded by the caller. Fields without final can be
     * reassigned at runtime, which changes the URL for every later caller.
     */
    public static String SUB_CATEGORY_LIST_API = DOMAIN_NAME+"api/Dial/GetSubCategory?CatID=";

    /**
     * The path spells "Adroid" as the server route does; correcting the spelling here would change
     * the requested URL.
     */
    public static String BUSINESS_LISTINGS = DOMAIN_NAME+"api/Dial/BusinessListAdroid?id=";


    //BUSINESS REGISTRATION
    public static String BUSINESS_REG = DOMAIN_NAME+"api/Dial/BusinessListRegister";


    //BUSINESS COMMENT LIST
    public static String BUSINESS_COMMENT_VIEW = DOMAIN_NAME+"api/Dial/BusinessCommentView?bcode=";


    //BUSINESS POST COMMENT [POST]
    public static String BUSINESS_POST_COMMENT = DOMAIN_NAME+"api/Dial/BusinessComment";

    //BUSINESS COMMENT VIEW COUNT AND LIKE COUNT
    public static String POST_VIEW_COUNT = DOMAIN_NAME+"api/dial/AdroidTotalView";


    //POST CONTACT FORM TO SERVER
    public static String POST_MESSAGE_TO_SERVER = DOMAIN_NAME+"api/dial/AdroidContactUs";


    //SHOW IMAGE SLIDER
    public static String BUSINESS_SLIDER_IMAGE_ADS = DOMAIN_NAME+"api/Dial/BusinessSlider";


    //SEARCH SERVICE/BUSINESS
    public static String SEARCH_BUSINESS = DOMAIN_NAME+"api/dial/businesssearchforandroid?";


    //FOROGT PASSWORD
    public static String FORGOT_PASSWORD = DOMAIN_NAME+"api/dial/ForgotPassword?username=";

    //VIEW BUSINESS IMAGES
    public static String VIEW_BUSINESS_IMAGES = DOMAIN_NAME+"api/Dial/BusinessGallaryView?BCode=";

    //UPLOAD BUSINESS IMAGES TO SERVER
    public static String UPLOAD_BUSINESS_IMAGES_TO_URL_SERVER = DOMAIN_NAME+"api/dial/post";

    //GET BUSINESS PROFILE VIEW
    public static String BUSINESS_PROFILE_VIEW = DOMAIN_NAME+"api/Dial/BusinessProfileView?id=";

    //GET USER DETAILS
    public static String GET_USER_DETAILS = DOMAIN_NAME+"api/Dial/GetUserDetails?id=";

    //UPDATE USER DETAILS
    public static String UPDATE_USER_DETAILS = DOMAIN_NAME+"api/Dial/UserUpdateDetails";

    //USER UPDATE PASSWORD
    public static String USER_UPDATE_PASSWORD = DOMAIN_NAME+"api/Dial/UserChangePassword";

    // CHECK USERNAME IF ALREADY EXIST
    public static String CHECK_USER_IF_ALREADY_EXIST = DOMAIN_NAME+"api/dial/CheckUser?UserName=";

    //GET SUBSCATEGORY INCLUDING SCID
    public static String SUB_CATEGORY_FOR_SPINNER_DROPDOWN = DOMAIN_NAME+"api/dial/SCategoryListAdroid?catid=";

    //GET CATEGORY INCLUDING CATEGORY NAME AND CATEGORY ID ONLY FOR SPINNER DROP DOWN
    public static final String CATEGORY_FOR_SPINNER_DROPDOWN = DOMAIN_NAME+"api/dial/CategoryListAdroid";

    //GET LIST OF BUSINESS CREATED BY USER
    public static String MY_BUSINESS_LIST = DOMAIN_NAME+"api/Dial/UserWiseBusinessList?UserName=";

    // GENERATE OTP THROUGH MOBILE NUMBER
    public static String SEND_OTP_TO_MOBILE = DOMAIN_NAME_APP+"GenerateOTP?Phone=";

    //GET CATEGORY WISE PACKGE
    public static String GET_CATEGORY_WISE_PACKAGES = DOMAIN_NAME_APP+"GetPackageCategory";

    //GET BUSINESS PROFILE WITH SOME ADDITIONAL DETAILS SUCH AS BANNER IMAGE , RATING , VIEW COUNT AND LIKE COUNT
    public static String GET_BUSINESS_PROFILE = DOMAIN_NAME_APP+"GetBusinessProfileView?bcode=";

    /**
     * Same URL as GET_CATEGORY_WISE_PACKAGES; the two are separate fields, so reassigning one does
     * not change the other.
     */
    public static String GET_PACKAGE_CATEGORY = DOMAIN_NAME_APP+"GetPackageCategory";

    public static String GET_BUSINESS_SHORT_DESCRIPTION = DOMAIN_NAME_APP+"GetBusinessShortDetails?bcode=";

    public static String GET_PACKAGES_CATEGORY_WISE = DOMAIN_NAME_APP+"GetpackageListcategoryWise?packageId=";

    public static String GET_MY_BUSNINESS_LIST = DOMAIN_NAME_APP+"GetMyBusinessList?uname=";

    /**
     * Ends in "?", so the caller supplies the whole query string including parameter names.
     */
    public static String SUB_CATEGORY_LIST_API_NEW = DOMAIN_NAME_APP+"GetMySubCatBack?";

    public static String GET_BUSINESS_SEARCH_NEW = DOMAIN_NAME_APP+"GetBusinessSearchNew?";

}
