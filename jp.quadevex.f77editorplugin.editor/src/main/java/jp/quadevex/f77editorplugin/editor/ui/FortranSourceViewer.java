/*
 * Extends the projection viewer so that shift right and shift left act from the seventh character
 * of each line instead of its start, leaving the first six characters unchanged. doOperation
 * routes both shift operations to shift, which reads each selected line's partition type, looks up
 * that type's indent prefixes, and inserts or removes a prefix at offset 6 for statement lines and
 * for comment lines whose second to sixth characters are blank. All edits of one shift form one
 * undo step and, where the document supports it, one sequential rewrite session.
 */
package jp.quadevex.f77editorplugin.editor.ui;

import jp.quadevex.f77editorplugin.text.IContentType;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentRewriteSession;
import org.eclipse.jface.text.DocumentRewriteSessionType;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension4;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * f77ソースビュー
 */
public class FortranSourceViewer extends ProjectionViewer {

	/** オフセット調整用定数 */
	public static final int SHIFT_OFFSET = 6;

	/**
	 * コンストラクタ。
	 * @param parent 親コンポーネント
	 * @param ruler 見出しルーラ
	 * @param overviewRuler 概要ルーラ
	 * @param showsAnnotationOverview 注釈概要の表示可否
	 * @param styles スタイル
	 */
	public FortranSourceViewer(Composite parent, IVerticalRuler ruler, IOverviewRuler overviewRuler,
			boolean showsAnnotationOverview, int styles) {
		super(parent, ruler, overviewRuler, showsAnnotationOverview, styles);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDocument(IDocument document, IAnnotationModel annotationModel, int modelRangeOffset,
			int modelRangeLength) {
		super.setDocument(document, annotationModel, modelRangeOffset, modelRangeLength);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doOperation(int operation) {
		// Both directions use the default prefixes and ignore trailing whitespace; every other
		// operation keeps the inherited behavior.
		switch (operation) {

		case SHIFT_RIGHT:
			shift(true, true, true);
			break;

		case SHIFT_LEFT:
			shift(true, false, true);
			break;

		default:
			super.doOperation(operation);
			break;
		}
	}

	/**
	 * 選択行のインデントを7桁目以降でシフトする。
	 * @param useDefaultPrefixes デフォルトのプレフィクスを使用するか
	 * @param right 右シフトの場合{@code true}
	 * @param ignoreWhitespace 行末の空白を無視するか
	 */
	protected void shift(boolean useDefaultPrefixes, boolean right, boolean ignoreWhitespace) {
		// Grouping lets one undo reverse the shift of every selected line; the group is closed in
		// finally even after an exception.
		if (fUndoManager != null) {
			fUndoManager.beginCompoundChange();
		}

		IDocument d = getDocument();
		DocumentRewriteSession rewriteSession = null;
		try {

			ITextSelection selection = (ITextSelection) getSelection();

			if (d instanceof IDocumentExtension4) {
				IDocumentExtension4 extension = (IDocumentExtension4) d;
				// The session is stopped in finally on the same document.
				rewriteSession = extension.startRewriteSession(DocumentRewriteSessionType.SEQUENTIAL);
			}

			int start = selection.getStartLine();
			int end = selection.getEndLine();

			if (right) {
				for (int l = start; l <= end; l++) {

					int offset = d.getLineOffset(l);
					int length = d.getLineLength(l);

					// The line's type comes from the first partition region that starts at the
					// line's offset.
					ITypedRegion[] regions = TextUtilities.computePartitioning(d, getDocumentPartitioning(),
							offset, length, false);
					String contentType = regions[0].getType();

					// The first prefix registered for the content type is the one inserted.
					String[] prefixes = fIndentChars.get(contentType);

					String text = d.get(offset, length);

					if (ignoreWhitespace) {
						// Trailing whitespace, the line delimiter included, is stripped so only
						// visible text counts: "      X\n" becomes length 7, above 6, and receives
						// the prefix at offset 6, while a blank line gets nothing.
						text = text.replaceAll("[\\s]*$", "");
					}

					// The comparison is by reference, so the partitioner must report the
					// IContentType constants themselves.
					if (contentType == IContentType.STATEMENT) {
						if (text.length() > SHIFT_OFFSET) {
							d.replace(d.getLineOffset(l) + SHIFT_OFFSET, 0, prefixes[0]);
						}
					}

					if (contentType == IContentType.COMMENT) {
						if (text.length() > SHIFT_OFFSET) {
							// Characters 2 to 6 must be blank: "C     text" qualifies because its
							// substring(1, 6) is five spaces, so the prefix goes after them.
							if (text.substring(1, SHIFT_OFFSET).trim().length() == 0) {
								d.replace(d.getLineOffset(l) + SHIFT_OFFSET, 0, prefixes[0]);
							}
						}
					}
				}
				// Returning inside try still runs finally, closing the session and the undo group.
				return;
			}

			for (int l = start; l <= end; l++) {

				int offset = d.getLineOffset(l);
				int length = d.getLineLength(l);

				ITypedRegion[] regions = TextUtilities.computePartitioning(d, getDocumentPartitioning(),
						offset, length, false);
				String contentType = regions[0].getType();

				String[] prefixes = fIndentChars.get(contentType);

				// Lines whose type has no registered prefixes are left as they are.
				if (prefixes != null) {

					String text = d.get(offset, length);

					// found[0] is the earliest position at or after offset 6 where any prefix
					// occurs, or -1, and found[1] indexes the prefix that matched.
					int[] found = TextUtilities.indexOf(prefixes, text, SHIFT_OFFSET);

					if (contentType == IContentType.STATEMENT) {
						// A prefix is removed only when it starts exactly at offset 6, so prefixes
						// further right are never deleted.
						if (found[0] == SHIFT_OFFSET) {
							String prefix = prefixes[found[1]];
							d.replace(offset + found[0], prefix.length(), "");
						}
					}

					if (contentType == IContentType.COMMENT) {
						if (text.length() > SHIFT_OFFSET) {
							// The same blank-column rule as for a right shift protects comment
							// lines that carry text in their first six characters.
							if (text.substring(1, SHIFT_OFFSET).trim().length() == 0) {
								if (found[0] == SHIFT_OFFSET) {
									String prefix = prefixes[found[1]];
									d.replace(offset + found[0], prefix.length(), "");
								}
							}
						}
					}
				}
			}
			return;

		} catch (BadLocationException e) {
			// The location error is printed and the remaining lines are skipped; finally still
			// closes the session and the undo group.
			e.printStackTrace();
		} finally {

			if (d instanceof IDocumentExtension4) {
				IDocumentExtension4 extension = (IDocumentExtension4) d;
				extension.stopRewriteSession(rewriteSession);
			}

			if (fUndoManager != null) {
				fUndoManager.endCompoundChange();
			}
		}
	}
}
