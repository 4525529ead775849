/*
 * Root of the parsed navigation data: a hint string plus blocks in JSON order. getBlocks returns
 * the live list, not a copy.
 */
package com.evrovan.sledog.framework.search.navigation;

import java.util.ArrayList;

public class NavigationEntireViewItem {
    private String hint;
    private ArrayList<NavigationBlock> blocks = new ArrayList<NavigationBlock>();

    public String getHint() {
        return hint;
    }

    public void addNewBlock(NavigationBlock block){
        blocks.add(block);
    }

    public ArrayList<NavigationBlock> getBlocks() {
        return blocks;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
