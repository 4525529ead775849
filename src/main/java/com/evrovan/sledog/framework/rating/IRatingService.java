/*
 * Contract for storing the user's ratings, fetching others' ratings through a callback, and
 * tracking rating-dialog pops per number.
 */
package com.evrovan.sledog.framework.rating;

public interface IRatingService {
	public interface fetchRatingFinished {
		void fetchFinished(RatingInfo info);
	}

	void addNewRating(RatingItem item);

	RatingItem getMyRating(String num);

	void getOthersRating(String num, int sta, fetchRatingFinished finished);

	boolean isRatingDialogPoped(String number);

	void ratingDialogPopedInc(String number);
}
