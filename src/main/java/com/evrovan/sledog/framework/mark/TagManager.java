/*
 * Keeps the in-memory tags split into user-marked items and all other items, loading them from
 * private XML files and writing them back. The constructor runs init, which first migrates any
 * older tag files into a LinkedHashSet, then adds either the bundled default resource or the saved
 * default file, then the saved user file; because TagItem equality is by text, the first source to
 * supply a text wins. add and remove edit the two lists and set hasModified, and save writes both
 * lists only when that flag is set. The getters hand out copies of the lists.
 */
package com.evrovan.sledog.framework.mark;

import android.content.Context;
import android.text.TextUtils;

import com.tallalix.freemelite.R;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
	
	/**
	 * Set true by every save that finds hasModified set; init reloads the bundled defaults unless
	 * this flag is set and the updated default file exists.
	 */
	private static final String KEY_DEFAULT_TAG_INITED = "key_default_tag_inited_v1";
	
	private static final String LEGACY_USER_TAG_XML = "user_mark.xml";
	private static final String LEGACY_PRESET_TAG_XML = "preset_mark.xml";
	
	private Context mContext;
	private TagSerializer mTagSerializer;
	private TagParser mTagParser;
	private ISettingService mSettingService;
	
	/**
	 * Raised by add, remove, a legacy migration that found items, or a reload of bundled defaults;
	 * cleared by writeTagFile once a file has been opened for writing.
	 */
	private boolean hasModified = false;
	
	/**
	 * Staging set used only during init to merge the sources in order and drop later duplicates by
	 * text; add and remove do not touch it.
	 */
	private Set<TagItem> mItemSet = new LinkedHashSet<TagItem>();
	private List<TagItem> mUserTagItemList = new ArrayList<TagItem>();
	private List<TagItem> mDefaultTagItemList = new ArrayList<TagItem>();
	
	public TagManager() {
		mContext = SledogSystem.getCurrent().getAppContext();
		mSettingService = SledogSystem.getCurrent().getService(ISettingService.class);
		mTagSerializer = new TagSerializer();
		mTagParser = new TagParser(mContext);
		init();
	}
	
	/**
	 * 处理老版本和新版本兼容问题
	 * @return 返回是否需要迁移
	 */
	private boolean doLegacyActions(){
		boolean needMigration = false;
		// The newer single-file format takes priority: when mark_tags.xml exists the two older
		// files are not checked at all, and it is read with TagParser rather than the DOM parser.
		if(FileUtil.isFileExist(mContext, TagConstants.TAG_XML)){
			/*
			 * 将mark_tags.xml中的标记tags(tag+type) 解析到mItemSet中
			 */
			needMigration = true;
			mItemSet.addAll(mTagParser.parse(TagConstants.TAG_XML));
			
			//删除老版本mark_tags.xml
			FileUtil.deleteFile(Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), TagConstants.TAG_XML));
			
		}else if(FileUtil.isFileExist(mContext, LEGACY_USER_TAG_XML) || FileUtil.isFileExist(mContext, LEGACY_PRESET_TAG_XML)){
			/*
			 * 全部解析得到有type属性的TagItem
			 */
			
			needMigration = true;
			
			// Preset items are added to the set before user items, so on a text clash the preset
			// entry is the one kept.
			List<TagItem> presetTagItemList = translateLegacyData(LEGACY_PRESET_TAG_XML);
			List<TagItem> userTagItemList = translateLegacyData(LEGACY_USER_TAG_XML);
			
			
			mItemSet.addAll(presetTagItemList);
			mItemSet.addAll(userTagItemList);
			
			//删除老版本的preset和user
			FileUtil.deleteFile(Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), LEGACY_PRESET_TAG_XML));
			FileUtil.deleteFile(Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), LEGACY_USER_TAG_XML));
		}
		return needMigration;
	}
	
	/**
	 * 解析Legacy数据时使用自定义的LegacyParser
	 */
	private List<TagItem> doParseLegacy(String fileName){
		TagLegacyParser parse = new TagLegacyParser(mContext);
		List<TagItem> items = parse.parse(fileName);
		return items;
	}
	
	/**
	 * 删除一个与tag相同(忽略大小写)的标记,先在用户标记中查找,找不到再在默认标记中查找
	 * 此方法用于add方法中
	 */
	private void removeSameTag(String tag){
		// At most one item is removed, and a match in the user list ends the search before the
		// default list is checked; remove runs inside the for-each, so each loop has to exit right
		// after it to avoid a ConcurrentModificationException.
		if(!TextUtils.isEmpty(tag)){
			
			for(TagItem item : mUserTagItemList){
				if(tag.equalsIgnoreCase(item.getTag())){
					remove(item);
					return;
				}
			}
			
			
			for(TagItem item : mDefaultTagItemList){
				if(tag.equalsIgnoreCase(item.getTag())){
					remove(item);
					break;
				}
			}
			
			
		}
	}
	
	/**
	 * 将以前老版本的数据转换为新的TagItem
	 * @param fileName xml文件名
	 */
	private List<TagItem> translateLegacyData(String fileName){
		
		List<TagItem> itemList = new ArrayList<TagItem>();
		
		List<TagItem> tempList = null;
		
		//只有本地存在该文件的时候才进行老数据的转换
		if(FileUtil.isFileExist(mContext, fileName)){
			tempList = doParseLegacy(fileName);
			// A null or empty parse result yields an empty list and leaves hasModified unchanged,
			// so a damaged legacy file contributes nothing.
			if(tempList!=null && tempList.size() > 0){
				itemList.addAll(tempList);
				hasModified = true;
			}
		}
		
		return itemList;
		
	}	
	
	
	
	private void writeTagFile(String fileName,List<TagItem> itemList){
		FileOutputStream file;
		try {
			
			// MODE_PRIVATE replaces any existing content of the file.
			file = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter backupFileWriter = new OutputStreamWriter(file);
			mTagSerializer.write(itemList, backupFileWriter);
			
			// Reached only when the file could be opened; a FileNotFoundException leaves the flag
			// as it was.
			hasModified = false;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void add(TagItem item){
		if(item != null){
			// Replaces a tag that differs only in case: with an existing default "Spam", add(new
			// TagItem(2, "spam")) drops "Spam" from the default list and appends "spam" to the
			// user list.
			removeSameTag(item.getTag());
			if(item.getType() == TagConstants.TAG_TYPE_USER_MARKED){
				mUserTagItemList.add(item);
			}else{
				mDefaultTagItemList.add(item);
			}
			hasModified = true;
		}
	}
	
	public List<TagItem> getAll(){
		List<TagItem> tagList = new ArrayList<TagItem>();
		// Defaults come before user items in the combined copy; the list is new but the TagItem
		// objects are shared.
		tagList.addAll(mDefaultTagItemList);
		tagList.addAll(mUserTagItemList);
		return tagList;
	}
	
	public List<TagItem> getDefaultTags(){
		List<TagItem> tagList = new ArrayList<TagItem>();
		tagList.addAll(mDefaultTagItemList);
		return tagList;
	}
	
	public List<TagItem> getUserAddedTags(){
		List<TagItem> tagList = new ArrayList<TagItem>();
		tagList.addAll(mUserTagItemList);
		return tagList;
	}
	
	public void init(){
		
		mItemSet.clear();
		mUserTagItemList.clear();
		mDefaultTagItemList.clear();
		
		doLegacyActions();
		
		// Bundled defaults are used when the flag is unset or the updated default file is missing,
		// as on a first run; this path sets hasModified so the next save writes them out.
		if(!(mSettingService.getBoolean(KEY_DEFAULT_TAG_INITED, false) && FileUtil.isFileExist(mContext, TagConstants.DEFAULT_UPDATED_TAG_XML))){
			mItemSet.addAll(mTagParser.parse(R.xml.callerid_default_tags));
			hasModified = true;
		}else{
			mItemSet.addAll(mTagParser.parse(TagConstants.DEFAULT_UPDATED_TAG_XML));
		}
		
		if(FileUtil.isFileExist(mContext, TagConstants.USER_TAG_XML)){
			// User-file items come last, so one whose text already came from a legacy or default
			// source is dropped.
			mItemSet.addAll(mTagParser.parse(TagConstants.USER_TAG_XML));
		}
		
		
		Iterator<TagItem> tagItems = mItemSet.iterator();
		while(tagItems.hasNext()){
			TagItem item = tagItems.next();
			// TAG_TYPE_USER_MARKED goes to the user list and every other code, TAG_TYPE_VOICE
			// included, goes to the default list, keeping set order.
			if(item.getType() == TagConstants.TAG_TYPE_USER_MARKED){
				mUserTagItemList.add(item);
			}else{
				mDefaultTagItemList.add(item);
			}
		}
		
		
	}
	
	public boolean isPresetTag(String tag){
		if(!TextUtils.isEmpty(tag)){
			for(TagItem item : mDefaultTagItemList){
				// Exact, case-sensitive comparison against every non-user item, unlike the
				// case-insensitive match in removeSameTag.
				if(tag.equals(item.getTag())){
					return true;
				}
			}
		}
		return false;
	}
	
	public void remove(TagItem item){
		// The list is picked by the item's type and List.remove uses TagItem.equals, so the first
		// entry there with the same text goes whatever its own type; the flag is set even when
		// nothing matched.
		if(item.getType() == TagConstants.TAG_TYPE_USER_MARKED){
			mUserTagItemList.remove(item);
			hasModified = true;
		}else{
			mDefaultTagItemList.remove(item);
			hasModified = true;
		}
	}
	
	public void save(){
		
		if(hasModified){
			
			//saved once and for ever
			mSettingService.setBoolean(KEY_DEFAULT_TAG_INITED, true);
		
			// Both files are rewritten in full from the current lists.
			writeTagFile(TagConstants.USER_TAG_XML,mUserTagItemList);
			writeTagFile(TagConstants.DEFAULT_UPDATED_TAG_XML,mDefaultTagItemList);
		}
		
	}
	
	
}
