/*
 * Receives incoming SMS broadcasts and, when one answers a pending data-usage query, pulls the
 * used and remaining traffic amounts out of its text. It first loads the pending query through
 * NWM_Utils. It drops messages that arrive more than 60 seconds after the request or whose first
 * segment comes from another sender. It then scans the uppercased body for resource-defined
 * labels, each followed by a number and a K, M or G unit. A full parse stores the used amount in
 * that SIM's config string and notifies NWM_MainActivity.UpdateHandler. A failed parse sends
 * message 13 to KedouSecurityService.messageHandler, and every message that passes the time and
 * sender checks ends with message 16.
 */
package com.obtezo.security.network;

import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.obtezo.security.base.KedouSecurityService;
import com.tallalix.sc.network.monitor.NWM_MainActivity;
import com.tallalix.sc.network.monitor.R;

public class SMSReceiver extends BroadcastReceiver{

	/**
	 * Epoch milliseconds of the pending query, compared against System.currentTimeMillis() in
	 * onReceive.
	 */
	private long requestTime;
	/**
	 * Must equal the originating address of the first PDU exactly, or the message is ignored.
	 */
	private String senderAddress;
	/**
	 * 0 selects the first SIM's config and 1 the second; any other value skips the config read and
	 * write in recordUsage but still sends the handler messages.
	 */
	private int simId;
	
	private long usedValue;
	/**
	 * Parsed and kept alongside usedValue, but recordUsage writes only usedValue.
	 */
	private long leftValue;
	/**
	 * Order matters: the parser tries K, then M, then G, and a value matched under one unit
	 * rejects a second match under a later one.
	 */
	private String[] flowUnits;
	private int unitCountA, unitCountB;
	
	public SMSReceiver(){
		super();
		flowUnits = new String[]{"K", "M", "G"};
		unitCountA = 2;
		unitCountB = 2;
	}
	
	/**
	 * Decimal multipliers, so "M" turns 2.5 into 2,500,000; an unrecognised unit yields 1.
	 */
	private long toUnitMultiplier(String unit){
		long mulUnit = 1l;
		if (unit.equals("K")){
			mulUnit = 1000l;
		}
		else if (unit.equals("M")){
			mulUnit = 1000000l;
		}
		else if (unit.equals("G")){
			mulUnit = 1000000000l;
		}
		return mulUnit;
	}
	
	/**
	 * Concatenates the pieces of a split, dropping every match of dl. For example "1,024" with ","
	 * gives "1024". dl is treated as a regular expression by String.split. An empty org or dl
	 * returns org unchanged.
	 */
	private String removeDelimiter(String org, String dl){
		if (TextUtils.isEmpty(dl) || TextUtils.isEmpty(org)) return org;
		
		String ret = "";
		
		String[] cs = org.split(dl);
		
		if (cs != null){
			for (int i = 0; i < cs.length; i++){
				ret += cs[i];
			}
		}
		
		return ret;
	}
	
	// Pending query: "<simId> <sender address> <request time>"
	private boolean loadSmsConfig(Context ctx){
		// Returns false when the stored string has fewer than three space-separated fields; a
		// non-numeric first or third field throws NumberFormatException from the parse calls.
		boolean loaded = true;
		String s = NWM_Utils.getAutoAdjustActiveData(ctx);
		String[] arr = s.split(" ");
		
		if (arr != null && arr.length >= 3){			
			simId = Integer.parseInt(arr[0]);
			senderAddress = arr[1];
			requestTime = Long.parseLong(arr[2]);
		} else {
			loaded = false;
		}
		return loaded;
	}
	
	/**
	 * Read-modify-write of the SIM's key-value config string, replacing only "mobile_month_used:",
	 * then posts what=1 to the UI handler when one is registered.
	 */
	private void recordUsage(Context ctx){		
		String s = null;
		if (simId == 0){
			s = NWM_Utils.getSim1ConfigInfo(ctx);
		} else if (simId == 1){
			s = NWM_Utils.getSim2ConfigInfo(ctx);
		}
		s = NetworkUtils.putValue(s, "mobile_month_used:", usedValue);
		if (simId == 0){
			NWM_Utils.setSim1ConfigInfo(ctx, s);
		} else if (simId == 1){
			NWM_Utils.setSim2ConfigInfo(ctx, s);
		}
		
		Message msg = new Message();
		msg.what = 1;
		
		if (NWM_MainActivity.UpdateHandler != null){
			NWM_MainActivity.UpdateHandler.sendMessage(msg);
		}
		
		msg = new Message();
		msg.what = 1;
		
		if (NWM_MainActivity.UpdateHandler != null){
			NWM_MainActivity.UpdateHandler.sendMessage(msg);
		}
	}
	
	private void debugLog(String s){
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getExtras() == null){
			Log.e("SMSReceiver", "I don't know why  is null ? pls fixed me.");
			return;
		}
		debugLog("---1---");
    	Bundle bundle = intent.getExtras();
    	// One raw PDU per segment of a multipart SMS; their bodies are concatenated in order
    	// below.
    	Object[] pdus = (Object[])bundle.get("pdus");
    	if (pdus.length > 0){
    		
    		SmsMessage mMsg[] = new SmsMessage[pdus.length];
    		debugLog("---2---");
    		
    		// Loaded only after the PDUs are known to be non-empty; a missing or malformed pending
    		// query drops the message before any parsing.
    		if (!loadSmsConfig(context)){
    			return;
    		}
    		debugLog("---3---");
    		
            String s = "";
            for (int i = 0; i < pdus.length; i++) {
				mMsg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				s = s + mMsg[i].getMessageBody();
			}
            // Uppercasing makes unit letters match case-insensitively, but labels are compared as
            // written, so a label containing lowercase letters never matches.
            s = s.toUpperCase();
    		// Example: request at T, SMS handled at T+61000 gives 61000 > 60000, so the reply
    		// counts as stale and is dropped without any handler message.
    		if (System.currentTimeMillis() - requestTime > 60000){
    			return;
    		}
    		debugLog("---4---");
    		
    		if (!mMsg[0].getOriginatingAddress().equals(senderAddress)){
    			return;
    		}
    		debugLog("---5---");
    		
    		// The flow label is also stripped from each extracted number substring before parsing.
    		String phoneLabel = context.getString(R.string.nwm_sms_key_flow_text);
        	String labelUsed = context.getString(R.string.nwm_sms_key_used_text);
            String labelLeft = context.getString(R.string.nwm_sms_key_left_text);

            boolean validSms = false;
            int indexUsedStart = -1;
            int indexLeftStart = -1;
            long valueUsed_start = -1;
            long valueLeft_start = -1;
            Double n = null;
            String value = null;
            // The "left" label is not required here, but a missing left value still fails at the
            // final check and sends message 13.
            if (s.contains(phoneLabel) && s.contains(labelUsed)){
            	debugLog("body:" + s);
            	validSms = true;
            	for(int i = 0; i < flowUnits.length && validSms; i++){
            		debugLog("i:" + i + ",FLOW_UNIT[i]:" + flowUnits[i]);
            		
            		debugLog("-----find used value------------");
            		// Each pass advances one character, finds the next used label and requires the
            		// current unit letter somewhere after it. The text between the label and that
            		// letter is the candidate. Example with a used label of "USED": body "USED
            		// 1,024.5M" under unit M gives " 1,024.5". Stripping commas leaves " 1024.5",
            		// which Double.valueOf trims and parses as 1024.5, then scales to
            		// 1,024,500,000. A non-numeric candidate throws and the loop tries the next
            		// occurrence.
            		while(++indexUsedStart > -1 && (indexUsedStart = s.indexOf(labelUsed, indexUsedStart)) > -1 && s.indexOf(flowUnits[i], indexUsedStart) > -1){
            			value = s.substring(indexUsedStart + labelUsed.length(), s.indexOf(flowUnits[i], indexUsedStart));
            			value = removeDelimiter(value, phoneLabel);
    					value = removeDelimiter(value, ",");
    					debugLog("value:" + value);
    					
            			try{
            				n = Double.valueOf(value);
                			debugLog("n:" + n);
                			
            				debugLog("valueUsed_start:" + valueUsed_start);						
                			// A value was already taken under an earlier unit, so a second numeric
                			// match makes the message ambiguous and it is rejected.
                			if (valueUsed_start != -1){
                				validSms = false;
                				debugLog("validSms is false, break while---");
                				break;
                			}						
                			// The cast truncates any fractional part after scaling.
                			valueUsed_start = (long) (n.doubleValue() * toUnitMultiplier(flowUnits[i]));
                			break;
            			} catch(Exception e){
            				debugLog("-------Exception-------");
            				
            			}
            		}
            		
            		if (!validSms){
        				debugLog("validSms is false, break for---");
        				break;
        			}
            		
            		debugLog("-----find left value------------");
            		// Same search as for the used value, using the left label and its own position
            		// counter.
            		while(++indexLeftStart > -1 && (indexLeftStart = s.indexOf(labelLeft, indexLeftStart)) > -1 && s.indexOf(flowUnits[i], indexLeftStart) > -1){
            			value = s.substring(indexLeftStart + labelLeft.length(), s.indexOf(flowUnits[i], indexLeftStart));
    					value = removeDelimiter(value, phoneLabel);
    					value = removeDelimiter(value, ",");
    					debugLog("value:" + value);
    					
    					try{
            				n = Double.valueOf(value);
                			debugLog("n:" + n);
                			
                			debugLog("valueLeft_start:" + valueLeft_start);						
    						if (valueLeft_start != -1){
    							validSms = false;
    							debugLog("validSms is false, break while---");
                				break;
    						}						
    						valueLeft_start = (long) (n.doubleValue() * toUnitMultiplier(flowUnits[i]));
    						break;
            			} catch(Exception e){
            				debugLog("-------Exception-------");
            				
            			}
            		}
            		
            		if (!validSms){
        				debugLog("validSms is false, break for---");
        				break;
        			}	            		
            		// Resets both search positions so the next unit rescans the whole body.
            		indexUsedStart = indexLeftStart = -1;
            	}
            	
            	// Clears both values so a rejected message falls into the failure branch below.
            	if (!validSms){
        			valueUsed_start = -1;
        		    valueLeft_start = -1;
        		    debugLog("sms is invalid, reset value~~~~");
        		}
            	
            	// Zero is accepted; only the -1 "not found" marker fails.
            	if (valueUsed_start >= 0 && valueLeft_start >= 0){            	

            		usedValue = valueUsed_start;
            		leftValue = valueLeft_start;
            		
            		recordUsage(context);
            	
            		debugLog("--------sms sent--------");
            	} else {
            		
            		if (KedouSecurityService.messageHandler != null){
            			Message m = new Message();
            			m.what = 13;
            			m.arg1 = 0;
            			KedouSecurityService.messageHandler.sendMessage(m);
            		}
            		
            		debugLog("--------sms failed--------");
            	}
            } else {
            	debugLog("---6---");
            	
            	// The body lacks the flow label or the used label: reported with the same failure
            	// code as a failed parse.
            	if (KedouSecurityService.messageHandler != null){
        			Message m = new Message();
        			m.what = 13;
        			m.arg1 = 0;
        			KedouSecurityService.messageHandler.sendMessage(m);
        		}
            }
            
            // Carries simId and sender space-separated, in the same order as the stored pending
            // query.
            if (KedouSecurityService.messageHandler != null){
    			Message m = new Message();
    			m.what = 16;
    			m.obj = simId + " " + senderAddress;
    			KedouSecurityService.messageHandler.sendMessage(m);
    		}
    	}
	}
}
