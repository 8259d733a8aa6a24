/*
 * Builds a JFace field-editor preference page for the editor, backed by the store from
 * PreferenceManager, with its editors spread over four tabs. createFieldEditors builds each tab
 * through a helper that nests a two-column field composite, creates field editors on it and
 * registers them with addField, so the base page loads, resets and stores them. Two boolean
 * editors, auto activation and revision comment, override load, doLoadDefault and valueChanged.
 * They enable or disable a dependent group of editors held in a HashSet field. Each group is
 * filled while the tab is built, before the base page loads the fields after createFieldEditors
 * returns.
 */
package jp.quadevex.f77editorplugin.editor.preference.ui;

import java.util.Collection;
import java.util.HashSet;

import jp.quadevex.f77editorplugin.common.ui.TabFolderLayout;
import jp.quadevex.f77editorplugin.editor.Messages;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EditorPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * The editors are laid out in GRID style, and the page's store is set here so every field
	 * added later reads and writes PreferenceManager's store.
	 */
	public EditorPreferencePage() {
		super(GRID);
		setPreferenceStore(PreferenceManager.getStore());
	}

	/**
	 * Nothing to prepare, because the store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void performDefaults() {
		// Only delegates. The base page calls loadDefault on each field, which reaches the
		// doLoadDefault overrides below, so the dependent groups are enabled or disabled to match
		// the default flags.
		super.performDefaults();
	}

	/**
	 * Each tab puts its editors in a two-column grid, one column for the label and one for the
	 * control, that fills the tab horizontally.
	 */
	private Composite createFieldComposite(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 4;
		c.setLayout(layout);
		return c;
	}

	public void createFieldEditors() {

		// All tabs live in one TabFolder inside the base page's field editor parent and fill it
		// both ways.
		Composite parent = getFieldEditorParent();
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		folder.setLayout(new TabFolderLayout());
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));

		TabItem item;

		// create 'Viewer' page
		item = new TabItem(folder, SWT.NONE);
		// Tabs appear in this order: Viewer, Color, Revision Comment, Content Assist. Each control
		// is created with the folder as its parent, as TabItem.setControl requires.
		item.setText(Messages.getString("Preference.Editor.View.label"));
		item.setControl(createViewerPreferences(folder));

		// create 'Color' page
		item = new TabItem(folder, SWT.NONE);
		item.setText(Messages.getString("Preference.Editor.Color.label"));
		item.setControl(createColorPreferences(folder));

		// create 'Revision Comment' page
		item = new TabItem(folder, SWT.NONE);
		item.setText(Messages.getString("Preference.Editor.RevisionComment.label"));
		item.setControl(createRevisionCommentPreferences(folder));

		// create 'ContentAssist' page
		item = new TabItem(folder, SWT.NONE);
		item.setText(Messages.getString("Preference.Editor.ContentAssist.label"));
		item.setControl(createContentAssistPreferences(folder));

		// Applied once, after all four tabs exist, so the dialog font reaches every nested
		// control.
		Dialog.applyDialogFont(folder);
	}

	/**
	 * The content assist tab holds three proposal switches, an auto-activation switch, and a delay
	 * field that is enabled only while auto activation is on.
	 */
	private Control createContentAssistPreferences(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		Composite fieldComposite = createFieldComposite(composite);
		FieldEditor enableVariableNames = new BooleanFieldEditor(
				PreferenceManager.Keys.CONTENTASSIST_VARIABLENAME_PROPOSAL,
				Messages.getString("Preference.Editor.ContentAssist.VariableNameProposals.label"),
				fieldComposite);

		FieldEditor enableFunctionNames = new BooleanFieldEditor(
				PreferenceManager.Keys.CONTENTASSIST_FUNCTIONNAME_PROPOSAL,
				Messages.getString("Preference.Editor.ContentAssist.FunctionNameProposals.label"),
				fieldComposite);

		FieldEditor enableSyntaxWords = new BooleanFieldEditor(
				PreferenceManager.Keys.CONTENTASSIST_SYNTAXWORD_PROPOSAL,
				Messages.getString("Preference.Editor.ContentAssist.SyntaxWordProposals.label"),
				fieldComposite);

		// The addField order sets the order of load and store only. The on-screen order follows
		// creation order in fieldComposite, so variable names still show first.
		addField(enableSyntaxWords);
		addField(enableVariableNames);
		addField(enableFunctionNames);

		// Each of the three overrides pushes the flag's current value to every editor in
		// autoActivationEnables.
		FieldEditor enableAutoActivation
		= new BooleanFieldEditor(
				PreferenceManager.Keys.CONTENTASSIST_AUTOACTIVATION_ENABLE,
				Messages.getString("Preference.Editor.ContentAssist.EnableAutoActivation.label"),
				fieldComposite) {
			@Override
			public void load() {
				super.load();
				// This runs after the stored value is read, so a saved false disables the delay
				// field as soon as the page opens.
				changeAutoActivationEnables(getBooleanValue(), fieldComposite);
			}

			@Override
			protected void doLoadDefault() {
				super.doLoadDefault();
				changeAutoActivationEnables(getBooleanValue(), fieldComposite);
			}

			@Override
			protected void valueChanged(boolean oldValue, boolean newValue) {
				super.valueChanged(oldValue, newValue);
				// This runs when the user toggles the checkbox. For example, unchecking it passes
				// false and greys out the delay label and text.
				changeAutoActivationEnables(newValue, fieldComposite);
			}
		};

		// As an IntegerFieldEditor, it rejects text that is not a whole number in its default
		// range of 0 to Integer.MAX_VALUE.
		FieldEditor autoActivationDelay
		= new IntegerFieldEditor(
				PreferenceManager.Keys.CONTENTASSIST_AUTOACTIVATION_DELAY,
				Messages.getString("Preference.Editor.ContentAssist.AutoActivationDelay.label"),
				fieldComposite);
		// The delay editor is the only member of the group. It must be added before the base
		// page's load call reaches the flag above, or the first toggle would find the set empty.
		autoActivationEnables.add(autoActivationDelay);

		addField(enableAutoActivation);
		addField(autoActivationDelay);
		return composite;
	}

	/**
	 * Created when the page instance is created, so it already exists when createFieldEditors
	 * builds the tab. It is shared with the anonymous flag editor through
	 * changeAutoActivationEnables.
	 */
	final Collection<FieldEditor> autoActivationEnables = new HashSet<FieldEditor>();
	/**
	 * Passes the flag to setEnabled with the composite the editors were created in, so both label
	 * and control change state. A null Boolean would fail on unboxing.
	 */
	private void changeAutoActivationEnables(Boolean newValue,
			Composite parent) {
		for (FieldEditor e : autoActivationEnables) {
			e.setEnabled(newValue, parent);
		}
	}

	/**
	 * The revision comment tab holds an enable flag and seven text settings, all dependent on the
	 * flag: headers and footers for modify, add and remove, plus a date format.
	 */
	private Control createRevisionCommentPreferences(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		Composite fieldComposite = createFieldComposite(composite);
		// This editor is built the same way as the auto-activation flag, but drives
		// revisionCommentEnables instead.
		FieldEditor enableRevisionComment =
				new BooleanFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_ENABLE,
						Messages.getString("Preference.Editor.RevisionComment.Enable.label"),
						fieldComposite) {
			@Override
			public void load() {
				super.load();
				changeRevisionCommentEnables(getBooleanValue(), fieldComposite);
			}
			@Override
			protected void doLoadDefault() {
				super.doLoadDefault();
				changeRevisionCommentEnables(getBooleanValue(), fieldComposite);
			}
			@Override
			protected void valueChanged(boolean oldValue, boolean newValue) {
				super.valueChanged(oldValue, newValue);
				changeRevisionCommentEnables(newValue, fieldComposite);
			}
		};
		FieldEditor replaceStart =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_REPLACE_START,
						Messages.getString("Preference.Editor.RevisionComment.ModifyHeader.label"),
						fieldComposite);
		FieldEditor replaceEnd =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_REPLACE_END,
						Messages.getString("Preference.Editor.RevisionComment.ModifyFooter.label"),
						fieldComposite);
		FieldEditor insertStart =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_INSERT_START,
						Messages.getString("Preference.Editor.RevisionComment.AddHeader.label"),
						fieldComposite);
		FieldEditor insertEnd =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_INSERT_END,
						Messages.getString("Preference.Editor.RevisionComment.AddFooter.label"),
						fieldComposite);
		FieldEditor removeStart =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_REMOVE_START,
						Messages.getString("Preference.Editor.RevisionComment.RemoveHeader.label"),
						fieldComposite);
		FieldEditor removeEnd =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_REMOVE_END,
						Messages.getString("Preference.Editor.RevisionComment.RemoveFooter.label"),
						fieldComposite);
		FieldEditor dateFormat =
				new StringFieldEditor(
						PreferenceManager.Keys.REVISION_COMMENT_DATE_FORMAT,
						Messages.getString("Preference.Editor.RevisionComment.DateFormat.label"),
						fieldComposite);

		// All seven text editors join the group before any load, so unchecking the flag greys out
		// every one of them.
		revisionCommentEnables.add(replaceStart);
		revisionCommentEnables.add(replaceEnd);
		revisionCommentEnables.add(insertStart);
		revisionCommentEnables.add(insertEnd);
		revisionCommentEnables.add(removeStart);
		revisionCommentEnables.add(removeEnd);
		revisionCommentEnables.add(dateFormat);

		// The flag is registered first, so it is loaded before the text fields it controls.
		addField(enableRevisionComment);
		addField(replaceStart);
		addField(replaceEnd);
		addField(insertStart);
		addField(insertEnd);
		addField(removeStart);
		addField(removeEnd);
		addField(dateFormat);
		return composite;
	}

	/**
	 * Filled only by createRevisionCommentPreferences, and read only by
	 * changeRevisionCommentEnables.
	 */
	final Collection<FieldEditor> revisionCommentEnables = new HashSet<FieldEditor>();
	/**
	 * Uses the same enable rule as changeAutoActivationEnables, applied to the seven revision
	 * comment editors.
	 */
	private void changeRevisionCommentEnables(Boolean newValue, Composite parent) {
		for (FieldEditor e : revisionCommentEnables) {
			e.setEnabled(newValue, parent);
		}
	}

	/**
	 * The color tab holds ten independent color pickers, one per preference key, and none of them
	 * enables or disables another.
	 */
	private Control createColorPreferences(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Composite fieldComposite = createFieldComposite(composite);

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_BACKGROUND,
				Messages.getString("Preference.Editor.Color.Background.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_STATEMENT,
				Messages.getString("Preference.Editor.Color.StatementText.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_SYNTAX_WORD,
				Messages.getString("Preference.Editor.Color.Syntax.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_FUNCTION_NAME,
				Messages.getString("Preference.Editor.Color.Function.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_COMMENT,
				Messages.getString("Preference.Editor.Color.Comment.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_CHARACTER_CONSTANT,
				Messages.getString("Preference.Editor.Color.Charactor.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_CONTINUE_SYMBOL,
				Messages.getString("Preference.Editor.Color.ContinueSymbol.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_STATEMENT_LABEL,
				Messages.getString("Preference.Editor.Color.StatementLabel.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_IGNORE_TEXT,
				Messages.getString("Preference.Editor.Color.NonFactional.label"),
				fieldComposite));

		addField(new ColorFieldEditor(
				PreferenceManager.Keys.COLOR_COLUMN_LINE,
				Messages.getString("Preference.Editor.Color.ColumnLine.label"),
				fieldComposite));

		return composite;
	}

	/**
	 * The viewer tab holds three independent settings: comment folding, indent width, and the
	 * column-line list.
	 */
	private Control createViewerPreferences(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Composite fieldComposite = createFieldComposite(composite);

		addField(new BooleanFieldEditor(
				PreferenceManager.Keys.ENABLE_COMMENT_FOLDING,
				Messages.getString("Preference.Editor.View.EnableCommnetFolding.label"),
				fieldComposite));

		// Whole numbers from 0 up are accepted, by IntegerFieldEditor's default range.
		addField(new IntegerFieldEditor(
				PreferenceManager.Keys.INDENT_WIDTH,
				Messages.getString("Preference.Editor.View.IndentWidth.label"),
				fieldComposite));
		// Stored as free text. ColumnLinePresentation splits it on commas and skips parts that are
		// not integers, so a bad entry is accepted here and ignored later.
		addField(new StringFieldEditor(
				PreferenceManager.Keys.LINED_COLUMNS,
				Messages.getString("Preference.Editor.View.ColumnLine.label"),
				fieldComposite));

		return composite;
	}


	/**
	 * A public identifier string for this page, available to code that needs to refer to it.
	 */
	public static final String PAGE_ID = "jp.quadevex.f77editorplugin.editor.preferences.editorPreferencePage";

}
