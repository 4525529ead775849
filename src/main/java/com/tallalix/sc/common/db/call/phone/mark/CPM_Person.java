package com.tallalix.sc.common.db.call.phone.mark;

import java.util.ArrayList;
import java.util.List;

/** The person table's changes to upload: marks added, updated and deleted. */
public class CPM_Person {
	/**
	 * The lists start empty, never null, so Gson writes [] when there are no changes.
	 */
	public List<CPM_PersonTableModel> addList = new ArrayList<CPM_PersonTableModel>();
	public List<CPM_PersonTableModel> updateList = new ArrayList<CPM_PersonTableModel>();
	public List<CPM_PersonTableModel> deleteList = new ArrayList<CPM_PersonTableModel>();

	@Override
	public String toString() {
		return "CPM_Person{add=" + addList + ", update=" + updateList + ", delete=" + deleteList + "}";
	}
}
