/*
 * Plain holder for one list item with an id, title, image URL, subtitle and position index. id and
 * subtitle are private; the other fields are public and also have accessors.
 */
package com.synodex.nsdk.model;

public class ItemInfo {
	private int id;
	public String imgUrl;
	public String title;
	private String subtitle;
	public int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ItemInfo() {
	}
	
	/**
	 * The parameter order is id, title, imgUrl, subtitle, index, which differs from the field
	 * order.
	 */
	public ItemInfo(int id, String title, String imgUrl, String subtitle, int index) {
		this.id = id;
		this.title = title;
		this.imgUrl = imgUrl;
		this.subtitle = subtitle;
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public CharSequence getSubtitle() {
		return subtitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
