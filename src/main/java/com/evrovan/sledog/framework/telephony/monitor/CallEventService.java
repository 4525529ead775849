/*
 * Keeps separate registries of incoming-call and outgoing-call listeners in PriorityBlockingQueues
 * ordered by getPriority(), highest first. Every public method is synchronized on the service, so
 * the contains-then-add and contains-then-remove pairs never interleave, and registering a
 * listener equal to one already present is ignored. The getters return a fresh array sorted by the
 * same comparator, because a priority queue's array form is not in priority order.
 */
package com.evrovan.sledog.framework.telephony.monitor;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class CallEventService implements ICallEventService {
		
	
	private Comparator<OutCallEventListener> mOutCallComparator = new Comparator<OutCallEventListener>() {
		
		@Override
		public int compare(OutCallEventListener lhs, OutCallEventListener rhs) {
			return doCompare(lhs.getPriority(), rhs.getPriority());
		}
	};
	
	private PriorityBlockingQueue<OutCallEventListener> mOutCallQueue = new PriorityBlockingQueue<OutCallEventListener>(10, mOutCallComparator);
	
	private Comparator<InCallEventListener> mInCallComparator = new Comparator<InCallEventListener>() {
		public int compare(InCallEventListener lhs, InCallEventListener rhs) {
			return doCompare(lhs.getPriority(), rhs.getPriority());
		}
	};
	
	private PriorityBlockingQueue<InCallEventListener> mInCallQueue = new PriorityBlockingQueue<InCallEventListener>(10, mInCallComparator);
	
    /**
     * Inverts natural int order so the larger priority sorts first; for example, PRIORITY_HIGHEST
     * (10000) against PRIORITY_NORMAL (5000) gives -1. Equal priorities return 0, so the relative
     * order of those listeners is not fixed.
     */
    final int doCompare(int lprio, int rprio) {
        if (lprio < rprio) {
			// High priority objects are alway put in the front of  queue.
			return 1;
		} 
        if (lprio == rprio) {
			return 0;
		} 
		return -1;
    }
	
	@Override
	public synchronized void addInCallTrigger(InCallEventListener eventListener){
		if(!mInCallQueue.contains(eventListener)){
			mInCallQueue.add(eventListener);
		}
	}
	
	@Override
	public synchronized void addOutCallTrigger(OutCallEventListener eventListener){
		if(!mOutCallQueue.contains(eventListener)){
			mOutCallQueue.add(eventListener);
		}
	}
	
	@Override
	public synchronized InCallEventListener[] getInCallTrigger(){
		InCallEventListener[] eventListenerArr = mInCallQueue.toArray(new InCallEventListener[0]);
		Arrays.sort(eventListenerArr, mInCallComparator);
		return eventListenerArr;
	}
	
	@Override
	public synchronized OutCallEventListener[] getOutCallTrigger(){
		OutCallEventListener[] eventListenerArr = mOutCallQueue.toArray(new OutCallEventListener[0]);
		Arrays.sort(eventListenerArr, mOutCallComparator);
		return eventListenerArr;
	}
	
	@Override
	public synchronized void removeInCallTrigger(InCallEventListener eventListener){
		if(mInCallQueue.contains(eventListener)){
			mInCallQueue.remove(eventListener);
		}
	}
	
	@Override
	public synchronized void removeOutCallTrigger(OutCallEventListener eventListener){
		if(mOutCallQueue.contains(eventListener)){
			mOutCallQueue.remove(eventListener);
		}
	}
}
