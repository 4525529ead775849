/*
 * Contract for the keyword store: default keywords as a list and as a lookup map, the user-added
 * and white keyword lists, and operations that edit them.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import java.util.Collection;
import java.util.Map;

public interface IKeywordService
{
	public Collection<DefaultKeyword> getDefaultList();
	public Collection<String> getUserList();
	public Collection<String> getWhiteList();
	public Map<String, DefaultKeyword> getDefaultMap();
	public void delDefaultKeyword(String keyWord);
	public void addNewKeyword(String keyWord);
	public void delUserAddKeyword(String keyWord);
}
