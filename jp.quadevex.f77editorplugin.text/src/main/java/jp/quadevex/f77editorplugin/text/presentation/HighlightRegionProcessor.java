/*
 * Finds the document range of the DO loop that encloses a caret offset, so it can be highlighted.
 * computeHighlightRegion first walks statement partitions backwards from the offset to the loop's
 * DO, keeping its offset and, for a labelled DO, the target label. It then walks forward from that
 * DO to the matching terminator and returns the span between them. Both passes share one
 * RoopBlockScanner, re-ranged per partition, and read from each statement only its first label,
 * syntax word and numeric token before the first plain word. Block DO...END DO pairs are matched
 * with a depth counter, and labelled DOs are matched by the label of the ending statement.
 */
package jp.quadevex.f77editorplugin.text.presentation;

import java.util.ArrayList;
import java.util.Collection;

import jp.quadevex.f77editorplugin.text.IContentType;
import jp.quadevex.f77editorplugin.text.TokenProvider;
import jp.quadevex.f77editorplugin.text.scanners.RoopBlockScanner;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * シンタックスハイライトを表示するエリアを取得するクラスです。
 *
 */
public class HighlightRegionProcessor {

    /**
     * The start of a found loop: the DO statement's partition offset, plus the target label number
     * of a labelled DO such as DO 10, or null for a block DO closed by END DO.
     */
    private class RoopStart {
        private int offset = 0;
        private String label = null;

        public RoopStart(int offset) {
            this.offset = offset;
        }

        public RoopStart(int offset, String label) {
            this.offset = offset;
            this.label = label;
        }

        public int getOffset() {
            return offset;
        }

        public String getLabel() {
            return label;
        }

        public boolean hasLabel() {
            if (label != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Shared by both passes: each statement partition calls setRange before reading, and
     * computeHighlightRegionEnd reads the last token position straight after the scan loop.
     */
    private RoopBlockScanner fScanner = new RoopBlockScanner();

    /**
     * 指定したオフセットを含むDOループの範囲を取得します。
     *
     * @param document 解析対象のDocument
     * @param offset ベースオフセット<br>
     *              offsetからDocumentの先頭方向へ解析を行います。
     * @return 解析したループの範囲。見つからない場合は null
     * @throws BadLocationException
     */
    public IRegion computeHighlightRegion(IDocument document, int offset) throws BadLocationException {
        // A null start makes the second step return null, so an offset outside any loop yields
        // null.
        RoopStart start = computeHighlightRegionStart(document, offset);
        return computeHighlightRegionEnd(document, start);
    }
    
    /**
     * offsetから先頭方向へ解析し、ループの開始位置を取得します。
     * 
     * @param document 解析対象のDocument
     * @param offset ベースオフセット
     * @return ループの開始位置。見つからない場合は null
     * @throws BadLocationException
     */
    private RoopStart computeHighlightRegionStart(IDocument document, int offset) throws BadLocationException {
        // Partitions from the document start up to just before the offset; the loop below visits
        // them from last to first.
        ITypedRegion[] regions = document.getDocumentPartitioner().computePartitioning(0, offset - 1);
        // Labels of statements already passed while walking back; a labelled DO whose target label
        // is among them ended before the offset and is skipped.
        Collection<String> labels = new ArrayList<String>();
        
        //ネストの中のDOを無視するために使用。カウントアップする。
        int depth = 0;
        RoopStart start = null;
        // Counts partitions visited, so the nearest partition is not added to labels; a caret on
        // the labelled statement that ends a loop still finds that loop's DO.
        int count = 0;
        for (int i = regions.length - 1; i > -1; i--) {
            count++;
            ITypedRegion reg = regions[i];
            if (reg.getType().equals(IContentType.STATEMENT)) {
                fScanner.setRange(document, reg.getOffset(), reg.getLength());
                IToken t;
                
                String label = null;
                String syntax = null;
                String numeric = null; // do break label

                while ((t = fScanner.nextToken()) != Token.EOF) {
                    if ((label == null) && (TokenProvider.STATEMENT_LABEL.equals(t))) {
                        // Each kept token is uppercased and stripped of whitespace, so "end do"
                        // and "ENDDO" compare equal; only the first token of each kind is kept.
                        label = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    if ((syntax == null) && (TokenProvider.STATEMENT_SYNTAX_WORD.equals(t))) {
                        syntax = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    if ((numeric == null) && (TokenProvider.STATEMENT_NUMERIC.equals(t))) {
                        numeric = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    // Reading stops at the first plain word token, so only the statement's leading
                    // label, keyword and number are looked at.
                    if (TokenProvider.STATEMENT_WORD.equals(t)) {
                        //文字のトークンがきたらブレーク
                        break;
                    }
                    
                }
                
                // Each END DO passed while walking back means one more block DO further up belongs
                // to a closed inner loop.
                if ("ENDDO".equals(syntax)) {
                    depth++;
                }
                
                // A labelled DO is taken unless its label was already seen. A block DO is taken
                // only at depth 0, and otherwise it pairs off one END DO. Example: walking back
                // over END DO and then DO gives depth 1 and then 0, skipping that inner pair; the
                // next block DO is returned.
                if ("DO".equals(syntax) && start == null) {

                    if ((numeric != null) && (!labels.contains(numeric))) {
                        start = new RoopStart(reg.getOffset(), numeric);
                        return start;
                    } else if ((numeric == null) && (depth == 0)) {
                        start = new RoopStart(reg.getOffset());
                        return start;
                    } else if (numeric == null) {
                        depth--;
                    }
                }
                
                // The labels of all statements except the nearest one are recorded, whether or not
                // the statement is a DO.
                if (count > 1) {
                    if (label != null) {
                        labels.add(label);
                    }
                }
            }
        }
        
        // Reached only when no DO qualified, so start is null here.
        return start;
    }

    private IRegion computeHighlightRegionEnd(IDocument document, RoopStart start) throws BadLocationException {
        if (start == null) {
            return null;
        }

        // Partitions from the DO's offset to the document end, visited forward; the first one is
        // the starting DO itself.
        ITypedRegion[] regions = 
            document.getDocumentPartitioner().computePartitioning(start.getOffset(), document.getLength() - start.getOffset());
        
        //ネストの中のDOを無視するために使用。カウントアップする。
        int depth = 0;
        for (int i = 0; i < regions.length; i++) {
            ITypedRegion reg = regions[i];
            if (reg.getType().equals(IContentType.STATEMENT)) {
                fScanner.setRange(document, reg.getOffset(), reg.getLength());
                IToken t;
                
                String label = null;
                String syntax = null;
                String numeric = null; // do break label
                
                while ((t = fScanner.nextToken()) != Token.EOF) {
                    if ((label == null) && (TokenProvider.STATEMENT_LABEL.equals(t))) {
                        label = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    if ((syntax == null) && (TokenProvider.STATEMENT_SYNTAX_WORD.equals(t))) {
                        syntax = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    if ((numeric == null) && (TokenProvider.STATEMENT_NUMERIC.equals(t))) {
                        numeric = document.get(fScanner.getTokenOffset(), fScanner.getTokenLength()).toUpperCase().replaceAll("\\s", "");
                    }
                    if (TokenProvider.STATEMENT_WORD.equals(t)) {
                        //文字のトークンがきたらブレーク
                        break;
                    }
                }

                // A labelled start ends at the first statement whose own label equals the DO's
                // target label; block DOs and END DOs are not counted on this path.
                if (start.hasLabel()) {
                    if (start.getLabel().equals(label)) {
                        // The region runs from the DO's offset to the end of the scanner's last
                        // token in this statement, i.e. where reading of the terminating statement
                        // stopped.
                        return new Region(start.getOffset(), fScanner.getTokenOffset() + fScanner.getTokenLength() - start.getOffset());
                    }
                } else {
                    if (("ENDDO".equals(syntax)) && (depth == 0)) {
                        return new Region(start.getOffset(), fScanner.getTokenOffset() + fScanner.getTokenLength() - start.getOffset());
                    } else if (("DO".equals(syntax)) && (numeric == null) && (i > 0)) {
                        depth++;
                    } else if (("ENDDO".equals(syntax)) && (depth > 0)) {
                        depth--;
                    }
                }
            }
        }

        // No matching terminator before the document end gives null.
        return null;
    }
}
