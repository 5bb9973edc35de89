/*
 * Holds the display state of one page in a paged screen: whether its header and footer show, and
 * its page index. The string constants name those three values. The int constants number the pages
 * from START_INDEX 1 through END_INDEX 4 and the help texts from 1 through 4, and COUNT gives four
 * pages in all.
 */
package com.ixtevo.backup.sms;

public class Page {
	
	public static final String INDEX = "index";
	
	public static final String FOOTER_VISIBLE = "footer_visible";
	
	public static final String HEADER_VISIBLE = "header_visible";
	
	public static final int START_INDEX = 1;
	
	public static final int SECOND_INDEX = 2;
	
	public static final int THIRD_INDEX = 3;
	
	public static final int END_INDEX = 4;
	
	public static final int PAGE_HELP_TEXT_1 = 1;
	
	public static final int PAGE_HELP_TEXT_2 = 2;
	
	public static final int PAGE_HELP_TEXT_3 = 3;
	
	public static final int PAGE_HELP_TEXT_4 = 4;
	
	public static final int COUNT = 4;
	
	private boolean headerVisible;
	
	private boolean footerVisible;
	
	private int index;

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * No range check is done here, so a value outside START_INDEX to END_INDEX, such as 0 or 5, is
	 * stored as given.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	

}
