package com.obvelia.ux.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native ux engine library behind com.obvelia.ux.unlock.DrawLockScreen, which
 * is not available: it reads a theme description in plain text, draws it into the frame bitmap,
 * and runs a slider's action when its knob is dragged to the end, through the callbacks the view
 * registered (CallBack once the header is read, UXLaunch for actions).
 *
 * Theme description, one element a line (a line starting with "#" is a comment):
 *   ux VERSION WIDTH HEIGHT TRANSPARENT OPENGL
 *   rect X Y W H COLOR
 *   text X Y SIZE COLOR TEXT...       (centred on X; {time} and {date} show the clock)
 *   slider X Y W H TRACK_COLOR KNOB_COLOR ACTION
 */
public final class UxEngine {
    private static final Map<String, String[]> callbacks = new HashMap<>();
    private static final Map<Integer, Theme> engines = new HashMap<>();
    private static int nextId = 1;

    private static final class Theme {
        int version, width, height, transparent, openGl;
        final List<String[]> elements = new ArrayList<>();
        String[] slider;
        float knob, downX;
        boolean dragging;
    }

    private UxEngine() {
    }

    public static int EngineSetCallbackFunc(int engineid, String clsName, String funcName) {
        callbacks.put("launch", new String[] {clsName, funcName});
        return 0;
    }

    public static int EngineSetCalCutOffestFunc(int engineid, String clsName, String funcName) {
        callbacks.put("header", new String[] {clsName, funcName});
        return 0;
    }

    public static int EngineSetGetObjectFunc(int engineid, String clsName, String funcName) {
        callbacks.put("object", new String[] {clsName, funcName});
        return 0;
    }

    public static int EngineStart(String uxpath, String resourcePath, int type, int glmode) {
        try {
            return start(Files.readAllBytes(new File(uxpath).toPath()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int EngineStartBuffer(int engineid, int targetW, int targetH, int format, byte[] uxBuffer,
            String resourcePath, int type, int glmode, int targetID) {
        return start(uxBuffer);
    }

    public static int EngineStartFromBuffer(byte[] uxBuffer, String elmPath, int targetWidth, int targetHeight) {
        return start(uxBuffer);
    }

    /** Reads the theme; 0 when it is missing or has no "ux" header. */
    private static int start(byte[] buffer) {
        if (buffer == null) {
            return 0;
        }
        Theme theme = new Theme();
        boolean header = false;
        for (String line : new String(buffer, StandardCharsets.UTF_8).split("\n")) {
            String[] t = line.trim().startsWith("#") ? new String[] {""} : line.trim().split("\\s+", 0);
            if (t[0].equals("ux") && t.length >= 6) {
                theme.version = Integer.parseInt(t[1]);
                theme.width = Integer.parseInt(t[2]);
                theme.height = Integer.parseInt(t[3]);
                theme.transparent = Integer.parseInt(t[4]);
                theme.openGl = Integer.parseInt(t[5]);
                header = true;
            } else if (t[0].equals("rect") || t[0].equals("text")) {
                theme.elements.add(t);
            } else if (t[0].equals("slider") && t.length >= 8) {
                theme.slider = t;
            }
        }
        if (!header) {
            return 0;
        }
        int id = nextId++;
        engines.put(id, theme);
        call("header", new Class<?>[] {int.class, int.class, int.class, int.class, int.class, int.class},
                id, theme.version, theme.width, theme.height, theme.transparent, theme.openGl);
        return id;
    }

    private static Object call(String which, Class<?>[] types, Object... args) {
        String[] cb = callbacks.get(which);
        if (cb == null) {
            return null;
        }
        try {
            return Class.forName(cb[0].replace('/', '.')).getMethod(cb[1], types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ux callback " + cb[0] + "." + cb[1], e);
        }
    }

    private static int color(String value) {
        return Color.parseColor(value);
    }

    public static int EngineRender(int engineid, Bitmap bitmap) {
        Theme theme = engines.get(engineid);
        if (theme == null || bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (String[] e : theme.elements) {
            float x = Float.parseFloat(e[1]), y = Float.parseFloat(e[2]);
            if (e[0].equals("rect")) {
                paint.setColor(color(e[5]));
                canvas.drawRect(x, y, x + Float.parseFloat(e[3]), y + Float.parseFloat(e[4]), paint);
            } else if (e.length >= 6) {
                paint.setColor(color(e[4]));
                paint.setTextSize(Float.parseFloat(e[3]));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text(e), x, y, paint);
            }
        }
        if (theme.slider != null) {
            RectF track = track(theme);
            paint.setColor(color(theme.slider[5]));
            canvas.drawRoundRect(track, track.height() / 2, track.height() / 2, paint);
            paint.setColor(color(theme.slider[6]));
            canvas.drawOval(knob(theme), paint);
        }
        return 0;
    }

    private static String text(String[] e) {
        StringBuilder sb = new StringBuilder();
        for (int i = 5; i < e.length; i++) {
            sb.append(i > 5 ? " " : "").append(e[i]);
        }
        Date now = new Date();
        return sb.toString().replace("{time}", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now))
                .replace("{date}", new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(now));
    }

    private static RectF track(Theme theme) {
        float x = Float.parseFloat(theme.slider[1]), y = Float.parseFloat(theme.slider[2]);
        return new RectF(x, y, x + Float.parseFloat(theme.slider[3]), y + Float.parseFloat(theme.slider[4]));
    }

    private static RectF knob(Theme theme) {
        RectF track = track(theme);
        float left = track.left + theme.knob;
        return new RectF(left, track.top, left + track.height(), track.bottom);
    }

    /** The whole frame is redrawn: the dirty area is "x y w h" of the frame. */
    public static String EngineRenderArea(int engineid, Bitmap bitmap) {
        EngineRender(engineid, bitmap);
        Theme theme = engines.get(engineid);
        return theme == null ? "error" : "0 0 " + theme.width + " " + theme.height;
    }

    /**
     * A touch, in the order RenderView passes it: x, y in theme coordinates and the MotionEvent
     * action (0 down, 1 up, 2 move). Dragging the knob to the end runs the slider's action.
     */
    public static void EnginePushTPEvent(int engineid, int x, int y, int action) {
        Theme theme = engines.get(engineid);
        if (theme == null || theme.slider == null) {
            return;
        }
        RectF track = track(theme);
        float travel = track.width() - track.height();
        if (action == 0) {
            theme.dragging = knob(theme).contains(x, y);
            theme.downX = x - theme.knob;
        } else if (action == 2 && theme.dragging) {
            theme.knob = Math.max(0, Math.min(travel, x - theme.downX));
        } else if (action == 1) {
            boolean done = theme.dragging && theme.knob >= travel * 0.9f;
            theme.dragging = false;
            theme.knob = 0;
            if (done) {
                String act = theme.slider[7];
                call("launch", new Class<?>[] {int.class, String.class}, engineid,
                        theme.version >= 2 ? "startCommonFunc[" + act + "]" : act);
            }
        }
    }

    public static void EngineExit(int engineid) {
        engines.remove(engineid);
    }

    /** The clock comes from the system, as the engine's os.time does: pushed times are not needed. */
    public static int UpdateTime(int handle, String time) {
        return engines.containsKey(handle) ? 0 : -1;
    }

    public static int UpdateInfo(int handle, String info) {
        return engines.containsKey(handle) ? 0 : -1;
    }

    public static int RestoreVlaue(int handle, String value) {
        return engines.containsKey(handle) ? 0 : -1;
    }

    /** The plain theme has no script: notifications sent to it have no effect. */
    public static int InvokeJS(int engineId, String info, int len) {
        return engines.containsKey(engineId) ? 0 : -1;
    }

    public static int InvokeJSWithString(int engineId, String action, String what) {
        return engines.containsKey(engineId) ? 0 : -1;
    }

    public static void EngineSetLogLevel(int engineId, int level) {
    }
}
