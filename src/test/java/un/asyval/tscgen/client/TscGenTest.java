/*
 * Drives the generation screen end to end through Swing. Each test starts a fresh desktop, types
 * into the criteria text fields by their index, clicks buttons by label, and reads results from
 * the table and from any message window on screen. Expected counts and values come from the
 * declarations in stubs/sads.csv, or from the file named by the tscgen.sads property, which some
 * tests point at a missing or generated file. All component access runs on the event dispatch
 * thread through edt.
 */
package un.asyval.tscgen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.core.ClientBinderInfo;

import un.asyval.tsc.D_Tsc;
import un.asyval.tscgen.client.rules.R_FindHsc;

public class TscGenTest {

	private VD_TscGen screen;
	private VP_TscGen page;

	@Before
	public void start() throws Exception {
		// Cleared so that a file set by an earlier test does not change which declarations this
		// test reads.
		System.clearProperty("tscgen.sads");
		edt(() -> {
			// Windows left by an earlier test are disposed, so find(null, ...) and shown() see
			// only this test's windows.
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			DesktopMain.main(null);
		});
		screen = (VD_TscGen) frame(VD_TscGen.class);
		page = find(screen, VP_TscGen.class).get(0);
	}

	@Test
	public void startOpensTheScreen() {
		assertTrue(screen.isShowing());
		assertEquals("T1 Generation from Transit SAD", screen.getTitle());
		// Eight text fields, one per criterion; the commodity code field still counts, although it
		// sits inside the finder panel.
		assertEquals(8, find(page, JTextField.class).size());
		assertEquals(20, page.getTable().getColumnCount());
		assertEquals(0, page.getTable().getRowCount());
	}

	@Test
	public void searchFillsTheListOfThePeriod() throws Exception {
		search("2026-01-01");
		JTable table = page.getTable();
		assertEquals(8, table.getRowCount());
		assertEquals("AA01", table.getValueAt(0, 0));
		assertEquals("2026-01-15", table.getValueAt(0, 5).toString());
		assertEquals("7000", table.getValueAt(0, 17));
		assertEquals("U", table.getValueAt(0, 18));
		// Field 0 is the office; restricting it to AA01 cuts the eight rows of the period down to
		// four.
		type(0, "AA01");
		click("Search");
		assertEquals(4, table.getRowCount());
	}

	@Test
	public void searchWithoutPeriodOrServerShowsTheError() throws Exception {
		// An empty start date leaves REG.DAT.BEG empty, so the mandatory check fails and the list
		// stays empty.
		search("");
		assertEquals(0, page.getTable().getRowCount());
		assertTrue(shown().contains("REG.DAT.BEG: Mandatory field"));
		// A missing file makes the declaration read fail, which the screen reports with the
		// administrator message.
		System.setProperty("tscgen.sads", "missing.csv");
		search("2026-01-01");
		assertEquals(0, page.getTable().getRowCount());
		assertTrue(shown().contains("Please contact your system administrator"));
	}

	@Test
	public void finderListsCodesAndFillsTheCriteria() throws Exception {
		type(2, "2026-01-01");
		type(3, "2026-12-31");
		click("...");
		R_FindHsc.FinderDialog finder = find(null, R_FindHsc.FinderDialog.class).get(0);
		JTable codes = find(finder, JTable.class).get(0);
		assertEquals(6, codes.getRowCount());
		int row = 0;
		// The finder's row order is not assumed; the loop searches for code 87032310 with origin
		// JP.
		while (!(codes.getValueAt(row, 0).equals("87032310") && codes.getValueAt(row, 2).equals("JP"))) {
			row++;
		}
		assertEquals(3, codes.getValueAt(row, 4));
		Rectangle cell = codes.getCellRect(row, 0, true);
		// A click event with click count 2 on the code cell picks that row; the finder is then
		// expected to fill origin and export country (fields 6 and 7) and narrow the list to 3
		// rows.
		edt(() -> codes.dispatchEvent(new MouseEvent(codes, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false)));
		assertEquals("JP", find(page, JTextField.class).get(6).getText());
		assertEquals("AE", find(page, JTextField.class).get(7).getText());
		assertEquals(3, page.getTable().getRowCount());
		// The finder closes after a delay, so the test polls up to 50 times at 100 ms, about five
		// seconds, before asserting that it is gone.
		for (int i = 0; i < 50 && finder.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse(finder.isDisplayable());
		List<String> sads = Files.readAllLines(Path.of("stubs/sads.csv"));
		// Adds twenty rows, codes 87032310 to 87032329, copied from the first declaration, so that
		// the finder list is long enough to need scrolling.
		for (int i = 10; i < 30; i++) {
			sads.add(sads.get(1).replace("87032310,00,JP", "870323" + i + ",00,JP"));
		}
		Path many = Files.write(Files.createTempFile("sads", ".csv"), sads);
		System.setProperty("tscgen.sads", many.toString());
		click("...");
		JTable more = find(find(null, R_FindHsc.FinderDialog.class).get(0), JTable.class).get(0);
		Rectangle last = more.getCellRect(more.getRowCount() - 1, 0, true);
		edt(() -> more.scrollRectToVisible(last));
		// Passes only if the last finder row can be scrolled fully into view.
		assertTrue(more.getVisibleRect().contains(last));
		Files.delete(many);
	}

	@Test
	public void finderWithoutDeclarationsShowsTheError() throws Exception {
		click("...");
		assertTrue(shown().contains("REG.DAT.END: Mandatory field"));
		// A 2025 period matches no declaration in the default file, so an error is shown and no
		// finder dialog opens.
		type(2, "2025-01-01");
		type(3, "2025-12-31");
		click("...");
		assertTrue(shown().contains("TAR.HSC.ORG: No SADs found for the given criteria"));
		assertTrue(find(null, R_FindHsc.FinderDialog.class).isEmpty());
	}

	@Test
	public void generateOpensTheSelectedDeclarationAsTsc() throws Exception {
		search("2026-01-01");
		// Row 5 of the 2026 list is expected to be a declaration with origin DE; the opened
		// document lists its three normal fields.
		edt(() -> page.getTable().setRowSelectionInterval(5, 5));
		click("Generate");
		assertTrue(frame(D_Tsc.class).isShowing());
		assertTrue(shown().contains("IDE.HSC.NB1 = 87032310\nIDE.HSC.NB2 = 00\nIDE.COO.COD = DE"));
	}

	@Test
	public void generateNeedsASelectionTheRightAndTheDeclaration() throws Exception {
		search("2026-01-01");
		click("Generate");
		assertTrue(shown().contains("Please select a declaration"));
		// Granting shortcut 1 again with an empty operation map replaces the earlier grant, so the
		// generate operation is no longer available.
		ClientBinderInfo.grant(1, D_Tsc.class.getName(), Map.of());
		edt(() -> page.getTable().setRowSelectionInterval(0, 0));
		click("Generate");
		assertTrue(shown().contains("You are not authorised to perform this operation"));
		// shown() gathers text from every message window still open, because these dialogs do not
		// block.
		System.setProperty("tscgen.sads", "missing.csv");
		edt(() -> page.getTable().setRowSelectionInterval(0, 0));
		click("Generate");
		assertTrue(shown().contains("The system is unable to load the declaration"));
	}

	private void search(String from) throws Exception {
		type(2, from);
		type(3, "2026-12-31");
		click("Search");
	}

	/**
	 * Fields are addressed by their order on the page, for example 0 for the office and 2 and 3
	 * for the period.
	 */
	private void type(int field, String text) throws Exception {
		edt(() -> find(page, JTextField.class).get(field).setText(text));
	}

	private void click(String label) throws Exception {
		// Only buttons on the page are searched; get() throws, failing the test, when no button
		// has that label.
		edt(() -> find(page, JButton.class).stream().filter(b -> b.getText().equals(label)).findFirst().get().doClick());
	}

	private static JInternalFrame frame(Class<?> type) {
		for (JInternalFrame f : ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames()) {
			// A frame matches by its own class or by the class of the document it shows, so D_Tsc
			// finds the generated document's frame; every frame that does not match by its own
			// class is cast to KVisualDocument.
			if (type.isInstance(f) || type.isInstance(((un.adtcommons.client.visual.KVisualDocument) f).getDocument())) {
				return f;
			}
		}
		return null;
	}

	/** The text of every message dialog, error window and plain view that is showing. */
	private static String shown() {
		StringBuilder text = new StringBuilder();
		for (JOptionPane p : find(null, JOptionPane.class)) {
			text.append(p.getMessage());
		}
		for (JTextArea a : find(null, JTextArea.class)) {
			text.append(a.getText());
		}
		return text.toString();
	}

	/** Components of a type in a container, or in every showing window when it is null. */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c == null ? Window.getWindows() : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing()) {
				found.add(type.cast(child));
			}
			// At the top level only showing windows are descended; below that every container is
			// descended, but only showing components are collected.
			if (child instanceof Container && (c != null || child.isShowing())) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	private static void edt(Runnable r) throws Exception {
		// invokeAndWait runs the action on the event thread and waits for it, so later assertions
		// see its effects; an exception thrown there comes back wrapped in an
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}
}
