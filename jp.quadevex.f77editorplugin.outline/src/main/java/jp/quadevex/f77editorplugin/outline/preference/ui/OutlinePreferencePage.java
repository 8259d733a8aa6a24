/*
 * Shows the outline-word preference as a single tab holding a table field editor bound to the
 * STORE_OUTLINE_WORDS key. The constructor attaches the plugin's store before any field editor
 * exists, so the editor loads and saves through that store. createFieldEditors builds the tab
 * folder, and createOutlineWordPage fills it with a description label and a two-column composite.
 * It then registers the editor, passing it an item dialog.
 */
package jp.quadevex.f77editorplugin.outline.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.TabFolderLayout;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.outline.Messages;
import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * アウトラインプリファレンス
 *
 */
public class OutlinePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * ID
     */
    public static final String PAGE_ID = "jp.quadevex.f77editorplugin.outline.preference.outlinePreferencePage";

    /**
     * コンストラクタ
     *
     */
    public OutlinePreferencePage() {
        // GRID lays the page's field editors out in a grid.
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(PreferenceManager.getStore());
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

    @Override
    protected void createFieldEditors() {
        Composite composite = getFieldEditorParent();

        TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayout(new TabFolderLayout());
        tabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

        TabItem item = new TabItem(tabFolder, SWT.NONE);
        item.setText(Messages.getString("Preference.Outline.Word.label"));
        // The tab's content is built with the tab folder as its parent, which SWT requires for a
        // control set on a TabItem.
        item.setControl(createOutlineWordPage(tabFolder));

        // Done last, so that the dialog font reaches every control created above.
        Dialog.applyDialogFont(tabFolder);
    }

    private Control createOutlineWordPage(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        c.setLayout(layout);

        Label desc = new Label(c, SWT.NONE);
        desc.setText(Messages.getString("Preference.Outline.Word.description"));

        Composite listField = createFieldComposite(c);

        // The dialog is bound to the shell that is active when the page is built.
        ITableItemDialog dialog = new OutlineWordItemDialog(Display.getCurrent().getActiveShell());

        // addField ties the editor to the page's load, store and restore-defaults cycle. The width
        // hint of 300 later gives each visible table column 150.
        addField(new OutlineWordItemEditor(PreferenceManager.Keys.STORE_OUTLINE_WORDS,
                Messages.getString("Preference.Outline.Word.description"), listField, 300, 300, dialog));
        return c;
    }

    private Composite createFieldComposite(Composite parent) {
        Composite listField = new Composite(parent, SWT.NONE);
        listField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 4;
        listField.setLayout(layout);
        return listField;
    }

}
