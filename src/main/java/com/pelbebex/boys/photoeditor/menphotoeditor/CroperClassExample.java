/*
 * Drives photo intake for the editor. A tap on the pick button opens a two-choice dialog, and each
 * choice either launches the capture or picker activity at once or first asks for camera and
 * storage access. Picked images return to onActivityResult under request code 1 and captured ones
 * under CAMERA_REQUEST. Both go to UCrop, which writes into a fixed cache file, and the crop
 * result is forwarded as intent data. The capture location is held in cameraUri across that round
 * trip and through recreation. Ad views load in onCreate, and the interstitial is rebuilt on every
 * resume for the creations button.
 */
package com.pelbebex.boys.photoeditor.menphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen: picks a photo from the camera or the gallery, sends it to UCrop, then opens
 * MainActivity1 with the cropped result. It also hosts the navigation drawer and the ad views.
 */
public class CroperClassExample extends AppCompatActivity {

    /**
     * Wired in onCreate to ImageSourceClickListener, which opens the camera/gallery choice dialog.
     */
    ImageButton pickButton;

    /**
     * Request code used by openFolder; on grant, onRequestPermissionsResult calls openFolder
     * again.
     */
    private static final int REQUEST_PERMISSION_PHOTO_FOLDER = 101;

    /**
     * Has two roles: it is the request code of the capture activity, and the permission request
     * code used by the source dialog and openCamera. They arrive through separate callbacks, so
     * they do not clash.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Chosen in onCreate: the external storage root when media is mounted, otherwise the app's
     * private files directory.
     */
    private File tempFile;



    /**
     * Last URI returned by a picker; it is checked for null before a crop is started.
     */
    private Uri selectedUri;


    /**
     * Kept in a field, and in the saved instance state, because the camera result intent does not
     * carry the output location. onActivityResult reads it back to start the crop.
     */
    private Uri cameraUri;
    /**
     * Kept so CancelClickListener can cancel the dialog built by showPermissionDialog.
     */
    private AlertDialog permissionDialog;
    private static final int PERMISSION_REQ_CODE = 200;
    /**
     * Name of the crop output inside the cache directory; every crop targets this same file name.
     */
    private String cropFileName;
    /**
     * Set to 2 whenever the source dialog opens and to 1 when the gallery is chosen, so choosing
     * the camera leaves it at 2. After the grant, the source it names is opened.
     */
    int imageSource;
    /**
     * Looked up only once the native ad loads, so it stays null before that.
     */
    private LinearLayout nativeAdContainer;

    /**
     * Inflated from fbnative inside the load callback, then appended to nativeAdContainer.
     */
    private LinearLayout nativeAdView;

    private DrawerLayout drawer;

    /**
     * Read by the load callback to fill the views; loadNativeAd assigns a new instance each time
     * it runs.
     */
    private NativeAd nativeAd;
    /**
     * Must be set before setupNavigationDrawer runs, because the drawer toggle is built with it.
     */
    private Toolbar toolbar;

    /**
     * Used by openCamera's second request; no case of onRequestPermissionsResult matches it, so
     * its result goes to the superclass.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1110;
    /**
     * On grant, pickImageFromGallery is called again and, with access now present, takes the
     * picker branch.
     */
    private static final int REQUEST_PERMISSION_READ_GALLERY = 103;
    /**
     * Replaced by each loadInterstitialAd call; showInterstitialAd acts on whichever instance is
     * current.
     */
    private InterstitialAd interstitialAd;

    /**
     * Used by the share drawer item; no case of onRequestPermissionsResult matches it, so the
     * superclass handles its result.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 5;

    /**
     * Reads the output URI that UCrop put in the result intent and passes it as the data of the
     * intent that starts MainActivity1. A null output shows a toast and launches nothing.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Intent in = new Intent(CroperClassExample.this, MainActivity1.class);
            in.setData(resultUri);
            startActivity(in);
            Log.d("activity==", "handleCropResultActivity");
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Points UCrop at SampleCropImage.jpg in the cache directory and starts its crop activity from
     * here. The result therefore returns to onActivityResult under UCrop.REQUEST_CROP. The input
     * is either a picked URI or cameraUri.
     */
    private void startCrop(@NonNull Uri uri) {
        cropFileName = "SampleCropImage";
        cropFileName += ".jpg";
        File f = new File(this.getCacheDir(), cropFileName);
        Uri outputUri = Uri.fromFile(f);

        UCrop simpleCropper = UCrop.of(uri, outputUri);

        simpleCropper.start(this);
        Log.d("activity==", "uCtopStartActivity" + simpleCropper);
    }

    /**
     * The request covers WRITE_EXTERNAL_STORAGE and CAMERA, in that order, for every caller. Only
     * requestCode tells the callers apart in onRequestPermissionsResult.
     */
    private void requestCameraAndStoragePermissions(String req, String rationale, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                requestCode);
    }

    /**
     * If UCrop attached a throwable to the result, it is logged with its stack trace and its
     * message is toasted; otherwise a generic error toast is shown.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("MainActivity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the system picker for any image type with request code 1, the same code
     * pickImageFromGallery uses, so both land in the same branch of onActivityResult. It checks no
     * permission itself; the dialog's gallery choice checks hasCameraPermissions first.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * True only when both write storage and camera are granted, the same pair
     * requestCameraAndStoragePermissions asks for. The dialog's gallery choice relies on it as
     * well as the camera choice.
     */
    private boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * On API 16 and up without read access, it requests permissions under
     * REQUEST_PERMISSION_READ_GALLERY and returns, and the grant re-enters this method. Otherwise
     * it opens a chooser over openable image content with request code 1.
     */
    private void pickImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("tag", "Gallery");
            requestCameraAndStoragePermissions(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
                    REQUEST_PERMISSION_READ_GALLERY);

        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);

        }

    }

    /**
     * Returns the path for a new photo in a HairStyleApp folder under the public Pictures
     * directory, or null when that folder cannot be made. The file itself is not created here. The
     * name is IMG_ plus a timestamp precise to the second, so two captures in the same second get
     * the same path.
     */
    private File createImageFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "HairStyleApp");

        // Create storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("HairStyleApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * On API 23 and up without camera access, it requests permissions under CAMERA_REQUEST, and
     * also under REQUEST_PERMISSION_CAMERA if write storage is missing too, then returns without
     * launching. With access, it builds a target file and exposes it through the FileProvider
     * authority of package name plus .provider. It then stores that content URI in cameraUri and
     * starts the capture activity with it as EXTRA_OUTPUT.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraAndStoragePermissions(
                    Manifest.permission.CAMERA,
                    getString(R.string.permission_read_storage_rationale),
                    CAMERA_REQUEST);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestCameraAndStoragePermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_write_storage_rationale),
                        REQUEST_PERMISSION_CAMERA);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = createImageFile();
            // A null path means the folder could not be made; the capture is dropped with a toast
            // and cameraUri keeps its previous value.
            if (photoFile == null) {
                Toast.makeText(this, R.string.toast_cannot_create_image_file, Toast.LENGTH_SHORT).show();
                return;
            }
            cameraUri = FileProvider.getUriForFile(CroperClassExample.this,
                    getPackageName() + ".provider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    /**
     * Without read access on API 16 and up, it requests permissions under
     * REQUEST_PERMISSION_PHOTO_FOLDER, and the grant callback calls this method again.
     */
    private void openFolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraAndStoragePermissions(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
                    REQUEST_PERMISSION_PHOTO_FOLDER);

        } else {
            Log.d("tag", "Folder");

        }
    }

    /**
     * Creates a native ad with the placement id from resources and starts loading. The views are
     * built only in onAdLoaded, so a failed load adds nothing to the layout and only logs the
     * error.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(CroperClassExample.this, getString(R.string.native_fb));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Each successful load appends one inflated ad view to native_ad_container and one
                // AdChoices view to ll_header.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(CroperClassExample.this);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.fbnative, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                AdIconView icon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.sponsored_label);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ll_header);
                AdChoicesView adChoicesView = new AdChoicesView(CroperClassExample.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are registered as click targets;
                // the media and icon views are passed as separate arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, icon, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("dd", error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Connects drawer menu items to store, share and external links, then attaches a toggle that
     * ties the drawer to the toolbar. The item listener reads the drawer field, which is assigned
     * further down. This works because the listener only runs after this method has returned.
     */
    public void setupNavigationDrawer() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Every path returns true, so the tapped item always counts as handled.
                        switch (menuItem.getItemId()) {

                            case R.id.home:
                                drawer.closeDrawers();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                break;

                            // Below API 23 the share chooser opens directly. On 23 and up it opens
                            // only if read storage is granted; otherwise that permission is
                            // requested, and the user has to tap again after granting.
                            case R.id.settings:
                                drawer.closeDrawers();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    Intent share1 = new Intent(Intent.ACTION_SEND);
                                    share1.setType("text/plain");
                                    share1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                                            getApplicationContext().getPackageName() + "&hl=en");
                                    startActivity(Intent.createChooser(share1, "Share using"));
                                    return true;
                                } else {
                                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        Intent share1 = new Intent(Intent.ACTION_SEND);
                                        share1.setType("text/plain");
                                        share1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                                                getApplicationContext().getPackageName() + "&hl=en");
                                        startActivity(Intent.createChooser(share1, "Share using"));
                                        return true;
                                    } else {
                                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                                PackageManager.PERMISSION_GRANTED) {
                                            return true;
                                        }
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                REQUEST_PERMISSION_STORAGE);
                                    }
                                    return true;
                                }


                            // Opens the store search for the publisher named by the account_name
                            // string.
                            case R.id.trash:
                                drawer.closeDrawers();
                                String url = "market://search?q=pub:" + getResources().getString(R.string.account_name);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;

                            case R.id.logout:
                                drawer.closeDrawers();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sample-studio/home")));
                                return true;
                        }
                        return true;
                    }
                });


        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle draws the drawer icon on the toolbar. Registering it as a drawer listener
        // lets it follow the drawer's movement, and syncState matches it to the drawer's current
        // state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Called when a denial comes with no rationale left to show. Setting opens this app's details
     * page in system settings, and Cancel closes the dialog. The shown dialog is stored for
     * CancelClickListener.
     */
    protected void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CroperClassExample.this);
        builder.setTitle("Permison Requried");
        builder.setMessage("Please give permison to continue with app");
        builder.setPositiveButton("Setting", new SettingsClickListener());
        builder.setNegativeButton("Cancel", new CancelClickListener());
        permissionDialog = builder.show();
    }

    /**
     * Builds a 90dp-high banner and adds it to banner_container before its load starts; only load
     * errors are logged.
     */
    public void loadBannerAd() {
        AdView adView = new AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("banner", "" + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();
    }

    /**
     * Replaces interstitialAd with a new instance, starts its load, then attaches the listener. It
     * runs from onCreate and again from every onResume. On first launch, two instances are
     * therefore created in a row, and the second is the one kept.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(CroperClassExample.this, getString(R.string.fbintertital1));
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("aa",adError.getErrorMessage());

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

    }

    /**
     * Acts on whichever instance loadInterstitialAd last created; MyCreationClickListener calls it
     * right after starting MyCreationActivity.
     */
    public void showInterstitialAd(){

        interstitialAd.show();
    }


    /**
     * When the result is OK it routes by request code: 1 is a picker, CAMERA_REQUEST is the
     * capture, and UCrop.REQUEST_CROP is the crop. The first two call startCrop, whose result
     * comes back here under the crop code. A crop failure returns UCrop.RESULT_ERROR rather than
     * OK, which is why that check sits outside the OK block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("TAG", resultCode + " " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The picked URI is kept in selectedUri and, when present, handed to the crop; a
                // null URI only shows a toast.
                selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(data.getData());
                    Log.d("activity==", "cropActivity");
                } else {
                    Toast.makeText(CroperClassExample.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            }

            // The capture intent is not read. The image is at cameraUri, which openCamera set or
            // onCreate restored.
            if (requestCode == CAMERA_REQUEST) {
                Log.d("activity==", "CAMERA_REQUEST");

                Log.d("activity==", "photo");
                startCrop(cameraUri);
                Log.d("activity==", "cropActivity");

            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Result of the crop screen
                handleCropResult(data);
                Log.d("activity==", "REQUEST_CROP");
            }


        }

        // Result code the crop screen reports on failure
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Restores cameraUri first, so a capture result that arrives after the activity was recreated
     * can still be cropped. It then sets up the toolbar, drawer, custom action bar, buttons and
     * ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        // The toolbar must exist before setupNavigationDrawer, which hands it to the drawer
        // toggle.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        setupNavigationDrawer();


        // Setting only DISPLAY_SHOW_CUSTOM hides the default title set on the toolbar above; the
        // title shown comes from abs_layout.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar);

        title.setGravity(Gravity.START);



        pickButton = (ImageButton) findViewById(R.id.button1);
        // This button opens the same publisher search as the drawer's trash item.
        final ImageButton moreAppsButton = (ImageButton) findViewById(R.id.mycreation);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "market://search?q=pub:" + getResources().getString(R.string.account_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            }
        });

        loadNativeAd();
        loadBannerAd();
        loadInterstitialAd();


        // This button opens MyCreationActivity and then shows the interstitial.
        ImageButton myCreationButton = (ImageButton) findViewById(R.id.button2);

        myCreationButton.setOnClickListener(new MyCreationClickListener());

        pickButton.setOnClickListener(new ImageSourceClickListener());
        // Uses external storage when it is mounted, otherwise app-private storage.
        tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") :
                new File(getFilesDir(), "temp_photo.jpg");
    }

    /**
     * Saves cameraUri under the key onCreate reads back; a null value round-trips as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * The handled cases read only grantResults[0]. For requests made through
     * requestCameraAndStoragePermissions, that slot holds the write-storage result, because write
     * storage is listed before camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // This method is called when the user responds to a permission
        // prompt from the requestCameraAndStoragePermissions method. Here we
        // handle the cases of permissions requested in the app that need to be
        // handled, and we delegate to the superclass in any other case.
        switch (requestCode) {
            case REQUEST_PERMISSION_PHOTO_FOLDER:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFolder();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, this is false when the system will no longer show its own
                    // prompt, and only then does the settings dialog appear; otherwise the denial
                    // does nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDialog();
                    }
                }
                break;
            case CAMERA_REQUEST:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // imageSource picks what the grant retries: 1 reopens the gallery, and any
                    // other value opens the camera.
                    if (imageSource == 1) {
                        openGallery();
                    } else {
                        openCamera();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showPermissionDialog();
                    }
                }
                break;
            case REQUEST_PERMISSION_READ_GALLERY:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets imageSource to 2 and shows a title-less dialog with camera and gallery choices. Both
     * choices check the same permission pair and, if it is missing, request it under
     * CAMERA_REQUEST. The gallery choice sets imageSource to 1 first, so the grant callback
     * reopens the gallery instead of the camera. Each choice dismisses the dialog whether it
     * launched something or asked for permission.
     */
    class ImageSourceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            imageSource = 2;
            final Dialog dialog = new Dialog(CroperClassExample.this);
            // The no-title feature has to be requested before setContentView, since a window
            // rejects feature requests once its content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.camgal_dialog);

            LinearLayout cam = (LinearLayout) dialog.findViewById(R.id.cam);
            cam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCameraPermissions()) {
                        openCamera();
                    } else {

                        requestCameraAndStoragePermissions(android.Manifest.permission.CAMERA,
                                getString(R.string.permission_read_storage_rationale),
                                CAMERA_REQUEST);

                    }
                    dialog.dismiss();
                }
            });

            LinearLayout gal = (LinearLayout) dialog.findViewById(R.id.gal);
            gal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSource = 1;
                    if (hasCameraPermissions()) {
                        openGallery();
                    } else {
                        requestCameraAndStoragePermissions(android.Manifest.permission.CAMERA,
                                getString(R.string.permission_read_storage_rationale),
                                CAMERA_REQUEST);


                    }
                    dialog.dismiss();
                }

            });

            dialog.show();

        }


    }

    /**
     * Cancels the dialog stored by showPermissionDialog rather than using the dialog argument.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            permissionDialog.cancel();
        }
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant the
     * permissions manually.
     */
    class SettingsClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        }
    }

    class MyCreationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(CroperClassExample.this, MyCreationActivity.class);
            startActivity(i);
            showInterstitialAd();
        }
    }

    /**
     * Builds and loads a fresh interstitial each time the activity returns to the foreground, so
     * the instance shown from the creations button is replaced before the next tap.
     */
    @Override
    protected void onResume() {
        super.onResume();

      loadInterstitialAd();

    }

}
