package com.tallalix.sc.call.phone.mark.utils;

/** A number's mark as the HMT lookup gives it. */
public class CPM_NumDataSource {
    private int count;
    /**
     * typeId is text here but an int in CPM_PersonTableModel; it must be converted between the
     * two.
     */
    private String typeId;
    private int firstMark;
    private String phoneNum;

    public void setCount(int count) {
        this.count = count;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFirstMark(int firstMark) {
        this.firstMark = firstMark;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * There are no getters; toString is the only way the values come back out.
     */
    @Override
    public String toString() {
        return "CPM_NumDataSource[phoneNum=" + phoneNum + ", typeId=" + typeId + ", count=" + count
                + ", firstMark=" + firstMark + "]";
    }
}
