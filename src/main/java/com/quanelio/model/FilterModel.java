package com.quanelio.model;

/**
 * One filter option and whether the user has ticked it.
 */
public class FilterModel {

	private String filterName;
	private boolean selected;

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
