/*
 * A dialog for editing one outline word and its category, with a text field for the word and a
 * read-only combo of categories. As the user edits, both widgets write straight into the inherited
 * fKey, fValue and fDescription fields, so those fields hold the current entry once
 * createDialogArea has run. The combo lists the categories that the codec parses from the stored
 * and default preference strings, joined by ';'. It shows the codec's localized labels, while
 * fValue keeps the raw category. CreateInstance gives a fresh dialog on the same parent shell.
 */
package jp.quadevex.f77editorplugin.outline.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.AbstractTableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.outline.Messages;
import jp.quadevex.f77editorplugin.outline.internal.codec.OutlineWordItemCodec;
import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OutlineWordItemDialog extends AbstractTableItemDialog {

    public OutlineWordItemDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.getString("Preference.Outline.Word.Dialog.title"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Label matchWordLabel = new Label(composite, SWT.NONE);
        matchWordLabel.setText(Messages.getString("Preference.Outline.Word.WordColumn.label"));

        Text matchWordText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        matchWordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // fKey must be non-null here, since SWT's Text.setText rejects null.
        matchWordText.setText(fKey);
        matchWordText.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                Text t = (Text) e.getSource();
                fKey = t.getText();
            }

        });

        final OutlineWordItemCodec codec = new OutlineWordItemCodec(Messages.getBundle(),
                "Preference.Outline.Word.Category.");
        // The category choices come from the stored preference string and from the defaults, so a
        // category whose words were all removed can still be chosen.
        final String[] categories = codec.parseCategories(PreferenceManager.getStore().getString(
                PreferenceManager.Keys.STORE_OUTLINE_WORDS) + ";" + PreferenceManager.getStore()
                .getDefaultString(PreferenceManager.Keys.STORE_OUTLINE_WORDS));

        Label typeLabel = new Label(composite, SWT.NONE);
        typeLabel.setText(Messages.getString("Preference.Outline.Word.TypeColumn.label"));

        Combo c = new Combo(composite, SWT.READ_ONLY);
        int defaultValueIndex = 0;
        // Entries are added in the same order as categories, so a combo index maps straight back
        // to the raw category name.
        for (int i = 0; i < categories.length; i++) {
            String category = categories[i];
            c.add(codec.localize(category));
            // If fValue matches no category, index 0 stays preselected. For example, with
            // categories [A, B] and fValue "B", index 1 is chosen.
            if (category.equals(fValue)) {
                defaultValueIndex = i;
            }
        }
        c.select(defaultValueIndex);
        // fValue and fDescription are set from the preselected entry, so that confirming without
        // touching the combo still gives valid values; the default categories are always listed.
        fValue = categories[c.getSelectionIndex()];
        fDescription = c.getText();
        c.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                Combo c1 = (Combo) e.getSource();
                // fDescription takes the localized label shown in the combo, while fValue keeps
                // the raw category, so the two can differ.
                fValue = categories[c1.getSelectionIndex()];
                fDescription = c1.getText();
            }

        });

        return composite;
    }

    @Override
    public ITableItemDialog CreateInstance() {
        // Each call builds a separate dialog on the same parent shell, so no edited state carries
        // over from this one.
        return new OutlineWordItemDialog(getParentShell());
    }

}
