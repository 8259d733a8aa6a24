/*
 * Gives access to the plugin's preference store. Static helpers read strings and colors straight
 * from the activator's store on each call, so they always see the current value. Keys holds the
 * key strings shared by the initializer, the viewer configuration and the token provider. A lazily
 * created singleton registers itself once as a store listener, and dispose removes it again.
 */
package jp.quadevex.f77editorplugin.editor.preference;

import java.util.Map;

import jp.quadevex.f77editorplugin.editor.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.RGB;

/**
 * 設定情報管理クラスです.<br>
 * <p>
 */
public class PreferenceManager implements IPropertyChangeListener {
	/**
	 * 構文の語のキャッシュです.
	 */
	protected Map<String, Map<String, String>> syntaxWordCache;
	
	/**
	 * Created and registered on the first getInstance call.
	 */
	private static PreferenceManager instance;
	
	
	/**
	 * PreferenceManagerのインスタンスを取得します.
	 * 初回呼び出し時にプリファレンスストアのリスナーとして登録します.
	 * @return PreferenceManagerのインスタンス
	 */
	public static PreferenceManager getInstance(){
		// Only the first call registers with the store; later calls return the same object without
		// adding another listener.
		if (instance == null){
			instance = new PreferenceManager();
			getStore().addPropertyChangeListener( instance );
		}
		return instance;
	}
	
	public void propertyChange(PropertyChangeEvent event) {
	}
	
	/**
     * このプラグインが持つプリファレンスストアのインスタンスを取得します.<br>
     * <p>
     * @return このプラグインが持つプリファレンスストア
     */
    public static IPreferenceStore getStore() {
        // Each call asks the activator for its store, so the plugin must already be started.
        return Activator.getDefault().getPreferenceStore();
    }
	
	
	/**
	 * プリファレンスストアからリスナーを削除します.
	 */
	public void dispose(){
			// Removes the static singleton from the store, whichever object this method is called
			// on.
			getStore().removePropertyChangeListener(instance);
	}
	
	/**
     * プリファレンスで設定された色を取得します.<br>
     * プリファレンスストアから該当するキーと結びつけられている値を
     * 取得して, それをStringConverterを用いてRGBに変換して値を返します.<br>
     * 値が空の場合は黒を返します.
     * </p>
     *
     * @param key キー文字列 (Keys.COLOR_*)
     * @return RGBインスタンス
     */
	public static RGB getColor(String key){
		// IPreferenceStore.getString returns "" for a key with no value and no default, and that
		// case goes to the black branch.
		final String colorName =  getStore().getString(key);
		if ("".equals(colorName)) {
			return new RGB(0, 0, 0);
		}
		else {
			// StringConverter.asRGB reads the "red,green,blue" form, so "255,0,0" gives
			// RGB(255,0,0).
			return StringConverter.asRGB(colorName);
		}
	}

    /**
     * プリファレンスストア中に記憶されている文字列アトリビュートを
     * 取得します.
     * <br>
     * プリファレンスストア {@link #getStore()} から該当するキーと結びつけられている値を
     * 取得して, それをそのまま返します.<br>
     * <p>
     *
     * @param key キー文字列
     * @return 文字列
     */
    public static String getString(String key) {
        // Returns "" for a key that has no value and no default, and callers that parse numbers
        // must handle that.
        return getStore().getString(key);
    }
	
    /**
     * プリファレンスストアに対して設定を記憶させるためのキーに用いられる文字列定数が
     * 定義されています.<br>
     * <p>
     *
     */
    public interface Keys {
		/**
		 * Each constant is both the store key and the property name that PreferenceInitializer
		 * looks up for the default value.
		 */
		public static final String ENABLE_COMMENT_FOLDING = "editor.enableCommentFolding";
        public static final String INDENT_WIDTH = "editor.indentWidth";
        public static final String LINED_COLUMNS = "editor.linedColumns";
        public static final String COLOR_STATEMENT = "editor.color.statementText";
        public static final String COLOR_COMMENT = "editor.color.commentText";
        public static final String COLOR_SYNTAX_WORD = "editor.color.syntaxWord";
        public static final String COLOR_CHARACTER_CONSTANT = "editor.color.characterConstant";
        public static final String COLOR_CONTINUE_SYMBOL = "editor.color.continueSymbol";
        public static final String COLOR_STATEMENT_LABEL = "editor.color.statementLabel";
        public static final String COLOR_IGNORE_TEXT = "editor.color.ignoreText";
        public static final String COLOR_BACKGROUND = "editor.color.background";
        public static final String COLOR_COLUMN_LINE = "editor.color.columnLine";
        public static final String COLOR_FUNCTION_NAME = "editor.color.functionName";
        
        public static final String REVISION_COMMENT_ENABLE = "editor.revisionComment.enable";
        public static final String REVISION_COMMENT_REPLACE_START = "editor.revisionComment.modifyHeader";
        public static final String REVISION_COMMENT_REPLACE_END = "editor.revisionComment.modifyFooter";
        public static final String REVISION_COMMENT_INSERT_START = "editor.revisionComment.addHeader";
        public static final String REVISION_COMMENT_INSERT_END = "editor.revisionComment.addFooter";
        public static final String REVISION_COMMENT_REMOVE_START = "editor.revisionComment.removeHeader";
        public static final String REVISION_COMMENT_REMOVE_END = "editor.revisionComment.removeFooter";
        public static final String REVISION_COMMENT_DATE_FORMAT = "editor.revisionComment.dateFormat";

        /**
         * Configuration.getContentAssistant reads these five keys when it builds the assistant and
         * its processor.
         */
        public static final String CONTENTASSIST_SYNTAXWORD_PROPOSAL = "editor.contentAssist.syntaxWordProposal";
        public static final String CONTENTASSIST_FUNCTIONNAME_PROPOSAL = "editor.contentAssist.functionNameProposal";
        public static final String CONTENTASSIST_VARIABLENAME_PROPOSAL = "editor.contentAssist.variableNameProposal";
        public static final String CONTENTASSIST_AUTOACTIVATION_ENABLE = "editor.contentAssist.autoActivation.enable";
        public static final String CONTENTASSIST_AUTOACTIVATION_DELAY = "editor.contentAssist.autoActivation.delay";
    }

}
