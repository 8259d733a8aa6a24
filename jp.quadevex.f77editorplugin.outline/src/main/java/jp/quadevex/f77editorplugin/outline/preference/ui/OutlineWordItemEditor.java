/*
 * Fills the table field editor from the outline-word preference string and writes the table back
 * to it. doLoad adds three columns and then loads the current value: word, type, and a zero-width
 * third column. doLoadDefault clears the rows and loads the default value instead. doStore encodes
 * the first and third cell of every row.
 */
package jp.quadevex.f77editorplugin.outline.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.preference.MapTableFieldEditor;
import jp.quadevex.f77editorplugin.outline.Messages;
import jp.quadevex.f77editorplugin.outline.internal.codec.OutlineWordItemCodec;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * アウトライン対象アイテムエディター
 *
 */
public class OutlineWordItemEditor extends MapTableFieldEditor {

    public OutlineWordItemEditor(String name, String labelText, Composite parent, int width, int height,
            ITableItemDialog dialogFactory) {
        super(name, labelText, parent, width, height, dialogFactory);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.preference.FieldEditor#doLoad()
     */
    @Override
    protected void doLoad() {
        if (tableField != null) {
            TableColumn tc = new TableColumn(tableField, SWT.NONE);
            tc.setText(Messages.getString("Preference.Outline.Word.WordColumn.label"));
            // Each visible column gets half the width hint, for example 150 of 300.
            tc.setWidth(widthHint / 2);
            tc = new TableColumn(tableField, SWT.NONE);
            tc.setText(Messages.getString("Preference.Outline.Word.TypeColumn.label"));
            tc.setWidth(widthHint / 2);
            tc = new TableColumn(tableField, SWT.NONE);
            tc.setWidth(0);
            loadPreference(getPreferenceStore().getString(getPreferenceName()));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
    @Override
    protected void doLoadDefault() {
        // Only the rows are removed, so the default rows reuse the columns made in doLoad.
        tableField.removeAll();
        loadPreference(getPreferenceStore().getDefaultString(getPreferenceName()));
    }

    private void loadPreference(String preferenceString) {
        OutlineWordItemCodec codec = new OutlineWordItemCodec(Messages.getBundle(),
                "Preference.Outline.Word.Category.");
        for (String[] item : codec.decode(preferenceString)) {
            TableItem ti = new TableItem(tableField, SWT.NONE);
            // setText(String[]) fills cells by index, and doStore reads index 0 back as the word
            // and index 2 as the category.
            ti.setText(item);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.preference.FieldEditor#doStore()
     */
    @Override
    protected void doStore() {
        OutlineWordItemCodec codec = new OutlineWordItemCodec();
        for (TableItem item : tableField.getItems()) {
            // Stores through a codec built without a bundle or prefix, the same form
            // PreferenceInitializer uses for the default.
            codec.put(item.getText(0), item.getText(2));
        }

        getPreferenceStore().setValue(getPreferenceName(), codec.encode());
    }

}
