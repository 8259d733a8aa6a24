package jp.quadevex.f77editorplugin.common.ui.dialog;

/**
 * Interface for reusing the same dialog, with MapTableFieldEditor.
 * (To do this, FieldEditor cannot receive concrete class, but interface)
 */
public interface ITableItemDialog {
	void setKey(String key);
	void setValue(String value);
	void setDescription(String description);
	String[] getValuesForTableItem();
	boolean Validate();
	/**
	 * Returns a fresh dialog for each use; the field editor keeps this object only as a factory.
	 */
	ITableItemDialog CreateInstance();
}
