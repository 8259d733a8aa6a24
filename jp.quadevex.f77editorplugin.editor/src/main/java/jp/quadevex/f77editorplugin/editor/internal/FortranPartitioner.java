/*
 * Changes only the lookup at the document's end offset. When the final line is not empty, the
 * inherited partitioner is asked for the partition of its last character; any other offset goes
 * straight through.
 */
package jp.quadevex.f77editorplugin.editor.internal;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;

/**
 * FortranEditor のドキュメントパーティショナーです。<br>
 * 各行のパーティションは行とその区切り文字を含みますが、最終行には区切り文字がないため、
 * ドキュメントの末尾はどのパーティションにも含まれません。
 * そこでは最終行の最後の文字のパーティションを返します。
 */
public class FortranPartitioner extends FastPartitioner {

	/**
	 * コンストラクタ.
	 * @param scanner パーティションスキャナー
	 * @param legalContentTypes パーティションの種類名
	 */
	public FortranPartitioner(IPartitionTokenScanner scanner, String[] legalContentTypes) {
		super(scanner, legalContentTypes);
	}

	@Override
	public ITypedRegion getPartition(int offset) {
		try {
			// 末尾の最終行が空でなければ、その最後の文字の位置で探す (空の最終行はそのまま)
			if (offset == fDocument.getLength()
					&& offset > fDocument.getLineOffset(fDocument.getLineOfOffset(offset))) {
				offset--;
			}
		} catch (BadLocationException e) {
			// 範囲外のオフセットはそのまま渡す
		}
		return super.getPartition(offset);
	}
}
