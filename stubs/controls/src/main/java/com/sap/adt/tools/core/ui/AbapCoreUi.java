// Stand-in for the host IDE's class of the same name: shared images of the ABAP tools; only the
// "PIN" key is known (blank placeholder art), any other key gives the missing-image descriptor.
package com.sap.adt.tools.core.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public final class AbapCoreUi {

	private static final SharedImages SHARED_IMAGES = new SharedImages();

	private AbapCoreUi() {
	}

	public static SharedImages getSharedImages() {
		return SHARED_IMAGES;
	}

	public static final class SharedImages {

		private final ImageDescriptor pin = ImageDescriptor.createFromFile(AbapCoreUi.class, "/icons/pin.png");

		private SharedImages() {
		}

		public ImageDescriptor getImageDescriptor(String key) {
			return "PIN".equals(key) ? pin : ImageDescriptor.getMissingImageDescriptor();
		}
	}
}
