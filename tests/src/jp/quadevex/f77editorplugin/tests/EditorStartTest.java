/*
 * Opens a small file in the workbench and checks the result. The document must be a
 * FortranDocument whose first partition is the comment partition at offset 0 and whose second line
 * lies in the statement partition. All four plugin bundles must then be active.
 */
package jp.quadevex.f77editorplugin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.FortranDocument;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class EditorStartTest extends WorkbenchTestSupport {

	@Test
	public void fortranFileOpensInF77EditorWithCommentAndStatementPartitions() throws Exception {
		FortranEditor editor = open("start.f", "C     COMMENT\n      PROGRAM MAIN\n      END\n");
		IDocument doc = editor.getDocument();
		assertTrue(doc instanceof FortranDocument);
		ITypedRegion[] parts = doc.getDocumentPartitioner().computePartitioning(0, doc.getLength());
		assertEquals("__f77_comment", parts[0].getType());
		assertEquals(0, parts[0].getOffset());
		assertEquals("__f77_statement", doc.getPartition(doc.getLineOffset(1)).getType());
		// The bundle name is the assertion message, so a failure names the bundle that is not
		// active.
		for (String name : new String[] { "jp.quadevex.f77editorplugin", "jp.quadevex.f77editorplugin.text",
				"jp.quadevex.f77editorplugin.outline", "jp.quadevex.f77editorplugin.editor" }) {
			assertEquals(name, Bundle.ACTIVE, Platform.getBundle(name).getState());
		}
	}
}
