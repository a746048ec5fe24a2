/*
 * Runs the JUnit Jupiter tests of this fragment inside a running workbench and turns the outcome
 * into the process exit code. start creates the display and runs the workbench with the test
 * perspective. postStartup queues runTests on the UI thread, then closes the workbench, which lets
 * createAndRunWorkbench return. runTests finds the fragment's *Test classes, keeps those named in
 * the arguments, runs them with a launcher restricted to the Jupiter engine and returns the
 * failure count. That count leaves the lambda through a one-element array.
 */
package com.sap.dataviz.ui.rawdata.tests;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;

/**
 * Test runner: starts the workbench, then runs the JUnit 5 tests of this fragment on the UI thread
 * and closes the workbench. Exit code 0 when every test passed. Arguments: optional test class
 * simple names to run only those.
 */
public class TestApplication implements IApplication {

	public static final String PERSPECTIVE_ID = "com.sap.dataviz.ui.rawdata.tests.perspective"; //$NON-NLS-1$

	/** An empty perspective the tests open their parts in. */
	public static class Perspective implements IPerspectiveFactory {
		@Override
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(true);
		}
	}

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// An empty argument array gives an empty list, and that means every test class runs.
		List<String> only = Arrays.asList((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
		Display display = PlatformUI.createDisplay();
		// Starts at 1, so the process exits with 1 if the workbench ends before runTests returns a
		// count.
		long[] failed = { 1 };
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return PERSPECTIVE_ID;
				}

				@Override
				public void postStartup() {
					// asyncExec delays the tests until the workbench's event loop is running. The
					// finally block closes the workbench even when runTests throws, so the process
					// cannot hang.
					display.asyncExec(() -> {
						try {
							failed[0] = runTests(only);
						} finally {
							PlatformUI.getWorkbench().close();
						}
					});
				}
			});
		} finally {
			display.dispose();
		}
		// The framework started by its own jar keeps running after the application: end the process.
		System.exit(failed[0] == 0 ? 0 : 1);
		// System.exit does not return, so this line only satisfies the method's return type.
		return null;
	}

	@Override
	public void stop() {
		// the workbench closes itself once the tests ran
	}

	private static long runTests(List<String> only) {
		Bundle fragment = Platform.getBundle("com.sap.dataviz.ui.rawdata.tests"); //$NON-NLS-1$
		List<Class<?>> classes = new ArrayList<>();
		// Searches the bundle recursively. findEntries can return null when nothing matches, so
		// the loop checks for null first.
		Enumeration<URL> entries = fragment.findEntries("/", "*Test.class", true); //$NON-NLS-1$ //$NON-NLS-2$
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// For example, "/com/sap/dataviz/ui/rawdata/rawdata/SortByHeaderTest.class" loses its
			// leading slash and ".class", and its slashes become dots.
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.'); //$NON-NLS-1$
			// Arguments are compared with the simple name after the last dot, e.g.
			// "SortByHeaderTest".
			if (only.isEmpty() || only.contains(name.substring(name.lastIndexOf('.') + 1))) {
				try {
					classes.add(TestApplication.class.getClassLoader().loadClass(name));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// With auto-registration turned off, service-loader entries on the class path add no
		// engines, listeners or filters; only the Jupiter engine given here runs.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder()
				.enableTestEngineAutoRegistration(false)
				.enableTestExecutionListenerAutoRegistration(false)
				.enableLauncherDiscoveryListenerAutoRegistration(false)
				.enableLauncherSessionListenerAutoRegistration(false)
				.enablePostDiscoveryFilterAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build());
		SummaryGeneratingListener summary = new SummaryGeneratingListener();
		TestExecutionListener progress = new TestExecutionListener() {
			@Override
			public void executionFinished(TestIdentifier id, TestExecutionResult result) {
				if (id.isTest()) {
					// The regex takes the class name out of a Jupiter unique id such as
					// "[engine:junit-jupiter]/[class:a.b.FooTest]/[method:x()]", giving
					// "a.b.FooTest".
					System.out.println(result.getStatus() + " " + id.getLegacyReportingName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ id.getUniqueId().replaceAll(".*\\[class:([^\\]]*)\\].*", "$1")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		};
		launcher.execute(LauncherDiscoveryRequestBuilder.request()
				.selectors(classes.stream().map(DiscoverySelectors::selectClass).toList()).build(), summary, progress);
		TestExecutionSummary result = summary.getSummary();
		PrintWriter out = new PrintWriter(System.out, true);
		// Prints each failure with at most 30 stack trace lines.
		result.printFailuresTo(out, 30);
		long failed = result.getTotalFailureCount();
		out.println(result.getTestsSucceededCount() + " passed, " + failed + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
		// If no class was selected, for example because of a misspelled argument, the run counts
		// as failed instead of passing with zero tests.
		return classes.isEmpty() ? 1 : failed;
	}
}
