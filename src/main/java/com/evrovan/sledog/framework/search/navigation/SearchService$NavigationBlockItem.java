/*
 * Holds one navigation block as parsed by SearchService: its display name, icon URL, picture id,
 * display type and the NavigationItem entries it shows. Values are set once in the constructor and
 * only read afterwards.
 */
package com.evrovan.sledog.framework.search.navigation;

import com.evrovan.sledog.framework.search.NavigationItem;

import java.util.ArrayList;

public  class SearchService$NavigationBlockItem {
  public static final int TYPE_ERROR = 0;
  public static final int TYPE_GRID = 1;
  public static final int TYPE_LIST = 2;
  public static final int TYPE_SUB_LIST = 10;
  public static final int TYPE_TOP_WORD = 5;
  
  private String blockName; //名称
  private String iconID; //美图id
  private String icon; //美图url
  /**
   * Starts as TYPE_ERROR; SearchService only passes TYPE_GRID or TYPE_LIST.
   */
  private int type = TYPE_ERROR; //1--图标模式，2--列表模式，5--今日热搜 10--其他列表
  private ArrayList<NavigationItem> list;
  
  
  public SearchService$NavigationBlockItem(String blockName, String icon, String picId, int type, ArrayList<NavigationItem> list) {
    this.blockName = blockName;
    this.icon = icon;
    this.iconID = picId;
    this.type = type;
    // The list is stored as given and the getter returns that same object, so changes made through
    // either side are shared.
    this.list = list;
  }
  
  public ArrayList<NavigationItem> getNavigationBlockData() {
    return list;
  }
  
  public String getDispalyIcon() {
    return icon;
  }
  
  public String getIconID() {
    return iconID;
  }
  
  public String getNavigationBlockName() {
    return blockName;
  }
  
  public int getNavigationBlockType() {
    return type;
  }

}
