/*
 * Installs, starts and kills a native supervisor binary that is bundled as the asset named
 * supervisor and kept under the app's data root. startUninstallSupervisorAsync does its work on a
 * new thread. After an upgrade, it first calls killUninstallSupervisor, which scans ps output for
 * lines holding the binary's path and sends kill -9 to each PID. It then copies and chmods the
 * binary if it is absent, and launches it with the serial from getUserSerial, its own path, a lock
 * file path, a fixed data directory and the uninstall feedback URI. Errors are printed or
 * swallowed and never reach the caller.
 */
package com.evrovan.sledog.app.supervisor;

import android.content.Context;
import android.os.Build;

import com.evrovan.sledog.app.startup.NetworkTaskInfoManager;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class UninstallSupervisor {

    /**
     * Used for the user service in getUserSerial and for the asset manager when the binary is
     * copied.
     */
    Context mContext;

    public UninstallSupervisor(Context context) {
        mContext = context;
    }

    /**
     * Returns the current user's serial as decimal text, or null when it can't be read; reflection
     * reaches Process.myUserHandle and getSerialNumberForUser, so any lookup or cast failure lands
     * in the catch.
     */
    final String getUserSerial() {
        String userSerial = null;
        // The user service can be null, in which case the serial stays null and
        // callers fall back to a default.
        Object userManager = mContext.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            return userSerial;
        }

        try {
            // get the current user handle // get the current serial number
            Object myUserHandle = android.os.Process.class.getMethod("myUserHandle").invoke(android.os.Process.class);
            // The serial comes back boxed as a Long, so a serial of 10 becomes the string 10.
            userSerial = String.valueOf(((Long) userManager.getClass().getMethod("getSerialNumberForUser",
                    myUserHandle.getClass()).invoke(userManager, myUserHandle)).longValue());
        } catch (Exception ex) {
            // ignored, the serial stays null
        }
        return userSerial;
    }

    public void killUninstallSupervisor() {
        // Same path that startUninstallSupervisorAsync writes and launches, so matching it in ps
        // finds processes started from that file.
        String supervisorPath = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "/supervisor");
        try {
            Runtime runtime = Runtime.getRuntime();

            // The full process list is read, and only lines containing the supervisor path are
            // kept.
            Process proc = runtime.exec("ps"); // 这句话就是shell与高级语言间的调用
            // 如果有参数的话可以用另外一个被重载的exec方法 
            // 实际上这样执行时启动了一个子进程,它没有父进程的控制台 
            // 也就看不到输出,所以我们需要用输出流来得到shell执行后的输出
            BufferedReader read = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            ArrayList<String> uinpList = new ArrayList<String>();
            while ((line = read.readLine()) != null) {
                if (line.contains(supervisorPath)) {
                    uinpList.add(new String(line));
                }
            }
            read.close();
            if (uinpList != null && !uinpList.isEmpty()) {
                Iterator<String> iter = uinpList.iterator();
                String stringTok = "";
                while (iter.hasNext()) {
                    StringTokenizer stringTokenizer = new StringTokenizer(iter.next());
                    int index = 0;
                    // the second column of a ps line is the PID
                    while (stringTokenizer.hasMoreTokens()) {
                        index++;
                        stringTok = stringTokenizer.nextToken();
                        if (index == 2) {
                            break;
                        }
                    }
                    // The kill command is started but not awaited.
                    runtime.exec("kill -9 " + stringTok);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startUninstallSupervisorAsync(final boolean upgraded) {
        Thread supervisorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // After an upgrade, running copies are killed and given a second to exit before
                // the binary is checked and relaunched.
                if (upgraded) {
                    killUninstallSupervisor();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String supervisorPath = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "/supervisor");
                try {
                    File file = new File(supervisorPath);
                    // The binary is copied only when missing; an existing file is reused without
                    // copying.
                    if (!file.exists()) {
                        InputStream inStream = null;
                        try {
                            inStream = mContext.getAssets().open("supervisor");
                            // The buffer is sized from available() and filled by a single read
                            // call.
                            byte[] buffer = new byte[inStream.available()];
                            inStream.read(buffer);
                            // On a failed write, the partial file is deleted and nothing is
                            // launched, so the next call finds no file and copies again.
                            if (!FileUtil.writeBytes(
                                    supervisorPath, buffer)) {
                                file.delete();
                                return;
                            }
                            // chmod runs as a separate process that is not awaited, hence the 500
                            // ms pause before launching.
                            Runtime.getRuntime().exec("chmod 755 " + supervisorPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            StreamUtil.close(inStream);
                        }
                        Thread.sleep(500);
                    }

                    // Below API 17, or when the lookup returns null, the literal text null is
                    // passed as the serial argument.
                    String userSerial = "null";
                    if (Build.VERSION.SDK_INT >= 17) {
                        String serial = getUserSerial();
                        if (serial != null) {
                            userSerial = serial;
                        }
                    }

                    // The feedback URI is built from the host API of the UninstallFeedback task
                    // info.
                    NetworkTaskInfo networkTaskInfo = NetworkTaskInfoManager.getInst().getInfo(
                            NetworkTaskInfoManager.getInst().UninstallFeedback);
                    URIBuilder builder = new URIBuilder(networkTaskInfo.getHostApi());
                    // Argument order is serial, binary path, lock file under the data root, fixed
                    // data directory, then feedback URI.
                    ProcessBuilder pb = new ProcessBuilder(supervisorPath, userSerial,
                            supervisorPath, SledogSystem.getCurrent().getDataRootDirectory() + "/lock.file",
                            "/data/data/com.sg.sledog", builder.toURI().toString());
                    // The child is not waited on, and this thread ends once it starts.
                    pb.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        supervisorThread.start();
    }
}
