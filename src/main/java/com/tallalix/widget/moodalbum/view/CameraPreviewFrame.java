package com.tallalix.widget.moodalbum.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetHostView;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.widget.moodalbum.IWidgetLauncher;
import com.tallalix.widget.moodalbum.R;
import com.tallalix.widget.moodalbum.animate.CameraAnimatorUpdateListener;
import com.tallalix.widget.moodalbum.camera.BitmapUtils;
import com.tallalix.widget.moodalbum.camera.CameraManager;
import com.tallalix.widget.moodalbum.camera.Exif;
import com.tallalix.widget.moodalbum.camera.LocationManager;
import com.tallalix.widget.moodalbum.camera.Storage;
import com.tallalix.widget.moodalbum.camera.Thumbnail;
import com.tallalix.widget.moodalbum.camera.Util;
import com.tallalix.widget.moodalbum.datechange.ChangeDate;
import com.tallalix.widget.moodalbum.util.DpPicFile;
import com.tallalix.widget.moodalbum.util.FileUtils;
import com.tallalix.widget.moodalbum.util.UiUtils;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineAdapter;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineAnimatableInfo;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineComposition;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineContainer;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class CameraPreviewFrame extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        IWidgetLauncher, LocationManager.Listener, CustomDialog.DialogWindowFocusChangedListener {
    /**
     * Message codes handled by mHandler. Producers on other threads (the file observer, the image
     * saver, the timeline loader) post these so that view and adapter changes happen on the thread
     * that owns the handler.
     */
    public static final int ADD_SYNC_MSG = 3;
    public static final int FILE_ADD_MSG = 4;
    public static final int FILE_DEL_MSG = 5;
    /**
     * Delay in milliseconds before the timeline is reloaded after a delete; onFileDel restarts
     * this delay on each qualifying delete, so a burst of deletions leads to a single reload.
     */
    public static final int FILE_DEL_REFLESH_DELAY = 1000;
    public static final int FILE_DEL_REFLESH_MSG = 6;
    public static final int FILE_MOVE_FROM_MSG = 7;
    /**
     * Delay in milliseconds after the first layout before the timeline adapter is built; the
     * adapter reads its card size from mPictureAnimate, which has no size before layout.
     */
    public static final int SET_TIMELINE_ADAPTER_DELAY = 650;
    public static final int STORE_IMAGE_MSG = 8;
    public static final int STORE_SUS_MSG = 1;
    private static final float CLOSE_BTN_TRANS = 0.6f;
    private static final int COMMAND_LAUNCHER_START = 100;
    private static final boolean DP_EN_JPEG_ROTATION = true;
    private static final boolean DP_EN_SLIDE_SHOW = false;
    private static final boolean DP_EN_SWITCH_CAMERA = true;
    private static final String KEY_PICTURE_FORMAT = "picture-format";
    private static final float OPAQUE = 1.0f;
    /**
     * Factor applied to the foreground view's size to get the photo area inside a card; for
     * example a 360 px foreground gives round(360 * 1.0392) = 374 px.
     */
    private static final float PICTURE_SCALE = 1.0392f;
    private static final float PICTURE_SCALE_HEIGHT = 1.0f;
    private static final String PIXEL_FORMAT_JPEG = "jpeg";
    public static final float SCALE = 0.79f;
    public static final int SET_TIMELINE_ADAPTER = 2;
    /**
     * Steps of the edit dialog: IDLE shows Edit and Delete, EDIT shows the caption field with OK
     * and Cancel, DELETE asks to confirm removal. The dialog buttons move between them and
     * showEditPictureDialog resets to IDLE on every show.
     */
    private static final int STEP_DELETE = 2;
    private static final int STEP_EDIT = 1;
    private static final int STEP_IDLE = 0;
    private static final String TAG = "CameraPreviewFrame";
    /**
     * Starting alpha of the flash overlay; the fade-in runs from this value to opaque and the
     * fade-out back down to it.
     */
    private static final float TAKE_PHOTE_START_APHA = 0.2f;
    /**
     * A single focus callback shared by shutter-triggered and tap-triggered focus; it tells the
     * two apart through the camera state set in autoFocus.
     */
    private final AutoFocusCallback mAutoFocusCallback;
    private TextView mCloseCamera;
    private TextView mDate;
    private TextPaint mDatePaint;
    private String mDialogHint;
    private FrameLayout mEditButtonFrame;
    private CustomDialog mEditDialog;
    private ImageView mEditPicture;
    private FrameLayout mEditPictureFrame;
    private FrameLayout mEditPictureWindowFrame;
    private PictureEditText mEditText;
    private ImageView mEditView;
    private TextView mInfo;
    /**
     * Last device orientation, rounded by Util.roundOrientation in MyOrientationEventListener; it
     * starts as ORIENTATION_UNKNOWN and is turned into the JPEG rotation in capture().
     */
    private int mOrientation;
    private int mPictureScale;
    private Button mPosButton;
    /**
     * Set by the start command and consumed by the next qualifying resume command, which then
     * calls onShow(true) once instead of onShow(false).
     */
    private boolean mStart;
    private TextView mSwitchCamera;
    /**
     * Cleared when the shutter starts a capture and set again when the JPEG callback finishes or
     * the open button is used, so a second shutter tap cannot start another capture while one is
     * in flight.
     */
    private boolean mIsCanCapture;
    private AnimateUtil mAnimateUtil;
    private CameraManager mCameraManager;
    private CameraPreview mCameraPreview;
    private CameraPreviewForeground mCameraPreviewFg;
    private CameraTimelineAdapter mCameraTimelineAdapter;
    private Button mNegButton;
    private ImageView mOpenCamera;
    private MyOrientationEventListener mOrientationListener;
    private ImageView mPictureAnimate;
    private FrameLayout mPictureFrame;
    private int mPicture_frame_position_y_adjust;
    private ImageView mSlideShow;
    private ImageView mTakePhotoBackground;
    private ImageView mTakePicture;
    private DpTimelineContainer mTimelineContainer;
    private int IsNeedLimitCapture;
    /**
     * False while an autofocus started for a capture is pending; onClick and onTouch check it so
     * neither starts another focus, and the focus callback, the open animation end, autoFocus
     * errors and uninit set it back to true.
     */
    private boolean IsCanTakePicture;
    private ShutterCallback mShutterCallback;
    private ImageNamer mImageNamer;
    private ImageSaver mImageSaver;
    private JpegPictureCallback mJpegPictureCallback;
    /**
     * Time of the latest takePicture call; ImageNamer receives it as the date taken and makes the
     * picture title from it.
     */
    public long mCaptureStartTime;
    /**
     * Set for one second from each capture request and cleared by STORE_IMAGE_MSG; while set,
     * dispatchTouchEvent swallows touches and onClick ignores clicks.
     */
    public boolean mIsStoreImage;
    /**
     * Watches the internal picture directory; created once and restarted through
     * registerFileObserver.
     */
    FileObserver mFileObserver;
    Drawable mPictureBgDrawable;
    /**
     * Whether external storage was mounted at the last check; onMediaChange compares it with the
     * current state and acts only when it flips.
     */
    public boolean mIsRemount;
    private WindowManager mWindowManager;
    /**
     * True while the open or close camera animation runs; set by their start listeners and cleared
     * at their end, and onClick drops every click while it is set.
     */
    private boolean mIsAnimating;
    /**
     * Set on attach and cleared by the first onLayout, which then schedules the timeline adapter
     * exactly once per attach.
     */
    private boolean mIsFirstOnLayout;
    /**
     * Rotation sent to the camera for the last capture; JpegPictureCallback adds it to the EXIF
     * orientation to decide whether width and height swap.
     */
    private int mJpegRotation;
    private LocationManager mLocationManager;
    private TextPaint mMoodPaint;
    /**
     * Set when a screen change begins and cleared when it ends or the launcher pauses; a screen
     * change end with this set calls onShow(false) rather than onShow(true).
     */
    private boolean mMoved;
    private int mPicture_frame_height;
    private int mPicture_frame_padding_left;
    private int mPicture_frame_padding_right;
    /**
     * Canvas reused by creatResizedBitmap for every card; the target bitmap is detached after each
     * use.
     */
    private Canvas mTmpCanvas = new Canvas();
    /**
     * Full card decoded from the tapped timeline file; shown in the edit dialog, read by
     * saveEditPicture and recycled by clearEditPicture when the dialog is dismissed.
     */
    private Bitmap mEditBitmap = null;
    private int mEditStep = STEP_IDLE;
    /**
     * Upward shift applied to the edit picture by adjustEditFramePostion, read from resources in
     * init().
     */
    private float mEdit_frame_positon_y_adjust;
    /**
     * Touch slop for isInCurrentScreen; -1 means it has not been read from ViewConfiguration yet.
     */
    private int mTouchSlop;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STORE_SUS_MSG:
                    // A saved card is added to the timeline before the fly-in animation starts,
                    // because the animation's scale phase reads the target slot from the timeline
                    // container.
                    storeSuss((DpTimelineInfo) msg.obj);
                    mAnimateUtil.startPictureAnimation();
                    break;
                case SET_TIMELINE_ADAPTER:
                    setTimeLineAdapter();
                    break;
                case ADD_SYNC_MSG:
                    addSync((DpTimelineInfo) msg.obj);
                    break;
                case FILE_ADD_MSG:
                    break;
                case FILE_DEL_MSG:
                    onFileDel((String) msg.obj);
                    break;
                case FILE_DEL_REFLESH_MSG:
                    onFileDelReflesh();
                    break;
                case FILE_MOVE_FROM_MSG:
                    onFileMoveFrom((ExtraInfo) msg.obj);
                    break;
                case STORE_IMAGE_MSG:
                    // Ends the one-second touch block that capture() starts.
                    mIsStoreImage = false;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Media mount, unmount and checking refresh the timeline and the storage hint, a finished
     * media scan only refreshes the hint, and date or time changes redraw the date label.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "Received intent action = " + action);
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_CHECKING)) {
                // The timeline is updated for the new mount state before Storage picks its place
                // and the hint is redrawn.
                onMediaChange();
                checkStorage();
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                checkStorage();
            } else if (action.equals(Intent.ACTION_DATE_CHANGED)
                    || action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals("android.intent.action.CALENDAR_DATE_CHANGED_ACTION")
                    || action.equals("com.internal.launcher.action.DAY_CHANGED")) {
                updateDate();
            }
        }
    };

    /**
     * Opens the edit dialog for a tapped timeline item; the view's tag is its
     * DpTimelineComposition, which carries the file path.
     */
    View.OnClickListener mTimeLineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while the camera open or close animation runs, since both use the
            // animator this query checks.
            if (!mAnimateUtil.isOpenCameraAnimation()) {
                mEditView = (ImageView) v;
                DpTimelineComposition composition = (DpTimelineComposition) v.getTag();
                // The full card is decoded from its file rather than taken from the thumbnail;
                // null means the file is missing or unreadable, so only a toast is shown.
                mEditBitmap = BitmapFactory.decodeFile(composition.getTimelineInfo().getPath());
                if (mEditBitmap == null) {
                    showToast(R.string.moodalbum_picture_not_exist);
                } else {
                    showEditPictureDialogInner(composition.getTimelineInfo().getPath(), v);
                }
            }
        }
    };

    public CameraPreviewFrame(Context context) {
        this(context, null);
    }

    /**
     * Only resets fields and builds the text paints; camera, storage, threads and receivers are
     * set up later by init() when the view is attached.
     */
    public CameraPreviewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCloseCamera = null;
        mDate = null;
        mDatePaint = null;

        mInfo = null;

        mIsAnimating = false;
        mIsFirstOnLayout = false;
        mJpegRotation = 0;

        mLocationManager = null;
        mMoodPaint = null;

        mMoved = false;

        mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
        mPicture_frame_height = 0;
        mPicture_frame_padding_left = 0;
        mPicture_frame_padding_right = 0;
        IsCanTakePicture = true;

        mIsAnimating = false;
        mEdit_frame_positon_y_adjust = 0;

        mAutoFocusCallback = new AutoFocusCallback();
        mIsStoreImage = false;

        mTouchSlop = -1;

        mMoved = false;
        initPaint();
    }

    /**
     * Wraps text greedily into lines no wider than width by growing the end index one character at
     * a time and, when the measured span overflows, closing the line before the last character.
     * Example with room for three characters: "abcdef" grows to "abcd", overflows, emits "abc" and
     * restarts at "d"; "def" then reaches the end and is emitted, giving {"abc", "def"}. Text that
     * already fits, including empty text, comes back as one element.
     */
    private String[] autoSplit(String text, TextPaint paint, float width) {
        int end = 1;
        int start = 0;
        int len = text.length();
        float measureText = paint.measureText(text);
        if (measureText <= width) {
            return new String[]{text};
        }
        // The lines are collected in a list, since greedy wrapping can need more lines than
        // ceil(total width / width).
        ArrayList<String> result = new ArrayList<>();
        int index = 0;
        while (start < len) {
            if (paint.measureText(text, start, end) > width) {
                // the last character overflows the line, so it starts the next one
                result.add(text.substring(start, end - 1));
                start = end - 1;
                index++;
                continue;
            }
            // The final line is emitted only when the end index reaches the text length without
            // the span overflowing.
            if (end == len) {
                result.add(text.substring(start, end));
                return result.toArray(new String[0]);
            }
            end++;
        }
        return result.toArray(new String[0]);
    }

    /**
     * Storage status 0 is the only value that allows a capture; updateStorageHint treats it as the
     * case with no hint.
     */
    private boolean canCapture() {
        return Storage.mStorageStatus == 0;
    }

    /**
     * Lets Storage pick its current place and then redraws the info label for the resulting
     * status.
     */
    private void checkStorage() {
        Storage.updateStoragePlace();
        updateStorageHint();
    }

    /**
     * Closes the camera without touching the UI: autofocus is cancelled and the state reset to 1
     * before the close, and the ImageSaver is finished, which blocks until every queued picture
     * has been written and its thread has ended. A new saver is created the next time a camera
     * starts.
     */
    private void closeCameraNoAnimation() {
        if (mCameraManager != null) {
            cancelAutoFocus();
            mCameraManager.closeCamera();
        }
        if (mImageSaver != null) {
            mImageSaver.finish();
            mImageSaver = null;
        }
        checkStorage();
    }

    /**
     * Builds the framed card at mPictureAnimate's size: the photo is rotated by rotateAngle,
     * cropped and scaled to the photo area, drawn over the background drawable with equal top and
     * side margins, and the date is printed right-aligned in the strip below. Returns null when
     * source is null.
     */
    private Bitmap creatResizedBitmap(Bitmap source, int rotateAngle) {
        if (source == null) {
            return null;
        }
        int[] size = getPictureSize();
        int bitmapW = size[0];
        int bitmapH = size[1];
        int pictureW2 = Math.round(mCameraPreviewFg.getWidth() * PICTURE_SCALE);
        int pictureH2 = Math.round(mCameraPreviewFg.getHeight() * PICTURE_SCALE);
        Bitmap thumbBitmap = rotateImage(source, rotateAngle);
        Bitmap bitmap = BitmapUtils.resizeAndCropCenter(thumbBitmap, pictureW2, pictureH2, true);
        Canvas c = mTmpCanvas;
        Bitmap b = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        c.setBitmap(b);
        // Worked example: a 400x500 card and a 360x360 foreground give a 374x374 photo area and x2
        // = (400 - 374) / 2 = 13, so the photo sits at (13, 13) and its bottom edge y2 is 13 + 374
        // = 387.
        int x2 = (bitmapW - pictureW2) / 2;
        float y2 = x2 + pictureH2;
        initPictureBg();
        if (mPictureBgDrawable != null) {
            mPictureBgDrawable.setBounds(0, 0, bitmapW, bitmapH);
            mPictureBgDrawable.draw(c);
        }
        c.save();
        c.drawBitmap(bitmap, x2, x2, null);
        CharSequence dateStr = getCurrentDate(getContext());
        // Right-aligns the date so that it ends 5 px inside the side margin.
        float x4 = bitmapW - (int) mDatePaint.measureText(dateStr.toString()) - x2 - 5;
        float ascent = -mDatePaint.ascent();
        int lineHeight = (int) (0.5f + (mDatePaint.descent() + ascent));
        // The strip below the photo is treated as holding two text lines centred vertically, and
        // the date baseline goes on the second line plus 5 px. With the example above, a 113 px
        // strip, ascent 16 and line height 20 give (113 - 40) / 2 + 387 = 423.5, then + 16 + 20 +
        // 5 = 464.5.
        float y = 5.0f + (ascent + ((bitmapH - y2 - lineHeight * 2) / 2.0f + y2) + lineHeight);
        c.drawText(dateStr, 0, dateStr.length(), x4, y, mDatePaint);
        c.restore();
        // Detaches the card from the shared canvas so mTmpCanvas keeps no reference to it between
        // calls; the cropped photo is recycled because its pixels now live in the card.
        c.setBitmap(null);
        bitmap.recycle();
        return b;
    }

    /**
     * Labels the timeline entry with today's date as yyyy-MM-dd and a thumbnail made without
     * recycling source, so the caller's bitmap stays usable; this runs on the ImageSaver thread.
     */
    private DpTimelineInfo createNewTimeLineInfo(String path, Bitmap source) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return new DpTimelineInfo(formatter.format(new Date()), createResizeBitmap(source, false), path);
    }

    /**
     * Removes the entry from the timeline first, then the media-store row and the file. The
     * deletion also produces a FileObserver DELETE event, which onFileDel turns into a delayed
     * reload only if the path is still shown or a reload is already pending. Nothing is deleted
     * while the adapter has not been built.
     */
    private void deletePicture(String imagePath) {
        if (mCameraTimelineAdapter != null) {
            mCameraTimelineAdapter.remove(imagePath, false, getPictureSize());
            File file = new File(imagePath);
            if (file.isFile() && file.exists()) {
                FileUtils.deleteUriInMediaDB(getContext(), imagePath);
                FileUtils.deleteFile(imagePath);
            }
        }
    }

    /**
     * Detaches the focus listener before dismissing; uninit calls this while the view leaves its
     * window.
     */
    private void dismissDialog() {
        if (mEditDialog != null) {
            mEditDialog.setDialogWindowFocusChangedListener(null);
            mEditDialog.dismiss();
        }
    }

    /**
     * Creates the listener on first use and keeps it, so enable and disable always act on the same
     * instance.
     */
    private void enableOrientationListener(boolean enable) {
        if (mOrientationListener == null) {
            mOrientationListener = new MyOrientationEventListener(getContext());
        }
        if (enable) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Walks up the parent chain starting at view's parent and returns the first AppWidgetHostView,
     * or null when there is none or view is null.
     */
    private AppWidgetHostView findHostView(View view) {
        ViewParent p = view == null ? null : view.getParent();
        while (p != null) {
            if (p instanceof AppWidgetHostView) {
                return (AppWidgetHostView) p;
            }
            p = p.getParent();
        }
        return null;
    }

    /**
     * Called from onFinishInflate; the preview is its own SurfaceTexture listener and forwards
     * touches to onTouch for tap-to-focus, and the date label is filled at once.
     */
    private void findViews() {
        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mCameraPreview.setSurfaceTextureListener(mCameraPreview);
        mCameraPreview.setOnTouchListener(this);
        mCameraPreviewFg = (CameraPreviewForeground) findViewById(R.id.camera_preview_foreground);
        mTakePicture = (ImageView) findViewById(R.id.shutter_button);
        mTakePicture.setOnClickListener(this);
        mOpenCamera = (ImageView) findViewById(R.id.open_button);
        mOpenCamera.setOnClickListener(this);

        mCloseCamera = (TextView) findViewById(R.id.close_button);
        mCloseCamera.setOnClickListener(this);
        mSwitchCamera = (TextView) findViewById(R.id.switch_button);
        mSwitchCamera.setOnClickListener(this);
        mDate = (TextView) findViewById(R.id.date);
        updateDate();
        mInfo = (TextView) findViewById(R.id.info);
        mTakePhotoBackground = (ImageView) findViewById(R.id.take_photo_animate);
        mPictureAnimate = (ImageView) findViewById(R.id.picture_animate);
        mPictureFrame = (FrameLayout) findViewById(R.id.picture_animate_frame);
        mTimelineContainer = (DpTimelineContainer) findViewById(R.id.time_line_container);
        mTimelineContainer.setViewClickListener(mTimeLineClickListener);
    }

    /**
     * Current date as yyyy.MM.dd, used both for the date label and for the text printed on cards.
     */
    private CharSequence getCurrentDate(Context context) {
        return DateFormat.format("yyyy.MM.dd", System.currentTimeMillis());
    }

    private CharSequence getCurrentDateWithMinute(Context context) {
        return DateFormat.format("yyyy.MM.dd kk:mm", System.currentTimeMillis());
    }

    /**
     * Returns the host view's context, from which the edit dialog and the input method service are
     * obtained; it needs the frame to sit inside an AppWidgetHostView, since findHostView returns
     * null otherwise.
     */
    private Context getLauncherContext() {
        return findHostView(this).getContext();
    }

    /**
     * Builds the path a saved picture is expected at: the internal directory from Storage, the
     * title, and .raw only for a raw format, .jpg for jpeg, null or anything else. For example
     * title t with format null gives <dir>/t.jpg.
     */
    private String getPath(String title, String pixelFormat) {
        String suffix;
        if (pixelFormat == null || pixelFormat.equalsIgnoreCase(PIXEL_FORMAT_JPEG)) {
            suffix = ".jpg";
        } else if (pixelFormat.equalsIgnoreCase("raw")) {
            suffix = ".raw";
        } else {
            suffix = ".jpg";
        }
        return Storage.getInternalSdDirectory() + File.separator + title + suffix;
    }

    /**
     * Card size equals the current size of mPictureAnimate, so it is 0x0 until that view is laid
     * out; a new array is returned on each call.
     */
    private int[] getPictureSize() {
        return new int[]{this.mPictureAnimate.getWidth(), this.mPictureAnimate.getHeight()};
    }

    private String getString(int id) {
        return getContext().getString(id);
    }

    private WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Dismisses the dialog without animation and clears the stored path; dismissal fires the
     * dialog's dismiss listener, which releases the edit bitmap. Used at the end of the hide
     * animation and when scrolling or media removal must close the dialog at once.
     */
    private void hideEditPictureDialog(boolean isMedia) {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
        }
        if (mEditPictureWindowFrame != null) {
            mEditPictureWindowFrame.setTag(null);
        }
    }

    private void hideSoftKeyboard(PictureEditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this.getLauncherContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Inflates the edit window once and wires its buttons into a small state machine over
     * mEditStep; later calls reuse the same views and listeners.
     */
    private void inflateEditPictureFrame() {
        if (mEditPictureWindowFrame == null) {
            mEditPictureWindowFrame = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.moodalbum_edit_frame, null, false);
            EditFrameLayout frame = (EditFrameLayout) mEditPictureWindowFrame;
            frame.setFrame(this);
            mEditButtonFrame = (FrameLayout) frame.findViewById(R.id.edit_button_frame);
            mPosButton = (Button) frame.findViewById(R.id.positiveButton);
            mNegButton = (Button) frame.findViewById(R.id.negativeButton);
            mEditPictureFrame = (EditPictureFrame) frame.findViewById(R.id.edit_picture_frame);
            mEditPicture = (ImageView) frame.findViewById(R.id.edit_picture);
            mEditText = (PictureEditText) frame.findViewById(R.id.edit_mood);
            mPosButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Resources r = getContext().getResources();
                    // Edit from IDLE: reveal the caption field, focus it, raise the keyboard and
                    // relabel the buttons OK and Cancel.
                    if (mEditStep == STEP_IDLE) {
                        mEditStep = STEP_EDIT;
                        mEditText.setVisibility(View.VISIBLE);
                        mEditText.requestFocus();
                        showSoftKeyboard(mEditText);
                        mPosButton.setText(r.getString(R.string.moodalbum_ok));
                        mNegButton.setText(r.getString(R.string.moodalbum_cancel));
                    } else if (mEditStep == STEP_DELETE) {
                        deletePicture((String) mEditPictureWindowFrame.getTag());
                        hideEditPictureDialog();
                    } else if (mEditStep == STEP_EDIT) {
                        // OK in EDIT: the caption is painted onto a new full card, a thumbnail is
                        // made from it without recycling, the thumbnail replaces the tapped
                        // timeline view, the full card is written over the file, and only then is
                        // the full card recycled. mEditView is cleared afterwards, which also
                        // keeps uninit's recycleImageView away from that timeline view.
                        Bitmap bitmap = saveEditPicture();
                        Bitmap resizeBitmap = createResizeBitmap(bitmap, false);
                        hideEditPictureDialog();
                        mEditView.setImageBitmap(resizeBitmap);
                        DpTimelineComposition composition = (DpTimelineComposition) mEditView.getTag();
                        Storage.updatePictureFile(composition.getPath(), bitmap, false);
                        composition.updateBitmap(resizeBitmap);
                        hideSoftKeyboard(mEditText);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        mEditView = null;
                    }
                }
            });
            mNegButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Resources r = getContext().getResources();
                    // Delete from IDLE only asks for confirmation; the file is removed by the
                    // positive button in the DELETE step.
                    if (mEditStep == STEP_IDLE) {
                        mEditStep = STEP_DELETE;
                        mPosButton.setText(r.getString(R.string.moodalbum_confirm_delete_ok));
                        mNegButton.setText(r.getString(R.string.moodalbum_cancel));
                    } else if (mEditStep == STEP_EDIT || mEditStep == STEP_DELETE) {
                        // Cancel from EDIT or DELETE returns to IDLE, clearing and hiding the
                        // caption and restoring the Edit and Delete labels, while the dialog stays
                        // open.
                        mEditStep = STEP_IDLE;
                        hideSoftKeyboard(mEditText);
                        mPosButton.setText(r.getString(R.string.moodalbum_edit));
                        mNegButton.setText(r.getString(R.string.moodalbum_delete));
                        mEditText.setText(null);
                        mEditText.setVisibility(View.INVISIBLE);
                    } else {
                        hideSoftKeyboard(mEditText);
                        hideEditPictureDialog();
                    }
                }
            });
            // Tapping the picture in IDLE behaves like the Edit button; in the other steps it does
            // nothing.
            mEditPicture.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Resources r = getContext().getResources();
                    if (mEditStep == STEP_IDLE) {
                        mEditStep = STEP_EDIT;
                        mEditText.setVisibility(View.VISIBLE);
                        mEditText.requestFocus();
                        showSoftKeyboard(mEditText);
                        mPosButton.setText(r.getString(R.string.moodalbum_ok));
                        mNegButton.setText(r.getString(R.string.moodalbum_cancel));
                    }
                }
            });
            // Tapping the area around the picture closes the dialog unless the hide animation is
            // already running.
            mEditPictureWindowFrame.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!mAnimateUtil.isHideEditPictureAnimation()) {
                        hideSoftKeyboard(mEditText);
                        hideEditPictureDialog();
                    }
                }
            });
        }
    }

    /**
     * Runs on every attach and is undone by uninit on detach. The ImageNamer thread starts here so
     * media entries can be reserved during captures, mAnimateUtil is created here and is read by
     * dispatchTouchEvent, onClick and the timeline click listener, and mIsRemount snapshots the
     * mount state for onMediaChange. Both receivers and the orientation listener are enabled last.
     */
    private void init() {
        mIsCanCapture = true;
        mCameraManager = CameraManager.instance();
        mLocationManager = new LocationManager(getContext(), this);
        Util.initialize(getContext());
        Storage.initializeStoragePath(getContext());
        mImageNamer = new ImageNamer();
        // mCameraManager is already set at this point, so this uses the manager's current camera
        // id.
        setDisplayOrientation();
        mAnimateUtil = new AnimateUtil();
        Resources r = getContext().getResources();
        mPicture_frame_position_y_adjust = (int) r.getDimension(R.dimen.moodalbum_picture_frame_position_y_adjust);
        mEdit_frame_positon_y_adjust = r.getDimension(R.dimen.moodalbum_edit_frame_position_y_adjust);
        IsNeedLimitCapture = r.getInteger(R.integer.moodalbum_is_need_limit_capture);
        mIsRemount = isRemount();
        ChangeDate.getInstance().setDayChangeAlarm(getContext());
        installIntentFilter();
        enableOrientationListener(true);
    }

    /**
     * Two paints are kept: mDatePaint for the date on cards and mMoodPaint for captions, both
     * sized and coloured from resources.
     */
    private void initPaint() {
        Resources r = getContext().getResources();
        mDatePaint = new TextPaint();
        mDatePaint.setColor(r.getColor(R.color.moodalbum_date_color));
        mDatePaint.setTextSize(r.getDimension(R.dimen.moodalbum_picture_date_size));
        mDatePaint.setDither(true);
        mDatePaint.setAntiAlias(true);

        mMoodPaint = new TextPaint();
        mMoodPaint.setColor(r.getColor(R.color.moodalbum_text_color));
        mMoodPaint.setTextSize(r.getDimension(R.dimen.moodalbum_mood_text_size));
        mMoodPaint.setDither(true);
        mMoodPaint.setAntiAlias(true);
    }

    /**
     * Parses the card background drawable once; a parse failure leaves it null, and the drawing
     * code then skips the background.
     */
    private void initPictureBg() {
        if (mPictureBgDrawable == null) {
            XmlResourceParser parser = getContext().getResources().getXml(R.xml.moodalbum_ninebg);
            try {
                mPictureBgDrawable = Drawable.createFromXml(getContext().getResources(), parser);
            } catch (XmlPullParserException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * The slide show button follows the timeline's child count, but only while the camera state is
     * 0, so an open camera leaves its visibility unchanged.
     */
    private void initSildeShowAbout() {
        setSlideShowVisibility();
        if (mTimelineContainer != null) {
            mTimelineContainer.setOnChildCountChangedListener(new DpTimelineContainer.OnChildCountChangedListener() {
                @Override
                public void onChildCountChanged(int count) {
                    if (mSlideShow != null) {
                        if (mCameraManager.getCameraState() == 0) {
                            mSlideShow.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Two registrations are made because the media actions carry a file URI and need the file data
     * scheme, while a filter with a data scheme would not match the dataless date and time
     * broadcasts; the single unregisterReceiver in uninit removes both.
     */
    private void installIntentFilter() {
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentfilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        intentfilter.addDataScheme(ContentResolver.SCHEME_FILE);
        getContext().registerReceiver(mReceiver, intentfilter);
        intentfilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        intentfilter.addAction(Intent.ACTION_TIME_CHANGED);

        intentfilter.addAction("android.intent.action.CALENDAR_DATE_CHANGED_ACTION");
        intentfilter.addAction("com.internal.launcher.action.DAY_CHANGED");
        getContext().registerReceiver(mReceiver, intentfilter);
    }

    /**
     * Decodes only the bounds first; an outWidth or outHeight of -1 means the header could not be
     * read and null is returned. The full decode is tried up to three times, raising inSampleSize
     * from 1 to 2 to 3 after each OutOfMemoryError, so a retry decodes at half or a third of each
     * side. The loop stops at the first non-null bitmap and returns null when every attempt fails.
     */
    public static Bitmap makeBitmap(byte[] jpegData, int maxNumOfPixels) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            Log.e(TAG, "makeBitmap Got oom exception");
        } else {
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            // retry with a larger sample size when decoding runs out of memory
            for (int num = 0; num < 3 && bitmap == null; num++) {
                try {
                    bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                } catch (OutOfMemoryError ex) {
                    Log.e(TAG, "makeBitmap Got oom exception. retry =" + num, ex);
                    options.inSampleSize++;
                }
            }
        }
        return bitmap;
    }

    /**
     * Puts the controls in the camera-closed layout: foreground opaque and visible with the open
     * button, and the shutter, close and switch buttons hidden. Any running open or close set is
     * cancelled first, so whatever its listeners do on cancel is overridden by the settings that
     * follow. Also called directly when opening fails and from uninit.
     */
    private void onCloseCameraAnimationEnd() {
        if (mIsAnimating) {
            mAnimateUtil.cancelAnimate();
        }
        mCameraPreviewFg.setAlpha(OPAQUE);
        mCameraPreviewFg.setVisibility(View.VISIBLE);
        mOpenCamera.setVisibility(View.VISIBLE);
        mCloseCamera.setVisibility(View.INVISIBLE);
        mSwitchCamera.setVisibility(View.INVISIBLE);
        mTakePicture.setVisibility(View.INVISIBLE);
        mIsAnimating = false;
    }

    /**
     * Builds log text for a launcher command code; a code not listed leaves only the prefix.
     */
    private String printCommandAction(boolean in, int action) {
        String s = "command , action = ";
        switch (action) {
            case 2: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_RECYCLEWIDGET_BITMAP";
                break;
            }
            case 4: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_ADDWIDGET";
                break;
            }
            case 5: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_UPDATEWIDGET_POS";
                break;
            }
            case 6: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_ENTER_MINI_STATE";
                break;
            }
            case 7: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_EXIT_MINI_STATE";
                break;
            }
            case 8: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_SCREENCHANGE_BEGIN";
                break;
            }
            case 9: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_SCREENCHANGE_END";
                break;
            }
            case 10: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_LONGCLICK_WIDGET";
                break;
            }
            case 11: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_PAUSE";
                break;
            }
            case 12: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_RESUME";
                break;
            }
            case 13: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_SHOW_ALLAPPS";
                break;
            }
            case 14: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_HIDE_ALLAPPS";
                break;
            }
            case 15: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_SHOW_3D_PREVIEW";
                break;
            }
            case 16: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_HIDE_3D_PREVIEW";
                break;
            }
            case 17: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_OPEN_FOLDER";
                break;
            }
            case 18: {
                s += "AppWidgetHostView.COMMAND_LAUNCHER_CLOSE_FOLDER";
                break;
            }
            case COMMAND_LAUNCHER_START: {
                s += "COMMAND_LAUNCHER_START";
                break;
            }
        }
        return s;
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable unless it is already recycled; other drawable
     * types and null are left alone.
     */
    private void recycleDrawable(Drawable d) {
        if (d != null && (d instanceof BitmapDrawable) && ((BitmapDrawable) d) != null) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Recycles the shown bitmap and clears the view so it cannot draw a recycled bitmap. The
     * drawable must be a BitmapDrawable or null because of the cast.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            if (bd != null) {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Rotates about the centre; Bitmap.createBitmap with a matrix sizes the result to the rotated
     * bounds, so 90 or 270 degrees swaps width and height (a 400x300 source becomes 300x400). The
     * source is recycled only when a new bitmap was made; if rotation throws, the unrotated source
     * is returned.
     */
    private Bitmap rotateImage(Bitmap source, int rotation) {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, source.getWidth() * 0.5f, source.getHeight() * 0.5f);
            try {
                Bitmap bmp2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                if (bmp2 != source) {
                    source.recycle();
                }
                source = bmp2;
            } catch (Throwable ex) {
                Log.w(TAG, "Failed to rotate bitmap", ex);
            }
        }
        return source;
    }

    /**
     * Re-renders an edited card: the stored card is drawn as is, the strip below the photo is
     * repainted with the background to cover the old text, then the caption lines and the date are
     * drawn into it. The geometry matches creatResizedBitmap, so the text lands in the same strip.
     * Returns null when no card was loaded.
     */
    private Bitmap saveEditPicture() {
        if (mEditBitmap == null) {
            return null;
        }
        Bitmap bitmap = mEditBitmap;
        int[] size = getPictureSize();
        int picutreW = size[0];
        int picutreH = size[1];
        int bitmapW = Math.round(PICTURE_SCALE * mCameraPreviewFg.getWidth());
        int bitmapH = Math.round(PICTURE_SCALE * mCameraPreviewFg.getHeight());
        float f = -mMoodPaint.ascent();
        int y = (int) (0.5f + (mMoodPaint.descent() + f));
        int x = (picutreW - bitmapW) / 2;
        // y1 is the bottom edge of the photo area, the same value as y2 in creatResizedBitmap, and
        // y is one text line height of the caption paint.
        float y1 = bitmapH + x;
        // A fresh Canvas is used here, so the shared mTmpCanvas is not touched.
        Canvas c = new Canvas();
        Bitmap b = Bitmap.createBitmap(picutreW, picutreH, Bitmap.Config.ARGB_8888);
        c.setBitmap(b);
        initPictureBg();
        if (mPictureBgDrawable != null) {
            mPictureBgDrawable.setBounds(0, 0, picutreW, picutreH);
            mPictureBgDrawable.draw(c);
        }
        c.save();
        c.drawBitmap(bitmap, 0, 0, mMoodPaint);
        c.restore();
        Rect newClip = new Rect();
        // Clips to the strip below the photo so redrawing the background covers only the old
        // caption and date.
        newClip.set(0, (int) y1, bitmap.getWidth(), picutreH);
        c.save();
        c.clipRect(newClip);
        if (mPictureBgDrawable != null) {
            mPictureBgDrawable.draw(c);
        }
        String moodStr = mEditText.getText().toString();
        // The caption wraps to the photo area width, so each line fits between the side margins.
        String[] moodArray = autoSplit(moodStr, mMoodPaint, bitmapW);

        float px = x;
        // The first caption baseline is placed as the first of two lines centred in the strip;
        // each later line moves down by one line height plus 5 px.
        float py = f + ((picutreH - y1 - y * 2) / 2.0f + y1);

        for (String s : moodArray) {
            c.drawText(s, px, py, mMoodPaint);
            py += y + 5;
        }
        CharSequence dateStr = getCurrentDate(getContext());
        int dateWidth = (int) mDatePaint.measureText((String) dateStr);
        autoSplit((String) dateStr, mDatePaint, bitmapW);
        // The date baseline sits one line height plus 5 px below the first caption baseline, the
        // same spot creatResizedBitmap uses, right-aligned inside the side margin.
        c.drawText(dateStr, 0, dateStr.length(), picutreW - dateWidth - x - 5,
                5.0f + ((picutreH - y1 - y * 2) / 2.0f + y1 + f + y), mDatePaint);
        c.restore();
        return b;
    }

    /**
     * A camera id of -1 from the manager means no camera is selected, and then only an error is
     * logged.
     */
    private void setDisplayOrientation() {
        int cameraId = -1;
        if (mCameraManager != null) {
            cameraId = mCameraManager.getCurrentCameraId();
        }
        if (cameraId != -1) {
            setCameraDisplayOrientation(cameraId);
        } else {
            Log.e(TAG, "setDisplayOrientation current camera id is not exist!");
        }
    }

    /**
     * Shows the slide show button only when the timeline has at least one child.
     */
    private void setSlideShowVisibility() {
        boolean visibility = mTimelineContainer != null && mTimelineContainer.getChildCount() > 0;
        mSlideShow.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Posted through SET_TIMELINE_ADAPTER after the first layout, because the adapter keeps
     * getPictureSize() and only loads files of exactly that size. At most 10 pictures are loaded,
     * and file watching starts once the adapter exists.
     */
    private void setTimeLineAdapter() {
        mCameraTimelineAdapter = new CameraTimelineAdapter(Storage.getInternalSdDirectory(), 10, getPictureSize());
        mTimelineContainer.setTimelineAdapter(mCameraTimelineAdapter);
        registerFileObserver();
    }

    /**
     * Creates the dialog once on the launcher context and reuses it; its dismiss listener releases
     * the edit bitmap, and the step is reset to IDLE on each show.
     */
    private void showEditPictureDialog() {
        if (mEditDialog == null) {
            mEditDialog = new CustomDialog(getLauncherContext(), R.style.MoodAlbumTransparent2);
            mEditDialog.setContentView(mEditPictureWindowFrame);
            mEditDialog.setDialogWindowFocusChangedListener(this);
            WindowManager.LayoutParams params = mEditDialog.getWindow().getAttributes();
            // Assigns the flags field rather than adding to it, replacing any window flags present
            // in the dialog's attributes.
            params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            params.gravity = Gravity.CENTER;
            mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearEditPicture();
                }
            });
        }
        mEditStep = STEP_IDLE;
        mEditDialog.show();
    }

    /**
     * Closes an open camera first, then fills the edit window with mEditBitmap in the IDLE state
     * and plays the show animation from the tapped view's pose. The buttons start hidden and
     * become visible when the button animation starts. Nothing happens while a previous show
     * animation is still running.
     */
    private void showEditPictureDialogInner(String id, View view) {
        if (mCameraManager.cameraIsOpened()) {
            Log.d(TAG, "showEditPictureWindowInner closeCamera.");
            closeCamera();
        }
        inflateEditPictureFrame();
        if (mEditPictureWindowFrame != null && !mAnimateUtil.isShowEditWindowAnimation()) {
            mEditPictureWindowFrame.setVisibility(View.VISIBLE);
            mEditPicture.setImageBitmap(mEditBitmap);
            mEditText.setText(null);
            mEditText.setVisibility(View.INVISIBLE);
            mPosButton.setVisibility(View.INVISIBLE);
            mNegButton.setVisibility(View.INVISIBLE);
            Resources r = getContext().getResources();
            mPosButton.setText(r.getString(R.string.moodalbum_edit));
            mNegButton.setText(r.getString(R.string.moodalbum_delete));
            mEditPictureWindowFrame.setTag(id);
            showEditPictureDialog();
            mAnimateUtil.startEditPictureFrameShowAnimate(view);
        } else {
            Log.e(TAG, "showEditPictureWindowInner mEditPictureFrame = null");
        }
    }

    /**
     * Acts only in camera state 0. The open animation starts before the camera is opened; if
     * opening fails the controls are reset at once and a toast is shown, otherwise a fresh
     * ImageSaver is created (closeCameraNoAnimation finishes the old one) and the storage hint is
     * refreshed.
     */
    private void startCamera() {
        if (mCameraManager.getCameraState() == 0) {
            mAnimateUtil.startOpenCameraAnimate();
            int cameraId = mCameraManager.getDefaultCameraId();
            if (cameraId != -1) {
                setCameraDisplayOrientation(cameraId);
            }
            if (!mCameraManager.startCamera(mCameraPreview.getSurfaceTexture(), cameraId)) {
                onCloseCameraAnimationEnd();
                showToast(R.string.moodalbum_camera_in_use);
            } else {
                if (mImageSaver == null) {
                    mImageSaver = new ImageSaver();
                }
                checkStorage();
            }
            return;
        }
        Log.e(TAG, "onClick mCameraManager.getCameraState() = " + mCameraManager.getCameraState());
    }

    /**
     * Starts the slide show over Storage's current directory, only in camera state 0, after
     * refreshing the storage place.
     */
    private void startSlideShow() {
        if (mCameraManager.getCameraState() == 0) {
            checkStorage();
            Util.startSlideShow(Storage.getUsingDirectory(), getContext());
            return;
        }
        Log.e(TAG, "onClick mCameraManager.getCameraState() = " + mCameraManager.getCameraState());
    }

    /**
     * Allowed only in states 1 and 2, so a focus started for a capture (state 4) blocks switching.
     * The current camera is closed without animation, which also finishes the ImageSaver and waits
     * for pending saves, the display orientation is set for the next id and that camera is opened;
     * on failure the controls revert to the closed layout with a toast. A next id of -1 does
     * nothing.
     */
    private void switchCamera() {
        if (mCameraManager.getCameraState() == 1
                || mCameraManager.getCameraState() == 2) {
            int nextCameraId = mCameraManager.getSwitchCameraId();
            if (nextCameraId != -1) {
                closeCameraNoAnimation();
                SystemClock.sleep(10);
                if (nextCameraId != -1) {
                    setCameraDisplayOrientation(nextCameraId);
                }
                if (!mCameraManager.startCamera(mCameraPreview.getSurfaceTexture(), nextCameraId)) {
                    onCloseCameraAnimationEnd();
                    showToast(R.string.moodalbum_camera_in_use);
                } else {
                    if (mImageSaver == null) {
                        mImageSaver = new ImageSaver();
                    }
                    checkStorage();
                }
                return;
            }
            return;
        }
        Log.e(TAG, "onClick mCameraManager.getCameraState() is busy!");
    }

    /**
     * Name of a single FileObserver event bit for logging; any other value, including combined
     * bits, gives null.
     */
    private String toStringDebug(int n) {
        switch (n) {
            case FileObserver.ACCESS:
                return "FileObserver.ACCESS";
            case FileObserver.MODIFY:
                return "FileObserver.MODIFY";
            case FileObserver.ATTRIB:
                return "FileObserver.ATTRIB";
            case FileObserver.CLOSE_WRITE:
                return "FileObserver.CLOSE_WRITE";
            case FileObserver.CLOSE_NOWRITE:
                return "FileObserver.CLOSE_NOWRITE";
            case FileObserver.OPEN:
                return "FileObserver.OPEN";
            case FileObserver.MOVED_FROM:
                return "FileObserver.MOVED_FROM";
            case FileObserver.MOVED_TO:
                return "FileObserver.MOVED_TO";
            case FileObserver.CREATE:
                return "FileObserver.CREATE";
            case FileObserver.DELETE:
                return "FileObserver.DELETE";
            case FileObserver.DELETE_SELF:
                return "FileObserver.DELETE_SELF";
            case FileObserver.MOVE_SELF:
                return "FileObserver.MOVE_SELF";
            default:
                return null;
        }
    }

    /**
     * Undoes init on detach. The namer thread is stopped (deleting any reserved but unclaimed
     * media entry) and the saver finished before the camera closes, so closeCameraNoAnimation then
     * finds no saver. Bitmaps held by the fly-in view, the edited timeline view and the card
     * background are recycled, and Util and Storage drop their context last.
     */
    private void uninit() {
        enableOrientationListener(false);
        getContext().unregisterReceiver(mReceiver);
        ChangeDate.getInstance().cancelDayChangeAlarm(getContext());
        if (mImageNamer != null) {
            mImageNamer.finish();
            mImageNamer = null;
        }
        if (mImageSaver != null) {
            mImageSaver.finish();
            mImageSaver = null;
        }
        IsCanTakePicture = true;
        closeCameraNoAnimation();
        onCloseCameraAnimationEnd();
        clearEditPicture();
        recycleImageView(mPictureAnimate);
        recycleImageView(mEditView);
        unRegisterFileObserver();
        dismissDialog();
        recycleDrawable(mPictureBgDrawable);
        Util.clearContext();
        Storage.clearContext();
    }

    private void uninitSildeShowAbout() {
        if (mTimelineContainer != null) {
            mTimelineContainer.setOnChildCountChangedListener(null);
        }
    }

    /**
     * Writes the current date into the label; called at inflation and on date or time broadcasts.
     */
    private void updateDate() {
        CharSequence dateStr = getCurrentDate(getContext());
        Log.d(TAG, "updateDate change date = " + dateStr);
        mDate.setText(dateStr);
    }

    /**
     * Runs on the handler thread for each ADD_SYNC_MSG the timeline loader posts; ignored while
     * the adapter does not exist.
     */
    public void addSync(DpTimelineInfo dInfo) {
        if (mCameraTimelineAdapter != null) {
            mCameraTimelineAdapter.addSync(dInfo);
        }
    }

    /**
     * Raises the edit picture by the configured adjustment when the dialog window's softInputMode
     * is 0, and leaves it in place for any other mode.
     */
    public void adjustEditFramePostion() {
        if (mEditDialog != null && mEditPictureFrame != null) {
            int p = mEditDialog.getWindow().getAttributes().softInputMode;
            float p2 = p != 0 ? 0 : (-mEdit_frame_positon_y_adjust);
            mEditPictureFrame.setTranslationY(p2);
        }
    }

    /**
     * Starts autofocus and records why: takePicture true sets state 4 and clears IsCanTakePicture
     * so no further focus starts, and the focus callback then calls capture(); false (tap to
     * focus) sets state 2. If the camera throws, IsCanTakePicture and state 1 are restored so the
     * shutter works again.
     */
    public void autoFocus(boolean takePicture) {
        if (mCameraManager != null) {
            try {
                mCameraManager.autoFocus(mAutoFocusCallback);
                IsCanTakePicture = !takePicture;
                if (takePicture) {
                    mCameraManager.setCameraState(4);
                } else {
                    mCameraManager.setCameraState(2);
                }
            } catch (RuntimeException ex) {
                Log.e(TAG, "autofocus exception occurs, autofocus failed!");
                IsCanTakePicture = true;
                mCameraManager.setCameraState(1);
            }
        }
    }

    public void cancelAutoFocus() {
        if (mCameraManager != null) {
            mCameraManager.cancelAutoFocus();
            mCameraManager.setCameraState(1);
        }
    }

    /**
     * Takes the picture once focus has finished. It first blocks touches for one second through
     * mIsStoreImage unless a block is already pending, then refuses in states 0, 4 and 2 or when
     * storage is not ready. The callbacks are reused with the location refreshed, ImageNamer is
     * asked to reserve a media entry while the camera works, and state 2 holds until
     * JpegPictureCallback sets 1. It returns false on every path.
     */
    public boolean capture() {
        if (!mHandler.hasMessages(STORE_IMAGE_MSG)) {
            mIsStoreImage = true;
            sendMessage(STORE_IMAGE_MSG, null, 1000);
        }
        // AutoFocusCallback sets state 1 just before calling this, so a capture that follows a
        // finished focus passes this check.
        if (mCameraManager == null || mCameraManager.getCameraState() == 0 ||
                mCameraManager.getCameraState() == 4 ||
                mCameraManager.getCameraState() == 2 ||
                !canCapture()) {
            Log.e(TAG, "capture mCameraManager.getCameraState() = " + mCameraManager.getCameraState());
            Log.e(TAG, "capture Storage.mStorageStatus = " + Storage.mStorageStatus);
            return false;
        }
        Camera.Parameters parameters = mCameraManager.getParameters();
        // The JPEG rotation comes from the current camera id and the rounded device orientation;
        // GPS tags are then set only when the picture format is JPEG, and cleared with a null
        // location otherwise.
        mJpegRotation = Util.getJpegRotation(mCameraManager.getCurrentCameraId(), mOrientation);

        parameters.setRotation(mJpegRotation);
        Location loc;
        if (PIXEL_FORMAT_JPEG.equalsIgnoreCase(parameters.get(KEY_PICTURE_FORMAT))) {
            loc = mLocationManager.getCurrentLocation();
        } else {
            loc = null;
        }
        Util.setGpsParameters(parameters, loc);

        mCameraManager.setParameters(parameters);
        // The callbacks are created once and reused. The location is updated for each capture.
        if (mShutterCallback == null) {
            mShutterCallback = new ShutterCallback();
        }
        if (mJpegPictureCallback == null) {
            mJpegPictureCallback = new JpegPictureCallback(loc);
        }
        mJpegPictureCallback.mLocation = loc;
        mCameraManager.takePicture(mShutterCallback, null, null, mJpegPictureCallback);
        mCaptureStartTime = System.currentTimeMillis();

        int[] size = getPictureSize();
        // The card size and rotation passed here let ImageNamer swap width and height for 90 or
        // 270 degree rotations.
        mImageNamer.prepareUri(getContext().getContentResolver(), mCaptureStartTime, size[0], size[1], mJpegRotation);
        mCameraManager.setCameraState(2);
        return false;
    }

    /**
     * Detaches the bitmap from the edit view before recycling it, so the view never draws a
     * recycled bitmap; runs on every dismissal of the dialog.
     */
    public void clearEditPicture() {
        if (mEditPicture != null) {
            mEditPicture.setImageBitmap(null);
        }
        if (mEditBitmap != null && !mEditBitmap.isRecycled()) {
            mEditBitmap.recycle();
            mEditBitmap = null;
        }
    }

    /**
     * The close animation starts first and the camera is then closed synchronously; the close
     * set's listener restores the closed layout when it ends or is cancelled.
     */
    public void closeCamera() {
        mAnimateUtil.startCloseCameraAnimate();
        closeCameraNoAnimation();
    }

    /**
     * Thumbnail variant that passes recycle as true.
     */
    public Bitmap createResizeBitmap(Bitmap original) {
        return createResizeBitmap(original, true);
    }

    /**
     * Scales a card to timeline item size with separate factors, IMAGEVIEW_WIDTH over card width
     * and IMAGEVIEW_HEIGHT over card height; for instance a 100x125 item from a 400x500 card uses
     * 0.25 both ways. recycle is passed on to BitmapUtils, and callers that still need original
     * pass false.
     */
    public Bitmap createResizeBitmap(Bitmap original, boolean recycle) {
        int[] size = getPictureSize();
        return BitmapUtils.resizeBitmapWithScale(original,
                new float[]{DpTimelineContainer.IMAGEVIEW_WIDTH * 1.0f / size[0],
                        DpTimelineContainer.IMAGEVIEW_HEIGHT * 1.0f / size[1]}, recycle);

    }

    /**
     * Consumes every touch while the camera open or close animation runs, while a saved card flies
     * into the timeline, or during the one-second capture block, so no child sees it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAnimateUtil.isOpenCameraAnimation()) {
            Log.e(TAG, "dispatchTouchEvent, open animation, return true");
            return true;
        } else if (mAnimateUtil.isTakePhotoAnimation() || mIsStoreImage) {
            Log.e(TAG, "dispatchTouchEvent, mAnimateUtil.isTakePhotoAnimation() = " + mAnimateUtil.isTakePhotoAnimation());
            Log.e(TAG, "dispatchTouchEvent, mIsStoreImage = " + mIsStoreImage);
            Log.e(TAG, "dispatchTouchEvent, return true");
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Read lazily from resources; 0 marks a value not yet read.
     */
    public int getPicture_frame_height() {
        if (mPicture_frame_height == 0) {
            mPicture_frame_height = (int) getContext().getResources().getDimension(R.dimen.moodalbum_picture_frame_height);
        }
        return mPicture_frame_height;
    }

    /**
     * Screen width minus the two edit margins; the show animation uses it when mEditPicture has
     * not been measured yet.
     */
    public int getPicture_frame_width() {
        if (mPicture_frame_padding_left == 0) {
            mPicture_frame_padding_left = (int) getContext().getResources().getDimension(R.dimen.moodalbum_edit_picture_margin_left);
        }
        if (mPicture_frame_padding_right == 0) {
            mPicture_frame_padding_right = (int) getContext().getResources().getDimension(R.dimen.moodalbum_edit_picture_margin_right);
        }
        return getWindowManager().getDefaultDisplay().getWidth() - mPicture_frame_padding_left - mPicture_frame_padding_right;
    }

    /**
     * Starts the animated close: the caption and buttons are hidden right away, and the hide
     * animation's end listener dismisses the dialog through the boolean overload. Calls made while
     * that animation runs are ignored.
     */
    public void hideEditPictureDialog() {
        if (!mAnimateUtil.isHideEditPictureAnimation()) {
            mEditText.setText(null);
            mEditText.setVisibility(View.INVISIBLE);
            mPosButton.setVisibility(View.INVISIBLE);
            mNegButton.setVisibility(View.INVISIBLE);
            mAnimateUtil.startEditPictureHideAnimate();
        }
    }

    public void hideGpsOnScreenIndicator() {
    }

    /**
     * Visibility of the host view; a frame without a host counts as showing.
     */
    public boolean isHostViewShowing() {
        AppWidgetHostView p = findHostView(this);
        return p != null ? p.isShown() : true;
    }

    /**
     * Treats the widget as on the visible launcher page when the host's parent starts within one
     * touch slop of the grandparent's horizontal scroll. Example: a page at left 1080 in a parent
     * scrolled to 1080 differs by 0 and counts; scrolled to 0 it differs by 1080 and does not.
     * Without a host, or when a parent is missing or not a ViewGroup, it returns false.
     */
    public boolean isInCurrentScreen() {
        if (-1 == mTouchSlop) {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        AppWidgetHostView p = findHostView(this);
        ViewGroup viewParent = null;
        ViewGroup workspace;
        if (p != null) {
            try {
                viewParent = (ViewGroup) p.getParent();
            } catch (Exception e) {
            }
            workspace = viewParent == null ? null : (ViewGroup) viewParent.getParent();
        } else {
            workspace = null;
        }
        return viewParent != null && workspace != null
                && Math.abs(viewParent.getLeft() - workspace.getScrollX()) <= mTouchSlop;
    }

    /**
     * True only when the external storage state is mounted.
     */
    public boolean isRemount() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * True while the keyguard restricts input; false when the service is unavailable.
     */
    public boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) this.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null ? km.inKeyguardRestrictedInputMode() : false;
    }

    /**
     * mIsFirstOnLayout makes the next layout schedule the timeline adapter, and init() then starts
     * the camera support for this attach.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsFirstOnLayout = true;
        setVisibility(View.VISIBLE);
        init();
    }

    /**
     * Every click is dropped while an open or close animation or the capture touch block is
     * active. The shutter needs both IsCanTakePicture (no capture focus pending) and mIsCanCapture
     * (no capture in flight); it starts a capture focus and clears mIsCanCapture until
     * JpegPictureCallback sets it again.
     */
    public void onClick(View v) {
        Log.d(TAG, "onClick v = " + v);
        if (mIsAnimating || mIsStoreImage) {
            Log.e(TAG, "onClick mIsAnimating = " + mIsAnimating);
            Log.e(TAG, "onClick mIsStoreImage = " + mIsStoreImage);
        } else if (v == mTakePicture && IsCanTakePicture && mIsCanCapture) {
            autoFocus(true);
            mIsCanCapture = false;
        } else if (v == mCloseCamera) {
            closeCamera();
        } else if (v == mOpenCamera) {
            startCamera();
            mIsCanCapture = true;
        } else if (v == mSwitchCamera) {
            UiUtils.deaf(v, 500L);
            UiUtils.deaf();
            switchCamera();
        } else if (v == mSlideShow) {
            startSlideShow();
        }
    }

    /**
     * Closes at once without animation and deletes the media entry ImageNamer reserved for a
     * picture that was never delivered; getUri waits while a reservation is still being made.
     */
    public void onCloseCamera() {
        closeCameraNoAnimation();
        onCloseCameraAnimationEnd();
        Uri currentUri = mImageNamer.getUri();
        if (currentUri != null) {
            Storage.deleteImage(getContext().getContentResolver(), currentUri);
        }
    }

    /**
     * Handles launcher commands by code (printCommandAction lists their names). Code 4 falls
     * through: it runs onWidgetAdded, then, like 14, closes the camera, and then, like 7, 16 and
     * 18, calls onShow(true) when on the current page. Commands that cover the page (6, 11, 13,
     * 15, 17) hide and, on the current page, close the camera. Returns null for every command.
     */
    public Object onCommand(int action, int[] keyCode, Object event) {
        switch (action) {
            case 2: // COMMAND_LAUNCHER_RECYCLEWIDGET_BITMAP
            case 10: { // COMMAND_LAUNCHER_LONGCLICK_WIDGET
                onCloseCamera();
                break;
            }
            case 4: // COMMAND_LAUNCHER_ADDWIDGET, falls through
                onWidgetAdded();
            case 14: // COMMAND_LAUNCHER_HIDE_ALLAPPS, falls through
                onCloseCamera();
            case 7: // COMMAND_LAUNCHER_EXIT_MINI_STATE
            case 16: // COMMAND_LAUNCHER_HIDE_3D_PREVIEW
            case 18: { // COMMAND_LAUNCHER_CLOSE_FOLDER
                if (isInCurrentScreen()) {
                    onShow(true);
                }
                break;
            }
            case 6: // COMMAND_LAUNCHER_ENTER_MINI_STATE
            case 11: // COMMAND_LAUNCHER_PAUSE
            case 13: // COMMAND_LAUNCHER_SHOW_ALLAPPS
            case 15: // COMMAND_LAUNCHER_SHOW_3D_PREVIEW
            case 17: { // COMMAND_LAUNCHER_OPEN_FOLDER
                mMoved = false;
                onHide();
                if (isInCurrentScreen()) {
                    onCloseCamera();
                }
                break;
            }
            // A screen change start marks the widget as moving, hides it, and closes any open edit
            // dialog through onScrollBegin.
            case 8: { // COMMAND_LAUNCHER_SCREENCHANGE_BEGIN
                this.mMoved = true;
                this.onHide();
                onScrollBegin();
                onScrollChange(false);
                break;
            }
            // A screen change end closes a camera left open on a page that is no longer current,
            // and if the widget is on the current page shows it with false when a move happened
            // and true otherwise; mMoved is then cleared.
            case 9: { // COMMAND_LAUNCHER_SCREENCHANGE_END
                if (this.mCameraManager == null) {
                    this.mCameraManager = CameraManager.instance();
                }
                if (!this.isInCurrentScreen() &&
                        this.mCameraManager.cameraIsOpened()) {
                    this.onCloseCamera();
                }
                this.onScrollChange(this.isInCurrentScreen());
                if (this.isInCurrentScreen()) {
                    boolean visible = true;
                    if (this.mMoved) {
                        visible = false;
                    }
                    this.onShow(visible);
                }
                this.mMoved = false;
                break;
            }
            // Resume acts only when keyCode[0] is 1 and the widget is on the current page with the
            // screen unlocked; the first such resume after a start command calls onShow(true),
            // later ones onShow(false).
            case 12: { // COMMAND_LAUNCHER_RESUME
                if (keyCode[0] == 1) {
                    if (isInCurrentScreen() && !isScreenLocked()) {
                        if (mStart) {
                            mStart = false;
                            onShow(true);
                        } else {
                            onShow(false);
                        }
                    }

                }
                break;
            }
            case COMMAND_LAUNCHER_START: {
                mStart = true;
                break;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Recomputes the preview orientation, as the display rotation may have changed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDisplayOrientation();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uninit();
    }

    /**
     * Cancelling the dialog plays the hide animation instead of closing at once.
     */
    public void onDialogCancel() {
        hideEditPictureDialog();
    }

    public void onDialogWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Debounces deletions: a delete of a path shown in the timeline restarts the
     * FILE_DEL_REFLESH_MSG timer, and a delete of any other path restarts it only when a reload is
     * already pending. Example: three shown files deleted 300 ms apart lead to one reload 1000 ms
     * after the last delete.
     */
    public void onFileDel(String path) {
        if (mCameraTimelineAdapter.isPathShowing(path)) {
            mHandler.removeMessages(FILE_DEL_REFLESH_MSG);
            sendMessage(FILE_DEL_REFLESH_MSG, path, FILE_DEL_REFLESH_DELAY);
        } else if (mHandler.hasMessages(FILE_DEL_REFLESH_MSG)) {
            mHandler.removeMessages(FILE_DEL_REFLESH_MSG);
            sendMessage(FILE_DEL_REFLESH_MSG, path, FILE_DEL_REFLESH_DELAY);
        }
    }

    /**
     * Rebuilds the timeline from disk by removing every entry and rerunning the loader. A newly
     * created adapter already starts a loader in its constructor, and initWithAsyncTask does
     * nothing while that loader is running.
     */
    public void onFileDelReflesh() {
        if (mCameraTimelineAdapter == null) {
            mCameraTimelineAdapter = new CameraTimelineAdapter(Storage.getInternalSdDirectory(), 10, getPictureSize());
        }
        mCameraTimelineAdapter.removeAll();
        mCameraTimelineAdapter.initWithAsyncTask();
    }

    /**
     * Handles a file moved out of the watched directory; the observer posts this 200 ms after the
     * event.
     */
    public void onFileMoveFrom(ExtraInfo mExtraInfo) {
        mCameraTimelineAdapter.remove(mExtraInfo.minfo, mExtraInfo.misRemovedFrom, getPictureSize());
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void onHide() {
    }

    /**
     * Schedules the adapter only once per attach, after the base layout has given mPictureAnimate
     * its size.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIsFirstOnLayout) {
            mIsFirstOnLayout = false;
            mHandler.sendEmptyMessageDelayed(SET_TIMELINE_ADAPTER, SET_TIMELINE_ADAPTER_DELAY);
        }
    }

    /**
     * Resets the fly-in frame and drops the picture animator reference, then acts only when the
     * mounted state has changed: on mount the loader refills the timeline, on unmount an open edit
     * dialog is closed at once and the timeline emptied.
     */
    public void onMediaChange() {
        if (mAnimateUtil != null) {
            mAnimateUtil.clearPictureFrameParams();
            mAnimateUtil.clearPictureAnimation();
        }
        if (mIsRemount != isRemount()) {
            mIsRemount = isRemount();
            if (mIsRemount) {
                if (mCameraTimelineAdapter != null) {
                    mCameraTimelineAdapter.initWithAsyncTask();
                }
            } else if (mCameraTimelineAdapter != null) {
                if (mEditPictureWindowFrame != null && mEditDialog != null && mEditDialog.isShowing()) {
                    hideEditPictureDialog(true);
                }
                mCameraTimelineAdapter.removeAll();
            }
        }
    }

    /**
     * Closes the edit dialog at once, without the hide animation.
     */
    public void onScrollBegin() {
        hideEditPictureDialog(true);
    }

    public void onScrollChange(boolean inCurrentScreen) {
        setFadingEnabled(inCurrentScreen);
    }

    public void onShow(boolean takeActivePeek) {
    }

    /**
     * Tap to focus: a touch on the preview in state 1 with no capture focus pending starts
     * autofocus without capture. Returns false so the preview still receives the event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mCameraPreview && IsCanTakePicture && mCameraManager.getCameraState() == 1) {
            autoFocus(false);
        }
        return false;
    }

    public void onWidgetAdded() {
    }

    /**
     * Creates the observer once, on the internal directory known at that time, and (re)starts
     * watching. Events arrive on the observer's own thread and are forwarded to mHandler: a DELETE
     * at once, a MOVED_FROM after 200 ms; other event values are ignored.
     */
    public void registerFileObserver() {
        if (mFileObserver == null) {
            mFileObserver = new FileObserver(Storage.getInternalSdDirectory()) {
                public void onEvent(int event, String path) {
                    String fullPath = Storage.getInternalSdDirectory() + File.separator + path;
                    if (event == FileObserver.DELETE) {
                        sendMessage(FILE_DEL_MSG, fullPath);
                    } else if (event == FileObserver.MOVED_FROM) {
                        sendMessage(FILE_MOVE_FROM_MSG, new ExtraInfo(fullPath, true), 200);
                    }
                }
            };
        }
        mFileObserver.startWatching();
    }

    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    public void sendMessage(int msg, Object obj) {
        sendMessage(msg, obj, 0);
    }

    /**
     * Builds a new Message on each call; delayTime is in milliseconds and 0 queues it without
     * delay.
     */
    public void sendMessage(int msg, Object obj, int delayTime) {
        Message message = new Message();
        message.what = msg;
        message.obj = obj;
        mHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Computes the preview rotation from the camera's mounting orientation and the display
     * rotation, mirroring the result for the front camera. Examples: a back camera mounted at 90
     * with the display at 90 gives (90 - 90 + 360) % 360 = 0; a front camera mounted at 270 with
     * the display at 0 gives 270, then (360 - 270) % 360 = 90. The result goes to the camera
     * manager.
     */
    public void setCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        if (this.mCameraManager != null) {
            this.mCameraManager.chechCameraDisplayOrientation(result);
        }
    }

    public void setFadingEnabled(boolean fadingEnabled) {
        if (mTimelineContainer != null) {
        }
    }

    /**
     * Stores intercept as a Boolean tag on the host's grandparent; nothing changes when the host
     * or either parent is missing or not a ViewGroup.
     */
    public void setWidgetIntercept(boolean intercept) {
        AppWidgetHostView p = findHostView(this);
        ViewGroup workspace = null;
        ViewGroup cellLayout;
        if (p != null) {
            try {
                workspace = (ViewGroup) p.getParent();
            } catch (Exception e) {
            }
            cellLayout = workspace == null ? null : (ViewGroup) workspace.getParent();
        } else {
            cellLayout = null;
        }
        if (workspace != null && cellLayout != null) {
            cellLayout.setTag(Boolean.valueOf(intercept));
        }
    }

    public void showGpsOnScreenIndicator(boolean hasSignal) {
    }

    /**
     * Raises the keyboard through the launcher context's input method service; no-op for a null
     * field.
     */
    protected void showSoftKeyboard(PictureEditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this.getLauncherContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

    public void showToast(int id) {
        Toast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a saved card to the timeline on the handler thread; when the timeline was empty, the
     * file observer is stopped and started again before the add.
     */
    public void storeSuss(DpTimelineInfo info) {
        if (mCameraTimelineAdapter.size() == 0) {
            unRegisterFileObserver();
            registerFileObserver();
        }
        mCameraTimelineAdapter.add(info);
    }

    public void unRegisterFileObserver() {
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }
    }

    /**
     * Picks the hint from Storage's status and override state: status 0 uses the override state
     * only for the internal/external switch messages, 1 uses it for the not-enough-space messages,
     * 2 and 3 have fixed messages, and unmatched cases keep the previous hint. With status 0 the
     * info label is cleared and hidden; otherwise it shows the hint, but only while the camera
     * state is not 0. The override state is reset afterwards, so each switch message appears once.
     */
    public void updateStorageHint() {
        switch (Storage.mStorageStatus) {
            case 0:
                switch (Storage.mStorageOverrideState) {
                    case 1:
                        mDialogHint = getString(R.string.moodalbum_internal_to_external);
                        break;
                    case 2:
                        mDialogHint = getString(R.string.moodalbum_external_to_internal);
                        break;
                    case 3:
                        mDialogHint = getString(R.string.moodalbum_internal_to_external_camera);
                        break;
                    case 4:
                        mDialogHint = getString(R.string.moodalbum_external_to_internal_camera);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (Storage.mStorageOverrideState) {
                    case 6:
                        mDialogHint = getString(R.string.moodalbum_internal_external_no_enough_space);
                        break;
                    case 7:
                        mDialogHint = getString(R.string.moodalbum_internal_no_enough_space);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                mDialogHint = getString(R.string.moodalbum_no_storage);
                break;
            case 3:
                mDialogHint = getString(R.string.moodalbum_internal_no_enough_space);
                break;
            default:
                break;
        }
        if (Storage.mStorageStatus == 0) {
            mInfo.setText("");
            mInfo.setVisibility(View.INVISIBLE);
        } else {
            mInfo.setText(mDialogHint);
            mInfo.setVisibility(mCameraManager.getCameraState() != 0 ? View.VISIBLE : View.INVISIBLE);
        }
        Storage.mStorageOverrideState = 0;
    }

    /**
     * Runs when focus finishes, whether or not it succeeded. State 4 means the shutter started the
     * focus, so the state goes to 1 and capture() runs; any other state just returns to 1.
     */
    private final class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            IsCanTakePicture = true;
            switch (mCameraManager.getCameraState()) {
                case 4: {
                    mCameraManager.setCameraState(1);
                    capture();
                    break;
                }
                default: {
                    mCameraManager.setCameraState(1);
                }
            }
        }
    }

    /**
     * Builds and tracks the widget's animations. Each getter returns a ValueAnimator with
     * listeners that map the fractions onto view properties; the start methods group these in
     * AnimatorSets with start delays, and the is...Animation queries report whether a set is still
     * active. Getters passing isFirst true rebuild their cached listeners so newly captured
     * arguments take effect, while initRotate, initScale, initTrans and initTakePictureAlpha keep
     * the listener built on their first call.
     */
    public class AnimateUtil {
        private static final int CLOSE_BTN_TRANS_DURATION = 200;
        private static final boolean DEBUG = false;
        private static final int EDITBTN_TRANS_DURATION = 300;
        private static final int EDIT_PICTURE_DURATION = 400;
        private static final int FOREGROUND_ALPHA_DURATION = 500;
        private static final int HIDE_PICTURE_DURATION = 200;
        private static final float HIDE_PICTURE_SCALE = 0.7f;
        public static final int IMAGE_VIEW_SHOW_DURATION = 200;
        private static final int OPEN_CAMERA_COST = 1300;
        private static final int OPEN_CAMERA_ROTATE_DURATION = 300;
        private static final int OPEN_CAMERA_SCALE_DURATION = 150;
        private static final int OPEN_CAMERA_TRANS_DURATION = 150;
        private static final int PICTURE_ROTATE_DURATION = 500;
        public static final int PICTURE_SCALE_DURATION = 400;
        public static final int PICTURE_TRANS_DURATION = 500;
        private static final String TAG = "AnimateUtil";
        private static final int TAKEPICTURE_ALPHA_DURATION = 200;
        private static final int TAKEPICTURE_FADEIN_DURATION = 150;
        private static final int TAKEPICTURE_FADEOUT_DURATION = 150;
        final int PICAURE_ROTATE;
        final float PICAURE_SCALE_X;
        final float PICAURE_SCALE_Y;
        final int PICAURE_TRANS_X;
        final int PICAURE_TRANS_Y;
        private AnimatorSet mAnimator;
        private AnimatorListenerAdapter mCloseBtnAnimationListener;
        private CameraAnimatorUpdateListener mCloseBtnAnimationUpdateListener;
        private AnimatorListenerAdapter mCloseCameraAnimationListener;
        private int mCloseCameraBtnTransOffsetX;
        private DecelerateInterpolator mDecelerateInterpolator;
        private AnimatorListenerAdapter mEditBtnTransAnimationListener;
        private CameraAnimatorUpdateListener mEditBtnTransAnimationUpdateListener;
        private int mEditButtonFrameTransOffsetY;
        private AnimatorSet mEditPictureHideAnimate;
        private float mEditPictureRotate;
        private float mEditPictureScaleX;
        private float mEditPictureScaleY;
        private AnimatorSet mEditPictureShowAnimate;
        private int mEditPictureTransX;
        private int mEditPictureTransY;
        private AnimatorListenerAdapter mFgAlphaAnimationListener;
        private CameraAnimatorUpdateListener mFgAlphaAnimationUpdateListener;
        private AnimatorListenerAdapter mHideEditPictureAnimationListener;
        private AnimatorListenerAdapter mHideEditPictureAphaAnimationListener;
        private CameraAnimatorUpdateListener mHideEditPictureAphaAnimationUpdateListener;
        private AnimatorListenerAdapter mHideEditPictureRotateAnimationListener;
        private CameraAnimatorUpdateListener mHideEditPictureRotateAnimationUpdateListener;
        private AnimatorListenerAdapter mHideEditPictureScaleAnimationListener;
        private CameraAnimatorUpdateListener mHideEditPictureScaleAnimationUpdateListener;
        private AnimatorListenerAdapter mHideEditPictureTransAnimationListener;
        private CameraAnimatorUpdateListener mHideEditPictureTransAnimationUpdateListener;
        /**
         * Window position of the fly-in picture when its scale phase starts; the timeline info
         * computes the translation to the picture's slot from it.
         */
        public int[] mOldPos;
        private AnimatorListenerAdapter mOpenCameraAnimationListener;
        private int mOpenCameraBtnTransOffsetX;
        private int mOpenCameraBtnTransOffsetY;
        private AnimatorListenerAdapter mPictureAnimationListener;
        private AnimatorSet mPictureAnimator;
        private AnimatorListenerAdapter mPictureRotateAnimationListener;
        private CameraAnimatorUpdateListener mPictureRotateAnimationUpdateListener;
        private float mPictureRotateX;
        private AnimatorListenerAdapter mPictureScaleAnimationListener;
        private CameraAnimatorUpdateListener mPictureScaleAnimationUpdateListener;
        private AnimatorListenerAdapter mPictureTransAnimationListener;
        private CameraAnimatorUpdateListener mPictureTransAnimationUpdateListener;
        private int mPictureTransOffsetY;
        private AnimatorListenerAdapter mRotateAnimationListener;
        private CameraAnimatorUpdateListener mRotateAnimationUpdateListener;
        private AnimatorListenerAdapter mScaleAnimationListener;
        private CameraAnimatorUpdateListener mScaleAnimationUpdateListener;
        private AnimatorListenerAdapter mShowEditPictureAnimationListener;
        private AnimatorListenerAdapter mShowEditPictureRotateAnimationListener;
        private CameraAnimatorUpdateListener mShowEditPictureRotateAnimationUpdateListener;
        private AnimatorListenerAdapter mShowEditPictureScaleAnimationListener;
        private CameraAnimatorUpdateListener mShowEditPictureScaleAnimationUpdateListener;
        private AnimatorListenerAdapter mShowEditPictureTransAnimationListener;
        private CameraAnimatorUpdateListener mShowEditPictureTransAnimationUpdateListener;
        private AnimatorListenerAdapter mTakePhoteFadeAnimationListener;
        private AnimatorListenerAdapter mTakePhotoAlphaFadeInAnimationListener;
        private CameraAnimatorUpdateListener mTakePhotoAlphaFadeInAnimationUpdateListener;
        private AnimatorListenerAdapter mTakePhotoAlphaFadeOutAnimationListener;
        private CameraAnimatorUpdateListener mTakePhotoAlphaFadeOutAnimationUpdateListener;
        private AnimatorSet mTakePhotoShineAnimator;
        private AnimatorListenerAdapter mTakePictureAlphaAnimationListener;
        private CameraAnimatorUpdateListener mTakePictureAlphaAnimationUpdateListener;
        private AnimatorListenerAdapter mTransAnimationListener;
        private CameraAnimatorUpdateListener mTransAnimationUpdateListener;

        /**
         * Listeners for the camera open/close sets, the flash and the fly-in set are built once
         * here; the others are built by the getters.
         */
        public AnimateUtil() {
            this.mAnimator = null;
            this.PICAURE_ROTATE = 20;
            this.PICAURE_SCALE_X = 0.3f;
            this.PICAURE_SCALE_Y = 0.3f;
            this.PICAURE_TRANS_X = 100;
            this.PICAURE_TRANS_Y = 100;
            this.mCloseBtnAnimationListener = null;
            this.mCloseBtnAnimationUpdateListener = null;
            this.mCloseCameraAnimationListener = null;
            this.mCloseCameraBtnTransOffsetX = 0;
            this.mDecelerateInterpolator = null;
            this.mEditBtnTransAnimationListener = null;
            this.mEditBtnTransAnimationUpdateListener = null;
            this.mEditButtonFrameTransOffsetY = 0;
            this.mEditPictureHideAnimate = null;
            this.mEditPictureRotate = 0.0f;
            this.mEditPictureScaleX = 0.0f;
            this.mEditPictureScaleY = 0.0f;
            this.mEditPictureShowAnimate = null;
            this.mEditPictureTransX = 0;
            this.mEditPictureTransY = 0;
            this.mFgAlphaAnimationListener = null;
            this.mFgAlphaAnimationUpdateListener = null;
            this.mHideEditPictureAnimationListener = null;
            this.mHideEditPictureAphaAnimationListener = null;
            this.mHideEditPictureAphaAnimationUpdateListener = null;
            this.mHideEditPictureRotateAnimationListener = null;
            this.mHideEditPictureRotateAnimationUpdateListener = null;
            this.mHideEditPictureScaleAnimationListener = null;
            this.mHideEditPictureScaleAnimationUpdateListener = null;
            this.mHideEditPictureTransAnimationListener = null;
            this.mHideEditPictureTransAnimationUpdateListener = null;
            this.mOldPos = new int[2];
            this.mOpenCameraAnimationListener = null;
            this.mOpenCameraBtnTransOffsetX = 0;
            this.mOpenCameraBtnTransOffsetY = 0;
            this.mPictureAnimationListener = null;
            this.mPictureAnimator = null;
            this.mPictureRotateAnimationListener = null;
            this.mPictureRotateAnimationUpdateListener = null;
            this.mPictureRotateX = 20.0f;
            this.mPictureScaleAnimationListener = null;
            this.mPictureScaleAnimationUpdateListener = null;
            this.mPictureTransAnimationListener = null;
            this.mPictureTransAnimationUpdateListener = null;
            this.mPictureTransOffsetY = 0;
            this.mRotateAnimationListener = null;
            this.mRotateAnimationUpdateListener = null;
            this.mScaleAnimationListener = null;
            this.mScaleAnimationUpdateListener = null;
            this.mShowEditPictureAnimationListener = null;
            this.mShowEditPictureRotateAnimationListener = null;
            this.mShowEditPictureRotateAnimationUpdateListener = null;
            this.mShowEditPictureScaleAnimationListener = null;
            this.mShowEditPictureScaleAnimationUpdateListener = null;
            this.mShowEditPictureTransAnimationListener = null;
            this.mShowEditPictureTransAnimationUpdateListener = null;
            this.mTakePhoteFadeAnimationListener = null;
            this.mTakePhotoAlphaFadeInAnimationListener = null;
            this.mTakePhotoAlphaFadeInAnimationUpdateListener = null;
            this.mTakePhotoAlphaFadeOutAnimationListener = null;
            this.mTakePhotoAlphaFadeOutAnimationUpdateListener = null;
            this.mTakePhotoShineAnimator = null;
            this.mTakePictureAlphaAnimationListener = null;
            this.mTakePictureAlphaAnimationUpdateListener = null;
            this.mTransAnimationListener = null;
            this.mTransAnimationUpdateListener = null;
            initCameraAnimateListener();
            initTakePhoteAnimateListener();
            initPictureAnimateListener();
        }

        /**
         * Resets every property the open animation changes on the open button, so it looks
         * untouched the next time it is shown.
         */
        private void clearOpenCameraBtnAnimateParams() {
            mOpenCamera.setScaleX(1.0f);
            mOpenCamera.setScaleY(1.0f);
            mOpenCamera.setTranslationY(0.0f);
            mOpenCamera.setTranslationX(0.0f);
            mOpenCamera.setRotationY(0.0f);
        }

        /**
         * Resets the fly-in frame's tilt, slide and scale; used at the end of the fly-in and on
         * media changes.
         */
        private void clearPictureFrameParams() {
            mPictureFrame.setRotationX(0.0f);
            mPictureFrame.setTranslationY(0.0f);
            mPictureFrame.setScaleX(1.0f);
            mPictureFrame.setScaleY(1.0f);
        }

        /**
         * Resets the fly-in picture's own transform before each fly-in starts.
         */
        private void clearPictureParams() {
            mPictureAnimate.setTranslationX(0.0f);
            mPictureAnimate.setTranslationY(0.0f);
            mPictureAnimate.setScaleX(1.0f);
            mPictureAnimate.setScaleY(1.0f);
            mPictureAnimate.setRotation(0.0f);
        }

        /**
         * On open end the camera controls appear (switch only when the manager reports another
         * camera), the open button and foreground are hidden, and IsCanTakePicture and
         * mIsAnimating are released. The close listener treats end and cancel alike, so a
         * cancelled close still leaves the closed layout.
         */
        private void initCameraAnimateListener() {
            this.mOpenCameraAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    AnimateUtil.this.mAnimator = null;
                    CameraPreviewFrame.this.mCloseCamera.setVisibility(View.VISIBLE);
                    CameraPreviewFrame.this.mSwitchCamera.setVisibility(mCameraManager == null || !mCameraManager.canSwitchCamera() ? View.INVISIBLE : View.VISIBLE);
                    CameraPreviewFrame.this.mTakePicture.setVisibility(View.VISIBLE);
                    AnimateUtil.this.clearOpenCameraBtnAnimateParams();
                    CameraPreviewFrame.this.mCameraPreviewFg.setAlpha(CameraPreviewFrame.OPAQUE);
                    CameraPreviewFrame.this.mCameraPreviewFg.setVisibility(View.INVISIBLE);
                    CameraPreviewFrame.this.mOpenCamera.setVisibility(View.INVISIBLE);
                    CameraPreviewFrame.this.mIsAnimating = false;
                    CameraPreviewFrame.this.IsCanTakePicture = true;
                }

                public void onAnimationStart(Animator animation) {
                    CameraPreviewFrame.this.mIsAnimating = true;
                }
            };
            this.mCloseCameraAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    AnimateUtil.this.mAnimator = null;
                    AnimateUtil.this.clearOpenCameraBtnAnimateParams();
                    CameraPreviewFrame.this.onCloseCameraAnimationEnd();
                }

                public void onAnimationCancel(Animator animation) {
                    AnimateUtil.this.mAnimator = null;
                    AnimateUtil.this.clearOpenCameraBtnAnimateParams();
                    CameraPreviewFrame.this.onCloseCameraAnimationEnd();
                }

                public void onAnimationStart(Animator animation) {
                    CameraPreviewFrame.this.mIsAnimating = true;
                }
            };
        }

        /**
         * At start the close button gets an offset equal to the gap between the preview's right
         * edge and its own; preview right 720 and button right 680 give 40. show selects which
         * fraction drives translation and which drives alpha. At end the button returns to its
         * layout position at full alpha, and is hidden with the switch button when show is false.
         */
        private void initCloseBtnAnimateListener(boolean isFirst, final boolean show) {
            if (isFirst) {
                this.mCloseBtnAnimationListener = null;
                this.mCloseBtnAnimationUpdateListener = null;
            }
            if (this.mCloseBtnAnimationListener == null) {
                this.mCloseBtnAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        CameraPreviewFrame.this.mCloseCamera.setVisibility(View.VISIBLE);
                        int cameraPreviewRight = CameraPreviewFrame.this.mCameraPreview.getRight();
                        int closeBtnRight = CameraPreviewFrame.this.mCloseCamera.getRight();
                        AnimateUtil.this.mCloseCameraBtnTransOffsetX = cameraPreviewRight - closeBtnRight;
                        CameraPreviewFrame.this.mSwitchCamera.setVisibility(mCameraManager == null || !mCameraManager.canSwitchCamera() ? View.INVISIBLE : View.VISIBLE);
                    }

                    public void onAnimationEnd(Animator animation) {
                        if (!show) {
                            CameraPreviewFrame.this.mCloseCamera.setVisibility(View.INVISIBLE);
                            CameraPreviewFrame.this.mSwitchCamera.setVisibility(View.INVISIBLE);
                        }
                        CameraPreviewFrame.this.mCloseCamera.setTranslationX(0);
                        CameraPreviewFrame.this.mCloseCamera.setAlpha(1.0f);
                    }
                };
            }
            if (this.mCloseBtnAnimationUpdateListener == null) {
                this.mCloseBtnAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mCloseCamera.setTranslationX(AnimateUtil.this.mCloseCameraBtnTransOffsetX * (show ? fractionWithInterpolator : fraction));
                        CameraPreviewFrame.this.mCloseCamera.setAlpha(show ? fraction : fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * At start the buttons become visible and the row is set one row height up; updates set
         * its translation to that negative offset times fractionWithInterpolator, and the end puts
         * it back at 0.
         */
        private void initEditBtnTransAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mEditBtnTransAnimationListener = null;
                this.mEditBtnTransAnimationUpdateListener = null;
            }
            if (this.mEditBtnTransAnimationListener == null) {
                this.mEditBtnTransAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        CameraPreviewFrame.this.mPosButton.setVisibility(View.VISIBLE);
                        CameraPreviewFrame.this.mNegButton.setVisibility(View.VISIBLE);
                        AnimateUtil.this.mEditButtonFrameTransOffsetY = -CameraPreviewFrame.this.mEditButtonFrame.getHeight();
                        CameraPreviewFrame.this.mEditButtonFrame.setTranslationY(AnimateUtil.this.mEditButtonFrameTransOffsetY);
                    }

                    public void onAnimationEnd(Animator animation) {
                        CameraPreviewFrame.this.mEditButtonFrame.setTranslationY(0.0f);
                    }
                };
            }
            if (this.mEditBtnTransAnimationUpdateListener == null) {
                this.mEditBtnTransAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditButtonFrame.setTranslationY(AnimateUtil.this.mEditButtonFrameTransOffsetY * fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * The rotation is rotate times fractionWithInterpolator, so it reaches the tapped view's
         * rotation when that fraction is 1.
         */
        private void initEditPictureRotateAnimateListener(boolean isFirst, final float rotate) {
            if (isFirst) {
                this.mShowEditPictureRotateAnimationListener = null;
                this.mShowEditPictureRotateAnimationUpdateListener = null;
            }
            if (this.mShowEditPictureRotateAnimationListener == null) {
                this.mShowEditPictureRotateAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mShowEditPictureRotateAnimationUpdateListener == null) {
                this.mShowEditPictureRotateAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setRotation(rotate * fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * Each scale is the start factor times fractionWithInterpolator plus fraction, combining
         * the start pose with growth to full size.
         */
        private void initEditPictureScaleAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mShowEditPictureScaleAnimationListener = null;
                this.mShowEditPictureScaleAnimationUpdateListener = null;
            }
            if (this.mShowEditPictureScaleAnimationListener == null) {
                this.mShowEditPictureScaleAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mShowEditPictureScaleAnimationUpdateListener == null) {
                this.mShowEditPictureScaleAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setScaleX((AnimateUtil.this.mEditPictureScaleX * fractionWithInterpolator) + fraction);
                        CameraPreviewFrame.this.mEditPicture.setScaleY((AnimateUtil.this.mEditPictureScaleY * fractionWithInterpolator) + fraction);
                    }
                };
            }
        }

        /**
         * Translation is the start offset times fractionWithInterpolator in both directions.
         */
        private void initEditPictureTransAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mShowEditPictureTransAnimationListener = null;
                this.mShowEditPictureTransAnimationUpdateListener = null;
            }
            if (this.mShowEditPictureTransAnimationListener == null) {
                this.mShowEditPictureTransAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mShowEditPictureTransAnimationUpdateListener == null) {
                this.mShowEditPictureTransAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setTranslationX(AnimateUtil.this.mEditPictureTransX * fractionWithInterpolator);
                        CameraPreviewFrame.this.mEditPicture.setTranslationY(AnimateUtil.this.mEditPictureTransY * fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * When alpha is 0 the foreground's alpha follows fractionWithnterpolator and the
         * foreground is hidden at the end; otherwise the foreground and open button are shown at
         * start and both follow fraction. Both are left opaque at the end either way.
         */
        private void initFgAlphaAnimateListener(boolean isFirst, final float alpha) {
            if (isFirst) {
                this.mFgAlphaAnimationListener = null;
                this.mFgAlphaAnimationUpdateListener = null;
            }
            if (this.mFgAlphaAnimationListener == null) {
                this.mFgAlphaAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        if (alpha > 0.0f) {
                            CameraPreviewFrame.this.mCameraPreviewFg.setVisibility(View.VISIBLE);
                            CameraPreviewFrame.this.mOpenCamera.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationEnd(Animator animation) {
                        if (0.0f == alpha) {
                            CameraPreviewFrame.this.mCameraPreviewFg.setVisibility(View.INVISIBLE);
                        }
                        CameraPreviewFrame.this.mCameraPreviewFg.setAlpha(CameraPreviewFrame.OPAQUE);
                        CameraPreviewFrame.this.mOpenCamera.setAlpha(CameraPreviewFrame.OPAQUE);
                    }
                };
            }
            if (this.mFgAlphaAnimationUpdateListener == null) {
                this.mFgAlphaAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithnterpolator, float fraction) {
                        if (0.0f == alpha) {
                            CameraPreviewFrame.this.mCameraPreviewFg.setAlpha(fractionWithnterpolator * CameraPreviewFrame.OPAQUE);
                        } else {
                            CameraPreviewFrame.this.mCameraPreviewFg.setAlpha(CameraPreviewFrame.OPAQUE * fraction);
                            CameraPreviewFrame.this.mOpenCamera.setAlpha(CameraPreviewFrame.OPAQUE * fraction);
                        }
                    }
                };
            }
        }

        /**
         * Built anew on every call; its start removes the window background so only the shrinking
         * picture remains, and its end dismisses the dialog without animation.
         */
        private void initHideEditPictureAnimateListener(boolean isFirst, final View pictureView) {
            if (isFirst) {
                this.mHideEditPictureAnimationListener = null;
            }
            this.mHideEditPictureAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    CameraPreviewFrame.this.hideEditPictureDialog(true);
                }

                public void onAnimationStart(Animator animation) {
                    CameraPreviewFrame.this.mEditPictureWindowFrame.setBackgroundDrawable(null);
                }
            };
        }

        /**
         * The edit picture's alpha is 1 minus fractionWithInterpolator.
         */
        private void initHideEditPictureAphaAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mHideEditPictureAphaAnimationListener = null;
                this.mHideEditPictureAphaAnimationUpdateListener = null;
            }
            if (this.mHideEditPictureAphaAnimationListener == null) {
                this.mHideEditPictureAphaAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mHideEditPictureAphaAnimationUpdateListener == null) {
                this.mHideEditPictureAphaAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setAlpha(CameraPreviewFrame.OPAQUE - fractionWithInterpolator);
                    }
                };
            }
        }

        private void initHideEditPictureRotateAnimateListener(boolean isFirst, final float rotate) {
            if (isFirst) {
                this.mHideEditPictureRotateAnimationListener = null;
                this.mHideEditPictureRotateAnimationUpdateListener = null;
            }
            if (this.mHideEditPictureRotateAnimationListener == null) {
                this.mHideEditPictureRotateAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mHideEditPictureRotateAnimationUpdateListener == null) {
                this.mHideEditPictureRotateAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setRotation(rotate - (rotate * fractionWithInterpolator));
                    }
                };
            }
        }

        /**
         * Shrinks from 1 by up to HIDE_PICTURE_SCALE, giving 1 - 0.7 = 0.3 of full size when
         * fractionWithInterpolator is 1.
         */
        private void initHideEditPictureScaleAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mHideEditPictureScaleAnimationListener = null;
                this.mHideEditPictureScaleAnimationUpdateListener = null;
            }
            if (this.mHideEditPictureScaleAnimationListener == null) {
                this.mHideEditPictureScaleAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mHideEditPictureScaleAnimationUpdateListener == null) {
                this.mHideEditPictureScaleAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mEditPicture.setScaleX(CameraPreviewFrame.OPAQUE - (fractionWithInterpolator * HIDE_PICTURE_SCALE));
                        CameraPreviewFrame.this.mEditPicture.setScaleY(CameraPreviewFrame.OPAQUE - (fractionWithInterpolator * HIDE_PICTURE_SCALE));
                    }
                };
            }
        }

        /**
         * The fly-in set's listener shows the frame and picture with a clean transform at start
         * and resets the frame at the end.
         */
        private void initPictureAnimateListener() {
            mPictureAnimationListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mPictureFrame.setVisibility(View.VISIBLE);
                    mPictureAnimate.setVisibility(View.VISIBLE);
                    clearPictureParams();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearPictureFrameParams();
                }
            };
        }

        /**
         * Tilts the frame around X by up to mPictureRotateX (20 degrees) and shrinks it with
         * getScale, down to 0.85 when the fraction is 1; the tilt is removed at the end.
         */
        private void initPictureRotateAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mPictureRotateAnimationListener = null;
                this.mPictureRotateAnimationUpdateListener = null;
            }
            if (this.mPictureRotateAnimationListener == null) {
                this.mPictureRotateAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        CameraPreviewFrame.this.mPictureFrame.setRotationX(0.0f);
                    }
                };
            }
            if (this.mPictureRotateAnimationUpdateListener == null) {
                this.mPictureRotateAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mPictureFrame.setRotationX(AnimateUtil.this.mPictureRotateX * fractionWithInterpolator);
                        float scale = AnimateUtil.this.getScale(fractionWithInterpolator);
                        CameraPreviewFrame.this.mPictureFrame.setScaleX(scale);
                        CameraPreviewFrame.this.mPictureFrame.setScaleY(scale);
                    }
                };
            }
        }

        /**
         * The scale phase records the picture's window position at start, then moves, scales and
         * rotates it toward the slot reported by the timeline container. At the end it snaps to
         * that slot, hides and recycles the picture, and lets the timeline show the added item.
         */
        private void initPictureScaleAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mPictureScaleAnimationListener = null;
                this.mPictureScaleAnimationUpdateListener = null;
            }
            if (this.mPictureScaleAnimationListener == null) {
                this.mPictureScaleAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        CameraPreviewFrame.this.mPictureAnimate.getLocationInWindow(AnimateUtil.this.mOldPos);
                    }

                    public void onAnimationEnd(Animator animation) {
                        DpTimelineAnimatableInfo info = CameraPreviewFrame.this.mTimelineContainer.getTimelineAnimatableInfo();
                        CameraPreviewFrame.this.mPictureAnimate.setTranslationX(info.getTranslation(AnimateUtil.this.mOldPos, CameraPreviewFrame.this.getPictureSize())[0]);
                        CameraPreviewFrame.this.mPictureAnimate.setTranslationY(info.getTranslation(AnimateUtil.this.mOldPos, CameraPreviewFrame.this.getPictureSize())[1]);
                        CameraPreviewFrame.this.mPictureAnimate.setScaleX(info.getScale(CameraPreviewFrame.this.getPictureSize())[0]);
                        CameraPreviewFrame.this.mPictureAnimate.setScaleY(info.getScale(CameraPreviewFrame.this.getPictureSize())[1]);
                        CameraPreviewFrame.this.mPictureAnimate.setRotation(info.getDegree());
                        CameraPreviewFrame.this.mPictureAnimate.setVisibility(View.INVISIBLE);
                        CameraPreviewFrame.this.recycleImageView(CameraPreviewFrame.this.mPictureAnimate);
                        CameraPreviewFrame.this.mTimelineContainer.showAddImageView();
                    }
                };
            }
            if (this.mPictureScaleAnimationUpdateListener == null) {
                this.mPictureScaleAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        DpTimelineAnimatableInfo info = CameraPreviewFrame.this.mTimelineContainer.getTimelineAnimatableInfo();
                        CameraPreviewFrame.this.mPictureAnimate.setTranslationX(info.getTranslation(AnimateUtil.this.mOldPos, CameraPreviewFrame.this.getPictureSize())[0] * fraction);
                        CameraPreviewFrame.this.mPictureAnimate.setTranslationY(info.getTranslation(AnimateUtil.this.mOldPos, CameraPreviewFrame.this.getPictureSize())[1] * fraction);
                        CameraPreviewFrame.this.mPictureAnimate.setScaleX(CameraPreviewFrame.OPAQUE - ((CameraPreviewFrame.OPAQUE - info.getScale(CameraPreviewFrame.this.getPictureSize())[0]) * fraction));
                        CameraPreviewFrame.this.mPictureAnimate.setScaleY(CameraPreviewFrame.OPAQUE - ((CameraPreviewFrame.OPAQUE - info.getScale(CameraPreviewFrame.this.getPictureSize())[1]) * fraction));
                        CameraPreviewFrame.this.mPictureAnimate.setRotation(info.getDegree() * fraction);
                    }
                };
            }
        }

        /**
         * The slide offset is the frame height minus the configured adjustment; a 500 px frame
         * with a 60 px adjustment slides up by 440 px.
         */
        private void initPictureTransAnimateListener(boolean isFirst) {
            if (isFirst) {
                this.mPictureTransAnimationListener = null;
                this.mPictureTransAnimationUpdateListener = null;
            }
            if (this.mPictureTransAnimationListener == null) {
                this.mPictureTransAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        AnimateUtil.this.mPictureTransOffsetY = CameraPreviewFrame.this.mPictureFrame.getHeight() - CameraPreviewFrame.this.mPicture_frame_position_y_adjust;
                        CameraPreviewFrame.this.mPictureFrame.setTranslationY((float) (-AnimateUtil.this.mPictureTransOffsetY));
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mPictureTransAnimationUpdateListener == null) {
                this.mPictureTransAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mPictureFrame.setTranslationY(-fractionWithInterpolator * AnimateUtil.this.mPictureTransOffsetY);
                    }
                };
            }
        }

        /**
         * Keeps the listener made on the first call, so the rotate value captured then is the one
         * used afterwards.
         */
        private void initRotateAnimateListener(final float rotate) {
            if (this.mRotateAnimationListener == null) {
                this.mRotateAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mRotateAnimationUpdateListener == null) {
                this.mRotateAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mOpenCamera.setRotationY(rotate * fraction);
                    }
                };
            }
        }

        /**
         * Keeps the listener made on the first call; the open button's scale is scale times
         * fraction plus fractionWithInterpolator.
         */
        private void initScaleAnimateListener(final float scale) {
            if (this.mScaleAnimationListener == null) {
                this.mScaleAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mScaleAnimationUpdateListener == null) {
                this.mScaleAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mOpenCamera.setScaleX((scale * fraction) + fractionWithInterpolator);
                        CameraPreviewFrame.this.mOpenCamera.setScaleY((scale * fraction) + fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * At start the edit picture is posed like the tapped thumbnail: scale is the thumbnail's
         * drawn size over the edit picture's size (falling back to the frame dimensions when not
         * yet measured), rotation copies the thumbnail, and both translations are one ninth of the
         * preview width. The window background becomes transparent.
         */
        private void initShowEditPictureAnimateListener(boolean isFirst, final View view) {
            if (isFirst) {
                this.mShowEditPictureAnimationListener = null;
            }
            this.mShowEditPictureAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    CameraPreviewFrame.this.mEditPictureWindowFrame.setBackgroundResource(R.drawable.moodalbum_transparent);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int[] locationf = new int[2];
                    CameraPreviewFrame.this.mEditPicture.getLocationOnScreen(locationf);
                    int w1 = CameraPreviewFrame.this.mEditPicture.getWidth() == 0 ? CameraPreviewFrame.this.getPicture_frame_width() : CameraPreviewFrame.this.mEditPicture.getWidth();
                    int h1 = CameraPreviewFrame.this.mEditPicture.getHeight() == 0 ? CameraPreviewFrame.this.getPicture_frame_height() : CameraPreviewFrame.this.mEditPicture.getHeight();
                    AnimateUtil.this.mEditPictureTransX = CameraPreviewFrame.this.mCameraPreview.getWidth() / 9;
                    AnimateUtil.this.mEditPictureTransY = CameraPreviewFrame.this.mCameraPreview.getWidth() / 9;
                    AnimateUtil.this.mEditPictureScaleX = (DpTimelineContainer.IMAGEVIEW_WIDTH * view.getScaleX()) / w1;
                    AnimateUtil.this.mEditPictureScaleY = (DpTimelineContainer.IMAGEVIEW_HEIGHT * view.getScaleY()) / h1;
                    AnimateUtil.this.mEditPictureRotate = view.getRotation();
                    CameraPreviewFrame.this.mEditPicture.setTranslationX(AnimateUtil.this.mEditPictureTransX);
                    CameraPreviewFrame.this.mEditPicture.setTranslationY(AnimateUtil.this.mEditPictureTransY);
                    CameraPreviewFrame.this.mEditPicture.setScaleX(AnimateUtil.this.mEditPictureScaleX);
                    CameraPreviewFrame.this.mEditPicture.setScaleY(AnimateUtil.this.mEditPictureScaleY);
                    CameraPreviewFrame.this.mEditPicture.setRotation(AnimateUtil.this.mEditPictureRotate);
                    CameraPreviewFrame.this.mEditPicture.setAlpha(CameraPreviewFrame.OPAQUE);
                }

                public void onAnimationEnd(Animator animation) {
                }
            };
        }

        /**
         * The flash overlay starts at the low alpha and is hidden again when the flash set ends,
         * which also drops the set reference.
         */
        private void initTakePhoteAnimateListener() {
            this.mTakePhoteFadeAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(CameraPreviewFrame.TAKE_PHOTE_START_APHA);
                    CameraPreviewFrame.this.mTakePhotoBackground.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(CameraPreviewFrame.TAKE_PHOTE_START_APHA);
                    CameraPreviewFrame.this.mTakePhotoBackground.setVisibility(View.INVISIBLE);
                    AnimateUtil.this.mTakePhotoShineAnimator = null;
                }
            };
        }

        /**
         * The overlay's alpha follows fraction and is left opaque when the fade-in ends.
         */
        private void initTakePhotoFadeInAnimateListener(boolean isFirst, final float alpha) {
            if (isFirst) {
                this.mTakePhotoAlphaFadeInAnimationListener = null;
                this.mTakePhotoAlphaFadeInAnimationUpdateListener = null;
            }
            if (this.mTakePhotoAlphaFadeInAnimationListener == null) {
                this.mTakePhotoAlphaFadeInAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(CameraPreviewFrame.OPAQUE);
                    }
                };
            }
            if (this.mTakePhotoAlphaFadeInAnimationUpdateListener == null) {
                this.mTakePhotoAlphaFadeInAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(fraction);
                    }
                };
            }
        }

        /**
         * The overlay starts opaque and its alpha then follows fraction.
         */
        private void initTakePhotoFadeOutAnimateListener(boolean isFirst, final float alpha) {
            if (isFirst) {
                this.mTakePhotoAlphaFadeOutAnimationListener = null;
                this.mTakePhotoAlphaFadeOutAnimationUpdateListener = null;
            }
            if (this.mTakePhotoAlphaFadeOutAnimationListener == null) {
                this.mTakePhotoAlphaFadeOutAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(CameraPreviewFrame.OPAQUE);
                    }

                    public void onAnimationEnd(Animator animation) {
                    }
                };
            }
            if (this.mTakePhotoAlphaFadeOutAnimationUpdateListener == null) {
                this.mTakePhotoAlphaFadeOutAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(fraction);
                    }
                };
            }
        }

        /**
         * Keeps the listener made on the first call; the shutter's alpha follows
         * fractionWithInterpolator and the shutter is hidden, at full alpha, at the end.
         */
        private void initTakePictureAlphaAnimateListener(final float alpha) {
            if (this.mTakePictureAlphaAnimationListener == null) {
                this.mTakePictureAlphaAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        CameraPreviewFrame.this.mTakePicture.setVisibility(View.INVISIBLE);
                        CameraPreviewFrame.this.mTakePicture.setAlpha(CameraPreviewFrame.OPAQUE);
                    }
                };
            }
            if (this.mTakePictureAlphaAnimationUpdateListener == null) {
                this.mTakePictureAlphaAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mTakePicture.setAlpha(CameraPreviewFrame.OPAQUE * fractionWithInterpolator);
                    }
                };
            }
        }

        /**
         * At start computes the offset that moves the scaled open button's top-left onto the
         * shutter's: a 100 px button scaled by 0.6 is 60 px, so with top 500 its scaled top is 500
         * + 20 = 520, and a shutter top of 560 gives a Y offset of 40. X is applied at once, Y
         * grows with fraction, and at the end the shutter replaces the open button.
         */
        private void initTransAnimateListener(final float scale) {
            if (this.mTransAnimationListener == null) {
                this.mTransAnimationListener = new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        int openCameraBtnHeight = CameraPreviewFrame.this.mOpenCamera.getHeight();
                        int scaleOpenCameraBtnHeight = (int) (openCameraBtnHeight * scale);
                        int openCameraBtnTop = CameraPreviewFrame.this.mOpenCamera.getTop();
                        int centerTop = ((openCameraBtnHeight - scaleOpenCameraBtnHeight) / 2) + openCameraBtnTop;
                        int takePictureTop = CameraPreviewFrame.this.mTakePicture.getTop();
                        AnimateUtil.this.mOpenCameraBtnTransOffsetY = takePictureTop - centerTop;
                        int openCameraBtnWidth = CameraPreviewFrame.this.mOpenCamera.getWidth();
                        int scaleOpenCameraBtnWidth = (int) (openCameraBtnWidth * scale);
                        int openCameraBtnLeft = CameraPreviewFrame.this.mOpenCamera.getLeft();
                        int centerLeft = ((openCameraBtnWidth - scaleOpenCameraBtnWidth) / 2) + openCameraBtnLeft;
                        int takePictureLeft = CameraPreviewFrame.this.mTakePicture.getLeft();
                        AnimateUtil.this.mOpenCameraBtnTransOffsetX = takePictureLeft - centerLeft;
                        CameraPreviewFrame.this.mOpenCamera.setTranslationX(AnimateUtil.this.mOpenCameraBtnTransOffsetX);
                    }

                    public void onAnimationEnd(Animator animation) {
                        CameraPreviewFrame.this.mOpenCamera.setVisibility(View.INVISIBLE);
                        CameraPreviewFrame.this.mTakePicture.setVisibility(View.VISIBLE);
                    }
                };
            }
            if (this.mTransAnimationUpdateListener == null) {
                this.mTransAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                    public void onAnimationUpdate(float fractionWithInterpolator, float fraction) {
                        CameraPreviewFrame.this.mOpenCamera.setTranslationY(AnimateUtil.this.mOpenCameraBtnTransOffsetY * fraction);
                    }
                };
            }
        }

        /**
         * Cancels the open or close set (whose listeners may clear mAnimator) and resets the open
         * button, then stops the flash.
         */
        public void cancelAnimate() {
            if (this.mAnimator != null) {
                this.mAnimator.cancel();
                clearOpenCameraBtnAnimateParams();
            }
            clearTakePhotoAnmation();
        }

        /**
         * Drops the reference only; a running set keeps running, but isTakePhotoAnimation then
         * reports false.
         */
        public void clearPictureAnimation() {
            this.mPictureAnimator = null;
        }

        /**
         * Stops the flash and leaves the overlay hidden at full alpha.
         */
        public void clearTakePhotoAnmation() {
            if (this.mTakePhotoShineAnimator != null) {
                this.mTakePhotoShineAnimator.cancel();
            }
            if (CameraPreviewFrame.this.mTakePhotoBackground != null) {
                CameraPreviewFrame.this.mTakePhotoBackground.setAlpha(CameraPreviewFrame.OPAQUE);
                CameraPreviewFrame.this.mTakePhotoBackground.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 500 ms decelerating fade whose direction comes from alpha, as handled by
         * initFgAlphaAnimateListener; it uses mDecelerateInterpolator, which the start methods
         * create.
         */
        public ValueAnimator getCameraPreviewForeGroundAnimate(float alpha) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(500);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initFgAlphaAnimateListener(true, alpha);
            mAnimator.addListener(this.mFgAlphaAnimationListener);
            mAnimator.addUpdateListener(this.mFgAlphaAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 200 ms decelerating slide and fade of the close button, showing or hiding it according
         * to show.
         */
        public ValueAnimator getCloseBtnTransAnimate(boolean show) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(200);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initCloseBtnAnimateListener(true, show);
            mAnimator.addListener(this.mCloseBtnAnimationListener);
            mAnimator.addUpdateListener(this.mCloseBtnAnimationUpdateListener);
            return mAnimator;
        }

        public void getCloseButtonAnimate() {
        }

        /**
         * 150 ms linear fade of the edit picture; the animated values run from 1 to 0.
         */
        public ValueAnimator getHideEditPictureAphaAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{CameraPreviewFrame.OPAQUE, 0.0f}).setDuration(150);
            mAnimator.setInterpolator(new LinearInterpolator());
            initHideEditPictureAphaAnimateListener(true);
            mAnimator.addListener(this.mHideEditPictureAphaAnimationListener);
            mAnimator.addUpdateListener(this.mHideEditPictureAphaAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 200 ms linear shrink of the edit picture; the animated values run from 1 to 0.
         */
        public ValueAnimator getHideEditPictureScaleAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{CameraPreviewFrame.OPAQUE, 0.0f}).setDuration(200);
            mAnimator.setInterpolator(new LinearInterpolator());
            initHideEditPictureScaleAnimateListener(true);
            mAnimator.addListener(this.mHideEditPictureScaleAnimationListener);
            mAnimator.addUpdateListener(this.mHideEditPictureScaleAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 300 ms turn of the open button around Y toward destRotation.
         */
        public ValueAnimator getOpenCameraBtnRotateAnimate(float destRotation) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(300);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initRotateAnimateListener(destRotation);
            mAnimator.addListener(this.mRotateAnimationListener);
            mAnimator.addUpdateListener(this.mRotateAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 150 ms scale of the open button toward destScale.
         */
        public ValueAnimator getOpenCameraBtnScaleAnimate(float destScale) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(150);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initScaleAnimateListener(destScale);
            mAnimator.addListener(this.mScaleAnimationListener);
            mAnimator.addUpdateListener(this.mScaleAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 150 ms move of the open button onto the shutter, sized for the button scaled by
         * destScale.
         */
        public ValueAnimator getOpenCameraBtnTransAnimate(float destScale) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(150);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initTransAnimateListener(destScale);
            mAnimator.addListener(this.mTransAnimationListener);
            mAnimator.addUpdateListener(this.mTransAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 500 ms decelerating tilt and shrink of the fly-in frame.
         */
        public ValueAnimator getPictureRotateAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(500);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            initPictureRotateAnimateListener(true);
            mAnimator.addListener(this.mPictureRotateAnimationListener);
            mAnimator.addUpdateListener(this.mPictureRotateAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 400 ms decelerating move of the fly-in picture into its timeline slot.
         */
        public ValueAnimator getPictureScaleAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(400);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            initPictureScaleAnimateListener(true);
            mAnimator.addListener(this.mPictureScaleAnimationListener);
            mAnimator.addUpdateListener(this.mPictureScaleAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 500 ms decelerating upward slide of the fly-in frame.
         */
        public ValueAnimator getPictureTransAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(500);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            initPictureTransAnimateListener(true);
            mAnimator.addListener(this.mPictureTransAnimationListener);
            mAnimator.addUpdateListener(this.mPictureTransAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * Linear from 1 at ratio 0 to 0.85 at ratio 1; for example 0.5 gives 0.925.
         */
        public float getScale(float ratio) {
            return CameraPreviewFrame.OPAQUE - (0.15f * ratio);
        }

        /**
         * 300 ms linear drop-in of the edit buttons.
         */
        public ValueAnimator getShowEditBtnTransAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(300);
            mAnimator.setInterpolator(new LinearInterpolator());
            initEditBtnTransAnimateListener(true);
            mAnimator.addListener(this.mEditBtnTransAnimationListener);
            mAnimator.addUpdateListener(this.mEditBtnTransAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 400 ms linear turn whose end rotation is the tapped timeline view's rotation.
         */
        public ValueAnimator getShowEditPictureRotateAnimate(View pictureView) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(400);
            mAnimator.setInterpolator(new LinearInterpolator());
            initEditPictureRotateAnimateListener(true, pictureView.getRotation());
            mAnimator.addListener(this.mShowEditPictureRotateAnimationListener);
            mAnimator.addUpdateListener(this.mShowEditPictureRotateAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 400 ms linear growth from the thumbnail's size to full size.
         */
        public ValueAnimator getShowEditPictureScaleAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(400);
            mAnimator.setInterpolator(new LinearInterpolator());
            initEditPictureScaleAnimateListener(true);
            mAnimator.addListener(this.mShowEditPictureScaleAnimationListener);
            mAnimator.addUpdateListener(this.mShowEditPictureScaleAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 400 ms linear move driven by the start offset.
         */
        public ValueAnimator getShowEditPictureTransAnimate() {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(400);
            mAnimator.setInterpolator(new LinearInterpolator());
            initEditPictureTransAnimateListener(true);
            mAnimator.addListener(this.mShowEditPictureTransAnimationListener);
            mAnimator.addUpdateListener(this.mShowEditPictureTransAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 150 ms accelerating flash fade-in from 0.2 to opaque.
         */
        public ValueAnimator getTakePhoteFadeInAnimate(float alpha) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{CameraPreviewFrame.TAKE_PHOTE_START_APHA, CameraPreviewFrame.OPAQUE}).setDuration(150);
            mAnimator.setInterpolator(new AccelerateInterpolator());
            initTakePhotoFadeInAnimateListener(true, alpha);
            mAnimator.addListener(this.mTakePhotoAlphaFadeInAnimationListener);
            mAnimator.addUpdateListener(this.mTakePhotoAlphaFadeInAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 150 ms accelerating flash fade-out from opaque to 0.2.
         */
        public ValueAnimator getTakePhoteFadeOutAnimate(float alpha) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{CameraPreviewFrame.OPAQUE, CameraPreviewFrame.TAKE_PHOTE_START_APHA}).setDuration(150);
            mAnimator.setInterpolator(new AccelerateInterpolator());
            initTakePhotoFadeOutAnimateListener(true, alpha);
            mAnimator.addListener(this.mTakePhotoAlphaFadeOutAnimationListener);
            mAnimator.addUpdateListener(this.mTakePhotoAlphaFadeOutAnimationUpdateListener);
            return mAnimator;
        }

        /**
         * 200 ms decelerating fade of the shutter, hidden at its end.
         */
        public ValueAnimator getTakePictureAlphaAnimate(float alpha) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, CameraPreviewFrame.OPAQUE}).setDuration(200);
            mAnimator.setInterpolator(this.mDecelerateInterpolator);
            initTakePictureAlphaAnimateListener(alpha);
            mAnimator.addListener(this.mTakePictureAlphaAnimationListener);
            mAnimator.addUpdateListener(this.mTakePictureAlphaAnimationUpdateListener);
            return mAnimator;
        }

        public void getTakePictureAnimate() {
        }

        /**
         * True only while the hide set is running.
         */
        public boolean isHideEditPictureAnimation() {
            return this.mEditPictureHideAnimate != null && this.mEditPictureHideAnimate.isRunning();
        }

        /**
         * mAnimator holds both the open and the close set, so this is true during either;
         * isStarted also covers a set still waiting out a start delay.
         */
        public boolean isOpenCameraAnimation() {
            return this.mAnimator != null && (this.mAnimator.isRunning() || this.mAnimator.isStarted());
        }

        /**
         * True only while the show set is running.
         */
        public boolean isShowEditWindowAnimation() {
            return this.mEditPictureShowAnimate != null && this.mEditPictureShowAnimate.isRunning();
        }

        /**
         * True while the fly-in set runs; clearPictureAnimation makes it false.
         */
        public boolean isTakePhotoAnimation() {
            return this.mPictureAnimator != null && this.mPictureAnimator.isRunning();
        }

        /**
         * Close timeline: the shutter fade and close button slide run for the first 200 ms, and
         * the foreground fade runs from 200 to 700 ms; the close listener restores the closed
         * layout at the end.
         */
        public void startCloseCameraAnimate() {
            if (this.mDecelerateInterpolator == null) {
                this.mDecelerateInterpolator = new DecelerateInterpolator(2.0f);
            }
            this.mAnimator = new AnimatorSet();
            ValueAnimator foregroundAlphaAnimate = getCameraPreviewForeGroundAnimate(CameraPreviewFrame.OPAQUE);
            ValueAnimator takePictureAlphaAnimate = getTakePictureAlphaAnimate(0.0f);
            ValueAnimator closeBtnTransAnimate = getCloseBtnTransAnimate(false);
            foregroundAlphaAnimate.setStartDelay(200);
            this.mAnimator.playTogether(new Animator[]{foregroundAlphaAnimate, takePictureAlphaAnimate, closeBtnTransAnimate});
            this.mAnimator.setStartDelay(0);
            this.mAnimator.addListener(this.mCloseCameraAnimationListener);
            this.mAnimator.start();
        }

        /**
         * Show timeline: the picture moves, turns and grows for 400 ms, then the buttons drop in
         * from 400 to 700 ms; the set's listener applies the thumbnail's pose at start.
         */
        public void startEditPictureFrameShowAnimate(View pictureView) {
            this.mEditPictureShowAnimate = new AnimatorSet();
            ValueAnimator showEditPictureTransAnimate = getShowEditPictureTransAnimate();
            ValueAnimator showEditPictureRotateAnimate = getShowEditPictureRotateAnimate(pictureView);
            ValueAnimator showEditPictureScaleAnimate = getShowEditPictureScaleAnimate();
            ValueAnimator showEditBtnTransAnimate = getShowEditBtnTransAnimate();
            showEditBtnTransAnimate.setStartDelay(400);
            this.mEditPictureShowAnimate.playTogether(new Animator[]{showEditPictureTransAnimate, showEditPictureRotateAnimate, showEditPictureScaleAnimate, showEditBtnTransAnimate});
            this.mEditPictureShowAnimate.setStartDelay(0);
            initShowEditPictureAnimateListener(true, pictureView);
            this.mEditPictureShowAnimate.addListener(this.mShowEditPictureAnimationListener);
            this.mEditPictureShowAnimate.start();
        }

        /**
         * Hide timeline: the picture shrinks for 200 ms while fading out over 150 ms; the listener
         * dismisses the dialog at the end.
         */
        public void startEditPictureHideAnimate() {
            this.mEditPictureHideAnimate = new AnimatorSet();
            ValueAnimator hideScaleAnimate = getHideEditPictureScaleAnimate();
            ValueAnimator hideAlphaAnimate = getHideEditPictureAphaAnimate();
            this.mEditPictureHideAnimate.playTogether(new Animator[]{hideScaleAnimate, hideAlphaAnimate});
            this.mEditPictureHideAnimate.setStartDelay(0);
            initHideEditPictureAnimateListener(true, CameraPreviewFrame.this.mEditView);
            this.mEditPictureHideAnimate.addListener(this.mHideEditPictureAnimationListener);
            this.mEditPictureHideAnimate.start();
        }

        /**
         * Scales the open button by the shutter's width ratio and turns it 180 degrees; a 120 px
         * shutter and a 200 px open button give 0.6.
         */
        public void startOpenCameraAnimate() {
            startOpenCameraAnimate(((float) CameraPreviewFrame.this.mTakePicture.getWidth()) / ((float) CameraPreviewFrame.this.mOpenCamera.getWidth()), 180.0f);
        }

        /**
         * Open timeline: scale 0 to 150 ms, turn 200 to 500 ms, move onto the shutter 500 to 650
         * ms, close button slide 500 to 700 ms, and foreground fade 1300 to 1800 ms, after which
         * the open listener shows the camera controls.
         */
        public void startOpenCameraAnimate(float destScale, float destRotation) {
            if (this.mDecelerateInterpolator == null) {
                this.mDecelerateInterpolator = new DecelerateInterpolator(2.0f);
            }
            this.mAnimator = new AnimatorSet();
            ValueAnimator openCameraBtnScaleAnimate = getOpenCameraBtnScaleAnimate(destScale);
            ValueAnimator openCameraBtnRotateAnimate = getOpenCameraBtnRotateAnimate(destRotation);
            ValueAnimator transAnimate = getOpenCameraBtnTransAnimate(destScale);
            ValueAnimator foregroundAlphaAnimate = getCameraPreviewForeGroundAnimate(0.0f);
            ValueAnimator closeBtnTransAnimate = getCloseBtnTransAnimate(true);
            openCameraBtnRotateAnimate.setStartDelay(200);
            transAnimate.setStartDelay(500);
            foregroundAlphaAnimate.setStartDelay(1300);
            closeBtnTransAnimate.setStartDelay(500);
            this.mAnimator.playTogether(new Animator[]{openCameraBtnScaleAnimate, openCameraBtnRotateAnimate, transAnimate, foregroundAlphaAnimate, closeBtnTransAnimate});
            this.mAnimator.setStartDelay(0);
            this.mAnimator.addListener(this.mOpenCameraAnimationListener);
            this.mAnimator.start();
        }

        /**
         * Runs after a saved card reaches the timeline: the frame slides up and tilts for 500 ms,
         * and from 520 ms the picture moves into its timeline slot for 400 ms.
         */
        public void startPictureAnimation() {
            this.mPictureAnimator = new AnimatorSet();
            ValueAnimator transAnimate = getPictureTransAnimate();
            ValueAnimator rotateAnimate = getPictureRotateAnimate();
            ValueAnimator scaleAnimate = getPictureScaleAnimate();
            scaleAnimate.setStartDelay(520);
            this.mPictureAnimator.playTogether(new Animator[]{transAnimate, rotateAnimate, scaleAnimate});
            this.mPictureAnimator.setStartDelay(0);
            this.mPictureAnimator.addListener(this.mPictureAnimationListener);
            this.mPictureAnimator.start();
        }

        /**
         * Flash timeline: fade-in for the first 150 ms, fade-out from 150 to 300 ms.
         */
        public void startTakePhoteAnimate() {
            this.mTakePhotoShineAnimator = new AnimatorSet();
            ValueAnimator takePhoteFadeInAnimate = getTakePhoteFadeInAnimate(CameraPreviewFrame.OPAQUE);
            ValueAnimator takePhoteFadeOutAnimate = getTakePhoteFadeOutAnimate(CameraPreviewFrame.OPAQUE);
            takePhoteFadeOutAnimate.setStartDelay(150);
            this.mTakePhotoShineAnimator.playTogether(new Animator[]{takePhoteFadeInAnimate, takePhoteFadeOutAnimate});
            this.mTakePhotoShineAnimator.setStartDelay(0);
            this.mTakePhotoShineAnimator.addListener(this.mTakePhoteFadeAnimationListener);
            this.mTakePhotoShineAnimator.start();
        }
    }

    /**
     * Timeline adapter that fills itself from the picture directory in the background, with the
     * directory, maximum count and card size fixed for its lifetime; entries arrive through
     * addSync, and getItem returns null.
     */
    private class CameraTimelineAdapter extends DpTimelineAdapter {
        private PrivatePicLoader mPrivatePicLoader;
        private String mDir;
        private int mNum;
        private int[] mSize;

        public CameraTimelineAdapter(String dir, int num, int[] size) {
            this.mDir = dir;
            this.mNum = num;
            this.mSize = size;
            initWithAsyncTask();
        }

        public Bitmap getItem(int position) {
            return null;
        }

        /**
         * Starts a loader only when storage is mounted and no loader is running; the file observer
         * is stopped and started again before loading.
         */
        public void initWithAsyncTask() {
            if (CameraPreviewFrame.this.isRemount()
                    && (this.mPrivatePicLoader == null || AsyncTask.Status.RUNNING != this.mPrivatePicLoader.getStatus())) {
                CameraPreviewFrame.this.unRegisterFileObserver();
                CameraPreviewFrame.this.registerFileObserver();
                this.mPrivatePicLoader = new PrivatePicLoader();
                this.mPrivatePicLoader.execute(new Void[0]);
            }
        }

        /**
         * Cancels a running loader, with interruption, after the base cleanup.
         */
        public void recycle() {
            super.recycle();
            if (this.mPrivatePicLoader != null && AsyncTask.Status.RUNNING == this.mPrivatePicLoader.getStatus()) {
                this.mPrivatePicLoader.cancel(true);
            }
        }

        /**
         * Called from the loader's background thread; the entry reaches the handler thread through
         * ADD_SYNC_MSG.
         */
        public void sendAddSyncMessage(DpTimelineInfo info) {
            CameraPreviewFrame.this.mHandler.obtainMessage(ADD_SYNC_MSG, info).sendToTarget();
        }

        class PrivatePicLoader extends AsyncTask<Void, Void, Void> {
            PrivatePicLoader() {
            }

            /**
             * Decodes each picture file in the order FileUtils returns them and keeps only those
             * whose size equals the card size, so other pictures in the directory are skipped and
             * recycled. Each kept file becomes a thumbnail (recycling the decoded card) and is
             * posted to the handler thread, and loading stops after mNum entries. Cancellation is
             * checked only before the scan starts.
             */
            protected Void doInBackground(Void... params) {
                if (isCancelled()) {
                    return null;
                }
                long startTime = System.currentTimeMillis();
                ArrayList<DpPicFile> files = FileUtils.getAllPicFiles(CameraTimelineAdapter.this.mDir);
                Log.d(CameraPreviewFrame.TAG, "load file time = " + (System.currentTimeMillis() - startTime));
                int count = 0;
                for (DpPicFile file : files) {
                    Bitmap original = BitmapFactory.decodeFile(file.getPath());
                    if (original != null) {
                        if (CameraTimelineAdapter.this.mSize.length != 2
                                || CameraTimelineAdapter.this.mSize[0] != original.getWidth()
                                || CameraTimelineAdapter.this.mSize[1] != original.getHeight()) {
                            original.recycle();
                        } else {
                            CameraTimelineAdapter.this.sendAddSyncMessage(new DpTimelineInfo(file.getCreateTime(),
                                    CameraPreviewFrame.this.createResizeBitmap(original), file.getPath()));
                            count++;
                            if (count >= CameraTimelineAdapter.this.mNum) {
                                break;
                            }
                        }
                    }
                }
                return null;
            }

            protected void onCancelled(Void result) {
                super.onCancelled(result);
            }

            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Payload of FILE_MOVE_FROM_MSG: the full path and whether it left the watched directory.
     */
    private class ExtraInfo {
        public String minfo;
        public boolean misRemovedFrom;

        ExtraInfo(String path, boolean isRemovedFrom) {
            this.minfo = path;
            this.misRemovedFrom = isRemovedFrom;
        }
    }

    /**
     * One queued save; data is the finished card bitmap and loc a copy of the capture location.
     */
    private static class SaveRequest {
        Bitmap data;
        int height;
        Location loc;
        int orientation;
        int thumbnailWidth;
        String title;
        Uri uri;
        int width;

        private SaveRequest() {
        }
    }

    /**
     * Background writer for captured cards, started by its constructor. addImage blocks the caller
     * while three requests are queued; run takes the head, stores it outside the lock and only
     * then removes it, so waitDone returns after the last picture is fully written. finish drains
     * the queue, stops the loop and joins the thread.
     */
    private class ImageSaver extends Thread {
        private static final int QUEUE_LIMIT = 3;
        private Thumbnail mPendingThumbnail;
        private ArrayList<SaveRequest> mQueue;
        private boolean mStop;
        private Object mUpdateThumbnailLock;

        public ImageSaver() {
            this.mUpdateThumbnailLock = new Object();
            this.mQueue = new ArrayList<>();
            start();
        }

        /**
         * Writes the card through Storage with orientation 0, since creatResizedBitmap already
         * rotated its pixels; the format comes from the camera parameters while the camera is
         * open, else jpeg. On success a timeline entry goes to the handler thread and a
         * new-picture broadcast is sent, and the card itself stays alive because mPictureAnimate
         * shows it. On failure the card is recycled and both the media entry and the file are
         * deleted.
         */
        private void storeImage(Bitmap bitmap, Uri uri, String title, android.location.Location location, int width, int height, int thumbnailWidth, int orientation) {
            if (bitmap == null) {
                Log.v(TAG, "storeImage, image data null");
                return;
            }
            String imageFormat = "jpeg";
            if (CameraPreviewFrame.this.mCameraManager.cameraIsOpened()) {
                Camera.Parameters params = CameraPreviewFrame.this.mCameraManager.getParameters();
                if (params != null) {
                    imageFormat = params.get(CameraPreviewFrame.KEY_PICTURE_FORMAT);
                } else {
                    Log.v(TAG, "ImageSaver: parameters = null");
                }
            } else {
                Log.v(TAG, "ImageSaver: camera is closed");
                imageFormat = CameraPreviewFrame.PIXEL_FORMAT_JPEG;
            }
            if (Storage.updateImage(CameraPreviewFrame.this.getContext().getContentResolver(), uri, title, location, 0, bitmap, width, height, imageFormat)) {
                Message m = CameraPreviewFrame.this.mHandler.obtainMessage(STORE_SUS_MSG);
                m.obj = CameraPreviewFrame.this.createNewTimeLineInfo(CameraPreviewFrame.this.getPath(title, imageFormat), bitmap);
                m.sendToTarget();
                Util.broadcastNewPicture(CameraPreviewFrame.this.getContext(), uri);
                return;
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            String path = uri == null ? null : uri.getPath();
            Log.e(TAG, "ImageSaver: deleteImage uri.getPath() = " + path);
            Storage.deleteImage(CameraPreviewFrame.this.getContext().getContentResolver(), uri);
            FileUtils.deleteFile(CameraPreviewFrame.this.getPath(title, imageFormat));
        }

        /**
         * Variant for raw JPEG bytes: writes them with the given orientation and, on success,
         * decodes them to build the timeline entry; on failure only the media entry is deleted.
         */
        private void storeImage(byte[] data, Uri uri, String title, android.location.Location location, int width, int height, int thumbnailWidth, int orientation) {
            if (data == null) {
                Log.v(TAG, "storeImage, image data null");
                return;
            }
            String imageFormat = "jpeg";
            if (CameraPreviewFrame.this.mCameraManager.cameraIsOpened()) {
                Camera.Parameters params = CameraPreviewFrame.this.mCameraManager.getParameters();
                if (params != null) {
                    imageFormat = params.get(CameraPreviewFrame.KEY_PICTURE_FORMAT);
                } else {
                    Log.v(TAG, "ImageSaver: parameters = null");
                }
            } else {
                Log.v(TAG, "ImageSaver: camera is closed");
                imageFormat = CameraPreviewFrame.PIXEL_FORMAT_JPEG;
            }
            if (Storage.updateImage(CameraPreviewFrame.this.getContext().getContentResolver(), uri, title, location, orientation, data, width, height, imageFormat)) {
                Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length);
                Message m = CameraPreviewFrame.this.mHandler.obtainMessage(STORE_SUS_MSG);
                m.obj = CameraPreviewFrame.this.createNewTimeLineInfo(CameraPreviewFrame.this.getPath(title, imageFormat), original);
                m.sendToTarget();
                Util.broadcastNewPicture(CameraPreviewFrame.this.getContext(), uri);
                return;
            }
            Log.e(TAG, "ImageSaver: deleteImage uri.getPath() = " + uri.getPath());
            Storage.deleteImage(CameraPreviewFrame.this.getContext().getContentResolver(), uri);
        }

        /**
         * Fills a request, copying the location, then waits while the queue holds three entries;
         * an interrupt only repeats the wait.
         */
        public void addImage(Bitmap data, Uri uri, String title, android.location.Location loc, int width, int height, int thumbnailWidth, int orientation) {
            SaveRequest r = new SaveRequest();
            r.data = data;
            r.uri = uri;
            r.title = title;
            r.loc = loc != null ? new android.location.Location(loc) : null;
            r.width = width;
            r.height = height;
            r.thumbnailWidth = thumbnailWidth;
            r.orientation = orientation;
            synchronized (this) {
                while (this.mQueue.size() >= QUEUE_LIMIT) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
                this.mQueue.add(r);
                notifyAll();
            }
        }

        /**
         * Waits for the queue to drain before stopping, so no queued picture is dropped, then
         * joins the thread.
         */
        public void finish() {
            Log.v(TAG, "ImageSaver: finish");
            waitDone();
            synchronized (this) {
                this.mStop = true;
                notifyAll();
            }
            try {
                join();
            } catch (InterruptedException e) {
            }
        }

        /**
         * When the queue is empty it wakes any waitDone caller, exits if stopped, and otherwise
         * sleeps until addImage or finish notifies.
         */
        public void run() {
            Log.v(TAG, "ImageSaver: run");
            while (true) {
                SaveRequest r;
                synchronized (this) {
                    if (this.mQueue.isEmpty()) {
                        notifyAll();
                        if (this.mStop) {
                            Log.d(TAG, "ImageSaver: run mStop = " + this.mStop);
                            return;
                        }
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    r = this.mQueue.get(0);
                }
                storeImage(r.data, r.uri, r.title, r.loc, r.width, r.height, r.thumbnailWidth, r.orientation);
                r.data = null;
                synchronized (this) {
                    this.mQueue.remove(0);
                    notifyAll();
                }
            }
        }

        /**
         * Blocks until run has removed the last request, which happens only after that request was
         * stored.
         */
        public void waitDone() {
            Log.v(TAG, "ImageSaver: waitDone");
            synchronized (this) {
                while (!this.mQueue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Worker that reserves a media-store entry for the next picture while the camera is busy.
     * prepareUri records the request and wakes run, which replaces any unclaimed entry with a new
     * one; getUri waits for a pending request and hands the uri over, clearing it so it is not
     * deleted later. When stopped, an unclaimed entry is deleted.
     */
    private class ImageNamer extends Thread {
        private long mDateTaken;
        private int mHeight;
        private Camera.Parameters mParams;
        private String mPictureFormat;
        private boolean mRequestPending;
        private ContentResolver mResolver;
        private boolean mStop;
        private String mTitle;
        private Uri mUri;
        private int mWidth;

        public ImageNamer() {
            start();
        }

        private void cleanOldUri() {
            if (this.mUri != null) {
                Storage.deleteImage(this.mResolver, this.mUri);
                this.mUri = null;
            }
        }

        /**
         * The title comes from the capture time; an IllegalStateException from Storage leaves mUri
         * null, so the picture is then queued without a uri.
         */
        private void generateUri() {
            this.mTitle = Util.createJpegName(this.mDateTaken);
            String pictureFormat = "jpeg";
            if (CameraPreviewFrame.this.mCameraManager.cameraIsOpened()) {
                this.mParams = CameraPreviewFrame.this.mCameraManager.getParameters();
                if (this.mParams != null) {
                    pictureFormat = this.mParams.get(CameraPreviewFrame.KEY_PICTURE_FORMAT);
                }
            }
            try {
                this.mUri = Storage.newImage(this.mResolver, this.mTitle, this.mDateTaken, this.mWidth, this.mHeight, pictureFormat);
            } catch (IllegalStateException e) {
            }
        }

        public synchronized void finish() {
            this.mStop = true;
            notifyAll();
        }

        public synchronized String getTitle() {
            return this.mTitle;
        }

        /**
         * Hands the reserved uri to one caller and clears it, so cleanOldUri and the stop path
         * will not delete an entry that is now in use.
         */
        public synchronized Uri getUri() {
            if (this.mRequestPending) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            Uri uri = this.mUri;
            this.mUri = null;
            return uri;
        }

        /**
         * Swaps width and height when rotation is not a multiple of 180: a 400x500 card with
         * rotation 90 is registered as 500x400, with 180 it stays 400x500.
         */
        public synchronized void prepareUri(ContentResolver resolver, long dateTaken, int width, int height, int rotation) {
            if (rotation % 180 != 0) {
                int tmp = width;
                width = height;
                height = tmp;
            }
            this.mRequestPending = true;
            this.mResolver = resolver;
            this.mDateTaken = dateTaken;
            this.mWidth = width;
            this.mHeight = height;
            notifyAll();
        }

        /**
         * Holds the monitor while working; wait releases it so prepareUri, getUri and finish can
         * get in.
         */
        public synchronized void run() {
            while (!this.mStop) {
                if (this.mRequestPending) {
                    cleanOldUri();
                    generateUri();
                    this.mRequestPending = false;
                    notifyAll();
                } else {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            Log.d(TAG, "ImageNamer run stop!");
            cleanOldUri();
        }
    }

    /**
     * Delivers the captured JPEG; mLocation is replaced by capture() before each picture.
     */
    private final class JpegPictureCallback implements Camera.PictureCallback {
        private static final String TAG = "JpegPictureCallback";
        Location mLocation;

        public JpegPictureCallback(Location loc) {
            this.mLocation = loc;
        }

        /**
         * If the camera closed meanwhile the picture is dropped and only mIsCanCapture restored.
         * Otherwise the JPEG is decoded, rotated by its EXIF orientation and framed as a card,
         * shown in mPictureAnimate for the fly-in, and queued with the reserved uri and title.
         * Afterwards the preview restarts in state 1 and the shutter is enabled again, even when
         * decoding failed.
         */
        public void onPictureTaken(byte[] jpegData, Camera camera) {
            if (!CameraPreviewFrame.this.mCameraManager.cameraIsOpened()) {
                Log.e(TAG, "onPictureTaken camera is closed, return.");
                CameraPreviewFrame.this.mIsCanCapture = true;
                return;
            }
            int exifOrientation = Exif.getOrientation(jpegData);
            int[] size = getPictureSize();
            int w = size[0];
            int h = size[1];
            int dw = w;
            int dh = h;
            // Width and height are swapped when the JPEG rotation plus the EXIF orientation is not
            // a multiple of 180; with a 400x500 card, 90 + 0 gives 500x400.
            if ((CameraPreviewFrame.this.mJpegRotation + exifOrientation) % 180 != 0) {
                dw = h;
                dh = w;
            }
            Bitmap sourceBitmap = CameraPreviewFrame.makeBitmap(jpegData, 0);

            Bitmap thumbnailBitmap = creatResizedBitmap(sourceBitmap, exifOrientation);
            if (thumbnailBitmap != null) {
                mPictureAnimate.setImageBitmap(thumbnailBitmap);
                Uri uri = mImageNamer.getUri();
                String pictureName = mImageNamer.getTitle();
                // addImage blocks this callback while three saves are already pending.
                mImageSaver.addImage(thumbnailBitmap, uri, pictureName, this.mLocation, dw, dh, 0, exifOrientation);
                checkStorage();
            } else {
                Log.e(TAG, "onPictureTaken, bitmap = " + thumbnailBitmap);
            }
            mCameraManager.setCameraState(1);
            mCameraManager.startPreview(mCameraPreview.getSurfaceTexture());
            mIsCanCapture = true;
        }
    }

    /**
     * The flash starts at the shutter moment, before the JPEG data arrives.
     */
    private final class ShutterCallback implements android.hardware.Camera.ShutterCallback {
        private ShutterCallback() {
        }

        public void onShutter() {
            mAnimateUtil.startTakePhoteAnimate();
        }
    }

    private class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * Unknown readings are skipped, so mOrientation keeps its last rounded value.
         */
        public void onOrientationChanged(int orientation) {
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                mOrientation = Util.roundOrientation(orientation, mOrientation);
            }
        }
    }
}
