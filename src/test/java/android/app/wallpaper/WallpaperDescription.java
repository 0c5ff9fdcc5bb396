// Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
// its method signatures, and the Android 15 jar that runs here lacks it, so WallpaperManager cannot
// load without a class of this name. Nothing calls it.
package android.app.wallpaper;

/**
 * The class needs no members; only its name has to resolve.
 */
public final class WallpaperDescription {
}
