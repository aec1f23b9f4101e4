/*
 * Robolectric tests of MainActivity, the home screen, and one of ActionPopup. They cover the
 * storage permission requests and what each grant opens, the album loads the screen starts, the
 * store and privacy links, the two-back exit with a rate dialog, and the wake lock. The rate
 * dialog's choices are written to the "colorsplash" preferences. MainActivity's rate statuses and
 * AlbumLoader's list and listener are static, so freshProcess clears them before every test. Tests
 * start the screen through home() and read what it started through opened().
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.gallery2.AlbumLoader;
import app.ui.popup.ActionItem;
import app.ui.popup.ActionPopup;

import customgallery.ImagePickerActivity;

import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import valnetor.rajasthani.turban.style.photoeditor.creation.MyCreation;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @Before
    public void freshProcess() {
        // These statics outlive one test in the sandbox, as they would outlive one screen.
        MainActivity.rateStatus = MainActivity.laterStatus = MainActivity.noRateStatus = null;
        AlbumLoader.albums.clear();
        AlbumLoader.listener = null;
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Presses back twice at once; within the two-second window the second press shows the rate
     * dialog. Returns the latest dialog, or null if none was shown.
     */
    private Dialog backTwice(MainActivity home) {
        home.onBackPressed();
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    private static String opened(Activity from) {
        // Returns the class name of the next started activity and removes that intent from the
        // queue.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private SharedPreferences prefs() {
        // The file name must match the one MainActivity writes its rate choices to.
        return app.getSharedPreferences("colorsplash", Context.MODE_PRIVATE);
    }

    @Test
    public void homeScreenAsksForStorageLoadsAlbumsAndWiresItsLinks() throws Exception {
        // One 8x8 PNG in DCIM, so the loaded list holds the combined entry plus a single DCIM
        // album.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File photo = new File(dcim, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final int[] loads = {0};
        // Counts listener calls; the wait below needs two.
        AlbumLoader.listener = albums -> loads[0]++;

        MainActivity home = home();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The startup request uses code 10 and asks for both read and write storage.
        assertEquals(10, asked.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // onCreate and onResume each load the albums on a thread that reports on the main looper.
        for (long end = System.currentTimeMillis() + 10_000; loads[0] < 2 && System.currentTimeMillis() < end; ) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            // poll blocks up to 100 ms for a message from the loader thread, and idle runs it. The
            // loop stops after two loads or ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each load replaces the list: one entry per album, all photos first.
        assertEquals(2, AlbumLoader.albums.size());
        assertEquals("AllPhotos", AlbumLoader.albums.get(0).name);
        assertEquals("DCIM", AlbumLoader.albums.get(1).name);
        // The album entry records the photo's absolute file path.
        assertEquals(photo.getAbsolutePath(), AlbumLoader.albums.get(1).photos.get(0).path);
        assertEquals(View.GONE, home.findViewById(R.id.ad_view).getVisibility());

        home.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(home));

        Dialog rate = backTwice(home);
        assertTrue(rate.isShowing());
        // Yes stores "rateapp" under "rate" and "norate" under "no", then closes the home screen.
        rate.findViewById(R.id.Txt_Yes).performClick();
        assertEquals("rateapp", prefs().getString("rate", null));
        assertEquals("norate", prefs().getString("no", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        MainActivity home = home();
        shadowOf(app).checkActivities(true); // no store app: market:// resolves to nothing
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + pkg);
        Uri more = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
        // A fake browser is registered for exactly these two web uris, so only the fallback links
        // resolve.
        for (Uri page : new Uri[]{web, more}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "browser.Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        }

        home.findViewById(R.id.rate).performClick();
        // The fallback rate link uses http, not https.
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.more).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(more, started.getData());
        // The "more" intent must carry exactly this combination of flags, with nothing else set.
        assertEquals(1073741824 | 134217728 | 524288, started.getFlags());
    }

    @Test
    public void rateChoiceDecidesWhetherTheDialogReturns() {
        // "No" keeps nothing, so the next session asks again.
        backTwice(home()).findViewById(R.id.Txt_No).performClick();
        // No writes neither key, so the next home screen asks again.
        assertFalse(prefs().contains("rate"));
        assertFalse(prefs().contains("true"));
        assertTrue(backTwice(home()).isShowing());

        // After "Yes" the next session exits at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.Txt_Yes).performClick();
        // Resets the recorded dialogs, so a null result below means the new session showed none.
        ShadowDialog.reset();
        MainActivity afterYes = home();
        assertNull(backTwice(afterYes));
        assertTrue(afterYes.isFinishing());

        // "Ask later" brings the dialog back even after a rating.
        prefs().edit().putString("true", "laterapp").commit();
        assertTrue(backTwice(home()).isShowing());
    }

    @Test
    public void homeScreenStaysResumedAndHoldsItsWakeLockOnlyWhileInFront() {
        List<String> heard = new ArrayList<>();
        // Records only resume and pause events, to show how often the screen goes through each.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { heard.add("resumed"); }
            public void onActivityPaused(Activity a) { heard.add("paused"); }
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup resumes the screen exactly once and never pauses it.
        assertEquals(Arrays.asList("resumed"), heard);
        assertTrue(home.get().wakeLock.isHeld());
        home.pause();
        assertFalse(home.get().wakeLock.isHeld());
        home.resume();
        assertTrue(home.get().wakeLock.isHeld());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity home = home();
        home.onBackPressed();
        // Three seconds is past the two-second window, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
    }

    @Test
    public void storageGrantOpensTheScreenThatAskedAndRefusalOpensNone() {
        MainActivity home = home();
        home.findViewById(R.id.imageView1).performClick();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        // Clears earlier starts, so the null check after the refusal sees only what the refusal
        // started.
        shadowOf(home).clearNextStartedActivities();
        String[] read = {READ_EXTERNAL_STORAGE};
        // A denied result (-1) opens nothing, and a granted one (0) opens the picker that code 100
        // stands for.
        home.onRequestPermissionsResult(100, read, new int[]{-1});
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(100, read, new int[]{0});
        assertEquals(ImagePickerActivity.class.getName(), opened(home));

        home.findViewById(R.id.TattooGalBtn).performClick();
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Code 200, from the gallery button, opens MyCreation once granted.
        home.onRequestPermissionsResult(200, read, new int[]{0});
        assertEquals(MyCreation.class.getName(), opened(home));
    }

    @Test
    public void horizontalPopupLinesItsItemsUpWithSeparatorsBetween() {
        ActionPopup popup = new ActionPopup(app, 0);
        popup.addItem(new ActionItem(0, "Share", null));
        popup.addItem(new ActionItem(1, "Rate", null));
        // Two items give three children, with a separator between them, so "Rate" lands at index
        // 2.
        assertEquals(3, popup.tracks.getChildCount());
        assertEquals("Rate", ((TextView) popup.tracks.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }
}
