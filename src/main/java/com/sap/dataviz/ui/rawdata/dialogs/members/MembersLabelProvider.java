/*
 * Labels the members tree cells. ErrorElement nodes get error text with an error icon and the
 * error color, and Member nodes get a member icon and text chosen by the DisplayMode. Any other
 * element goes through getText, getImage and getForeground, which give empty text and no image or
 * color. Member text is built as a StyledString, so the unique name in BOTH mode and the optional
 * child count take their own styles. Display mode and child-count visibility are plain fields,
 * read again on each update.
 */
package com.sap.dataviz.ui.rawdata.dialogs.members;

import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;

public class MembersLabelProvider extends StyledCellLabelProvider implements ILabelProvider {
	private DisplayMode displayMode;
	private boolean isChildrenCountVisible = false;
	
	public MembersLabelProvider() {
		super();
		displayMode = DisplayMode.CAPTION;
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if ( element instanceof ErrorElement) {
			String errText = ((ErrorElement) element).getErrorMessage();
			// The ErrorElement's message follows a fixed prefix.
			cell.setText("Error occured: " + errText);
			cell.setImage(DataExplorerIcons.Small.getError(true));
			cell.setForeground(Colors.Error);
		} else if ( element instanceof Member) {
			cell.setImage(DataExplorerIcons.Small.getMember(true));
			// Clears a foreground set earlier on this cell, such as the error color.
			cell.setForeground(null);
			StyledString styledString = null;
			switch ( displayMode ) {
			case CAPTION : 
				styledString = new StyledString(((Member) element).getCaption() != null ? ((Member) element).getCaption() : DataExplorerHelper.getNullString(), null);
				break;
			case UNIQUE_NAME : 
				styledString = new StyledString(((Member) element).getUniqueName() != null ? ((Member) element).getUniqueName() : DataExplorerHelper.getNullString(), null);
				cell.setStyleRanges(null);
				break;
			case BOTH : {
				styledString = new StyledString(((Member) element).getCaption() != null ? ((Member) element).getCaption() : DataExplorerHelper.getNullString(), null);
				styledString.append(" " + (((Member)element).getUniqueName() != null ? ((Member)element).getUniqueName() : DataExplorerHelper.getNullString()), StyledString.QUALIFIER_STYLER);				
				break;
			}
			}
			// For example, a member captioned "Europe" with 12 children shows "Europe (12)", with
			// the count in the counter style; a member with zero children gets no suffix.
			if ( isChildrenCountVisible && ((Member) element).getChildrenCount() > 0 ) {
				styledString.append(String.format(" (%d)", ((Member) element).getChildrenCount()), StyledString.COUNTER_STYLER);
			}
			cell.setText(styledString.toString());
			// The ranges cover the qualifier and counter parts appended above.
			cell.setStyleRanges(styledString.getStyleRanges());
		} else {
			cell.setImage(getImage(element));
			cell.setForeground(getForeground(element));
			cell.setText(getText(element));
			// Clears style ranges so styling from a Member label shown earlier in this cell does
			// not carry over.
			cell.setStyleRanges(null);
		}
		// The base update runs for all three element kinds, after the cell fields are set.
		super.update(cell);
	}
	
	
	@Override
	protected void measure(Event event, Object element) {
		super.measure(event, element);
	}

	@Override
	public String getText(Object element) {
		// With getImage and getForeground, this gives the fallback branch an empty, unstyled
		// label.
		return "";
	}

	public Color getForeground(Object element) {
		return null;
	}

	@Override
	public Image getImage(Object element) {
		return null;
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		// Takes effect on the next update; nothing is refreshed here.
		this.displayMode = displayMode;
	}

	public boolean isChildrenCountVisible() {
		return isChildrenCountVisible;
	}

	public void setChildrenCountVisible(boolean isChildrenCountVisible) {
		this.isChildrenCountVisible = isChildrenCountVisible;
	}
}
