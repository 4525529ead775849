/*
 * Result of a remote rating fetch: an average rating, an optional tag and an ordered list of
 * comments, where a trailing marker comment signals that more are available.
 */
package com.evrovan.sledog.framework.rating;

import java.util.ArrayList;

public class RatingInfo {
	private float avgRating;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private String tag;
	
	
	/**
	 * One list entry, built only through the two factories so its type is fixed; the parser sets
	 * rater, date, content and rating only on normal items.
	 */
	public static class Comment {
		private final static int TYPE_NORMAL = 1;
		private final static int TYPE_MORE = 5;
		
		private String rater;
		private long date;
		private float rating;
		private String commentContent;
		
		private int type;

		private Comment() {
		}

		public static Comment createNormalItem() {
			Comment ret = new Comment();
			ret.type = TYPE_NORMAL;
			return ret;
		}

		public static Comment createMoreItem() {
			Comment ret = new Comment();
			ret.type = TYPE_MORE;
			return ret;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public long getDate() {
			return date;
		}

		public String getRater() {
			return rater;
		}

		public float getRating() {
			return rating;
		}

		public boolean isMore() {
			return type == TYPE_MORE;
		}

		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public void setRater(String rater) {
			this.rater = rater;
		}

		public void setRating(float rating) {
			this.rating = rating;
		}

	}
	
	public void addComment(Comment comment){
		comments.add(comment);
	}
	
	public float getAvgRating() {
		return avgRating;
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller affect this object.
	 */
	public ArrayList<Comment> getCommtents() {
		return comments;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setAvgRating(float avgRating) {
		this.avgRating = avgRating;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
}
