/*
 * Immutable pair of an integer type code and tag text, the unit that the parsers produce,
 * TagManager stores and TagSerializer writes.
 */
package com.evrovan.sledog.framework.mark;

public class TagItem {
	
	private int type;
	private String tag;
	
	public TagItem(int type, String tag){
		this.type = type;
		this.tag = tag;
	}
	
	public int getType(){
		return this.type;
	}
	
	public String getTag(){
		return this.tag;
	}
	
	
	/**
	 * Equality and hash use only the tag text, case-sensitively, so TagItem(1, "Spam") equals
	 * TagItem(2, "Spam"); in a LinkedHashSet the first one added is kept.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof TagItem){
			TagItem other = (TagItem) o;
			return tag.equals(other.getTag());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}

}
