package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.dataprovider.QueryObject;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Single-selection dialog over a list of columns, with a filter field above the tree. The filter
 * matches the name as well as the shown caption and description.
 */
public class FilteredTreeSelectionDialog extends ElementTreeSelectionDialog {

	private final ColumnListLabelProvider labelProvider;

	/**
	 * @param parent The parent shell
	 * @param labelProvider The column label provider
	 * @param contentProvider The column content provider
	 * @param queryObjects The columns to choose from; they are also the initial input
	 */
	public FilteredTreeSelectionDialog(Shell parent, ColumnListLabelProvider labelProvider,
			ColumnListContentProvider contentProvider, List<QueryObject> queryObjects) {
		super(parent, labelProvider, contentProvider);
		this.labelProvider = labelProvider;
		setAllowMultiple(false);
		setInput(queryObjects);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		PatternFilter patternFilter = new PatternFilter() {
			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				return wordMatches(labelProvider.getText(element))
						|| wordMatches(labelProvider.getStyledText(element).getString());
			}
		};
		FilteredTree filteredTree = new FilteredTree(parent, style, patternFilter, true, true);
		filteredTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		return filteredTree.getViewer();
	}
}
