/*
 * Turns phone call state changes into requests that start the floating window service, carrying
 * mark data for the caller's number when any is found. addToFloatThreadPool stores the context and
 * table access object on its first call, then hands each event to a single worker thread, so
 * events run one at a time in the order they were submitted. Incoming ringing calls and outgoing
 * off-hook calls look the number up first in the local person table and then through HMTManager;
 * idle events and answered incoming calls send an intent with no mark data. Every intent goes
 * through sendMsg to the handler, which starts the service on the handler's own thread. The dal
 * and mContext fields stay null until addToFloatThreadPool runs, so the query methods depend on it
 * being called first.
 */
package com.tallalix.sc.call.phone.mark.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.hmtsdk.utils.CPM_PN_HMTNumUtils;
import com.tallalix.sc.call.phone.mark.service.CPM_FloatingWindowService;
import com.tallalix.sc.call.phone.mark.view.CPM_FloatingTool;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.evrovan.hmt.sdk.manager.HMTManager;
import com.evrovan.hmt.sdk.manager.PlaceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CPM_PhoneStateQueue {

    /**
     * Place record from the most recent queryInfoFromHmt lookup; each lookup overwrites it.
     */
    private PlaceInfo hmt = null;
    /**
     * A single worker thread, so queued call events never overlap and are handled strictly in
     * submission order.
     */
    private ExecutorService floatThreadPool = Executors.newFixedThreadPool(1);
    /**
     * The message code that sendMsg sets and handleMessage matches before starting the service.
     */
    public final int THREAD_POOL_MSG = 3;
    private Context mContext;
    private CPM_TabDAL dal;
    private CPM_FloatingTool cpmTool;

    private CPM_PhoneStateQueue() {
    }

    /**
     * Holder idiom: the JVM builds the instance once, lazily, when getInstance first loads this
     * class.
     */
    private static class CPM_PhoneStateQueueHolder {
        private static CPM_PhoneStateQueue instance = new CPM_PhoneStateQueue();
    }

    public static CPM_PhoneStateQueue getInstance() {
        return CPM_PhoneStateQueueHolder.instance;
    }
    /**
     * A Handler made without an explicit Looper attaches to the Looper of the thread that creates
     * the singleton, so service starts run there rather than on the pool thread.
     */
    private Handler threadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THREAD_POOL_MSG:
                    Intent intent = (Intent) msg.obj;
                    doStartService(intent);
                    break;
             }
        }

    };

    private void doStartService(Intent intent) {
        mContext.startService(intent);
    }

    /**
     * The service receives these "count" and "type" strings inside the "isBundle" extra.
     */
    private Bundle floatingToolToBundle(CPM_FloatingTool cpmFt) {
        Bundle bundle = new Bundle();
        bundle.putString("count", cpmFt.getCount());
        bundle.putString("type", cpmFt.getType());
        return bundle;
    }

    /**
     * lastState is stored as the intent's flags, so an idle event gives flags 0 and OFFHOOK gives
     * 2; the "isBundle" extra is left out when no bundle is passed.
     */
    private Intent getMyIntent(boolean incomingCall, Bundle cpmfToolByndle, int lastState) {
        Intent intent = new Intent(mContext, CPM_FloatingWindowService.class);
        intent.setFlags(lastState);
        intent.putExtra("isIncomingCall", incomingCall);
        intent.putExtra("isShowFloatWindow", true);
        if (null != cpmfToolByndle) {
            intent.putExtra("isBundle", cpmfToolByndle);
        }
        return intent;
    }
    /**
     * add call state Event to Thread pool
     * @param mContext context, kept only on the first call
     * @param number incomingNumber
     * @param incoming whether the call is incoming
     * @param state getCallState
     */
    public synchronized void addToFloatThreadPool(final Context mContext, final String number, final boolean incoming, final int state) {
        // Only the first context and DAO are kept, and later calls reuse them whatever context
        // they pass.
        if(dal==null){
            dal=CPM_TabDAL.getDal(mContext);
        }
        if(this.mContext==null){
            this.mContext=mContext;
        }
        CPM_Util.e("addToFloatThreadPool--number = " + number + "\t incoming = " + incoming + "\t getCallState = " + state);
        cpmTool = new CPM_FloatingTool();
        // The task reads number, incoming and state as they were captured when it was submitted,
        // not later values.
        floatThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    // Idle sends an intent with no mark bundle and flags 0; the two branches
                    // differ only in the incoming flag.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (incoming) {
                            Intent intent = getMyIntent(true, null, 0);
                            sendMsg(CPM_PhoneStateQueue.this.mContext, intent);
                        } else {
                            Intent intentOut = getMyIntent(false, null, 0);
                            sendMsg(CPM_PhoneStateQueue.this.mContext, intentOut);
                        }
                        break;

                    case TelephonyManager.CALL_STATE_RINGING: // 手机呼入

                        // Personal marks win over HMT data, and HMT is queried only when the
                        // person table has no entry; each query sends its own intent, so nothing
                        // is sent when both return null.
                        if (incoming) {

                            cpmTool = queryInfoFromPerson(CPM_PhoneStateQueue.this.mContext, number, true,
                                    TelephonyManager.CALL_STATE_RINGING);
                            if (null == cpmTool) {
                                cpmTool = queryInfoFromHmt(CPM_PhoneStateQueue.this.mContext, number, true,
                                        TelephonyManager.CALL_STATE_RINGING);
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // An answered incoming call sends a bare intent flagged OFFHOOK, while an
                        // outgoing call starts the mark lookup here.
                        if (incoming) {
                            Intent offHookIntent = getMyIntent(true, null,
                                    TelephonyManager.CALL_STATE_OFFHOOK);
                            sendMsg(CPM_PhoneStateQueue.this.mContext, offHookIntent);
                        } else {
                            cpmTool = queryInfoFromPerson(CPM_PhoneStateQueue.this.mContext, number, false,
                                    TelephonyManager.CALL_STATE_RINGING);

                            if (null == cpmTool) {
                                cpmTool = queryInfoFromHmt(CPM_PhoneStateQueue.this.mContext, number, false,
                                        TelephonyManager.CALL_STATE_RINGING);
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Calls the static android.os.SystemProperties.get(String) through reflection, which is why
     * the receiver passed to invoke is null; any failure is printed and yields "" rather than
     * null.
     */
    public  String getInfo(String key) {
        String value = null;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Object ins = null;
            Method get = SystemProperties.getMethod("get", String.class);
            Object result = get.invoke(ins, new String(key));
            if (result != null) {
                value = result.toString();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        CPM_Util.e("ro.sys.number.markers--" + ",result=" + value);
        return value == null ? "" : value;
    }
    /**
     * Returns true unless the property is exactly "yes" or "true"; an unset property reads as ""
     * and so gives true.
     */
    public boolean getPhoneSwitcherState() {
        String markers=getInfo("ro.sys.number.markers");        
        boolean result=false;
        if(markers!= null&&!markers.equals("yes")&&!markers.equals("true")){
            result=true;
        }
        CPM_Util.e("ro.sys.number.markers," +
        		"result = "+ result+",mstrs ="+markers);
        return result;
    }
    /**
     * newThreadEntryMark  判断当前来电号码是否需要进入标记
     * @param number 当前来电号码
     * @param mContext context
     * @return 是否进入标记
     */
    public boolean newThreadEntryMark(String number,Context mContext){
        // Returns true only when CPM_Util.toJudgeNumber rejects the number, the person table has
        // no entry for it and dal.isUnMarkTwiceNum is false; dal must already be set by
        // addToFloatThreadPool.
        boolean isEntry = false;

        if (!CPM_Util.toJudgeNumber(number, mContext)) {
            Map<String, Integer> reply = new HashMap<String, Integer>();
            reply = dal.queryPerson(number);
            if (null == reply) {//查询号码不在标记表 并且不是第二次标记
                // 判断是否是第二次标记，

                boolean isMarked = dal.isUnMarkTwiceNum(number);
                CPM_Util.i("newThreadEntryMark-> isEntry = " + isMarked);
                if (!isMarked) {
                    isEntry = true;
                }
            }

        }
        return isEntry;
    }
    /**
     * Asks HMTManager's queryPlace first and falls back to fetchPlace only when that returns null.
     * An intent is sent and a tool returned only when the name converts to a non-empty type;
     * otherwise the result is null. For example, a mark count of 5 gives a count of "5" followed
     * by the cpm_peoplemark string. Any exception is logged and also yields null.
     */
    public CPM_FloatingTool queryInfoFromHmt(Context mContext, String number,
            boolean incomingCall, int lastState) {
        CPM_FloatingTool cpm_FloatingTool = null;
        try {
            hmt = HMTManager.getInstance().queryPlace(number);

            if (null == hmt) {
                hmt = HMTManager.getInstance().fetchPlace(number);
            }
            if (null != hmt) {
                String name = hmt.getName();
                int markCount = hmt.getMarkCount();
                CPM_PN_HMTNumUtils hmtType = CPM_PN_HMTNumUtils.getInstance(
                        this.mContext);
                String type = hmtType.toConversion(name, mContext);

                if (!type.isEmpty()) {
                    cpm_FloatingTool = new CPM_FloatingTool();
                    cpm_FloatingTool.setCount(markCount
                            + mContext.getResources().getString(R.string.cpm_peoplemark));
                    cpm_FloatingTool.setType(type);
                    CPM_Util.e("queryInfoFromHmt--tool = " + cpm_FloatingTool);
                    Intent intent = getMyIntent(incomingCall,
                            floatingToolToBundle(cpm_FloatingTool), lastState);
                    sendMsg(mContext, intent);
                    return cpm_FloatingTool;
                }

            }
        } catch (Exception e) {
            CPM_Util.e("queryInfoFromHmt--Hmt err:" + e.toString());
        }
        return cpm_FloatingTool;
    }


    /**
     * Returns null when dal or number is null or when the number has no row. Otherwise the type
     * comes from typeId, and the count is set only for firstMark/newMarked pairs (1,1) or (0,1),
     * so other pairs send a bundle whose count is left unset. An intent is sent for every row
     * found.
     */
    public CPM_FloatingTool queryInfoFromPerson(Context mContext, String number,
            boolean incomingCall, int lastState) {
        CPM_FloatingTool cpm_FloatingTool = null;
        if (null != dal && null != number) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map = dal.queryPerson(number);
            CPM_Util.e("queryInfoFromPerson--\t map = " + map);
            if (null != map) {
                cpm_FloatingTool = new CPM_FloatingTool();
                cpm_FloatingTool.setType(CPM_Util.returnType(map.get("typeId"),
                        mContext));
                int first = map.get("firstMark");
                int isNewMark = map.get("newMarked");
                if (1 == first && 1 == isNewMark) {
                    cpm_FloatingTool
                    .setCount(mContext.getResources().getString(R.string.cpm_peoplefirst));
                } else if (0 == first && 1 == isNewMark) {
                    cpm_FloatingTool
                    .setCount(mContext.getResources().getString(R.string.cpm_myMark));
                }
                CPM_Util.e("queryInfoFromPerson--\t tool = "
                        + cpm_FloatingTool + "\t first = " + first + "\t newMarked = "
                        + isNewMark
                        + "\t type = " + cpm_FloatingTool.getType());

                Intent intent = getMyIntent(incomingCall,
                        floatingToolToBundle(cpm_FloatingTool), lastState);
                sendMsg(mContext, intent);
            }

        }
        CPM_Util.e("queryInfoFromPerson--\t tool = " + cpm_FloatingTool);
        return cpm_FloatingTool;
    }

    public CPM_FloatingTool queryInfoFromPublic(Context mContext, String number,
            boolean incomingCall, int lastState) {
        CPM_FloatingTool cpm = null;
        if (null != dal && null != number) {
            String mStr = dal.queryPublicTable(number);
            // The stored value is split on "/", with field 1 parsed as the type id and field 2
            // used as the count; for "a/3/12" the type comes from id 3 and the count is "12" plus
            // cpm_peoplemark.
            if (!mStr.isEmpty() && mStr.contains("/")) {
                cpm = new CPM_FloatingTool();
                cpm.setType(CPM_Util.returnType(Integer.parseInt(mStr.split("/")[1]), mContext));
                cpm.setCount(mStr.split("/")[2] +
                        mContext.getResources().getString(R.string.cpm_peoplemark));

                Intent intent = getMyIntent(incomingCall,
                        floatingToolToBundle(cpm), lastState);
                sendMsg(mContext, intent);
            }
        }
        CPM_Util.e("queryInfoFromPublic\t tool = " + cpm);
        return cpm;
    }

    /**
     * Message.obtain reuses a pooled Message, and the intent travels in obj to handleMessage,
     * which starts the service on the handler's thread.
     */
    void sendMsg(Context mContext,Intent intent){
        Message msg = Message.obtain();
        msg.what = THREAD_POOL_MSG;
        msg.obj = intent;
        threadHandler.sendMessage(msg);
    }


    public void startMarkNumberActivity(final Context context, final String incoming_number) {
        // Waits 500 ms on the handler before starting the activity. FLAG_ACTIVITY_NEW_TASK lets a
        // context that is not an activity start it, and NO_HISTORY keeps it out of the back stack.
        threadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.tallalix.call.markphonenumactivity");
                intent.putExtra("incomingNum", incoming_number);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("IDLE", false);
                context.startActivity(intent);
            }
        }, 500);
    }
    /**
     * Maps a tag type id to its entry in cpm_tag_Type, returning null when the id is at or past
     * the end of the array.
     */
    public String typeToString(Context mContext, int typeId) {
        String type[] = mContext.getResources().getStringArray(
                R.array.cpm_tag_Type);
        if (typeId < type.length) {
            return type[typeId].toString();
        }
        return null;
    }
}
