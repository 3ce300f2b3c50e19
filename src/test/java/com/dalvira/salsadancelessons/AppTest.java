/*
 * Robolectric tests that drive ActivityMain through the menu, video list, player and unlock
 * screens against the bundled catalogue. They check the views and the toolbar title, and also the
 * database lock column, the "FullVersion" preference and toasts. Billing outcomes come from static
 * IabHelper switches that every test resets afterwards. Helpers idle the main looper after each
 * action, so committed fragment transactions and posted callbacks run before the assertions. Image
 * tests write PNG files into a temporary folder and pass their file URIs, so ImageLoader's
 * background pool reads local files.
 */
package com.dalvira.salsadancelessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvira.salsadancelessons.activities.ActivityMain;
import com.dalvira.salsadancelessons.activities.ActivityVideo;
import com.dalvira.salsadancelessons.billing.IabHelper;
import com.dalvira.salsadancelessons.database.AppDatabase;
import com.dalvira.salsadancelessons.database.DatabaseAdapter;
import com.dalvira.salsadancelessons.fragments.FragmentUnlock;
import com.dalvira.salsadancelessons.utils.ImageLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetStore() {
        // IabHelper's paid and failing state is static and outlives a test. Clearing it stops a
        // paid or failing store from leaking into the next test.
        IabHelper.markPaid(null);
        IabHelper.setServiceFailing(false);
    }

    private ActivityMain start() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // commit() in ActivityMain is asynchronous, so idling runs the transaction and
        // listViewMenu exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(ActivityMain activity, int list, int position) {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityMain openUnlock() {
        ActivityMain activity = start();
        click(activity, R.id.listViewMenu, 0);
        // Row 1 of the first playlist is a locked video, and tapping it leads to FragmentUnlock,
        // as lockedVideoShowsUnlockScreen checks.
        click(activity, R.id.listViewVideo, 1);
        return activity;
    }

    private View row(ActivityMain activity, int position) {
        ListView listView = activity.findViewById(R.id.listViewVideo);
        // Builds a fresh row straight from the adapter, so rows that are not laid out on screen
        // can still be checked.
        return listView.getAdapter().getView(position, null, listView);
    }

    private String title(ActivityMain activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private long lockedVideos() {
        // Counts course rows whose lock column equals "1", through a separate AppDatabase helper
        // reading the same database.
        return DatabaseUtils.queryNumEntries(new AppDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                AppDatabase.TABLE_NAME_COURSES, AppDatabase.KEY_LOCK + " = ?", new String[]{"1"});
    }

    private boolean fullVersion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("FullVersion", false);
    }

    private String png(int width, int height) throws Exception {
        File file = folder.newFile();
        // Writes a black image of the given size. java.net.URL opens the returned file: URI, so
        // thumbnails load without a network.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    private Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s. Each pass idles the looper so that
        // ImageLoader's posted setImageBitmap runs. The cast holds because setImageBitmap(null)
        // still sets a BitmapDrawable. The method returns null on timeout.
        for (int i = 0; i < 100 && ((BitmapDrawable) view.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void startShowsTheCataloguePlaylists() {
        ActivityMain activity = start();
        ListView menu = activity.findViewById(R.id.listViewMenu);
        assertEquals(3, menu.getAdapter().getCount());
        View first = menu.getAdapter().getView(0, null, menu);
        assertEquals("Basic steps", ((TextView) first.findViewById(R.id.textViewMenuTitle)).getText().toString());
        assertEquals("Salsa Dance Lessons", title(activity));
    }

    @Test
    public void playlistShowsItsVideosAndBackReturnsToMenu() {
        ActivityMain activity = start();
        click(activity, R.id.listViewMenu, 1);
        assertEquals("Turns", title(activity));
        ListView videos = activity.findViewById(R.id.listViewVideo);
        assertEquals(3, videos.getAdapter().getCount());
        String[] names = {"Right turn", "Left turn", "Cross body lead"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) row(activity, i).findViewById(R.id.textViewVideoName)).getText().toString());
            // Only the first Turns video has its lock icon hidden.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row(activity, i).findViewById(R.id.lockImage).getVisibility());
        }
        // Back pops the video list transaction. The menu fragment's view is created again, which
        // resets the title checked below.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.listViewMenu).isShown());
        assertEquals("Salsa Dance Lessons", title(activity));
    }

    @Test
    public void unlockedVideoPlaysInVimeoPlayer() {
        ActivityMain activity = start();
        click(activity, R.id.listViewMenu, 1);
        click(activity, R.id.listViewVideo, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("100000004", intent.getStringExtra("VideoID"));
        // Robolectric records started activities without launching them, so the video activity is
        // built from the captured intent.
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        // The WebView passed to setContentView is the only child of the content frame.
        WebView player = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://player.vimeo.com/video/100000004", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void lockedVideoShowsUnlockScreen() {
        ActivityMain activity = openUnlock();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.group_fragment) instanceof FragmentUnlock);
        assertEquals("Unlock full course", title(activity));
        assertTrue(((TextView) activity.findViewById(R.id.textViewUnlock)).getText().toString().startsWith("Unlock full course for only"));
        assertEquals("Restore purchases", ((TextView) activity.findViewById(R.id.buttonRestore)).getText().toString());
        assertTrue(activity.findViewById(R.id.buttonUnlock).isEnabled());
    }

    @Test
    public void boughtFullVersionUnlocksEveryVideoAtStart() {
        // Committed synchronously before start, so onCreate already reads true.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean("FullVersion", true).commit();
        ActivityMain activity = start();
        assertEquals(0, lockedVideos());
        click(activity, R.id.listViewMenu, 2);
        for (int i = 0; i < 3; i++)
            assertEquals(View.GONE, row(activity, i).findViewById(R.id.lockImage).getVisibility());
    }

    private void assertUnlocksOnlyWhenPaid(int button) {
        ActivityMain activity = openUnlock();
        activity.findViewById(button).performClick();
        assertFalse(fullVersion());
        // With the store unpaid, all six locked catalogue videos stay locked.
        assertEquals(6, lockedVideos());
        // After this, the same button succeeds. The Unlock button goes through the purchase flow
        // and Restore through the inventory query.
        IabHelper.markPaid("com.dalvira_iap.salsaworkout");
        activity.findViewById(button).performClick();
        assertTrue(fullVersion());
        assertEquals(0, lockedVideos());
    }

    @Test
    public void unlockBuysTheCourseOnlyWhenPaid() {
        assertUnlocksOnlyWhenPaid(R.id.buttonUnlock);
    }

    @Test
    public void restoreUnlocksOnlyAnOwnedPurchase() {
        assertUnlocksOnlyWhenPaid(R.id.buttonRestore);
        // The failed first restore shows this toast. Because this asserts the latest toast, the
        // successful second restore must show none after it.
        assertEquals("You don't have a purchase!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingBillingServiceDisablesUnlockAndRestoreSaysSo() {
        // Set before openUnlock, so billing setup already fails when the unlock screen starts.
        IabHelper.setServiceFailing(true);
        ActivityMain activity = openUnlock();
        assertFalse(activity.findViewById(R.id.buttonUnlock).isEnabled());
        activity.findViewById(R.id.buttonRestore).performClick();
        assertEquals("Failure to get inventory. Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(6, lockedVideos());
    }

    @Test
    public void videoListShowsThumbnailFromItsUrl() throws Exception {
        ActivityMain activity = start();
        // Inserted after start, because start rebuilds the catalogue. It becomes Turns row 3,
        // after the three catalogue rows, with a 7×5 thumbnail file.
        new DatabaseAdapter(activity).open().createCourcesRecord("Turns", "01:00", 0, png(7, 5), "1", "Own thumbnail");
        click(activity, R.id.listViewMenu, 1);
        Bitmap thumbnail = awaitBitmap((ImageView) row(activity, 3).findViewById(R.id.imageVideo));
        assertEquals(7, thumbnail.getWidth());
        assertEquals(5, thumbnail.getHeight());
    }

    @Test
    public void recycledViewShowsNewestUrlsPicture() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        String older = png(3, 3), newer = png(8, 4);
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        // Loading the newer image first puts it in the shared cache, so the later
        // DisplayImage(newer) on the recycled view sets it at once.
        loader.DisplayImage(newer, first);
        awaitBitmap(first);
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        loader.DisplayImage(older, recycled);
        // The older load is still queued, while this call replaces the view's URL. When the older
        // load finishes, its posted check fails and it does not overwrite.
        loader.DisplayImage(newer, recycled);
        // Gives the older background load time to finish, so its posted callback is pending when
        // the looper idles.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A width of 8 is the newer image; the older image would give 3.
        assertEquals(8, ((BitmapDrawable) recycled.getDrawable()).getBitmap().getWidth());
    }
}
