/*
 * Turns server response text for the news page cards into model objects, and filters app lists
 * against what is installed on the device. Most split methods share one shape: the outer JSON's
 * "body" field is read as text and parsed a second time, then a DownloadInfo is created, its
 * mBodyInfo is set to a typed body, and that body's own lists are filled in place. A failure on
 * the outer envelope ends the call early with null (or -1 for feedback). A failure after the
 * DownloadInfo exists is logged, and the partly filled object is still returned, so callers must
 * tolerate short lists or unset version fields. The card manager parser also writes one statistic
 * row per card through the given StatisticDBHelper, and every method is static with no state kept
 * between calls.
 */
package com.tallalix.widget.newspage.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.adroi.sdk.NativeAds;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.NewsSettingActivity;
import com.tallalix.widget.newspage.download.model.BodyFactory;
import com.tallalix.widget.newspage.download.model.CardManagerBody;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.FunnyPictureBody;
import com.tallalix.widget.newspage.download.model.HotApp;
import com.tallalix.widget.newspage.download.model.HotAppBanner;
import com.tallalix.widget.newspage.download.model.HotAppBody;
import com.tallalix.widget.newspage.download.model.HotNovelBody;
import com.tallalix.widget.newspage.download.model.HotSiteBody;
import com.tallalix.widget.newspage.download.model.HotVideo;
import com.tallalix.widget.newspage.download.model.HotWordBody;
import com.tallalix.widget.newspage.download.model.KeyWord;
import com.tallalix.widget.newspage.download.model.LogoBody;
import com.tallalix.widget.newspage.download.model.Novel;
import com.tallalix.widget.newspage.download.model.VivaRead;
import com.tallalix.widget.newspage.download.model.VivaReadBanner;
import com.tallalix.widget.newspage.download.model.VivaReadBody;
import com.tallalix.widget.newspage.download.model.WebSite;
import com.tallalix.widget.newspage.download.model.WechatHeadlines;
import com.tallalix.widget.newspage.download.model.WechatHeadlinesBody;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtils {
    /**
     * Log tag used only when the inner body parse fails; failures on the outer envelope only print
     * the stack trace.
     */
    private static final String TAG = "ResultUtil";

    /**
     * Removes, in place, each entry whose package name belongs to an app with a launcher activity,
     * so the caller's own list object changes. A null or empty list is left alone and the package
     * manager is not queried at all. The installed names are fetched once per call, and each entry
     * then costs one linear contains check against that list.
     */
    public static void filterInstalledApps(Context context, ArrayList<HotApp> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> installedApksPackageName = getInstalledApksPackageName(context);
            // Matches are collected first and removed afterwards, because removing from the list
            // while the for-each loop iterates it would throw ConcurrentModificationException.
            ArrayList<HotApp> arrayList = new ArrayList<>();
            for (HotApp hotApp : list) {
                if (installedApksPackageName.contains(hotApp.getPackageName()))
                    arrayList.add(hotApp);
            }
            list.removeAll(arrayList);
        }
    }

    /**
     * Collects package names by resolving the MAIN/LAUNCHER intent, so only apps that show a
     * launcher entry are included; an app without such an activity counts as not installed here.
     * One name is added per matching activity, so a package with two launcher activities appears
     * twice in the result.
     */
    public static ArrayList<String> getInstalledApksPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (ResolveInfo resolve : list) {
            arrayList.add(resolve.activityInfo.applicationInfo.packageName);
        }
        return arrayList;
    }

    /**
     * Rebuilds the whole launcher package list on every call, so calling this inside a loop
     * repeats the package manager query each time, whereas filterInstalledApps queries once for a
     * whole list. The same launcher-only rule applies.
     */
    public static boolean isInstallMarketApp(Context context, String packageName) {
        return getInstalledApksPackageName(context).contains(packageName);
    }

    /**
     * Parses a video album response into HotVideo items. Returns null when the text is empty, when
     * the header respcode is non-zero, or when any required key is missing. Unlike
     * spiltHotVideoKeywords, the header here sits at the top level beside "response".
     */
    public static ArrayList<HotVideo> spiltAbulmInfo(String jsonStr, Context context) {
        ArrayList<HotVideo> movies = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject response = new JSONObject(jsonStr);
                JSONObject header = response.getJSONObject("header");
                int respcode = header.getInt("respcode");
                if (respcode != 0) {
                    return movies;
                }
                JSONObject responseBody = response.getJSONObject("response");
                JSONObject albumArray = responseBody.getJSONObject("albumArray");
                JSONArray cidArray = responseBody.getJSONArray("albumIdList");
                // Results go into a local list and are assigned to movies only after the loop
                // finishes, so a JSONException part way through yields null rather than a partial
                // list.
                ArrayList<HotVideo> movieList = new ArrayList<>();
                if (cidArray != null) {
                    for (int j = 0; j < cidArray.length(); j++) {
                        // idlist is fetched for every entry of albumIdList even though only index
                        // 0 is used, so a later entry lacking idlist still throws and the whole
                        // result becomes null.
                        JSONArray idArray = cidArray.getJSONObject(j).getJSONArray("idlist");

                        // only the first id list is used
                        if (j == 0 && idArray != null) {
                            for (int k = 0; k < idArray.length(); k++) {
                                // Album ids arrive as numbers, but albumArray is keyed by their
                                // decimal text; for example, id 1024 is looked up as
                                // albumArray["1024"]["_a"]. Every listed id must have a matching
                                // album entry, or the parse fails.
                                String idStr = "" + idArray.getLong(k);
                                JSONObject jsonObject = albumArray.getJSONObject(idStr).getJSONObject("_a");
                                HotVideo movie = new HotVideo();
                                movie.setAid(jsonObject.getString("_id"));
                                movie.setCid(jsonObject.getString("_cid"));
                                movie.setIconUrl(jsonObject.getString("h2_img"));
                                movie.setTitle(jsonObject.getString("_t"));

                                movieList.add(movie);
                            }
                        }
                    }
                }
                movies = movieList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return movies;
    }

    /**
     * Reads comma-separated hot keywords from response.result.keywords, with the header nested
     * inside "response" rather than beside it. Returns null on empty input, a non-zero respcode,
     * any parse error, or too few keywords.
     */
    public static ArrayList<KeyWord> spiltHotVideoKeywords(String jsonStr, Context context) {
        ArrayList<KeyWord> hotKeywords = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject response = new JSONObject(jsonStr);
                JSONObject body = response.getJSONObject("response");
                JSONObject header = body.getJSONObject("header");
                int respcode = header.getInt("respcode");
                if (respcode == 0) {
                    JSONObject result = body.getJSONObject("result");
                    String keywordsStr = result.getString("keywords");
                    if (!TextUtils.isEmpty(keywordsStr)) {
                        String[] keywords = keywordsStr.split(",");
                        // The list is built only when there are strictly more than four pieces,
                        // and then only the first four are taken: "a,b,c,d" gives null, while
                        // "a,b,c,d,e,f" gives a, b, c, d. String.split drops trailing empty
                        // strings, so "a,b,c,d,," still counts as four and gives null.
                        if (keywords != null && keywords.length > 4) {
                            hotKeywords = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                KeyWord word = new KeyWord();
                                word.setName(keywords[i]);
                                hotKeywords.add(word);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hotKeywords;
    }

    /**
     * Builds the card layout from the server response. Two card codes become switches on
     * CardManagerBody, and every other card becomes a CardItem appended to the show list. One
     * statistic row is written per card; context and helper serve only those inserts, which run
     * before each card is classified.
     */
    public static DownloadInfo splitCardManagerServerData(Context context,
                                                          StatisticDBHelper helper, String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {
            String cardSetBodyJson = null;
            try {
                // The text is trimmed before parsing, a step shared by every envelope parser here
                // but not by the Gson-based splitHotWordsServerData.
                JSONObject allData = new JSONObject(data.trim());

                // The body field is taken as text and parsed again below; if the outer text is not
                // JSON or has no body, null is returned and no statistics are written.
                cardSetBodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return downloadInfo;
            }

            try {
                JSONObject cardsBodyData = new JSONObject(cardSetBodyJson);
                // The cards array is read before the DownloadInfo is created, so a body without it
                // returns null. A failure later returns the DownloadInfo holding whatever cards
                // were already added, with the settings read at the end left unset.
                JSONArray jsonArray = cardsBodyData.getJSONArray("cards");

                downloadInfo = new DownloadInfo();
                CardManagerBody cardManagerBody = BodyFactory.createCardManagerBody();
                downloadInfo.mBodyInfo = cardManagerBody;

                ArrayList<NewsSettingActivity.CardItem> cardShowList = cardManagerBody.getCardShowList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    String code = oj.getString("code");
                    int status = oj.getInt("status");

                    // record statistic data for each card
                    Statistic statistic = new Statistic();
                    // pos_id is the card's index in the server array and f holds the raw status.
                    // ver is read from the body for each card, so a body without ver throws on the
                    // first card before any row is inserted.
                    statistic.setAc_id("6");
                    statistic.setCt(code);
                    statistic.setPos_id(String.valueOf(i));
                    statistic.setVer(cardsBodyData.getString("ver"));
                    statistic.setF(String.valueOf(status));
                    statistic.setS_dt(System.currentTimeMillis());

                    // A row is inserted for every card, including the two that only set flags.
                    // Rows for earlier cards stay in the database even if a later card or setting
                    // then fails to parse.
                    helper.insertToDb(context, "newspage_statistic_info",
                            LocalUtil.getStatisticDateString(statistic),
                            null,
                            "001004", false);

                    // Status 1 means enabled and any other value means disabled; for example,
                    // status 2 turns the switch off. These two codes are never added to
                    // cardShowList.
                    if ("user_manager".equals(code)) {
                        cardManagerBody.setUserManagerEnable(status == 1);
                    } else if ("news_hot_websites".equals(code)) {
                        cardManagerBody.setShowHotWebsites(status == 1);
                    } else {
                        NewsSettingActivity.CardItem cardItem = new NewsSettingActivity.CardItem();
                        cardItem.key = code;
                        if ("new_preferential_movies".equals(code)) {
                            // the movies card is always disabled
                            cardItem.enabled = false;
                        } else {
                            cardItem.enabled = status == 1;
                        }

                        // cardShowList follows the server order with the two flag cards skipped;
                        // for example, cards [user_manager, a, b] yield a list holding a then b.
                        cardShowList.add(cardItem);
                    }
                }

                // These settings are read only after all cards are processed, so if one key is
                // missing, the cards stay filled while that field and every one after it stay
                // unset.
                cardManagerBody.setUpdateDeltaTime(cardsBodyData.getInt("rate"));
                cardManagerBody.setVersion(cardsBodyData.getString("ver"));
                cardManagerBody.setErrorCode(cardsBodyData.getString("errorCode"));
                cardManagerBody.setAdswitch(cardsBodyData.getInt("adswitch"));
                cardManagerBody.setAdtime(cardsBodyData.getString("adtime"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }
        return downloadInfo;
    }

    /**
     * Returns the body's resultCode, or -1 when the text is empty, the envelope cannot be parsed,
     * or resultCode is missing. A server that itself sends -1 looks the same to the caller as a
     * failure.
     */
    public static int splitFeedbackServerData(String data) {
        int result = -1;
        if (!TextUtils.isEmpty(data)) {
            String bodyJson = null;
            try {
                JSONObject allData = new JSONObject(data.trim());
                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);
                result = bodyData.getInt("resultCode");
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fills FunnyPictureBody's edList with the url of each edlist entry in order, then reads ver,
     * errorCode, moreUrl and moreVer. A missing edlist also yields null, because it is read before
     * the DownloadInfo exists.
     */
    public static DownloadInfo splitFunnyPicturesServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {
            String bodyJson = null;
            try {
                JSONObject allData = new JSONObject(data.trim());
                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);
                JSONArray jsonArray = bodyData.getJSONArray("edlist");

                downloadInfo = new DownloadInfo();
                FunnyPictureBody body = BodyFactory.createFunnyPictureBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<String> edList = body.getEdList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    edList.add(oj.getString("url"));
                }

                body.setVersion(bodyData.getString("ver"));
                body.setErrorCode(bodyData.getString("errorCode"));
                body.setMoreUrl(bodyData.getString("moreUrl"));
                // moreVer is read as an int here, whereas the novel parser reads its "morever" key
                // as a string.
                body.setMoreVer(bodyData.getInt("moreVer"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Apps and banners come from two separate arrays, and a banner refers to an app only through
     * apk_id; no check is made that the id appears in the apps list. The package names stored here
     * are what filterInstalledApps compares against.
     */
    public static DownloadInfo splitHotAppsServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {

            String bodyJson = null;

            try {
                JSONObject allData = new JSONObject(data.trim());

                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);

                JSONArray jsonArray = bodyData.getJSONArray("apps");
                downloadInfo = new DownloadInfo();
                HotAppBody body = BodyFactory.createHotAppBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<HotApp> hotApps = body.getHotApps();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    HotApp hotApp = new HotApp();

                    hotApp.setApkId(oj.getInt("apk_id"));
                    hotApp.setApkName(oj.getString("apk_name"));
                    hotApp.setDownloadNum(oj.getInt("download_num"));
                    hotApp.setFileSize(oj.getInt("file_size"));
                    hotApp.setDownloadUrl(oj.getString("download_url"));
                    hotApp.setIconUrl(oj.getString("icon_url"));
                    hotApp.setPackageName(oj.getString("package_name"));

                    hotApps.add(hotApp);
                }
                // If appBanners is missing, the apps already parsed are kept, the banner list
                // stays empty, and ver and errorCode are never set.
                JSONArray banners = bodyData.getJSONArray("appBanners");
                ArrayList<HotAppBanner> hotAppBanners = body.getHotAppBanners();
                for (int j = 0; j < banners.length(); j++) {
                    JSONObject bannerJsonOb = banners.getJSONObject(j);
                    HotAppBanner banner = new HotAppBanner();
                    banner.setApkId(bannerJsonOb.getInt("apk_id"));
                    banner.setImageUrl(bannerJsonOb.getString("image_url"));

                    hotAppBanners.add(banner);
                }

                body.setVersion(bodyData.getString("ver"));
                body.setErrorCode(bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Reads novel categories into KeyWord items, each holding a name and a url, then novels from
     * novelList, then the version fields. moreVer comes from the lowercase key "morever" and is
     * stored as a string.
     */
    public static DownloadInfo splitHotNovelsServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {

            String bodyJson = null;

            try {
                JSONObject allData = new JSONObject(data.trim());

                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);

                JSONArray jsonArray = bodyData.getJSONArray("categories");
                downloadInfo = new DownloadInfo();
                HotNovelBody body = BodyFactory.createHotNovelBody();
                downloadInfo.mBodyInfo = body;

                ArrayList<KeyWord> novelKeywords = body.getNovelCategorieList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    KeyWord keyWord = new KeyWord();
                    keyWord.setName(oj.getString("name"));
                    keyWord.setWebsiteUrl(oj.getString("url"));
                    novelKeywords.add(keyWord);
                }

                // Categories are parsed before this point, so a missing novelList still returns
                // the categories, with an empty novel list.
                ArrayList<Novel> novels = body.getNovelList();
                JSONArray novelList = bodyData.getJSONArray("novelList");
                for (int i = 0; i < novelList.length(); i++) {
                    JSONObject jsonObject = novelList.getJSONObject(i);
                    Novel novel = new Novel();
                    novel.setTitle(jsonObject.getString("title"));
                    novel.setImageUrl(jsonObject.getString("image"));
                    novel.setWebsiteUrl(jsonObject.getString("link"));

                    novels.add(novel);
                }

                body.setVersion(bodyData.getString("ver"));
                body.setErrorCode(bodyData.getString("errorCode"));
                body.setMoreUrl(bodyData.getString("moreUrl"));
                body.setMoreVer(bodyData.getString("morever"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Unlike the other parsers, this one maps the whole response text onto HotWordBody with Gson,
     * not its body field. No exception is caught, so malformed JSON throws Gson's
     * JsonSyntaxException to the caller. The text is not trimmed first.
     */
    public static DownloadInfo splitHotWordsServerData(String data) {
        DownloadInfo downloadInfo = null;

        if (!TextUtils.isEmpty(data)) {
            downloadInfo = new DownloadInfo();
            HotWordBody hotWordBody = new Gson().fromJson(data, HotWordBody.class);
            downloadInfo.mBodyInfo = hotWordBody;
        }

        return downloadInfo;
    }

    /**
     * Returns only the text of the body field; null on empty input or when the envelope cannot be
     * parsed. No further validation of that text is done.
     */
    public static String splitHotWordsServerDataBody(String data) {
        String body = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject allData = new JSONObject(data.trim());
                body = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return body;
    }

    /**
     * Copies the ad's fields into a map keyed by fixed strings, which readers must use exactly as
     * written: "widht" holds the width, and "desc" and "desc1" hold the first and second
     * descriptions. A null nativeAds throws NullPointerException at the first getter. The
     * nativeAdObj entry holds a reference to the same ad object.
     */
    public static Map<String, Object> splitNativeAdsServerData(NativeAds nativeAds) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", nativeAds.getId());//位置ID
        map.put("account", nativeAds.getAccount());//媒体AD
        map.put("title", nativeAds.getTitle());//标题
        map.put("desc", nativeAds.getDesc1());//描述1
        map.put("desc1", nativeAds.getDesc2());//描述2
        map.put("img", nativeAds.getImgUrl());//主图片URL
        map.put("appname", nativeAds.getAppName());//App名字
        map.put("logo", nativeAds.getLogoUrl());
        map.put("height", nativeAds.getHeight());
        map.put("widht", nativeAds.getWidth());
        // 原始广告对象
        map.put("nativeAdObj", nativeAds);
        return map;
    }

    /**
     * Uses the same envelope handling as the other list parsers, but LogoBody is constructed
     * directly rather than through BodyFactory. Each logoList entry contributes only its url, in
     * server order.
     */
    public static DownloadInfo splitNewsLogoServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {
            String bodyJson = null;
            try {
                JSONObject allData = new JSONObject(data.trim());
                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);
                JSONArray jsonArray = bodyData.getJSONArray("logoList");

                downloadInfo = new DownloadInfo();
                LogoBody body = new LogoBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<String> logoList = body.getLogoList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    logoList.add(oj.getString("url"));
                }
                body.setVersion(bodyData.getString("ver"));
                body.setErrorCode(bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Returns a map of url, ver, code and errorCode taken from the body. The map is created before
     * the values are read, so a missing key returns a map holding only the entries put before it;
     * for example, a body without code yields url and ver only.
     */
    public static Map<String, String> splitSearchEngineServerData(String data) {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(data)) {
            String bodyJson = null;
            try {
                JSONObject allData = new JSONObject(data.trim());
                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);

                map = new HashMap<>();
                map.put("url", bodyData.getString("url"));
                map.put("ver", bodyData.getString("ver"));
                map.put("code", bodyData.getString("code"));
                map.put("errorCode", bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Parses articles from viva_list and banners from vivabanner_list. Article time and view count
     * are read as long. Only errorCode is stored on the body afterwards; no version is set.
     */
    public static DownloadInfo splitVivaReadServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {

            String bodyJson = null;

            try {
                JSONObject allData = new JSONObject(data.trim());

                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);
                JSONArray jsonArray = bodyData.getJSONArray("viva_list");
                downloadInfo = new DownloadInfo();
                VivaReadBody body = BodyFactory.createVivaReadBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<VivaRead> articles = body.getVivaReadList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    VivaRead vivaReadArticle = new VivaRead();
                    vivaReadArticle.setArticleId(oj.getString("articleId"));
                    vivaReadArticle.setClickUrl(oj.getString("clickurl"));
                    vivaReadArticle.setArticleTitle(oj.getString("articleTitle"));
                    vivaReadArticle.setArticleTime(oj.getLong("articleTime"));
                    vivaReadArticle.setViewNum(oj.getLong("viewNum"));
                    articles.add(vivaReadArticle);
                }

                // Banners are read after all articles, so a missing vivabanner_list keeps the
                // parsed articles but leaves errorCode unset. A banner's image comes from
                // publicUrl and its link from clickurl.
                JSONArray banners = bodyData.getJSONArray("vivabanner_list");
                ArrayList<VivaReadBanner> vivaReadBanners = body.getVivaReadBannerList();
                for (int j = 0; j < banners.length(); j++) {
                    JSONObject bannerJsonOb = banners.getJSONObject(j);
                    VivaReadBanner articleBanner = new VivaReadBanner();
                    articleBanner.setArticleBannerId(bannerJsonOb.getString("articleId"));
                    articleBanner.setImageBannerUrl(bannerJsonOb.getString("publicUrl"));
                    articleBanner.setClickBannerUrl(bannerJsonOb.getString("clickurl"));
                    articleBanner.setArticleBannerTitle(bannerJsonOb.getString("articleTitle"));
                    articleBanner.setArticleBannerTime(bannerJsonOb.getLong("articleTime"));

                    vivaReadBanners.add(articleBanner);
                }

                body.setErrorCode(bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Each webSites entry becomes a WebSite whose icon URL is read from the limitingUrl key. A
     * failure on one entry stops the loop and keeps the earlier sites, with ver and errorCode left
     * unset.
     */
    public static DownloadInfo splitWebsitesServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {

            String bodyJson = null;

            try {
                JSONObject allData = new JSONObject(data.trim());

                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);

                JSONArray jsonArray = bodyData.getJSONArray("webSites");
                downloadInfo = new DownloadInfo();
                HotSiteBody body = BodyFactory.createHotSiteBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<WebSite> webSites = body.getWebSiteList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);
                    WebSite webSite = new WebSite();

                    webSite.setName(oj.getString("name"));
                    webSite.setIconUrl(oj.getString("limitingUrl"));
                    webSite.setWebsiteUrl(oj.getString("websiteUrl"));
                    webSite.setCode(oj.getString("code"));
                    webSites.add(webSite);
                }

                body.setVersion(bodyData.getString("ver"));
                body.setErrorCode(bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }

    /**
     * Each article_list entry becomes a WechatHeadlines, with the read count parsed as an int and
     * the publish time as a long; the image URL is taken from publicUrl. Only errorCode is set on
     * the body afterwards.
     */
    public static DownloadInfo splitWechatheadlinesServerData(String data) {
        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(data)) {

            String bodyJson = null;

            try {
                JSONObject allData = new JSONObject(data.trim());

                bodyJson = allData.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            try {
                JSONObject bodyData = new JSONObject(bodyJson);

                JSONArray jsonArray = bodyData.getJSONArray("article_list");
                downloadInfo = new DownloadInfo();
                WechatHeadlinesBody body = BodyFactory.createWechatHeadlinesBody();
                downloadInfo.mBodyInfo = body;
                ArrayList<WechatHeadlines> wechatHeadlines = body.getWechatList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject oj = jsonArray.getJSONObject(i);

                    WechatHeadlines wechatHeadline = new WechatHeadlines();

                    wechatHeadline.setTitle(oj.getString("title"));
                    wechatHeadline.setLink(oj.getString("link"));
                    wechatHeadline.setPubSource(oj.getString("pub_source"));
                    wechatHeadline.setReadNum(oj.getInt("read_num"));
                    wechatHeadline.setPubTime(oj.getLong("pub_time"));
                    wechatHeadline.setImageUrl(oj.getString("publicUrl"));
                    wechatHeadlines.add(wechatHeadline);
                }

                body.setErrorCode(bodyData.getString("errorCode"));
            } catch (Exception e) {
                Log.v(TAG, "e" + e.toString());
                e.printStackTrace();
            }
        }

        return downloadInfo;
    }
}
