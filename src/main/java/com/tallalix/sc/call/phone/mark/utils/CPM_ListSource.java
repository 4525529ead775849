package com.tallalix.sc.call.phone.mark.utils;

import android.content.Context;

import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;

import java.util.List;

/** The rows of the marked-number list. */
public class CPM_ListSource {
    public static List<CPM_PersonTableModel> getSource(Context context) {
        // Nothing is cached here; each call goes to CPM_TabDAL.
        return CPM_TabDAL.getDal(context).getListPerson();
    }
}
