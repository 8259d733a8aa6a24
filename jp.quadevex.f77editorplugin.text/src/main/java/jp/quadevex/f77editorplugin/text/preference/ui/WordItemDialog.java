/*
 * Dialog for entering one syntax word, with a text field bound to fKey and a read-only combo of
 * categories. The combo shows localized labels. fValue keeps the raw category at the selected
 * index and fDescription keeps the shown label, matching WordItemCodec's decoded order of word,
 * label and category. Both are set as soon as the combo is built, so accepting the dialog without
 * touching the combo still records a category.
 */
package jp.quadevex.f77editorplugin.text.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.dialog.AbstractTableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.preference.codec.WordItemCodec;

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

/**
 * 言語設定の単語設定ダイアログを表すクラス
 * 
 */
public class WordItemDialog extends AbstractTableItemDialog {

	/**
	 * @param parentShell 関連付ける親シェル
	 */
	public WordItemDialog(Shell parentShell) {
		super(parentShell);

	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString("Preference.Syntax.Word.Dialog.title"));
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		Label wordLabel = new Label(dialogArea, SWT.NONE);
		wordLabel.setText(Messages
				.getString("Preference.Syntax.Word.WordColumn.label"));

		final Text wordText = new Text(dialogArea, SWT.SINGLE | SWT.BORDER);
		wordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// fKey must be non-null here, because SWT rejects a null string.
		wordText.setText(fKey);
		wordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text source = (Text) e.getSource();
				fKey = source.getText();
			}
		});

		WordItemCodec codec = new WordItemCodec(Messages.getBundle(),
				"Preference.Syntax.Word.Category.");
		// Choices come from categories used in the stored word list and in the default one, so a
		// category whose words were all removed can still be chosen.
		final String[] categories = codec.parseCategories(PreferenceManager
				.getStore().getString(PreferenceManager.Keys.STORE_SYNTAX_WORDS) + ";"
				+ PreferenceManager.getStore().getDefaultString(PreferenceManager.Keys.STORE_SYNTAX_WORDS));
		Label typeLabel = new Label(dialogArea, SWT.NONE);
		typeLabel.setText(Messages
				.getString("Preference.Syntax.Word.TypeColumn.label"));
		int initialIndex = 0;
		final Combo typeSelection = new Combo(dialogArea, SWT.READ_ONLY);
		for (int i = 0; i < categories.length; i++) {
			// Each label is added at index i, so combo positions line up with the categories
			// array. The entry whose raw name equals the current fValue becomes the initial
			// selection; if none matches, as for a new word, the first entry is selected.
			typeSelection.add(codec.localize(categories[i]), i);
			if ( categories[i].equals(fValue) ) {
				initialIndex = i;
			}
		}
		typeSelection.select(initialIndex);
		// Parsing must produce at least one category, because an empty combo reports a selection
		// index of -1.
		fValue = categories[typeSelection.getSelectionIndex()];
		fDescription = typeSelection.getText();
		typeSelection.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Combo source = (Combo) e.getSource();
				// The selection index maps back to the raw category, so fValue gets the stored
				// name rather than the translated label.
				fValue = categories[source.getSelectionIndex()];
				fDescription = source.getText();
			}
		});

		return dialogArea;
	}

	public ITableItemDialog CreateInstance() {
		// Returns a new dialog on the same parent shell. Its combo is rebuilt from the store each
		// time the dialog area is created.
		return new WordItemDialog(getParentShell());
	}

}
