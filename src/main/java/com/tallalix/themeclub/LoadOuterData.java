package com.tallalix.themeclub;

import android.app.Fragment;

/**
 * A theme club page whose data comes from outside (the server); MainActivity asks it to load
 * when its tab is first shown.
 */
public abstract class LoadOuterData extends Fragment {
    /** Whether the banner ads are fetched from the server (else read from their cache file). */
    public boolean downloadAD = true;

    /**
     * Called once per page, right after its first add has run, so the page's view already exists.
     */
    public abstract void loadOuterData();
}
