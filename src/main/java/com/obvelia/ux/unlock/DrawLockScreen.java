package com.obvelia.ux.unlock;

import android.graphics.Bitmap;

import com.obvelia.ux.engine.UxEngine;

/**
 * Native engine bindings; every method maps to a JNI function, so names and signatures must stay
 * unchanged. The native library is not available: the methods that RenderView calls run on
 * UxEngine, its stand-in (stubs/java).
 */
public class DrawLockScreen {
	
	/* type值代表资源类型，
	 * 取值:
	 * 0: 完全从ux文件获取渲染资源
	 * 1: 从SDCARD目录下获取对应的ELM文件做为渲染资源
	 * 2: 在ux文件目录下获取对应的ELM文件做为渲染资源
	 * 3: 从ux_elm目录下获取对应的ELM文件做为渲染资源
	 * 4: 从指定目录下获取对应的ELM做为渲染资源
	 */
	/*
	 * glmode 是否需要使用opengl模式，0标识不需要，1标识需要设置
	 */
	public static int EngineStart(String uxpath, String resource_path,
			int type, int glmode) { return UxEngine.EngineStart(uxpath, resource_path, type, glmode); }

	public static int EngineStartBuffer(int engineid, int target_w,
			int target_h, int format, byte[] ux_buffer, String resource_path, int type, int glmode, int targetID) { return UxEngine.EngineStartBuffer(engineid, target_w, target_h, format, ux_buffer, resource_path, type, glmode, targetID); }

	/*
	 * 从文件构造引擎，ux_file:ux全路径 resource_path
	 */
	public static native int EngineStartFile(int engineid, int target_w,
			int target_h, int format, String ux_file, String resource_path, int type, int glmode,int targetID);

	/*
	 * 渲染场景
	 */
	public static int EngineRender(int engineid, Bitmap bitmap) { return UxEngine.EngineRender(engineid, bitmap); }

	/**
	 * Returns a String instead of an int; its format is decided by the native side.
	 */
	public static String EngineRenderArea(int engineid, Bitmap bitmap) { return UxEngine.EngineRenderArea(engineid, bitmap); }
	/*
	 * 发送触碰笔和滑屏事件
	 * type 取值为 触碰笔事件，type=0 笔放到屏幕上，type=1 笔从屏幕上移动，
	 * type=2 拿起移动
	 */
	public static void EnginePushTPEvent(int engineid, int type, int x,
			int y) { UxEngine.EnginePushTPEvent(engineid, type, x, y); }
	//保证swipkey在keycode前面调用
	public static native void EnginePushKey(int engineid, int keycode);
	/*
	 * 终止引擎
	 */
	public static void EngineExit(int engineid) { UxEngine.EngineExit(engineid); }
	/*
	 * 允许引擎引擎暂停
	 */
	public static native void EnginePause(int engineid);
	/*
	 * 继续引擎
	 */
	public static native void EngineRestart(int engineid);
	/*
	 * 设置颜色关键字
	 */
	public static native void EngineSetColorKey(int engineid, int color,
			int tolerance);
	/*
	 * 设置callback
	 */
	public static int EngineSetCallbackFunc(int engineid, String clsName,
			String funcName) { return UxEngine.EngineSetCallbackFunc(engineid, clsName, funcName); }
	/*
	 * 设置光标偏移回调方法
	 */
	public static int EngineSetCalCutOffestFunc(int engineid, String clsName,
			String funcName) { return UxEngine.EngineSetCalCutOffestFunc(engineid, clsName, funcName); }
    /*
     * 添加JAVA层获取外部对象的回调方法
     */
	public static int EngineSetGetObjectFunc(int engineid, String clsName,
			String funcName) { return UxEngine.EngineSetGetObjectFunc(engineid, clsName, funcName); }
	/*
	 * 获取引擎信息
	 */
	public static native String GetEngineInfo();

	/**
	 * Engine ids passed here come from one of the EngineStart calls.
	 */
	public static native int GetWidth(int engineid);

	public static native int GetHeight(int engineid);

	public static native byte[] GetUXFileData(int engineid, String resourcepath,
			String filename);

	public static native byte[] GetUXFileDataFromBuffer(int EngineID,
			byte[] UXBuffer, String filename);

	public static native int GetUXWidth(byte[] UXBuffer);

	public static native int GetUXHeight(byte[] UXBuffer);

	public static native String GetUXKey(byte[] UXBuffer);

	public static native int GetUXNeedOpenGL(byte[] UXBuffer);

	public static native int GetUXSupportTransparent(byte[] UXBuffer);

	public static native int GetUXVersion(int EngineID);

	/**
	 * Takes the target size after the paths, unlike EngineStartBuffer, which takes it first.
	 */
	public static int EngineStartFromBuffer(byte[] UXBuffer,
			String Elmpath, int targetwidth, int targetheight) { return UxEngine.EngineStartFromBuffer(UXBuffer, Elmpath, targetwidth, targetheight); }

	public static native int GetUXContentWidth(int EngineID, String UXFilePath);

	public static native int GetUXContentHeight(int EngineID, String UXFilePath);

	public static native String GetUXCreateTime(int EngineID);

	public static native String GetUXCreator(int EngineID);

	/**
	 * Same argument layout as SetElmDataByBuffer, which documents the parameters.
	 */
	public static native int SetElmData(int header, int elm_path_id, int type,
			int len, int width, byte[] data);
	
	/**
	 * 需要替换的素材通过本方法设置到引擎中
	 * 
	 * @param header
	 *            引擎句柄
	 * @param elm_path_id
	 *            素材ID
	 * @param type
	 *            素材类型，例如静态位图，动态位图，文字，声音等
	 * @param bitmap
	 *            素材位图
	 * @return 0 表示成功，其他表示失败。
	 */
	public static native int SetElmDataByBitmap(int header, int elm_path_id, int type, Bitmap bitmap);
	
	/**
	 * 需要替换的素材通过本方法设置到引擎中
	 * 
	 * @param header
	 *            引擎句柄
	 * @param elm_path_id
	 *            素材ID proxy.name = 49 proxy.address= 33 proxy.email=34
	 *            proxy.company=35 proxy.workcall=36 proxy.mobile=37
	 *            proxy.homecall=38 proxy.fax=39 proxy.zipcode=43
	 *            proxy.homeaddr=44 proxy.cachename=pnumb
	 *            proxy.cachemark=mark
	 *            proxy.time=os.time proxy.date=os.date network.signal=135
	 *            network.operator=136 network.time=os.time network.date=os.date
	 *            hardware.surface.brightness=33 hardware.surface.volume=143
	 *            hardware.surface.nettype=145 hardware.surface.storage=146 1-4
	 *            sms.inbox.readnum=33 sms.inbox.unreadnum=33
	 *            sms.inbox.name=32-48 sms.inbox.address=32-48
	 *            sms.inbox.dateall=49-65 sms.inbox.content=49-65;
	 * @param type
	 *            素材类型 UI_ELMTYPE_IMAGE_ANY / UI_ELMTYPE_STRING_ANY
	 * @param len
	 *            数据长度
	 * @param data
	 *            转化为ARGB格式 使用方法:
	 *            ByteBuffer b = ByteBuffer.allocate(4 * width * height);
	 *            bitmap.copyPixelsToBuffer(b);
	 * @return 0 表示成功，其他表示失败。
	 */
	public static native int SetElmDataByBuffer(int header, int elm_path_id,int type, int len, int width, byte[] data);

	/*
	 * 设置最后多唤醒事件
	 */
	public static int UpdateInfo(int handle, String uxpath) { return UxEngine.UpdateInfo(handle, uxpath); }

	/*
	 * 设置最新时间
	 */
	public static int UpdateTime(int handle, String uxpath) { return UxEngine.UpdateTime(handle, uxpath); }

	/*
	 * 获取电池
	 * RestoreVlaue("layout.battery.electricity")  RestoreVlaue("layout.statusbar.menu.battery_image"
	 */
	public static int RestoreVlaue(int handle, String uxpath) { return UxEngine.RestoreVlaue(handle, uxpath); }
	
	/*
	 * 设置可调用对象
	 */
	public static native void setObject(int EngineID, Object obj);
	
	/*
	 * 通过Java层的信息，直接呼叫ubend沟通
	 */
	public static int InvokeJS(int EngineID, String info, int len) { return UxEngine.InvokeJS(EngineID, info, len); }
	// 通过知识圈、好友等前端实现的功能通过UX呼叫JS
	public static native int InvokeJSWithData(int EngineID, String info, byte[] extdata);
	
	// 通过广播值呼叫JS
	public static int InvokeJSWithString(int EngineID, String action, String What) { return UxEngine.InvokeJSWithString(EngineID, action, What); }

	/**
	 * Both GetTransparent and GetOpenGL query a running engine; the GetUX variants read the raw
	 * buffer instead.
	 */
	public static native int GetTransparent(int EngineID);

	public static native int GetOpenGL(int EngineID);

	/**
	 * 设置日志等级，最低等级为0（不打印日志），最高等级是15（打印DEBUG、INFO、WARN、ERROR等）
	 */
	public static void EngineSetLogLevel(int EngineID, int level) { UxEngine.EngineSetLogLevel(EngineID, level); }
}
