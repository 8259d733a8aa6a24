/*
 * Joins the caret's line onto the previous line. The partition types at the caret and at the start
 * of the previous line choose what is stripped from the joined line: two comment lines drop the
 * current line's first character, two statement lines in the same partition region drop its first
 * six characters as a continuation, and every other pair trims the whole line. Each variant
 * replaces the previous line's delimiter and the current line's text, keeping the current
 * delimiter, with the trimmed remainder, then puts the caret at the join point.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.editor.ui.FortranSourceViewer;
import jp.quadevex.f77editorplugin.text.IContentType;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.IEditorPart;

/**
 * 行結合アクション
 */
public class LineJoinAction extends EditorActionDelegate {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(IAction action) {

		IDocument doc = getDocument();
		IEditorPart editor = getActiveEditor();

		if (doc == null || editor == null) {
			return;
		}

		if (editor instanceof FortranEditor ) {
			FortranEditor fortranEditor = (FortranEditor) editor;
			try {

				int offset = fortranEditor.getCaretOffset();
				int line = doc.getLineOfOffset(offset);

				// The first line has no line before it, so nothing is joined.
				if (line == 0) {
					return;
				}

				ITypedRegion source = doc.getPartition(offset);
				// The previous line's type is taken at its first character, not at its end.
				ITypedRegion destination = doc.getPartition(doc.getLineOffset(line - 1));

				if (source.getType().equals(IContentType.COMMENT)) {
					if (destination.getType().equals(IContentType.COMMENT)) {
						doLineJoinAtComment(doc, line);
						return;
					}
				} else if (source.getType().equals(IContentType.STATEMENT)) {
					if (destination.getType().equals(IContentType.STATEMENT)) {
						// Both lines in one region, equal in offset, length and type, means the
						// current line continues the previous statement.
						if (source.equals(destination)) {
							doLineJoinAtContinue(doc, line);
							return;
						} else {
							doLineJoinDefault(doc, line);
							return;
						}
					}
				}

				// Every other combination, comment onto statement included, trims the whole line.
				doLineJoinDefault(doc, line);

			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 行末区切り文字の長さを取得する。
	 * @param doc ドキュメント
	 * @param line 行番号
	 * @return 区切り文字の長さ（最終行のように区切り文字がない場合は0）
	 * @throws BadLocationException ロケーション例外
	 */
	private int getDelimiterLength(IDocument doc, int line) throws BadLocationException {
		String delimiter = doc.getLineDelimiter(line);
		// Zero is used for the last line, which has no delimiter.
		return delimiter == null ? 0 : delimiter.length();
	}

	/**
	 * デフォルトの行結合処理を行う。
	 * @param doc ドキュメント
	 * @param line 行番号
	 * @throws BadLocationException ロケーション例外
	 */
	private void doLineJoinDefault(IDocument doc, int line) throws BadLocationException {

		String delim = doc.getLineDelimiter(line - 1);

		// The range runs from the start of the previous delimiter to the end of the current text:
		// for "A\n  B\n", replaceStart is 1 and replaceEnd is 2 + 4 - 1 = 5, so "\n  B" becomes
		// "B" and the result is "AB\n".
		int replaceStart = doc.getLineOffset(line) - delim.length();
		int replaceEnd = doc.getLineOffset(line) + doc.getLineLength(line) - getDelimiterLength(doc, line);
		// trim drops leading indentation and the trailing delimiter; no space is added between the
		// joined texts.
		String replaceString = doc.get(doc.getLineOffset(line), doc.getLineLength(line)).trim();

		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new ReplaceEdit(replaceStart, replaceEnd - replaceStart, replaceString));
		multiTextEdit.apply(doc);

		// The caret lands at the join point, the former end of the previous line.
		setSelection(replaceStart, 0);
	}

	/**
	 * コメントにおける行結合処理を行う。
	 * @param doc ドキュメント
	 * @param line 行番号
	 * @throws BadLocationException ロケーション例外
	 */
	private void doLineJoinAtComment(IDocument doc, int line) throws BadLocationException {

		String delim = doc.getLineDelimiter(line - 1);

		int replaceStart = doc.getLineOffset(line) - delim.length();
		int replaceEnd = doc.getLineOffset(line) + doc.getLineLength(line) - getDelimiterLength(doc, line);
		// Starting one character in skips the comment marker: "C   more" contributes "more".
		String replaceString = doc.get(doc.getLineOffset(line) + 1, doc.getLineLength(line) - 1).trim();

		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new ReplaceEdit(replaceStart, replaceEnd - replaceStart, replaceString));
		multiTextEdit.apply(doc);

		setSelection(replaceStart, 0);
	}

	/**
	 * 継続行の行結合処理を行う。
	 * @param doc ドキュメント
	 * @param line 行番号
	 * @throws BadLocationException ロケーション例外
	 */
	private void doLineJoinAtContinue(IDocument doc, int line) throws BadLocationException {

		String delim = doc.getLineDelimiter(line - 1);

		int replaceStart = doc.getLineOffset(line) - delim.length();
		int replaceEnd = doc.getLineOffset(line) + doc.getLineLength(line) - getDelimiterLength(doc, line);
		// The first six characters, where the continuation marker sits, are skipped: "     >   X"
		// contributes "X".
		String replaceString = doc.get(doc.getLineOffset(line) + FortranSourceViewer.SHIFT_OFFSET, doc.getLineLength(line) - FortranSourceViewer.SHIFT_OFFSET).trim();

		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new ReplaceEdit(replaceStart, replaceEnd - replaceStart, replaceString));
		multiTextEdit.apply(doc);

		setSelection(replaceStart, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled(ISelection selection) {
		// Any text selection enables the action; the partition types are checked only when it
		// runs.
		return selection instanceof TextSelection;
	}

}
