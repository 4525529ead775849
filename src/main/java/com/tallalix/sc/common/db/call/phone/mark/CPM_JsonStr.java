package com.tallalix.sc.common.db.call.phone.mark;

import java.util.List;

/** What CPM_TabDAL turns into JSON (with Gson) for the upload: marks and identified numbers. */
public class CPM_JsonStr {
	/**
	 * Gson writes the keys person and identifyList from these field names; renaming them changes
	 * the upload.
	 */
	private CPM_Person person;
	private List<CPM_IdentifyTableModel> identifyList;

	public CPM_Person getPerson() { return person; }
	public void setPerson(CPM_Person person) { this.person = person; }
	public List<CPM_IdentifyTableModel> getIdentifyList() { return identifyList; }
	public void setIdentifyList(List<CPM_IdentifyTableModel> identifyList) { this.identifyList = identifyList; }
}
