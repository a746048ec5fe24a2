// Stand-in for the host IDE's class of the same name: a background Job that writes a text to a
// file as UTF-8; a failure becomes an ERROR status under the given plug-in id.
package com.sap.adt.util.ui.controls;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SaveInFileJob extends Job {

	private final File file;
	private final String text;
	private final String pluginId;

	public SaveInFileJob(File file, String text, String pluginId) {
		super("Saving " + file.getName());
		this.file = file;
		this.text = text;
		this.pluginId = pluginId;
	}

	/** Schedules the job as a user job, so a failure is reported to the user. */
	public void executeSaveInFileJob() {
		setUser(true);
		schedule();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			Files.writeString(file.toPath(), text == null ? "" : text, StandardCharsets.UTF_8);
			return Status.OK_STATUS;
		} catch (IOException | RuntimeException e) {
			return new Status(IStatus.ERROR, pluginId, "Could not save to " + file.getAbsolutePath(), e);
		}
	}
}
