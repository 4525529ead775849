package com.evrovan.sledog.app.misc;

import android.os.Build;

import com.evrovan.sledog.framework.pingback.IPingbackContentProducer;

import java.util.ArrayList;
import java.util.List;

/** Adds the device's ROM (maker, model, build, Android version) to each pingback. */
public class RomPingback implements IPingbackContentProducer {

	@Override
	public List<String> producePingbackContent() {
		List<String> list = new ArrayList<String>();
		// Fields are joined by |, so a | inside a build value would shift them for the reader.
		list.add("rom=" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DISPLAY + "|" + Build.VERSION.SDK_INT);
		return list;
	}
}
