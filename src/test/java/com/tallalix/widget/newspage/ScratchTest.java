package com.tallalix.widget.newspage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import com.tallalix.widget.newspage.view.NewsPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        stubs.StubServer server = NewsServer.start();
        NewsServer.wifi();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NewsPage page = (NewsPage) LayoutInflater.from(a).inflate(R.layout.news_page, null);
        a.setContentView(page);
        page.onCommand(9, null, a);
        NewsServer.waitFor(() -> NewsPageTest.texts(page).contains("Article1"));
        for (int i = 0; i < 20; i++) { Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        View root = page;
        int w = 1080, h = 5000;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        View content = page.findViewById(R.id.card_container);
        Bitmap bitmap = Bitmap.createBitmap(w, content.getHeight() + 200, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/newspage.png")) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("H=" + content.getHeight());
        server.stop();
    }
}
