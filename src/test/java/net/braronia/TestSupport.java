package net.braronia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the stand-in game folder (the tests run in the repo root, the program's
 * working folder), component lookup, answering the modal dialogs a job ends in, and catching
 * System.exit.
 */
public final class TestSupport {

	/**
	 * This path is relative, so the tests must start in the repo root.
	 */
	public static final File GAME = new File("stubs/game");

	/**
	 * Answers must come from outside the event thread, which sits inside the modal dialog's loop.
	 * Cached threads are created on demand and end after being idle.
	 */
	private static final ExecutorService ANSWERS = Executors.newCachedThreadPool();

	private TestSupport() {
	}

	/** The components of a type below root, in depth-first order. */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** Runs job on the event thread and waits for it. */
	public static void edt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/** Runs job on the event thread without waiting: for jobs that end in a modal dialog. */
	public static Future<?> later(Runnable job) {
		// The FutureTask hands any exception from job to the caller's get.
		FutureTask<Object> task = new FutureTask<Object>(job, null);
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** The first dialog shown from now on that holds a component of this type. */
	private static <T extends Component> T waitForDialog(Class<T> type) throws InterruptedException {
		// The loop makes 300 tries 50 ms apart, about 15 s, before it fails.
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				// isShowing skips dialogs that were closed but not disposed.
				if (window instanceof JDialog && window.isShowing()) {
					List<T> found = find(((JDialog) window).getContentPane(), type);
					if (!found.isEmpty()) {
						// lets the modal dialog enter its loop before it is answered
						Thread.sleep(100);
						return found.get(0);
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	/**
	 * Answers the next option pane (message, confirm or input dialog) with value, from another
	 * thread; the future gives the dialog's message.
	 */
	public static Future<String> answerOption(final Object value) {
		return ANSWERS.submit(new Callable<String>() {
			public String call() throws Exception {
				final JOptionPane pane = waitForDialog(JOptionPane.class);
				// The message is read before the pane is answered and closed.
				String message = String.valueOf(pane.getMessage());
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// Input and selection panes take value as their input and are confirmed
						// with OK. Other panes take value as the pressed option.
						if (pane.getWantsInput() || pane.getSelectionValues() != null) {
							pane.setInputValue(value);
							pane.setValue(JOptionPane.OK_OPTION);
						} else {
							pane.setValue(value);
						}
					}
				});
				return message;
			}
		});
	}

	/** Chooses file in the next file chooser, from another thread. */
	public static Future<String> answerFileChooser(final File file) {
		return ANSWERS.submit(new Callable<String>() {
			public String call() throws Exception {
				final JFileChooser chooser = waitForDialog(JFileChooser.class);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				});
				// The title is read after the file has been approved.
				return chooser.getDialogTitle();
			}
		});
	}

	@SuppressWarnings("serial")
	public static class ExitException extends SecurityException {
		public final int status;

		ExitException(int status) {
			super("exit " + status);
			this.status = status;
		}
	}

	/** Runs job and gives the status it called System.exit with, or -1 when it did not. */
	@SuppressWarnings("removal")
	public static int exitStatus(Runnable job) {
		SecurityManager previous = System.getSecurityManager();
		// This needs a JVM that still permits setSecurityManager at runtime.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, including resetting the manager in finally.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new ExitException(status);
			}
		});
		try {
			job.run();
			return -1;
		} catch (ExitException e) {
			return e.status;
		} finally {
			// The previous manager is restored even when job throws something other than
			// ExitException.
			System.setSecurityManager(previous);
		}
	}
}
