package com.evrovan.sledog.app.search.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.res.Id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

	/** A topic opens with its title and page; a wtai:// link calls the number after its last ';'. */
	@Test
	public void topicShowsItsPageAndDialsWtaiLinks() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
		i.putExtra("intent_title", "Cheap flights");
		i.putExtra("intent_url", "http://127.0.0.1:1/topic.html");
		Activity a = Robolectric.buildActivity(TopicDetailActivity.class, i).setup().get();
		TextView title = (TextView) ((android.view.ViewGroup) a.findViewById(Id.topicTitle)).getChildAt(0);
		assertEquals("Cheap flights", title.getText().toString());
		WebView web = a.findViewById(Id.topicWebView);
		assertEquals("http://127.0.0.1:1/topic.html", Shadows.shadowOf(web).getLastLoadedUrl());

		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wtai://wp/mc;95555");
		Intent call = Shadows.shadowOf(a).getNextStartedActivity();
		assertTrue(call.getData().toString().endsWith("95555"));
	}
}
