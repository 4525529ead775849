/*
 * Declares marking of phone numbers with text tags or recorded audio, management of the tag list,
 * and queries over stored marks. Mark and unmark calls take a sync flag and report their outcome
 * through a MarkListener.
 */
package com.evrovan.sledog.framework.mark;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

public interface IMarkService {
	
	public void mark(String number, String tag, int markFrom,
					boolean sync, MarkListener listener);

	public void unMark(String number, String tag, boolean sync, 
					MarkListener listener);
   
    public void markAudio(String number, boolean sync, byte[] audio,
    					MarkListener listener);
    
    public void unMarkAudio(String number, boolean sync,
    					MarkListener listener);
    
	public byte[] getAudio(String number);
	
	public List<TagItem> getTagList(int type);
	
	public boolean isPresetTag(String tagName);
	
	public ArrayList<MarkItem> getAllMarkItems();
	
	public void addTag(TagItem tag);
	
	public void saveAllTags();
	
	public void removeTag(TagItem tag);

	public MarkItem getSingleItem(PhoneNumber number);

	/**
	 * These two calls read and set a per-number popped flag.
	 */
	public boolean hasPoped(String number);

	public void setAsPoped(String number);
	
	public boolean isMarked(String originPhoneNumber);
	
	public int getMarkCount();
	
	public void checkAchievement(MarkListener listener);
}
