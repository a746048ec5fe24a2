// Stand-in for the outside controls library's cubeview Grid: a painted, scrolling grid of CellInfo
// cells ([row][column], row 0 the header) with per-side borders, colours, fonts, alignment and
// indent; columns and rows can be packed to their content; clicks, double clicks and selection of
// a selectable cell are reported to IGridListeners.
package com.sap.ui.controls.swt.composites.cubeview;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class Grid extends Canvas {

	private static final int PAD = 4;
	private static final int DEFAULT_COLUMN_WIDTH = 80;

	private final List<IGridListener> listeners = new ArrayList<>();
	private CellInfo[][] cells = new CellInfo[0][];
	private int[] columnWidths = new int[0];
	private int[] rowHeights = new int[0];
	private boolean horizontalLinesVisible = true;
	private boolean verticalLinesVisible = true;
	private int selectedRow = -1;
	private int selectedColumn = -1;

	public Grid(Composite parent, int style) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		getHorizontalBar().addListener(SWT.Selection, e -> redraw());
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
		addListener(SWT.MouseDown, e -> {
			if (e.button == 1) {
				cellClicked(cellAt(e.x, e.y));
			}
		});
		addListener(SWT.MouseDoubleClick, e -> {
			if (e.button == 1) {
				int[] cell = cellAt(e.x, e.y);
				for (IGridListener listener : new ArrayList<>(listeners)) {
					listener.cellDoubleClicked(cell[0], cell[1]);
				}
			}
		});
	}

	public void addGridListener(IGridListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setHorizontalGridLinesVisible(boolean visible) {
		horizontalLinesVisible = visible;
		redraw();
	}

	public void setVerticalGridLinesVisible(boolean visible) {
		verticalLinesVisible = visible;
		redraw();
	}

	/** Cells as [row][column]; null clears the grid. Sizes reset to defaults and selection is cleared. */
	public void setCellInfos(CellInfo[][] cellInfos) {
		cells = cellInfos != null ? cellInfos : new CellInfo[0][];
		int columns = 0;
		for (CellInfo[] row : cells) {
			columns = Math.max(columns, row != null ? row.length : 0);
		}
		columnWidths = new int[columns];
		Arrays.fill(columnWidths, DEFAULT_COLUMN_WIDTH);
		rowHeights = new int[cells.length];
		GC gc = new GC(this);
		Arrays.fill(rowHeights, gc.getFontMetrics().getHeight() + 2 * PAD);
		gc.dispose();
		selectedRow = selectedColumn = -1;
		updateScrollBars();
		redraw();
	}

	/** The cell at (row, column), or null when there is none. */
	public CellInfo getCellInfo(int row, int column) {
		if (row < 0 || row >= cells.length || cells[row] == null || column < 0 || column >= cells[row].length) {
			return null;
		}
		return cells[row][column];
	}

	/** Each column as wide as its widest text plus indent, borders and padding. */
	public void packAllColumns() {
		GC gc = new GC(this);
		for (int column = 0; column < columnWidths.length; column++) {
			int width = 2 * PAD;
			for (int row = 0; row < cells.length; row++) {
				CellInfo cell = getCellInfo(row, column);
				if (cell != null) {
					gc.setFont(cell.font != null ? cell.font : getFont());
					int text = cell.text != null ? gc.textExtent(cell.text).x : 0;
					width = Math.max(width, text + cell.hIndent + cell.leftBorderWidth + cell.rightBorderWidth + 2 * PAD);
				}
			}
			columnWidths[column] = width;
		}
		gc.dispose();
		updateScrollBars();
		redraw();
	}

	/** Each row as tall as its tallest font plus borders and padding. */
	public void packAllRows() {
		GC gc = new GC(this);
		for (int row = 0; row < rowHeights.length; row++) {
			gc.setFont(getFont());
			int height = gc.getFontMetrics().getHeight() + 2 * PAD;
			for (int column = 0; column < columnWidths.length; column++) {
				CellInfo cell = getCellInfo(row, column);
				if (cell != null) {
					gc.setFont(cell.font != null ? cell.font : getFont());
					height = Math.max(height,
							gc.getFontMetrics().getHeight() + cell.topBorderWidth + cell.bottomBorderWidth + 2 * PAD);
				}
			}
			rowHeights[row] = height;
		}
		gc.dispose();
		updateScrollBars();
		redraw();
	}

	public void setRowHeight(int row, int height) {
		if (row >= 0 && row < rowHeights.length) {
			rowHeights[row] = height;
			updateScrollBars();
			redraw();
		}
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		updateScrollBar(getHorizontalBar(), Arrays.stream(columnWidths).sum(), area.width);
		updateScrollBar(getVerticalBar(), Arrays.stream(rowHeights).sum(), area.height);
	}

	private static void updateScrollBar(ScrollBar bar, int total, int visible) {
		bar.setValues(bar.getSelection(), 0, Math.max(total, 1), Math.max(1, Math.min(visible, total)), 20,
				Math.max(1, visible));
	}

	/** {row, column} under a point, or {-1, -1} outside any cell. */
	private int[] cellAt(int x, int y) {
		int row = indexAt(rowHeights, y + getVerticalBar().getSelection());
		int column = indexAt(columnWidths, x + getHorizontalBar().getSelection());
		return row < 0 || column < 0 ? new int[] { -1, -1 } : new int[] { row, column };
	}

	private static int indexAt(int[] sizes, int position) {
		for (int i = 0; i < sizes.length && position >= 0; i++) {
			if (position < sizes[i]) {
				return i;
			}
			position -= sizes[i];
		}
		return -1;
	}

	private void cellClicked(int[] cell) {
		for (IGridListener listener : new ArrayList<>(listeners)) {
			listener.cellClicked(cell[0], cell[1]);
		}
		CellInfo info = getCellInfo(cell[0], cell[1]);
		if (info != null && info.selectable) {
			selectedRow = cell[0];
			selectedColumn = cell[1];
			redraw();
			for (IGridListener listener : new ArrayList<>(listeners)) {
				listener.selectionChanged(cell[0], cell[1]);
			}
		}
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int y = -getVerticalBar().getSelection();
		for (int row = 0; row < rowHeights.length && y < area.height; row++) {
			if (y + rowHeights[row] > 0) {
				int x = -getHorizontalBar().getSelection();
				for (int column = 0; column < columnWidths.length && x < area.width; column++) {
					if (x + columnWidths[column] > 0) {
						paintCell(gc, row, column, new Rectangle(x, y, columnWidths[column], rowHeights[row]));
					}
					x += columnWidths[column];
				}
			}
			y += rowHeights[row];
		}
	}

	private void paintCell(GC gc, int row, int column, Rectangle r) {
		CellInfo cell = getCellInfo(row, column);
		boolean selected = row == selectedRow && column == selectedColumn;
		if (selected) {
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		} else {
			gc.setBackground(cell != null && cell.backgroundColor != null ? new Color(cell.backgroundColor) : getBackground());
		}
		gc.fillRectangle(r);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		if (horizontalLinesVisible) {
			gc.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		}
		if (verticalLinesVisible) {
			gc.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		}
		if (cell == null) {
			return;
		}
		// borders
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.fillRectangle(r.x, r.y, r.width, cell.topBorderWidth);
		gc.fillRectangle(r.x, r.y, cell.leftBorderWidth, r.height);
		gc.fillRectangle(r.x + r.width - cell.rightBorderWidth, r.y, cell.rightBorderWidth, r.height);
		gc.fillRectangle(r.x, r.y + r.height - cell.bottomBorderWidth, r.width, cell.bottomBorderWidth);
		if (cell.text == null || cell.text.isEmpty()) {
			return;
		}
		// text, aligned inside borders, padding and indent
		gc.setFont(cell.font != null ? cell.font : getFont());
		if (selected) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			gc.setForeground(cell.foregroundColor != null ? new Color(cell.foregroundColor) : getForeground());
		}
		Point extent = gc.textExtent(cell.text);
		int left = r.x + cell.leftBorderWidth + PAD + cell.hIndent;
		int right = r.x + r.width - cell.rightBorderWidth - PAD;
		int top = r.y + cell.topBorderWidth;
		int bottom = r.y + r.height - cell.bottomBorderWidth;
		int x = cell.hAlignment == HorizontalAlignment.RIGHT ? right - extent.x
				: cell.hAlignment == HorizontalAlignment.CENTER ? (left + right - extent.x) / 2 : left;
		int y = cell.vAlignment == VerticalAlignment.TOP ? top + 1
				: cell.vAlignment == VerticalAlignment.BOTTOM ? bottom - extent.y - 1 : (top + bottom - extent.y) / 2;
		gc.setClipping(r);
		gc.drawText(cell.text, x, y, true);
		gc.setClipping((Rectangle) null);
	}
}
