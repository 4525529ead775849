/*
 * Serves a query that follows a search-page save: on a background thread it checks contacts
 * without a picture, then the cache.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.util.Pair;

import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.NumberBase;

class QueryFromSearchPagTask  extends BackgroundTask<NumberBase> {
	final NumberQueryService service;
	private PhoneNumber number;
	private INumberQueryListener lis;
	public QueryFromSearchPagTask(NumberQueryService service,
			PhoneNumber number,
			INumberQueryListener lis) {
		super();
		this.service = service;
		this.number = number;
		this.lis = lis;
	}
	@Override
	protected NumberBase doWork() {
		NumberBase ret = service.queryContact(number, false);
		if(null==ret)
			ret=service.queryCache(number,0);
		return ret;
	}
	@Override
	protected void onCompletion(NumberBase result, Throwable e,
			boolean isDeliveredWhenDead) {
		// The listener always gets onComplete with info 0, with a bare NumberBase for the number
		// as the fallback when both lookups miss; the references are then dropped.
		NumberBase retItem=null!=result?result:new NumberBase(number);
		service.doFeedback(new Pair<NumberBase,Integer>(retItem,0), lis);
		number = null;
		lis = null;
	}
}
