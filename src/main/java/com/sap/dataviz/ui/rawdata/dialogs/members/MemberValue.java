package com.sap.dataviz.ui.rawdata.dialogs.members;

/**
 * A value row of a member selection: a member, or a custom value, by unique name and caption.
 * Either may be null.
 */
public class MemberValue {

	private final String uniqueName;

	private final String caption;

	public MemberValue(String uniqueName, String caption) {
		this.uniqueName = uniqueName;
		this.caption = caption;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getCaption() {
		return caption;
	}
}
