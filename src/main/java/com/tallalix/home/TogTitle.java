/*
 * A row of five tab labels inflated from R.layout.tog_title that marks which launcher panel is
 * selected. The selected tab is disabled and drawn at 18sp, while the others are enabled at 16sp.
 * A click restyles the row and forwards the choice to Launcher.handleOnClick, while initState
 * restyles without calling the launcher. Click listeners exist only after setLauncher supplies a
 * Launcher. In back mode the OLAB tab acts as a back key that reselects the launcher's current
 * toggle state.
 */
package com.tallalix.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class TogTitle extends LinearLayout {

    /**
     * Local tab names used to tag each listener; calls into the launcher use Launcher.Tog_title
     * instead.
     */
    enum Tog_title {
        WIDGET, THEME, OLAB, WALLPAPER, SETTING;
    }

    private TextView mTitleWidget;
    private TextView mTitleWallpapar;
    private TextView mTitleTheme;
    private TextView mTitleOLab;
    private TextView mTitleSetting;
    /**
     * When true, the OLAB tab acts as a back key instead of selecting its own panel; set through
     * setTitleBackMode.
     */
    private boolean mTitleBackMode = false;

    private final LayoutInflater mInflater;
    /**
     * Null until setLauncher is called; listeners are attached only once it is set.
     */
    private Launcher mLauncher;

    private static final String TAG = "TogTitle";
    private static final boolean DEBUG = false;

    public TogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tog_title, this, true);
        mTitleWidget = (TextView)findViewById(R.id.tog_title_0);
        mTitleTheme = (TextView)findViewById(R.id.tog_title_1);
        mTitleOLab = (TextView)findViewById(R.id.tog_title_olab);
        mTitleWallpapar = (TextView)findViewById(R.id.tog_title_2);
        mTitleSetting = (TextView)findViewById(R.id.tog_title_3);

        // Has no effect here because mLauncher is still null; setLauncher repeats the call.
        startListenClick();
    }

    private void startListenClick() {
        if (null != mLauncher ) {
            mTitleWidget.setOnClickListener(new TogTitleOnClickListener(Tog_title.WIDGET));
            mTitleTheme.setOnClickListener(new TogTitleOnClickListener(Tog_title.THEME));
            mTitleOLab.setOnClickListener(new TogTitleOnClickListener(Tog_title.OLAB));
            mTitleWallpapar.setOnClickListener(new TogTitleOnClickListener(Tog_title.WALLPAPER));
            mTitleSetting.setOnClickListener(new TogTitleOnClickListener(Tog_title.SETTING));
        }
    }

    /**
     * One listener per tab, fixed to the tab it was created for.
     */
    class TogTitleOnClickListener implements OnClickListener {

        private Tog_title mTogTitle;

        public TogTitleOnClickListener(Tog_title togTitle) {
            mTogTitle = togTitle;
        }

        @Override
        public void onClick(View v) {
            // The switch below also relies on mLauncher; listeners exist only after
            // startListenClick found it non-null.
            if (null != mLauncher) {
                mLauncher.getWorkspace().clearAppWidgetAnimation();
            }

            // Every tab is reset to enabled first, so that only the tab chosen below ends up
            // disabled, which is how selection is shown.
            if (true != mTitleWidget.isEnabled()) {
                mTitleWidget.setEnabled(true);
            }
            if (true != mTitleWallpapar.isEnabled()) {
                mTitleWallpapar.setEnabled(true);
            }
            if (true != mTitleOLab.isEnabled()) {
                mTitleOLab.setEnabled(true);
            }
            if (true != mTitleSetting.isEnabled()) {
                mTitleSetting.setEnabled(true);
            }

            if (true != mTitleTheme.isEnabled()) {
                mTitleTheme.setEnabled(true);
            }

            // The OLAB tab is left out; its text size is not set anywhere in this class.
            mTitleWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mTitleWallpapar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mTitleSetting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mTitleTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            switch (mTogTitle) {
                case WIDGET:
                    if (mTitleWidget.isEnabled()) {
                        mTitleWidget.setEnabled(false);
                    }
                    mTitleWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    mLauncher.handleOnClick(Launcher.Tog_title.WIDGET);
                    break;

                case WALLPAPER:
                    if (mTitleWallpapar.isEnabled()) {
                        mTitleWallpapar.setEnabled(false);
                    }
                    mTitleWallpapar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    mLauncher.handleOnClick(Launcher.Tog_title.WALLPAPER);
                    break;

                case OLAB: {
                    // Back mode: instead of opening the OLAB panel, look up the launcher's current
                    // toggle state, highlight its tab and pass it back to handleOnClick. For
                    // example, if the theme panel is current, mTitleTheme becomes 18sp and
                    // disabled, and handleOnClick(THEME) runs.
                    if (mTitleBackMode == true) {
                        Launcher.Tog_title tog_title = mLauncher.getToggleState(mLauncher.getCurrentToggleState());
                        TextView tv = null;
                        switch (tog_title) {
                            case WIDGET:
                                tv = mTitleWidget;
                                break;
                            case WALLPAPER:
                                tv = mTitleWallpapar;
                                break;
                            case SETTING:
                                tv = mTitleSetting;
                                break;
                            case THEME:
                                tv = mTitleTheme;
                                break;
                            // An OLAB state leaves tv null, so no tab is highlighted, but
                            // handleOnClick still receives it.
                            default:
                                break;
                        }

                        if (tv != null) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                            tv.setEnabled(false);
                        }
                        // OLAB stays enabled in back mode so it can be pressed again.
                        mTitleOLab.setEnabled(true);
                        mLauncher.handleOnClick(tog_title);
                    } else {
                        // Normal mode: OLAB is marked as selected only by disabling it, with no
                        // change in size.
                        if (mTitleOLab.isEnabled()) {
                            mTitleOLab.setEnabled(false);
                        }
                        mLauncher.handleOnClick(Launcher.Tog_title.OLAB);
                    }
                }
                break;

                case SETTING:
                    if (mTitleSetting.isEnabled()) {
                        mTitleSetting.setEnabled(false);
                    }
                    mTitleSetting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    mLauncher.handleOnClick(Launcher.Tog_title.SETTING);
                    break;

                case THEME:
                    if (mTitleTheme.isEnabled()) {
                        mTitleTheme.setEnabled(false);
                    }
                    mTitleTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    mLauncher.handleOnClick(Launcher.Tog_title.THEME);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Applies the same enabled and size styling as a click on the given tab, but does not call the
     * launcher.
     */
    public void initState(Launcher.Tog_title title) {
        if (true != mTitleWidget.isEnabled()) {
            mTitleWidget.setEnabled(true);
        }
        if (true != mTitleWallpapar.isEnabled()) {
            mTitleWallpapar.setEnabled(true);
        }
        if (true != mTitleOLab.isEnabled()) {
            mTitleOLab.setEnabled(true);
        }

        if (true != mTitleSetting.isEnabled()) {
            mTitleSetting.setEnabled(true);
        }

        if (true != mTitleTheme.isEnabled()) {
            mTitleTheme.setEnabled(true);
        }

        mTitleWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mTitleWallpapar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mTitleSetting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mTitleTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        switch (title) {
            case WIDGET:
                if (mTitleWidget.isEnabled()) {
                    mTitleWidget.setEnabled(false);
                }
                mTitleWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                break;

            case WALLPAPER:
                if (mTitleWallpapar.isEnabled()) {
                    mTitleWallpapar.setEnabled(false);
                }
                mTitleWallpapar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                break;

            case SETTING:
                if (mTitleSetting.isEnabled()) {
                    mTitleSetting.setEnabled(false);
                }
                mTitleSetting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                break;

            case THEME:
                if (mTitleTheme.isEnabled()) {
                    mTitleTheme.setEnabled(false);
                }
                mTitleTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                break;

            // OLAB is only disabled here; its text size stays as it is.
            case OLAB:
                if (mTitleOLab.isEnabled()) {
                    mTitleOLab.setEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Attaches the click listeners; before this call, taps on the tabs trigger nothing from this
     * class.
     */
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
        startListenClick();
    }

    /**
     * Swaps the OLAB background between the back-key and the normal drawable and re-enables the
     * tab, so it is clickable in either mode.
     */
    public void setTitleBackMode(boolean backmode) {
        mTitleBackMode = backmode;
        if (mTitleBackMode) {
            mTitleOLab.setBackgroundResource(R.drawable.olab_backkey);
        } else {
            mTitleOLab.setBackgroundResource(R.drawable.tog_title_olab_background);
        }
        mTitleOLab.setEnabled(true);
    }
}
