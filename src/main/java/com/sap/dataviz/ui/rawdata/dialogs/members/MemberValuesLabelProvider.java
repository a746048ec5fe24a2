/*
 * Renders MemberValue elements as text, either in a styled cell or as a plain label, according to
 * a settable DisplayMode that starts as CAPTION. update builds a StyledString for styled cells,
 * and getText produces the same text without styling. Both replace a null caption or unique name
 * with DataExplorerHelper's null string. In BOTH mode the unique name follows the caption after a
 * space, in the qualifier style.
 */
package com.sap.dataviz.ui.rawdata.dialogs.members;

import com.sap.dataviz.ui.rawdata.DataExplorerHelper;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class MemberValuesLabelProvider extends StyledCellLabelProvider implements ILabelProvider {
	private DisplayMode displayMode;
	
	public MemberValuesLabelProvider() {
		super();
		displayMode = DisplayMode.CAPTION;
	}

	/**
	 * For a MemberValue, sets the cell's text and style ranges from one StyledString; any other
	 * element gets only the base class update.
	 */
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if ( element instanceof MemberValue) {
			MemberValue memValue = (MemberValue)element;
			// Clears any foreground set earlier on this cell so the default color is used.
			cell.setForeground(null);
			StyledString styledString = null;
			switch ( displayMode ) {
			case CAPTION : 
				styledString = new StyledString(memValue.getCaption() != null ? memValue.getCaption() : DataExplorerHelper.getNullString(), null);
				break;
			case UNIQUE_NAME : 
				styledString = new StyledString(memValue.getUniqueName() != null ? memValue.getUniqueName() : DataExplorerHelper.getNullString(), null);
				cell.setStyleRanges(null);
				break;
			case BOTH : {
				styledString = new StyledString(memValue.getCaption() != null ? memValue.getCaption() : DataExplorerHelper.getNullString(), null);
				// For example, caption "Germany" and unique name "[Geo].[DE]" give "Germany
				// [Geo].[DE]", with the second part in the qualifier style.
				styledString.append(" " + (memValue.getUniqueName() != null ? memValue.getUniqueName() : DataExplorerHelper.getNullString()), StyledString.QUALIFIER_STYLER);				
				break;
			}
			}
			// Plain text and style ranges are set separately; the ranges mark which characters
			// take the qualifier style.
			cell.setText(styledString.toString());
			cell.setStyleRanges(styledString.getStyleRanges());
		}
		super.update(cell);
	}

	@Override
	public Image getImage(Object element) {
		return null;
	}

	@Override
	public String getText(Object element) {
		// Expects a MemberValue; any other element type fails this cast.
		MemberValue memValue = (MemberValue)element;
		switch ( displayMode ) {
		case CAPTION : return memValue.getCaption() != null ? memValue.getCaption() : DataExplorerHelper.getNullString();
		case UNIQUE_NAME : return memValue.getUniqueName() != null ? memValue.getUniqueName() : DataExplorerHelper.getNullString();
		case BOTH : {
			String caption = memValue.getCaption() != null ? memValue.getCaption() : DataExplorerHelper.getNullString();
			String unique = memValue.getUniqueName() != null ? memValue.getUniqueName() : DataExplorerHelper.getNullString();
			// Same text as update's BOTH case, but without the qualifier styling.
			return caption + " " + unique;
		}
		}
		// Reached only by a DisplayMode constant not handled above; a null mode fails in the
		// switch before this point.
		return "";
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	/**
	 * Takes effect on the next update or getText call; nothing is refreshed here.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

}
