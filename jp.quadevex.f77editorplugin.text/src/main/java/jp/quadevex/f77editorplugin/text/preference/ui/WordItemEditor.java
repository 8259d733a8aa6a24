/*
 * Shows the word-and-type preference in a three-column table and writes it back to the preference
 * store, with WordItemCodec converting in both directions. doLoad adds the columns and fills rows
 * from the stored string. doLoadDefault clears the rows and refills them from the default string.
 * doStore builds a new string from the rows. doStore reads only columns 0 and 2, so the rows that
 * decode produces must put the word first and the stored type third.
 */
package jp.quadevex.f77editorplugin.text.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.preference.MapTableFieldEditor;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.codec.WordItemCodec;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * ワードと種別の設定を編集するエディタです。<br>
 * <br>
 * 
 */
public class WordItemEditor extends MapTableFieldEditor {

    /**
     * <code>WordItemEditor</code>のコンストラクタです。
     * @param preferenceName プリファレンス名
     * @param labelText ラベルテキスト
     * @param container コンポジット
     * @param widthHint 幅ヒント
     * @param heightHint 高さヒント
     * @param factory　テーブルアイテムダイアログ用のファクトリ
     */
    public WordItemEditor(String preferenceName, String labelText,
            Composite container, int widthHint, int heightHint, ITableItemDialog factory) {
        super(preferenceName, labelText, container, widthHint, heightHint, factory);
    }

    /**
     * {@inheritDoc}
     */
    protected void doLoad() {
        // Columns are added and rows loaded only when the table widget exists; without it doLoad
        // does nothing.
        if (this.tableField != null) {
            TableColumn tc;

            tc = new TableColumn(tableField, SWT.NONE);
            tc.setText(Messages.getString("Preference.Syntax.Word.WordColumn.label"));
            // Each visible column gets half the width hint, e.g. a hint of 400 gives two columns
            // of 200.
            tc.setWidth(widthHint / 2);
            
            tc = new TableColumn(tableField, SWT.NONE);
            tc.setText(Messages.getString("Preference.Syntax.Word.TypeColumn.label"));
            tc.setWidth(widthHint / 2);

            // The third column has width 0, so it is hidden, but each row still holds text in it,
            // and doStore reads the type to save from there.
            tc = new TableColumn(tableField, SWT.NONE);
            tc.setWidth(0);

            loadPreference(this.getPreferenceStore().getString(this.getPreferenceName()));
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void doLoadDefault() {
        // Rows are removed first so the defaults replace the current entries instead of being
        // appended; the columns made in doLoad are kept.
        this.tableField.removeAll();
        loadPreference(this.getPreferenceStore().getDefaultString(this.getPreferenceName()));
    }

    /**
     * プリファレンスの内容をロードします。
     * @param value　プリファレンスの内容
     */
    private void loadPreference(String value) {
        // This codec gets the message bundle and the category key prefix for decoding; each
        // decoded string array becomes one row, its elements filling the columns in order.
        WordItemCodec codec = new WordItemCodec(Messages.getBundle(),
                "Preference.Syntax.Word.Category.");
        for (String[] item : codec.decode(value)) {
            TableItem ti = new TableItem(this.tableField, SWT.NONE);
            ti.setText(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void doStore() {
        // A fresh codec collects one pair per row, the word from column 0 and the type from the
        // hidden column 2, and encode then replaces the stored value.
        WordItemCodec codec = new WordItemCodec();
        for (TableItem item : tableField.getItems()) {
            codec.put(item.getText(0), item.getText(2));
        }

        this.getPreferenceStore().setValue(this.getPreferenceName(), codec.encode());
    }
}
