/*
 * Marks the caret's line, or every line touched by a selection, as removed by replacing them with
 * a removal header, the same lines commented out with a leading "c", and a footer. No editable
 * copy is kept, and the caret ends just after the footer, at the start of the line that followed
 * the block. Tags and the date pattern come from the preference store's remove keys and are cached
 * in static fields that propertyChange fills at construction and on each preference change.
 * isEnabled requires that preference and a non-empty text selection.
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
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.IEditorPart;

/**
 * 改修告知コメントを挿入するためのクラスです。
 */
public class RevisionRemoveAction extends EditorActionDelegate implements
		IPropertyChangeListener {

	/**
	 * A "c" in column 1 turns a fixed-form Fortran 77 line into a comment.
	 */
	private static final String COMMENT_LETTER = "c";
	
	/**
	 * Static, so all instances share these values, and whichever instance last ran propertyChange
	 * set them.
	 */
	private static boolean disabled;
	private static String startTag;
	private static String endTag;
	private static SimpleDateFormat dateFormat;
	
	public RevisionRemoveAction() {
        PreferenceManager.getStore().addPropertyChangeListener(this);
        // Fills the cached fields before the first run; the null event is never read.
        propertyChange(null);
	}

	@Override
	public void dispose() {
		super.dispose();
		
        // Unregisters so the store no longer calls this instance after disposal.
        PreferenceManager.getStore().removePropertyChangeListener(this);
	}
	
	/**
	 * Reads the remove-start and remove-end tags and rereads every value whatever key changed.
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
				.getString(PreferenceManager.Keys.REVISION_COMMENT_REMOVE_START);
		endTag =
			PreferenceManager.getStore()
				.getString(PreferenceManager.Keys.REVISION_COMMENT_REMOVE_END);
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
				// Assumes a TextSelection; a zero-length one takes the caret path.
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
		return dateFormat.format(new Date());
	}
	
	private String getStartTag() {
		return startTag.replace("%d", getDateString());
	}
	
	private String getEndTag() {
		return endTag.replace("%d", getDateString());
	}

	private void editWithoutSelection(int caretOffset)
			throws BadLocationException {
		IDocument doc = getDocument();
		int line = doc.getLineOfOffset(caretOffset);
		int offset = doc.getLineOffset(line);
		// Length includes the delimiter, so the whole line and its end are replaced.
		int length = doc.getLineLength(line);
		String delim = doc.getLineDelimiter(line);
		String str = doc.get(offset, length);
		// The last line has no delimiter of its own; it takes the document's default one, so that
		// the footer still starts a line of its own.
		if (delim == null) {
			delim = TextUtilities.getDefaultLineDelimiter(doc);
			str += delim;
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(getStartTag() + delim);
		// The line keeps its text and delimiter and only gains the leading "c".
		buf.append(COMMENT_LETTER);
		buf.append(str);
		buf.append(getEndTag() + delim);
		// With offset 0, a 5-character header, a 7-character commented line and a 5-character
		// footer, the caret goes to 17, the start of the next line.
		caretOffset = offset + buf.length();
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		// One replace over the original line keeps the change a single edit.
		multiTextEdit.addChild(new ReplaceEdit(offset, length, buf.toString()));
		multiTextEdit.apply(doc);
		
		setSelection(caretOffset, 0);
	}
	
	private void editWithSelection(TextSelection selection)
			throws BadLocationException {
		IDocument doc = getDocument();
		// Covers whole lines from the selection's first line to its last, even when it starts or
		// ends mid-line.
		int startLine = selection.getStartLine();
		int endLine = selection.getEndLine();
		int offset = doc.getLineOffset(startLine);
		// From the start of the first selected line through the end of the last, delimiter
		// included.
		int length = 
			doc.getLineOffset(endLine) + doc.getLineLength(endLine) - offset;
		// The first selected line's delimiter is used for both header and footer, or the
		// document's default one when that line is the last and has none.
		String delim = doc.getLineDelimiter(startLine);
		if (delim == null) {
			delim = TextUtilities.getDefaultLineDelimiter(doc);
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(getStartTag() + delim);
		// Each line keeps its own delimiter and only gains a leading "c"; the document's last line
		// gets one, so the footer follows on a line of its own.
		for (int line = startLine; line < endLine + 1; line++) {
			String str = doc.get(doc.getLineOffset(line), doc.getLineLength(line));
			if (doc.getLineDelimiter(line) == null) {
				str += delim;
			}
			buf.append(COMMENT_LETTER + str);
		}
		buf.append(getEndTag() + delim);
		
		// The document is still unchanged, so this is the offset just past the footer once the
		// replacement is applied.
		int caretOffset = doc.getLineOffset(startLine) + buf.length();
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new ReplaceEdit(offset, length, buf.toString()));
		multiTextEdit.apply(doc);
		
		setSelection(caretOffset, 0);
	}
	
	public boolean isEnabled(ISelection selection) {
		// Requires both the preference and a non-empty text selection.
		if (!disabled &&
				selection instanceof TextSelection) {
			if (((TextSelection)selection).getLength() > 0) {
				return true;
			}
		}
		return false;
	}
}
