/*
 * Holds constants shared across the app: a server base address, relative API endpoint paths, HTTP
 * method and content-type names, empty-state messages, image-gallery keys, font asset paths and
 * one permission request code. The endpoint paths have no leading slash, while BaseUrl ends with
 * one.
 */
package com.quanelio.util;

public class AppConstants {

    public final static String BaseUrl = "https://www.nightlife-app.example/app/";
    public static final String ACCOUNT_DELETE_URL = "api/v1/deactivate";
    public static final String CATEGORY_DATA_URL = "api/v1/establishments";
    public static final String PUB_LIST_URL = "api/v1/pubs";
    /**
     * Like PROFILE_URL and ARTICLES_DETAILS_URL, this path ends with a slash, unlike the other
     * endpoint paths here.
     */
    public static final String BOOKMARKS_URL = "api/v1/likes/";
    public static final String PUB_DETAILS_URL = "api/v1/pub";
    public static final String TYPE = "vehicles";
    public static final String SITE_DATA_URL = "api/v1/sitedata";
    public static final String PROFILE_URL = "api/v1/profile/";
    public static final String LOGIN_URL = "api/v1/login";
    public static final String EVENTS_URL = "api/v1/events";
    public static final String PUB_FILTER_URL = "api/v1/filters";
    public static final String PACKAGES_URL = "api/v1/packages";
    public static final String CITIES_URL = "api/v1/cities";
    public static final String SEARCH_PUB_URL = "api/v1/search_pubs";
    public static final String vehicles_nocomments = "No comments for this vehicle";
    public static final String REGISTER_URL = "api/v1/register";
    public static final String SOCIAL_REGISTER_URL = "api/v1/social_login";
    public static final String CHENGE_PASSWORD_URL = "api/v1/change_password";
    public static final String NO_PUBS = "There are no Pubs";
    public static final String NO_CALLS = "There are no calls";
    public static final String PROFILE__UODATE_URL = "api/v1/update_profile";
    public static final String PUB_IMAGES_ACTIVITY = "pub_gallery_images";
    public static final String PUB_FOOD_IMAGES_ACTIVITY = "food_menu_images";
    public static final String PUB_DRINK_IMAGES_ACTIVITY = "drink_menu_images";
    public static final String PUBLIKE_URL = "api/v1/setlike";
    public static final String PUB_IMAGES = "pubgallery";
    public static final String NO_IMAGES = "No Images found";
    public static final String FORGOT_URL = "api/v1/forgot_password";
    /**
     * HTTP method names are case-sensitive, so these stay uppercase.
     */
    public static final String POST_METHOD = "POST";
    public static final String GET_METHOD = "GET";
    public static final String LOGOUT_URL = "api/v1/logout";
    public static final String CHECK_EXIST_social_URL = "api/v1/social_login_check";
    /**
     * Unlike the other endpoints, this path sits outside the "api/v1/" prefix.
     */
    public static final String vehicleUrl = "api/vehicles/get";
    public static final String ARTICLES_URL = "api/v1/articles";
    public static final String ARTICLES_DETAILS_URL = "api/v1/article/";
    /**
     * These font fields are not final, and each Roboto path is built once when the class loads, so
     * "fonts/" plus "Roboto-Regular.ttf" gives "fonts/Roboto-Regular.ttf". Reassigning
     * FONTS_FOLDER later leaves the built paths unchanged.
     */
    public static String FONTS_FOLDER = "fonts/";
    public static String Roboto_REGULAR = FONTS_FOLDER
            + "Roboto-Regular.ttf";

    public static String Roboto_BOLD = FONTS_FOLDER
            + "Roboto-Bold.ttf";
    public static String Roboto_LIGHT = FONTS_FOLDER
            + "Roboto-Light.ttf";
    public static String Roboto_MEDIUM = FONTS_FOLDER
            + "Roboto-Medium.ttf";
    /**
     * This is the content type for URL-encoded form bodies; JSON_CONTENT_TYPE below is the one for
     * JSON bodies.
     */
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";


    public static final String JSON_CONTENT_TYPE = "application/json";
    /**
     * The only int constant here; its value matters only in that it must differ from other request
     * codes handled by the same component.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
}
