/*
 * Drives CroperClassExample under Robolectric through its buttons, dialogs, permission callbacks
 * and activity results, and checks the intents it starts, the toasts it shows and the files it
 * writes. Each test gets fresh external storage in a temporary folder, and setUp builds and
 * resumes a new activity before every test. Photos are JPEGs drawn by jpeg with known sizes and
 * colours, so a crop can be checked by its size and by sampling pixels. The real uCrop screen is
 * run by crop, which waits on its background work. Its result, like every other activity result,
 * is fed back into the activity by hand.
 */
package com.pelbebex.boys.photoeditor.menphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CroperClassExampleTest {

    private static final String PACKAGE = "com.pelbebex.boys.photoeditor.menphotoeditor";
    /**
     * Tests pass this array to onRequestPermissionsResult, with request code 1888, as if the
     * system had answered the activity's request.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * A fresh folder for each test serves as the external storage root, so saved photos never
     * carry from one test into the next.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private ActivityController<CroperClassExample> controller;
    private CroperClassExample activity;
    private File pictures;

    @Before
    public void setUp() {
        // Robolectric keeps the two storage roots apart; the app expects Pictures under the root.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        // Reports external storage as mounted, as on a device with usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps a static cache of path mappings per authority. Clearing it makes the
        // provider resolve paths against this test's temporary root, not a root kept from an
        // earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A device without Google Play services: the ad SDK's advertising-id service does not bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Computed after the roots are set, so it points inside the temporary folder. Tests
        // create, break or fill this folder themselves.
        pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyleApp");
        // setup() runs create, start, post-create and resume, so views and listeners are ready
        // when each test begins.
        controller = Robolectric.buildActivity(CroperClassExample.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsTitleButtonsAndAds() {
        // The title is a custom action bar view, so it is looked up inside getCustomView rather
        // than read through getTitle.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertNotNull(activity.findViewById(R.id.button1));
        assertNotNull(activity.findViewById(R.id.button2));
        assertNotNull(activity.findViewById(R.id.mycreation));

        // The ad server cannot be reached here: the banner view is placed, no native ad is shown.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void drawerItemsOpenStoreShareAppsAndWebPage() {
        // Items are triggered directly through performIdentifierAction, so the drawer never has to
        // be opened.
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        ShadowActivity shadow = shadowOf(activity);
        String storePage = "https://play.google.com/store/apps/details?id=" + PACKAGE;

        // getNextStartedActivity removes the intent it returns from the queue, so each assertion
        // sees only the intent started by the item just triggered.
        menu.performIdentifierAction(R.id.home, 0);
        assertView(storePage, shadow.getNextStartedActivity());

        // The first attempt only asks for a permission, with request code 5. Once
        // READ_EXTERNAL_STORAGE is granted, the same item opens a chooser wrapping an ACTION_SEND
        // whose text is the store page with the language parameter appended.
        menu.performIdentifierAction(R.id.settings, 0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertEquals(5, shadow.getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.settings, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(storePage + "&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.trash, 0);
        assertView("market://search?q=pub:" + activity.getString(R.string.account_name), shadow.getNextStartedActivity());

        menu.performIdentifierAction(R.id.logout, 0);
        assertView("https://sites.example/view/sample-studio/home", shadow.getNextStartedActivity());
    }

    @Test
    public void moreAppsButtonOpensPublisherSearch() {
        // The view with id mycreation opens the publisher search. The creation list is opened by
        // button2, in the next test.
        activity.findViewById(R.id.mycreation).performClick();
        assertView("market://search?q=pub:" + activity.getString(R.string.account_name), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myCreationListsSavedPicturesNewestFirst() throws IOException {
        // The same intent builds two activity instances, because the list is only built in
        // onCreate. The first instance sees no folder; the second sees the two files written in
        // between.
        activity.findViewById(R.id.button2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());

        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        pictures.mkdirs();
        // Widths 20 and 30 tell the files apart after sorting. IMG_2 has the later modification
        // time, 2000000 ms against 1000000, so it must come first.
        jpeg(new File(pictures, "IMG_1.jpg"), 20, 10).setLastModified(1000000);
        jpeg(new File(pictures, "IMG_2.jpg"), 30, 10).setLastModified(2000000);
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) creation.findViewById(R.id.pictures);
        assertEquals(View.GONE, creation.findViewById(R.id.empty).getVisibility());
        // The container already holds one child from the layout, so the two added pictures sit at
        // indices 1 and 2: width 30 (IMG_2) before width 20 (IMG_1).
        assertEquals(3, list.getChildCount());
        assertEquals(30, ((ImageView) list.getChildAt(1)).getDrawable().getIntrinsicWidth());
        assertEquals(20, ((ImageView) list.getChildAt(2)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void galleryPickIsCroppedAndOpenedInEditor() throws Exception {
        // Choosing the gallery first asks for the camera permissions. The answer is given by hand,
        // with grant results 0 (PERMISSION_GRANTED), and only then is the pick intent started with
        // request code 1.
        chooseSource(R.id.gal);
        grantCameraPermissions();
        activity.onRequestPermissionsResult(1888, CAMERA_PERMISSIONS, new int[]{0, 0});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // 300 x 200: red and blue bands of 50 on the sides, green between them.
        File source = jpeg(storage.newFile("photo.jpg"), 300, 200);
        // A file URI in the result is enough for the activity to start uCrop on it; crop() then
        // runs the real crop screen on the decoded JPEG.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity cropper = crop();
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());

        // The crop output is SampleCropImage.jpg in the cache directory, the same file the editor
        // later receives.
        Bitmap cropped = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "SampleCropImage.jpg").getPath());
        // The crop frame starts on the whole picture.
        assertEquals(300, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Sample points x 2, 150 and 297 lie in the red band (0 to 50), the green centre (50 to
        // 250) and the blue band (250 to 300). The threshold 200 leaves room for JPEG rounding.
        assertTrue(Color.red(cropped.getPixel(2, 100)) > 200);
        assertTrue(Color.green(cropped.getPixel(150, 100)) > 200);
        assertTrue(Color.blue(cropped.getPixel(297, 100)) > 200);

        // The crop screen's own result code and intent are handed back, as the system would do
        // once it finishes.
        activity.onActivityResult(UCrop.REQUEST_CROP, cropper.getResultCode(), cropper.getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage.jpg")), editor.getData());
        // Opening the editor with that intent checks that the URI really decodes, because the
        // shown drawable keeps the crop's width of 300.
        MainActivity1 shown = Robolectric.buildActivity(MainActivity1.class, editor).setup().get();
        assertEquals(300, ((ImageView) shown.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cameraPhotoGoesThroughProviderToCrop() throws Exception {
        // Permissions are granted up front, so choosing the camera goes straight to creating the
        // photo file.
        grantCameraPermissions();
        // A broken link where the folder should be: it does not exist and cannot be created.
        Files.createSymbolicLink(pictures.toPath(), new File(storage.getRoot(), "gone").toPath());
        chooseSource(R.id.cam);
        // With the folder uncreatable, the activity shows the file-creation toast and starts
        // nothing for a result.
        assertEquals(activity.getString(R.string.toast_cannot_create_image_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Removing the link lets the folder be created, so the same choice now starts the camera
        // with a provider URI.
        Files.delete(pictures.toPath());
        chooseSource(R.id.cam);
        Uri photo = assertCameraStarted();
        // The activity may be recreated while the camera app is open, as on rotation.
        activity = controller.recreate().get();
        // The camera writes its photo behind the provider URI; the crop reads it back through it.
        jpeg(new File(pictures, photo.getLastPathSegment()), 300, 200);
        // The camera result carries no data, so the recreated activity must still know which file
        // the photo went to. A crop width of 300 shows it read the picture written above.
        activity.onActivityResult(1888, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, crop().getResultCode());
        assertEquals(300, BitmapFactory.decodeFile(new File(activity.getCacheDir(), "SampleCropImage.jpg").getPath()).getWidth());
    }

    @Test
    public void cameraPermissionsAreAskedThenCameraOrSettingsDialog() {
        chooseSource(R.id.cam);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without granted permissions, choosing the camera only requests both of them with code
        // 1888; nothing is started yet.
        assertEquals(1888, request.requestCode);
        assertEquals(CAMERA_PERMISSIONS.length, request.requestedPermissions.length);

        grantCameraPermissions();
        activity.onRequestPermissionsResult(1888, CAMERA_PERMISSIONS, new int[]{0, 0});
        assertCameraStarted();

        // Denying through the shadow and answering -1 (PERMISSION_DENIED) for both makes the
        // activity show a dialog. Clearing the queue drops the earlier camera intent, so the next
        // check sees only what the dialog starts.
        shadowOf(activity.getApplication()).denyPermissions(CAMERA_PERMISSIONS);
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(1888, CAMERA_PERMISSIONS, new int[]{-1, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the button click posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals(Uri.fromParts("package", PACKAGE, null), settings.getData());

        // A second denial shows a new dialog; its negative button only closes it and starts
        // nothing.
        activity.onRequestPermissionsResult(1888, CAMERA_PERMISSIONS, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mistakesShowTheirToasts() throws Exception {
        // An OK result from the picker with no data URI cannot be cropped and ends in a toast.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());

        // Text saved under a .jpg name reaches uCrop, which cannot decode it and finishes with
        // RESULT_ERROR. The activity then shows the error's own message.
        File text = storage.newFile("notes.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        ShadowActivity cropper = crop();
        assertEquals(UCrop.RESULT_ERROR, cropper.getResultCode());
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, cropper.getResultIntent());
        assertEquals(UCrop.getError(cropper.getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());

        // An error result whose intent holds no error falls back to the generic toast.
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertEquals(activity.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());

        // An OK crop result with no output URI gets its own toast.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
    }

    private void grantCameraPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
    }

    private void chooseSource(int id) {
        // button1 opens the source dialog, and clicking an option must also close that dialog.
        activity.findViewById(R.id.button1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Checks that the camera was asked to write into Pictures/HairStyleApp through the provider. */
    private Uri assertCameraStarted() {
        // getNextStartedActivityForResult consumes the intent, so each call checks a new camera
        // start.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1888, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals(PACKAGE + ".provider", photo.getAuthority());
        // The name is IMG_, then an eight-digit and a six-digit group, then .jpg. The same segment
        // names the file inside pictures that the camera test writes for the provider URI.
        assertTrue(photo.getLastPathSegment().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The folder is created as a side effect of starting the camera.
        assertTrue(pictures.isDirectory());
        return photo;
    }

    /** Runs the crop screen that the activity started last and presses its crop button. */
    private ShadowActivity crop() throws InterruptedException {
        // Only an activity started with UCrop.REQUEST_CROP is accepted, and the crop screen is
        // built from that very intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        final UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        final ImageView picture = (ImageView) cropper.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // The picture loads, and is cropped, on background threads.
        waitUntil(() -> picture.getDrawable() != null || cropper.isFinishing());
        // An unreadable picture makes the crop screen finish on its own with an error, so the crop
        // button is only pressed while the screen is still open.
        if (!cropper.isFinishing()) {
            shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        }
        waitUntil(cropper::isFinishing);
        assertTrue(cropper.isFinishing());
        return shadowOf(cropper);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 20 ms pause, so the method returns at once when it
        // already holds. Its 250 rounds make the five seconds, and a timeout just returns, leaving
        // the caller's assertion to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // URIs are compared as parsed Uri objects, so the string must match the intent's data
        // exactly.
        assertEquals(Uri.parse(uri), intent.getData());
    }

    /** Writes a JPEG with red and blue side bands around a green centre. */
    private static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GREEN);
        // Band width is (width - height) / 2: 300 x 200 gives 50, and 20 x 10 gives 5, leaving a
        // square green centre.
        int band = (width - height) / 2;
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, band, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width - band, 0, width, height, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colours close enough for the pixel checks above 200.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
