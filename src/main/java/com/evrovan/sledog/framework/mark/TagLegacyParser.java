/*
 * Reads the older tag file layout with a DOM parser and turns it into TagItem objects. parse opens
 * the named private file and collects items from every disturb element with type 0, then from
 * every common element with type 1, so disturb items come first in the result. Any failure while
 * opening or parsing gives null instead of a partial list.
 */
package com.evrovan.sledog.framework.mark;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 负责老版本标记项的解析过程,采用DOM解析
 *
 */
public class TagLegacyParser {
	
	private Context mContext;
	
	public TagLegacyParser(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 从某个元素下获得disturb/common
	 */
	private List<TagItem> getItems(Element ele,String tagName,int type){
		
		// getElementsByTagName matches descendants at any depth, but only direct child elements
		// named tag of each match are read; the tag text comes from the name attribute, which DOM
		// returns as an empty string when it is absent.
		List<TagItem> tagList = new ArrayList<TagItem>();
		
		// 获得某一分类列表,如第一次disturb列表,得到list[0]
		// 或者得到common列表list[1]
		NodeList list = ele.getElementsByTagName(tagName);
		
		// 遍历某一分类下的标记,如遍历disturb下所有tag
		for(int i=0;i<list.getLength();++i){
			Element element = (Element) list.item(i);
		
			// 如disturb元素下的所有子节点
			NodeList subList = element.getChildNodes();
			//遍历所有tag节点
			for(int j=0;j<subList.getLength();++j){
				Node node = subList.item(j);
								
				// Child nodes include whitespace text and comments, so only element nodes are
				// cast.
				if(node.getNodeType() == Node.ELEMENT_NODE) {
					Element subElement = (Element)node;
					if (TagConstants.TAG_ITEM_NODE_NAME.equals(subElement.getNodeName())) {
						
						String tagStr = subElement.getAttribute("name");
						
						//得到某个tag
						TagItem item = new TagItem(type, tagStr);
						tagList.add(item);
					}	
				}
			}
		}
		
		return tagList;
	}
	
	
	public List<TagItem> parse(String fileName){
		
		List<TagItem> tempList = new ArrayList<TagItem>();
		
		try {
			
			FileInputStream fileInputStream = mContext.openFileInput(fileName);
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.parse(fileInputStream);
			Element root = doc.getDocumentElement();

			// Types 0 and 1 equal TAG_TYPE_NEGATIVE and TAG_TYPE_POSITIVE, so this parser never
			// returns a user-marked item.
			List<TagItem> tagList = getItems(root, "disturb", 0);
			if(tagList != null){
				tempList.addAll(tagList);
			}
			
			List<TagItem> commonList = getItems(root, "common", 1);
			if(commonList != null){
				tempList.addAll(commonList);
			}
			
		} catch (Exception e) {
			// 如果文件被破坏,则当成空文件处理,保留现有数据
			tempList = null;
		}
		
		return tempList;
	}
	
	
}
