/*
 * Looks up phone numbers through the HMTManager SDK and turns the returned PlaceInfo into the
 * app's CPM_NumDataSource. A single instance is shared through a holder class, and getInstance
 * stores the application context in a static field that typeToInt and getHmtDataJson read, so
 * getInstance must be called before those methods. getNumData relies on toConversion to translate
 * the SDK's mark name into one of the app's own tag names from cpm_tag_Type. The remaining methods
 * check for any connected network and serialize collected records from CPM_HmtDataDao to JSON.
 */
package com.tallalix.sc.call.phone.mark.hmtsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_NumDataSource;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.db.hmt.collect.CPM_HmtDataDao;
import com.google.gson.Gson;
import com.evrovan.hmt.sdk.manager.HMTManager;
import com.evrovan.hmt.sdk.manager.PlaceInfo;

import java.util.ArrayList;
import java.util.List;

public class CPM_PN_HMTNumUtils {
    public String TAG = "CallPhoneMark";
    private static Context mContext;
    public String markNumber;
    public String markContent;
    public int type;
    public int rating;
    public String markSource;
    public String number;
    public String iconUrl;
    public Bitmap iconBitmap;

    /**
     * The holder is a nested class, so the singleton is created when getInstance first touches it,
     * and class initialization makes that creation happen only once even across threads.
     */
    public static class PN_HMTNumUtilsHolder {
        private static CPM_PN_HMTNumUtils pn_Hmt = new CPM_PN_HMTNumUtils();
    }

    /**
     * Each call replaces the shared static context with the caller's application context and
     * returns the one shared instance.
     */
    public static CPM_PN_HMTNumUtils getInstance(Context context) {
        mContext = context.getApplicationContext();
        CPM_Util.i("--PN_HMTNumUtils---getInstance ----");
        return PN_HMTNumUtilsHolder.pn_Hmt;
    }

    /**
     * Fetches a PlaceInfo with fetchPlace on a background thread. If the call throws, the error is
     * logged and the PlaceInfo given to the constructor is returned instead; onPostExecute stores
     * the result back into hmt on the main thread.
     */
    class AsyncTaskCheckNumber extends AsyncTask<String, Integer, PlaceInfo> {
        String number = null;
        PlaceInfo hmt = null;

        public AsyncTaskCheckNumber(String number, PlaceInfo hmt) {
            this.number = number;
            this.hmt = hmt;
        }

        @Override
        protected PlaceInfo doInBackground(String... params) {
            try {
                hmt = HMTManager.getInstance().fetchPlace(number);
                CPM_Util.i("--PN_HMTNumUtils-AsyncTaskCheckNumber-doInBackground--hmt=" + hmt);
            } catch (Exception e) {
                e.printStackTrace();
                CPM_Util.e("--PN_HMTNumUtils-AsyncTaskCheckNumber-doInBackground--e=" + e.toString());
            }
            return hmt;
        }

        @Override
        protected void onPostExecute(PlaceInfo placeInfo) {
            super.onPostExecute(placeInfo);
            hmt = placeInfo;
            CPM_Util.i("--PN_HMTNumUtils-AsyncTaskCheckNumber-onPostExecute--hmt=" + hmt);
        }
    }

    /**
     * Returns the PlaceInfo from queryPlace, or null when the call throws; the exception is logged
     * rather than passed on.
     */
    public PlaceInfo checkNumberFromLocation(String number) {
        PlaceInfo hmt = null;
        try {
            hmt = HMTManager.getInstance().queryPlace(number);
            CPM_Util.i("--PN_HMTNumUtils---after--checkNumberFromLocation--hmt==" + hmt + "\nnumber==" + number);
        } catch (Exception e) {
            CPM_Util.e("--PN_HMTNumUtils--checkNumberFromLocation--e.tostring=" + e.toString());
            e.printStackTrace();
        }
        return hmt;
    }


    /**
     * This makes the same HMTManager.getInstance().queryPlace(number) call as
     * checkNumberFromLocation; network availability is not checked here.
     */
    public PlaceInfo checkNumberFromNetWork(String number) {
        PlaceInfo hmt = null;
        try {
            hmt = HMTManager.getInstance().queryPlace(number);
            CPM_Util.i("--PN_HMTNumUtils--net --checkNumberFromNetWork--hmt==" + hmt + "\nnumber==" + number);
        } catch (Exception e) {
            CPM_Util.e("--PN_HMTNumUtils--checkNumberFromNetWork--e.tostring=" + e.toString());
            e.printStackTrace();
        }
        CPM_Util.i("--PN_HMTNumUtils--checkNumberFromNetWork--hmt=" + hmt);
        return hmt;
    }

    /**
     * Serializes the DAO's record list with Gson and writes the JSON to the log; any exception,
     * including one from the DAO, is logged under TAG.
     */
    public String getHmtDataJson() {
        List list = new ArrayList<>();
        try {
            list = CPM_HmtDataDao.getInstance(mContext).getListJson();
            if (list != null) {
                Gson gson = new Gson();
                String str = gson.toJson(list);
                CPM_Util.i("PN_HMTNumUtils-getHmtDataJson--str=" + str);

            }
        } catch (Exception e) {
            Log.e(TAG, "err:" + e.toString());
        }

        return null;
    }


    /**
     * Returns null when hmt is null. Otherwise the SDK's mark count and number are copied, first
     * mark is set to 0, and the type id is the app tag name from toConversion, which is null when
     * the SDK's name matches no HMT tag.
     */
    public CPM_NumDataSource getNumData(PlaceInfo hmt, Context context) {
        CPM_Util.i("--PN_HMTNumUtils-getNumData---hmt=" + hmt);
        CPM_NumDataSource dataSource = null;
        if (hmt != null) {
            dataSource = new CPM_NumDataSource();
            dataSource.setCount(hmt.getMarkCount());
            String typeName = toConversion(hmt.getName(),context);
            dataSource.setTypeId(typeName);
            dataSource.setFirstMark(0);
            dataSource.setPhoneNum(hmt.getNumber());
        }
        CPM_Util.i("--PN_HMTNumUtils-getNumData---dataSource=" + dataSource);
        return dataSource;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a null
     * list or an empty list all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                int len = info.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        CPM_Util.i(i + "--PN_HMTNumUtils--isNetworkAvailable--state=" + info[i].getState() + "\\nstate="+info[i].getTypeName());
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of type in cpm_tag_Type, or -1 when type is empty or not present. The loop
     * does not stop at a match, so if the name appears twice the later index is returned. A null
     * type throws NullPointerException at isEmpty.
     */
    public int typeToInt(String type) {
        int typeId = -1;
        String[] typeArray = mContext.getResources().getStringArray(R.array.cpm_tag_Type);
        if(!type.isEmpty()){
            int len = typeArray.length;
            for (int i = 0; i < len; i++){
              if( typeArray[i].equals(type)){
                  typeId = i;
              }
            }
        }
        return typeId;
    }
    /**
     * Maps an HMT tag name to an app tag name by position: HMT entries 0 and 4 give app entry 1;
     * 1, 7 and 9 give 5; 2 and 3 give 0; 5 gives 2; 6 gives 3; 8 gives 4. For example, text equal
     * to cpm_tag_Type_HMT[7] returns cpm_tag_Type[5]. The first equal entry wins, and an empty or
     * unmatched name returns null.
     */
    public String toConversion(String markContent, Context context){
        String markType = null;
        Context application = context.getApplicationContext();
        Resources resources = application.getResources();
        String[] typeArray = resources.getStringArray(R.array.cpm_tag_Type);
        String[] typehmt = resources.getStringArray(R.array.cpm_tag_Type_HMT);
        CPM_Util.i("--PN_HMTNumUtils--toConverSion--markContent="+markContent
                + "\t typeArray=" + typeArray.toString()+ "\t typehmt = "+typehmt.toString());
        // markContent must be non-null; reaching index i of typehmt requires that array to hold
        // more than i entries, up to ten.
        if(!markContent.isEmpty()){
            if(typehmt[0].equals(markContent)){
                markType = typeArray[1].toString();
            }else if(typehmt[1].equals(markContent)){
                markType = typeArray[5].toString();
            }else if(typehmt[2].equals(markContent)){
                markType = typeArray[0].toString();
            }else if(typehmt[3].equals(markContent)){
                markType = typeArray[0].toString();
            }else if(typehmt[4].equals(markContent)){
                markType = typeArray[1].toString();
            }else if(typehmt[5].equals(markContent)){
                markType = typeArray[2].toString();
            }else if(typehmt[6].equals(markContent)){
                markType = typeArray[3].toString();
            }else if(typehmt[7].equals(markContent)){
                markType = typeArray[5].toString();
            }else if(typehmt[8].equals(markContent)){
                markType = typeArray[4].toString();
            }else if(typehmt[9].equals(markContent)){
                markType = typeArray[5].toString();
            }
            CPM_Util.i("--PN_HMTNumUtils--toConverSion--markType="+markType);
        }
        return markType;
    }

}
