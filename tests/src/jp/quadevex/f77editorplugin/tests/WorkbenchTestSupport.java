package jp.quadevex.f77editorplugin.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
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
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("f77test");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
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
		while (display.readAndDispatch()) {
		}
	}

	@After
	public void closeEditors() {
		page().closeAllEditors(false);
		processEvents();
	}
}
