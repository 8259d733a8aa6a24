/*
 * Builds content-assist proposals for a Fortran editor from two sources: the keyword and
 * intrinsic-function tables held by PreferenceManager, and the variables declared earlier in the
 * document. Table proposals go through createWordProposals. Variable proposals come from
 * StatementParser, which splits statement partitions into StatementNode objects whose declared
 * names become CompletionWord entries. Both paths filter by the typed qualifier through
 * CompletionWord.getReplaceWord and hand each match to ProposalBuilder, which sets the replacement
 * range and the icon.
 */
package jp.quadevex.f77editorplugin.text.contentassist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.contentassist.CompletionProposal;

public class CompletionProposalProvider {

	/** ステートメント解析インスタンス */
	private StatementParser fParser = new StatementParser();
	/** プリファレンスマネージャインスタンス */
	private PreferenceManager fPreference = PreferenceManager.getInstance();
	private ProposalBuilder fProposalBuilder = new ProposalBuilder();	

	
	/**
	 * 構文単語補完のProposal候補を作成する
	 * @param qualifier 補完対象文字列
	 * @param documentOffset ドキュメントオフセット
	 * @return 構文単語に対するProposalリスト
	 */
	public Collection<CompletionProposal> createSyntaxProposals(String qualifier, int documentOffset) {
		return createWordProposals(fPreference.getSyntaxWords(), qualifier, documentOffset);
	}


	/**
	 * 組込み関数補完のProporsal候補を作成する
	 * @param qualifier 補完対象文字列
	 * @param documentOffset ドキュメントオフセット
	 * @return 組込み関数に対するProposalリスト
	 */
	public Collection<CompletionProposal> createFunctionProposals(String qualifier, int documentOffset) {
		return createWordProposals(fPreference.getFunctionNames(), qualifier, documentOffset);
	}
	
	/**
	 * Returns an empty list for a null table or a blank qualifier. The TreeSet orders words by
	 * name plus description and drops any entry whose key equals one already added. Words the
	 * qualifier does not prefix give null and are skipped.
	 */
	private Collection<CompletionProposal> createWordProposals(Map<String, DefinitionWord> sourceWords, String qualifier, int documentOffset){
		Collection<CompletionProposal> propList = new ArrayList<CompletionProposal>();
		if (sourceWords == null) return propList;
		if (qualifier.trim().equals("")) return propList;
		
		Set<CompletionWord> completionWords = new TreeSet<CompletionWord>();
		for(DefinitionWord w : sourceWords.values()) {
			completionWords.add(new CompletionWord(w));
		}
		
		for (CompletionWord w : completionWords) {
			String replaceWord = w.getReplaceWord(qualifier);
			if (replaceWord == null) continue;
			CompletionProposal proposal = fProposalBuilder.createProposal(qualifier, documentOffset, replaceWord, w.getDescription());
			propList.add(proposal);
		}
		return propList;
	}
	
	/**
	 * 
	 * @param doc 対象ドキュメントオブジェクト
	 * @param qualifier 補完対象文字列
	 * @param documentOffset ドキュメントオフセット
	 * @return ドキュメント内変数に対するProposalリスト
	 * @throws BadLocationException
	 */
	public Collection<CompletionProposal> createVariableProposals(IDocument doc, String qualifier, int documentOffset) throws BadLocationException {
		Collection<CompletionProposal> propList = new ArrayList<CompletionProposal>();
		if (qualifier.trim().equals("")) return propList;
		
		Map<String, DefinitionWord> syntaxWords = fPreference.getSyntaxWords();
		// Partitions only from the document start to the start of the caret's line, so
		// declarations on the current line and below are not offered.
		ITypedRegion[] regions = doc.getDocumentPartitioner().computePartitioning
			(0, doc.getLineInformationOfOffset(documentOffset).getOffset());
		
		// 重複を許さない補完List
		TreeMap<String, Set<String>> proposalWords = new TreeMap<String, Set<String>>();
		
		// Only statements whose type is a declaration entry in the syntax table contribute names.
		// A statement with no syntax word has type "" and is looked up as such.
		for(StatementNode node : fParser.parse(doc, regions)) {
			String key = node.getType();
			if(!syntaxWords.containsKey(key)) continue;
			DefinitionWord w = syntaxWords.get(key);
			if(w.isDeclaration()) {
				for (CompletionWord propWord : node.createCompletionWords()) {
					String word = propWord.getReplaceWord(qualifier);
					if (word != null) {
						// Keying by replacement word merges repeated declarations: INTEGER N and
						// REAL N(10) give one proposal N whose sorted types are Integer and Real
						// (10).
						if(!proposalWords.containsKey(word)){
							proposalWords.put(word, new TreeSet<String>());
						}
						proposalWords.get(word).add(propWord.getDescription());
					}
				}
			}
		}

		for(String word : proposalWords.keySet()){
			Set<String> types = proposalWords.get(word);
			CompletionProposal proposal = fProposalBuilder.createProposal(qualifier, documentOffset, word, types.toArray(new String[types.size()]));
			propList.add(proposal);
		}
		return propList;
	}
}
