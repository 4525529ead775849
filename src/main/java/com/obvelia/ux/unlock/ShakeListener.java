/*
 * Turns accelerometer readings into shake reports. onResume registers this listener on the first
 * accelerometer, and onPause unregisters it. Each onSensorChanged stores the latest x, y and z and
 * compares the truncated x value with the average of recent samples. The listener gets x and y as
 * ints, with 1 as the third argument for a shake and 0 otherwise.
 */
package com.obvelia.ux.unlock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeListener implements SensorEventListener {
	
	private SensorManager mSensorManager;
	
	private float mLastX;
	private float mLastY;
	private float mLastZ;
	
	//The number of samples participating in the judgment
	private int range = 5; 
	
	//Acceleration threshold
	private int mrange = 10; 
	
	/**
	 * The sample array is sized from range when the object is built, so changing range later does
	 * not resize it.
	 */
	private int[] num = new int[range];
	
	private int s_count;
	private int len;
	private int average;
	
	private Context mContext;
	private OnShakeListener mListener;
	
	public ShakeListener(Context c) {
		mContext = c;
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
	}
	
	public void onPause() {
		mSensorManager.unregisterListener(this);
	}
	
	public void onResume() {
		List<Sensor> sensors = mSensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer, nothing is registered and the last values are not reset.
		if (sensors.size() >= 1) {
			mSensorManager.registerListener(this, sensors.get(0),
					SensorManager.SENSOR_DELAY_UI);
			setShakeInit();
		}
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}
	
	public float getX() {
		return mLastX;
	}
	
	public float getY() {
		return mLastY;
	}
	
	public float getZ() {
		return mLastZ;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		mLastX = event.values[0];
		mLastY = event.values[1];
		mLastZ = event.values[2];
		
		int temp = (int) event.values[0];
		
		if (s_count < range) {
			
			num[s_count] = temp;
			
			s_count++;
			
		} else {
			
			s_count = 0;
			
		} 
		
		if (len < range) {
			len++;
		}
		
		int allnumber = 0;
		
		for (int i : num) {
			allnumber += i;
		}
		
		// len counts samples up to range, so it is at least 1 here, and empty slots hold 0. For
		// example, a first reading of 12 gives an average of 12/1=12 and a difference of 0, so z
		// is 0. A later swing more than mrange (10) away from the average in either direction
		// reports 1.
		average = allnumber / len;
		
		if ((temp - average) > mrange || (average - temp) > mrange) {
			if (mListener != null) {
				mListener.onShake((int) mLastX, (int) mLastY, 1);
			}
		} else {
			if (mListener != null) {
				mListener.onShake((int) mLastX, (int) mLastY, 0);
			}
	    }
	}

	public interface OnShakeListener {
		public void onShake(int x, int y, int z);
	}
	
	public void setShakeInit() {
		mLastX = 0;
		mLastY = 0;
		mLastZ = 0;
	}
}
