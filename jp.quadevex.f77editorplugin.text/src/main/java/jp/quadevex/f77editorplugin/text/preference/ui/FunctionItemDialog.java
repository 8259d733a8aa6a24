/*
 * Dialog for entering one function entry. The name field is bound to fKey and the parameter field
 * to fDescription, and each edit copies the text into its inherited field. Building the dialog
 * area also fixes the hidden category fValue to "intrinsic". CreateInstance lets a table editor
 * get a fresh dialog on the same parent shell.
 */
package jp.quadevex.f77editorplugin.text.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.AbstractTableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.text.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 言語設定の関数/式設定項目編集ダイアログを表すクラス
 * 
 */
public class FunctionItemDialog extends AbstractTableItemDialog {

	/**
	 * @param parentShell 関連付ける親シェル
	 */
	public FunctionItemDialog(Shell parentShell) {
		super(parentShell);
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString("Preference.Syntax.Function.Dialog.title"));
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		Label wordLabel = new Label(dialogArea, SWT.NONE);
		wordLabel.setText(Messages
				.getString("Preference.Syntax.Function.NameColumn.label"));

		final Text wordText = new Text(dialogArea, SWT.SINGLE | SWT.BORDER);
		wordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The text is filled before the listener is attached, so the initial value does not pass
		// through the listener. SWT rejects a null string here, so fKey must already be set.
		wordText.setText(fKey);
		wordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text source = (Text) e.getSource();
				fKey = source.getText();
			}
		});

		Label paramsLabel = new Label(dialogArea, SWT.NONE);
		paramsLabel
				.setText(Messages
						.getString("Preference.Syntax.Function.ParameterColumn.label"));

		final Text paramsText = new Text(dialogArea, SWT.SINGLE | SWT.BORDER);
		paramsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The parameter text is kept in the inherited fDescription field, and FunctionItemEditor
		// later wraps it in parentheses when it encodes the entry.
		paramsText.setText(fDescription);
		paramsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text source = (Text) e.getSource();
				fDescription = source.getText();
			}
		});

		// 非表示要素カテゴリはintrinsicの設定のみとする
		fValue = "intrinsic";

		return dialogArea;
	}

	public ITableItemDialog CreateInstance() {
		// Returns a new, unopened dialog that shares this dialog's parent shell, so each use
		// starts with freshly built controls.
		return new FunctionItemDialog(getParentShell());
	}

}
