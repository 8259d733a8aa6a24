/*
 * Inserts a revision header line and footer line above the caret's line, or above the first
 * selected line, with an empty line between them where the caret is then placed. The header text,
 * footer text and date pattern come from the preference store and are kept in static fields, which
 * propertyChange fills at construction and refills on every preference change. run picks a path
 * from the selection, and both paths end in editWithoutSelection, which builds the text and
 * applies it as one insert.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.ui.IEditorPart;

/**
 * 改修告知コメントを挿入するためのクラスです。
 */
public class RevisionAddAction extends EditorActionDelegate implements
		IPropertyChangeListener {
	
	/**
	 * Static, so every instance of this action shares these values, and any instance's
	 * propertyChange overwrites them for all.
	 */
	private static boolean disabled;
	private static String startTag;
	private static String endTag;
	private static SimpleDateFormat dateFormat;
	
	public RevisionAddAction() {
        PreferenceManager.getStore().addPropertyChangeListener(this);
        // The null event is harmless because propertyChange ignores its argument; this call fills
        // the cached fields before the first run.
        propertyChange(null);
	}

	@Override
	public void dispose() {
		super.dispose();
		
        // Unregisters so the store stops calling back into this instance once it is disposed.
        PreferenceManager.getStore().removePropertyChangeListener(this);
	}
	
	/**
	 * Rereads all four values whatever key changed, so the event itself is never inspected.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		disabled =
			!PreferenceManager.getStore()
				.getBoolean(PreferenceManager.Keys.REVISION_COMMENT_ENABLE);
		
		dateFormat = new SimpleDateFormat(
				PreferenceManager.getStore()
	    			.getString(PreferenceManager.Keys.REVISION_COMMENT_DATE_FORMAT));
		
		startTag =
			PreferenceManager.getStore()
				.getString(PreferenceManager.Keys.REVISION_COMMENT_INSERT_START);
		endTag =
			PreferenceManager.getStore()
				.getString(PreferenceManager.Keys.REVISION_COMMENT_INSERT_END);
	}

	@Override
	public void run(IAction action) {
		IEditorPart editor = getActiveEditor();
		if (editor == null) {
			return;
		}
		if (editor instanceof FortranEditor) {
			FortranEditor fortranEditor = (FortranEditor)editor;
			try {
				// The cast assumes the selection is a TextSelection; a zero-length one means just
				// a caret, which takes the caret path.
				TextSelection selection = (TextSelection)getSelection();
				if (selection != null &&
						selection.getLength() > 0) {
					editWithSelection(selection);
				} else {
					editWithoutSelection(fortranEditor.getCaretOffset());
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getDateString() {
		// Formats the current time on each call, so header and footer each ask for the time
		// separately.
		return dateFormat.format(new Date());
	}
	
	private String getStartTag() {
		// Every "%d" in the tag becomes the formatted date; a tag without "%d" comes back
		// unchanged.
		return startTag.replace("%d", getDateString());
	}
	
	private String getEndTag() {
		return endTag.replace("%d", getDateString());
	}

	private void editWithoutSelection(int caretOffset)
			throws BadLocationException {
		IDocument doc = getDocument();
		int line = doc.getLineOfOffset(caretOffset);
		// Inserting at the start of the caret's line puts the block above that line, whatever
		// column the caret was in.
		int offset = doc.getLineOffset(line);
		// The current line's delimiter is reused for every inserted line; the last line, which has
		// none, takes the document's default one.
		String delim = doc.getLineDelimiter(line);
		if (delim == null) {
			delim = TextUtilities.getDefaultLineDelimiter(doc);
		}
		StringBuffer buf = new StringBuffer();
		buf.append(getStartTag() + delim);
		// Caret target is the start of the empty line: with offset 40, a 6-character header and a
		// one-character delimiter, it is 47.
		caretOffset = offset + buf.length();
		buf.append(delim);
		buf.append(getEndTag() + delim);
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new InsertEdit(offset, buf.toString()));
		multiTextEdit.apply(doc);
		
		setSelection(caretOffset, 0);
	}
	
	private void editWithSelection(TextSelection selection)
			throws BadLocationException {
		// Only the start of the selection's first line is used; the selected text itself is left
		// unchanged.
		editWithoutSelection(getDocument().getLineOffset(selection.getStartLine()));
	}
	
	public boolean isEnabled(ISelection selection) {
		// Enabled when the preference allows it and the selection is textual, even when it is
		// empty.
		if (!disabled &&
				selection instanceof TextSelection) {
			return true;
		}
		return false;
	}
}
