/*
 * Fetches search suggestions for a word and city over HTTP GET and turns the JSON array reply into
 * a list. getHint builds the URL, fetches it through the system HttpService, parses the reply and
 * puts the original word first; any exception along the way yields null.
 */
package com.evrovan.sledog.framework.search;

import android.text.TextUtils;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHint {

    private NetworkTaskInfo mNetWorkTaskInfo;

    public SearchHint(NetworkTaskInfo mNetWorkTaskInfo) {
        this.mNetWorkTaskInfo = mNetWorkTaskInfo;
    }

    private String buildSearchHintProtocal(String word, String city) {
        return System.getProperty("freemelite.server", "http://" + mNetWorkTaskInfo.getHostApi().getHost())
                + mNetWorkTaskInfo.getHostApi().getAPI()
                + "?word=" + URLEncoder.encode(word) + "&city=" + URLEncoder.encode(city);
    }

    /**
     * An empty or null reply gives null. Malformed JSON stops parsing and returns the entries read
     * so far, while a non-string element throws ClassCastException, which getHint catches and
     * turns into null.
     */
    private ArrayList<String> parseResult(String result) {
        if (TextUtils.isEmpty(result))
            return null;
        ArrayList<String> hint = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                hint.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hint;
    }

    public ArrayList<String> getHint(String word, String city) {
        ArrayList<String> hint = null;
        try {
            HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class);
            String result = httpService.fetchStringByGet(new URI(buildSearchHintProtocal(word, city)), new PlainCoding());
            hint = parseResult(result);
            // The typed word goes to index 0, ahead of the suggestions; it is skipped when parsing
            // gave null.
            if (hint != null)
                hint.add(0, word);
        } catch (Exception e) {
            e.printStackTrace();
            hint = null;
        }
        return hint;
    }

}
