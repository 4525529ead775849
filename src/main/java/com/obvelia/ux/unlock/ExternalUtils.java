/*
 * Registers static methods of RenderView as engine callbacks for engine id 0, passing class names
 * to DrawLockScreen in slash-separated form. initEngineCallback binds the launch, offset and
 * object-lookup hooks in one call, and the public two-argument variant lets a caller point the
 * launch hook at another class and method.
 */
package com.obvelia.ux.unlock;

import android.util.Log;

public final class ExternalUtils extends DrawLockScreen {

	private static final String TAG = "ExternalUtils";

	static int EngineSetCalCutOffestFunc() {
		return DrawLockScreen.EngineSetCalCutOffestFunc(0, "com/obvelia/ux/unlock/RenderView",
				"CallBack");
	}

	static int EngineSetGetObjectFunc() {
		return DrawLockScreen.EngineSetGetObjectFunc(0,
				"com/obvelia/ux/unlock/RenderView", "getObject");
	}

	static int EngineSetCallbackFunc() {
		return DrawLockScreen.EngineSetCallbackFunc(0, "com/obvelia/ux/unlock/RenderView",
				"UXLaunch");
	}

	/**
	 * 设置Callback回调方法。
	 * 
	 * @param className
	 *            需要指定的类的名字
	 * @param MethodName
	 *            方法名
	 * @return 如果成功设置，返回0, 如果失败，返回1.
	 */
	public static int EngineSetCallbackFunc(final String className,
			final String MethodName) {
		return DrawLockScreen.EngineSetCallbackFunc(0, className, MethodName);
	}

	/**
	 * Default UxLaunchCallback
	 */
	public static void UXLaunch(int EngineID, String ux_callinfo) {
		Log.e(TAG,"Must set the class Name and Method Name at EngineSetCallbackFunc");
	}

	public static void initEngineCallback() {
		// The launch hook goes first, then the offset and object hooks; each return code is
		// ignored here.
		EngineSetCallbackFunc();
		EngineSetCalCutOffestFunc();
		EngineSetGetObjectFunc();
	}
}
