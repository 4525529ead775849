package com.tallalix.widget.newspage;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.view.NewsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageCacheTest {

    @Test
    public void anImageIsDownloadedOnceThenServedFromTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsPage.init(app);
        StubServer server = StubServer.start().answer("/img/a.png", NewsServer.PNG);
        String url = server.url() + "/img/a.png";
        AsyncImageCache cache = AsyncImageCache.from(app);

        ImageView first = new ImageView(app);
        cache.displayImage(first, R.drawable.newspage_default_icon, new AsyncImageCache.NetworkImageGenerator(url, url), 0);
        // The download runs off the calling thread, so right after the call the view still shows
        // the default drawable.
        assertFalse(first.getDrawable() instanceof BitmapDrawable);
        NewsServer.waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
        // With the server stopped, the second image can only come from the cache. The request
        // count stays at 1.
        server.stop();

        cache.stop();
        ImageView second = new ImageView(app);
        cache.displayImage(second, R.drawable.newspage_default_icon, new AsyncImageCache.NetworkImageGenerator(url, url), 0);
        NewsServer.waitFor(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void aFailedDownloadKeepsTheDefaultImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsPage.init(app);
        StubServer server = StubServer.start();
        String url = server.url() + "/img/missing.png";
        ImageView view = new ImageView(app);
        AsyncImageCache.from(app).displayImage(view, R.drawable.newspage_default_icon,
                new AsyncImageCache.NetworkImageGenerator(url, url), 0);
        // Waits for the single request, then gives a late result time to land before checking the
        // default stayed.
        NewsServer.waitFor(() -> server.requests.size() == 1);
        Thread.sleep(200);
        NewsServer.waitFor(() -> true);
        server.stop();
        assertFalse(view.getDrawable() instanceof BitmapDrawable);
    }
}
