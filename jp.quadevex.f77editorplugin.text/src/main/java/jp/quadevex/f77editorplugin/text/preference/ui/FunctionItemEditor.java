/*
 * Table field editor for function entries. Loading decodes the stored string with
 * FunctionItemCodec into rows of name, parameters and category. Storing encodes each row again
 * through the same codec. The category sits in a zero-width third column, so it travels with its
 * row without being shown.
 */
package jp.quadevex.f77editorplugin.text.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.preference.MapTableFieldEditor;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.codec.FunctionItemCodec;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 関数定義編集を行うフィールドエディタ
 * 
 */
public class FunctionItemEditor extends MapTableFieldEditor {

	/**
	 * コンストラクタ
	 * 
	 * @param name テーブルの名前（設定値のキーとして使用される）
	 * @param labelText テーブルのラベル
	 * @param parent 親コントロール
	 * @param widthHint 幅のヒント
	 * @param heightHint 高さのヒント
	 * @param dialogFactory 編集ダイアログ生成クラス
	 */
	public FunctionItemEditor(final String name, final String labelText,
			final Composite parent, final int widthHint, final int heightHint,
			final ITableItemDialog dialogFactory) {
		super(name, labelText, parent, widthHint, heightHint, dialogFactory);
	}

	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditor#doLoad()
	 */
	protected void doLoad() {
		if (tableField != null) {
			TableColumn col = new TableColumn(tableField, SWT.NONE);
			col.setText(Messages
					.getString("Preference.Syntax.Function.NameColumn.label"));
			// The name and parameter columns split the width hint evenly. The page passes 300,
			// which gives 150 to each.
			col.setWidth(widthHint / 2);

			col = new TableColumn(tableField, SWT.NONE);
			col
					.setText(Messages
							.getString("Preference.Syntax.Function.ParameterColumn.label"));
			col.setWidth(widthHint / 2);

			col = new TableColumn(tableField, SWT.NONE);
			col.setWidth(0);

			// The columns are created before the rows, because each row's three strings are placed
			// column by column.
			loadPreference(getPreferenceStore().getString(getPreferenceName()));
		}
	}

	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
	 */
	protected void doLoadDefault() {
		// The rows are removed first; otherwise the defaults would be appended after the current
		// entries.
		tableField.removeAll();
		loadPreference(getPreferenceStore().getDefaultString(getPreferenceName()));
	}

	/**
	 * 指定された値によってテーブルを設定する
	 * 
	 * @param preference 設定値
	 */
	private void loadPreference(final String preference) {
		FunctionItemCodec codec = new FunctionItemCodec(Messages.getBundle(),
				"Preference.Syntax.Function.Category.");
		// Each decoded item is the name, the parameters without parentheses and the category,
		// matching the three columns.
		for (String[] item : codec.decode(preference)) {
			TableItem tableItem = new TableItem(tableField, SWT.NONE);
			tableItem.setText(item);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.quadevex.f77editorplugin.common.ui.preference.MapTableFieldEditor#doStore()
	 */
	protected void doStore() {
		// A row of "MOD", "A,B" and "intrinsic" is encoded as the key "MOD(A,B)" with the value
		// "intrinsic", and the result replaces the whole stored value.
		FunctionItemCodec codec = new FunctionItemCodec();
		for (TableItem tableItem : tableField.getItems()) {
			// 列の並び: 0=単語, 1=パラメータ, 2=カテゴリ
			codec.put(tableItem.getText(0),
					tableItem.getText(1),
					tableItem.getText(2));
		}
		getPreferenceStore().setValue(getPreferenceName(), codec.encode());
	}
}
