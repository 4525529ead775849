/*
 * Fetches a statistics configuration from a server and caches it in the private SharedPreferences
 * file STATISTICALDATA_NET. The AsyncTask getResultFromNet builds a JSON request from
 * buildHeadData plus the cached version and channel, then posts it through accessNetworkByPost.
 * That method encrypts the request and decrypts the reply, also uncompressing it when the isPress
 * header is true. A non-empty reply goes to parseJson, which stores the fetch day, switches, rates
 * and business codes. The isTimeOK checks later read these values back, and every getter and
 * setter opens the same preferences file.
 */
package com.tallalix.statisticaldata.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	private final String URL = "https://onlinebiz.stats.example:2600";
	
	private static final String TAG = "StatisticalData";
	/**
	 * vlog only writes to Logcat when this is true, and nothing in this class sets it.
	 */
	private static boolean log = false;
	public static int cData = 0 ;
	
	private static String ENCODE_DECODE_KEY = "CHANGEME";
	public static final String channel = "brandx";
	
	/**
	 * Returns the trimmed reply, or an empty string when the reply body is empty or any exception
	 * is caught in the try block; only a failure of br.close() in the finally block escapes as
	 * IOException.
	 */
	public static String accessNetworkByPost(String urlStr, String data)throws IOException {  
		URL url = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		BufferedInputStream br = null;
		ByteArrayBuffer baf = null;
		String result = "";
		try {  
			// The request is encrypted before any connection opens, so Content-Length below is the
			// ciphertext length, not the length of data.
			byte[] encode = DESUtil.encrypt(data.getBytes("utf-8"),ENCODE_DECODE_KEY.getBytes());
			//创建URL对象  
			url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();  

			//输入和输出都要允许
			conn.setDoInput(true);
			conn.setDoOutput(true);

			//设置连接超时的时间
			conn.setConnectTimeout(10*1000);
			conn.setReadTimeout(20*1000);
			conn.setRequestMethod("POST");
			conn.setInstanceFollowRedirects(true);

			//Content-Type:application/x-www-form-urlencoded
			conn.setRequestProperty("contentType", "utf-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			conn.setRequestProperty("Content-Length", encode.length + "");

			//通过输出流将加密后的数据写入服务端
			dos = new DataOutputStream(conn.getOutputStream()); 

			//数据上传到服务器
			dos.write(encode);
			dos.flush();
			// The request body is complete and closed before getInputStream reads the response.
			dos.close();

			//服务器响应成功后的返回的所有数据都在此BufferedInputStream中
			br = new BufferedInputStream(conn.getInputStream());

			//准备取回服务器响应的数据
			baf = new ByteArrayBuffer(1024);
			int current = 0;
			// A missing header gives null, which Boolean.valueOf turns into false, so the reply is
			// then only decrypted.
			boolean isPress = Boolean.valueOf(conn.getHeaderField("isPress"));
			// Reads one byte per call; the BufferedInputStream serves these from its buffer rather
			// than the socket each time.
			while ((current = br.read()) != -1) {
				baf.append((byte)current);
			}
			// An empty body leaves result as the empty string.
			if (baf.length() > 0) {
				/* 解密响应数据，isPress为true时还需解压 */
				if(isPress){
					result = new String(ZipUtil.uncompress(DESUtil.decrypt(baf.toByteArray(), ENCODE_DECODE_KEY.getBytes())));
				}else{
					result = new String(DESUtil.decrypt(baf.toByteArray(), ENCODE_DECODE_KEY.getBytes()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//断开HTTP连接
			if(conn != null){
				conn.disconnect();
			}
			//关掉读取流
			if (br != null) {
				br.close();
			}
			//重置数组缓冲区
			if (baf != null) {
				baf.clear();
			}
		}
		return result.trim();
	}
	
	public static void vlog(String str) {
		if (log) {
			Log.i(TAG, str);
		}
	}

	/**
	 * Being a non-static inner class, it can only be created through a NetUtils instance, whose
	 * parseJson and buildHeadData it calls.
	 */
	public class getResultFromNet extends AsyncTask<Object, Object, String> {
		Context context;

		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

		@Override
		protected String doInBackground(Object ... params) {
			// params[0] must be a Context or the cast throws ClassCastException; any further
			// params are ignored.
			context = (Context) params[0];
			JSONObject json = new JSONObject();
			JSONObject job2 = new JSONObject();
			try{
				//body
				json.put("version", getSecurityNetSPVersion(context, "version"));
				json.put("channel", channel);
				String body = json.toString();
				job2.put("head", buildHeadData(103008));
				// The body goes in as a string, so it appears escaped inside the outer JSON;
				// parseJson reads the reply body the same way, with getString and a second parse.
				job2.put("body", body);
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			String data = job2.toString();
			String res = "";
			try {
				// When the system property freemelite.server is set, it replaces the built-in URL
				// field.
				res = accessNetworkByPost(System.getProperty("freemelite.server", URL),data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			vlog("result of net --" + res);
			// An empty reply, from an empty body or a caught failure, skips parsing, so no
			// preference, not even day, changes.
			if (!TextUtils.isEmpty(res)) {
				try {
					JSONObject jsonObject = new JSONObject(res);
					int result = jsonObject.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even if reading result above failed, since that exception is only printed.
				parseJson(res,context);
			}
			return res;
		}

	}

	/**
	 * The day is saved before parsing, so any non-empty reply counts as today's fetch even if it
	 * is not valid JSON or result is non-zero; isTimeOK(Context) then returns false for the rest
	 * of that day.
	 */
	private void parseJson(String res,Context context) {
		//记录本次请求的日期
		setSecurityNetSP(context, "day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)+ "");

		try {
			JSONObject jsonObject = new JSONObject(res);
			String bodyStr = jsonObject.getString("body");

			JSONObject bodyObject = new JSONObject(bodyStr);
			int result = bodyObject.getInt("result");
			// A JSONException partway through keeps the values already saved, since each
			// setSecurityNetSP commits on its own.
			if(result == 0){
				String mainSwitch = bodyObject.getString("mainSwitch");
				int version = bodyObject.getInt("version");
				String bigHz = bodyObject.getString("bigHz");
				String timeQuantum = bodyObject.getString("timeQuantum");
				setSecurityNetSP(context,"version",version +"");
				setSecurityNetSP(context,"mainSwitch",mainSwitch);
				setSecurityNetSP(context,"bigHz",bigHz);
				setSecurityNetSP(context,"timeQuantum",timeQuantum);

				String businessCodeListStr = bodyObject.getString("businessCodeList");
				JSONArray businessCodeList = new JSONArray(businessCodeListStr);
				int length = businessCodeList.length();
				Set<String> set = new HashSet<String>();
				for (int i = 0; i < length; i++) {
					JSONObject job = businessCodeList.getJSONObject(i);
					String smallHz = job.getString("smallHz");
					String businessNum = job.getString("businessNum");
					// For businessNum "A1" with smallHz "3", this writes "A1" -> "A1" and
					// "A1uprate" -> "3".
					setSecurityNetSP(context,businessNum,businessNum);
					setSecurityNetSP(context,businessNum+"uprate",smallHz);
					set.add(businessNum);
				}
				//把业务代号的集合保存到 share——中
				setToPreferences_set(context,set,"businessNumSet");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call draws a fresh random UUID, split into two longs as the transaction id, so every
	 * request gets a new one; msgid becomes the message code.
	 */
	private String buildHeadData(int msgid) {
		UUID uuid = UUID.randomUUID();
		
		Header head = new Header();
		head.setBasicVer((byte) 1);
		head.setLength(84);
		head.setType((byte)1);
		head.setReserved((short)0);
		head.setFirstTransaction(uuid.getMostSignificantBits());
		head.setSecondTransaction(uuid.getLeastSignificantBits());
		head.setMessageCode(msgid);
		return head.toString();
	}

	/**
	 * True when the stored day differs from today's day of year; with no stored day, 0 is used,
	 * and since DAY_OF_YEAR starts at 1 the result is then true.
	 */
	public static boolean isTimeOK(Context context){
		int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		String day = NetUtils.getSecurityNetSP(context, "day");
		int datay = (TextUtils.isEmpty(day) ? 0 : Integer.parseInt(day));
		return Math.abs(curDay-datay) >= 1;
	}

	/**
	 * Gives the day of year for an epoch-millisecond time in the default time zone, with 0 for
	 * time 0, the same 0 the isTimeOK methods use for a missing day.
	 */
	public static int getDateStr(long time){
		int day = 0;
		if(time == 0){
			day = 0;
		}else{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			day = calendar.get(Calendar.DAY_OF_YEAR);
		}
		return day;
	}

	/**
	 * An empty rate counts as 0 and gives true at once; -1 always gives false. Otherwise the gap
	 * must reach hz days, or twice hz when isNetWork is true: with hz 3, last day 10 and today 15,
	 * the gap of 5 passes without network (>= 3) but fails with it (< 6).
	 */
	public static boolean isTimeOK(Context context,String upDayKey,String upRateKey,boolean isNetWork){
		boolean flag = false;
		int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		String upDay = getSecurityNetSP(context, upDayKey);
		String upRate = getSecurityNetSP(context, upRateKey);
		int hz = (TextUtils.isEmpty(upRate) ? 0 : Integer.parseInt(upRate));
		if( hz != -1){
			int uday = (TextUtils.isEmpty(upDay) ? 0 : Integer.parseInt(upDay));
			if(isNetWork){
				flag =  Math.abs(curDay-uday) >= hz*2;
		}else{
			flag =  Math.abs(curDay-uday) >= hz;
		}
			}
		return flag;
	}

	/**
	 * Returns "" for a missing key, which the isTimeOK methods treat as 0.
	 */
	public static String getSecurityNetSP(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	public static void setSecurityNetSP(Context context,String key,String value){
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key,value);
		// commit writes synchronously, blocking the caller until the write finishes.
		edit.commit();
	}

	/**
	 * Differs from getSecurityNetSP only in its "0" default.
	 */
	public static String getSecurityNetSPVersion(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		return sp.getString(key, "0");
	}

	public static boolean getSecurityNetSP_boolean(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	public static void setSecurityNetSP_boolean(Context context,String key,boolean value){
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key,value);
		edit.commit();
	}

	public static void setToPreferences_set(Context context,Set<String> set,String key) {
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Between these two commits the key is absent, so a reader calling getFromPreferences_set
		// in that gap gets null.
		edit.remove(key);
		edit.commit();
		edit =  sp.edit();
		edit.putStringSet(key, set);
		edit.commit();
	}
	public static Set<String> getFromPreferences_set(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences("STATISTICALDATA_NET", Context.MODE_PRIVATE);
		// Returns null, not an empty set, when nothing was stored, as before the first successful
		// parse.
		return sp.getStringSet(key,null);
	}
}
