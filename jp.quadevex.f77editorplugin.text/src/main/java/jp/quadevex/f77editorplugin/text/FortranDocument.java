package jp.quadevex.f77editorplugin.text;

import jp.quadevex.f77editorplugin.text.presentation.HighlightRegionProcessor;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;

/**
 * Document subclass that holds one highlight processor per document, so highlight calculations
 * reuse it across calls.
 */
public class FortranDocument extends Document {

	private HighlightRegionProcessor highlightProcessor = new HighlightRegionProcessor();
	
	public FortranDocument() {
		super();
	}
	
	public FortranDocument(String initialContent) {
		super(initialContent);
	}

	/**
	 * {@inheritDoc}
	 * ドキュメントの変更時に毎回無味読み込みの訂正を行わないための
	 * オーバーライド
	 */
	protected void updateAnnotations() {
	}
	
	/**
	 * 指定オフセットに対するハイライト領域を算出する
	 * @param offset ドキュメントオフセット
	 * @return ハイライト領域
	 * @throws BadLocationException オフセットが異常な場合
	 */
	public IRegion createHighlightRegion(int offset) throws BadLocationException {
		return this.highlightProcessor.computeHighlightRegion(this, offset);
	}
	
	/**
	 * 対象が行の区切りコードか返す
	 * @param c 判別対象
	 * @return 行区切りコードである場合はtrue
	 */
	public boolean isLegalLineDelimiter(char c) {
		// A delimiter matches only if it is this single character, so "\r\n" never matches and
		// only lone "\r" or "\n" entries can.
		String[] delims = getLegalLineDelimiters();
		for (int i = 0; i < delims.length; i++) {
			if (delims[i].equals(String.valueOf(c))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定した行の開始位置と文字数を返す
	 * @param line 対象行の番号
	 * @return 領域
	 * @throws BadLocationException 行の位置が異常な場合
	 * @see IDocument#getLineInformation(int)
	 */
	public Position getLinePosition(int line) throws BadLocationException {
		// The length comes from getLineLength, so it includes the line's delimiter.
		return new Position(getLineOffset(line), getLineLength(line));
	}
}
