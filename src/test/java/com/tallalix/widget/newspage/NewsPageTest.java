package com.tallalix.widget.newspage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.widget.newspage.view.NewsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    private StubServer server;
    private Activity activity;
    private NewsPage page;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.wifi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = (NewsPage) LayoutInflater.from(activity).inflate(R.layout.news_page, null);
        activity.setContentView(page);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    @Test
    public void showsTheCardsFromTheServer() throws Exception {
        // the launcher's "screen change end" on the news page's screen
        page.onCommand(9, null, activity);
        NewsServer.waitFor(() -> {
            List<String> t = texts(page);
            return t.contains("Word1") && t.contains("Site1") && t.contains("App1") && t.contains("Video1")
                    && t.contains("Novel1") && t.contains("Headline1") && t.contains("Article1")
                    && t.contains("Drama") && t.contains("Kind1");
        });
        GridView pics = page.findViewById(R.id.funny_pics_grid);
        NewsServer.waitFor(() -> pics.isShown() && ((ImageView) pics.getChildAt(0).findViewById(R.id.funny_pic_image))
                .getDrawable() instanceof BitmapDrawable);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/img/1.png")));
    }
}
