/*
 * Supplies the editor's documents. Empty documents are FortranDocument instances, and each
 * document read for an input gets a FortranPartitioner driven by PartitionScanner before it is
 * returned.
 */
package jp.quadevex.f77editorplugin.editor.internal;

import jp.quadevex.f77editorplugin.text.FortranDocument;
import jp.quadevex.f77editorplugin.text.scanners.PartitionScanner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.ui.editors.text.FileDocumentProvider;

/**
 * FortranEditor のドキュメントプロバイダーです。<br>
 * ワークスペースのファイルを FortranDocument として読み込み、コメントと文のパーティションに分割します。
 *
 */
public class DocumentProvider extends FileDocumentProvider {

	@Override
	protected IDocument createEmptyDocument() {
		return new FortranDocument();
	}

	@Override
	protected IDocument createDocument(Object element) throws CoreException {
		IDocument document = super.createDocument(element);
		// A null result from the superclass is returned unchanged without a partitioner.
		if (document != null) {
			IDocumentPartitioner partitioner = new FortranPartitioner(new PartitionScanner(),
					PartitionScanner.getContentTypes());
			// connect comes before setDocumentPartitioner, so the partitioner has already been
			// bound to this document when the document starts using it.
			partitioner.connect(document);
			document.setDocumentPartitioner(partitioner);
		}
		return document;
	}
}
