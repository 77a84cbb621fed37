/*
 * Tests how XPQname starts. On the stub game folder it builds its window with its panels, and
 * closing that window exits with status 0. A folder without a pk3, a pk3 without fonts, or a
 * missing or empty countries file each make it show an error dialog and exit with status 1.
 * TestSupport answers the dialog and catches the exit status, so a failed start can be checked
 * without ending the test run.
 */
package net.braronia.xpqname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.braronia.TestSupport;
import net.braronia.common.gui.InterfacePanel;
import net.braronia.common.gui.PreviewPanel;
import net.braronia.common.gui.XPCountryPanel;
import net.braronia.common.gui.XPNamePanel;
import net.braronia.common.gui.buttons.CharMapButton;

public class XPQnameStartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsOnTheGameFolderWithItsPanels() {
		XPQname app = new XPQname(TestSupport.GAME.getPath());
		app.setVisible(true);
		assertEquals(XPQname.APP_NAME, app.getTitle());
		assertEquals(1, TestSupport.find(app.getContentPane(), InterfacePanel.class).size());
		// The fixed y positions 355, 435 and 485 check that the preview, name and country panels
		// are stacked in that order from top to bottom.
		assertEquals(355, TestSupport.find(app.getContentPane(), PreviewPanel.class).get(0).getY());
		assertEquals(435, TestSupport.find(app.getContentPane(), XPNamePanel.class).get(0).getY());
		XPCountryPanel country = TestSupport.find(app.getContentPane(), XPCountryPanel.class).get(0);
		assertEquals(485, country.getY());
		assertEquals("XX", country.getCountryCode());
		assertEquals(256, TestSupport.find(app.getContentPane(), CharMapButton.class).size());
		// closing the window ends the program
		final XPQname closed = app;
		assertEquals(0, TestSupport.exitStatus(new Runnable() {
			public void run() {
				closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
			}
		}));
		app.dispose();
	}

	/** Starts the program on folder and gives the error dialog's title part and the exit status. */
	private String failedStart(final String folder) throws Exception {
		// The answer is queued before the program starts because its constructor shows the dialog;
		// the future later yields the dialog's text.
		Future<String> message = TestSupport.answerOption(JOptionPane.OK_OPTION);
		int status = TestSupport.exitStatus(new Runnable() {
			public void run() {
				new XPQname(folder);
			}
		});
		assertEquals(1, status);
		return message.get();
	}

	@Test
	public void endsOnAFolderWithoutPk3() throws Exception {
		assertTrue(failedStart(tmp.getRoot().getPath()).endsWith(tmp.getRoot().getName()));
		// A path that does not exist fails the same way as an existing folder that holds no pk3.
		assertTrue(failedStart(new File(tmp.getRoot(), "none").getPath()).endsWith("none"));
	}

	@Test
	public void endsOnAPk3WithoutFonts() throws Exception {
		// The single sound entry makes a valid pk3 that has no fonts in it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp.newFile("z-xp-empty.pk3")));
		zip.putNextEntry(new ZipEntry("sound/voices/cheer.wav"));
		zip.close();
		assertTrue(failedStart(tmp.getRoot().getPath()).contains("Can't find fonts"));
	}

	@Test
	public void endsWithoutCountries() throws Exception {
		File countries = new File(XPQname.COUNTRIES_FILE_NAME);
		File saved = new File(tmp.getRoot(), "saved.properties");
		// The file name is resolved against the working directory; the finally block restores the
		// file even if an assertion fails.
		assertTrue(countries.renameTo(saved));
		try {
			assertTrue(failedStart(TestSupport.GAME.getPath()).startsWith("File not found"));
			assertTrue(countries.createNewFile());
			assertEquals("Empty countries.properties", failedStart(TestSupport.GAME.getPath()));
		} finally {
			// The empty file is removed first so it cannot block the rename back.
			countries.delete();
			assertTrue(saved.renameTo(countries));
		}
	}
}
