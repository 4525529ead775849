package com.obvelia.ux.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RenderView extends View implements Handler.Callback {
	public static final String TAG = "RenderView";

	public static final String PERMISSION_JS_INVOKED = "ki.tp.permission.JS_INVOKED";

	static final int DEFAULT = 0;
	static final int SPEED = 2;

	static final String NotifyShake = "NotifySnake";
	static final String NotifyData = "NotifyData";
	static final String NotifyTouch = "NotifyTouch";
	static final String NotifyDate = "NotifyDate";
	static final String NotifySetCount = "NotifySetCount";
	static final String NotifySetDataOne = "NotifySetDataOne";
	static final String NotifySetDataTwo = "NotifySetDataTwo";
	static final String NotifySetModeData = "NotifySetModeData";
	static final String NotifySetPhone = "NotifySetPhone";
	static final String NotifySetMail = "NotifySetMail";
	static final String NotifySetDay = "NotifySetDay";
	static final String NotifyRecord = "NotifyRecord";
	static final String AnalyzeData = "AnalyzeData";
	static final String DEFAULT_IMEI = "123456789012345";

	static final String NotifyUXShake = "NotifyUXShake";
	static final String NotifyUXReset = "NotifyUXReset";
	static final String NotifyUXMute = "NotifyUXMute";
	static final String NotifyMailAndCall = "NotifyMailAndCall";

	static long[][] ScreeModeA = { { 320, 480 }, { 480, 800 }, { 480, 854 },
			{ 540, 960 }, { 720, 1184 }, { 720, 1280 }, { 800, 1280 } };
	static long[][] ScreeModeB = { { 240, 320 }, { 480, 720 } };
	static long[][] ScreeModeC = { { 640, 960 } };

	static long[][] MScreeModeA = { { 480, 800 }, { 480, 854 }, { 540, 960 },
			{ 720, 1184 }, { 720, 1280 }, { 800, 1280 } };
	static long[][] MScreeModeB = { { 240, 320 }, { 320, 480 } };

	public static final String Engine_Addr = "Eng_Addr";
	public static final String Engine_Ret = "Eng_Ret";

	private static String CURR_ACTION_RECEIVED_JS_INVOKED = "";

	private static Context mContext;

	private static UXObject ux_object;
	private static JSListener mListener;
	private static UXEngine mEngine;

	private static long mStartTime;

	private static String mCommonFuncName;

	private Rect dirtyRect;
	private TouchListener mTouchListener;
	private TimerClock mTimerTask;
	private boolean transmitFlag;
	private EngineCallBack mEngineCallBack;
	private boolean invalidate;
	private JSCallback mJSCallback;

	private static RenderView mRenderView = null;
	private Handler refreshHandler;
	private Matrix matrix;

	private List<String> DebugInfos;
	static final int MAX_DEBUGS = 15;
	private Paint debugPaint;
	private static float w_scale = 1.0f;
	private static float h_scale = 1.0f;

	private JSListener jsListener = new JSListener() {
		@Override
		public void onReceivedJS(int addr, String ret) {
			try {
				dispatchFunc(addr, ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (invalidate) {
				// Loops every mEngine.rate ms while invalidate is set. A redraw is requested only
				// when the engine is not paused, but the loop keeps running while paused so it can
				// resume.
				if (mEngine.isInvalidate) {
					refreshHandler.sendEmptyMessage(0);
				}
				// Re-posting only inside the invalidate check lets RENDER_STOP end the loop, both
				// by clearing the flag and by removeCallbacks.
				handler.postDelayed(this, mEngine.rate);
			}
		}
	};
	private JSHandler jsHandler = new JSHandler();
	private String saveData1 = String.valueOf(0);
	private String saveData2 = String.valueOf(0);
	private String saveData3 = String.valueOf(0);
	private JS_InvokedReceiver invokedReceiver;

	int renderBmp;

	public interface TouchListener {

		void onTouch(MotionEvent event);

	}

	public interface EngineCallBack {
		void callback(UXEngine gameEngine);
	}

	public static class UXEngine {
		static final int RATE = 40;

		private Bitmap mBitmap;
		private int leftSide;
		private int topSide;
		private int rate;
		private int version;
		private int startRet;
		private int renderRet;
		private String dirtyRet;
		private boolean isInvalidate;
		private boolean boostRenderFlag;

		public UXEngine() {
			this.rate = RATE;
		}

		public UXEngine(Bitmap bitmap) {
			this.mBitmap = bitmap;
			this.rate = RATE;
		}

		public UXEngine(Bitmap bitmap, int leftSide, int topSide, int rate) {
			this.rate = rate;
			this.leftSide = leftSide;
			this.topSide = topSide;
			this.mBitmap = bitmap;
		}

		public UXEngine(int rate) {
			this.rate = rate;
		}

		public String getDirtyRet() {
			return dirtyRet;
		}

		public int getLeftSide() {
			return leftSide;
		}

		public int getRate() {
			return rate;
		}

		public int getRenderRet() {
			return renderRet;
		}

		public int getStartRet() {
			return startRet;
		}

		public int getTopSide() {
			return topSide;
		}

		public int getVersion() {
			return version;
		}

		public Bitmap getmBitmap() {
			return mBitmap;
		}

		public boolean isBoostRender() {
			return boostRenderFlag;
		}

		public boolean isInvalidate() {
			return isInvalidate;
		}

		@Override
		public String toString() {
			return String.format(
					"leftSide : %d , topSide : %d , version : %d , startRet : %d , renderRet : %d , isInvalidate : %s , rate : %d",
					leftSide, topSide, version, startRet, renderRet, isInvalidate,
					rate);
		}
	}

	public static final int TYPE_ENGINE_BUFFER = 0x10;
	public static final int TYPE_ENGINE_PATH = 0x20;
	private int mEngineStartType = TYPE_ENGINE_BUFFER;

	public RenderView(Context context, int ux_rid, JSCallback mCallback,
			ActionType actionType) {
		super(context);
		// The last view constructed is held statically; UXLaunch and the static engine and UX
		// fields all refer to this single instance.
		mRenderView = this;

		ux_object = new UXObject(Utils.getBytesFromUX(context, ux_rid));
		init(context, actionType, mCallback);
		// Set after init(), so the start type is not used during init.
		mEngineStartType = TYPE_ENGINE_BUFFER;
	}

	public RenderView(Context context, String uxPath, JSCallback mCallback,
			ActionType actionType) {
		super(context);
		mRenderView = this;

		ux_object = new UXObject(uxPath);
		init(context, actionType, mCallback);
		mEngineStartType = TYPE_ENGINE_PATH;
	}

	public RenderView(Context context, byte[] ux_buffer, JSCallback mCallback,
			ActionType actionType) {
		super(context);
		mRenderView = this;

		ux_object = new UXObject(ux_buffer);
		init(context, actionType, mCallback);
		mEngineStartType = TYPE_ENGINE_BUFFER;
	}

	private void init(Context mContext, ActionType actionType,
			JSCallback mCallback) {
		RenderView.mContext = mContext;
		this.mJSCallback = mCallback;
		CURR_ACTION_RECEIVED_JS_INVOKED = actionType.Value();
		mListener = jsListener;

		ExternalUtils.initEngineCallback();
		matrix = new Matrix();
		refreshHandler = new Handler(this);
	}

	public static Object getObject(int addr) {
		return null;
	}

	/**
	 * Static entry point for engine results. It forwards them only while rendering is on, and
	 * throws a NullPointerException if no RenderView has been constructed.
	 */
	public static void UXLaunch(int addr, String ret) {
		if (mRenderView.invalidate) {
			try {
				mRenderView.dispatchFunc(addr, ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void renderView(Canvas canvas) {
		if (null != matrix) {
			canvas.drawBitmap(mEngine.mBitmap, matrix, null);
		}
	}

	public void resetView() throws Exception {
		if (mEngine == null)
			return;
		switch (mEngine.version) {
		case 0:
		case 1:
			invokedJS(NotifyTouch, 0x19000000);
			break;
		case 2:
			invokedJS(NotifyUXReset, 0);
			break;
		default:
			throw new Exception(String.format(
					"UX-VERSION [ %d ]   JS-Invoked Error!!!", mEngine.version));
		}

	}

	public void mute() throws Exception {
		if (mEngine == null)
			throw new Exception("mEngine is null!!!");

		switch (mEngine.version) {
		case 0:
		case 1:
			invokedJS(NotifyTouch, 0x21000000);
			break;
		case 2:
			invokedJS(NotifyUXMute, 0);
			break;
		default:
			throw new Exception(String.format(
					"UX-VERSION [ %d ]   JS-Invoked Error!!!", mEngine.version));
		}

	}

	public void shakeView(int level, int range, int status) throws Exception {
		if (null == mEngine)
			return;

		switch (mEngine.version) {
		case 0:
		case 1:
			// Packs level into the low 12 bits and range above them, for example level 5 with
			// range 3 gives 5 | 3<<12 = 12293. A level of 4096 or more runs into the range bits.
			invokedJS(AnalyzeData, level | (range << 12));
			if (status == 1) {
				invokedJS(NotifyShake, 0);
				invokedJS(NotifyTouch, 0xc8000000);
			}
			break;
		case 2:
			invokedJS(NotifyUXShake,
					splicingString(level, range, status));
			break;
		default:
			throw new Exception(String.format(
					"UX-VERSION [ %d ]   JS-Invoked Error!!!", mEngine.version));
		}
	}

	public void updateDay(int value) {
		if (mEngine == null)
			return;

		switch (mEngine.version) {
		case 0:
		case 1:
		case 2:
			invokedJS(NotifySetDay, value);
			break;
		}
	}

	public void setCountOfCallAndSms(int smsCount, int callCount)
			throws Exception {
		if (mEngine == null)
			throw new Exception("mEngine is null!!!");

		// The counts are applied only while rendering is on. Version 2 also sends the combined
		// "sms;call;" string before the per-item updates.
		synchronized (lock) {
			if (!invalidate)
				return;

			switch (mEngine.version) {
			case 0:
			case 1:
				setUnreadSmsCount(smsCount);
				setMissedCallCount(callCount);
				break;
			case 2:
				invokedJS(NotifyMailAndCall,
						splicingString(smsCount, callCount));
				setUnreadSmsCount(smsCount);
				setMissedCallCount(callCount);
				break;
			}

		}
	}

	public void setModeData(String value) throws Exception {
		if (mEngine == null)
			throw new Exception("mEngine is null!!!");

		switch (mEngine.version) {
		case 0:
		case 1:
			invokedJS(NotifySetModeData, Integer.parseInt(value));
			break;
		case 2:
			invokedJS(NotifySetModeData, Integer.parseInt(value));
			break;
		default:
			throw new Exception(String.format(
					"UX-VERSION [ %d ]   JS-Invoked Error!!!", mEngine.version));
		}
	}

	public void useDirtyArea() {
		if (mEngine == null) {
			mEngine = new UXEngine();
			mEngine.boostRenderFlag = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (invalidate) {
			// The filter enables anti-aliasing and bitmap filtering for the scaled drawBitmap in
			// renderView.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// The time is pushed before rendering, so each frame shows the latest string set by
			// updateTime.
			this.updateUxTime();
			mEngine.renderRet = ExternalUtils.EngineRender(mEngine.startRet,
					mEngine.mBitmap);

			if (mEngineCallBack != null)
				mEngineCallBack.callback(mEngine);
			renderView(canvas);
			DebugView(canvas);
		}

	}

	protected void DebugView(Canvas canvas) {
		if (null != DebugInfos) {
			int size = DebugInfos.size();
			for (int i = 0; i < size; i++) {
				canvas.drawText(DebugInfos.get(i), 20, 40 * (i + 1),
						debugPaint);
			}
		}

	}

	public void startEngine(UXEngine engine) {
		mEngine = engine;
		mEngine.startRet = ExternalUtils.EngineStartBuffer(mEngine.leftSide,
				mEngine.topSide, ux_object.getUx_width(),
				ux_object.getUx_height(), ux_object.getUx_buffer(),
				DEFAULT_IMEI, ux_object.getEnc_type().Value(), 2,
				ux_object.getSupport3D() != 1 ? 0 : 1);

		if (mEngineCallBack != null)
			mEngineCallBack.callback(mEngine);
	}

	private static int calcCutMode(int ux_width, int ux_height) {
		int cut = 0;
		int width = Utils.GetScreenWidth(mContext);
		int height = Utils.GetScreenHeight(mContext);

		Utils.getStatusBar(mContext);
		int status_bar = 0;
		// the shorter screen side is treated as width
		if (width > height) {
			// XOR swap of width and height without a temporary, so a landscape screen of 800x480
			// becomes width 480, height 800.
			width ^= height;
			height ^= width;
			width ^= height;
		}
		w_scale = width * 1.0f / ux_width;
		h_scale = height * 1.0f / ux_height;
		// Only a screen listed in one of the mode tables gets a cut; any other size keeps the
		// separate w and h scales and returns 0.
		if (w_scale != h_scale) {
			for (int i = 0; i < MScreeModeA.length; i++) {
				if (width == MScreeModeA[i][0] && height == MScreeModeA[i][1]) {
					// Scales the UX to fit the width and centres it vertically: for a 480x800 UX
					// on a 480x854 screen, w_scale is 1.0 and cut is (800 - 854 + 0) / 2 = -27, so
					// the method returns 27.
					cut = (int) (ux_height - height / w_scale + status_bar
							* 1.0f / w_scale) / 2;
					// From here on both axes use the width scale, keeping the aspect ratio; the
					// cut offsets the mismatch in height.
					h_scale = w_scale;
					if (ux_width == 540 && ux_height == 960) {
						w_scale = width * 1.0f / ux_width;
						h_scale = height * 1.0f / ux_height;
						cut = 2;
					}
					break;
				} else {
					cut = 0;
				}
			}

			for (int i = 0; i < MScreeModeB.length; i++) {
				if (width == MScreeModeB[i][0] && height == MScreeModeB[i][1]) {
					cut = (int) (ux_height - height / w_scale);
					h_scale = w_scale;
					break;
				}
			}
		}
		// Negated so the result can be stored as the engine's topSide; touch handling subtracts
		// topSide after dividing by h_scale.
		return (0 - cut);
	}

	private static int calcCut(int ux_width, int ux_height) {
		int cut = 0;
		int width = Utils.GetScreenWidth(mContext);
		int height = Utils.GetScreenHeight(mContext);

		Utils.getStatusBar(mContext);
		int status_bar = 0;
		// the shorter screen side is treated as width
		if (width > height) {
			// XOR swap of width and height without a temporary, so a landscape screen of 800x480
			// becomes width 480, height 800.
			width ^= height;
			height ^= width;
			width ^= height;
		}
		w_scale = width * 1.0f / ux_width;
		h_scale = height * 1.0f / ux_height;
		if (w_scale != h_scale) {
			for (int i = 0; i < ScreeModeA.length; i++) {
				if (width == ScreeModeA[i][0] && height == ScreeModeA[i][1]) {
					// Scales the UX to fit the width and centres it vertically: for a 480x800 UX
					// on a 480x854 screen, w_scale is 1.0 and cut is (800 - 854 + 0) / 2 = -27, so
					// the method returns 27.
					cut = (int) (ux_height - height / w_scale + status_bar
							* 1.0f / w_scale) / 2;
					h_scale = w_scale;
					if (ux_width == 540 && ux_height == 960) {
						w_scale = width * 1.0f / ux_width;
						h_scale = height * 1.0f / ux_height;
						cut = -2;
					}
					break;
				} else {
					cut = 0;
				}
			}

			for (int i = 0; i < ScreeModeB.length; i++) {
				if (width == ScreeModeB[i][0] && height == ScreeModeB[i][1]) {
					cut = (int) (ux_height - height / w_scale + status_bar
							* 1.0f / w_scale) / 2 - 20;
					// Here h_scale is recomputed from the shortened height, so the aspect ratio is
					// not kept for these sizes.
					h_scale = (height - cut) * 1.0f / ux_height;
					break;
				}
			}

			for (int i = 0; i < ScreeModeC.length; i++) {
				if (width == ScreeModeC[i][0] && height == ScreeModeC[i][1]) {
					cut = (int) (ux_height - height / w_scale) / 2 - 50;
					h_scale = (height - cut) * 1.0f / ux_height;
					break;
				}
			}
		}
		return (0 - cut);
	}

	/**
	 * Called by the engine once it has read the UX header. It records the UX size, creates the
	 * frame bitmap (ARGB_8888 when withAlpha is 1, RGB_565 otherwise) and returns the "left top"
	 * offset string, for example "0 27". mEngine must already exist at this point.
	 */
	public static String CallBack(int addr, int version, int width, int height,
			int withAlpha, int with3D) {
		Utils.Log(TAG, String.format(
				"version[%d],width[%d],height[%d],transparent[%d],openGL[%d]",
				version, width, height, withAlpha, with3D));
		ux_object.setUx_width(width);
		ux_object.setUx_height(height);
		ux_object.setSupportTransparent(withAlpha);
		ux_object.setSupport3D(with3D);
		mEngine.version = version;
		mEngine.mBitmap = Bitmap.createBitmap(width, height,
				withAlpha == 1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		mEngine.leftSide = 0;
		// The byte flag in the UX data selects between the two screen-size tables and cut rules.
		if (RenderView.ischeckMode()) {
			mEngine.topSide = calcCutMode(width, height);
		} else {
			mEngine.topSide = calcCut(width, height);
		}
		return String.format("%d %d", mEngine.leftSide, mEngine.topSide);
	}

	public static boolean ischeckMode() {
		byte[] buffer = null;
		if (ux_object.getUx_buffer() == null) {
			buffer = Utils.getBytesFromUX(ux_object.getUx_Path());
		} else {
			buffer = ux_object.getUx_buffer();
		}
		// Reads a big-endian 32-bit int from bytes 543..546 of the UX data; each byte is masked
		// after shifting so sign extension of negative bytes cannot leak into higher bits. Needs
		// at least 547 bytes, otherwise the array access throws.
		int num = buffer[543] << 24 & 0xFF000000 | buffer[544] << 16
				& 0x00FF0000 | buffer[545] << 8 & 0x0000FF00
				| buffer[546] & 0x000000FF;
		return num == 1;
	}

	public void startEngine() throws Exception {

		if (mEngine == null)
			mEngine = new UXEngine();

		switch (mEngineStartType) {
		case TYPE_ENGINE_BUFFER:
			// The start path depends on the constructor used: a buffer or a resource id starts
			// from bytes, a path starts from the file.
			mEngine.startRet = ExternalUtils.EngineStartFromBuffer(
					ux_object.getUx_buffer(), DEFAULT_IMEI,
					ux_object.getEnc_type().Value(), 2);
			break;
		case TYPE_ENGINE_PATH:
			mEngine.startRet = ExternalUtils.EngineStart(ux_object.getUx_Path(),
					DEFAULT_IMEI, ux_object.getEnc_type().Value(), 2);
			break;
		default:
			break;
		}

		// A start handle of 0 means failure; every native call after this takes startRet as its
		// engine handle.
		if (mEngine.startRet == 0) {
			throw new Exception("Engine Start Error!!!!");
		} else {
			// The scale is applied with postScale, so every call multiplies onto the matrix scale
			// that is already there rather than replacing it.
			matrix.postScale(w_scale, h_scale);
		}
	}

	/**
	 * True only when the dirty string begins with a digit. Any other result, such as an error
	 * text, is logged by the caller rather than parsed.
	 */
	private boolean analysEngineDirty(String dirty) {
		boolean isFinish = false;
		try {
			Integer.parseInt(String.valueOf(dirty.charAt(0)));
			isFinish = true;
		} catch (Exception e) {
			isFinish = false;
		}
		return isFinish;
	}

	byte[] lock = new byte[0];
	private String dataTime = null;

	public void updateTime(String builder) throws Exception {
		if (mEngine == null)
			throw new Exception("mEngine is null!!!");
		synchronized (lock) {
			dataTime = builder;
		}
	}

	public void updateUxTime() {
		synchronized (lock) {
			// Versions 0 and 1 pass the raw string to native code. Version 2 expects "H:M:S D/M/Y
			// day", where the three parts separated by "/" are passed in the order given, and
			// sends seven ";"-terminated fields. A null or malformed string is only logged.
			switch (mEngine.version) {
			case 0:
			case 1:
				ExternalUtils.UpdateTime(mEngine.startRet, dataTime);
				break;
			case 2:
				String[] buffer = dataTime == null ? null : dataTime
						.split(" ");
				try {
					String time2 = buffer[0];
					String data = buffer[1];
					String day = buffer[2];

					String[] _time = time2.split(":");
					String[] _data = data.split("/");

					invokedJS(NotifyDate, splicingString(_data[0], _data[1],
							_data[2], _time[0], _time[1], _time[2], day));
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Return codes: -1 means not started or an error, 0 means an empty dirty area, 1 means the
	 * dirty rect was updated, and 2 means a full render.
	 */
	protected int renderBitmap() {
		int isFinish = -1; // 0-regen dirty , 1-invalidate , 2-renderBmp

		if (mEngine.startRet != 0) {
			/** update Dirty rect */
			if (mEngine.boostRenderFlag) {
				mEngine.dirtyRet = ExternalUtils.EngineRenderArea(
						mEngine.startRet, mEngine.mBitmap);
				if (mEngine.dirtyRet != null) {
					if (analysEngineDirty(mEngine.dirtyRet)) {
						if (isRefreshDirty(mEngine.dirtyRet)) {
							isFinish = 1; // invalidate
						} else {
							isFinish = 0; // regen dirty
						}
					} else {
						Utils.Log(TAG, mEngine.dirtyRet);
					}
				} else {
					Utils.Log(TAG, "UXEngine DirtyRenderRet is null !!!");
				}
			} else {
				mEngine.renderRet = ExternalUtils.EngineRender(mEngine.startRet,
						mEngine.mBitmap);
				isFinish = 2; // renderBmp
			}
		} else {
			Utils.Log(TAG, "UXEngine Start Error !!!! ");
		}
		return isFinish;
	}

	/**
	 * Parses "x y w h". A zero width or height means there is nothing to redraw; otherwise the
	 * rect is reused rather than reallocated each frame.
	 */
	private boolean isRefreshDirty(String dirtyRet) {
		int dirtyX = 0;
		int dirtyY = 0;
		int dirtyW = 0;
		int dirtyH = 0;

		boolean isFinish = false;

		String[] values = dirtyRet.split(" ");
		dirtyX = Integer.parseInt(values[0]);
		dirtyY = Integer.parseInt(values[1]);
		dirtyW = Integer.parseInt(values[2]);
		dirtyH = Integer.parseInt(values[3]);

		if (dirtyW == 0 || dirtyH == 0) {
			isFinish = false;
		} else {
			isFinish = true;
			System.out.println(String.format(
					"x[%d],y[%d],w[%d],h[%d]", dirtyX,
					dirtyY, dirtyW, dirtyH));

			if (dirtyRect == null) {
				dirtyRect = new Rect(dirtyX, dirtyY, dirtyX + dirtyW, dirtyY
						+ dirtyH);
			} else {
				dirtyRect.left = dirtyX;
				dirtyRect.top = dirtyY;
				dirtyRect.right = dirtyX + dirtyW;
				dirtyRect.bottom = dirtyY + dirtyH;
			}
		}
		return isFinish;

	}

	public int Touch_x, Touch_y;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!invalidate) {
			super.onTouchEvent(event);
		} else {
			invalidate();

			// The touch is mapped back into UX coordinates by undoing the view scale and then
			// removing the vertical cut.
			Touch_x = (int) (event.getX() / w_scale);
			Touch_y = (int) (event.getY() / h_scale - mEngine.topSide);

			int action = event.getAction();
			int pointerCount = event.getPointerCount();
			if (action == MotionEvent.ACTION_DOWN) {
				transmitFlag = true;
			}

			// A second pointer stops forwarding for the rest of the gesture, until the next
			// ACTION_DOWN. UP and CANCEL are still sent so the engine never misses the release.
			if (pointerCount == 2) {
				transmitFlag = false;
			}

			if (transmitFlag || action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				if (action == MotionEvent.ACTION_CANCEL) {
					// The engine is only sent DOWN, MOVE and UP; a cancel is reported as a
					// release.
					action = MotionEvent.ACTION_UP;
				}
				ExternalUtils.EnginePushTPEvent(mEngine.startRet, Touch_x,
						Touch_y, action);
			}

			if (this.mTouchListener != null)
				mTouchListener.onTouch(event);

			super.onTouchEvent(event);
		}
		return true;
	}

	public int getUXWidth() {
		if (ux_object == null)
			return -1;
		else
			return ux_object.getUx_width();
	}

	public int getUXHeight() {
		if (ux_object == null)
			return -1;
		else
			return ux_object.getUx_height();
	}

	public int getUXOpenGL() {
		if (ux_object == null)
			return -1;
		else
			return ux_object.getSupport3D();
	}

	public int getUXTransparent() {
		if (ux_object == null)
			return -1;
		else
			return ux_object.getSupportTransparent();
	}

	public UXObject getUXObject() {
		return ux_object;
	}

	public UXEngine getUXEngine() {
		return mEngine;
	}

	public void setLogState(boolean enable) {
		ExternalUtils.EngineSetLogLevel(mEngine.startRet, enable ? 1 : 0);
	}

	public void setUnreadSmsCount(int smsCount) {
		if (null != mEngine) {
			ExternalUtils.UpdateInfo(mEngine.startRet, ("0" + " " + smsCount
					+ " " + 0x20));
			invokedJS(NotifySetMail, smsCount);
		}
	}

	public void setMissedCallCount(int missCallCount) {
		if (null != mEngine) {
			ExternalUtils.UpdateInfo(mEngine.startRet, ("0" + " "
					+ missCallCount + " " + 0x1F));
			invokedJS(NotifySetPhone, missCallCount);
		}
	}

	public void restoreValue(String mode, String data1, String data2,
			String data3) {
		if (mEngine == null || mode == null || data1 == null || data2 == null
				|| data3 == null)
			return;

		switch (mEngine.version) {
		case 0:
		case 1:
			ExternalUtils.RestoreVlaue(mEngine.startRet, mode);
			invokedJS(NotifySetCount, data1);
			invokedJS(NotifySetDataOne, data2);
			invokedJS(NotifySetDataTwo, data3);
			break;
		case 2:
			// Version 2 expects mode to hold at least three parts separated by spaces.
			String[] _mode = mode == null ? null : mode.split(" ");
			if (_mode != null)
				invokedJS(NotifyRecord,
						splicingString(_mode[0], _mode[1], _mode[2]));
			break;
		default:
			Utils.Log(TAG,
					String.format(
							"UX-VERSION [ %d ]   JS-Invoked Error!!!",
							mEngine.version));
			break;
		}
	}

	public void restoreValue(String values) throws Exception {
		if (mEngine == null)
			throw new Exception("mEngine is null!!!");
		// This branch handles null or empty input. In version 2 it sends that value on as the
		// record.
		if (values == null || values.equals(""))
			switch (mEngine.version) {
			case 0:
			case 1:
				try {
					ExternalUtils.RestoreVlaue(mEngine.startRet, (String.valueOf(0)));
					invokedJS(NotifySetCount, 0);
					invokedJS(NotifySetDataOne, 0);
					invokedJS(NotifySetDataTwo, 0);
					
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
				}
				break;
			case 2:
				try {
					invokedJS(NotifyRecord, values);
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
				}
				break;
			default:
				throw new Exception(String.format(
						"UX-VERSION [ %d ]   JS-Invoked Error!!!",
						mEngine.version));
			}
		else
			switch (mEngine.version) {
			case 0:
			case 1:
				try {
					// Expects "value;n1 n2 n3". If parsing fails, the whole string is restored and
					// the three counters reset to 0.
					String[] _str = values.split(";");
					String value = _str[0];
					ExternalUtils.RestoreVlaue(mEngine.startRet, value);
					String[] _v = _str[1].split(" ");

					if (_str != null) {

						Utils.Log(TAG, String.format(
								"value1[%s],value2[%s],value3[%s]", _v[0],
								_v[1], _v[2]));

						invokedJS(NotifySetCount, Integer.parseInt(_v[0]));
						invokedJS(NotifySetDataOne, Integer.parseInt(_v[1]));
						invokedJS(NotifySetDataTwo, Integer.parseInt(_v[2]));
					}
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
					try {
						ExternalUtils.RestoreVlaue(mEngine.startRet, values);
						invokedJS(NotifySetCount, 0);
						invokedJS(NotifySetDataOne, 0);
						invokedJS(NotifySetDataTwo, 0);
					} catch (Exception _e) {
						Utils.Log(TAG, _e.toString());
					}
				}
				break;
			case 2:
				try {
					invokedJS(NotifyRecord, values);
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
				}
				break;
			default:
				throw new Exception(String.format(
						"UX-VERSION [ %d ]   JS-Invoked Error!!!",
						mEngine.version));
			}
	}

	public void setRenderScale(float scaleX, float scaleY) {
		w_scale = scaleX;
		h_scale = scaleY;
		// postScale composes with the existing matrix, so repeated calls multiply the scales
		// together.
		matrix.postScale(w_scale, h_scale);
	}

	public void setEngineCallBack(EngineCallBack mEngineCallBack) {
		this.mEngineCallBack = mEngineCallBack;
	}

	public void setJSCallback(JSCallback mJSCallback) {
		this.mJSCallback = mJSCallback;
	}

	/**
	 * START and STOP hold lock so the flags change together with the work done under
	 * setCountOfCallAndSms and updateUxTime. PAUSE only stops the redraws, leaving the loop and
	 * the engine alive.
	 */
	public void setRenderState(RenderCondition condition) {
		switch (condition) {
		case RENDER_START:
			synchronized (lock) {
				mEngine.isInvalidate = true;
				invalidate = true;
				// Calling START twice posts a second runnable, which doubles the refresh rate.
				handler.postDelayed(runnable, mEngine.rate);
			}
			break;
		case RENDER_STOP:
			synchronized (lock) {
				mEngine.isInvalidate = false;
				invalidate = false;
				handler.removeCallbacks(runnable);
				// The engine exits before the bitmap is recycled, so native rendering never writes
				// into a recycled bitmap. mEngine must be non-null for every condition.
				ExternalUtils.EngineExit(mEngine.startRet);
				releaseBitmap();
			}
			break;
		case RENDER_PAUSE:
			mEngine.isInvalidate = false;
			break;
		}

	}

	public void setTouchListener(TouchListener mTouchListener) {
		this.mTouchListener = mTouchListener;
	}

	/**
	 * Joins the values with a trailing ";" after each, for example (2, 7) gives "2;7;".
	 */
	private String splicingString(Integer... params) {
		StringBuffer buffer = new StringBuffer();
		if (params == null) {
			return null;
		} else {
			for (int i = 0; i < params.length; i++) {
				buffer.append(params[i]).append(";");
			}
			return buffer.toString();
		}
	}

	private String splicingString(String... params) {
		StringBuffer buffer = new StringBuffer();
		if (params == null) {
			return null;
		} else {
			for (int i = 0; i < params.length; i++) {
				buffer.append(params[i]).append(";");
			}
			return buffer.toString();
		}
	}


	/**
	 * Returns -1 without calling the engine when no engine exists.
	 */
	private int invokedJS(String action, int param) {
		return mEngine == null ? -1 : ExternalUtils.InvokeJS(
				mEngine.startRet, action, param);
	}

	private int invokedJS(String action, String param) {
		return mEngine == null ? -1 : ExternalUtils.InvokeJSWithString(
				mEngine.startRet, action, param);
	}

	protected void dispatchFunc(int addr, String ret) throws Exception {
		Utils.Log(TAG, String.format("EngineAddr[%d] , EngineRet[%s]", addr, ret));
		// Results from the script are prefixed commands; the content is the text between the first
		// "[" and "]". In version 2 a ret with no brackets makes substring throw, which reaches
		// the caller.
		switch (mEngine.version) {
		case 0:
		case 1:
			if (ret.startsWith("debug")) {

				String content = ret == null ? "" : ret.substring(
						ret.indexOf("[") + 1, ret.indexOf("]"));
				JS_Debug(content);

			} else if (ret.startsWith("http://")) {
				JS_CallBack(ret);
			} else if (ret.startsWith("thirdmarket:")) {

				if (this.mJSCallback != null)
					mJSCallback.JS_StartThirdApp(ret.split(":")[1]);

			} else if (ret.startsWith("setValue")) {

				String contentValue = ret != null ? ret.substring(
						ret.indexOf("[") + 1, ret.indexOf("]")) : null;

				StringBuilder customKey = new StringBuilder();
				Utils.Log(
						TAG,
						String.format("saveData1[%s],saveData2[%s],saveData3[%s]",
								saveData1, saveData2, saveData3));
				// The saved value is "content;d1 d2 d3", the same layout restoreValue(String)
				// splits back on ";" and " ".
				customKey.append(contentValue).append(";");
				customKey.append(saveData1).append(" ");
				customKey.append(saveData2).append(" ");
				customKey.append(saveData3);

				if (this.mJSCallback != null)
					mJSCallback.JS_SavedValue(customKey.toString());

			} else if (ret.startsWith("setDataCount")) {

				String dataValue = ret != null ? ret.substring(
						ret.indexOf("[") + 1, ret.indexOf("]")) : null;
				JS_SaveData1(dataValue);

			} else if (ret.startsWith("saveDataOne")) {
				String dataValue = ret != null ? ret.substring(
						ret.indexOf("[") + 1, ret.indexOf("]")) : null;
				JS_SaveData2(dataValue);

			} else if (ret.startsWith("saveDataTwo")) {
				String dataValue = ret != null ? ret.substring(
						ret.indexOf("[") + 1, ret.indexOf("]")) : null;
				JS_SaveData3(dataValue);

			} else {
				if (this.mJSCallback != null) {
					if (setCheckCommonFunc(ret)) {
						mJSCallback.JS_StartCommonFunc(ret);
					}
				}
			}

			break;
		case 2:
			String contentValue = ret == null ? "" : ret.substring(
					ret.indexOf("[") + 1, ret.indexOf("]"));
			Utils.Log(
					TAG,
					"ContentValue:"
							+ contentValue);

			if (ret.startsWith("setValue")) {
				if (this.mJSCallback != null)
					mJSCallback.JS_SavedValue(contentValue);
			} else if (ret.startsWith("startBrowser")) {
				JS_CallBack(contentValue);
			} else if (ret.startsWith("startThirdApp")) {

				if (this.mJSCallback != null)
					mJSCallback.JS_StartThirdApp(contentValue);

			} else if (ret.startsWith("startCommonFunc")) {
				if (this.mJSCallback != null) {
					if (setCheckCommonFunc(ret)) {
						mJSCallback.JS_StartCommonFunc(contentValue);
					}
				}

			} else if (ret.startsWith("debug")) {
				JS_Debug(contentValue);
			} else if (ret.startsWith("playMedia")) {
				String[] info = contentValue.split(",");

				String name = info[0];
				int value = Integer.parseInt(info[1]);

				if (this.mJSCallback != null)
					mJSCallback.JS_PlayMedia(name, value);
			}
			break;
		default:
			throw new Exception(String.format(
					"UX-VERSION [ %d ]   JS-Invoked Error!!!", mEngine.version));
		}

	}

	/**
	 * Suppresses the same function name when it repeats within 100 ms. The time and name are
	 * updated on every call, so a burst of repeats that keeps coming stays suppressed.
	 */
	public boolean setCheckCommonFunc(String funcName) {
		boolean isFinish = false;
		if (mCommonFuncName == null || !mCommonFuncName.equals(funcName)
				|| System.currentTimeMillis() - mStartTime > 100) {
			isFinish = true;
		}
		mCommonFuncName = funcName;
		mStartTime = System.currentTimeMillis();
		return isFinish;
	}

	protected void JS_CallBack(String url) {
		if (url != null) {
			// The url has the form "url||package". The package is launched if it is installed;
			// otherwise the url opens in a viewer as a new task, which is needed because mContext
			// may not be an Activity.
			String _url = url.substring(0, url.indexOf("||"));
			String _pkg = url.substring(url.indexOf("||") + 2);

			PackageInfo pkgInfo = null;
			try {
				pkgInfo = mContext.getPackageManager().getPackageInfo(_pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (pkgInfo == null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Intent intent = mContext.getPackageManager()
						.getLaunchIntentForPackage(_pkg);
				mContext.startActivity(intent);
			}
		}
	}

	protected void JS_Debug(String contentValue) {
		if (null == DebugInfos)
			DebugInfos = new ArrayList<String>();

		if (null == debugPaint) {
			debugPaint = new Paint();
			debugPaint.setTextSize(25);
			debugPaint.setColor(Color.RED);
		}

		if (contentValue != null) {
			// Keeps only the newest MAX_DEBUGS lines by dropping the oldest one; onDraw draws them
			// 40 px apart.
			if (DebugInfos.size() < MAX_DEBUGS) {
				DebugInfos.add(contentValue);
			} else {
				DebugInfos.remove(0);
				DebugInfos.add(contentValue);
			}

		}
	}

	protected void JS_SaveData1(String contentValue) {
		saveData1 = contentValue == null ? String.valueOf(0) : contentValue;
	}

	protected void JS_SaveData2(String contentValue) {
		saveData2 = contentValue == null ? String.valueOf(0) : contentValue;
	}

	protected void JS_SaveData3(String contentValue) {
		saveData3 = contentValue == null ? String.valueOf(0) : contentValue;
	}

	private void registerAction() {
		if (invokedReceiver == null) {
			invokedReceiver = new JS_InvokedReceiver();
			IntentFilter filter = new IntentFilter(CURR_ACTION_RECEIVED_JS_INVOKED);
			// Only senders that hold PERMISSION_JS_INVOKED can deliver to this receiver.
			mContext.registerReceiver(invokedReceiver, filter,
					PERMISSION_JS_INVOKED, null);
		}

	}

	private void unregisterAction() {
		if (invokedReceiver != null) {
			mContext.unregisterReceiver(invokedReceiver);
		}
	}

	private void releaseData() {
		if (ux_object != null)
			ux_object = null;
		if (mEngine != null)
			mEngine = null;

		System.gc();
	}

	private void releaseBitmap() {
		if (null != mEngine.mBitmap && !mEngine.mBitmap.isRecycled()) {
			mEngine.mBitmap.recycle();
			Utils.Log(TAG, "release bitmap success !!!");
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both flags are checked again on the UI thread, because a message sent before a pause or
		// stop can still arrive after it.
		if (invalidate && mEngine.isInvalidate)
			invalidate();
		return false;
	}

	class JSHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == 0) {
				Intent intent = (Intent) msg.obj;
				Bundle data = intent.getExtras();
				int addr = data == null ? 0 : data.getInt(Engine_Addr);
				String ret = data == null ? "" : data.getString(Engine_Ret);
				try {
					dispatchFunc(addr, ret);
				} catch (Exception e) {
					Utils.Log(TAG, e.toString());
				}
			}
		}

	}

	class JS_InvokedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Utils.Log(TAG, "action : " + action);
			// The broadcast is passed on to the UI thread through jsHandler. It is aborted even
			// when the action does not match, which only affects ordered broadcasts.
			if (action.equals(CURR_ACTION_RECEIVED_JS_INVOKED)) {
				jsHandler.sendMessage(jsHandler.obtainMessage(0, intent));
			}

			abortBroadcast();
		}

	}

	class TimerClock extends Thread {
		@Override
		public void run() {
			// Polling alternative to runnable: it runs on its own thread and sends refresh
			// messages until invalidate is cleared.
			while (invalidate) {
				try {
					if (mEngine.isInvalidate) {
						refreshHandler.sendEmptyMessage(0);
					}
					sleep(mEngine.rate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
