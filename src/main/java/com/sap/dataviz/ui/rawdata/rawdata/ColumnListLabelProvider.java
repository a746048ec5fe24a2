package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.adt.tools.core.ui.internal.util.ObjectDescriptionStyler;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider implementation for the metadata tree column list
 * 
 */
public class ColumnListLabelProvider extends StyledCellLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	public void update(ViewerCell cell) {
		        Object element = cell.getElement();
		        

		        // Style ranges come from the same StyledString whose text is set below, so their
		        // offsets match the shown text.
		        StyledString text = getStyledText(element);
		        cell.setStyleRanges(text.getStyleRanges());

		        Image image = getImage(element);
		        cell.setImage(image);
		        
		        cell.setText(text.toString());

		        super.update(cell);
	}
	

	/**
	 * Return tooltip for grid items of type QueryObject
	 * 
	 * @param e
	 *            Grid item
	 * @return Tooltip
	 */
	public String getToolTipText(Object e) {
		if (e instanceof QueryObject) {
			return getFieldName((QueryObject) e);
		}

		return null;
	}

	/**
	 * Return image for grid items of type QueryObject
	 * 
	 * @param e
	 *            Grid item
	 * @return Image
	 */
	@Override
	public Image getImage(Object e) {
		if (e instanceof QueryObject) {
			return DataExplorerHelper.getDataTypeImage(((QueryObject) e).getDataType());
		}

		return null;
	}

	/**
	 * Return text for grid items of type QueryObject
	 * 
	 * @param e
	 *            Grid item
	 * @return Text
	 */
	@Override
	public String getText(Object e) {
		
		if (e instanceof QueryObject) {
			QueryObject metadata = (QueryObject) e;
			// Shows the raw name here, while the styled text and tooltip prefer the caption.
			return metadata.getName();
		}


		// Non-QueryObject elements show their toString; a null element shows empty text.
		return e == null ? "" : e.toString(); //$NON-NLS-1$
	}
	
	public StyledString getStyledText(Object e) {
		
		if (e instanceof QueryObject) {
			StyledString text = new StyledString(getFieldName((QueryObject) e));
			
			String description = ((QueryObject) e).getDescription();
			if(description != null && description.isEmpty() == false){
				// The description is padded with three spaces on each side and drawn with the
				// description styler.
				text.append(String.format("   %s   ", description), new ObjectDescriptionStyler());
			}
			

			return text;
		}


		return new StyledString(e == null ? "" : e.toString(), StyledString.DECORATIONS_STYLER); //$NON-NLS-1$
	}

	/**
	 * Uses the caption when it is non-empty, otherwise the name.
	 */
	private String getFieldName(QueryObject metadata) {
		String name = "";

		if (metadata.getCaption() != null && metadata.getCaption().isEmpty() == false) {
			name = metadata.getCaption();
		} else {
			name = metadata.getName();
		}

		return name;
	}
}
