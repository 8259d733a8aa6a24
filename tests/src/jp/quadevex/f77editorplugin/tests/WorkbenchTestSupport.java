/*
 * Helpers that the UI tests share for driving the workbench on the UI thread. Files are written
 * into a workspace project and opened in the Fortran editor, and preference dialogs are opened
 * without blocking. Widgets are found by walking the control tree, and clicks and modal replies
 * are simulated. After each click or open, processEvents drains the display queue so later checks
 * see the result, and closeEditors discards every editor after each test.
 */
package jp.quadevex.f77editorplugin.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.junit.After;

/** Opens project files in the F77 editor as the workbench does, and closes them after each test. */
public abstract class WorkbenchTestSupport {

	protected IWorkbenchWindow window() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	protected IWorkbenchPage page() {
		return window().getActivePage();
	}

	protected IFile createFile(String name, String content) throws Exception {
		// All test files share one project, which is created on first use and reused after that.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("f77test");
		if (!project.exists()) {
			project.create(null);
		}
		// Opened every time, since an existing project may be closed.
		project.open(null);
		IFile file = project.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// Overwrites a file left by an earlier test so it starts from the given content.
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		return file;
	}

	protected FortranEditor open(String name, String content) throws Exception {
		FortranEditor editor = (FortranEditor) IDE.openEditor(page(), createFile(name, content));
		processEvents();
		return editor;
	}

	protected void processEvents() {
		Display display = Display.getCurrent();
		// Empty body: the loop repeats until readAndDispatch reports that no events are left.
		while (display.readAndDispatch()) {
		}
	}

	protected PreferenceDialog openPreferencePage(String id) {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(window().getShell(), id, null, null);
		// Without this, open would run the dialog's event loop and not return until the dialog was
		// closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		processEvents();
		return dialog;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	protected Button button(Control root, String text) {
		for (Button b : find(root, Button.class)) {
			// Removes "&" mnemonic markers so captions match as displayed.
			if (text.equals(b.getText().replace("&", ""))) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	protected List<String> rows(Table table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++) {
			rows.add(table.getItem(i).getText(0) + "=" + table.getItem(i).getText(1));
		}
		return rows;
	}

	protected void click(Button b) {
		// A synthetic Selection event does not change a check box's state, so it is toggled first,
		// as a real click would do.
		if ((b.getStyle() & SWT.CHECK) != 0) {
			b.setSelection(!b.getSelection());
		}
		b.notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	/** Answers the next dialog with this title, which the following click opens and blocks on. */
	protected void answerDialog(String title, Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		// Polls every 100 ms; the timer runs inside the modal dialog's own event loop while the
		// click that opened it is still blocked.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (title.equals(shell.getText()) && shell.isVisible()) {
						try {
							answer.accept(shell);
						} catch (RuntimeException | AssertionError e) {
							// Closing the dialog lets the blocked click return before the failure
							// is rethrown.
							shell.close();
							throw e;
						}
						return;
					}
				}
				// The dialog is not shown yet, so the same runnable is scheduled again.
				display.timerExec(100, this);
			}
		});
	}

	@After
	public void closeEditors() {
		// false closes without saving, so edits made during a test never reach the files.
		page().closeAllEditors(false);
		processEvents();
	}
}
