/*
 * Preference page with three tabs for the plugin's syntax settings: the comment and quote symbols
 * as text fields, the syntax word table and the function table. Every editor is registered through
 * addField, so the page loads, stores and restores defaults for it under the
 * PreferenceManager.Keys names, whose defaults PreferenceInitializer sets. Saved values go to the
 * plugin store that PreferenceManager listens to, so its word and function tables are rebuilt.
 * Each tab is a one-column composite that holds a two-column composite for its editors.
 */
package jp.quadevex.f77editorplugin.text.preference.ui;

import jp.quadevex.f77editorplugin.common.ui.TabFolderLayout;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager.Keys;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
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
 * プラグインの言語設定ページクラス
 * 
 */
public class SyntaxPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/** プリファレンスノードに使用されるページの識別子。 */
	public static final String PAGE_ID = "jp.quadevex.f77editorplugin.text.preference.syntaxPreferencePage";

	/**
	 * デフォルトコンストラクタ
	 */
	public SyntaxPreferencePage() {
		// GRID mode: the tab folder sits in the field editor parent's grid, and each editor gets its
		// own composite created below.
		super(GRID);
		// The store is set in the constructor so that it is in place before createFieldEditors
		// runs and the editors are bound to it.
		setPreferenceStore(PreferenceManager.getStore());
	}

	/* (非 Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * このフィールドエディタ優先順位ページのフィールドエディタを作成し、 それらは addField(org.eclipse.jface.preference.FieldEditor)を 使って登録する必要があります。
	 */
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();

		// Each tab page is created with the folder as its parent, because a TabItem's control must
		// be a child of its folder.
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		folder.setLayout(new TabFolderLayout());
		// Filling and grabbing in both directions lets the folder take all the space the page
		// gives it.
		folder.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL));

		// A single variable is reused for every tab. Tabs appear in the order they are created:
		// symbols, words, functions.
		TabItem item = null;

		// Symbol
		item = new TabItem(folder, SWT.NONE);
		item
				.setText(Messages.getString("Preference.Syntax.Symbol.label"));
		item.setControl(createSyntaxSymbolPage(folder));

		// Word（文法上の単語）
		item = new TabItem(folder, SWT.NONE);
		item.setText(Messages.getString("Preference.Syntax.Word.label"));
		item.setControl(createSyntaxWordPage(folder));

		// 関数/式
		item = new TabItem(folder, SWT.NONE);
		item
				.setText(Messages.getString("Preference.Syntax.Function.label"));
		item.setControl(createSyntaxFunctionPage(folder));

		// The dialog font is applied after all tabs are built, so it reaches every control inside
		// them.
		Dialog.applyDialogFont(folder);
	}

	/**
	 * 文法の記号設定ページを組み立てる
	 * 
	 * @param parent ページ親コントロール
	 * @return ページコントロール
	 */
	private Control createSyntaxSymbolPage(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Composite fieldComposite = createFieldComposite(composite);
		// Each StringFieldEditor lays out as a label and a text box, which fill the two columns of
		// fieldComposite.
		addField(new StringFieldEditor(Keys.STORE_SYNTAX_SYMBOL_LINE_COMMENT,
				Messages
						.getString("Preference.Syntax.Symbol.LineComment.label"),
				fieldComposite));
		addField(new StringFieldEditor(
				Keys.STORE_SYNTAX_SYMBOL_INLINE_COMMENT,
				Messages
						.getString("Preference.Syntax.Symbol.InlineComment.label"),
				fieldComposite));
		addField(new StringFieldEditor(Keys.STORE_SYNTAX_SYMBOL_QUOTE,
				Messages.getString("Preference.Syntax.Symbol.Quote.label"),
				fieldComposite));

		return composite;
	}

	/**
	 * 言語の単語設定ページを組み立てる
	 * 
	 * @param parent ページ親コントロール
	 * @return ページコントロール
	 */
	private Control createSyntaxWordPage(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Label l = new Label(composite, SWT.NONE);
		l.setText(Messages.getString("Preference.Syntax.Word.description"));

		Composite fieldComposite = createFieldComposite(composite);
		// The shell that is active when the page is built becomes the parent of every word dialog,
		// since CreateInstance reuses the parent shell.
		ITableItemDialog dialogFactory = new WordItemDialog(Display
				.getCurrent().getActiveShell());
		addField(new WordItemEditor(Keys.STORE_SYNTAX_WORDS, Messages
				.getString("Preference.Syntax.Word.description"),
				fieldComposite, 300, 300, dialogFactory));

		return composite;
	}

	/**
	 * 言語の関数/式設定ページを組み立てる
	 * 
	 * @param parent ページ親コントロール
	 * @return ページコントロール
	 */
	private Control createSyntaxFunctionPage(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Label l = new Label(composite, SWT.NONE);
		l.setText(Messages.getString("Preference.Syntax.Function.description"));

		Composite fieldComposite = createFieldComposite(composite);
		// Works like the word tab, but with the function dialog and editor. FunctionItemEditor
		// splits the 300 width hint into two visible 150-pixel columns.
		ITableItemDialog dialogFactory = new FunctionItemDialog(Display
				.getCurrent().getActiveShell());
		addField(new FunctionItemEditor(Keys.STORE_SYNTAX_FUNCTIONS, Messages
				.getString("Preference.Syntax.Function.description"),
				fieldComposite, 300, 300, dialogFactory));

		return composite;
	}

	/**
	 * フィールドエディタ用コントロールを生成
	 * 
	 * @param composite 親となるコントロール
	 * @return 引数のコントロールを親として生成されたコントロール
	 */
	private Composite createFieldComposite(final Composite composite) {
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two columns with a 4-pixel side margin give each field editor one column for its label
		// and one for its input.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 4;
		c.setLayout(layout);
		return c;
	}
}
