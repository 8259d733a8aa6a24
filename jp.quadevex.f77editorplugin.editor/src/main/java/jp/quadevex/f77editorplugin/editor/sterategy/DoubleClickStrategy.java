/*
 * Handles double-clicks in the Fortran editor by picking what to select around the caret.
 * doubleClicked tries the selectors in a fixed order (quoted string, word, whitespace, whole line)
 * and stops at the first one that returns true. Each selector scans backward and forward from the
 * caret, then hands both boundary positions to selectRange, which selects only the characters
 * strictly between them. textViewer is set on every double-click before any selector runs, since
 * all of them read the document through it. A BadLocationException, such as a read one past the
 * document end, makes a selector return false.
 */
package jp.quadevex.f77editorplugin.editor.sterategy;

import jp.quadevex.f77editorplugin.text.FortranDocument;
import jp.quadevex.f77editorplugin.text.detectors.FortranWordDetector;
import jp.quadevex.f77editorplugin.text.detectors.QuoteWordDetector;
import jp.quadevex.f77editorplugin.text.detectors.WhitespaceDetector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * フォートランのダブルクリック対応
 */
@SuppressWarnings("restriction")
public class DoubleClickStrategy implements ITextDoubleClickStrategy {
	/** The text viewer. */
	protected ITextViewer textViewer;
	private IWhitespaceDetector fWhitespaceDetector = new WhitespaceDetector();
	private IWordDetector fWordDetector = new FortranWordDetector();
	private IWordDetector fQuoteSymbolDetector = new QuoteWordDetector();

	public void doubleClicked(ITextViewer part) {
		// A negative offset means no usable caret, so nothing is selected.
		int pos = part.getSelectedRange().x;
		if (pos < 0) {
			return;
		}
		textViewer = part;
		boolean ret = selectQuotedString(pos);
		if(!ret) {
			ret = selectWord(pos);
		}
		if(!ret) {
			ret = selectWhitespace(pos);
		}
		if(!ret) {
			ret = selectLine(pos);
		}
	}

	/**
	 * Unless getChar fails, this always returns true, so it is the final fallback in
	 * doubleClicked.
	 */
	protected boolean selectLine(int caretPos) {
		FortranDocument doc = (FortranDocument) textViewer.getDocument();
		try {
			char c;
			int pos;
			// 始点を見つける
			for (pos = caretPos - 1; pos >= 0; pos--) {
				c = doc.getChar(pos);
				if (doc.isLegalLineDelimiter(c)) {
					break;
				}
			}
			// If no delimiter lies before the caret the loop leaves pos at -1, and selectRange
			// turns that into offset 0, the document start.
			int startPos = pos;

			// 終点を見つける
			pos = caretPos;
			int length = doc.getLength();
			for (; pos < length; pos++) {
				c = doc.getChar(pos);
				if (doc.isLegalLineDelimiter(c)) {
					break;
				}
			}
			// Without a delimiter after the caret, endPos is the document length, so the selection
			// runs to the end.
			int endPos = pos;
			selectRange(startPos, endPos);
			return true;
		} catch (BadLocationException ex) {
			return false;
		}
	}

	/**
	 * 引用符で囲まれた文字列を選択する
	 * 
	 * @param caretPos 注目位置
	 * @return 選択できたならtrue
	 */
	protected boolean selectQuotedString(int caretPos) {
		FortranDocument doc = (FortranDocument) textViewer.getDocument();
		try {
			char c;
			int pos;
			// 始点を見つける
			for (pos = caretPos; pos >= 0; pos--) {
				c = doc.getChar(pos);
				if (fQuoteSymbolDetector.isWordStart(c)) {
					break;
				} else if (pos == 0 || doc.isLegalLineDelimiter(c)) {
					return false;
				}
			}
			// startPos is the quote itself; a line delimiter, or reaching offset 0 without a
			// quote, ends the search with false.
			int startPos = pos;

			// 終点を見つける
			// The search starts after the opening quote, so a click on a quote does not end on it.
			int length = doc.getLength();
			for (pos = startPos + 1; pos < length; pos++) {
				c = doc.getChar(pos);
				if (fQuoteSymbolDetector.isWordStart(c)) {
					break;
				} else if (pos == length || doc.isLegalLineDelimiter(c)) {
					return false;
				}
			}
			// Example: a quote at 10, text at 11 and 12 and a closing quote at 13 gives startPos
			// 10 and endPos 13, selecting offset 11, length 2, the text without its quotes.
			int endPos = pos;
			selectRange(startPos, endPos);
			return true;
		} catch (BadLocationException ex) {
			return false;
		}
	}

	/**
	 * Selects the word at the caret position.
	 * 
	 * @param caretPos the caret pos
	 * @return true, if successful
	 */
	protected boolean selectWord(int caretPos) {

		IDocument doc = textViewer.getDocument();
		int pos;

		try {

			char c = doc.getChar(caretPos);
			// If the clicked character is not a word part, the word selector declines and
			// doubleClicked moves on to whitespace.
			if (!fWordDetector.isWordPart(c)) {
				return false;
			}

			for (pos = caretPos; pos >= 0; pos--) {
				c = doc.getChar(pos);
				if (!fWordDetector.isWordPart(c))
					break;
			}
			// Example: with word characters at 5 to 7 and a click at 6, the backward scan stops at
			// 4 and the forward scan at 8, selecting offset 5, length 3.
			int startPos = pos;

			for (pos = caretPos; pos < doc.getLength(); pos++) {
				c = doc.getChar(pos);
				if (!fWordDetector.isWordPart(c))
					break;
			}
			int endPos = pos;
			selectRange(startPos, endPos);

			return true;

		} catch (BadLocationException ex) {
			return false;
		}
	}

	/**
	 * @param caretPos the caret pos
	 * @return true, if successful
	 */
	protected boolean selectWhitespace(int caretPos) {
		IDocument doc = textViewer.getDocument();
		int pos;

		try {

			char c = doc.getChar(caretPos);
			if (!fWhitespaceDetector.isWhitespace(c)) {
				return false;
			}

			for (pos = caretPos; pos >= 0; pos--) {
				c = doc.getChar(pos);
				if (!fWhitespaceDetector.isWhitespace(c))
					break;
			}
			// A whitespace run reaching offset 0 leaves startPos at -1, so the selection begins at
			// the document start.
			int startPos = pos;

			for (pos = caretPos; pos < doc.getLength(); pos++) {
				c = doc.getChar(pos);
				if (!fWhitespaceDetector.isWhitespace(c))
					break;
			}
			int endPos = pos;
			selectRange(startPos, endPos);

			return true;

		} catch (BadLocationException ex) {
			return false;
		}
	}

	/**
	 * Both arguments are exclusive bounds: the first character past startPos through the one
	 * before stopPos, so stopPos minus startPos minus one characters are selected.
	 */
	private void selectRange(int startPos, int stopPos) {
		int offset = startPos + 1;
		int length = stopPos - offset;
		textViewer.setSelectedRange(offset, length);
	}
}
