/*
 * Provides Eclipse content-assist proposals for Fortran source. It takes the word being typed just
 * before the caret by scanning backward with a word detector. It then merges variable, syntax and
 * function proposals from one shared provider, adding each group only if its flag is on. All three
 * flags start false, so nothing is proposed until the enable methods are called, which
 * Configuration.getContentAssistant does from preferences. It also builds the editor action that
 * opens the proposal popup; context information is not offered, and those methods return null.
 */
package jp.quadevex.f77editorplugin.editor.contentassist;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.contentassist.CompletionProposalProvider;
import jp.quadevex.f77editorplugin.text.detectors.FortranWordDetector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextOperationAction;

/**
 * f77editorpluginのコンテントアシストを提供するクラスです.
 */
public class ContentAssistProcessor implements IContentAssistProcessor {
	/** このアクションに対するアクションID. */
	public static final String ACTION_ID = "jp.quadevex.f77editorplugin.editor.ContentAssistProcessor";

	/** コンテントアシスト機能を提供するCompletionProposalProviderのインスタンス. */
	private CompletionProposalProvider proposalProvider;

	/** 変数名・関数名などのテキストを検出するためのIWordDetectorのインスタンス. */
	private IWordDetector wordDetector;

	/** 変数名補完を有効化するか否か. */
	private boolean fEnableVariableProposals = false;

	/** 構文補完を有効化するか否か. */
	private boolean fEnableSyntaxProposals = false;

	/** 関数/サブルーチン名補完を有効化するか否か. */
	private boolean fEnableFunctionProposals = false;

	/**
	 * コンストラクタ.
	 */
	public ContentAssistProcessor() {
		// The provider and detector are built once per processor and reused by every
		// computeCompletionProposals and getQualifier call.
		proposalProvider = new CompletionProposalProvider();
		wordDetector = new FortranWordDetector();
	}

	/**
	 * 変数名補完を設定します.有効にする場合はtrueを,無効にする場合はfalseを設定して下さい.
	 * @param enable 変数名補完を有効化(true)するか否か(false)
	 */
	public void enableVariableProposals(boolean enable) {
		fEnableVariableProposals = enable;
	}

	/**
	 * 構文補完を設定します.有効にする場合はtrueを,無効にする場合はfalseを設定して下さい.
	 * @param enable 構文補完を有効化(true)するか否か(false)
	 */
	public void enableSyntaxProposals(boolean enable) {
		fEnableSyntaxProposals = enable;
	}

	/**
	 * 関数/サブルーチン名補完を設定します.有効にする場合はtrueを,無効にする場合はfalseを設定して下さい.
	 * @param enable 関数/サブルーチン名補完を有効化(true)するか否か(false)
	 */
	public void enableFunctionProposals(boolean enable) {
		fEnableFunctionProposals = enable;
	}

	/**
	 * コンテントアシストアクションを生成します.
	 * @param editor エディター
	 * @return コンテントアシストアクション
	 */
	public static IAction createAction(ITextEditor editor) {
		// TextOperationAction looks up its label and tooltip under the "ContentAssistProposal"
		// prefix in the message bundle. When run, it asks the editor's viewer to perform the
		// CONTENTASSIST_PROPOSALS operation.
		IAction action = new TextOperationAction(
					Messages.getBundle(),
					"ContentAssistProposal",
					editor,
					ISourceViewer.CONTENTASSIST_PROPOSALS);

		// Setting the definition ID ties the action to that command ID, so a key binding declared
		// for the ID triggers it.
		action.setActionDefinitionId(ACTION_ID);

		return action;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeCompletionProposals(ITextViewer viewer, int offset)
	 */
	@Override
  public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		IDocument doc = viewer.getDocument();
		List<CompletionProposal> propList = new ArrayList<CompletionProposal>();

		// 入力中の補完候補名を取得
		String qualifier = this.getQualifier(doc, offset);

		// Groups are appended in a fixed order: variables, then syntax words, then functions, and
		// the returned array keeps that order.
		try {
			// 変数名補完オプションが設定されていた場合, 変数一覧を表示
			if (fEnableVariableProposals) {
				// Only the variable group receives the document; the other two groups work from
				// the qualifier and offset alone.
				propList.addAll(proposalProvider.createVariableProposals(doc, qualifier, offset));
			}

			// 構文補完オプションが設定されていた場合, 構文一覧を表示
			if (fEnableSyntaxProposals) {
				propList.addAll(proposalProvider.createSyntaxProposals(qualifier, offset));
			}

			// 関数/サブルーチン名補完オプションが設定されていた場合, 関数/サブルーチン名一覧を表示
			if (fEnableFunctionProposals) {
				propList.addAll(proposalProvider.createFunctionProposals(qualifier, offset));
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		// When no flag is set or nothing matches, an empty array is returned, never null.
		return propList.toArray(new ICompletionProposal[propList.size()]);
	}

	/**
	 * 指定位置の直前にある入力中の語を取得します.
	 * ドキュメントの範囲外に達した場合は空文字列を返します.
	 * @param doc ドキュメント
	 * @param documentOffset 位置
	 * @return 入力中の語
	 */
	protected String getQualifier(IDocument doc, int documentOffset) {
		// Characters are appended right to left, which is why the buffer is reversed before
		// returning. For text ending in ALPHA, preceded by a character the detector rejects, the
		// loop appends A, H, P, L, A and the result is "ALPHA". A non-word character just before
		// the offset, or offset 0, gives "".
		StringBuffer buf = new StringBuffer();

		try {
			// The scan stops at the start of the document, so a word that begins at offset 0 is
			// kept whole.
			while (documentOffset > 0) {
				// The pre-decrement reads the character before the position, never the one at it.
				char c = doc.getChar(--documentOffset);
				if (!wordDetector.isWordPart(c))
					break;
				buf.append(c);
			}			
		} catch (BadLocationException e) {
			// An offset beyond the document discards anything already collected.
			return "";
		}
		// バッファを元に戻す
		buf.reverse();
		
		return buf.toString();
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeContextInformation(org.eclipse.jface.text.ITextViewer, int)
	 */
	@Override
  public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		// Null here and in the next three methods tells the framework that there is no context
		// information, no validator and no error message.
		return null;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getCompletionProposalAutoActivationCharacters()
	 */
	@Override
  public char[] getCompletionProposalAutoActivationCharacters() {
		// When auto-activation is enabled, typing any of the detector's word-start characters
		// opens the proposal popup without the key binding.
		return FortranWordDetector.WORD_START_CHARACTERS.toCharArray();
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getContextInformationAutoActivationCharacters()
	 */
	@Override
  public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getErrorMessage()
	 */
	@Override
  public String getErrorMessage() {
		return null;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getContextInformationValidator()
	 */
	@Override
  public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
