/*
 * Decides from the foreground task what to do when the broadcast arrives. onReceive first calls
 * isRunningMainActivity. If the top activity is one of the two named classes, it relays a
 * broadcast with a fixed action. Otherwise it works out the share of memory in use from CT_Utils
 * figures and shows it in a toast.
 */
package com.tallalix.sc.clean.task.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tallalix.sc.clean.task.R;
import com.tallalix.sc.clean.task.utils.CT_Utils;
import com.tallalix.sc.common.logs.CT_Log;
import com.tallalix.sc.common.view.C_Toast;

import java.util.List;

public class CT_CleanOverReceiver extends BroadcastReceiver {
    private final String CLEAN_OK_ACTIVITY = "com.tallalix.sc.clean.task.CT_CleanOkActivity";
    private final String SECURITY_LAUNCHER_ACTIVITY = "com.obtezo.security.lite.SC_NewLauncherActivity";
    
    
    /**
     * Looks only at the most recent task, through getRunningTasks(1), and compares the class name
     * of its top activity with the two constants. A null or empty list, or any other class, gives
     * false.
     */
    private boolean isRunningMainActivity(Context cxt){
    	boolean resu = false;
    	ActivityManager am =(ActivityManager) cxt.getApplicationContext()
    			          .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        	
        if (null != tasks && !tasks.isEmpty()) {
        	// Element zero is logged only once the list is known to hold at least one task.
        	CT_Log.logI("CT_CleanOverReceiver-->receiver\t isRun="+tasks.size()+"\t "+tasks.get(0).topActivity);
        	resu =  (tasks.size() > 0 
	              && (CLEAN_OK_ACTIVITY
	              .equals(tasks.get(0).topActivity.getClassName()) 
				  || SECURITY_LAUNCHER_ACTIVITY.equals(tasks.get(0).topActivity.getClassName())));
        }
    	
    	return resu;
    
    }
	
    
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		boolean isRun = isRunningMainActivity(context);
		CT_Log.logI("CT_CleanOverReceiver->receiver\t action="+intent.getAction()+"\t isRun="+isRun);
		if (isRun) {
			Intent intent1 = new Intent();
			intent1.setAction("ypsun.com.tallalix.cleantask.Action");
			context.sendBroadcast(intent1);
		} else if (intent != null){
			
			long startmemory  = intent.getLongExtra("startmemory", 0L);
		    float total = CT_Utils.getTotalMemory();
		    float availmemory = 0f;
		    
		    // Totals at or below 1024 read available memory through getAvailMemory3 and larger
		    // totals through getAvailMemory. Both results are in whatever unit CT_Utils uses for
		    // getTotalMemory.
		    if (total <= 1024f) {
		    	availmemory = CT_Utils.getAvailMemory3(context);
		    } else {
			    availmemory = CT_Utils.getAvailMemory(context);
		    }
		    
		    // The ratio is turned into a whole percentage by dropping the fraction; 0.6734 gives
		    // 67.
		    String temp = "" +  (total - availmemory)/total;
	    	// A zero total gives NaN, which the cast turns into 0.
	    	String percent = CT_Utils.getRandom((int) ((total - availmemory) * 100f / total)) + "%";
	    	
	    	CT_Log.logI("startmemory = " + startmemory + "\t endmemory = "+ availmemory 
					+ "\t total = " + total + "\t random = " + percent);
			
		   C_Toast.show(context, context.getResources().getString(R.string.ct_cleantask_text_toast_string) 
						+ percent, true, Toast.LENGTH_SHORT);
		}
	}
	
	
}
