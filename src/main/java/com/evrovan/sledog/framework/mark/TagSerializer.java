/*
 * Writes a list of TagItem objects as a UTF-8 XML document, a root element holding one tag element
 * per item with its type attribute and text, the layout TagParser reads back. write does nothing
 * when the list is empty or the writer is null, and otherwise closes the writer when done; errors
 * are only logged.
 */
package com.evrovan.sledog.framework.mark;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class TagSerializer {
	
	private void writeItem(XmlSerializer serializer,List<TagItem> list){
		
		if(list == null || serializer == null){
			return;
		}
		
		try {
			for(TagItem item : list){
				serializer.startTag(null, TagConstants.TAG_ITEM_NODE_NAME);
				// For TagItem(2, "Fraud") this emits <tag type="2">Fraud</tag>; an item with empty
				// text gets no text node, and TagParser skips such an element when reading.
				serializer.attribute(null, TagConstants.TAG_ITEM_NODE_TYPE, ""+item.getType());
				String tag = item.getTag();
				if(!TextUtils.isEmpty(tag)){
					serializer.text(tag);
				}
				serializer.endTag(null, TagConstants.TAG_ITEM_NODE_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 修改这里时要注意升级效应
	 */
	public void write(List<TagItem> tagItemList,OutputStreamWriter _out){
		if(tagItemList != null && tagItemList.size() > 0 && _out != null){
			XmlSerializer serializer = Xml.newSerializer();
			try {
				serializer.setOutput(_out);
				serializer.startDocument("UTF-8", null);
				serializer.startTag(null, TagConstants.TAG_ITEM_NODE_ROOT);
				
				writeItem(serializer, tagItemList);
					
				serializer.endTag(null, TagConstants.TAG_ITEM_NODE_ROOT);
				serializer.endDocument();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(_out != null){
					try {
						_out.flush();
						_out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
}
