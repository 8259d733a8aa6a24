/*
 * Drives the plugin's preference pages through their real widgets inside an opened preference
 * dialog, then checks that saved values reach the preference stores and a live Fortran editor.
 * Each test opens a page with open, which keeps the dialog in a field so restoreDefaults can close
 * it and reset every key the tests change, keeping tests independent of each other. Fields are
 * found by their label text and buttons by their caption. Modal add and remove dialogs are
 * answered by scheduling a reply before the click that opens and blocks on them.
 */
package jp.quadevex.f77editorplugin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.quadevex.f77editorplugin.common.ui.preference.MapTableFieldEditor;
import jp.quadevex.f77editorplugin.core.Messages;
import jp.quadevex.f77editorplugin.editor.preference.ui.EditorPreferencePage;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.preference.ui.SyntaxPreferencePage;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class PreferencePagesTest extends WorkbenchTestSupport {

	static final String CORE_PAGE_ID = "jp.quadevex.f77editorplugin.core.preference.corePreferencePage";

	/**
	 * Set by open and read by restoreDefaults; it holds the last dialog opened, so a test that
	 * opens two pages leaves only the second here.
	 */
	PreferenceDialog dialog;

	@After
	public void restoreDefaults() {
		// A dialog the test already closed has no shell, so it is not closed a second time.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		IPreferenceStore editorStore = jp.quadevex.f77editorplugin.editor.preference.PreferenceManager.getStore();
		for (String key : new String[] { "editor.indentWidth", "editor.revisionComment.enable",
				"editor.contentAssist.autoActivation.enable", "editor.color.syntaxWord" }) {
			editorStore.setToDefault(key);
		}
		PreferenceManager.getStore().setToDefault(PreferenceManager.Keys.STORE_SYNTAX_WORDS);
		PreferenceManager.getStore().setToDefault(PreferenceManager.Keys.STORE_SYNTAX_FUNCTIONS);
	}

	PreferencePage open(String id) {
		dialog = openPreferencePage(id);
		// The dialog opens on the page with the given id, so the selected page is that page.
		return (PreferencePage) dialog.getSelectedPage();
	}

	/** The control that follows the label with this text, as field editors lay them out. */
	Control field(PreferencePage page, String label) {
		for (Label l : find(page.getControl(), Label.class)) {
			if (label.equals(l.getText())) {
				List<Control> siblings = Arrays.asList(l.getParent().getChildren());
				// Takes the next child in the same parent; a label with no following sibling fails
				// here with an index error instead of the AssertionError below.
				return siblings.get(siblings.indexOf(l) + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	@Test
	public void corePageIsTheRootOfTheThreePages() {
		PreferencePage page = open(CORE_PAGE_ID);
		assertEquals(Messages.getString("CorePreferencePage.description"), page.getDescription());
		IPreferenceNode core = PlatformUI.getWorkbench().getPreferenceManager().find(CORE_PAGE_ID);
		List<String> ids = new ArrayList<String>();
		for (IPreferenceNode node : core.getSubNodes()) {
			ids.add(node.getId());
		}
		// Uses containsAll, so further child pages under the core node do not fail the test; the
		// message shows the ids actually found.
		assertTrue(ids.toString(), ids.containsAll(Arrays.asList(EditorPreferencePage.PAGE_ID,
				SyntaxPreferencePage.PAGE_ID, jp.quadevex.f77editorplugin.outline.preference.ui.OutlinePreferencePage.PAGE_ID)));
	}

	@Test
	public void editorPageSwitchesGreyTheirFieldsAndValuesReachTheEditor() throws Exception {
		// The editor is opened before the page so that saving the page must update an editor that
		// is already showing.
		FortranEditor editor = open("prefs.f", "      PROGRAM P\n");
		PreferencePage page = open(EditorPreferencePage.PAGE_ID);
		String[] revisionFields = { "Add header:", "Add footer:", "Modify header:", "Modify footer:",
				"Remove header:", "Remove footer:", "Date format:" };
		// With revision comments off by default, every revision field starts disabled.
		for (String f : revisionFields) {
			assertFalse(f, field(page, f).isEnabled());
		}
		click(button(page.getControl(), "Enable revision comments"));
		for (String f : revisionFields) {
			assertTrue(f, field(page, f).isEnabled());
		}
		Control delay = field(page, "Auto activation delay (ms):");
		assertTrue(delay.isEnabled());
		click(button(page.getControl(), "Enable auto activation"));
		assertFalse(delay.isEnabled());
		// Restore Defaults turns the revision switch back off and auto activation back on, so the
		// header field greys again and the delay field enables again.
		click(button(page.getControl(), "Restore Defaults"));
		assertFalse(field(page, "Add header:").isEnabled());
		assertTrue(delay.isEnabled());
		((Text) field(page, "Indent width:")).setText("4");
		// performOk writes the page's values into the store, which the assertions below read after
		// the dialog is gone.
		assertTrue(page.performOk());
		dialog.close();
		IPreferenceStore store = jp.quadevex.f77editorplugin.editor.preference.PreferenceManager.getStore();
		assertEquals(4, store.getInt("editor.indentWidth"));
		ISourceViewer viewer = (ISourceViewer) editor.getAdapter(ITextOperationTarget.class);
		// Offset 9 is just after "PRO", since the line starts with six spaces.
		viewer.setSelectedRange(9, 0);
		Event tab = new Event();
		tab.character = '\t';
		tab.keyCode = SWT.TAB;
		// The KeyDown event goes straight to the widget's listeners, so the editor's own tab
		// handling does the indenting.
		viewer.getTextWidget().notifyListeners(SWT.KeyDown, tab);
		// With indent width 4, the tab at offset 9 inserts four spaces: "      PRO" + "    " +
		// "GRAM P\n".
		assertEquals("      PRO    GRAM P\n", editor.getDocument().get());
		store.setValue("editor.color.syntaxWord", "1,2,3");
		// Lets the store change listener run and the editor restyle before the colour is read.
		processEvents();
		StyledText text = viewer.getTextWidget();
		// Offset 6 is the "P" of PROGRAM, which is styled as a syntax word.
		assertEquals(StringConverter.asRGB("1,2,3"), text.getStyleRangeAtOffset(6).foreground.getRGB());
	}

	@Test
	public void tableWithoutDialogFactoryBuildsNoButtonsWhenARowIsSelected() {
		Shell shell = new Shell(window().getShell());
		try {
			// The anonymous subclass leaves load and store empty, so only the editor's widgets are
			// built into the shell; the final null is the argument the test name calls the dialog
			// factory.
			new MapTableFieldEditor("none", "None", shell, -1, -1, null) {
				@Override
				protected void doLoad() {
				}

				@Override
				protected void doLoadDefault() {
				}

				@Override
				protected void doStore() {
				}
			};
			Table table = find(shell, Table.class).get(0);
			new TableItem(table, SWT.NONE).setText("ROW");
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
			// Selecting a row must not add any button to the shell.
			assertTrue(find(shell, org.eclipse.swt.widgets.Button.class).isEmpty());
		} finally {
			shell.dispose();
		}
	}

	void addRow(PreferencePage page, int table, String title, String... values) {
		// Scheduled before the click, because the click opens a modal dialog and does not return
		// until that dialog is closed.
		answerDialog(title, shell -> {
			List<Text> texts = find(shell, Text.class);
			for (int i = 0; i < values.length; i++) {
				// Fills the dialog's text boxes in widget order, so values[0] goes into the first
				// box.
				texts.get(i).setText(values[i]);
			}
			click(button(shell, "OK"));
		});
		click(find(page.getControl(), org.eclipse.swt.widgets.Button.class).stream()
				.filter(b -> b.getText().equals("Add...")).toArray(org.eclipse.swt.widgets.Button[]::new)[table]);
	}

	@Test
	public void syntaxPageStoresWordsAndFunctionsThatTheEditorUses() throws Exception {
		FortranEditor editor = open("syntax.f", "      PROGRAM P\n");
		PreferencePage page = open(SyntaxPreferencePage.PAGE_ID);
		assertEquals("C,c,*", ((Text) field(page, "Line comment symbols (column 1, comma separated):")).getText());
		assertEquals("!", ((Text) field(page, "Inline comment symbols:")).getText());
		assertEquals("'", ((Text) field(page, "Quote symbols:")).getText());
		List<Table> tables = find(page.getControl(), Table.class);
		Table words = tables.get(0);
		Table functions = tables.get(1);
		assertTrue(rows(words).contains("INTEGER=Declaration"));
		assertTrue(rows(functions).contains("MOD=A,P"));
		int wordCount = words.getItemCount();
		int functionCount = functions.getItemCount();
		// Entries with an empty name or empty parameters are expected to be rejected, leaving both
		// row counts unchanged.
		addRow(page, 0, "Syntax Word", "");
		addRow(page, 1, "Function", "NOPARAMS", "");
		assertEquals(wordCount, words.getItemCount());
		assertEquals(functionCount, functions.getItemCount());
		addRow(page, 0, "Syntax Word", "WHERE");
		addRow(page, 1, "Function", "MYFUNC", "A,B");
		words.setSelection(rows(words).indexOf("INTEGER=Declaration"));
		words.notifyListeners(SWT.Selection, new Event());
		// Answers the removal confirmation that the Remove click below opens.
		answerDialog("Confirm Remove", shell -> click(button(shell, "Yes")));
		click(find(page.getControl(), org.eclipse.swt.widgets.Button.class).stream()
				.filter(b -> b.getText().equals("Remove")).findFirst().get());
		assertFalse(rows(words).contains("INTEGER=Declaration"));
		assertTrue(page.performOk());
		dialog.close();
		assertTrue(PreferenceManager.getInstance().getSyntaxWords().containsKey("WHERE"));
		assertFalse(PreferenceManager.getInstance().getSyntaxWords().containsKey("INTEGER"));
		assertTrue(PreferenceManager.getInstance().getFunctionNames().containsKey("MYFUNC"));
		// The original text is 16 characters long, so the new line starts at offset 16; its six
		// spaces put WHERE at offset 22 and MYFUNC at 28.
		editor.getDocument().replace(16, 0, "      WHERE MYFUNC(1)\n");
		processEvents();
		StyledText text = ((ISourceViewer) editor.getAdapter(ITextOperationTarget.class)).getTextWidget();
		IPreferenceStore editorStore = jp.quadevex.f77editorplugin.editor.preference.PreferenceManager.getStore();
		assertEquals(StringConverter.asRGB(editorStore.getString("editor.color.syntaxWord")),
				text.getStyleRangeAtOffset(22).foreground.getRGB());
		assertEquals(StringConverter.asRGB(editorStore.getString("editor.color.functionName")),
				text.getStyleRangeAtOffset(28).foreground.getRGB());
		// Empties the stored word list directly, then reopens the page, so the page must read the
		// store again instead of keeping the earlier rows.
		PreferenceManager.getStore().setValue(PreferenceManager.Keys.STORE_SYNTAX_WORDS, "");
		page = open(SyntaxPreferencePage.PAGE_ID);
		words = find(page.getControl(), Table.class).get(0);
		wordCount = words.getItemCount();
		addRow(page, 0, "Syntax Word", "WHERE");
		// WHERE was saved earlier, so one more row here shows that the emptied store is now what
		// the page treats as current.
		assertEquals(wordCount + 1, words.getItemCount());
	}
}
