package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18's ShadowWallpaperManager names this API 36 class, which the
 * SDK 35 runtime lacks, so WallpaperManager could not load. This empty class lets it load.
 */
public final class WallpaperDescription {
}
