/*
 * Builds four sample app entries by hand and hands them to JsonWirter to print their JSON form; no
 * file path is set, so nothing is written to disk.
 */
package com.tallalix.widget.newspage.test;

import java.util.ArrayList;

public class Main {

	public static void main(String[] args) {
		ArrayList<LocalAppInfo> apps = new ArrayList<LocalAppInfo>();
		
		//添加一些应用
		LocalAppInfo freeWifi = new LocalAppInfo();
		// No entry sets a title, so title_name takes whatever getTitle returns when unset.
		freeWifi.setIconName("free_wifi_icon");
		freeWifi.setPackageName("test");
		freeWifi.setClassName("test");
		apps.add(freeWifi);
		
		
		LocalAppInfo ktc = new LocalAppInfo();
		ktc.setIconName("ku_chuang_icon");
		ktc.setPackageName("com.freemetech.hotknot");
		ktc.setClassName("com.freemetech.hotknot.activity.MainActivity");
		apps.add(ktc);
		
		LocalAppInfo wx = new LocalAppInfo();
		wx.setIconName("wechat_two_icon");
		wx.setPackageName("com.tencen1.mm");
		wx.setClassName("com.tencen1.mm.ui.LauncherUI");
		apps.add(wx);
		
		
		
		
		LocalAppInfo obtezoMarket = new LocalAppInfo();
		obtezoMarket.setIconName("obtezo_market_icon");
		obtezoMarket.setPackageName("com.obtezo.market");
		obtezoMarket.setClassName("com.obtezo.market.Splash");
		apps.add(obtezoMarket);
		
		JsonWirter jw = new JsonWirter(apps);
		// The returned string is discarded; the output is seen only through the println inside
		// getJsonData.
		jw.getJsonData();
	}

}
