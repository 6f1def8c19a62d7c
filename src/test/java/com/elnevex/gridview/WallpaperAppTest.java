/*
 * Robolectric tests that drive the app through its real screens: they launch from the package's
 * launch intent, tap grid cells and click floating action buttons by title. They then check the
 * shown bitmaps, the files in the save folder, toasts, started intents and the wallpaper manager
 * shadow. The assertions expect three wallpaper assets that decode to 60x100, 80x120 and 100x160
 * at grid positions 0, 1 and 2. The file counts assume the save folder starts empty in each test.
 */
package com.elnevex.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.gra.ganeshwallpaper.MySavedArtActivity;
import com.gra.ganeshwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {

    /**
     * Resolves the class from the intent's component so one helper can start any activity the app
     * asked for. setup() runs create, start and resume, and idling the main looper runs the work
     * they posted.
     */
    private static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The return type forces DesignActivity1, so a different launcher activity fails with a
     * ClassCastException.
     */
    private static DesignActivity1 launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gra.ganeshwallpaper");
        return start(intent);
    }

    private static ViewImage openWallpaper(int position) throws Exception {
        DesignActivity1 launcher = launch();
        GridView grid = (GridView) launcher.findViewById(R.id.gridview);
        // The position also serves as the id because CustomAdapter's getItemId returns the
        // position. Robolectric records the resulting startActivity instead of running it, so the
        // recorded intent is started by hand.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Searches only the direct children of the right_labels menu, and throws if no title matches,
     * so a renamed button fails loudly. Idling after the click lets posted toasts and dialogs
     * appear.
     */
    private static void click(ViewImage activity, String title) {
        FloatingActionsMenu menu = (FloatingActionsMenu) activity.findViewById(R.id.right_labels);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton
                    && title.equals(((FloatingActionButton) child).getTitle())) {
                child.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 seconds, because the image loader decodes
     * off the main thread; only a bitmap wider than 1 pixel counts.
     */
    private static Bitmap bitmapOf(ImageView view) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 1) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no image shown");
    }

    /**
     * Same path that MySavedArtActivity lists, so the tests inspect the folder the app writes to.
     */
    private static File saveDir() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.save_name));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void launcherShowsTheWallpaperGrid() throws Exception {
        GridView grid = (GridView) launch().findViewById(R.id.gridview);
        assertEquals(3, grid.getChildCount());
        // Cells 0 and 2 show the 60x100 and 100x160 images, which checks that the asset order maps
        // to grid positions.
        assertSize(60, 100, bitmapOf((ImageView) grid.getChildAt(0)));
        assertSize(100, 160, bitmapOf((ImageView) grid.getChildAt(2)));
    }

    @Test
    public void tappingAWallpaperOpensItsPage() throws Exception {
        ViewImage activity = openWallpaper(1);
        CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.displayimage);
        // The pager opens at the tapped index 1. With ViewPager's default offscreen limit of 1,
        // pages 0 and 2 also exist, giving 3 children; the widths are sorted because child order
        // need not match page order.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, pager.getChildCount());
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            widths[i] = bitmapOf((ImageView) pager.getChildAt(i)).getWidth();
        }
        Arrays.sort(widths);
        assertEquals("[60, 80, 100]", Arrays.toString(widths));
    }

    @Test
    public void saveWritesTheCurrentWallpaperAsPng() throws Exception {
        ViewImage activity = openWallpaper(1);
        click(activity, "save");
        File[] saved = saveDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // 80x120 is the image at position 1, so the save writes the current page rather than the
        // first one.
        assertSize(80, 120, BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals("Image saved with success at /sdcard/GaneshWallpaper", ShadowToast.getTextOfLatestToast());

        // A second save adds a second file instead of overwriting, so each save gets a distinct
        // name.
        click(activity, "save");
        assertEquals(2, saveDir().listFiles().length);
    }

    @Test
    public void saveIntoABlockedFolderSaysItFailed() throws Exception {
        ViewImage activity = openWallpaper(0);
        // A plain file at the folder's path makes the folder impossible to create or write, which
        // drives the failure toast.
        saveDir().getParentFile().mkdirs();
        assertTrue(saveDir().createNewFile());
        click(activity, "save");
        assertEquals("Error during image saving", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheWallpaperThroughAChooser() throws Exception {
        ViewImage activity = openWallpaper(2);
        click(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI must resolve through the content resolver to the image at position 2,
        // 100x160.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.gra.ganeshwallpaper"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        assertSize(100, 160, BitmapFactory.decodeStream(in));
    }

    @Test
    public void setAsMakesTheWallpaperTheDevicesWallpaper() throws Exception {
        ViewImage activity = openWallpaper(0);
        click(activity, "Set As");
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The shadow keeps the bitmap that was set for the system wallpaper; 60x100 matches
        // position 0.
        assertSize(60, 100, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("set wallpaper successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomShowsTheWallpaperFullScreen() throws Exception {
        ViewImage activity = openWallpaper(1);
        click(activity, "Zoom");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R.id.iv_image);
        // The dialog's iv_image carries the 80x120 bitmap of position 1.
        assertSize(80, 120, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void favouriteSavesAndOpensMySavedArt() throws Exception {
        ViewImage activity = openWallpaper(2);
        click(activity, "favourite");
        assertEquals(1, saveDir().listFiles().length);
        // The favourite button both saves one file and starts MySavedArtActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySavedArtActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mySavedArtShowsTheSavedImages() throws Exception {
        ViewImage activity = openWallpaper(1);
        Intent intent = new Intent(activity, MySavedArtActivity.class);
        // The folder is absent before any save, so the grid is empty; the activity is started
        // again after the save because it reads the folder only in onCreate.
        GridView empty = (GridView) start(intent).findViewById(R.id.gridview);
        assertEquals(0, empty.getChildCount());

        click(activity, "save");
        GridView grid = (GridView) start(intent).findViewById(R.id.gridview);
        assertEquals(1, grid.getChildCount());
        assertSize(80, 120, bitmapOf((ImageView) grid.getChildAt(0)));
    }

    @Test
    public void backArrowAndSystemBackReturnToTheGrid() throws Exception {
        ViewImage activity = openWallpaper(0);
        // The back arrow finishes ViewImage and starts DesignActivity1, whose grid still counts 3
        // because onCreate refills the cleared list.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        DesignActivity1 grid = start(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());

        ViewImage again = openWallpaper(0);
        // System back also starts DesignActivity1 instead of only finishing.
        again.onBackPressed();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(DesignActivity1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saveImageIntoSdcardWritesAndRegistersTheBitmap() throws Throwable {
        ViewImage activity = openWallpaper(0);
        // A 7x9 bitmap differs from every asset, so the decoded file proves it came from the
        // argument; the first recorded media insert must carry the file's name as its display
        // name.
        activity.saveImageIntoSdcard(Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888));
        File[] saved = saveDir().listFiles();
        assertEquals(1, saved.length);
        assertSize(7, 9, BitmapFactory.decodeFile(saved[0].getPath()));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(saved[0].getName(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void iStreamToStringJoinsTheLines() throws Exception {
        ViewImage activity = openWallpaper(0);
        InputStream in = new ByteArrayInputStream("Ganesh\nwall\npaper".getBytes("UTF-8"));
        // Lines are joined with no separator: Ganesh, wall and paper become Ganeshwallpaper.
        assertEquals("Ganeshwallpaper", activity.iStreamToString(in));
    }
}
