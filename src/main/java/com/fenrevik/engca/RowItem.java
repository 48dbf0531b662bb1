package com.fenrevik.engca;

/**
 * One row of CustomListViewAdapter: the category id and the name it shows.
 */
public class RowItem {
	private String id;
	private String name;

	public RowItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getname() {
		return name;
	}
}
