/*
 * Workbench tests of the outline view. Each opens UNITS with the Outline view shown and reads the
 * outline tree as indented labels. They check that the tree follows saves, the stored outline-word
 * list and the outline preference page. tree() processes pending events first so that refreshes
 * have landed, and the word list is reset to its default after each test.
 */
package jp.quadevex.f77editorplugin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.outline.internal.OutlineElement;
import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.outline.preference.ui.OutlinePreferencePage;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.After;
import org.junit.Test;

public class OutlineTest extends WorkbenchTestSupport {

	/**
	 * Four program units. COMMON blocks appear in PROGRAM, SUBROUTINE and BLOCK DATA, but the
	 * function has none, so its node has no children.
	 */
	static final String UNITS = String.join("\n",
			"C     UNITS",
			"      PROGRAM MAIN",
			"      COMMON /BLK1/ A, B",
			"      END",
			"      SUBROUTINE SUB(X)",
			"      COMMON /BLK2/ C",
			"      END",
			"      INTEGER FUNCTION IFN(K)",
			"      IFN = K",
			"      END",
			"      BLOCK DATA BD",
			"      COMMON /BLK1/ A, B",
			"      END",
			"");

	FortranEditor editor;
	IContentOutlinePage outline;

	@After
	public void restoreWords() {
		PreferenceManager.getStore().setToDefault(PreferenceManager.Keys.STORE_OUTLINE_WORDS);
	}

	void openOutline(String content) throws Exception {
		editor = open("units.f", content);
		// Shows the Outline view and activates the editor, then fetches the editor's
		// IContentOutlinePage adapter.
		page().showView(IPageLayout.ID_OUTLINE);
		page().activate(editor);
		processEvents();
		outline = (IContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
	}

	List<String> labels(TreeItem[] items, String indent) {
		// Flattens the tree depth first with two blanks of indent per level, and asserts that
		// every item has an icon.
		List<String> list = new ArrayList<String>();
		for (TreeItem item : items) {
			assertNotNull(item.getText(), item.getImage());
			list.add(indent + item.getText());
			list.addAll(labels(item.getItems(), indent + "  "));
		}
		return list;
	}

	String tree() {
		processEvents();
		return String.join("\n", labels(((Tree) outline.getControl()).getItems(), ""));
	}

	@Test
	public void outlineShowsUnitsAndTheirCommonBlocks() throws Exception {
		openOutline(UNITS);
		assertEquals(String.join("\n", "PROGRAM : MAIN", "  COMMON : BLK1", "SUBROUTINE : SUB", "  COMMON : BLK2",
				"INTEGER FUNCTION : IFN", "BLOCK DATA : BD", "  COMMON : BLK1"), tree());
		// A SUBROUTINE FIRST inserted and saved must appear first, so the outline is rebuilt on
		// save.
		editor.getDocument().replace(0, 0, "      SUBROUTINE FIRST\n      END\n");
		editor.doSave(null);
		assertTrue(tree().startsWith("SUBROUTINE : FIRST\nPROGRAM : MAIN"));
		// After all editors close, the page must no longer be one of the store's listeners. The
		// listener list is read reflectively from the superclass named EventManager.
		page().closeAllEditors(false);
		processEvents();
		Class<?> c = PreferenceManager.getStore().getClass();
		while (!c.getName().endsWith("EventManager")) {
			c = c.getSuperclass();
		}
		java.lang.reflect.Method listeners = c.getDeclaredMethod("getListeners");
		listeners.setAccessible(true);
		assertFalse(java.util.Arrays.asList((Object[]) listeners.invoke(PreferenceManager.getStore())).contains(outline));
	}

	@Test
	public void fileWithoutUnitsShowsTheDefaultRoot() throws Exception {
		// A file with no outline words yields a single node labelled "program".
		openOutline("      X = 1\n");
		assertEquals("program", tree());
	}

	@Test
	public void outlineFollowsTheOutlineWords() throws Exception {
		openOutline(UNITS);
		IPreferenceStore store = PreferenceManager.getStore();
		String words = store.getString(PreferenceManager.Keys.STORE_OUTLINE_WORDS);
		// Dropping "COMMON|branch;" and appending "GLOBAL|branch;" must refresh the open outline
		// without a save. A GLOBAL line inserted into MAIN appears as its child after saving.
		store.setValue(PreferenceManager.Keys.STORE_OUTLINE_WORDS, words.replace("COMMON|branch;", "") + "GLOBAL|branch;");
		assertFalse(tree(), tree().contains("COMMON"));
		editor.getDocument().replace(editor.getDocument().getLineOffset(2), 0, "      GLOBAL G\n");
		editor.doSave(null);
		assertTrue(tree(), tree().startsWith("PROGRAM : MAIN\n  GLOBAL : G\n"));
	}

	@Test
	public void selectingANodeHighlightsItsRange() throws Exception {
		openOutline(UNITS);
		OutlineElement sub = (OutlineElement) ((Tree) outline.getControl()).getItem(1).getData();
		outline.setSelection(new StructuredSelection(sub));
		processEvents();
		assertEquals(sub.getPosition().getOffset(), editor.getHighlightRange().getOffset());
		assertEquals(sub.getPosition().getLength(), editor.getHighlightRange().getLength());
		assertEquals(editor.getDocument().getLineOffset(4), sub.getPosition().getOffset());
		outline.setSelection(StructuredSelection.EMPTY);
		processEvents();
		assertNull(editor.getHighlightRange());
	}

	Table table(PreferenceDialog dialog) {
		return find(((PreferencePage) dialog.getSelectedPage()).getControl(), Table.class).get(0);
	}

	void answerWordDialog(String word) {
		// Fills the word, selects Program unit, fires Modify so the dialog notices the choice, and
		// presses OK. It must be registered before the click that opens the dialog.
		answerDialog("Outline Word", shell -> {
			find(shell, Text.class).get(0).setText(word);
			Combo type = find(shell, Combo.class).get(0);
			type.select(type.indexOf("Program unit"));
			type.notifyListeners(SWT.Modify, new Event());
			click(button(shell, "OK"));
		});
	}

	@Test
	public void outlinePreferencePageEditsTheWordList() throws Exception {
		// Rows read as WORD=type. An empty word adds no row, and SEGMENT is appended as the last
		// row.
		openOutline(UNITS);
		PreferenceDialog dialog = openPreferencePage(OutlinePreferencePage.PAGE_ID);
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		Table table = table(dialog);
		assertTrue(rows(table).contains("COMMON=Branch"));
		assertTrue(rows(table).contains("PROGRAM=Program unit"));
		int count = table.getItemCount();
		answerWordDialog("");
		click(button(page.getControl(), "Add..."));
		assertEquals(count, table.getItemCount());
		answerWordDialog("SEGMENT");
		click(button(page.getControl(), "Add..."));
		assertEquals("SEGMENT=Program unit", rows(table).get(count));
		// Removing ENTRY needs its row selected and a Selection event, and the confirmation is
		// answered Yes.
		table.setSelection(rows(table).indexOf("ENTRY=Branch"));
		table.notifyListeners(SWT.Selection, new Event());
		answerDialog("Confirm Remove", shell -> click(button(shell, "Yes")));
		click(button(page.getControl(), "Remove"));
		assertFalse(rows(table).contains("ENTRY=Branch"));
		// performOk writes "SEGMENT|root;" to the store. A SEGMENT S1 line then heads the outline
		// after a save.
		assertTrue(page.performOk());
		dialog.close();
		String words = PreferenceManager.getStore().getString(PreferenceManager.Keys.STORE_OUTLINE_WORDS);
		assertTrue(words, words.contains("SEGMENT|root;"));
		assertFalse(words, words.contains("ENTRY"));
		editor.getDocument().replace(0, 0, "      SEGMENT S1\n");
		editor.doSave(null);
		assertTrue(tree(), tree().startsWith("SEGMENT : S1\n"));

		// Restore Defaults with OK brings back ENTRY and drops SEGMENT, both from the page and
		// from the open outline.
		dialog = openPreferencePage(OutlinePreferencePage.PAGE_ID);
		page = (PreferencePage) dialog.getSelectedPage();
		click(button(page.getControl(), "Restore Defaults"));
		assertTrue(rows(table(dialog)).contains("ENTRY=Branch"));
		assertFalse(rows(table(dialog)).contains("SEGMENT=Program unit"));
		assertTrue(page.performOk());
		dialog.close();
		assertFalse(tree(), tree().contains("SEGMENT"));

		// With the stored word list empty, the page still opens and accepts a new word.
		PreferenceManager.getStore().setValue(PreferenceManager.Keys.STORE_OUTLINE_WORDS, "");
		dialog = openPreferencePage(OutlinePreferencePage.PAGE_ID);
		page = (PreferencePage) dialog.getSelectedPage();
		answerWordDialog("SEGMENT");
		click(button(page.getControl(), "Add..."));
		assertTrue(rows(table(dialog)).contains("SEGMENT=Program unit"));
		dialog.close();
	}
}
