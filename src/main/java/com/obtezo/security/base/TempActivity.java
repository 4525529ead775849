/*
 * Shows total and available RAM in MB next to two user settings, a memory threshold and a time
 * interval, and passes new settings to a service handler. The settings live in the private
 * preferences file TEMP_MEMORY under the keys temp_memory and temp_time, and the static save and
 * get helpers are what read and write them. onCreate sets the layout and initViews then fills the
 * views; onClick validates the inputs, stores them and sends them on as one message.
 */
package com.obtezo.security.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

/**
 * 临时启动及内存回收主界面。
 */
public class TempActivity extends Activity implements View.OnClickListener {

    /**
     * 手机内存总数（单位： MB ）
     */
    private int totalMemory = 0;

    private TextView totalMemoryText ;
    private TextView availMemoryText ;
    private EditText memoryInput;
    private TextView timeText ;
    private Button saveButton ;
    /**
     * Set to this activity in initViews, and onClick relies on it, so initViews must run before
     * any click is handled.
     */
    private Context context;

    /**
     * 读取手机可用内存
     * 
     * @param context
     * @return 手机可用内存（单位： MB）
     */
    public static String getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes, and dividing by 1048576 (1024 × 1024) gives whole MB with the
        // remainder dropped, so 1,610,612,736 bytes becomes 1536.
        long memory = (mi.availMem / 1048576L);
        return String.valueOf(memory);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        context = this;
        // getTotalMemory returns only digits, so this parse succeeds. When /proc/meminfo cannot be
        // read it yields "0", and then every positive memory entry fails the check in onClick.
        totalMemory = Integer.parseInt(TempActivity.getTotalMemory(context));
        totalMemoryText = (TextView)findViewById(Id.total_memory_text);
        saveButton = (Button)findViewById(Id.save_button);
        saveButton.setOnClickListener(this);
        memoryInput = (EditText)findViewById(Id.memory_input);
        timeText = (TextView)findViewById(Id.time_text);

        availMemoryText = (TextView)findViewById(Id.avail_memory_text);
        totalMemoryText.setText(totalMemory + " MB");
        availMemoryText.setText(getAvailableMemory(context) + " MB");
        // Prefills from preferences, so the first launch shows the defaults 40 and 30.
        memoryInput.setText(String.valueOf(TempActivity.getSavedMemory(context)));
        timeText.setText(String.valueOf(TempActivity.getSavedTime(context)));
    }

    /**
     * 保存时间间隔到偏好设置中
     * @param context
     * @param time
     */
    public static void saveTime(Context context, int time) {
        SharedPreferences settings = context.getSharedPreferences(
                "TEMP_MEMORY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.putInt("temp_time", time);
        editor.commit();
    }

    /**
     * 读取手机内存总数
     * 
     * @param context
     * @return 手机内存总数（单位： MB ）
     */
    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        long ram = 0L;
        // Only IOException is caught below, so a read failure leaves ram at 0 and the method
        // returns "0".
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            String firstLine = bufferedReader.readLine();
            // The first line of /proc/meminfo is the MemTotal entry in kB. Splitting on runs of
            // whitespace turns "MemTotal: 2048000 kB" into the label, 2048000 and the unit, so
            // index 1 is the number.
            String[] ramArray = firstLine.split("\\s+");
            for (String num : ramArray) {
                // Logs each token, using the whole first line as the log tag.
                Log.i(firstLine, num + "\t");
            }
            ram = Integer.valueOf(ramArray[1]).intValue();
            bufferedReader.close();
        } catch (IOException e) {
        }
        // Converts kB to MB by integer division, e.g. 2048000 / 1024 = 2000.
        return String.valueOf(ram / 1024);
    }

    /**
     * 保存内存到偏好设置中
     * @param context
     * @param memory
     */
    public static void saveMemory(Context context, int memory) {

        SharedPreferences settings = context.getSharedPreferences(
                "TEMP_MEMORY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("temp_memory", memory);
        editor.commit();
    }

    /**
     * 获取偏好设置中的时间值
     *
     * @param context
     * @return 偏好设置中的时间值
     */
    public static int getSavedTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "TEMP_MEMORY", Context.MODE_PRIVATE);
        // Defaults to 30 when nothing has been saved, which is also the smallest interval onClick
        // accepts.
        return settings.getInt("temp_time", 30);
    }

    /**
     * 获取偏好设置中的内存值
     * @param context
     * @return 偏好设置中的内存值
     */
    public static int getSavedMemory(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "TEMP_MEMORY", Context.MODE_PRIVATE);
        // Defaults to 40 when nothing has been saved.
        return settings.getInt("temp_memory", 40);
    }
    /**
     * 点击设置按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Id.save_button) {// 设置
            // Both fields must be non-empty. timeText is read as input in the same way as
            // memoryInput.
            if (TextUtils.isEmpty(memoryInput.getText())
                    || TextUtils.isEmpty(timeText.getText())) {
                return;
            }
            int tempMemory;
            int tempTime;
            try {
                // Concatenating with an empty string turns the text into a String, and any
                // non-integer text ends the click without feedback.
                tempMemory = Integer.parseInt(""
                        + memoryInput.getText());
                tempTime = Integer.parseInt(""
                        + timeText.getText());
            } catch (NumberFormatException e) {
                return;
            }
            // Rejects memory above the device total or equal to zero, and any interval under 30.
            // With totalMemory 2000, an input of 2500 or a time of 20 is ignored silently.
            if (tempMemory > totalMemory || tempMemory == 0
                    || tempTime < 30) {
                return;
            }
            // Code 10010 carries the interval in arg1 and the memory in arg2, so the receiving
            // handler must read them in that order.
            Message message = new Message();
            message.what = 10010;
            message.arg1 = tempTime;
            message.arg2 = tempMemory;
            // Preferences are committed before the message is sent, so code that handles the
            // message and then reads them sees the new values.
            TempActivity.saveTime(context, tempTime);
            TempActivity.saveMemory(context, tempMemory);
            KedouSecurityService.messageHandler.sendMessage(message);
            Toast.makeText(context, "TempActivity", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示界面
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because its findViewById lookups depend on
        // it.
        setContentView(Layout.temp_activity);

        // 获取手机信息
        initViews();
    }
}
