package jp.quadevex.f77editorplugin.common.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Basic helper class for you, creating table dialog.
 * Concrete implementation must be implemented with XXXDialogArea method.
 */
public abstract class AbstractTableItemDialog
		extends Dialog
		implements ITableItemDialog {

	/**
	 * Empty defaults make Validate fail until every field has been set.
	 */
	protected String fKey = "";
	protected String fValue = "";
	protected String fDescription = "";

	public AbstractTableItemDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		return super.createDialogArea(parent);
	}

	@Override
	public void setKey(String key) {
		fKey = key;
	}

	@Override
	public void setValue(String value) {
		fValue = value;
	}

	@Override
	public void setDescription(String description) {
		fDescription = description;
	}

	@Override
	public String[] getValuesForTableItem() {
		// Column order is key, description, value; the edit button reads columns 0, 1, 2 back in
		// the same order.
		return new String[] { fKey, fDescription, fValue };
	}

	/**
	 * Validates value user input.
	 * To override this method, implementation must first call super.Validate().
	 * No concrete validation is implemented as default.
	 * (validates true, when non empty value is set to all members)
	 */
	@Override
	public boolean Validate() {
		// Each field must be non-null and non-empty; a single empty field makes the whole result
		// false.
		boolean result = true;
		result &= fKey != null && !fKey.equals("");
		result &= fValue != null && !fValue.equals("");
		result &= fDescription != null && !fDescription.equals("");
		return result;
	}

	@Override
	public abstract ITableItemDialog CreateInstance();

}
