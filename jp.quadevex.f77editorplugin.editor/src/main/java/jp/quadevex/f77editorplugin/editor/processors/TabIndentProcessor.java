/*
 * Replaces the current selection with blanks when Tab is pressed in a FortranSourceViewer. Left of
 * SHIFT_OFFSET it pads up to that column; elsewhere it inserts the preference indent width. The
 * constructor registers the listener ahead of the viewer's others, and dispose removes it.
 * Modified keys and selections that span lines go to the viewer unchanged.
 */
package jp.quadevex.f77editorplugin.editor.processors;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.ui.FortranSourceViewer;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Tabキーの入力をタブ文字ではなく空白に置き換えるプロセッサです。<br>
 * キャレットが7桁目より前にある場合は7桁目（文の欄）まで、それ以外はインデント幅の空白を挿入します。
 * 複数行の選択はエディター本来のTab処理（シフト）に任せます。
 *
 */
public class TabIndentProcessor implements VerifyKeyListener {

	private FortranSourceViewer viewer;

	public TabIndentProcessor(FortranSourceViewer viewer) {
		this.viewer = viewer;
		// Prepended, so this listener sees the key before the viewer's own handling and can cancel
		// it.
		viewer.prependVerifyKeyListener(this);
	}

	public void dispose() {
		viewer.removeVerifyKeyListener(this);
	}

	public void verifyKey(VerifyEvent event) {
		// Only an unmodified Tab that no earlier listener has already cancelled is handled here.
		if (event.character != '\t' || event.stateMask != 0 || !event.doit) {
			return;
		}
		IDocument doc = viewer.getDocument();
		Point sel = viewer.getSelectedRange();
		try {
			int line = doc.getLineOfOffset(sel.x);
			// A selection ending on another line is left for the viewer's shift operation.
			if (line != doc.getLineOfOffset(sel.x + sel.y)) {
				return;
			}
			int column = sel.x - doc.getLineOffset(line);
			// Example: a caret at column 2 gets SHIFT_OFFSET minus 2 blanks and lands exactly on
			// SHIFT_OFFSET; a caret at or beyond SHIFT_OFFSET gets the indent width.
			int count = column < FortranSourceViewer.SHIFT_OFFSET
					? FortranSourceViewer.SHIFT_OFFSET - column : getIndentWidth();
			StringBuilder blanks = new StringBuilder();
			for (int i = 0; i < count; i++) {
				blanks.append(' ');
			}
			doc.replace(sel.x, sel.y, blanks.toString());
			// The caret moves past the inserted blanks, and setting doit to false stops the widget
			// from inserting its own tab character.
			viewer.setSelectedRange(sel.x + count, 0);
			event.doit = false;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private int getIndentWidth() {
		// Configuration.getIndentPrefixes と同じく、数値でない場合は2とする
		try {
			return Integer.parseInt(PreferenceManager.getString(PreferenceManager.Keys.INDENT_WIDTH));
		} catch (NumberFormatException e) {
			return 2;
		}
	}
}
