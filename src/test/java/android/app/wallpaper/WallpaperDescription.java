// A gap of the host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names this class,
// which SDK 35's android-all lacks; this empty class lets the shadow load.
package android.app.wallpaper;

/**
 * Needs no members; only the class name must resolve.
 */
public class WallpaperDescription {
}
