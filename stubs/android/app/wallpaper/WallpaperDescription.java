// Empty stand-in for the SDK 36 class android.app.wallpaper.WallpaperDescription: Robolectric
// 4.18.1's WallpaperManager shadow names it, and without it WallpaperManager does not load on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
