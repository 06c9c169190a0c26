package lockscreen.zipper;

/**
 * Lists the wallpapers (AppLinks.getWallpapers); a tap saves the index under the "pref" extra,
 * "wallpaper" or "zipperWallpaper", and closes.
 */
public class WallpaperActivity extends ItemChooserActivity {
    @Override
    String folder() {
        return "wallpapers";
    }
}
