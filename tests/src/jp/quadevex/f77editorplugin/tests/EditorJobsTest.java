/*
 * Workbench tests that open SOURCE in the Fortran editor and drive its features through the source
 * viewer, the viewer configuration and the action delegates. They check the resulting text,
 * colours, folds, highlight range and content-assist proposals. Positions are given as zero-based
 * line and column and resolved against the current document, so edits made earlier in a test shift
 * later line numbers. Folding and loop highlighting are polled with waitFor, which processes UI
 * events between checks, and @After returns the changed preferences to their defaults.
 */
package jp.quadevex.f77editorplugin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.editor.ui.FortranSourceViewer;
import jp.quadevex.f77editorplugin.editor.ui.action.EditorActionDelegate;
import jp.quadevex.f77editorplugin.editor.ui.action.LineFeedAction;
import jp.quadevex.f77editorplugin.editor.ui.action.LineJoinAction;
import jp.quadevex.f77editorplugin.editor.ui.action.RevisionAddAction;
import jp.quadevex.f77editorplugin.editor.ui.action.RevisionModifyAction;
import jp.quadevex.f77editorplugin.editor.ui.action.RevisionRemoveAction;
import jp.quadevex.f77editorplugin.editor.ui.action.ToLowercaseAction;
import jp.quadevex.f77editorplugin.editor.ui.action.ToUppercaseAction;
import jp.quadevex.f77editorplugin.editor.ui.action.ToggleCommentAction;
import jp.quadevex.f77editorplugin.editor.ui.action.ToggleCommentFoldingAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EditorJobsTest extends WorkbenchTestSupport {

	static final String SOURCE = String.join("\n",
			"C     SAMPLE PROGRAM",
			"C     TWO COMMENT LINES",
			"      PROGRAM HELLO",
			"      INTEGER I, J, X",
			"      REAL X",
			"      CHARACTER*10 NAME",
			"      NAME = 'IT''S OK'",
			"      DO 10 I = 1, 10",
			"        X = SQRT(REAL(I)) ! note",
			"        DO J = 1, 3",
			"          CALL SUB(X,",
			"     >             J)",
			"        END DO",
			"   10 CONTINUE",
			"      WRITE(*,100) 5HHELLO",
			"  100 FORMAT(A)                                                         IGNORED",
			"      GO TO 20",
			"   20 END",
			"");

	FortranEditor editor;
	FortranSourceViewer viewer;
	IDocument doc;

	@Before
	public void openEditor() throws Exception {
		editor = open("jobs.f", SOURCE);
		// The editor's ITextOperationTarget adapter is cast to the FortranSourceViewer, which
		// gives access to the widget, the selection and the projection model.
		viewer = (FortranSourceViewer) editor.getAdapter(ITextOperationTarget.class);
		doc = editor.getDocument();
	}

	@After
	public void restoreDefaults() {
		// Resets only the listed keys, the ones these tests change, so the next test starts from
		// the defaults.
		IPreferenceStore store = PreferenceManager.getStore();
		for (String key : new String[] { "editor.linedColumns", "editor.enableCommentFolding",
				"editor.revisionComment.enable", "editor.contentAssist.syntaxWordProposal" }) {
			store.setToDefault(key);
		}
	}

	org.eclipse.jface.text.source.SourceViewerConfiguration config() throws Exception {
		// Reflection reaches the protected getSourceViewerConfiguration, so tests can call the
		// double-click strategy and the content assistant directly.
		java.lang.reflect.Method m = org.eclipse.ui.texteditor.AbstractTextEditor.class
				.getDeclaredMethod("getSourceViewerConfiguration");
		m.setAccessible(true);
		return (org.eclipse.jface.text.source.SourceViewerConfiguration) m.invoke(editor);
	}

	int offset(int line, int column) throws Exception {
		// Column counts characters from the start of the line. For example, offset(2, 6) is the P
		// of PROGRAM.
		return doc.getLineOffset(line) + column;
	}

	String line(int line) throws Exception {
		// The text of the line without its delimiter.
		IRegion r = doc.getLineInformation(line);
		return doc.get(r.getOffset(), r.getLength());
	}

	void select(int offset, int length) {
		editor.selectAndReveal(offset, length);
		// Processing events lets the selection listeners run before any assertion.
		processEvents();
	}

	void run(EditorActionDelegate delegate) {
		// Calls the delegate the way the workbench would: init with the window, then the editor's
		// current selection, then run with a throwaway Action. Pending events are processed
		// afterwards so that changes have settled.
		Action action = new Action() {
		};
		delegate.init(window());
		delegate.selectionChanged(action, editor.getSelectionProvider().getSelection());
		delegate.run(action);
		processEvents();
	}

	StyleRange style(int line, int column) throws Exception {
		StyledText text = viewer.getTextWidget();
		// Model offsets are mapped to widget offsets, because folds can hide lines. A null result
		// means the character is unstyled.
		return text.getStyleRangeAtOffset(viewer.modelOffset2WidgetOffset(offset(line, column)));
	}

	void assertColor(String key, int line, int column) throws Exception {
		StyleRange s = style(line, column);
		assertNotNull(key + " at " + line + ":" + column, s);
		// The expected colour is parsed from the store's current string for that key, so the test
		// follows whatever value the store holds.
		assertEquals(key + " at " + line + ":" + column,
				StringConverter.asRGB(PreferenceManager.getStore().getString(key)), s.foreground.getRGB());
	}

	@Test
	public void coloursFollowThePreferences() throws Exception {
		assertColor("editor.color.statementLabel", 13, 3);
		assertColor("editor.color.continueSymbol", 11, 5);
		assertColor("editor.color.characterConstant", 6, 14);
		assertColor("editor.color.characterConstant", 14, 20);
		assertColor("editor.color.syntaxWord", 16, 6);
		assertColor("editor.color.syntaxWord", 16, 9);
		assertColor("editor.color.syntaxWord", 12, 12);
		assertColor("editor.color.functionName", 8, 13);
		assertColor("editor.color.commentText", 8, 27);
		assertColor("editor.color.ignoreText", 15, 74);
		assertColor("editor.color.commentText", 0, 6);
		assertTrue((style(0, 6).fontStyle & SWT.ITALIC) != 0);
		assertEquals(PreferenceManager.getColor("editor.color.background"),
				viewer.getTextWidget().getBackground().getRGB());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void columnLinesFollowTheSetting() throws Exception {
		// Reads the private painters collection of the column-line presentation by reflection. The
		// default setting gives two painters, and storing "6,72,80" must rebuild it at once to
		// three.
		Field f = FortranEditor.class.getDeclaredField("columnLinePresentation");
		f.setAccessible(true);
		Object presentation = f.get(editor);
		Field p = presentation.getClass().getDeclaredField("painters");
		p.setAccessible(true);
		assertEquals(2, ((Collection<Object>) p.get(presentation)).size());
		PreferenceManager.getStore().setValue("editor.linedColumns", "6,72,80");
		assertEquals(3, ((Collection<Object>) p.get(presentation)).size());
	}

	@Test
	public void loopHighlightCoversTheInnermostLoop() throws Exception {
		select(offset(10, 12), 0);
		waitFor(() -> editor.getHighlightRange() != null);
		IRegion r = editor.getHighlightRange();
		assertEquals(offset(9, 0), r.getOffset());
		assertTrue(r.getOffset() + r.getLength() >= offset(12, 14));
		assertTrue(r.getOffset() + r.getLength() <= offset(13, 0));
		select(offset(13, 8), 0);
		waitFor(() -> editor.getHighlightRange().getOffset() == offset(7, 0));
		r = editor.getHighlightRange();
		assertTrue(r.getOffset() + r.getLength() >= offset(13, 13));
		select(offset(16, 8), 0);
		waitFor(() -> editor.getHighlightRange() == null);
		doc.replace(offset(17, 0), line(17).length(), "      DO K = 1, 2\n        DO 30 J = 1, 3\n"
				+ "   30   CONTINUE\n        X = 1\n      END DO\n   20 END");
		select(offset(20, 8), 0);
		waitFor(() -> editor.getHighlightRange() != null);
		r = editor.getHighlightRange();
		assertEquals(offset(17, 0), r.getOffset());
		assertTrue(r.getOffset() + r.getLength() >= offset(21, 12));
	}

	String doubleClick(int offset) throws Exception {
		select(offset, 0);
		// The content type string must match the statement partition name that the partitioner
		// produces.
		config().getDoubleClickStrategy(viewer, "__f77_statement").doubleClicked(viewer);
		org.eclipse.swt.graphics.Point p = viewer.getSelectedRange();
		return doc.get().substring(p.x, p.x + p.y);
	}

	@Test
	public void doubleClickSelectsQuotedStringWordOrBlanks() throws Exception {
		// Replaces GO TO 20 (8 characters from column 6) with a PRINT statement. 16:20 is inside
		// 'HI THERE', so the text between the quotes is selected. 2:16 inside HELLO selects the
		// word, and 3:16, the blank after "I,", selects that one blank. 6:11, on the '=' of the
		// line holding 'IT''S OK', selects the whole line.
		doc.replace(offset(16, 6), 8, "PRINT *, 'HI THERE'");
		assertEquals("HI THERE", doubleClick(offset(16, 20)));
		assertEquals("HELLO", doubleClick(offset(2, 16)));
		assertEquals(" ", doubleClick(offset(3, 16)));
		assertEquals("      NAME = 'IT''S OK'", doubleClick(offset(6, 11)));
	}

	List<ProjectionAnnotation> folds() {
		List<ProjectionAnnotation> list = new ArrayList<ProjectionAnnotation>();
		// A snapshot of the projection annotations now in the viewer's model.
		Iterator<?> it = viewer.getProjectionAnnotationModel().getAnnotationIterator();
		while (it.hasNext()) {
			list.add((ProjectionAnnotation) it.next());
		}
		return list;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	void waitFor(Condition condition) throws Exception {
		// Polls for up to 10 seconds, processing events every 50 ms, then asserts the condition
		// once more, so a timeout fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			processEvents();
			Thread.sleep(50);
		}
		assertTrue(condition.holds());
	}

	@Test
	public void commentFoldingTogglesAndFollowsThePreference() throws Exception {
		waitFor(() -> folds().size() == 1);
		assertFalse(folds().get(0).isCollapsed());
		select(offset(2, 6), 0);
		run(new ToggleCommentFoldingAction());
		waitFor(() -> folds().size() == 1 && folds().get(0).isCollapsed());
		run(new ToggleCommentFoldingAction());
		waitFor(() -> folds().size() == 1 && !folds().get(0).isCollapsed());
		PreferenceManager.getStore().setValue("editor.enableCommentFolding", false);
		waitFor(() -> folds().isEmpty());
	}

	@Test
	public void shiftMovesStatementsAfterColumnSix() throws Exception {
		select(offset(0, 0), offset(13, 3));
		viewer.doOperation(ITextOperationTarget.SHIFT_RIGHT);
		// Shift right inserts two blanks at column 6 of each line, so the comment marker, label
		// and continuation columns stay in place. Shift left then restores the original text
		// exactly.
		assertEquals("C       SAMPLE PROGRAM", line(0));
		assertEquals("        PROGRAM HELLO", line(2));
		assertEquals("     >               J)", line(11));
		assertEquals("   10   CONTINUE", line(13));
		viewer.doOperation(ITextOperationTarget.SHIFT_LEFT);
		assertEquals(SOURCE, doc.get());
	}

	void typeTab() {
		Event e = new Event();
		e.character = '\t';
		e.keyCode = SWT.TAB;
		// A synthetic KeyDown carrying a tab character goes through the widget's key handling, so
		// the Tab processor sees it as typed input.
		viewer.getTextWidget().notifyListeners(SWT.KeyDown, e);
		processEvents();
	}

	@Test
	public void tabInsertsBlanks() throws Exception {
		doc.replace(offset(2, 0), 6, "  ");
		select(offset(2, 2), 0);
		typeTab();
		assertEquals("      PROGRAM HELLO", line(2));
		select(offset(2, 13), 0);
		typeTab();
		assertEquals("      PROGRAM   HELLO", line(2));
		assertFalse(doc.get().contains("\t"));
	}

	String[] proposals(int offset) throws Exception {
		// The assistant picks its processor by the content type at the caret, as here.
		String type = TextUtilities.getContentType(doc, IDocumentExtension3.DEFAULT_PARTITIONING, offset, true);
		ICompletionProposal[] props = config().getContentAssistant(viewer)
				.getContentAssistProcessor(type).computeCompletionProposals(viewer, offset);
		String[] names = new String[props.length];
		for (int i = 0; i < props.length; i++) {
			names[i] = props[i].getDisplayString();
			assertNotNull(props[i].getImage());
		}
		return names;
	}

	@Test
	public void contentAssistOffersVariablesSyntaxWordsAndFunctions() throws Exception {
		// 8:9 is just after X, which is declared INTEGER and REAL, so its entry lists both types.
		String all = String.join("|", proposals(offset(8, 9)));
		assertTrue(all, all.matches("(.*\\|)?X\\s+: Integer, Real(\\|.*)?"));
		// Inserting "in" before GO and asking at 16:8 offers the syntax word integer and the
		// intrinsic index. With syntax-word proposals off, only integer disappears.
		doc.replace(offset(16, 6), 0, "in");
		all = String.join("|", proposals(offset(16, 8)));
		assertTrue(all, all.contains("integer"));
		assertTrue(all, all.contains("index"));
		PreferenceManager.getStore().setValue("editor.contentAssist.syntaxWordProposal", false);
		all = String.join("|", proposals(offset(16, 8)));
		assertFalse(all, all.contains("integer"));
		// The trailing newline is replaced by a last line ending in SQ, so the request is made at
		// the very end of the document.
		doc.replace(doc.getLength() - 1, 1, "\n      W = SQ");
		all = String.join("|", proposals(doc.getLength()));
		assertTrue(all, all.contains("SQRT"));
	}

	@Test
	public void lineFeedStartsAContinuationOrCommentLine() throws Exception {
		// At 10:20, between X and the comma, the statement splits into a continuation line with
		// '>' in column 5, padded to the original indent at column 10.
		select(offset(10, 20), 0);
		run(new LineFeedAction());
		assertEquals("          CALL SUB(X", line(10));
		assertEquals("     >    ,", line(11));
		select(offset(0, 12), 0);
		run(new LineFeedAction());
		assertEquals("C     SAMPLE", line(0));
		assertEquals("C      PROGRAM", line(1));
		// With the trailing newline removed, a line feed at the end of the last statement adds a
		// bare continuation line. After a comment line it adds a new comment prefix.
		doc.replace(doc.getLength() - 1, 1, "");
		select(doc.getLength(), 0);
		run(new LineFeedAction());
		assertEquals("     >", line(doc.getNumberOfLines() - 1));
		doc.replace(doc.getLength(), 0, "\nC     LAST");
		select(doc.getLength(), 0);
		run(new LineFeedAction());
		assertEquals("C     ", line(doc.getNumberOfLines() - 1));
	}

	@Test
	public void lineJoinJoinsTheLineAbove() throws Exception {
		select(offset(11, 14), 0);
		run(new LineJoinAction());
		assertEquals("          CALL SUB(X,J)", line(10));
		select(offset(1, 3), 0);
		run(new LineJoinAction());
		assertEquals("C     SAMPLE PROGRAMTWO COMMENT LINES", line(0));
		// A last line with no trailing newline must join as well. A line feed followed by a join
		// returns the same line.
		doc.replace(doc.getLength() - 1, 1, "\n      W = \n     >SQ");
		select(doc.getLength(), 0);
		run(new LineJoinAction());
		assertEquals("      W = SQ", line(doc.getNumberOfLines() - 1));
		select(doc.getLength(), 0);
		run(new LineFeedAction());
		run(new LineJoinAction());
		assertEquals("      W = SQ", line(doc.getNumberOfLines() - 1));
	}

	@Test
	public void toggleCommentAddsAndRemovesTheMarker() throws Exception {
		select(offset(2, 8), 0);
		run(new ToggleCommentAction());
		assertEquals("c      PROGRAM HELLO", line(2));
		select(offset(1, 0), offset(3, 2) - offset(1, 0));
		run(new ToggleCommentAction());
		assertEquals("cC     TWO COMMENT LINES", line(1));
		assertEquals("c      INTEGER I, J, X", line(3));
		select(offset(0, 0), offset(1, 2));
		run(new ToggleCommentAction());
		assertEquals("     SAMPLE PROGRAM", line(0));
		assertEquals("C     TWO COMMENT LINES", line(1));
	}

	@Test
	public void caseActionsChangeTheSelectionOnly() throws Exception {
		// Lowercases the 5 characters of HELLO, then uppercases only the first three, leaving
		// "HELlo".
		select(offset(2, 14), 5);
		run(new ToLowercaseAction());
		assertEquals("      PROGRAM hello", line(2));
		select(offset(2, 14), 3);
		run(new ToUppercaseAction());
		assertEquals("      PROGRAM HELlo", line(2));
	}

	@Test
	public void revisionCommentsOnceEnabled() throws Exception {
		// The expected date is formatted from the stored pattern once, at the start, so it must
		// match the date written by the actions.
		PreferenceManager.getStore().setValue("editor.revisionComment.enable", true);
		String date = new SimpleDateFormat(PreferenceManager.getString("editor.revisionComment.dateFormat"))
				.format(new Date());
		select(offset(2, 8), 0);
		run(new RevisionAddAction());
		assertEquals("C ADD START " + date, line(2));
		assertEquals("", line(3));
		assertEquals("C ADD END   " + date, line(4));
		assertEquals("      PROGRAM HELLO", line(5));
		// Modify brackets commented copies of the selected lines, followed by the editable
		// originals.
		select(offset(6, 0), offset(7, 3) - offset(6, 0));
		run(new RevisionModifyAction());
		assertEquals("C MOD START " + date, line(6));
		assertEquals("c      INTEGER I, J, X", line(7));
		assertEquals("c      REAL X", line(8));
		assertEquals("      INTEGER I, J, X", line(9));
		assertEquals("      REAL X", line(10));
		assertEquals("C MOD END   " + date, line(11));
		// Remove brackets only a commented copy of the line.
		select(offset(12, 0), 3);
		run(new RevisionRemoveAction());
		assertEquals("C DEL START " + date, line(12));
		assertEquals("c      CHARACTER*10 NAME", line(13));
		assertEquals("C DEL END   " + date, line(14));
		// The trailing newline is removed, so the actions run on a last line that has no
		// delimiter. Each marker must still land on its own line.
		doc.replace(doc.getLength() - 1, 1, "");
		int last = doc.getNumberOfLines() - 1;
		select(offset(last, 4), 0);
		run(new RevisionAddAction());
		assertEquals("C ADD START " + date, line(last));
		assertEquals("", line(last + 1));
		assertEquals("C ADD END   " + date, line(last + 2));
		assertEquals("   20 END", line(last + 3));
		select(offset(last + 3, 4), 0);
		run(new RevisionModifyAction());
		assertEquals("C MOD START " + date, line(last + 3));
		assertEquals("c   20 END", line(last + 4));
		assertEquals("   20 END", line(last + 5));
		assertEquals("C MOD END   " + date, line(last + 6));
		// The trailing newline that modify produced is removed again, then the MOD END line itself
		// is commented out by remove.
		doc.replace(doc.getLength() - 1, 1, "");
		select(offset(last + 6, 4), 0);
		run(new RevisionRemoveAction());
		assertEquals("C DEL START " + date, line(last + 6));
		assertEquals("cC MOD END   " + date, line(last + 7));
		assertEquals("C DEL END   " + date, line(last + 8));
		// Checks that no "null" text was concatenated into the document.
		assertFalse(doc.get().contains("null"));
	}
}
