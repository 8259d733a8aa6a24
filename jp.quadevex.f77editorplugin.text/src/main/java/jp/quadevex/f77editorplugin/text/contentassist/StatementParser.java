/*
 * Splits each statement partition of a document into a StatementNode by running
 * ProposalWordScanner over it and sorting the tokens by their TokenProvider constant. Partitions
 * of any other type are skipped.
 */
package jp.quadevex.f77editorplugin.text.contentassist;

import java.util.ArrayList;
import java.util.Collection;

import jp.quadevex.f77editorplugin.text.IContentType;
import jp.quadevex.f77editorplugin.text.TokenProvider;
import jp.quadevex.f77editorplugin.text.scanners.ProposalWordScanner;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * ステートメントパースクラス
 * Fortran77のステートメントを属性ごとにリスト化する
 *
 */
public class StatementParser {

	/** ステートメントスキャナ（トークナイザ） */
	private ProposalWordScanner fProposalWordScanner;
	
	public StatementParser() {
		this.fProposalWordScanner = new ProposalWordScanner();
	}
	
	public Collection<StatementNode> parse(IDocument doc, ITypedRegion[] regions) throws BadLocationException {
		Collection<StatementNode> nodeList = new ArrayList<StatementNode>();
		
		for (int i = 0; i < regions.length; i++) {
			ITypedRegion reg = regions[i];
			if (reg.getType().equals(IContentType.STATEMENT)) {
				// One scanner instance is reused, so its range is reset for each partition before
				// tokens are read.
				this.fProposalWordScanner.setRange(doc, reg.getOffset(), reg.getLength());
				StatementNode node;
				// A node is added for every statement partition, even one that yields no tokens.
				nodeList.add(node = new StatementNode());
				IToken t;
				while ((t = this.fProposalWordScanner.nextToken()) != Token.EOF) {
					// Word tokens become variables. A syntax token sets the type and a later one
					// overwrites it, and labels work the same way. Other tokens are ignored.
					if (TokenProvider.STATEMENT_WORD.equals(t)) {
						String word = doc.get
							(this.fProposalWordScanner.getTokenOffset(), this.fProposalWordScanner.getTokenLength());
						node.addVariable(word);
					} else if (TokenProvider.STATEMENT_SYNTAX_WORD.equals(t)) {
						String word = doc.get
							(this.fProposalWordScanner.getTokenOffset(), this.fProposalWordScanner.getTokenLength());
						node.setType(word);
					} else if (TokenProvider.STATEMENT_LABEL.equals(t)) {
						String word = doc.get
							(this.fProposalWordScanner.getTokenOffset(), this.fProposalWordScanner.getTokenLength());
						node.setLabel(word);
					}
				}
			}
		}
		return nodeList;
	}
}
