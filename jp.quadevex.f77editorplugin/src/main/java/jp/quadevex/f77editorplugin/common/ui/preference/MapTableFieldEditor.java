/*
 * Preference field editor that lists rows whose texts are key, description and value in an SWT
 * table, with a side panel of Add, Edit and Remove buttons. Each button handler asks the factory
 * for a fresh dialog, copies the dialog's values into a row when it closes with OK and passes
 * validation, and then re-syncs Edit and Remove enablement to the current selection. Each widget
 * getter builds its widget once and returns the cached one after that.
 */
package jp.quadevex.f77editorplugin.common.ui.preference;

import java.util.Map;

import jp.quadevex.f77editorplugin.common.ui.dialog.AbstractTableItemDialog;
import jp.quadevex.f77editorplugin.common.ui.dialog.ITableItemDialog;
import jp.quadevex.f77editorplugin.core.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Field editor showing key/description/value items in a table.
 */
public abstract class MapTableFieldEditor extends FieldEditor {

	//--------------------------------------------------------------------------
	// GUI parts

	protected Table tableField;

	/**
	 * Provides the panel and layout to let Add/Remove buttons left-top.
	 * If not provided, the buttons bar will appear at left-center.
	 */
	protected Composite controlPanel;

	protected Button addButton;

	protected Button editButton;

	protected Button removeButton;

	/** Preference table setting */
	protected int widthHint = -1;
	protected int heightHint = -1;

	//--------------------------------------------------------------------------
	// Data

	protected Map<String,String> typeNameMap;

	/**
	 * Used only as a prototype for CreateInstance; when null, no buttons are built and selection
	 * changes enable nothing.
	 */
	protected ITableItemDialog dialogFactory;

	//--------------------------------------------------------------------------
	// Initialization

	public MapTableFieldEditor(
			String name, String labelText, Composite parent,
			int width, int height, ITableItemDialog dialogFactory) {
		// Hints and factory must be stored before createControl, because doFillIntoGrid and
		// createTableGridData read them during that call.
		this.widthHint = width;
		this.heightHint = height;
		this.dialogFactory = dialogFactory;
		init(name, labelText);
		createControl(parent);
	}

	//--------------------------------------------------------------------------
	// Control

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// The table is created before the panel, and the buttons go into the panel rather than
		// into parent.
		getTableField(parent);
		Composite panel = getControlPanel(parent);
		if( dialogFactory != null ) {
			getAddButton(panel);
			getEditButton(panel);
			getRemoveButton(panel);
		}
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
	}

	@Override
	public int getNumberOfControls() {
		// The two controls are the table and the button panel.
		return 2;
	}

	/**
	 * Builds the table once; later calls ignore parent and return the cached table.
	 */
	protected Table getTableField(Composite parent) {
		if( tableField == null ) {
			int style
					= SWT.V_SCROLL | SWT.H_SCROLL
					| SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER;
			tableField = new Table(parent, style);
			tableField.setHeaderVisible(true);
			tableField.setLinesVisible(true);
			// Fills vertically; width and height hints apply only when positive, see
			// createTableGridData.
			tableField.setLayoutData(createTableGridData(GridData.FILL_VERTICAL));
			tableField.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Edit and Remove act on a selected row, so they are enabled only while a
					// selection exists. Without a dialog factory there are no buttons to enable.
					if( dialogFactory == null ) {
						return;
					}
					// The buttons already exist at this point, so the getters return them and the
					// table's parent passed here is not used to build anything.
					getRemoveButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
					getEditButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
				}
			});
		}
		return tableField;
	}

	protected Composite getControlPanel(Composite parent) {
		if( controlPanel == null ) {
			controlPanel = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(1, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			controlPanel.setLayout(layout);
			controlPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		return controlPanel;
	}

	protected Button getAddButton(Composite parent) {
		if( addButton == null ) {
			addButton = new Button(parent, SWT.PUSH);
			addButton.setText(Messages.getString("MapTableFieldEditor.label.add"));
			addButton.setLayoutData(createButtonGridData());
			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The cast requires the factory to produce AbstractTableItemDialog subclasses,
					// since open comes from Dialog.
					AbstractTableItemDialog dialog
							= (AbstractTableItemDialog) dialogFactory.CreateInstance();
					int result = dialog.open();
					// A row is added only when the user pressed OK and key, value and description
					// are all non-empty; otherwise the table is unchanged.
					if( result == Dialog.OK && dialog.Validate() == true ) {
						TableItem item = new TableItem(tableField, SWT.NONE);
						item.setText(dialog.getValuesForTableItem());

						// Focus to added item:
						tableField.setSelection(tableField.getItemCount() - 1);
					}
					// setSelection above does not fire a selection event, so the table listener
					// would not run; enablement is updated here instead.
					getRemoveButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
					getEditButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
				}
			});
		}
		return addButton;
	}

	protected Button getEditButton(Composite parent) {
		if( editButton == null ) {
			editButton = new Button(parent, SWT.PUSH);
			// Starts disabled; the table listener enables it once a row is selected, so
			// getSelectionIndex below refers to an existing row.
			editButton.setEnabled(false);
			editButton.setText(Messages.getString("MapTableFieldEditor.label.edit"));
			editButton.setLayoutData(createButtonGridData());
			editButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					AbstractTableItemDialog dialog
							= (AbstractTableItemDialog) dialogFactory.CreateInstance();
					// Uses the first selected row even under multi-selection; texts 0, 1 and 2
					// prefill key, description and value.
					TableItem selected
							= tableField.getItem(tableField.getSelectionIndex());
					dialog.setKey(selected.getText(0));
					dialog.setDescription(selected.getText(1));
					dialog.setValue(selected.getText(2));
					int result = dialog.open();
					// Cancel or failed validation leaves the row as it was.
					if( result == Dialog.OK && dialog.Validate() == true ) {
						selected.setText(dialog.getValuesForTableItem());
					}
					getRemoveButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
					getEditButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
				}
			});
		}
		return editButton;
	}

	protected Button getRemoveButton(Composite parent) {
		if( removeButton == null ) {
			removeButton = new Button(parent, SWT.PUSH);
			removeButton.setEnabled(false);
			removeButton.setText(Messages.getString("MapTableFieldEditor.lebel.delete"));
			removeButton.setLayoutData(createButtonGridData());
			removeButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					TableItem selected
							= tableField.getItem(tableField.getSelectionIndex());
					String title
							= Messages.getString("MapTableFieldEditor.title.confirmDelete");
					// The confirmation text is formatted with the key of the selected row.
					String mes = String.format(
							Messages.getString("MapTableFieldEditor.message.confirmDelete"),
							selected.getText(0));
					boolean result = MessageDialog.openQuestion(
							parent.getShell(), title, mes);
					if( result == true ) {
						// Removes only the first selected row; other selected rows remain.
						tableField.remove(tableField.getSelectionIndex());
					}
					// After removal the selection may be empty, which disables both Edit and
					// Remove.
					getRemoveButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
					getEditButton(parent).setEnabled(
							tableField.getSelectionCount() > 0);
				}
			});
		}
		return removeButton;
	}

	/**
	 * Allocates table grid data. (width and height is determined by user)
	 */
	protected GridData createTableGridData(int style) {
		GridData grid = new GridData(style);
		// Non-positive hints, such as the -1 default, leave the size computed by SWT.
		if( heightHint > 0 ) {
			grid.heightHint = heightHint;
		}
		if( widthHint > 0 ) {
			grid.widthHint = widthHint;
		}
		return grid;
	}

	private GridData createButtonGridData() {
		GridData grid = new GridData();
		// A fixed 120-pixel width makes the three buttons equally wide; SWT.TOP aligns each one to
		// the top of its cell.
		grid.widthHint = 120;
		grid.verticalAlignment = SWT.TOP;
		return grid;
	}

}
