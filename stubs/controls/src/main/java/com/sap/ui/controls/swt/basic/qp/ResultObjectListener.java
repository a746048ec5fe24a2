// Stand-in for the outside controls library's ResultObjectListener: notified when the menu image
// in a ResultObject header is clicked.
package com.sap.ui.controls.swt.basic.qp;

public interface ResultObjectListener {

	/** x and y are the click position in the result object's coordinates. */
	void menuImageClicked(ResultObject source, int x, int y);

	/** No-op implementation to override selectively. */
	public static class ResultObjectAdapter implements ResultObjectListener {

		public void menuImageClicked(ResultObject source, int x, int y) {
		}
	}
}
