package com.evrovan.sledog.app.search.city;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cities of the city chooser in sections: first the current city (filled in by the chooser),
 * then the hot cities, then the rest by the initial of their pinyin.
 */
public final class CityData {

	/**
	 * The first entry of each row is the section title and the rest are its cities; a hot city
	 * also appears under its letter.
	 */
	private static final String[][] SECTIONS = {
			{ "热门城市", "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "武汉", "成都", "西安" },
			{ "B", "北京", "包头", "保定", "蚌埠" },
			{ "C", "成都", "重庆", "长沙", "长春", "常州" },
			{ "D", "大连", "东莞", "大庆" },
			{ "F", "福州", "佛山" },
			{ "G", "广州", "贵阳", "桂林" },
			{ "H", "杭州", "合肥", "哈尔滨", "海口", "呼和浩特" },
			{ "J", "济南", "嘉兴", "金华" },
			{ "K", "昆明" },
			{ "L", "兰州", "洛阳", "拉萨" },
			{ "N", "南京", "南昌", "南宁", "宁波" },
			{ "Q", "青岛", "泉州" },
			{ "S", "上海", "深圳", "沈阳", "石家庄", "苏州" },
			{ "T", "天津", "太原", "唐山" },
			{ "W", "武汉", "无锡", "温州", "乌鲁木齐" },
			{ "X", "西安", "厦门", "徐州", "西宁" },
			{ "Y", "烟台", "扬州", "银川" },
			{ "Z", "郑州", "珠海", "中山" } };

	private CityData() {
	}

	public static ArrayList<Pair<String, List<String>>> getCitys() {
		ArrayList<Pair<String, List<String>>> list = new ArrayList<Pair<String, List<String>>>();
		List<String> current = new ArrayList<String>();
		// A single empty entry, which the chooser replaces with the current city.
		current.add("");
		list.add(new Pair<String, List<String>>("当前城市", current));
		for (String[] section : SECTIONS) {
			// Copied into a new ArrayList, because a subList of Arrays.asList writes through to
			// SECTIONS.
			list.add(new Pair<String, List<String>>(section[0],
					new ArrayList<String>(Arrays.asList(section).subList(1, section.length))));
		}
		return list;
	}
}
