/*
 * Defines string codes for statistics records as constants only. Action ids run from 1 to 5, and
 * column ids are two digits from 01 to 09. Each click position id is four digits: its column's id
 * followed by a two-digit item number. For example, CLICK_APPS 0502 is APPS_COL_ID 05 plus item
 * 02. Ad position ids are three digits in the 100s, a range separate from the click positions.
 */
package com.tallalix.widget.newspage.statisticdate;

/**
 * Nothing is computed from these codes, so adding a click code means choosing an unused item
 * number under its column's prefix to keep the four-digit pattern.
 */
public class StatisticUtil {
    //3 运营位点击动作，调用增加
    public static final String CLICK_OPERATE_ACTIONID = "3";
    //广告展示动作
    public static final String AD_SHOW_ACTIONID = "4";
    //广告点击动作
    public static final String AD_CLICK_ACTIONID = "5";
    //开始进入新闻版,调用一次增加
    public static final String START_NEWSPAGE_ACTIONID = "1";
    //结束进入新闻版,调用一次增加
    public static final String END_NEWSPAGE_ACTIONID = "2";
    //搜索框
    public static final String SEARCH_COL_ID = "01";
    //搜索冷启动网页
    public static final String HOTWEB_COL_ID = "02";
    //热词
    public static final String HOTWORD_COL_ID = "03";
    //段子
    public static final String FUNNYPICTURE_COL_ID = "04";
    //软件
    public static final String APPS_COL_ID = "05";
    //视频
    public static final String VIDEO_COL_ID = "06";
    //微信精选
    public static final String WECHAT_HEADLINES = "07";
    //微观生活
    public static final String VIVA_READ_ID = "08";
    //热门影视
    public static final String HOT_MOVICE_ID = "09";

    //搜索框搜索
    public static final String CLICK_SEARCH_BOX = "0101";
    //搜索冷启动网页
    public static final String CLICK_SEARCH_WEB = "0102";
    //冷启动网页搜索
    public static final String CLICK_HOT_WEB = "0201";
    //搜索热词搜索
    public static final String CLICK_HOT_WORDS = "0301";
    //搜索热词点击刷新
    public static final String CLICK_HOT_WORDS_REFRESH = "0302";
    //段子点击头部 banner
    public static final String CLICK_FUNNY_PICTURE = "0401";
    //软件点击头部 banner
    public static final String CLICK_APPS_BANNER = "0501";
    //点击某个推荐软件
    public static final String CLICK_APPS = "0502";
    //点击刷新
    public static final String CLICK_APPS_REFRESH = "0503";
    //点击查看更多
    public static final String CLICK_MORE_APPS = "0504";
    //点击视频头部banner
    public static final String CLICK_VIDEO = "0601";
    //点击刷新视频
    public static final String CLICK_WIDEO_REFRESH = "0602";
    //点击查看更多视频
    public static final String CLICK_MORE_VIDEO = "0603";
    //点击刷新微信精选
    public static final String CLICK_WECHAT_HEADLINES_REFRESH = "0701";
    //点击微信精选内容
    public static final String CLICK_WECHAT_HEADLINES = "0702";
    //点击刷新微观生活
    public static final String CLICK_VIVA_READ_REFRESH = "0801";
    //点击微观生活头部banner
    public static final String CLICK_VIVA_READ_BANNER = "0802";
    //点击微观生活内容
    public static final String CLICK_VIVA_READ_CONTENT = "0803";
    //点击微观生活更多
    public static final String CLICK_VIVA_READ_MORE = "0804";
    //点击热门影视刷新
    public static final String CLICK_MOVICE_REFRESH = "0901";
    //点击播放某个剧集
    public static final String CLICK_MOVICE_CONTENT = "0902";
    //点击更多
    public static final String CLICK_MOVICE_MORE = "0903";
    //点击头部banner
    public static final String CLICK_MOVICE_BANNER = "0904";
    /**
     * Ad position ids carry no column prefix, and they aren't listed in numeric order: 104, 105,
     * 102, 109.
     */
    public static final String APPBANNER_POSITION_ID = "104";
    public static final String APPS_AD_POSITION_ID = "105";
    public static final String CARD_AD_POSITION_ID = "102";
    public static final String HOTWORD_AD_POSITION_ID = "109";
}
