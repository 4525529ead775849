package com.tallalix.sc.call.phone.mark.view;

/** What the floating window shows for a call: the mark type and the count text. */
public class CPM_FloatingTool {
    /**
     * count is display text, not a number; it is shown as given.
     */
    private String count;
    private String type;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CPM_FloatingTool[type=" + type + ", count=" + count + "]";
    }
}
