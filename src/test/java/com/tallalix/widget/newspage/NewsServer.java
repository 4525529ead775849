package com.tallalix.widget.newspage;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The news server's answers for the tests, in the format the news page's parsers read, and test helpers. */
final class NewsServer {
    /** A small PNG image. */
    static final byte[] PNG = png();

    /**
     * A 4x4 image in one colour; i % 4 is the column and i / 4 the row of each of the 16 pixels.
     * It is encoded with the JVM's ImageIO, which the tests run on.
     */
    private static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16; i++) {
                image.setRGB(i % 4, i / 4, 0x4CAF50);
            }
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // Writing to an in-memory stream isn't expected to fail; if it does, the failure ends
            // the test.
            throw new AssertionError(e);
        }
    }

    private NewsServer() {
    }

    /** {"body": "<body as text>"}, the envelope of every card answer. */
    static String envelope(JSONObject body) throws Exception {
        // The body is the card's JSON as a string, so it is encoded twice, e.g.
        // {"body":"{\"ver\":\"7\"}"}.
        return new JSONObject().put("body", body.toString()).toString();
    }

    /**
     * Status 1 shows the card and 0 hides it, as theCardManagerSetsWhichCardsShowAndTheirOrder
     * expects.
     */
    static JSONObject card(String code, int status) throws Exception {
        return new JSONObject().put("code", code).put("status", status);
    }

    static String cardManager(JSONObject... cards) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : cards) {
            list.put(c);
        }
        return envelope(new JSONObject().put("cards", list).put("ver", "1").put("rate", 1)
                .put("errorCode", "0").put("adswitch", 0).put("adtime", ""));
    }

    /**
     * Every word is marked new and has an empty showUrl. ver tells one answer from another, e.g.
     * "7" here and "8" for a refresh.
     */
    static String hotWords(String ver, String... words) throws Exception {
        JSONArray list = new JSONArray();
        for (String w : words) {
            list.put(new JSONObject().put("title", w).put("showUrl", "").put("isNew", 1));
        }
        return envelope(new JSONObject().put("titleList", list).put("ver", ver).put("errorCode", "0"));
    }

    /** Starts the server with an answer for every card; images are served at /img/N.png. */
    static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        // Image URLs point back at this server, so image loads show up in server.requests.
        String img = server.url() + "/img/";
        server.answer("/img/1.png", PNG).answer("/img/2.png", PNG).answer("/img/3.png", PNG);
        // Every card is switched on, in this order.
        server.answer("/newspage/141208", cardManager(card("user_manager", 1), card("news_hot_websites", 1),
                card("news_hot_words", 1), card("news_hot_apps", 1), card("news_hot_videos", 1),
                card("news_hot_novels", 1), card("news_funny_pictures", 1), card("news_wechat_headlines", 1),
                card("news_viva_read", 1)));
        // Eight words, more than one set, so the change button has a next set to show.
        server.answer("/newspage/141209", hotWords("7", "Word1", "Word2", "Word3", "Word4", "Word5", "Word6", "Word7", "Word8"));
        JSONArray sites = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            sites.put(new JSONObject().put("name", "Site" + i).put("limitingUrl", img + "1.png")
                    .put("websiteUrl", "http://site" + i + ".example").put("code", "s" + i));
        }
        server.answer("/newspage/100601", envelope(new JSONObject().put("webSites", sites).put("ver", "2").put("errorCode", "0")));
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            // App i has 12000 * i downloads and a file of i MiB. For example, App3 has 36000
            // downloads and 3145728 bytes.
            apps.put(new JSONObject().put("apk_id", i).put("apk_name", "App" + i).put("download_num", 12000 * i)
                    .put("file_size", 1048576 * i).put("download_url", "http://apps.example/" + i + ".apk")
                    .put("icon_url", img + "2.png").put("package_name", "com.example.app" + i));
        }
        JSONArray appBanners = new JSONArray().put(new JSONObject().put("apk_id", 1).put("image_url", img + "3.png"));
        server.answer("/newspage/141205", envelope(new JSONObject().put("apps", apps).put("appBanners", appBanners)
                .put("ver", "3").put("errorCode", "0")));
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            pics.put(new JSONObject().put("url", img + "1.png"));
        }
        server.answer("/newspage/141206", envelope(new JSONObject().put("edlist", pics).put("ver", "4")
                .put("errorCode", "0").put("moreUrl", "http://pics.example").put("moreVer", 1)));
        JSONArray categories = new JSONArray();
        JSONArray novels = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            categories.put(new JSONObject().put("name", "Kind" + i).put("url", "http://novels.example/kind" + i));
            novels.put(new JSONObject().put("title", "Novel" + i).put("image", img + "2.png").put("link", "http://novels.example/" + i));
        }
        server.answer("/newspage/141207", envelope(new JSONObject().put("categories", categories).put("novelList", novels)
                .put("ver", "5").put("errorCode", "0").put("moreUrl", "http://novels.example").put("morever", "1")));
        JSONArray articles = new JSONArray();
        // The publication times differ by one millisecond per article.
        for (int i = 1; i <= 6; i++) {
            articles.put(new JSONObject().put("title", "Headline" + i).put("link", "http://news.example/" + i)
                    .put("pub_source", "Paper").put("read_num", 100 * i).put("pub_time", 1700000000000L + i)
                    .put("publicUrl", img + "3.png"));
        }
        server.answer("/newspage/543217", envelope(new JSONObject().put("article_list", articles).put("errorCode", "0")));
        JSONArray viva = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            viva.put(new JSONObject().put("articleId", "a" + i).put("clickurl", "http://read.example/" + i)
                    .put("articleTitle", "Article" + i).put("articleTime", 1700000000000L + i).put("viewNum", 10 * i));
        }
        JSONArray vivaBanners = new JSONArray().put(new JSONObject().put("articleId", "b1").put("publicUrl", img + "3.png")
                .put("clickurl", "http://read.example/b1").put("articleTitle", "Banner1").put("articleTime", 1700000000000L));
        server.answer("/newspage/200605", envelope(new JSONObject().put("viva_list", viva).put("vivabanner_list", vivaBanners)
                .put("errorCode", "0")));
        JSONObject albums = new JSONObject();
        JSONArray ids = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            albums.put(String.valueOf(100 + i), new JSONObject().put("_a", new JSONObject().put("_id", String.valueOf(100 + i))
                    .put("_cid", "1").put("h2_img", img + "2.png").put("_t", "Video" + i)));
            ids.put(100 + i);
        }
        // Not wrapped in the body envelope: the video answers use their own header.respcode
        // format.
        server.answer("/newspage/hotvideo", new JSONObject().put("header", new JSONObject().put("respcode", 0))
                .put("response", new JSONObject().put("albumArray", albums)
                        .put("albumIdList", new JSONArray().put(new JSONObject().put("idlist", ids)))).toString());
        // The keywords come as one comma-separated string; "Drama" is the first.
        server.answer("/newspage/hotvideo/keywords", new JSONObject().put("response", new JSONObject()
                .put("header", new JSONObject().put("respcode", 0))
                .put("result", new JSONObject().put("keywords", "Drama,Comedy,Action,Cartoon,Show"))).toString());
        server.answer("/newspage/141202", envelope(new JSONObject().put("url", "http://search.example/s?q=")
                .put("ver", "1").put("code", "0").put("errorCode", "0")));
        server.answer("/newspage/100600", envelope(new JSONObject()
                .put("logoList", new JSONArray().put(new JSONObject().put("url", img + "3.png")))
                .put("ver", "1").put("errorCode", "0")));
        return server;
    }

    /** Puts the device on Wi-Fi (the cards load from the network only on Wi-Fi). */
    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Connected and available Wi-Fi, set as the active network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 30 seconds; it ends the test with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs everything the background tasks have posted before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true at the deadline still
            // passes. waitFor(() -> true) just runs the looper once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the loader threads and the server time to progress between rounds.
            Thread.sleep(20);
        }
    }
}
