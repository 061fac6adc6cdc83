/*
 * Lets a signed-in user compose and send one kind of post (a text status, a photo, a video, a
 * place check-in or an item for sale) to a set of REST endpoints, and closes itself once the
 * server confirms it. onCreate turns the launching intent's extras into fields, prepareUI wires
 * the views and text watchers, and setDefaultData fills the local choice lists and starts the
 * category and social-connection requests. Menubar clicks switch POST_TYPE and the visible panels.
 * A photo goes from a picker or camera to the FeatherActivity editor, then through a rescale and a
 * JPEG save before upload. Every request answers through rendercallback or errorcallback, where
 * the connection key picks the next step; an upload response becomes the media reference of a
 * second request that creates the post or listing. Fields such as POST_TYPE, file_path, BTN_BUY,
 * LIFESTYLE_ID and PRIVACY_ID carry the user's choices from the UI steps into the callbacks that
 * build those requests.
 */
package com.alrovio.mobile.android.composer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.library.utils.DecodeUtils;
import com.aviary.android.feather.library.utils.ImageLoader;
import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.components.camera.CameraCapture;
import com.alrovio.mobile.android.components.camera.VideoCapture;
import com.alrovio.mobile.android.composer.Util.LOG;
import com.alrovio.mobile.android.composer.adapter.LifeStyleAdapter;
import com.alrovio.mobile.android.composer.adapter.PlaceListAdapter;
import com.alrovio.mobile.android.composer.adapter.PrivacyAdapter;
import com.alrovio.mobile.android.composer.json.UtilJSONParser;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanAddPlaceAndCheckIn;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanCampaignMedia;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanCampaignPhoto;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanCheckIn;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposeAddMediaDigitalProduct;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposeAddPhotoDigitalProduct;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposeClassiflied;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposePhoto;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposeStatus;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanComposeVideo;
import com.alrovio.mobile.android.service.socialhub.api.SocialHubAPIs;
import com.alrovio.mobile.android.service.socialhub.json.SocialHubConnectResultParser;
import com.alrovio.mobile.android.service.socialhub.model.BeanGetSocialHubConnection;
import com.alrovio.mobile.android.truelifelogin.utils.LoginConfig;
import com.alrovio.mobile.android.util.UtilGenerator;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.SerializerObject;
import com.alrovio.mobile.android.util.file.UtilFileObject;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own listener for view clicks, network location updates, HTTP results
 * (ResponseCallback) and the choices reported by the lifestyle, privacy and place adapters. Every
 * outside event therefore arrives at a method of this class and is told apart by view id or by
 * connection key.
 */
public class ComposeActivity extends Activity implements View.OnClickListener, LocationListener,
        ResponseCallback, LifeStyleAdapter.OnLifeStyleChangedListener,
        PrivacyAdapter.OnPrivacyChangedListener, PlaceListAdapter.OnLocationListListener {
    /**
     * View references looked up by prepareUI from the compose_activity layout. They stay null
     * until onCreate has called setContentView and prepareUI, so any method that touches them, the
     * network callbacks included, has to run after onCreate.
     */
    private RelativeLayout composer_main_frame = null;
    private RelativeLayout composer_main_header_frame = null;
    private ImageView composer_header_button_back = null;
    private ImageView composer_header_button_share = null;
    private ImageView composer_header_button_upload = null;

    private LinearLayout composer_main_menubar_frame = null;
    private ImageView composer_menubar_button_text = null;
    private ImageView composer_menubar_button_photo = null;
    private ImageView composer_menubar_button_video = null;
    private ImageView composer_menubar_button_location = null;

    private RelativeLayout composer_main_footer_frame = null;
    private ImageView composer_main_footer_button_lifestyle = null;
    private ImageView composer_main_footer_button_privacy = null;
    private ImageView composer_main_footer_button_twitter = null;
    private ImageView composer_main_footer_button_facebook = null;
    private ImageView composer_main_footer_button_buy = null;

    private RelativeLayout composer_main_middle_content_01 = null;
    private EditText composer_edittext_desc = null;

    private RelativeLayout composer_main_middle_content_02 = null;
    private ImageView composer_main_middle_img_preview = null;
    private EditText composer_main_middle_edittext_title = null;
    private EditText composer_main_middle_edittext_desc = null;

    /**
     * Overlays shown while a request is running. prepareUI gives each one this activity as click
     * listener, which makes it clickable, so touches land on the overlay instead of the controls
     * beneath it; onClick has no branch for their ids, so such taps do nothing.
     */
    private LinearLayout composer_buy_loadingframe = null;
    private LinearLayout composer_main_loadingframe = null;
    private LinearLayout composer_photofilter_loadingframe = null;

    private RelativeLayout composer_photo_frame = null;
    private ImageView composer_photo_button_back = null;

    private ImageView composer_video_img_preview = null;
    private RelativeLayout composer_video_frame = null;
    private ImageView composer_video_button_cancel = null;
    private ImageView composer_video_button_use = null;

    private RelativeLayout composer_location_frame = null;
    private ImageView composer_location_button_back = null;
    private EditText composer_location_edittext_search = null;
    private ListView composer_location_listview_placelist = null;
    private ProgressBar progress_location_small = null;
    private LinearLayout composer_location_txt_frame = null;
    private TextView composer_textview_location_selected = null;

    private RelativeLayout composer_buy_frame = null;
    private ImageView composer_buy_button_back = null;
    private ImageView composer_buy_button_share = null;
    private ImageView composer_buy_img_preview = null;
    private EditText composer_buy_edittext_title = null;
    private EditText composer_buy_edittext_desc = null;
    private Spinner composer_spinner_all_cat = null;
    private Spinner composer_spinner_all_wls_cat = null;
    private EditText composer_buy_productstore_edittext_price = null;
    private EditText composer_buy_productstore_edittext_discount = null;
    private Spinner composer_buy_productstore_spinner_price = null;
    private LinearLayout spinner_wls_cat_frame = null;
    private LinearLayout composer_buy_productstore_edittext_discount_frame = null;

    /**
     * Cache handed to the category requests; its cache id also names the settings, picture and
     * video folders built in onCreate. cache_timeout_lifestyle_cat is the lifetime passed along
     * with those requests.
     */
    private CacheObj cache = null;
    private String CACHE_NAME = "";
    private int cache_timeout_lifestyle_cat = 0;

    /**
     * Names and folder paths built in onCreate from string resources and the cache id.
     * fObject_tempObj names the file in the settings folder that receives the raw server response
     * of every successful post just before the activity closes.
     */
    private String fObject_tempObj = "";
    private String fObject_config_name = "";
    private String fObject_config_path = "";
    private String fObject_config_imgpath = "";
    private String fObject_config_videopath = "";
    private UtilFileObject file = null;

    /**
     * USER_ID is read from the login config and FRIEND_ID from the friend_id extra, falling back
     * to USER_ID. The coordinates are kept as strings because they go straight into request
     * parameters; onLocationChanged refreshes them, so each request uses whatever values are
     * current when it is built.
     */
    private String USER_ID = "";
    private String FRIEND_ID = "";
    private String ACCESS_TOKEN = "";
    private String latitude = "";
    private String longitude = "";
    private Location location = null;
    private LocationManager lm = null;
    /**
     * Current compose mode, stored as the R.id of the matching menubar button (text, photo, video
     * or location) rather than as a separate constant. onClick, the text watchers, postContent,
     * the store dialog and the upload handlers all compare it against those ids.
     */
    private int POST_TYPE = 0;
    private String TAGS = "";
    /**
     * Chosen in showStoreDialog: 1 means a typed price and discount sent as a product, 2 means a
     * price from the items_price spinner with the discount fixed at "0", sent as a digital
     * product. It stays 0 until a choice is made, and postClassifiled treats every value other
     * than 1 the way it treats 2.
     */
    private int STORE_ID = 0;
    /**
     * Privacy id sent with every post. The default of 1 matches the "Public" entry seeded in
     * setDefaultData; onSelectedPrivacy replaces it with the id of the picked entry.
     */
    private int PRIVACY_ID = 1;
    private int CATEGORY_ID = 0;
    /**
     * Category id sent as CATE_ID and SUB_CATE_ID. It starts from the lifestyle extra, or 0 when
     * that is absent, and is recomputed from lifestyle_data's cate_id before each post, so a later
     * pick in the dialog or spinner overrides the extra.
     */
    private int LIFESTYLE_ID = 0;
    /**
     * A nonzero value, taken from the campaign_id extra, routes the second step of a photo or
     * video post to the campaign endpoints with the access token, instead of to the regular photos
     * and media endpoints.
     */
    private int CAMPAIGN_ID = 0;
    /**
     * lifestyle_data is the category map currently chosen, or null for none. The category spinner,
     * the lifestyle dialog callback and rendercallback (when the extra's id matches a category)
     * set it. privacy_data is only a scratch map while setDefaultData builds privacy_cat.
     */
    private HashMap<String, String> privacy_data = null;
    private HashMap<String, String> lifestyle_data = null;

    /**
     * Whether a post is also shared to Facebook (BTN_FB) and Twitter (BTN_TW). Both start true,
     * rendercallback sets each one to the connection state the server reports, and onClick flips
     * one only while its network is connected. Every request builder maps them to SHARE_CONTENT:
     * both give "1|2", URL-encoded to "1%7C2", one gives "1" or "2", and neither gives an empty
     * string.
     */
    private boolean BTN_FB = true;
    private boolean BTN_TW = true;
    /**
     * BTN_BUY is true while the buy frame is open. It sends an upload result to postClassifiled
     * instead of to a normal post, and it lets errorcallback re-attach the buy share button. The
     * opened_* flags record which way openBuyAction and openLocationAction toggle next.
     */
    private boolean BTN_BUY = false;
    private boolean opened_buy_frame = false;
    private boolean opened_location_frame = false;
    /**
     * Place chosen for a check-in, with keys such as id, place_type and title. It comes from the
     * province extras in onCreate or from onSelectedLocation, and each switch to photo, video or
     * location mode clears it.
     */
    private HashMap<String, String> location_info = null;

    /**
     * Category lists parsed in rendercallback. The lifestyle spinner shows a prompt row before
     * lifestyle_cat's entries, so spinner position p stands for list index p − 1. The shopping
     * spinner has no prompt, so its position indexes weloves_cat directly.
     */
    private List<HashMap<String, String>> weloves_cat = null;
    private List<HashMap<String, String>> privacy_cat = null;
    private List<HashMap<String, String>> lifestyle_cat = null;

    /**
     * The launching intent's extras, kept so that the province photo path can read latitude,
     * longitude and place_id again when the post is built after the upload.
     */
    private Bundle extras = null;

    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it from
     * the network callbacks run on the main thread, where views may be changed.
     */
    Handler handler = new Handler();

    private UtilJSONParser json = null;

    /**
     * Request beans, one per kind of post. Each is created fresh right before its request and
     * turned into query parameters with getParamObj.
     */
    private BeanCheckIn param_post_checkin = null;
    private BeanComposePhoto param_post_photo = null;
    private BeanComposeVideo param_post_video = null;
    private BeanComposeStatus param_post_status = null;
    private BeanAddPlaceAndCheckIn param_post_addPlace = null;
    private BeanComposeClassiflied param_post_classifiled = null;
    private BeanComposeAddPhotoDigitalProduct param_post_addPhoto_digitalProduct = null;
    private BeanComposeAddMediaDigitalProduct param_post_addMedia_digitalProduct = null;
    private BeanCampaignPhoto param_post_campaign_addPhoto = null;
    private BeanCampaignMedia param_post_campaign_addMedia = null;

    /**
     * Once a check reports true, isFBConnect() and isTWConnect() skip further requests for that
     * network, so onResume only re-queries networks not yet known to be connected. Both checks
     * reuse param_social and json_social.
     */
    private boolean isFBConnect = false;
    private boolean isTWConnect = false;
    private BeanGetSocialHubConnection param_social = null;
    private SocialHubConnectResultParser json_social = null;

    /**
     * Keys passed with each request and returned to rendercallback, which compares them
     * case-insensitively to pick the handling branch. The post endpoints use literal keys, such as
     * setStatus, addPhotos or checkIn, instead of these fields.
     */
    private String connectionkey_lifestyle_cat = "lifestyle_all_cat_api";
    private String connectionkey_weloveshopping_cat = "weloveshopping_all_cat_api";
    private String uploadpix_connection_key = "upload_pix";
    private String uploadvdo_connection_key = "upload_vdo";
    private String tw_connection_key = "hasConnection|twitter";
    private String fb_connection_key = "hasConnection|facebook";

    /**
     * bmp_original and bmp_process hold the rescaled photo after editing; preparePhotoFilter
     * decodes bmp_mask.
     */
    private Bitmap bmp_mask = null;
    private Bitmap bmp_process = null;
    private Bitmap bmp_original = null;
    /**
     * Path of the media that will be uploaded, rewritten as a photo moves through the flow: first
     * the picked or captured file, then the editor output path set by startFeather, then the JPEG
     * saved by onSaveCompleted. The buy watchers treat an empty value as no media yet.
     */
    private String file_path = "";
    private Uri uri_selected = null;
    /**
     * Set to "picture" or "video" by the upload dialogs.
     */
    private String UPLOAD_TYPE = "";
    private String UPLOAD_FUNC = "";
    /**
     * Request codes that tell onActivityResult which launched screen finished. They must differ
     * from one another and from ACTION_REQUEST_FEATHER (100).
     */
    private int REQCODE_CHOOSE_PIX = 1;
    private int REQCODE_TAKE_PHOTO = 2;
    private int REQCODE_TAKE_VIDEO = 3;
    private int REQCODE_CHOOSE_VIDEO = 4;

    /**
     * dialog is shared by the photo, video and store dialogs. Each show replaces it with the newly
     * built dialog, and every button in those dialogs dismisses whatever dialog the field holds at
     * that moment. The lifestyle and privacy dialogs use their own pairs.
     */
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog_lifestyle = null;
    private AlertDialog.Builder builder_lifestyle = null;
    private AlertDialog dialog_privacy = null;
    private AlertDialog.Builder builder_privacy = null;

    /**
     * Supplies the user id and access token in onCreate and builds the social settings address in
     * onClick.
     */
    private LoginConfig login_config;
    private PlaceListAdapter adapter_place = null;
    private PrivacyAdapter adapter_privacy = null;
    private LifeStyleAdapter adapter_lifestyle = null;

    /**
     * Fixed price choices filled in setDefaultData; in store mode 2, postClassifiled reads the
     * entry at the price spinner's selected position.
     */
    private String[] items_price;

    /**
     * Set from the button_* extras with Boolean.parseBoolean, so only a case-insensitive "true"
     * keeps a button on: "TRUE" enables it, while "yes" or "1" turns it off. A disabled menubar
     * button is dimmed to alpha 150 and gets no click listener; btn_selling false hides the buy
     * button.
     */
    private boolean btn_text = true;
    private boolean btn_photo = true;
    private boolean btn_video = true;
    private boolean btn_location = true;
    private boolean btn_selling = true;

    /**
     * Shared-link fields from the link_* extras, empty when absent. LINK_TITLE pre-fills the text
     * box, and all five go URL-encoded into the text status.
     */
    private String LINK_URL = "";
    private String LINK_TYPE = "";
    private String LINK_THUMB = "";
    private String LINK_TITLE = "";
    private String LINK_CONTENT = "";
    private String TAB = "";

    /**
     * postContent sets SHARE_NEWS when a province photo upload starts, and the upload handler
     * clears it as it posts with the place from the extras. is_province comes from its extra and
     * makes onCreate build location_info.
     */
    private boolean SHARE_NEWS = false;
    private boolean is_province = false;

    // /////////////////////////////// Feather /////////////////////////////
    public static final String LOG_TAG = "feather-launcher";
    /**
     * Dialog id that startFeather shows through showDialog and that onCreateDialog builds.
     */
    private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;
    private static final int ACTION_REQUEST_FEATHER = 100;

    /**
     * Folder under external storage that createFolders prepares for the editor's output file.
     */
    private static final String FOLDER_NAME = ".data/TempPhotoEditor";

    private static final String API_KEY = "YOUR_AVIARY_API_KEY";

    /**
     * Target decode size, set by DownloadAsync.onPreExecute on the main thread and read in
     * doInBackground.
     */
    int imageWidth, imageHeight;

    /**
     * Set by setImageURI when a decode succeeds; loadAsync clears it before starting a new one.
     */
    Uri mImageUri;

    /**
     * Settings link in the footer, plus the package name of the activity that resolves the
     * launching intent. prepareUI clears the link's text unless that package name contains the
     * package it checks for.
     */
    TextView composer_main_footer_button_twitter1 = null;
    String pakages = "";
    private String TAG = "ComposeActivity";

    /**
     * Stops the location updates registered in onCreate, so the LocationManager no longer calls
     * this activity after it is destroyed. The null check covers lm never having been assigned.
     */
    @Override
    public void onDestroy() {
        if (lm != null) {
            lm.removeUpdates(this);
        }
        super.onDestroy();
    };

    /**
     * Finishes the activity with the slide animation. overridePendingTransition applies only when
     * called right after finish or startActivity, so the two calls must stay in this order.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onClose() {
        finish();
        overridePendingTransition(R.anim.libeye_upper_in, R.anim.libeye_buttom_out);
    }

    /**
     * Back closes the screen with the same animation as onClose. The method returns false for
     * every key and does not call the superclass, so keys other than back get no handling here.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.libeye_upper_in, R.anim.libeye_buttom_out);
        }
        return false;
    }

    /**
     * Reads every launch option before building the UI: window setup, a first location, the
     * extras, the storage paths and the login values, then prepareUI. The order matters because
     * prepareUI and setDefaultData read POST_TYPE, the btn_* flags, LINK_TITLE and location_info,
     * all set here.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hardware acceleration is requested only from API level 14 up.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        
        // requestWindowFeature has to come before setContentView; the framework rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.compose_activity);

        // requestLocationUpdates asks for network fixes at most every 100 ms and after 1 m of
        // movement. If getLastKnownLocation returns null, getLatitude throws and the catch below
        // sets the fallback values, but updates that were already registered still arrive later
        // through onLocationChanged.
        try {
            lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, this);
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        } catch (Exception e) {
            // no network location available, so fall back to a default location
            latitude = "13.727118";
            longitude = "100.540792";
        }

        // 1000 × 60 × 60 × 12 = 43,200,000 ms, which is 12 hours. It is the cache lifetime passed
        // with the category requests in setDefaultData, onSelectedLifeStyle and the category
        // spinner listener.
        cache_timeout_lifestyle_cat = 1000 * 60 * 60 * 12;
        extras = getIntent().getExtras();

        // resolveActivity names the component that handles the launching intent. If it returns
        // null, getPackageName throws, pakages becomes empty, and prepareUI then clears the
        // settings link's text.
        try {
            PackageManager packman = getPackageManager();
            Intent intent = getIntent();
            pakages = intent.resolveActivity(packman).getPackageName();
        } catch (Exception e) {
            pakages = "";
        }

        if (getIntent().hasExtra("cache_name")) {
            CACHE_NAME = extras.getString("cache_name");
        } else {
            CACHE_NAME = getString(R.string.cache_name);
            CACHE_NAME = "myLife";
        }

        // A "photo" type, in any letter case, opens in photo mode. Any other value, or a missing
        // extra, opens in text mode, so video and location mode can only be reached from the
        // menubar.
        if (getIntent().hasExtra("type")) {
            if (extras.getString("type").equalsIgnoreCase("photo")) {
                POST_TYPE = R.id.composer_menubar_button_photo;
            } else {
                POST_TYPE = R.id.composer_menubar_button_text;
            }
        } else {
            POST_TYPE = R.id.composer_menubar_button_text;
        }

        if (getIntent().hasExtra("tags")) {
            TAGS = extras.getString("tags");
            TAGS = TAGS + "&tags=" + TAGS;
        } else {
            TAGS = "";
        }

        if (getIntent().hasExtra("is_province")) {
            is_province = extras.getBoolean("is_province");
        } else {
            is_province = false;
        }

        if (getIntent().hasExtra("tab")) {
            TAB = extras.getString("tab");
        } else {
            TAB = "";
        }

        // For a province launch, location_info is filled from the extras with place_type "1";
        // setDefaultData sees it and moves the screen into photo mode with the place name shown.
        // On any exception the map is dropped and the launch goes on without a place.
        if (is_province) {
            try {
                location_info = new HashMap<String, String>();
                location_info.put("id", extras.getString("place_id"));
                location_info.put("place_type", "1");
                location_info.put("lat", extras.getString("lat"));
                location_info.put("lon", extras.getString("lon"));
                location_info.put("title", extras.getString("province_name"));
                location_info.put("distance", "");
                location_info.put("description", "");
            } catch (Exception e) {
                e.printStackTrace();
                location_info = null;
            }
        }

        // The lifestyle and campaign_id extras must hold decimal integers: Integer.parseInt has no
        // catch here, so a value such as "abc" throws out of onCreate.
        if (getIntent().hasExtra("lifestyle")) {
            LIFESTYLE_ID = Integer.parseInt(extras.getString("lifestyle"));
        } else {
            LIFESTYLE_ID = 0;
        }

        if (getIntent().hasExtra("campaign_id")) {
            CAMPAIGN_ID = Integer.parseInt(extras.getString("campaign_id"));
        } else {
            CAMPAIGN_ID = 0;
        }

        if (getIntent().hasExtra("button_text")) {
            btn_text = Boolean.parseBoolean(extras.getString("button_text"));
        } else {
            btn_text = true;
        }

        if (getIntent().hasExtra("button_photo")) {
            btn_photo = Boolean.parseBoolean(extras.getString("button_photo"));
        } else {
            btn_photo = true;
        }

        if (getIntent().hasExtra("button_video")) {
            btn_video = Boolean.parseBoolean(extras.getString("button_video"));
        } else {
            btn_video = true;
        }

        if (getIntent().hasExtra("button_location")) {
            btn_location = Boolean.parseBoolean(extras.getString("button_location"));
        } else {
            btn_location = true;
        }

        if (getIntent().hasExtra("button_selling")) {
            btn_selling = Boolean.parseBoolean(extras.getString("button_selling"));
        } else {
            btn_selling = true;
        }

        // Each link extra defaults to an empty string when absent, so the URLEncoder.encode calls
        // in postContent receive a string.
        if (getIntent().hasExtra("link_url")) {
            LINK_URL = extras.getString("link_url");
        } else {
            LINK_URL = "";
        }

        if (getIntent().hasExtra("link_type")) {
            LINK_TYPE = extras.getString("link_type");
        } else {
            LINK_TYPE = "";
        }

        if (getIntent().hasExtra("link_thumb")) {
            LINK_THUMB = extras.getString("link_thumb");
        } else {
            LINK_THUMB = "";
        }

        if (getIntent().hasExtra("link_title")) {
            LINK_TITLE = extras.getString("link_title");
        } else {
            LINK_TITLE = "";
        }

        if (getIntent().hasExtra("link_content")) {
            LINK_CONTENT = extras.getString("link_content");
        } else {
            LINK_CONTENT = "";
        }

        // The cache must exist before the paths below, because all three folder paths are built
        // from its cache id.
        cache = new CacheObj(this, CACHE_NAME);
        fObject_tempObj = getString(R.string.fobject_temp_obj);
        fObject_config_name = getString(R.string.fobject_login_config);
        // Settings live in the app's own files, pictures and videos under external storage, each
        // in a folder named by the cache id. chkDir is run only for the picture and video folders.
        fObject_config_path = getFilesDir() + "/" + cache.getcacheId()
                + "/cache/setting";
        fObject_config_imgpath = Environment.getExternalStorageDirectory() + "/"
                + cache.getcacheId() + "/cache/picture";
        fObject_config_videopath = Environment.getExternalStorageDirectory() + "/"
                + cache.getcacheId() + "/cache/video";
        UtilFileObject.chkDir((String) fObject_config_imgpath);
        UtilFileObject.chkDir((String) fObject_config_videopath);
        file = new UtilFileObject(fObject_config_path + "/" + fObject_config_name);

        login_config = new LoginConfig(this, getString(R.string.cache_name),
                getString(R.string.fobject_login_config));

        // String.valueOf turns a null result from login_config.get into the text "null" instead of
        // failing.
        USER_ID = String.valueOf(login_config.get("userid"));

        // The token is URL-encoded once here and passed on unchanged to the campaign requests.
        // Every Java platform must support UTF-8, so the catch is not reached in practice; if it
        // were, ACCESS_TOKEN would stay empty.
        try {
            ACCESS_TOKEN = URLEncoder.encode(String.valueOf(login_config.get("access_token")),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Without a friend_id extra, FRIEND_ID equals USER_ID. The text status puts FRIEND_ID in
        // its USER_ID field and USER_ID in its FRIEND_ID field; the regular photo and video beans
        // put FRIEND_ID in USER_ID and USER_ID in USER_ID_POST.
        if (getIntent().hasExtra("friend_id")) {
            FRIEND_ID = extras.getString("friend_id");
        } else {
            FRIEND_ID = USER_ID;
        }

        // prepareUI comes last because it reads the flags and texts set above and, through
        // setDefaultData, sends the first requests that carry USER_ID.
        prepareUI();
    };

    /**
     * Runs after onCreate and on every return to the screen, such as coming back from the social
     * settings page opened by the footer link, so a network connected there is picked up. On first
     * start this sends a second check for each network while the one from setDefaultData may still
     * be running.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFBConnect();
        isTWConnect();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker, camera or editor leaves all state as it
     * was. Picked and captured photos go to the editor through startFeather, videos go straight to
     * the preview frame, and the editor's result finishes the photo through loadAsync and
     * onSaveCompleted.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQCODE_CHOOSE_PIX) {
                // getRealPathFromURI maps the media-store URI to its file path, and the editor is
                // then given a file URI for that path.
                uri_selected = data.getData();
                file_path = getRealPathFromURI(uri_selected);
                startFeather(Uri.fromFile(new File(file_path)));
            } else if (requestCode == REQCODE_TAKE_PHOTO) {
                // The camera components return the saved file's path in this extra rather than as
                // the result's data URI.
                file_path = data.getStringExtra("components.camera.FULLpath");
                startFeather(Uri.fromFile(new File(file_path)));
            } else if (requestCode == REQCODE_TAKE_VIDEO) {
                file_path = data.getStringExtra("components.camera.FULLpath");
                composer_video_frame.setVisibility(RelativeLayout.VISIBLE);
                // A recorded video's thumbnail is built from its file path; a picked video's
                // thumbnail, in the branch below, comes from its media-store id.
                composer_video_img_preview.setImageBitmap(getVideoThumbnail((String) file_path));
                // The photo_filter drawable is decoded only for its size, which becomes the size
                // of both preview images, the same sizing preparePhotoFilter applies for photos.
                Bitmap bmp_temp = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.photo_filter);
                composer_main_middle_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(
                        bmp_temp.getWidth(), bmp_temp.getHeight()));
                composer_buy_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(bmp_temp
                        .getWidth(), bmp_temp.getHeight()));
                composer_main_middle_img_preview.setImageBitmap(getVideoThumbnail((String) file_path));
                composer_main_middle_img_preview.setVisibility(RelativeLayout.VISIBLE);
                composer_buy_img_preview.setImageBitmap(getVideoThumbnail((String) file_path));
                composer_buy_img_preview.setVisibility(RelativeLayout.VISIBLE);
            } else if (requestCode == REQCODE_CHOOSE_VIDEO) {
                uri_selected = data.getData();
                file_path = getRealPathFromURI(uri_selected);
                composer_video_frame.setVisibility(RelativeLayout.VISIBLE);
                composer_video_img_preview.setImageBitmap(getVideoThumbnail(uri_selected));
                Bitmap bmp_temp = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.photo_filter);
                composer_main_middle_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(
                        bmp_temp.getWidth(), bmp_temp.getHeight()));
                composer_buy_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(bmp_temp
                        .getWidth(), bmp_temp.getHeight()));
                composer_main_middle_img_preview.setImageBitmap(getVideoThumbnail(uri_selected));
                composer_main_middle_img_preview.setVisibility(RelativeLayout.VISIBLE);
                composer_buy_img_preview.setImageBitmap(getVideoThumbnail(uri_selected));
                composer_buy_img_preview.setVisibility(RelativeLayout.VISIBLE);
            } else if (requestCode == ACTION_REQUEST_FEATHER) {
                // file_path still holds the editor output path set by startFeather, so
                // onSaveCompleted reads the edited image from there. onSaveCompleted runs at once
                // on the main thread, while loadAsync decodes the returned URI in the background.
                loadAsync(data.getData());
                onSaveCompleted(file_path);
            }
        }
    };

    /**
     * Looks up every view, attaches click listeners according to the btn_* flags, installs the
     * text watchers that enable the share buttons, and ends with setDefaultData.
     */
    private void prepareUI() {
        // Main Frame
        composer_main_frame = (RelativeLayout) findViewById(R.id.composer_main_frame);

        // Main Header Frame
        composer_main_header_frame = (RelativeLayout) findViewById(R.id.composer_main_header_frame);
        composer_header_button_back = (ImageView) findViewById(R.id.composer_header_button_back);
        composer_header_button_share = (ImageView) findViewById(R.id.composer_header_button_share);
        composer_header_button_upload = (ImageView) findViewById(R.id.composer_header_button_upload);

        // Main Menubar Frame
        composer_main_menubar_frame = (LinearLayout) findViewById(R.id.composer_main_menubar_frame);
        composer_menubar_button_text = (ImageView) findViewById(R.id.composer_menubar_button_text);
        composer_menubar_button_photo = (ImageView) findViewById(R.id.composer_menubar_button_photo);
        composer_menubar_button_video = (ImageView) findViewById(R.id.composer_menubar_button_video);
        composer_menubar_button_location = (ImageView) findViewById(R.id.composer_menubar_button_location);

        // Main Footer Frame
        composer_main_footer_frame = (RelativeLayout) findViewById(R.id.composer_main_footer_frame);
        composer_main_footer_button_lifestyle = (ImageView) findViewById(R.id.composer_main_footer_button_lifestyle);
        composer_main_footer_button_privacy = (ImageView) findViewById(R.id.composer_main_footer_button_privacy);
        composer_main_footer_button_twitter = (ImageView) findViewById(R.id.composer_main_footer_button_twitter);
        composer_main_footer_button_facebook = (ImageView) findViewById(R.id.composer_main_footer_button_facebook);
        composer_main_footer_button_buy = (ImageView) findViewById(R.id.composer_main_footer_button_buy);

        // Main Middle Content 01
        composer_main_middle_content_01 = (RelativeLayout) findViewById(R.id.composer_main_middle_content_01);
        composer_edittext_desc = (EditText) findViewById(R.id.composer_edittext_desc);
        composer_edittext_desc.setText(String.valueOf(LINK_TITLE));

        // Main Middle Content 02
        composer_main_middle_content_02 = (RelativeLayout) findViewById(R.id.composer_main_middle_content_02);
        composer_main_middle_img_preview = (ImageView) findViewById(R.id.composer_main_middle_img_preview);
        composer_main_middle_edittext_title = (EditText) findViewById(R.id.composer_main_middle_edittext_title);
        composer_main_middle_edittext_desc = (EditText) findViewById(R.id.composer_main_middle_edittext_desc);

        // Photo Preview Frame
        composer_photo_frame = (RelativeLayout) findViewById(R.id.composer_photo_frame);
        composer_photo_button_back = (ImageView) findViewById(R.id.composer_photo_button_back);

        // Video Preview Frame
        composer_video_frame = (RelativeLayout) findViewById(R.id.composer_video_frame);
        composer_video_img_preview = (ImageView) findViewById(R.id.composer_video_img_preview);
        composer_video_button_cancel = (ImageView) findViewById(R.id.composer_video_button_cancel);
        composer_video_button_use = (ImageView) findViewById(R.id.composer_video_button_use);

        // Location List Frame
        composer_location_frame = (RelativeLayout) findViewById(R.id.composer_location_frame);
        composer_location_button_back = (ImageView) findViewById(R.id.composer_location_button_back);
        composer_location_edittext_search = (EditText) findViewById(R.id.composer_location_edittext_search);
        composer_location_listview_placelist = (ListView) findViewById(R.id.composer_location_listview_placelist);
        progress_location_small = (ProgressBar) findViewById(R.id.progress_location_small);

        // Location Selected Frame
        composer_location_txt_frame = (LinearLayout) findViewById(R.id.composer_location_txt_frame);
        composer_textview_location_selected = (TextView) findViewById(R.id.composer_textview_location_selected);

        // Buy Frame
        composer_buy_frame = (RelativeLayout) findViewById(R.id.composer_buy_frame);
        composer_buy_button_back = (ImageView) findViewById(R.id.composer_buy_button_back);
        composer_buy_button_share = (ImageView) findViewById(R.id.composer_buy_button_share);
        composer_buy_img_preview = (ImageView) findViewById(R.id.composer_buy_img_preview);
        composer_buy_edittext_title = (EditText) findViewById(R.id.composer_buy_edittext_title);
        composer_buy_edittext_desc = (EditText) findViewById(R.id.composer_buy_edittext_desc);
        composer_spinner_all_cat = (Spinner) findViewById(R.id.composer_spinner_all_cat);
        composer_spinner_all_wls_cat = (Spinner) findViewById(R.id.composer_spinner_all_wls_cat);
        composer_buy_productstore_edittext_price = (EditText) findViewById(R.id.composer_buy_productstore_edittext_price);
        composer_buy_productstore_edittext_discount = (EditText) findViewById(R.id.composer_buy_productstore_edittext_discount);
        composer_buy_productstore_spinner_price = (Spinner) findViewById(R.id.composer_buy_productstore_spinner_price);
        spinner_wls_cat_frame = (LinearLayout) findViewById(R.id.spinner_wls_cat_frame);
        composer_buy_productstore_edittext_discount_frame = (LinearLayout) findViewById(R.id.composer_buy_productstore_edittext_discount_frame);

        // Loading frame
        composer_buy_loadingframe = (LinearLayout) findViewById(R.id.composer_buy_loadingframe);
        composer_main_loadingframe = (LinearLayout) findViewById(R.id.composer_main_loadingframe);
        composer_photofilter_loadingframe = (LinearLayout) findViewById(R.id.composer_photofilter_loadingframe);

        composer_main_footer_button_twitter1 = (TextView) findViewById(R.id.composer_main_footer_button_twitter1);
        composer_main_footer_button_twitter1.setOnClickListener(this);

        // The settings link keeps its text only when the resolving package name contains the
        // package checked here; otherwise its text is cleared, while it keeps its click listener.
        if (!pakages.contains("com.alrovio.mobile.android.mylifelite")) {
            composer_main_footer_button_twitter1.setText("");
        }

        composer_buy_loadingframe.setOnClickListener(this);
        composer_main_loadingframe.setOnClickListener(this);
        composer_photofilter_loadingframe.setOnClickListener(this);

        // Handling Button Click Action
        composer_header_button_back.setOnClickListener(this);

        // ImageView.setAlpha takes 0 to 255: 255 is fully opaque, and 150 marks a menu button that
        // was turned off by its extra.
        if (btn_text) {
            composer_menubar_button_text.setAlpha(255);
            composer_menubar_button_text.setOnClickListener(this);
        } else {
            composer_menubar_button_text.setAlpha(150);
        }

        if (btn_photo) {
            composer_menubar_button_photo.setAlpha(255);
            composer_menubar_button_photo.setOnClickListener(this);
        } else {
            composer_menubar_button_photo.setAlpha(150);
        }

        if (btn_video) {
            composer_menubar_button_video.setAlpha(255);
            composer_menubar_button_video.setOnClickListener(this);
        } else {
            composer_menubar_button_video.setAlpha(150);
        }

        if (btn_location) {
            composer_menubar_button_location.setAlpha(255);
            composer_menubar_button_location.setOnClickListener(this);
        } else {
            composer_menubar_button_location.setAlpha(150);
        }

        composer_main_footer_button_lifestyle.setOnClickListener(this);
        composer_main_footer_button_privacy.setOnClickListener(this);
        composer_main_footer_button_twitter.setOnClickListener(this);
        composer_main_footer_button_facebook.setOnClickListener(this);

        // With selling off, the buy button is hidden. setDefaultData and the mode switches may
        // still give it a listener, but a GONE view receives no taps.
        if (!btn_selling) {
            composer_main_footer_button_buy.setVisibility(ImageView.GONE);
        } else {
            composer_main_footer_button_buy.setOnClickListener(this);
        }

        composer_photo_button_back.setOnClickListener(this);
        composer_video_button_cancel.setOnClickListener(this);
        composer_video_button_use.setOnClickListener(this);
        composer_location_button_back.setOnClickListener(this);
        composer_buy_button_back.setOnClickListener(this);
        // Share and upload start at alpha 100 with no listener. Throughout this class, each enable
        // pairs alpha 255 with setting the listener and each disable pairs alpha 100 with a null
        // listener, which keeps look and clickability in step.
        composer_buy_button_share.setAlpha(100);
        composer_header_button_share.setAlpha(100);
        composer_header_button_upload.setAlpha(100);

        // The lifestyle spinner's first row is a prompt, so pos − 1 is the list index, clamped at
        // 0: position 3 picks lifestyle_cat.get(2), while the prompt and position 1 both pick
        // get(0). rendercallback assigns lifestyle_cat before it gives this spinner its adapter,
        // so selections only arrive once the list exists.
        composer_spinner_all_cat
                .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        int position = 0;
                        if ((pos - 1) < 0) {
                            position = 0;
                        } else {
                            position = (pos - 1);
                        }

                        lifestyle_data = lifestyle_cat.get(position);
                        if (lifestyle_data == null) {
                            LIFESTYLE_ID = 0;
                        } else {
                            LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data
                                    .get("cate_id")));
                        }

                        // Requests the shopping subcategories of the chosen category. The answer
                        // comes back under connectionkey_weloveshopping_cat, which refills the
                        // shopping spinner; the cache and the 12-hour lifetime are passed along.
                        UtilHttpConnection
                                .get(ComposeActivity.this,
                                        "http://api.sfeature.example/apis/rest/category?apiKey=YOUR_API_KEY&user_id="
                                                + USER_ID
                                                + "&method=getSubCateByCateId&cate_id="
                                                + LIFESTYLE_ID + "&format=json", null,
                                        connectionkey_weloveshopping_cat, cache,
                                        cache_timeout_lifestyle_cat, ComposeActivity.this, false,
                                        LOG.isLoggable());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        // Filters the place list as the user types. Before the location frame has been opened
        // once, adapter_place is null and typing has no effect.
        composer_location_edittext_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // after text change
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter_place != null) {
                    adapter_place.searchData(String.valueOf(s));
                }
            }
        });

        composer_main_middle_edittext_title.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (POST_TYPE == R.id.composer_menubar_button_photo
                        || POST_TYPE == R.id.composer_menubar_button_video) {

                }
            }
        });

        composer_main_middle_edittext_desc.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // after text change
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (POST_TYPE == R.id.composer_menubar_button_photo
                        || POST_TYPE == R.id.composer_menubar_button_video) {

                } else {

                }
            }
        });

        composer_buy_edittext_title.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            // In photo and video mode the buy share button needs a non-blank title, a non-blank
            // description and a media file (file_path not empty); in other modes title and
            // description are enough. A title "Lamp" with a description of only spaces trims to
            // length 0 and leaves share disabled.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (POST_TYPE == R.id.composer_menubar_button_photo
                        || POST_TYPE == R.id.composer_menubar_button_video) {

                    if (String.valueOf(s).trim().length() > 0
                            && String.valueOf(composer_buy_edittext_desc.getText()).trim().length() > 0
                            && !file_path.equalsIgnoreCase("")) {
                        composer_buy_button_share.setAlpha(255);
                        composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                    } else {
                        composer_buy_button_share.setAlpha(100);
                        composer_buy_button_share.setOnClickListener(null);
                    }

                } else {
                    if (String.valueOf(s).trim().length() > 0
                            && String.valueOf(composer_buy_edittext_desc.getText()).trim().length() > 0) {
                        composer_buy_button_share.setAlpha(255);
                        composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                    } else {
                        composer_buy_button_share.setAlpha(100);
                        composer_buy_button_share.setOnClickListener(null);
                    }
                }
            }
        });

        // Same rule as the title watcher, seen from the description field: the typed text and the
        // current title must both be non-blank, plus the media file in photo and video mode.
        composer_buy_edittext_desc.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (POST_TYPE == R.id.composer_menubar_button_photo
                        || POST_TYPE == R.id.composer_menubar_button_video) {

                    if (String.valueOf(s).trim().length() > 0
                            && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0
                            && !file_path.equalsIgnoreCase("")) {
                        composer_buy_button_share.setAlpha(255);
                        composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                    } else {
                        composer_buy_button_share.setAlpha(100);
                        composer_buy_button_share.setOnClickListener(null);
                    }

                } else {
                    if (String.valueOf(s).trim().length() > 0
                            && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0) {
                        composer_buy_button_share.setAlpha(255);
                        composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                    } else {
                        composer_buy_button_share.setAlpha(100);
                        composer_buy_button_share.setOnClickListener(null);
                    }
                }
            }
        });

        // Enables share from the typed price together with the title and, in photo and video mode,
        // the media file.
        composer_buy_productstore_edittext_price.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // after text change
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The parsed value is not used; parsing only rejects text that is not a whole
                // number in int range. "12" passes, while "", "12.5" and "3000000000" (above
                // 2,147,483,647) throw and disable share.
                try {
                    int checkInt = Integer.parseInt(String.valueOf(s));
                    if (POST_TYPE == R.id.composer_menubar_button_photo
                            || POST_TYPE == R.id.composer_menubar_button_video) {

                        if (String.valueOf(s).trim().length() > 0
                                && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0
                                && !file_path.equalsIgnoreCase("")) {
                            composer_buy_button_share.setAlpha(255);
                            composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                        } else {
                            composer_buy_button_share.setAlpha(100);
                            composer_buy_button_share.setOnClickListener(null);
                        }

                    } else {
                        if (String.valueOf(s).trim().length() > 0
                                && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0) {
                            composer_buy_button_share.setAlpha(255);
                            composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                        } else {
                            composer_buy_button_share.setAlpha(100);
                            composer_buy_button_share.setOnClickListener(null);
                        }
                    }
                } catch (Exception e) {
                    composer_buy_button_share.setAlpha(100);
                    composer_buy_button_share.setOnClickListener(null);
                }

            }
        });

        // Applies the price watcher's rules to the discount field.
        composer_buy_productstore_edittext_discount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // after text change
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int checkInt = Integer.parseInt(String.valueOf(s));
                    if (POST_TYPE == R.id.composer_menubar_button_photo
                            || POST_TYPE == R.id.composer_menubar_button_video) {

                        if (String.valueOf(s).trim().length() > 0
                                && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0
                                && !file_path.equalsIgnoreCase("")) {
                            composer_buy_button_share.setAlpha(255);
                            composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                        } else {
                            composer_buy_button_share.setAlpha(100);
                            composer_buy_button_share.setOnClickListener(null);
                        }

                    } else {
                        if (String.valueOf(s).trim().length() > 0
                                && String.valueOf(composer_buy_edittext_title.getText()).trim().length() > 0) {
                            composer_buy_button_share.setAlpha(255);
                            composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                        } else {
                            composer_buy_button_share.setAlpha(100);
                            composer_buy_button_share.setOnClickListener(null);
                        }
                    }
                } catch (Exception e) {
                    composer_buy_button_share.setAlpha(100);
                    composer_buy_button_share.setOnClickListener(null);
                }

            }
        });

        // The main text box controls the header share button in text mode (non-blank text) and in
        // location mode (non-blank text plus a selected place name). Photo and video modes post
        // through the upload button, which this watcher leaves alone.
        composer_edittext_desc.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // before text change
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (POST_TYPE == R.id.composer_menubar_button_text) {
                    if (String.valueOf(s).trim().length() == 0) {
                        composer_header_button_share.setAlpha(100);
                        composer_header_button_share.setOnClickListener(null);
                    } else {
                        composer_header_button_share.setAlpha(255);
                        composer_header_button_share.setOnClickListener(ComposeActivity.this);
                    }
                } else if (POST_TYPE == R.id.composer_menubar_button_location) {
                    if (String.valueOf(s).trim().length() > 0
                            && String.valueOf(composer_textview_location_selected.getText()).trim()
                                    .length() > 0) {
                        composer_header_button_share.setAlpha(255);
                        composer_header_button_share.setOnClickListener(ComposeActivity.this);
                    } else {
                        composer_header_button_share.setAlpha(100);
                        composer_header_button_share.setOnClickListener(null);
                    }
                }

            }
        });

        // The pre-filled LINK_TITLE was set before this watcher was attached, so it fired no text
        // event; this check enables share for that case.
        if (composer_edittext_desc.getText().length() > 0) {
            composer_header_button_share.setAlpha(255);
            composer_header_button_share.setOnClickListener(this);
        }

        // setDefaultData runs last because it may call onClick and the dialog methods, which need
        // every view and listener set up above.
        setDefaultData();
    }

    /**
     * Asks the social hub whether USER_ID has connected Facebook, with no cache (null cache,
     * lifetime 0). The answer arrives in rendercallback under fb_connection_key and sets
     * isFBConnect and BTN_FB.
     */
    private void isFBConnect() {
        if (!isFBConnect) {
            param_social = new BeanGetSocialHubConnection();
            param_social.setUSER_ID(USER_ID);
            param_social.setFORMAT("json");
            param_social.setSERVICE("facebook");
            UtilHttpConnection.get(this, SocialHubAPIs.SOCIALHUB_REST, param_social.getParamObj(),
                    fb_connection_key, null, 0, this, false, LOG.isLoggable());
        }
    }

    /**
     * Twitter counterpart of isFBConnect, answered under tw_connection_key.
     */
    private void isTWConnect() {
        if (!isTWConnect) {
            param_social = new BeanGetSocialHubConnection();
            param_social.setUSER_ID(USER_ID);
            param_social.setFORMAT("json");
            param_social.setSERVICE("twitter");
            UtilHttpConnection.get(this, SocialHubAPIs.SOCIALHUB_REST, param_social.getParamObj(),
                    tw_connection_key, null, 0, this, false, LOG.isLoggable());
        }
    }

    /**
     * Toggles the buy frame. Closing clears BTN_BUY and the four buy fields and hides the frame
     * when the slide-down ends. Opening sets BTN_BUY, preselects the lifestyle spinner and copies
     * text from the compose fields; the frame is made visible before the slide-up starts so the
     * animation can be seen.
     */
    private void openBuyAction() {
        if (opened_buy_frame) {
            BTN_BUY = false;
            opened_buy_frame = false;
            // Clearing the fields also fires their watchers, which disable the buy share button
            // until new input arrives.
            composer_buy_edittext_title.setText("");
            composer_buy_edittext_desc.setText("");
            composer_buy_productstore_edittext_price.setText("");
            composer_buy_productstore_edittext_discount.setText("");

            Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.libeye_buttom_out);
            slide_down.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    composer_buy_frame.setVisibility(RelativeLayout.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            composer_buy_frame.startAnimation(slide_down);
        } else {
            BTN_BUY = true;
            opened_buy_frame = true;

            // The stored position is a list index, so one is added for the prompt row: position
            // "2" selects spinner row 3. A missing or non-numeric position is ignored.
            if (lifestyle_data != null) {
                try {
                    composer_spinner_all_cat.setSelection(Integer.parseInt(String
                            .valueOf(lifestyle_data.get("position"))) + 1);
                } catch (Exception e) {
                }
            }

            // Photo and video mode have a title field to copy; text and location mode only have
            // the single description box.
            if (POST_TYPE == R.id.composer_menubar_button_photo
                    || POST_TYPE == R.id.composer_menubar_button_video) {
                composer_buy_edittext_title.setText(String
                        .valueOf(composer_main_middle_edittext_title.getText()));
                composer_buy_edittext_desc.setText(String
                        .valueOf(composer_main_middle_edittext_desc.getText()));
            } else {
                composer_buy_edittext_desc.setText(String.valueOf(composer_edittext_desc.getText()));
            }

            Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.libeye_buttom_in);
            slide_up.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    composer_buy_frame.setVisibility(RelativeLayout.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            composer_buy_frame.setVisibility(RelativeLayout.VISIBLE);
            composer_buy_frame.startAnimation(slide_up);
        }
    }

    /**
     * Toggles the place list frame the same way as the buy frame. Each opening builds a new
     * PlaceListAdapter and fetches places near the current latitude and longitude strings, so a
     * fix that arrived since the last opening is used.
     */
    private void openLocationAction() {
        if (opened_location_frame) {
            opened_location_frame = false;

            Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.libeye_buttom_out);
            slide_down.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    composer_location_frame.setVisibility(RelativeLayout.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            composer_location_frame.startAnimation(slide_down);
        } else {
            opened_location_frame = true;

            Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.libeye_buttom_in);
            slide_up.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    composer_location_frame.setVisibility(RelativeLayout.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            composer_location_frame.setVisibility(RelativeLayout.VISIBLE);
            composer_location_frame.startAnimation(slide_up);

            try {
                composer_location_listview_placelist.removeAllViews();
            } catch (Exception e) {
            }

            adapter_place = new PlaceListAdapter(this, composer_location_listview_placelist,
                    progress_location_small);
            adapter_place.fetchingData(latitude, longitude);
            adapter_place.setOnListener(this);
        }
    }

    /**
     * Seeds local choices and starts the first requests: the buy button state for the launch mode,
     * the privacy and price lists, the photo layout when launched in photo mode, the province
     * place, both social checks, the lifestyle category list and one subcategory list.
     */
    private void setDefaultData() {
        // The buy button starts dimmed and inert in text mode, and active in any other launch
        // mode.
        if (POST_TYPE == R.id.composer_menubar_button_text) {
            composer_main_footer_button_buy.setAlpha(100);
            composer_main_footer_button_buy.setOnClickListener(null);
        } else {
            composer_main_footer_button_buy.setAlpha(255);
            composer_main_footer_button_buy.setOnClickListener(this);
        }

        // Privacy entries offered by showPrivacyDialog, each a map of id and title; the first id
        // matches PRIVACY_ID's default of 1.
        privacy_cat = new ArrayList<HashMap<String, String>>();
        privacy_data = new HashMap<String, String>();
        privacy_data.put("id", "1");
        privacy_data.put("title", "Public");
        privacy_cat.add(privacy_data);
        privacy_data = new HashMap<String, String>();
        privacy_data.put("id", "3");
        privacy_data.put("title", "Friends only");
        privacy_cat.add(privacy_data);
        privacy_data = null;

        // Spinner positions 0 to 4 stand for "5" to "25"; postClassifiled reads
        // items_price[position] in store mode 2, so position 2 sends "15".
        items_price = new String[5];
        items_price[0] = "5";
        items_price[1] = "10";
        items_price[2] = "15";
        items_price[3] = "20";
        items_price[4] = "25";

        ArrayAdapter<String> adapter_price = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items_price);
        adapter_price.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        composer_buy_productstore_spinner_price.setAdapter(adapter_price);

        // A photo launch sets up the same layout as the photo menubar click and opens the upload
        // dialog at once.
        if (POST_TYPE == R.id.composer_menubar_button_photo) {
            composer_main_header_frame.setBackgroundResource(R.drawable.bar_photo);

            composer_main_middle_content_01.setVisibility(RelativeLayout.GONE);
            composer_main_middle_content_02.setVisibility(RelativeLayout.VISIBLE);
            composer_main_middle_img_preview.setVisibility(RelativeLayout.GONE);

            composer_location_txt_frame.setVisibility(LinearLayout.GONE);
            composer_header_button_share.setVisibility(ImageView.GONE);
            composer_header_button_upload.setVisibility(ImageView.VISIBLE);

            composer_menubar_button_text.setImageResource(R.drawable.button_text);
            composer_menubar_button_photo.setImageResource(R.drawable.btn_photo_active);
            composer_menubar_button_video.setImageResource(R.drawable.button_video);
            composer_menubar_button_location.setImageResource(R.drawable.button_location);

            composer_main_footer_button_buy.setOnClickListener(this);

            showUploadPhotoDialog();
        } else {
            composer_menubar_button_text.setImageResource(R.drawable.btn_text_active);
        }

        // A province launch first enters location mode with the place title. onClick on the photo
        // button then switches to photo mode: it clears location_info and opens the upload dialog,
        // and because is_province is set it shows the place label again.
        if (location_info != null) {
            composer_location_txt_frame.setVisibility(LinearLayout.VISIBLE);
            POST_TYPE = R.id.composer_menubar_button_location;
            composer_textview_location_selected.setText(String.valueOf(location_info.get("title")));

            onClick(composer_menubar_button_photo);
        }

        // Check FB/TW has Connect or not
        isFBConnect();

        isTWConnect();

        String lifestyle_cat_api = getString(R.string.api_lifestyle_cat);
        String weloveshopping_cat_api = getString(R.string.api_weloveshopping_cat);

        // The lifestyle categories come from an address in a string resource and fill the
        // lifestyle spinner in rendercallback. The second request loads the subcategories for
        // cate_id 3 into the shopping spinner; 3 is also the id that postClassifiled tests before
        // sending a shopping category.
        UtilHttpConnection.get(this, lifestyle_cat_api, null, connectionkey_lifestyle_cat, cache,
                cache_timeout_lifestyle_cat, this, false, LOG.isLoggable());

        UtilHttpConnection
                .get(this,
                        "http://api.sfeature.example/apis/rest/category?apiKey=YOUR_API_KEY&user_id="
                                + USER_ID
                                + "&method=getSubCateByCateId&cate_id=3&format=json",
                        null, connectionkey_weloveshopping_cat, cache,
                        cache_timeout_lifestyle_cat, this, false, LOG.isLoggable());
    }

    /**
     * Sizes both preview images to the photo_filter drawable. decodeResource applies density
     * scaling, so the size follows that drawable's pixel size on this screen.
     */
    private void preparePhotoFilter() {
        bmp_mask = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.effect_lomo_mask);

        Bitmap bmp_temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo_filter);

        composer_main_middle_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(bmp_temp
                .getWidth(), bmp_temp.getHeight()));
        composer_buy_img_preview.setLayoutParams(new RelativeLayout.LayoutParams(bmp_temp
                .getWidth(), bmp_temp.getHeight()));
    }

    /**
     * Sends the post for the given mode, which callers pass as POST_TYPE. Each branch first turns
     * lifestyle_data into LIFESTYLE_ID (0 when none), shows the main loading frame, starts the
     * request and detaches the tapped button so a second tap cannot send twice. The result comes
     * back in rendercallback under the key given here.
     */
    private void postContent(int id) {
        if (id == R.id.composer_menubar_button_text) {
            try {
                if (lifestyle_data == null) {
                    LIFESTYLE_ID = 0;
                } else {
                    LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
                }

                param_post_status = new BeanComposeStatus();
                param_post_status.setUSER_ID(String.valueOf(FRIEND_ID));
                param_post_status.setFRIEND_ID(String.valueOf(USER_ID));
                // Newlines are first replaced by the literal "%0a", and URLEncoder then encodes
                // its percent sign. A line break therefore goes out as "%250a". The "&amp;" and
                // "&quot;" entities are turned back into characters before encoding.
                param_post_status.setMSG(URLEncoder
                        .encode(String.valueOf(composer_edittext_desc.getText()).replace("\n",
                                "%0a").replace("&amp;", "&").replace("&quot;", "\""), "UTF-8"));
                param_post_status.setPRIVACY_ID("" + PRIVACY_ID);
                param_post_status.setALLOW_COMMENT("3");
                param_post_status.setPARENT_ID("" + 0);
                param_post_status.setLINK_URL(URLEncoder.encode(LINK_URL, "UTF-8"));
                param_post_status.setLINK_TYPE(URLEncoder.encode(LINK_TYPE, "UTF-8"));
                param_post_status.setLINK_OWN_URL("");
                param_post_status.setLINK_THUMB_URL(URLEncoder.encode(LINK_THUMB, "UTF-8"));
                param_post_status.setLINK_RESOURCE("");
                param_post_status.setLINK_TITLE(URLEncoder.encode(LINK_TITLE, "UTF-8"));
                param_post_status.setLINK_CONTENT(URLEncoder.encode(LINK_CONTENT, "UTF-8"));
                param_post_status.setTAG("");
                // Category and subcategory both carry LIFESTYLE_ID.
                param_post_status.setCATE_ID("" + LIFESTYLE_ID);
                param_post_status.setSUB_CATE_ID("" + LIFESTYLE_ID);
                param_post_status.setCONTENT_GROUP("0");
                param_post_status.setLATITUDE(String.valueOf(latitude));
                param_post_status.setLONGITUDE(String.valueOf(longitude));
                param_post_status.setPLACE_ID("0");
                param_post_status.setSTATUS_TYPE("text");
                param_post_status.setFORMAT("json");

                // 1 = FB / 2 = TW
                if (BTN_FB && BTN_TW) {
                    param_post_status.setSHARE_CONTENT(URLEncoder.encode("1|2", "UTF-8"));
                } else {
                    if (BTN_FB) {
                        param_post_status.setSHARE_CONTENT("1");
                    } else {
                        if (BTN_TW) {
                            param_post_status.setSHARE_CONTENT("2");
                        } else {
                            param_post_status.setSHARE_CONTENT("");
                        }
                    }
                }

                // The loading frame stays up until rendercallback or errorcallback hides it.
                composer_main_loadingframe.setVisibility(LinearLayout.VISIBLE);
                UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/status",
                        param_post_status.getParamObj(), "setStatus", null, 0, this, false,
                        LOG.isLoggable());
                composer_header_button_share.setOnClickListener(null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.composer_menubar_button_photo) {
            // Photo upload: the file at file_path goes as a multipart part named "picture" with
            // type image/jpg, along with the form fields in param_photo. The response, under
            // uploadpix_connection_key, is the media reference that rendercallback sends in the
            // second request, which creates the post.
            if (lifestyle_data == null) {
                LIFESTYLE_ID = 0;
            } else {
                LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
            }

            composer_main_loadingframe.setVisibility(LinearLayout.VISIBLE);
            HashMap<String, String> param_photo = new HashMap<String, String>();

            param_photo.put("userid", USER_ID);

            // For a province launch the upload itself carries the place and category fields, and
            // SHARE_NEWS tells the upload handler to post with the place from the extras.
            if (is_province) {
                SHARE_NEWS = true;
                param_photo.put("lat", extras.getString("latitude"));
                param_photo.put("lon", extras.getString("longitude"));
                param_photo.put("place_id", extras.getString("place_id"));
                param_photo.put("cate_id", String.valueOf(LIFESTYLE_ID));
                param_photo.put("sub_cate_id", String.valueOf(LIFESTYLE_ID));
                param_photo.put("tag", TAGS);
                param_photo.put("tags", TAGS);
                param_photo.put("content_group", "0");
                param_photo.put("format", "json");
            }

            UtilHttpConnection.postMultipart(this, getString(R.string.api_upload),
                    param_photo, "", "", null,
                    "picture", "image/jpg", new File(file_path), uploadpix_connection_key,
                    null, 0, ComposeActivity.this, LOG.isLoggable());
            composer_header_button_upload.setOnClickListener(null);
        } else if (id == R.id.composer_menubar_button_video) {
            // Video upload uses the part "vdo" with type video/3gpp and the form field
            // method=save_vdo; the response comes back under uploadvdo_connection_key.
            if (lifestyle_data == null) {
                LIFESTYLE_ID = 0;
            } else {
                LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
            }

            composer_main_loadingframe.setVisibility(LinearLayout.VISIBLE);
            HashMap<String, String> param_video = new HashMap<String, String>();
            param_video.put("userid", USER_ID);
            param_video.put("method", "save_vdo");

            UtilHttpConnection.postMultipart(this, getString(R.string.api_upload),
                    param_video, "", "", null,
                    "vdo", "video/3gpp", new File(file_path), uploadvdo_connection_key,
                    null, 0, ComposeActivity.this, LOG.isLoggable());
            composer_header_button_upload.setOnClickListener(null);
        } else if (id == R.id.composer_menubar_button_location) {
            // A check-in needs a chosen place: with location_info null, nothing is sent and the
            // share button stays as it was.
            try {
                if (lifestyle_data == null) {
                    LIFESTYLE_ID = 0;
                } else {
                    LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
                }

                if (location_info != null) {
                    // String.valueOf maps a missing id to the text "null", so a place without an
                    // id, or with the literal id "null", is first created through
                    // addPlaceAndCheckIn at the current coordinates. Any other id checks in
                    // through checkIn with the place's id and type.
                    if (String.valueOf(location_info.get("id")).equalsIgnoreCase("null")) {
                        param_post_addPlace = new BeanAddPlaceAndCheckIn();
                        param_post_addPlace.setALLOW_COMMENT("3");
                        param_post_addPlace.setCATE_ID("" + LIFESTYLE_ID);
                        param_post_addPlace.setCONTENT_GROUP("0");
                        param_post_addPlace.setFORMAT("json");
                        param_post_addPlace.setLATITUDE(latitude);
                        param_post_addPlace.setLONGITUDE(longitude);
                        // The message gets the place name appended before encoding: "Lunch" at
                        // "Cafe" becomes "Lunch (just checked in @ Cafe)", sent as
                        // "Lunch+%28just+checked+in+%40+Cafe%29".
                        param_post_addPlace.setMSG(URLEncoder.encode(String.valueOf(composer_edittext_desc
                                .getText()
                                + " (just checked in @ "
                                + composer_textview_location_selected.getText() + ")"), "UTF-8"));
                        param_post_addPlace.setPLACE_DESCRIPTION("");
                        param_post_addPlace.setPLACE_NAME(URLEncoder.encode(String
                                .valueOf(location_info.get("title")), "UTF-8"));
                        param_post_addPlace.setPRIVACY_ID("" + PRIVACY_ID);
                        param_post_addPlace.setSUB_CATE_ID("" + LIFESTYLE_ID);
                        param_post_addPlace.setTAG("");
                        param_post_addPlace.setUSER_ID(USER_ID);

                        if (BTN_FB && BTN_TW) {
                            param_post_addPlace.setSHARE_CONTENT(URLEncoder.encode("1|2", "UTF-8"));
                        } else {
                            if (BTN_FB) {
                                param_post_addPlace.setSHARE_CONTENT("1");
                            } else {
                                if (BTN_TW) {
                                    param_post_addPlace.setSHARE_CONTENT("2");
                                } else {
                                    param_post_addPlace.setSHARE_CONTENT("");
                                }
                            }
                        }

                        composer_main_loadingframe.setVisibility(LinearLayout.VISIBLE);
                        UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/status",
                                param_post_addPlace.getParamObj(), "addPlaceAndCheckIn", null, 0,
                                this, false, LOG.isLoggable());
                        composer_header_button_share.setOnClickListener(null);
                    } else {
                        param_post_checkin = new BeanCheckIn();
                        param_post_checkin.setALLOW_COMMENT("3");
                        param_post_checkin.setCATE_ID("" + LIFESTYLE_ID);
                        param_post_checkin.setCONTENT_GROUP("0");
                        param_post_checkin.setFORMAT("json");
                        param_post_checkin.setMSG(URLEncoder.encode(String.valueOf(composer_edittext_desc
                                .getText()
                                + " (just checked in @ "
                                + composer_textview_location_selected.getText() + ")"), "UTF-8"));
                        param_post_checkin.setPLACE_ID(String.valueOf(location_info.get("id")));
                        param_post_checkin.setPLACE_TYPE(String
                                .valueOf(location_info.get("place_type")));
                        param_post_checkin.setPRIVACY_ID("" + PRIVACY_ID);
                        param_post_checkin.setSUB_CATE_ID("" + LIFESTYLE_ID);
                        param_post_checkin.setTAG("");
                        param_post_checkin.setUSER_ID(USER_ID);

                        if (BTN_FB && BTN_TW) {
                            param_post_checkin.setSHARE_CONTENT(URLEncoder.encode("1|2", "UTF-8"));
                        } else {
                            if (BTN_FB) {
                                param_post_checkin.setSHARE_CONTENT("1");
                            } else {
                                if (BTN_TW) {
                                    param_post_checkin.setSHARE_CONTENT("2");
                                } else {
                                    param_post_checkin.setSHARE_CONTENT("");
                                }
                            }
                        }

                        composer_main_loadingframe.setVisibility(LinearLayout.VISIBLE);
                        UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/status",
                                param_post_checkin.getParamObj(), "checkIn", null, 0, this, false,
                                LOG.isLoggable());
                        composer_header_button_share.setOnClickListener(null);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and sends a sale listing. data is the media reference from the upload response, or ""
     * when posting from a text mode. Price and discount are checked first, then category ids are
     * read from the two spinners, and STORE_ID picks between a product listing and a digital
     * product. Any exception is caught and printed.
     */
    private void postClassifiled(String data) {
        try {
            String PRICE = "0";

            // Store mode 1 takes the typed price; any other mode takes the spinner's choice from
            // items_price.
            if (STORE_ID == 1) {
                PRICE = String.valueOf(composer_buy_productstore_edittext_price.getText());
            } else {
                PRICE = items_price[composer_buy_productstore_spinner_price
                        .getSelectedItemPosition()];
            }

            // An empty price or discount shows an alert and undoes the sending state: the buy
            // loading frame is hidden and the share button re-attached, so the user can fix the
            // fields and tap again.
            if (PRICE.equalsIgnoreCase("")
                    || String.valueOf(composer_buy_productstore_edittext_discount.getText())
                            .equalsIgnoreCase("")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.composer_classifiled_text_07);
                builder.setMessage(R.string.composer_classifiled_text_08);
                builder.setPositiveButton("OK", null);
                builder.show();

                composer_buy_loadingframe.setVisibility(LinearLayout.GONE);
                composer_buy_button_share.setOnClickListener(this);
            } else {

                // LIFESTYLE_ID first holds the list index (spinner position − 1, clamped at 0) and
                // is then replaced by that entry's cate_id, so spinner row 3 reads
                // lifestyle_cat.get(2).
                if (composer_spinner_all_cat.getSelectedItemPosition() - 1 < 0) {
                    LIFESTYLE_ID = 0;
                } else {
                    LIFESTYLE_ID = composer_spinner_all_cat.getSelectedItemPosition() - 1;
                }

                lifestyle_data = lifestyle_cat.get(LIFESTYLE_ID);
                if (lifestyle_data == null) {
                    LIFESTYLE_ID = 0;
                } else {
                    LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
                }

                // The shopping spinner has no prompt row, so its position indexes weloves_cat
                // directly. With an empty adapter no row is selected, getSelectedItemPosition
                // returns INVALID_POSITION (−1), and CATEGORY_ID stays 0.
                if (composer_spinner_all_wls_cat.getSelectedItemPosition() >= 0) {
                    CATEGORY_ID = (int) composer_spinner_all_wls_cat.getSelectedItemPosition();
                    CATEGORY_ID = Integer.parseInt(String.valueOf(weloves_cat.get(CATEGORY_ID).get(
                            "cate_id")));
                } else {
                    CATEGORY_ID = 0;
                }

                if (STORE_ID == 1) {
                    param_post_classifiled = new BeanComposeClassiflied();
                    param_post_classifiled.setUSER_ID(USER_ID);
                    param_post_classifiled.setUSER_ID_POST(FRIEND_ID);
                    param_post_classifiled.setPRIVACY_ID("" + PRIVACY_ID);
                    // A text-mode listing passes "", so no media source is set. Otherwise video
                    // mode sends the reference as MEDIA_SOURCE and any other mode as IMAGE_SOURCE.
                    if (!data.equalsIgnoreCase("")) {
                        if (POST_TYPE == R.id.composer_menubar_button_video) {
                            param_post_classifiled.setMEDIA_SOURCE(URLEncoder.encode(
                                    String.valueOf(data), "UTF-8"));
                        } else {
                            param_post_classifiled.setIMAGE_SOURCE(URLEncoder.encode(
                                    String.valueOf(data), "UTF-8"));
                        }
                    }
                    param_post_classifiled.setLIFESTYLE_ID("" + LIFESTYLE_ID);
                    param_post_classifiled.setSUB_CATE_ID("" + CATEGORY_ID);

                    // The shopping category is sent only when the lifestyle id is 3, the id whose
                    // subcategories fill the shopping spinner at start; other categories send "0".
                    if (LIFESTYLE_ID == 3) {
                        param_post_classifiled.setWLS_CATE_ID("" + CATEGORY_ID);
                    } else {
                        param_post_classifiled.setWLS_CATE_ID("0");
                    }

                    param_post_classifiled.setTITLE(URLEncoder.encode(
                            String.valueOf(composer_buy_edittext_title.getText()), "UTF-8"));
                    param_post_classifiled.setDESCRIPTION(URLEncoder.encode(
                            String.valueOf(composer_buy_edittext_desc.getText()), "UTF-8"));
                    param_post_classifiled.setSALE_PRICE(URLEncoder.encode(PRICE, "UTF-8"));
                    param_post_classifiled.setDISCOUNT_PRICE(URLEncoder.encode(String
                            .valueOf(composer_buy_productstore_edittext_discount.getText()),
                            "UTF-8"));
                    param_post_classifiled.setTAGS(TAGS);
                    param_post_classifiled.setCONTENT_GROUP("0");
                    param_post_classifiled.setLATITUDE(latitude);
                    param_post_classifiled.setLONGITUDE(longitude);
                    param_post_classifiled.setPLACE_ID("0");
                    param_post_classifiled.setFORMAT("json");

                    if (BTN_FB && BTN_TW) {
                        param_post_classifiled.setSHARE_CONTENT(URLEncoder.encode("1|2", "UTF-8"));
                    } else {
                        if (BTN_FB) {
                            param_post_classifiled.setSHARE_CONTENT("1");
                        } else {
                            if (BTN_TW) {
                                param_post_classifiled.setSHARE_CONTENT("2");
                            } else {
                                param_post_classifiled.setSHARE_CONTENT("");
                            }
                        }
                    }

                    UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/product",
                            param_post_classifiled.getParamObj(), "addProduct", null, 0, this,
                            false, LOG.isLoggable());
                } else {
                    // Digital products have a media variant and a photo variant, picked by
                    // POST_TYPE. Each answers under its own key, and rendercallback handles both
                    // together with addProduct.
                    if (POST_TYPE == R.id.composer_menubar_button_video) {
                        param_post_addMedia_digitalProduct = new BeanComposeAddMediaDigitalProduct();
                        param_post_addMedia_digitalProduct.setUSER_ID(USER_ID);
                        param_post_addMedia_digitalProduct.setTITLE(URLEncoder.encode(
                                String.valueOf(composer_buy_edittext_title.getText()), "UTF-8"));
                        param_post_addMedia_digitalProduct.setDESCRIPTION(URLEncoder.encode(
                                String.valueOf(composer_buy_edittext_desc.getText()), "UTF-8"));
                        param_post_addMedia_digitalProduct.setMEDIA_SOURCE(URLEncoder.encode(
                                String.valueOf(data), "UTF-8"));
                        param_post_addMedia_digitalProduct.setTAGS(TAGS);
                        param_post_addMedia_digitalProduct.setSALE_PRICE(URLEncoder.encode(PRICE,
                                "UTF-8"));
                        param_post_addMedia_digitalProduct.setDISCOUNT_PRICE(URLEncoder.encode(
                                String.valueOf(composer_buy_productstore_edittext_discount.getText()),
                                "UTF-8"));
                        param_post_addMedia_digitalProduct.setPRIVACY_ID("" + PRIVACY_ID);
                        param_post_addMedia_digitalProduct.setCONTENT_GROUP("0");
                        param_post_addMedia_digitalProduct.setALLOW_COMMENT("" + PRIVACY_ID);
                        param_post_addMedia_digitalProduct.setLATITUDE(latitude);
                        param_post_addMedia_digitalProduct.setLONGITUDE(longitude);
                        param_post_addMedia_digitalProduct.setPLACE_ID("0");
                        param_post_addMedia_digitalProduct.setLIFESTYLE_ID("" + LIFESTYLE_ID);

                        if (LIFESTYLE_ID == 3) {
                            param_post_addMedia_digitalProduct.setSUB_CATE_ID("" + CATEGORY_ID);
                        } else {
                            param_post_addMedia_digitalProduct.setSUB_CATE_ID("0");
                        }

                        if (BTN_FB && BTN_TW) {
                            param_post_addMedia_digitalProduct.setSHARE_CONTENT(URLEncoder.encode(
                                    "1|2", "UTF-8"));
                        } else {
                            if (BTN_FB) {
                                param_post_addMedia_digitalProduct.setSHARE_CONTENT("1");
                            } else {
                                if (BTN_TW) {
                                    param_post_addMedia_digitalProduct.setSHARE_CONTENT("2");
                                } else {
                                    param_post_addMedia_digitalProduct.setSHARE_CONTENT("");
                                }
                            }
                        }

                        param_post_addMedia_digitalProduct.setFORMAT("json");

                        UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/digital_product",
                                param_post_addMedia_digitalProduct.getParamObj(),
                                "addMediaDigitalProduct", null, 0, this, false,
                                LOG.isLoggable());
                    } else {
                        param_post_addPhoto_digitalProduct = new BeanComposeAddPhotoDigitalProduct();
                        param_post_addPhoto_digitalProduct.setUSER_ID(USER_ID);
                        param_post_addPhoto_digitalProduct.setTITLE(URLEncoder.encode(
                                String.valueOf(composer_buy_edittext_title.getText()), "UTF-8"));
                        param_post_addPhoto_digitalProduct.setDESCRIPTION(URLEncoder.encode(
                                String.valueOf(composer_buy_edittext_desc.getText()), "UTF-8"));
                        param_post_addPhoto_digitalProduct.setIMAGE_SOURCE(URLEncoder.encode(
                                String.valueOf(data), "UTF-8"));
                        param_post_addPhoto_digitalProduct.setTAGS(TAGS);
                        param_post_addPhoto_digitalProduct.setSALE_PRICE(URLEncoder.encode(PRICE,
                                "UTF-8"));
                        param_post_addPhoto_digitalProduct.setDISCOUNT_PRICE(URLEncoder.encode(
                                String.valueOf(composer_buy_productstore_edittext_discount.getText()),
                                "UTF-8"));
                        param_post_addPhoto_digitalProduct.setPRIVACY_ID("" + PRIVACY_ID);
                        param_post_addPhoto_digitalProduct.setCONTENT_GROUP("0");
                        param_post_addPhoto_digitalProduct.setALLOW_COMMENT("" + PRIVACY_ID);
                        param_post_addPhoto_digitalProduct.setLATITUDE(latitude);
                        param_post_addPhoto_digitalProduct.setLONGITUDE(longitude);
                        param_post_addPhoto_digitalProduct.setPLACE_ID("0");
                        param_post_addPhoto_digitalProduct.setLIFESTYLE_ID("" + LIFESTYLE_ID);

                        if (LIFESTYLE_ID == 3) {
                            param_post_addPhoto_digitalProduct.setSUB_CATE_ID("" + CATEGORY_ID);
                        } else {
                            param_post_addPhoto_digitalProduct.setSUB_CATE_ID("0");
                        }

                        if (BTN_FB && BTN_TW) {
                            param_post_addPhoto_digitalProduct.setSHARE_CONTENT(URLEncoder.encode(
                                    "1|2", "UTF-8"));
                        } else {
                            if (BTN_FB) {
                                param_post_addPhoto_digitalProduct.setSHARE_CONTENT("1");
                            } else {
                                if (BTN_TW) {
                                    param_post_addPhoto_digitalProduct.setSHARE_CONTENT("2");
                                } else {
                                    param_post_addPhoto_digitalProduct.setSHARE_CONTENT("");
                                }
                            }
                        }

                        param_post_addPhoto_digitalProduct.setFORMAT("json");

                        UtilHttpConnection.get(this, "http://api.sfeature.example/apis/rest/digital_product",
                                param_post_addPhoto_digitalProduct.getParamObj(),
                                "addPhotoDigitalProduct", null, 0, this, false, LOG.isLoggable());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the category list has loaded. The adapter gets the dialog and the current
     * list position, or −1 for none, and reports a pick through onSelectedLifeStyle.
     */
    private void showLifeStyleDialog() {
        if (lifestyle_cat != null) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.dialog_lifestyle, null);
            ListView listview = (ListView) v.findViewById(R.id.dialog_lifestyle_list);

            builder_lifestyle = new AlertDialog.Builder(this);
            builder_lifestyle.setTitle(getString(R.string.composer_spinner_promt_01));
            builder_lifestyle.setView(v);
            dialog_lifestyle = builder_lifestyle.create();
            dialog_lifestyle.show();

            adapter_lifestyle = new LifeStyleAdapter(this, listview, lifestyle_cat, dialog_lifestyle);
            adapter_lifestyle.setOnListener(this);

            if (lifestyle_data == null) {
                adapter_lifestyle.renderLifestyleList(-1);
            } else {
                adapter_lifestyle.renderLifestyleList(Integer.parseInt(String.valueOf(lifestyle_data
                        .get("position"))));
            }
        }
    }

    /**
     * Reuses the lifestyle dialog layout. Unlike the lifestyle dialog, the current choice is
     * passed as the privacy id, not as a list position.
     */
    private void showPrivacyDialog() {
        if (privacy_cat != null) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.dialog_lifestyle, null);
            ListView listview = (ListView) v.findViewById(R.id.dialog_lifestyle_list);

            builder_privacy = new AlertDialog.Builder(this);
            builder_privacy.setTitle(getString(R.string.composer_spinner_promt_02));
            builder_privacy.setView(v);
            dialog_privacy = builder_privacy.create();
            dialog_privacy.show();

            adapter_privacy = new PrivacyAdapter(this, listview, privacy_cat, dialog_privacy);
            adapter_privacy.setOnListener(this);
            adapter_privacy.renderPrivacyList(PRIVACY_ID);
        }
    }

    /**
     * Offers the gallery or the camera for a photo. The button handlers read the dialog field,
     * which is assigned at the end of this method before the user can tap. Both dismiss the dialog
     * before launching, and the result returns to onActivityResult with REQCODE_CHOOSE_PIX or
     * REQCODE_TAKE_PHOTO.
     */
    private void showUploadPhotoDialog() {
        UPLOAD_TYPE = "picture";

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.dialog_upload, null);

        TextView dialog_button_01 = (TextView) v.findViewById(R.id.dialog_button_01);
        dialog_button_01.setText(R.string.dialog_upload_text_06);
        dialog_button_01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    Intent fChooser = new Intent(Intent.ACTION_GET_CONTENT);
                    fChooser.setType("image/*");
                    startActivityForResult(Intent.createChooser(fChooser, "Select photo"),
                            REQCODE_CHOOSE_PIX);
                }
            }
        });

        TextView dialog_button_02 = (TextView) v.findViewById(R.id.dialog_button_02);
        dialog_button_02.setText(R.string.dialog_upload_text_07);
        dialog_button_02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    Intent i = new Intent(getApplicationContext(), CameraCapture.class);
                    startActivityForResult(i, REQCODE_TAKE_PHOTO);
                }
            }
        });

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_upload_text_02));
        builder.setView(v);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Video counterpart of showUploadPhotoDialog: the picker returns with REQCODE_CHOOSE_VIDEO,
     * and VideoCapture returns with REQCODE_TAKE_VIDEO.
     */
    private void showUploadVideoDialog() {
        UPLOAD_TYPE = "video";

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.dialog_upload, null);

        TextView dialog_button_01 = (TextView) v.findViewById(R.id.dialog_button_01);
        dialog_button_01.setText(R.string.dialog_upload_text_06);
        dialog_button_01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    Intent vChooser = new Intent(Intent.ACTION_GET_CONTENT);
                    vChooser.setType("video/*");
                    startActivityForResult(Intent.createChooser(vChooser, "Select Video"),
                            REQCODE_CHOOSE_VIDEO);
                }
            }
        });

        TextView dialog_button_02 = (TextView) v.findViewById(R.id.dialog_button_02);
        dialog_button_02.setText(R.string.dialog_upload_text_08);
        dialog_button_02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    Intent i = new Intent(getApplicationContext(), VideoCapture.class);
                    startActivityForResult(i, REQCODE_TAKE_VIDEO);
                }
            }
        });

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_upload_text_03));
        builder.setView(v);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets the user choose how to sell before the buy frame opens. Each button sets STORE_ID,
     * shows the preview only in photo and video mode, arranges the price and discount inputs, and
     * then calls openBuyAction, which toggles the frame.
     */
    private void showStoreDialog() {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.dialog_upload, null);

        TextView dialog_button_01 = (TextView) v.findViewById(R.id.dialog_button_01);
        dialog_button_01.setText(R.string.dialog_upload_text_10);
        dialog_button_01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    // Store mode 1: a free price field plus an editable, emptied discount, both of
                    // which postClassifiled requires to be non-empty.
                    STORE_ID = 1;

                    if (POST_TYPE == R.id.composer_menubar_button_photo
                            || POST_TYPE == R.id.composer_menubar_button_video) {
                        composer_buy_img_preview.setVisibility(RelativeLayout.VISIBLE);
                    } else {
                        composer_buy_img_preview.setVisibility(RelativeLayout.GONE);
                    }

                    composer_buy_productstore_edittext_price.setVisibility(EditText.VISIBLE);
                    composer_buy_productstore_spinner_price.setVisibility(Spinner.GONE);

                    composer_buy_productstore_edittext_discount.setVisibility(EditText.VISIBLE);
                    composer_buy_productstore_edittext_discount.setEnabled(true);
                    composer_buy_productstore_edittext_discount.setText("");
                    composer_buy_productstore_edittext_discount_frame
                            .setVisibility(LinearLayout.VISIBLE);

                    openBuyAction();
                }
            }
        });

        TextView dialog_button_02 = (TextView) v.findViewById(R.id.dialog_button_02);
        dialog_button_02.setText(R.string.dialog_upload_text_11);
        dialog_button_02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    // Store mode 2: the price comes from the spinner, and the discount is set to
                    // "0" and disabled, so postClassifiled's non-empty check passes without a
                    // visible discount field.
                    STORE_ID = 2;

                    if (POST_TYPE == R.id.composer_menubar_button_photo
                            || POST_TYPE == R.id.composer_menubar_button_video) {
                        composer_buy_img_preview.setVisibility(RelativeLayout.VISIBLE);
                    } else {
                        composer_buy_img_preview.setVisibility(RelativeLayout.GONE);
                    }

                    composer_buy_productstore_edittext_price.setVisibility(EditText.GONE);
                    composer_buy_productstore_spinner_price.setVisibility(Spinner.VISIBLE);

                    composer_buy_productstore_edittext_discount.setVisibility(EditText.VISIBLE);
                    composer_buy_productstore_edittext_discount.setEnabled(false);
                    composer_buy_productstore_edittext_discount.setText("0");
                    composer_buy_productstore_edittext_discount_frame
                            .setVisibility(LinearLayout.GONE);

                    openBuyAction();
                }
            }
        });

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_upload_text_09));
        builder.setView(v);

        dialog = builder.create();
        dialog.show();
    }

    // OnClickListener
    public void onClick(View v) {
        // Dispatches by view id. Mode buttons reset the compose fields and set POST_TYPE and the
        // header and menubar images; footer buttons open dialogs or toggle sharing; frame buttons
        // step through the media, location and buy flows.
        if (v.getId() == R.id.composer_header_button_back) {
            onClose();
        } else if (v.getId() == R.id.composer_header_button_share) {
            // Share (text and location mode) and upload (photo and video mode) both post the
            // current mode.
            postContent(POST_TYPE);
        } else if (v.getId() == R.id.composer_header_button_upload) {
            postContent(POST_TYPE);
        } else if (v.getId() == R.id.composer_menubar_button_text) {
            if (String.valueOf(composer_edittext_desc.getText()).trim().length() > 0) {
                composer_header_button_share.setAlpha(255);
                composer_header_button_share.setOnClickListener(this);
            } else {
                composer_header_button_share.setAlpha(100);
                composer_header_button_share.setOnClickListener(null);
            }

            composer_main_header_frame.setBackgroundResource(R.drawable.bar_compose);

            composer_main_middle_content_01.setVisibility(RelativeLayout.VISIBLE);
            composer_main_middle_content_02.setVisibility(RelativeLayout.GONE);

            composer_location_txt_frame.setVisibility(LinearLayout.GONE);
            composer_header_button_share.setVisibility(ImageView.VISIBLE);
            composer_header_button_upload.setVisibility(ImageView.GONE);

            composer_edittext_desc.setText("");
            composer_main_middle_edittext_title.setText("");
            composer_main_middle_edittext_desc.setText("");

            POST_TYPE = R.id.composer_menubar_button_text;

            composer_menubar_button_text.setImageResource(R.drawable.btn_text_active);
            composer_menubar_button_photo.setImageResource(R.drawable.button_photo);
            composer_menubar_button_video.setImageResource(R.drawable.button_video);
            composer_menubar_button_location.setImageResource(R.drawable.button_location);

            composer_main_footer_button_buy.setOnClickListener(this);

            composer_main_footer_button_buy.setAlpha(100);
            composer_main_footer_button_buy.setOnClickListener(null);

        } else if (v.getId() == R.id.composer_menubar_button_photo) {
            // Photo mode drops any chosen place and keeps upload disabled until onSaveCompleted
            // has saved the edited image; the upload dialog then starts the pick.
            location_info = null;
            composer_header_button_upload.setAlpha(100);
            composer_header_button_upload.setOnClickListener(null);

            composer_main_header_frame.setBackgroundResource(R.drawable.bar_photo);

            composer_main_middle_content_01.setVisibility(RelativeLayout.GONE);
            composer_main_middle_content_02.setVisibility(RelativeLayout.VISIBLE);
            composer_main_middle_img_preview.setVisibility(RelativeLayout.GONE);

            composer_location_txt_frame.setVisibility(LinearLayout.GONE);

            composer_edittext_desc.setText("");
            composer_main_middle_edittext_title.setText("");
            composer_main_middle_edittext_desc.setText("");

            POST_TYPE = R.id.composer_menubar_button_photo;

            composer_header_button_share.setVisibility(ImageView.GONE);
            composer_header_button_upload.setVisibility(ImageView.VISIBLE);

            composer_menubar_button_text.setImageResource(R.drawable.button_text);
            composer_menubar_button_photo.setImageResource(R.drawable.btn_photo_active);
            composer_menubar_button_video.setImageResource(R.drawable.button_video);
            composer_menubar_button_location.setImageResource(R.drawable.button_location);

            composer_main_footer_button_buy.setOnClickListener(this);

            composer_main_footer_button_buy.setAlpha(255);
            composer_main_footer_button_buy.setOnClickListener(this);

            showUploadPhotoDialog();

            if (is_province) {
                composer_location_txt_frame.setVisibility(LinearLayout.VISIBLE);
            }
        } else if (v.getId() == R.id.composer_menubar_button_video) {
            // Same as photo mode, but here the video frame's "use" button enables upload.
            location_info = null;
            composer_header_button_upload.setAlpha(100);
            composer_header_button_upload.setOnClickListener(null);

            composer_main_header_frame.setBackgroundResource(R.drawable.bar_video);

            composer_main_middle_content_01.setVisibility(RelativeLayout.GONE);
            composer_main_middle_content_02.setVisibility(RelativeLayout.VISIBLE);
            composer_main_middle_img_preview.setVisibility(RelativeLayout.GONE);

            composer_location_txt_frame.setVisibility(LinearLayout.GONE);

            composer_edittext_desc.setText("");
            composer_main_middle_edittext_title.setText("");
            composer_main_middle_edittext_desc.setText("");

            POST_TYPE = R.id.composer_menubar_button_video;

            composer_header_button_share.setVisibility(ImageView.GONE);
            composer_header_button_upload.setVisibility(ImageView.VISIBLE);

            composer_menubar_button_text.setImageResource(R.drawable.button_text);
            composer_menubar_button_photo.setImageResource(R.drawable.button_photo);
            composer_menubar_button_video.setImageResource(R.drawable.btn_video_active);
            composer_menubar_button_location.setImageResource(R.drawable.button_location);

            composer_main_footer_button_buy.setOnClickListener(this);

            composer_main_footer_button_buy.setAlpha(255);
            composer_main_footer_button_buy.setOnClickListener(this);

            showUploadVideoDialog();
        } else if (v.getId() == R.id.composer_menubar_button_location) {
            // Location mode clears the chosen place and its label, then opens the place list.
            // Share is enabled once onSelectedLocation shows a place, or once the watcher sees
            // text together with a place name.
            if (String.valueOf(composer_edittext_desc.getText()).trim().length() > 0) {
                composer_header_button_share.setAlpha(255);
                composer_header_button_share.setOnClickListener(this);
            } else {
                composer_header_button_share.setAlpha(100);
                composer_header_button_share.setOnClickListener(null);
            }

            location_info = null;
            composer_main_header_frame.setBackgroundResource(R.drawable.bar_location);

            composer_main_middle_content_01.setVisibility(RelativeLayout.VISIBLE);
            composer_main_middle_content_02.setVisibility(RelativeLayout.GONE);

            composer_location_txt_frame.setVisibility(LinearLayout.VISIBLE);
            composer_textview_location_selected.setText("");

            composer_header_button_share.setVisibility(ImageView.VISIBLE);
            composer_header_button_upload.setVisibility(ImageView.GONE);

            composer_edittext_desc.setText("");
            composer_main_middle_edittext_title.setText("");
            composer_main_middle_edittext_desc.setText("");

            POST_TYPE = R.id.composer_menubar_button_location;

            composer_menubar_button_text.setImageResource(R.drawable.button_text);
            composer_menubar_button_photo.setImageResource(R.drawable.button_photo);
            composer_menubar_button_video.setImageResource(R.drawable.button_video);
            composer_menubar_button_location.setImageResource(R.drawable.btn_location_active);

            composer_main_footer_button_buy.setOnClickListener(null);

            composer_main_footer_button_buy.setAlpha(100);
            composer_main_footer_button_buy.setOnClickListener(null);

            openLocationAction();
        } else if (v.getId() == R.id.composer_main_footer_button_lifestyle) {
            showLifeStyleDialog();
        } else if (v.getId() == R.id.composer_main_footer_button_privacy) {
            showPrivacyDialog();
        } else if (v.getId() == R.id.composer_main_footer_button_twitter) {
            // Tapping a network's button toggles sharing only while that network is connected; the
            // icon shows the state, btn_twitter when on and button_twitter when off.
            if (isTWConnect) {
                if (BTN_TW) {
                    BTN_TW = false;
                    composer_main_footer_button_twitter.setImageResource(R.drawable.button_twitter);
                } else {
                    BTN_TW = true;
                    composer_main_footer_button_twitter.setImageResource(R.drawable.btn_twitter);
                }
            }
        } else if (v.getId() == R.id.composer_main_footer_button_facebook) {
            if (isFBConnect) {
                if (BTN_FB) {
                    BTN_FB = false;
                    composer_main_footer_button_facebook.setImageResource(R.drawable.button_facebook);
                } else {
                    BTN_FB = true;
                    composer_main_footer_button_facebook.setImageResource(R.drawable.btn_fb);
                }
            }
        } else if (v.getId() == R.id.composer_main_footer_button_buy) {
            showStoreDialog();
        } else if (v.getId() == R.id.composer_photo_button_back) {
            // Backing out of a photo forgets the file and returns to text mode.
            file_path = "";
            bmp_process = null;
            composer_photo_frame.setVisibility(RelativeLayout.GONE);

            composer_header_button_upload.setAlpha(100);
            composer_header_button_upload.setOnClickListener(null);

            onClick(composer_menubar_button_text);
        } else if (v.getId() == R.id.composer_video_button_cancel) {
            // Cancelling the video preview forgets the file and returns to text mode.
            file_path = "";
            composer_video_frame.setVisibility(RelativeLayout.GONE);

            onClick(composer_menubar_button_text);
        } else if (v.getId() == R.id.composer_video_button_use) {
            // Accepting the video preview keeps file_path and enables upload.
            composer_video_frame.setVisibility(RelativeLayout.GONE);
            composer_header_button_upload.setAlpha(255);
            composer_header_button_upload.setOnClickListener(this);
        } else if (v.getId() == R.id.composer_location_button_back) {
            openLocationAction();
        } else if (v.getId() == R.id.composer_buy_button_back) {
            openBuyAction();
        } else if (v.getId() == R.id.composer_buy_button_share) {
            // In photo or video mode the media is uploaded first; BTN_BUY is true while this frame
            // is open, so the upload response is routed to postClassifiled. In other modes the
            // listing is sent right away without media.
            if (POST_TYPE == R.id.composer_menubar_button_photo
                    || POST_TYPE == R.id.composer_menubar_button_video) {
                if (POST_TYPE == R.id.composer_menubar_button_video) {
                    HashMap<String, String> param_buy_video = new HashMap<String, String>();
                    param_buy_video.put("userid", USER_ID);
                    param_buy_video.put("method", "save_vdo");

                    UtilHttpConnection.postMultipart(this, getString(R.string.api_upload),
                            param_buy_video, "", "",
                            null, "vdo", "video/3gpp", new File(file_path),
                            uploadvdo_connection_key, null, 0,
                            ComposeActivity.this, LOG.isLoggable());
                } else {
                    HashMap<String, String> param_buy_photo = new HashMap<String, String>();
                    param_buy_photo.put("userid", USER_ID);

                    UtilHttpConnection
                            .postMultipart(this, getString(R.string.api_upload),
                                    param_buy_photo, "", "",
                                    null, "picture", "image/jpg",
                                    new File(file_path), uploadpix_connection_key,
                                    null, 0, ComposeActivity.this,
                                    LOG.isLoggable());
                }

                // errorcallback undoes this loading state on failure; on success the activity
                // closes.
                composer_buy_loadingframe.setVisibility(LinearLayout.VISIBLE);
                composer_buy_button_share.setOnClickListener(null);
            } else {
                postClassifiled("");

                composer_buy_loadingframe.setVisibility(LinearLayout.VISIBLE);
                composer_buy_button_share.setOnClickListener(null);
            }
        } else if (v.getId() == R.id.composer_main_footer_button_twitter1) {
            // setting Click
            HashMap<String, Object> social_setting_param = new HashMap<String, Object>();
            // Opens the social settings page in another screen of the app, passing a serialized
            // map with a title and an address built by login_config.getUrlWithPara. setClassName
            // with a Context takes that Context's package, so the named class must live in this
            // app's package.
            social_setting_param.put("title", "Social Settings");
            social_setting_param.put("url",
                    login_config.getUrlWithPara("http://m.app.example/profile/setting/social"));

            Intent intent_social_setting = new Intent();
            intent_social_setting.setClassName(this, "com.alrovio.mobile.android.mylifelite.LevelDActivity");
            intent_social_setting.putExtra("data", SerializerObject.serializeObject(social_setting_param));
            startActivity(intent_social_setting);
            
        }
    }

    /**
     * Keeps the coordinate strings current for requests built later; requests already sent and
     * place lists already fetched keep the values they were given.
     */
    public void onLocationChanged(Location lm) {
        latitude = String.valueOf(lm.getLatitude());
        longitude = String.valueOf(lm.getLongitude());
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Receives failures of any request started with this activity as callback. It gets no
     * connection key, so it resets the UI shared by all flows rather than one particular step.
     */
    public void errorcallback(final String msg) {
        LOG.d(TAG, "Errorcallback : " + msg);

        // Callbacks can arrive off the main thread. The handler was created with the activity on
        // the main thread, so view updates are posted through it. Both loading frames are
        // hidden here, and the buy share button is restored while the buy frame is open.
        handler.post(new Runnable() {
            public void run() {
                composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                composer_buy_loadingframe.setVisibility(LinearLayout.GONE);
                if (BTN_BUY) {
                    composer_buy_button_share.setOnClickListener(ComposeActivity.this);
                }
                Toast.makeText(ComposeActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles every successful response, choosing the branch by connection key. Parsing runs on
     * the calling thread and view changes are posted to handler. Category and social keys update
     * local state and the footer, upload keys start the second request, and the final post keys
     * write the response to the temp file and close the activity.
     */
    public void rendercallback(final String data, String connection_key) {
        LOG.d(TAG ,"Rendercallback : " + data);

        if (connection_key.equalsIgnoreCase(connectionkey_lifestyle_cat)) {
            try {
                json = new UtilJSONParser(data);
                // The lifestyle list sits under data.result. items gets one extra slot for the
                // prompt row, so three categories give a four-row spinner.
                lifestyle_cat = ((List) ((HashMap) json.parserAllLifeStyleCategory().get("data")).get("result"));
                final String items[] = new String[lifestyle_cat.size() + 1];
                items[0] = getString(R.string.composer_spinner_promt_05);

                HashMap<String, String> o;
                for (int i = 0; i < lifestyle_cat.size(); i++) {
                    o = lifestyle_cat.get(i);
                    items[i + 1] = String.valueOf(o.get("name"));
                }

                // When launched with a lifestyle id, the matching category becomes lifestyle_data,
                // and its index is stored under "position", the key that openBuyAction and
                // showLifeStyleDialog read. An id found at index 2 stores "2", later shown as
                // spinner row 3.
                if (LIFESTYLE_ID > 0) {
                    for (int i = 0; i < lifestyle_cat.size(); i++) {
                        o = lifestyle_cat.get(i);

                        if (LIFESTYLE_ID == Integer.parseInt(String.valueOf(o.get("cate_id")))) {
                            o.put("position", String.valueOf(i));
                            lifestyle_data = o;
                            break;
                        }
                    }
                }

                // The spinner's adapter and the loading frame change on the main thread, after
                // lifestyle_cat has been assigned above, so the spinner's selection listener sees
                // the new list.
                handler.post(new Runnable() {
                    public void run() {
                        ArrayAdapter<String> adapter_lifestyle_cat = new ArrayAdapter<String>(ComposeActivity.this,
                                android.R.layout.simple_spinner_item, items);
                        adapter_lifestyle_cat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        composer_spinner_all_cat.setAdapter(adapter_lifestyle_cat);
                        composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    public void run() {
                        composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                        Toast.makeText(ComposeActivity.this, String.valueOf(e.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (connection_key.equalsIgnoreCase(connectionkey_weloveshopping_cat)) {
            try {
                // Each new subcategory list resets CATEGORY_ID. A total of "0" empties the
                // shopping spinner and hides its frame; otherwise the names come from the
                // cate_name values under result.category.
                CATEGORY_ID = 0;
                json = new UtilJSONParser(data);
                HashMap<String, Object> dataObj = ((HashMap) json.parserAllWeLoveShoppingCategory2().get("data"));

                if (!String.valueOf(dataObj.get("total")).equalsIgnoreCase("0")) {
                    weloves_cat = ((List) ((HashMap) dataObj.get("result")).get("category"));
                    // items mirrors weloves_cat index for index, so a spinner position equals the
                    // list index that postClassifiled reads.
                    final String[] items = new String[weloves_cat.size()];

                    for (int i = 0; i < weloves_cat.size(); i++) {
                        items[i] = String.valueOf(weloves_cat.get(i).get("cate_name"));
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            ArrayAdapter<String> adapter_weloveshopping_cat = new ArrayAdapter<String>(
                                    ComposeActivity.this, android.R.layout.simple_spinner_item, items);
                            adapter_weloveshopping_cat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            composer_spinner_all_wls_cat.setAdapter(adapter_weloveshopping_cat);
                            composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            spinner_wls_cat_frame.setVisibility(LinearLayout.VISIBLE);
                        }
                    });
                } else {
                    // An empty adapter leaves no selected row, which postClassifiled turns into a
                    // CATEGORY_ID of 0.
                    final String[] items = new String[0];
                    handler.post(new Runnable() {
                        public void run() {
                            ArrayAdapter<String> adapter_weloveshopping_cat = new ArrayAdapter<String>(
                                    ComposeActivity.this, android.R.layout.simple_spinner_item, items);
                            adapter_weloveshopping_cat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            composer_spinner_all_wls_cat.setAdapter(adapter_weloveshopping_cat);
                            composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            spinner_wls_cat_frame.setVisibility(LinearLayout.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    public void run() {
                        composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                        Toast.makeText(ComposeActivity.this, String.valueOf(e.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (connection_key.equalsIgnoreCase(fb_connection_key)) {
            try {
                json_social = new SocialHubConnectResultParser(data);

                final HashMap<String, String> obj = json_social.getResult();
                // Only a code of "200" with data "true" or "false" changes the state; a 200 with
                // other data does nothing, and any other code shows the server's description in a
                // toast.
                if (String.valueOf(obj.get("code")).equals("200")) {
                    if (String.valueOf(obj.get("data")).equalsIgnoreCase("true")
                            || String.valueOf(obj.get("data")).equalsIgnoreCase("false")) {

                        // A connected network turns its sharing flag on and shows the active icon;
                        // a disconnected one turns the flag off, so posts leave it out of
                        // SHARE_CONTENT.
                        isFBConnect = Boolean.parseBoolean(String.valueOf(obj.get("data"))
                                .toLowerCase());

                        handler.post(new Runnable() {
                            public void run() {
                                composer_main_loadingframe.setVisibility(LinearLayout.GONE);

                                if (isFBConnect) {
                                    BTN_FB = true;
                                    composer_main_footer_button_facebook.setImageResource(R.drawable.btn_fb);
                                } else {
                                    BTN_FB = false;
                                    composer_main_footer_button_facebook.setImageResource(R.drawable.button_facebook);
                                }
                                composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            Toast.makeText(ComposeActivity.this,
                                    String.valueOf(obj.get("description")), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    public void run() {
                        composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                        Toast.makeText(ComposeActivity.this, String.valueOf(e.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (connection_key.equalsIgnoreCase(tw_connection_key)) {
            try {
                json_social = new SocialHubConnectResultParser(data);

                final HashMap<String, String> obj = json_social.getResult();
                if (String.valueOf(obj.get("code")).equals("200")) {
                    if (String.valueOf(obj.get("data")).equalsIgnoreCase("true")
                            || String.valueOf(obj.get("data")).equalsIgnoreCase("false")) {

                        // Twitter counterpart of the Facebook branch, with the same rules.
                        isTWConnect = Boolean.parseBoolean(String.valueOf(obj.get("data"))
                                .toLowerCase());
                        handler.post(new Runnable() {
                            public void run() {
                                if (isTWConnect) {
                                    BTN_TW = true;
                                    composer_main_footer_button_twitter.setImageResource(R.drawable.btn_twitter);
                                } else {
                                    BTN_TW = false;
                                    composer_main_footer_button_twitter.setImageResource(R.drawable.button_twitter);
                                }
                                composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                            Toast.makeText(ComposeActivity.this,
                                    String.valueOf(obj.get("description")), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    public void run() {
                        composer_main_loadingframe.setVisibility(LinearLayout.GONE);
                        Toast.makeText(ComposeActivity.this, String.valueOf(e.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (connection_key.equalsIgnoreCase("setStatus")) {
            // A status post finished, so the response is saved and the screen closes.
            handler.post(new Runnable() {
                public void run() {
                    composer_main_loadingframe.setVisibility(LinearLayout.GONE);

                    HashMap<String, String> responseJson = new HashMap<String, String>();
                    responseJson.put("response", String.valueOf(data));

                    // Any older temp file is deleted first, so the file holds only this response,
                    // stored as a map under "response".
                    UtilFileObject fTempObj = new UtilFileObject(fObject_config_path + "/"
                            + fObject_tempObj);
                    if (fTempObj.isFile()) {
                        fTempObj.delete();
                    }
                    fTempObj.write(responseJson);

                    onClose();
                }
            });
        } else if (connection_key.equalsIgnoreCase(uploadpix_connection_key)) {
            // The upload response body is the media reference for the second request, which takes
            // one of three routes: a listing while the buy frame is open, a province post, or a
            // regular or campaign photo post chosen by CAMPAIGN_ID. An exception re-attaches the
            // upload button.
            handler.post(new Runnable() {
                public void run() {
                    try {
                        // BTN_BUY is checked before SHARE_NEWS, so a listing takes precedence even
                        // when the province flag is set.
                        if (BTN_BUY) {
                            postClassifiled(String.valueOf(data));
                        } else if (SHARE_NEWS) {
                            // The flag is cleared first, so only this upload takes the province
                            // route.
                            SHARE_NEWS = false;
                            param_post_photo = new BeanComposePhoto();
                            param_post_photo.setUSER_ID(FRIEND_ID);
                            param_post_photo.setUSER_ID_POST(USER_ID);
                            param_post_photo.setPRIVACY_ID("" + PRIVACY_ID);
                            // The reference is passed as received, while the description is
                            // URL-encoded.
                            param_post_photo.setIMAGE_SOURCE(String.valueOf(data));
                            param_post_photo.setDESCRIPTION(URLEncoder
                                    .encode(String.valueOf(composer_main_middle_edittext_desc
                                            .getText()), "UTF-8"));
                            param_post_photo.setIS_PROFILE_PHOTO("0");
                            param_post_photo.setTAG(TAGS);
                            param_post_photo.setCATE_ID("" + LIFESTYLE_ID);
                            param_post_photo.setSUB_CATE_ID("" + LIFESTYLE_ID);
                            param_post_photo.setCONTENT_GROUP("" + 0);
                            // Coordinates and place id come from the launch extras rather than
                            // from the current location.
                            param_post_photo.setLATITUDE(extras.getString("latitude"));
                            param_post_photo.setLONGITUDE(extras.getString("longitude"));
                            param_post_photo.setPLACE_ID(extras.getString("place_id"));
                            param_post_photo.setFORMAT("json");

                            if (BTN_FB && BTN_TW) {
                                param_post_photo.setSHARE_CONTENT(URLEncoder.encode("1|2", "UTF-8"));
                            } else {
                                if (BTN_FB) {
                                    param_post_photo.setSHARE_CONTENT("1");
                                } else {
                                    if (BTN_TW) {
                                        param_post_photo.setSHARE_CONTENT("2");
                                    } else {
                                        param_post_photo.setSHARE_CONTENT("");
                                    }
                                }
                            }

                            UtilHttpConnection.get(ComposeActivity.this,
                                    "http://api.sfeature.example/apis/rest/photos", param_post_photo.getParamObj(),
                                    "addPhotos", null, 0, ComposeActivity.this, false,
                                    LOG.isLoggable());
                        } else {
                            if (CAMPAIGN_ID == 0) {
                                param_post_photo = new BeanComposePhoto();
                                param_post_photo.setUSER_ID(FRIEND_ID);
                                param_post_photo.setUSER_ID_POST(USER_ID);
                                param_post_photo.setPRIVACY_ID("" + PRIVACY_ID);
                                param_post_photo.setIMAGE_SOURCE(String.valueOf(data));
                                param_post_photo.setDESCRIPTION(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_desc
                                                .getText()), "UTF-8"));
                                param_post_photo.setIS_PROFILE_PHOTO("0");
                                param_post_photo.setTAG(TAGS);
                                param_post_photo.setCATE_ID("" + LIFESTYLE_ID);
                                param_post_photo.setSUB_CATE_ID("" + LIFESTYLE_ID);
                                param_post_photo.setCONTENT_GROUP("" + 0);
                                param_post_photo.setLATITUDE(latitude);
                                param_post_photo.setLONGITUDE(longitude);
                                param_post_photo.setPLACE_ID("0");
                                param_post_photo.setFORMAT("json");

                                // 1 = FB / 2 = TW
                                if (BTN_FB && BTN_TW) {
                                    param_post_photo.setSHARE_CONTENT(URLEncoder
                                            .encode("1|2", "UTF-8"));
                                } else {
                                    if (BTN_FB) {
                                        param_post_photo.setSHARE_CONTENT("1");
                                    } else {
                                        if (BTN_TW) {
                                            param_post_photo.setSHARE_CONTENT("2");
                                        } else {
                                            param_post_photo.setSHARE_CONTENT("");
                                        }
                                    }
                                }

                                UtilHttpConnection.get(ComposeActivity.this,
                                        "http://api.sfeature.example/apis/rest/photos",
                                        param_post_photo.getParamObj(), "addPhotos", null, 0,
                                        ComposeActivity.this, false, LOG.isLoggable());
                            } else {
                                // Campaign photos carry the access token and use USER_ID for both
                                // the owner and the posting user, while the regular photo post
                                // uses FRIEND_ID as owner.
                                param_post_campaign_addPhoto = new BeanCampaignPhoto();
                                param_post_campaign_addPhoto.setACCESS_TOKEN(ACCESS_TOKEN);
                                param_post_campaign_addPhoto.setALBUM_ID("1");
                                param_post_campaign_addPhoto.setALLOW_COMMENT("0");
                                param_post_campaign_addPhoto.setCAMPAIGN_ID(String
                                        .valueOf(CAMPAIGN_ID));
                                param_post_campaign_addPhoto.setCATE_ID(String
                                        .valueOf(LIFESTYLE_ID));
                                param_post_campaign_addPhoto.setCONTENT_GROUP("0");
                                param_post_campaign_addPhoto.setDESCRIPTION(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_desc
                                                .getText()), "UTF-8"));
                                param_post_campaign_addPhoto.setFORMAT("json");
                                param_post_campaign_addPhoto
                                        .setIMAGE_SOURCE(String.valueOf(data));
                                param_post_campaign_addPhoto.setIS_PROFILE_PHOTO("0");
                                param_post_campaign_addPhoto.setLATITUDE(latitude);
                                param_post_campaign_addPhoto.setLONGITUDE(longitude);
                                param_post_campaign_addPhoto.setPLACE_ID("0");
                                param_post_campaign_addPhoto.setPRIVACY_ID(String.valueOf(PRIVACY_ID));
                                param_post_campaign_addPhoto.setSUB_CATE_ID(String
                                        .valueOf(LIFESTYLE_ID));
                                param_post_campaign_addPhoto.setTAG(TAGS);
                                param_post_campaign_addPhoto.setUSER_ID(USER_ID);
                                param_post_campaign_addPhoto.setUSER_ID_POST(USER_ID);

                                if (BTN_FB && BTN_TW) {
                                    param_post_campaign_addPhoto.setSHARE_CONTENT(URLEncoder.encode(
                                            "1|2", "UTF-8"));
                                } else {
                                    if (BTN_FB) {
                                        param_post_campaign_addPhoto.setSHARE_CONTENT("1");
                                    } else {
                                        if (BTN_TW) {
                                            param_post_campaign_addPhoto.setSHARE_CONTENT("2");
                                        } else {
                                            param_post_campaign_addPhoto.setSHARE_CONTENT("");
                                        }
                                    }
                                }

                                UtilHttpConnection.get(ComposeActivity.this,
                                        "http://api.campaign.example/campaign/content/content/add_photos",
                                        param_post_campaign_addPhoto.getParamObj(), "add_photo",
                                        null, 0, ComposeActivity.this, false, LOG.isLoggable());
                            }
                        }
                    } catch (Exception e) {
                        composer_header_button_upload.setOnClickListener(ComposeActivity.this);
                    }
                }
            });
        } else if (connection_key.equalsIgnoreCase(uploadvdo_connection_key)) {
            // Video counterpart: a listing while buying, otherwise a regular media post under the
            // key "add" or a campaign media post under "add_media", both carrying title and
            // description.
            handler.post(new Runnable() {
                public void run() {
                    try {
                        if (BTN_BUY) {
                            postClassifiled(String.valueOf(data));
                        } else {
                            if (CAMPAIGN_ID == 0) {
                                param_post_video = new BeanComposeVideo();
                                param_post_video.setUSER_ID(FRIEND_ID);
                                param_post_video.setUSER_ID_POST(USER_ID);
                                param_post_video.setPRIVACY_ID("" + PRIVACY_ID);
                                param_post_video.setFILE_SOURCE(String.valueOf(data));
                                param_post_video.setTITLE(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_title
                                                .getText()), "UTF-8"));
                                param_post_video.setDESCRIPTION(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_desc
                                                .getText()), "UTF-8"));
                                param_post_video.setTAG(TAGS);
                                param_post_video.setCATE_ID("" + LIFESTYLE_ID);
                                param_post_video.setSUB_CATE_ID("" + LIFESTYLE_ID);
                                param_post_video.setCONTENT_GROUP("" + 0);
                                param_post_video.setLATITUDE(latitude);
                                param_post_video.setLONGITUDE(longitude);
                                param_post_video.setPLACE_ID("0");
                                param_post_video.setFORMAT("json");

                                // 1 = FB / 2 = TW
                                if (BTN_FB && BTN_TW) {
                                    param_post_video.setSHARE_CONTENT(URLEncoder
                                            .encode("1|2", "UTF-8"));
                                } else {
                                    if (BTN_FB) {
                                        param_post_video.setSHARE_CONTENT("1");
                                    } else {
                                        if (BTN_TW) {
                                            param_post_video.setSHARE_CONTENT("2");
                                        } else {
                                            param_post_video.setSHARE_CONTENT("");
                                        }
                                    }
                                }

                                UtilHttpConnection.get(ComposeActivity.this,
                                        "http://api.sfeature.example/apis/rest/media",
                                        param_post_video.getParamObj(), "add", null, 0,
                                        ComposeActivity.this, false, LOG.isLoggable());
                            } else {
                                param_post_campaign_addMedia = new BeanCampaignMedia();
                                param_post_campaign_addMedia.setCAMPAIGN_ID(String
                                        .valueOf(CAMPAIGN_ID));
                                param_post_campaign_addMedia.setDESCRIPTION(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_desc
                                                .getText()), "UTF-8"));
                                param_post_campaign_addMedia.setFILE_SOURCE(String.valueOf(data));
                                param_post_campaign_addMedia.setPRIVACY_ID(String.valueOf(PRIVACY_ID));
                                param_post_campaign_addMedia.setTITLE(URLEncoder
                                        .encode(String.valueOf(composer_main_middle_edittext_title
                                                .getText()), "UTF-8"));
                                param_post_campaign_addMedia.setUSER_ID(USER_ID);
                                param_post_campaign_addMedia.setUSER_ID_POST(USER_ID);
                                param_post_campaign_addMedia.setCATE_ID(String
                                        .valueOf(LIFESTYLE_ID));
                                param_post_campaign_addMedia.setSUB_CATE_ID(String
                                        .valueOf(LIFESTYLE_ID));
                                param_post_campaign_addMedia.setFORMAT("json");
                                param_post_campaign_addMedia.setACCESS_TOKEN(ACCESS_TOKEN);

                                UtilHttpConnection.get(ComposeActivity.this,
                                        "http://api.campaign.example/campaign/content/content/add_media",
                                        param_post_campaign_addMedia.getParamObj(), "add_media",
                                        null, 0, ComposeActivity.this, false, LOG.isLoggable());
                            }
                        }
                    } catch (Exception e) {
                        composer_header_button_upload.setOnClickListener(ComposeActivity.this);
                    }
                }
            });
        } else if (connection_key.equalsIgnoreCase("addPhotos")
                || connection_key.equalsIgnoreCase("add")
                || connection_key.equalsIgnoreCase("add_photo")
                || connection_key.equalsIgnoreCase("add_media")) {
            // Final step of a photo or video post: save the response and close.
            handler.post(new Runnable() {
                public void run() {
                    composer_main_loadingframe.setVisibility(LinearLayout.GONE);

                    HashMap<String, String> responseJson = new HashMap<String, String>();
                    responseJson.put("response", String.valueOf(data));

                    UtilFileObject fTempObj = new UtilFileObject(fObject_config_path + "/"
                            + fObject_tempObj);
                    if (fTempObj.isFile()) {
                        fTempObj.delete();
                    }
                    fTempObj.write(responseJson);

                    onClose();
                }
            });
        } else if (connection_key.equalsIgnoreCase("addPlaceAndCheckIn")
                || connection_key.equalsIgnoreCase("checkIn")) {
            // Final step of a check-in, whether or not the place was created first.
            handler.post(new Runnable() {
                public void run() {
                    composer_main_loadingframe.setVisibility(LinearLayout.GONE);

                    HashMap<String, String> responseJson = new HashMap<String, String>();
                    responseJson.put("response", String.valueOf(data));

                    UtilFileObject fTempObj = new UtilFileObject(fObject_config_path + "/"
                            + fObject_tempObj);
                    if (fTempObj.isFile()) {
                        fTempObj.delete();
                    }
                    fTempObj.write(responseJson);

                    onClose();
                }
            });
        } else if (connection_key.equalsIgnoreCase("addProduct")
                || connection_key.equalsIgnoreCase("addPhotoDigitalProduct")
                || connection_key.equalsIgnoreCase("addMediaDigitalProduct")) {
            // Final step of a listing, which hides the buy loading frame rather than the main one.
            handler.post(new Runnable() {
                public void run() {
                    composer_buy_loadingframe.setVisibility(LinearLayout.GONE);

                    HashMap<String, String> responseJson = new HashMap<String, String>();
                    responseJson.put("response", String.valueOf(data));

                    UtilFileObject fTempObj = new UtilFileObject(fObject_config_path + "/"
                            + fObject_tempObj);
                    if (fTempObj.isFile()) {
                        fTempObj.delete();
                    }
                    fTempObj.write(responseJson);

                    onClose();
                }
            });
        }
    }

    /**
     * Called by the lifestyle dialog adapter. A new category invalidates the old shopping
     * subcategory, so CATEGORY_ID is reset and the subcategories for the new cate_id are
     * requested; a null pick means no category and requests those for id 0.
     */
    public void onSelectedLifeStyle(HashMap<String, String> o) {
        CATEGORY_ID = 0;
        lifestyle_data = o;

        if (lifestyle_data == null) {
            LIFESTYLE_ID = 0;
        } else {
            LIFESTYLE_ID = Integer.parseInt(String.valueOf(lifestyle_data.get("cate_id")));
        }

        UtilHttpConnection.get(this,
                "http://api.sfeature.example/apis/rest/category?apiKey=YOUR_API_KEY&user_id=" + USER_ID
                + "&method=getSubCateByCateId&cate_id=" + LIFESTYLE_ID + "&format=json",
                null, connectionkey_weloveshopping_cat, cache, cache_timeout_lifestyle_cat, this,
                false, LOG.isLoggable());
    }

    /**
     * Stores the chosen privacy id and sets the matching footer icon: 1 shows button_public, 2
     * shows button_privacy, and any other id, such as 3 from the seeded list, shows
     * button_friendonly. The list is redrawn to mark the new choice; adapter_privacy exists
     * because showPrivacyDialog created it.
     */
    public void onSelectedPrivacy(int id) {
        PRIVACY_ID = id;

        if (PRIVACY_ID == 1) {
            composer_main_footer_button_privacy.setImageResource(R.drawable.button_public);
        } else if (PRIVACY_ID == 2) {
            composer_main_footer_button_privacy.setImageResource(R.drawable.button_privacy);
        } else {
            composer_main_footer_button_privacy.setImageResource(R.drawable.button_friendonly);
        }

        adapter_privacy.renderPrivacyList(PRIVACY_ID);
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with the
     * sample size from calculateInSampleSize for a 480×720 target. Returns null if decoding fails
     * or throws.
     */
    private Bitmap reScalingImage(String file_path) {
        Bitmap bitmapOrg = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_path, options);

            options.inSampleSize = calculateInSampleSize(options, 480, 720);
            options.inJustDecodeBounds = false;

            bitmapOrg = BitmapFactory.decodeFile(file_path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapOrg;
    }

    /**
     * Picks a downsampling factor from the shorter side: a landscape image compares its height
     * with reqHeight, any other compares its width with reqWidth. A 3000×2000 photo gives
     * round(2000 / 720) = round(2.78) = 3, a 2000×3000 photo gives round(2000 / 480) = 4, and a
     * 400×600 image fits and keeps 1. BitmapFactory rounds the factor down to a power of two, so 3
     * decodes at 1/2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the _data column of a media-store URI and returns the first row's file path. The URI
     * must come from the media store, since getColumnIndexOrThrow throws without that column;
     * managedQuery leaves the cursor's lifetime to the activity.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the _id of the picked video's row and asks MediaStore for its MICRO_KIND thumbnail; an
     * inSampleSize of 5 shrinks the decoded bitmap further.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private Bitmap getVideoThumbnail(Uri contentUri) {
        String[] proj = {
            MediaStore.Images.Media._ID
        };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        cursor.moveToFirst();

        long id = cursor.getLong(column_index);

        Options options = new Options();
        options.inSampleSize = 5;
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
                MediaStore.Video.Thumbnails.MICRO_KIND, options);

        return thumb;
    }

    /**
     * Builds a MICRO_KIND thumbnail straight from the file; ThumbnailUtils returns null when the
     * video cannot be read.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private Bitmap getVideoThumbnail(String filePath) {
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Video.Thumbnails.MICRO_KIND);

        return bmThumbnail;
    }

    /**
     * Called when a place is picked from the list. The place is stored at once and the view
     * changes are posted to handler: the toggle closes the location frame, the label shows the
     * title, and share is enabled once that label is non-empty.
     */
    public void onSelectedLocation(HashMap<String, String> o) {
        location_info = o;

        handler.post(new Runnable() {
            public void run() {
                openLocationAction();
                composer_textview_location_selected.setText(String.valueOf(location_info
                        .get("title")));

                if (String.valueOf(composer_textview_location_selected.getText()).length() > 0) {
                    composer_header_button_share.setAlpha(255);
                    composer_header_button_share.setOnClickListener(ComposeActivity.this);
                }
            }
        });
    }

    // ********** Aviary / Feather image editing **********

    private void loadAsync(final Uri uri) {
        // The previous preview bitmap is recycled to free its memory before the new decode, and
        // the view is cleared so it no longer draws the recycled bitmap. mImageUri stays cleared
        // until the decode succeeds.
        final Drawable toRecycle = composer_main_middle_img_preview.getDrawable();
        if (toRecycle != null) {
            if (toRecycle instanceof BitmapDrawable) {
                if (((BitmapDrawable) composer_main_middle_img_preview.getDrawable()).getBitmap() != null) {
                    ((BitmapDrawable) composer_main_middle_img_preview.getDrawable()).getBitmap()
                            .recycle();
                }
            }
        }

        composer_main_middle_img_preview.setImageDrawable(null);
        mImageUri = null;
        DownloadAsync task = new DownloadAsync();
        task.execute(uri);
    }

    /**
     * Builds managed dialogs: only EXTERNAL_STORAGE_UNAVAILABLE gets one, with a title and a
     * message; every other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case EXTERNAL_STORAGE_UNAVAILABLE:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.external_storage_na_title)
                        .setMessage(R.string.external_storage_na_message).create();
                break;
        }
        return dialog;
    }

    /**
     * Finishes an edited photo: rescales the editor's output, saves it as a full-quality JPEG
     * under a generated name in the picture folder, shows it in both previews and enables upload.
     */
    private void onSaveCompleted(String filepath) {
        bmp_original = reScalingImage(filepath);
        bmp_process = bmp_original;

        composer_photo_frame.setVisibility(RelativeLayout.VISIBLE);

        preparePhotoFilter();

        try {
            // file_path is switched to the saved copy before writing, so the upload sends this
            // file rather than the editor's temporary output.
            file_path = fObject_config_imgpath + "/" + UtilGenerator.genTransactionId() + ".jpg";
            File file = new File(file_path);
            FileOutputStream out = new FileOutputStream(file);
            bmp_process.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        composer_photo_frame.setVisibility(RelativeLayout.GONE);
        composer_main_middle_img_preview.setImageBitmap(bmp_process);
        composer_main_middle_img_preview.setVisibility(RelativeLayout.VISIBLE);
        composer_buy_img_preview.setImageBitmap(bmp_process);
        composer_buy_img_preview.setVisibility(RelativeLayout.VISIBLE);

        composer_header_button_upload.setAlpha(255);
        composer_header_button_upload.setOnClickListener(this);
    }

    /**
     * Records the decoded image's URI in mImageUri and reports success.
     */
    private boolean setImageURI(final Uri uri, final Bitmap bitmap) {
        mImageUri = uri;
        return true;
    }

    /**
     * Returns the editor's output folder, creating it if needed; if it neither exists nor can be
     * created, the external storage root is used instead.
     */
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        File aviaryFolder = new File(baseDir, FOLDER_NAME);

        if (!aviaryFolder.exists() && !aviaryFolder.mkdirs()) {
            aviaryFolder = Environment.getExternalStorageDirectory();
        }

        return aviaryFolder;
    }

    /**
     * Opens the photo editor on the given image, or shows the storage dialog when external storage
     * is not mounted. The output always goes to tempphoto.jpg in the folder from createFolders,
     * overwriting the previous edit, and file_path is set to it so onActivityResult can hand it
     * on.
     */
    @SuppressWarnings("deprecation")
    private void startFeather(Uri uri) {
        // validate the external storage
        if (!isExternalStorageAvilable()) {
            showDialog(EXTERNAL_STORAGE_UNAVAILABLE);
        } else {
            // Create a new Intent from within the Activity for
            // FeatherActivity, builds the settings list:

            File file = new File(createFolders(), "tempphoto.jpg");
            file_path = file.getAbsolutePath();

            final Intent newIntent = new Intent(this, FeatherActivity.class);

            newIntent.setData(uri);
            newIntent.putExtra("API_KEY", API_KEY);
            newIntent.putExtra("output", Uri.parse("file://" + file_path));
            newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
            newIntent.putExtra("output-quality", 90);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The maximum image size is the longer screen side divided by 0.8: a 1280×720 screen
            // gives 1280 / 0.8 = 1600.
            int size = (int) (Math.max(metrics.widthPixels, metrics.heightPixels) / 0.8);
            newIntent.putExtra("max-image-size", size);

            newIntent.putExtra("effect-enable-borders", true);

            startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
        }
    }

    /**
     * Only the fully mounted state counts; read-only or removed storage returns false.
     */
    private boolean isExternalStorageAvilable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Decodes the editor's result URI off the main thread to two thirds of the screen size, with a
     * cancellable progress dialog shown over the screen.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements OnCancelListener {
        ProgressDialog mProgress;
        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // A 1080×1920 screen gives a 720×1280 target.
            imageWidth = (int) ((float) metrics.widthPixels / 1.5);
            imageHeight = (int) ((float) metrics.heightPixels / 1.5);

            mProgress = new ProgressDialog(ComposeActivity.this);
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(true);
            mProgress.setMessage("Loading image...");
            mProgress.setOnCancelListener(this);
            mProgress.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            // The URI is kept so onPostExecute can record it or name it in the failure toast.
            mUri = params[0];
            ImageLoader.ImageSizes sizes = new ImageLoader.ImageSizes();
            Bitmap bitmap = DecodeUtils.decode(ComposeActivity.this, mUri, imageWidth, imageHeight, sizes);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while its window still exists.
            if (mProgress.getWindow() != null) mProgress.dismiss();

            if (result != null) {
                setImageURI(mUri, result);
            } else {
                Toast.makeText(ComposeActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancelling the progress dialog cancels the task with interruption; AsyncTask then calls
         * onCancelled instead of onPostExecute, so no result is recorded.
         */
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        };

    }
}
