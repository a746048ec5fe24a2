// Stand-in for the outside controls library's FilterContainer: a bordered drop-target item with a
// painted operator column (its text, e.g. AND/OR) on the left and its child items stacked
// vertically to the right. A double click in the operator column fires operatorDoubleClicked.
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class FilterContainer extends AbstractItem {

	/** Fixed: operator column of constant width; Auto: as wide as the operator text. */
	public enum OperatorSizingMode {
		Fixed, Auto
	}

	private static final int FIXED_OPERATOR_WIDTH = 40;
	private static final int PAD = 4;

	private final List<FilterContainerListener> listeners = new ArrayList<>();
	private final RowLayout layout;
	private OperatorSizingMode operatorSizingMode = OperatorSizingMode.Auto;
	private int operatorWidth;

	public FilterContainer(Composite parent, int style) {
		super(parent, style);
		// children stacked vertically, all as wide as the widest
		layout = new RowLayout(SWT.VERTICAL);
		layout.fill = true;
		layout.wrap = false;
		layout.spacing = PAD;
		layout.marginTop = layout.marginBottom = layout.marginRight = PAD;
		setLayout(layout);
		updateOperatorWidth();
		createDropTarget();
		addPaintListener(e -> paintOperator(e.gc));
		addListener(SWT.MouseDoubleClick, e -> {
			if (e.button == 1 && e.x < operatorWidth) {
				for (FilterContainerListener listener : new ArrayList<>(listeners)) {
					listener.operatorDoubleClicked(this, e.x, e.y);
				}
			}
		});
	}

	public void setOperatorSizingMode(OperatorSizingMode mode) {
		operatorSizingMode = mode;
		updateOperatorWidth();
	}

	public void addFilterContainerListener(FilterContainerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		updateOperatorWidth();
	}

	/** At least tall enough for the operator text when empty. */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		GC gc = new GC(this);
		int textHeight = gc.getFontMetrics().getHeight();
		gc.dispose();
		size.x = Math.max(size.x, operatorWidth + 2 * PAD);
		size.y = Math.max(size.y, textHeight + 2 * PAD);
		return size;
	}

	/** Children are stacked vertically, so the index follows the children's vertical middles. */
	@Override
	protected int getDropIndex(Point p) {
		List<AbstractItem> items = getChildrenItems();
		for (int i = 0; i < items.size(); i++) {
			Rectangle b = items.get(i).getBounds();
			if (p.y < b.y + b.height / 2) {
				return i;
			}
		}
		return items.size();
	}

	private void updateOperatorWidth() {
		if (operatorSizingMode == OperatorSizingMode.Fixed) {
			operatorWidth = FIXED_OPERATOR_WIDTH;
		} else {
			GC gc = new GC(this);
			operatorWidth = gc.textExtent(text).x + 2 * PAD;
			gc.dispose();
		}
		if (layout.marginLeft != operatorWidth + PAD) {
			layout.marginLeft = operatorWidth + PAD;
			layout(true);
		}
		redraw();
	}

	private void paintOperator(GC gc) {
		Point size = getSize();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
		gc.drawLine(operatorWidth, 0, operatorWidth, size.y - 1);
		gc.setForeground(getForeground());
		Point extent = gc.textExtent(text);
		gc.drawText(text, Math.max(1, (operatorWidth - extent.x) / 2), (size.y - extent.y) / 2, true);
	}
}
