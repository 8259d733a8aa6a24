/*
 * Wraps the caret's line, or every line touched by a selection, in a modification header and
 * footer. Each original line is kept as a copy commented out with a leading "c", and after these
 * comes a fresh copy of every line that statementDetector accepts as a statement. The caret lands
 * at the start of those fresh copies, or at the footer when none was added. Tags and the date
 * pattern come from the preference store's replace keys and are cached in static fields that
 * propertyChange refreshes. isEnabled requires the preference and a non-empty text selection.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.detectors.ILineDetector;
import jp.quadevex.f77editorplugin.text.detectors.StatementLineDetector;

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
public class RevisionModifyAction extends EditorActionDelegate implements
		IPropertyChangeListener {
	
	/**
	 * Decides which lines get an editable copy below the commented ones; kept per instance, unlike
	 * the static tags.
	 */
	private ILineDetector statementDetector = new StatementLineDetector();
	
	/**
	 * In fixed-form Fortran 77 a "c" in column 1 makes the whole line a comment.
	 */
	private static final String COMMENT_LETTER = "c";
	
	/**
	 * Static, so all instances share these values, and any instance's propertyChange overwrites
	 * them for all.
	 */
	private static boolean disabled;
	private static String startTag;
	private static String endTag;
	private static SimpleDateFormat dateFormat;
	
	public RevisionModifyAction() {
        PreferenceManager.getStore().addPropertyChangeListener(this);
        // Fills the cached fields before the first run; propertyChange ignores the null event.
        propertyChange(null);
	}

	@Override
	public void dispose() {
		super.dispose();
		
        PreferenceManager.getStore().removePropertyChangeListener(this);
	}

	/**
	 * Reads the replace-start and replace-end tags, not the insert tags used for adding.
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
				.getString(PreferenceManager.Keys.REVISION_COMMENT_REPLACE_START);
		endTag =
			PreferenceManager.getStore()
				.getString(PreferenceManager.Keys.REVISION_COMMENT_REPLACE_END);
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
		// The length includes the line delimiter, so the replacement covers the whole line and its
		// end.
		int length = doc.getLineLength(line);
		String delim = doc.getLineDelimiter(line);
		String str = doc.get(offset, length);
		// The last line has no delimiter of its own; it takes the document's default one, so that
		// the copy and the footer still start lines of their own.
		if (delim == null) {
			delim = TextUtilities.getDefaultLineDelimiter(doc);
			str += delim;
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(getStartTag() + delim);
		// The commented copy is "c" plus the original line, delimiter included.
		buf.append(COMMENT_LETTER);
		buf.append(str);
		// With offset 100, a 5-character header and a 7-character commented line, the caret goes
		// to 112, where the fresh copy starts.
		caretOffset = offset + buf.length();
		// Non-statement lines get no fresh copy, so the footer follows at once and the caret lands
		// on it.
		if (statementDetector.isLinePart(str)) {
			buf.append(str);
		}
		buf.append(getEndTag() + delim);
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		// Replacing the original line means it survives only as the commented copy and the
		// optional fresh copy.
		multiTextEdit.addChild(new ReplaceEdit(offset, length, buf.toString()));
		multiTextEdit.apply(doc);
		
		setSelection(caretOffset, 0);
	}
	
	private void editWithSelection(TextSelection selection)
			throws BadLocationException {
		// Works on whole lines from the selection's first to last, even when the selection starts
		// or ends mid-line.
		IDocument doc = getDocument();
		int startLine = selection.getStartLine();
		int endLine = selection.getEndLine();
		int offset = doc.getLineOffset(startLine);
		// Spans from the start of the first selected line to the end of the last one, including
		// its delimiter.
		int length = 
			doc.getLineOffset(endLine) + doc.getLineLength(endLine) - offset;
		// The first selected line's delimiter serves header, footer and the last line when that
		// one has none.
		String delim = doc.getLineDelimiter(startLine);
		if (delim == null) {
			delim = TextUtilities.getDefaultLineDelimiter(doc);
		}
		
		StringBuffer buf = new StringBuffer();
		// Fresh copies gather here apart from buf, so every commented line comes first and the
		// copies follow as one block.
		StringBuffer newBuf = new StringBuffer();
		
		buf.append(getStartTag() + delim);
		
		// The bound endLine + 1 makes the last selected line part of the loop.
		for (int line = startLine; line < endLine + 1; line++) {
			String str = doc.get(doc.getLineOffset(line), doc.getLineLength(line));
			// The document's last line gets a delimiter, so its copy and the footer follow on
			// lines of their own.
			if (doc.getLineDelimiter(line) == null) {
				str += delim;
			}
			buf.append(COMMENT_LETTER + str);
			if (statementDetector.isLinePart(str)) {
				newBuf.append(str);
			}
		}
		
		// The document is still unchanged here, so this equals offset plus header and commented
		// lines, where the first fresh copy will start.
		int caretOffset = doc.getLineOffset(startLine) + buf.length();
		buf.append(newBuf);
		buf.append(getEndTag() + delim);
		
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
