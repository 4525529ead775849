/*
 * A TextView that holds the numbers for a stepped count toward a target value. setTargetValue must
 * be called first: it resets the current value to zero and fixes the step size. startCounting then
 * posts message 1 to the CountingHandler built with this view, and that handler carries out the
 * counting.
 */
package com.obtezo.security.ps.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DigitalTextView extends TextView {
	int count =1;
	double current ;
	double step ;
	boolean running;
	private double target;
	
	double targetValue;

	DecimalFormat integerFormat = new DecimalFormat("##0");
	Handler updateHandler = new CountingHandler(this);

	public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DigitalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DigitalTextView(Context context) {
		super(context);
	}

	
	public void startCounting() {
		Message msg = updateHandler.obtainMessage();
		msg.what = 1;
		updateHandler.sendMessage(msg);
	}

	public void setTargetValue(double value) {
		current = 0;
		targetValue = value;
		target = value;
		// The step is the target divided by 19, rounded half-up to two decimal places. A target of
		// 100 gives 5.263…, so the step is 5.26. A target of 0 gives a step of 0.
		step = target / 19.0;
		BigDecimal decimal = new BigDecimal(step);
		step = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
