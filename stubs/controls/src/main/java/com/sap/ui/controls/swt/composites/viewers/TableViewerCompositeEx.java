// Stand-in for the outside controls library's TableViewerCompositeEx: a TableViewer below an
// optional tool row (search field, sort and refresh buttons, separator line). The search field
// filters rows by label (FILTER) or selects the matching rows (FIND), case-insensitively; the sort
// button cycles ascending / descending / unsorted by label. Selection calls go to the viewer.
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.enums.SortType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TableViewerCompositeEx extends Composite implements ISelectionProvider {

	private final Composite toolRow;
	private final Text searchText;
	private final ToolBar sortBar;
	private final ToolItem sortItem;
	private final ToolBar refreshBar;
	private final Label separator;
	private final TableViewer viewer;
	private boolean separatorVisible = true;
	private SearchMode searchMode = SearchMode.FILTER;
	private SortType sortType = SortType.NONE;

	/** tableStyle is the style of the table, e.g. SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.MULTI. */
	public TableViewerCompositeEx(Composite parent, int style, int tableStyle) {
		super(parent, style);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		toolRow = new Composite(this, SWT.NONE);
		toolRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout rowLayout = new GridLayout(3, false);
		rowLayout.marginHeight = 2;
		rowLayout.marginWidth = 2;
		toolRow.setLayout(rowLayout);
		searchText = new Text(toolRow, SWT.BORDER | SWT.SINGLE | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		searchText.setMessage("Search"); //$NON-NLS-1$
		searchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		searchText.addModifyListener(e -> applySearch());
		sortBar = new ToolBar(toolRow, SWT.FLAT);
		sortBar.setLayoutData(new GridData());
		sortItem = new ToolItem(sortBar, SWT.PUSH);
		sortItem.addListener(SWT.Selection, e -> cycleSort());
		refreshBar = new ToolBar(toolRow, SWT.FLAT);
		refreshBar.setLayoutData(new GridData());
		ToolItem refreshItem = new ToolItem(refreshBar, SWT.PUSH);
		refreshItem.setText("Refresh"); //$NON-NLS-1$
		refreshItem.addListener(SWT.Selection, e -> refresh());
		separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		viewer = new TableViewer(this, tableStyle);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parentElement, Object element) {
				return searchMode != SearchMode.FILTER || matches(element);
			}
		});
		updateSortItem();
	}

	public TableViewer getTableViewer() {
		return viewer;
	}

	public Table getTable() {
		return viewer.getTable();
	}

	public void setVisibleSearch(boolean visible) {
		show(searchText, visible);
	}

	public void setVisibleSort(boolean visible) {
		show(sortBar, visible);
	}

	public void setVisibleRefresh(boolean visible) {
		show(refreshBar, visible);
	}

	/** Shows the line between the tool row and the table (while the tool row shows). */
	public void setVisibleToolBarSeparator(boolean visible) {
		separatorVisible = visible;
		show(separator, visible);
	}

	/** FILTER hides the rows not matching the search text; FIND selects the matching rows. */
	public void setSearchMode(SearchMode searchMode) {
		this.searchMode = searchMode;
		if (viewer.getContentProvider() != null) {
			viewer.refresh();
		}
	}

	public void setContentProvider(IContentProvider contentProvider) {
		viewer.setContentProvider(contentProvider);
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		viewer.setLabelProvider(labelProvider);
	}

	public void setInput(Object input) {
		viewer.setInput(input);
	}

	public void refresh() {
		viewer.refresh();
	}

	@Override
	public ISelection getSelection() {
		return viewer.getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		viewer.setSelection(selection, true);
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.removeSelectionChangedListener(listener);
	}

	private void show(Control control, boolean visible) {
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible;
		// The tool row and its separator give up their space when nothing in the row shows.
		boolean row = searchText.getVisible() || sortBar.getVisible() || refreshBar.getVisible();
		toolRow.setVisible(row);
		((GridData) toolRow.getLayoutData()).exclude = !row;
		separator.setVisible(row && separatorVisible);
		((GridData) separator.getLayoutData()).exclude = !(row && separatorVisible);
		toolRow.layout(true);
		layout(true);
	}

	/** Filters again, or selects the matching rows in FIND mode (nothing while the text is empty). */
	private void applySearch() {
		if (viewer.getContentProvider() == null) {
			return;
		}
		if (searchMode == SearchMode.FILTER) {
			viewer.refresh();
		} else if (!searchText.getText().isEmpty()) {
			List<Object> found = new ArrayList<>();
			Object[] elements = ((IStructuredContentProvider) viewer.getContentProvider()).getElements(viewer.getInput());
			for (Object element : elements) {
				if (matches(element)) {
					found.add(element);
				}
			}
			viewer.setSelection(new StructuredSelection(found), true);
		}
	}

	private boolean matches(Object element) {
		String pattern = searchText.getText().toLowerCase(Locale.ROOT);
		return pattern.isEmpty() || labelOf(element).toLowerCase(Locale.ROOT).contains(pattern);
	}

	/** The element's text: the label, or the column texts of a table label provider. */
	private String labelOf(Object element) {
		IBaseLabelProvider provider = viewer.getLabelProvider();
		if (provider instanceof ITableLabelProvider table) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < Math.max(1, viewer.getTable().getColumnCount()); i++) {
				String column = table.getColumnText(element, i);
				text.append(column != null ? column : "").append('\t');
			}
			return text.toString();
		}
		if (provider instanceof ILabelProvider label) {
			String text = label.getText(element);
			return text != null ? text : "";
		}
		return String.valueOf(element);
	}

	/** Ascending, then descending, then the content provider's order. */
	private void cycleSort() {
		sortType = switch (sortType) {
			case NONE -> SortType.ASCENDING;
			case ASCENDING -> SortType.DESCENDING;
			case DESCENDING -> SortType.NONE;
		};
		if (sortType == SortType.NONE) {
			viewer.setComparator(null);
		} else {
			int sign = sortType == SortType.ASCENDING ? 1 : -1;
			viewer.setComparator(new ViewerComparator() {
				@Override
				public int compare(Viewer v, Object e1, Object e2) {
					return sign * getComparator().compare(labelOf(e1), labelOf(e2));
				}
			});
		}
		updateSortItem();
	}

	private void updateSortItem() {
		sortItem.setText(switch (sortType) {
			case NONE -> "Sort"; //$NON-NLS-1$
			case ASCENDING -> "A-Z"; //$NON-NLS-1$
			case DESCENDING -> "Z-A"; //$NON-NLS-1$
		});
	}
}
