/*
 * Rating service that keeps the user's own ratings in RatingDB and dialog-pop records in
 * RatingPopCount, both on the shared DB. Other users' ratings are fetched from a JSON HTTP
 * endpoint on a background task, parsed into a RatingInfo and handed to the caller's callback.
 */
package com.evrovan.sledog.framework.rating;

import android.text.TextUtils;

import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.rating.RatingInfo.Comment;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultRatingService implements IRatingService {
	private static final String KEY_FROM = "from";
	private static final String KEY_TIME_STAMP = "timestamp";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_GRADE = "grade";
	private static final String KEY_AVG_GRADE = "avg_grade";
	private static final String KEY_MORE = "more";

	private RatingDB ratingDb;
	private RatingPopCount rpcDb;
	private NetworkTaskInfo nti;
	private HttpService hsv;

	public DefaultRatingService(DB db, 
			NetworkTaskInfo nti,
			HttpService hsv) {
		this.ratingDb = new RatingDB(db);
		rpcDb = new RatingPopCount(db);
		this.nti = nti;
		this.hsv = hsv;
	}

	/**
	 * Blocking GET to the host API with num and sta as query parameters; an IOException is printed
	 * and yields null, so callers must handle a null result.
	 */
	final RatingInfo getRatingInfo(String num, int sta) {
		RatingInfo ri = null;
		URIBuilder ub = new URIBuilder(nti.getHostApi());
		ub.addParam("num", num);
		ub.addParam("sta", String.valueOf(sta));
		try {
			ri = parseInfo(hsv.fetchJsonByGet(ub.toURI()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ri;
	}

	/**
	 * Average grade defaults to 0 when absent. Comments lacking from, timestamp or content are
	 * dropped, and one that throws, such as one with a non-numeric timestamp, is skipped without
	 * ending the loop. A nonzero more flag appends a single marker item after all real comments.
	 */
	private RatingInfo parseInfo(JSONObject jo) {
		RatingInfo ret = new RatingInfo();
		float averageRating = (float) JSON.getDouble(jo, KEY_AVG_GRADE, 0);
		ret.setAvgRating(averageRating);
		JSONArray cmtsObj = JSON.getArray(jo, "comments", null);
		if(cmtsObj != null){
			for (int i = 0; i < cmtsObj.length(); ++i) {
				try {
					JSONObject cmt = cmtsObj.getJSONObject(i);
					Comment newCmt = Comment.createNormalItem(); 
					String from = JSON.getString(cmt, KEY_FROM, "");
					String timestamp = JSON.getString(cmt, KEY_TIME_STAMP, "0");
					String content= JSON.getString(cmt, KEY_CONTENT, "");
					Integer grade = JSON.getInt(cmt, KEY_GRADE, 0);
					if(!TextUtils.isEmpty(from) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(content)){
						newCmt.setRater(from);
						newCmt.setDate(Long.parseLong(timestamp));
						newCmt.setCommentContent(content);
						newCmt.setRating(grade == null ? 0 : grade);
						ret.addComment(newCmt);
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
		int more = JSON.getInt(jo, KEY_MORE, 0);
		if(more != 0){
			ret.addComment(Comment.createMoreItem());
		}

		return ret;
	}

	@Override
	public void addNewRating(RatingItem item) {
		ratingDb.insertNewRatingItem(item);
	}

	@Override
	public RatingItem getMyRating(String num) {
		return ratingDb.getMyRating(num);
	}

	@Override
	public void getOthersRating(final String num, final int sta,
			final fetchRatingFinished finished) {
		// The fetch runs off the calling thread; onCompletion passes the result on even when it is
		// null or an error occurred, and the error itself is not forwarded.
		ThreadingService.getInst().runBackgroundTask(new BackgroundTask<RatingInfo>() {

			@Override
			protected RatingInfo doWork() {
				return getRatingInfo(num, sta);
			}

			@Override
			protected void onCompletion(RatingInfo ratingInfo,
					Throwable error, boolean cancelled) {
				if(finished != null){
					finished.fetchFinished(ratingInfo);
				}
			}
		});
	}

	@Override
	public boolean isRatingDialogPoped(String number) {
		// An empty number counts as already popped, so no dialog is shown for it.
		if(TextUtils.isEmpty(number))
			return true;
		else
			return rpcDb.isRatingDialogPoped(number);
	}

	@Override
	public void ratingDialogPopedInc(String number) {
		// Records a pop at the current time; RatingPopCount ignores empty numbers.
		rpcDb.insert(number);		
	}

}
