/*
 * Eclipse preference page, laid out as a grid and tied to the plugin activator's preference store,
 * that shows a description looked up by key but adds no field editors.
 */
package jp.quadevex.f77editorplugin.core.internal.preference.ui;

import jp.quadevex.f77editorplugin.core.Activator;
import jp.quadevex.f77editorplugin.core.Messages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CorePreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	public CorePreferencePage() {
		super(GRID);
		// The store is set in the constructor so it is in place before the page builds its editors
		// and loads their values.
		this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
		this.setDescription(Messages.getString("CorePreferencePage.description"));
	}

	@Override
	public void createFieldEditors() {
	}

	@Override
	public void init(IWorkbench workbench) {
	}

}
