/*
 * Configures the Fortran source viewer. The comment, statement and default partitions each get a
 * damager and repairer backed by their own lazily built scanner. Completion is installed for
 * statement partitions, and a MonoReconciler drives folding through the editor's projection
 * processor. The object listens to the preference store from construction until dispose, and every
 * preference change makes the statement scanner rebuild its rules. Most parts are created once and
 * cached in fields; the content assistant is built anew each time it is requested.
 */
package jp.quadevex.f77editorplugin.editor.internal;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.contentassist.ContentAssistProcessor;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.scanner.CommentPresentationScanner;
import jp.quadevex.f77editorplugin.editor.scanner.DefaultPresentationScanner;
import jp.quadevex.f77editorplugin.editor.scanner.StatementPresentationScanner;
import jp.quadevex.f77editorplugin.editor.sterategy.DoubleClickStrategy;
import jp.quadevex.f77editorplugin.editor.sterategy.ProjectionReconcilingStrategy;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.IContentType;
import jp.quadevex.f77editorplugin.text.repairers.StatementDamagerRepairer;
import jp.quadevex.f77editorplugin.text.scanners.PartitionScanner;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Fortan77Editorの構成を行うクラスです.
 */
public class Configuration extends SourceViewerConfiguration implements
		IPropertyChangeListener {
	/**
	 * The shared ColorManager is handed to every scanner this class creates.
	 */
	private ColorManager colorManager = ColorManager.getInstance();
	private DoubleClickStrategy doubleClickStrategy;
	private PresentationReconciler presentationReconciler;
	
	/**
	 * The editor is read only for its projection processor when the reconciler is first built.
	 */
	private FortranEditor editor;
	private DefaultPresentationScanner defaultTokenScanner;
	private CommentPresentationScanner commentTokenScanner;
	private StatementPresentationScanner statementTokenScanner;
	/**
	 * The reconciler is kept so dispose can reach its strategy and unregister it.
	 */
	private IReconciler reconciler;

	/**
	 * コンストラクタ.
	 * @param editor 構成対象のFortranEditor
	 */
	public Configuration(FortranEditor editor) {
		this.editor = editor;
		// While this object is registered, the store keeps a reference to it and it receives every
		// preference event, until dispose is called.
		PreferenceManager.getStore().addPropertyChangeListener(this);
	}

	/**
	 * このSourceViewerConfigurationが不要になった場合に呼び出されるメソッドです.<br>
	 * このメソッドが呼び出されると, プリファレンスストアに対するリスナーを削除します.
	 * <p>
	 */
	public void dispose() {
		PreferenceManager.getStore().removePropertyChangeListener(this);
		// The folding strategy created in getReconciler listens to the store as well.
		if (reconciler != null) {
			// MonoReconciler returns its single strategy for any content type. The cast requires
			// that strategy to implement IPropertyChangeListener.
			PreferenceManager.getStore().removePropertyChangeListener(
					(IPropertyChangeListener) reconciler.getReconcilingStrategy(IDocument.DEFAULT_CONTENT_TYPE));
		}
	}
	
	/**
	 * このエディタに設定されているドキュメントパーティションの種類名を返します.<br>
	 * このエディタにおけるドキュメントパーティションの種類は, {@link PartitionScanner}に定義されている<br>
	 * ものなので, このメソッドでは, それらを持つ配列をそのまま返します.<br>
	 * <p>
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getConfiguredContentTypes(org.eclipse.jface.text.source.ISourceViewer)
	 */
	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// The content types come directly from the partition scanner.
		return PartitionScanner.getContentTypes();
	}

	/**
	 * 指定されたコンテンツタイプに対するダブルクリックのイベントを取得します.<br>
	 * 実装しているクラス{@link DoubleClickStrategy}を返します.<br>
	 * <p>
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getDoubleClickStrategy(org.eclipse.jface.text.source.ISourceViewer, java.lang.String)
	 * @see DoubleClickStrategy
	 */
	@Override
	public ITextDoubleClickStrategy getDoubleClickStrategy(
			ISourceViewer sourceViewer, String contentType) {
		// One strategy instance is shared by all content types and created on first request.
		if (doubleClickStrategy == null)
			doubleClickStrategy = new DoubleClickStrategy();
		return doubleClickStrategy;
	}

	/**
	 * このソースエディタで使用しているプレゼンテーションリコンサイラを取得します.<br>
	 * このソースエディタではパーティションが3つあるので, それぞれに<br>
	 * ダメージャとリペアラを設定します.<br>
	 * <p>
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getPresentationReconciler(org.eclipse.jface.text.source.ISourceViewer)
	 * @param sourceViewer 管理対象ソースビューア
	 */
	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		// Built on the first call only; later calls return the same reconciler, so each scanner is
		// wired in exactly once.
		if (presentationReconciler == null) {
			presentationReconciler = new PresentationReconciler();

			// コメントパーティションに対するPresentationReconciler設定
			DefaultDamagerRepairer commentDamagerRepairer = new DefaultDamagerRepairer(this.getCommentTokenScanner());
			presentationReconciler.setDamager(commentDamagerRepairer, IContentType.COMMENT);
			presentationReconciler.setRepairer(commentDamagerRepairer, IContentType.COMMENT);

			// 文(Statement)パーティションのリコンサイラ設定
			StatementDamagerRepairer repairer = new StatementDamagerRepairer(this.getSyntaxTokenScanner());
			// The statement repairer wraps the cached statement scanner, the same object
			// propertyChange resets, so a rule reset reaches what the repairer uses.
			presentationReconciler.setDamager(repairer , IContentType.STATEMENT);
			presentationReconciler.setRepairer(repairer, IContentType.STATEMENT);


			// default パーティションに対するPresentationReconciler設定
			DefaultDamagerRepairer defaultDamagerRepairer = new DefaultDamagerRepairer(this.getDefaultTokenScanner());
			presentationReconciler.setDamager(defaultDamagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
			presentationReconciler.setRepairer(defaultDamagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
		}

		return presentationReconciler;
	}

	/**
	 * The three getters create their scanner on first use and return the cached one afterwards.
	 */
	private DefaultPresentationScanner getDefaultTokenScanner() {
		if (defaultTokenScanner == null)
			defaultTokenScanner = new DefaultPresentationScanner(colorManager);
		return defaultTokenScanner;
	}
	
    private CommentPresentationScanner getCommentTokenScanner() {
		if (commentTokenScanner == null)
			commentTokenScanner = new CommentPresentationScanner(colorManager);
        return commentTokenScanner;
    }
    
    /**
     * Also called by propertyChange, so a preference change before the presentation reconciler
     * exists creates this scanner early.
     */
    protected StatementPresentationScanner getSyntaxTokenScanner() {
    	 if (statementTokenScanner == null)
    		 statementTokenScanner = new StatementPresentationScanner(colorManager);
         return statementTokenScanner;
	}

	/**
	 * ドキュメントに変更があった場合に呼び出されるIReconcilerインスタンスです.<br>
	 * {@link ProjectionReconcilingStrategy}を渡すためのインスタンスです.
	 * <p>
	 * @return IReconcilingインスタンス (本メソッドではMonoReconcilerを返す)
	 */
	@Override
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		// The strategy and the projection processor it wraps are fixed at the first call. The
		// false argument makes the reconciler non-incremental, so each run passes the whole
		// document to the strategy.
		if (reconciler == null) {
			ProjectionReconcilingStrategy strategy = new ProjectionReconcilingStrategy(editor.getProjectionProcessor());
			reconciler = new MonoReconciler(strategy, false);
		}

		return reconciler;
	}

	/**
	 * このエディタのコンテントアシスト構成を行います.<br>
	 * <p>
	 * @param sourceViewer SourceViewer
	 * @return コンテントアシスタント
	 * @see ContentAssistProcessor
	 */
	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// The three flags are read from the store now, so later changes to these keys take effect
		// only when a new assistant is built.
		ContentAssistProcessor processor = new ContentAssistProcessor();

		processor.enableVariableProposals(PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.CONTENTASSIST_VARIABLENAME_PROPOSAL));
		processor.enableSyntaxProposals(PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.CONTENTASSIST_SYNTAXWORD_PROPOSAL));
		processor.enableFunctionProposals(PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.CONTENTASSIST_FUNCTIONNAME_PROPOSAL));

		ContentAssistant assistant = new ContentAssistant();
		// Completion is installed only for the statement partition; comments and the default
		// partition get no proposals. The end of a document whose last line has no line break
		// takes that line's partition (FortranPartitioner).
		assistant.setContentAssistProcessor(processor, IContentType.STATEMENT);
		// Auto-activation on or off and its delay in milliseconds are also read only at build
		// time.
		assistant.enableAutoActivation(PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.CONTENTASSIST_AUTOACTIVATION_ENABLE));
		assistant.setAutoActivationDelay(PreferenceManager.getStore().getInt(PreferenceManager.Keys.CONTENTASSIST_AUTOACTIVATION_DELAY));
		assistant.install(sourceViewer);

		return assistant;
	}

	/**
	 * プリファレンスストアのプロパティが変更された場合に
	 * 呼び出されるリスナーです.<br>
	 * 文パーティションのスキャナのルールを再設定します.<br>
	 * <p>
	 * @param event
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Runs for any key, not only color keys, and ignores the event's contents.
		this.getSyntaxTokenScanner().setRules();
	}
	
	/**
     * デフォルトのプレフィックスの配列を返します.
     *  
     * @param sourceViewer sourceViewer ISourceViewer 
     * @param contentType contentType パーティションのタイプを示す文字列
     *  
     * @return プレフィクス文字列の配列 
     */
    public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {

        // Fortranでは使用しないものとしておく
        return null;
    }

    /**
     * @param sourceViewer ISourceViewer
     * @param contentType パーティションの種類
     * @return インデントをするための文字列
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getIndentPrefixes(org.eclipse.jface.text.source.ISourceViewer, java.lang.String)
     */
    public String[] getIndentPrefixes(ISourceViewer sourceViewer, String contentType) {
    	
        // The width comes from the stored string. A missing or non-numeric value makes parseInt
        // throw, which falls back to 2; "" is what the store returns for an unset key. A width of
        // zero or less gives an empty first prefix.
        StringBuffer buf = new StringBuffer();
        int indentWidth = 2;
        try {
        	indentWidth = Integer.parseInt(PreferenceManager.getString(PreferenceManager.Keys.INDENT_WIDTH));
        } catch (NumberFormatException e) {
        	indentWidth = 2;
        }
        
        for (int i = 0; i < indentWidth; i++) {
        	buf.append(" ");
	    }
        
        // With a width of 4 this returns {"    ", "\t", "  ", " ", ""}. The framework shifts right
        // with the first prefix and accepts any of them when shifting left.
        return new String [] {buf.toString(), "\t", "  ", " ", ""};
    }

}
