/*
 * Keeps two in-memory lookup tables, one for syntax words and one for function names, built by
 * decoding strings from the plugin preference store. One shared instance builds both tables when
 * it is first requested and then listens to the store. Any change clears and rebuilds both tables.
 * The maps handed out are the same objects that get refilled, so callers that hold them see the
 * new content. dispose detaches the listener.
 */
package jp.quadevex.f77editorplugin.text.preference;

import java.util.HashMap;
import java.util.Map;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.text.Activator;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.codec.WordItemCodec;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * プラグインの設定を保持、取得を行うクラス
 * 
 */
public class PreferenceManager
		implements IPropertyChangeListener {

	/**
	 * プラグインプリファレンスに設定するキー
	 */
	public interface Keys {

		// Syntax.Symbol
		public static final String STORE_SYNTAX_SYMBOL_LINE_COMMENT = "preferenece.store.syntax.symbol.lineComment";
		/**
		 * These strings are the names under which values are saved in the store. Changing one
		 * leaves any values saved under the old name unread.
		 */
		public static final String STORE_SYNTAX_SYMBOL_INLINE_COMMENT = "preferenece.store.syntax.symbol.inlineComment";
		public static final String STORE_SYNTAX_SYMBOL_QUOTE = "preferenece.store.syntax.symbol.quote";
		// Syntax.Word
		public static final String STORE_SYNTAX_WORDS = "preferenece.store.syntaxWords";
		// Syntax.Function
		public static final String STORE_SYNTAX_FUNCTIONS = "preferenece.store.syntaxFunctions";
	};

	/** シングルトンインスタンス */
	private static PreferenceManager instance;

	/** 文法上の単語情報 */
	protected Map<String, DefinitionWord> syntaxWords = new HashMap<String, DefinitionWord>();
	/** アウトラインビューで表示する関数名情報 */
	protected Map<String, DefinitionWord> functionNames = new HashMap<String, DefinitionWord>();

	/**
	 * デフォルトコンストラクタ
	 */
	private PreferenceManager() {
		refreshSyntaxWords();
		refreshFunctionNames();
		getStore().addPropertyChangeListener(this);
	}

	/**
	 * プリファレンスマネージャーを取得する
	 * 
	 * @return プリファレンスマネージャーのインスタンス
	 */
	public static PreferenceManager getInstance() {
		if ( instance == null ) {
			instance = new PreferenceManager();
		}
		return instance;
	}

	/**
	 * PropertyChangeListenerをStoreから削除する
	 */
	public void dispose() {
		getStore().removePropertyChangeListener(this);
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// The event is not inspected, so a change to any key, including the symbol keys, rebuilds
		// both tables.
		refreshSyntaxWords();
		refreshFunctionNames();
	}

	/**
	 * プラグインのプリファレンスストアを取得する
	 * 
	 * @return プリファレンスストア
	 */
	public static IPreferenceStore getStore() {
		return Activator.getDefault().getPreferenceStore();
	}

	/**
	 * プリファレンスに設定された文法情報を返す
	 * 
	 * @return 文法情報
	 */
	public Map<String, DefinitionWord> getSyntaxWords() {
		return syntaxWords;
	}

	/**
	 * プリファレンスに設定された関数情報を返す
	 * 
	 * @return 関数情報
	 */
	public Map<String, DefinitionWord> getFunctionNames() {
		return functionNames;
	}

	/**
	 * プリファレンスに設定された文法情報から文法情報マップを更新する
	 */
	private void refreshSyntaxWords() {
		// Clearing first drops words that were removed from the preference. WordItemCodec builds
		// each item as the word, the localized category label and the raw category, so a word's
		// description is the display label of its category.
		syntaxWords.clear();
		IPreferenceCodec codec = new WordItemCodec(Messages.getBundle(),
				"Preference.Syntax.Word.Category.");
		for (String[] item : codec
				.decode(getStore().getString(Keys.STORE_SYNTAX_WORDS))) {
			DefinitionWord w = new DefinitionWord(
					DefinitionWord.Type.SYNTAXWORD, item);
			// Keys are upper-case, so two entries that differ only in case share one key and the
			// later entry wins. A word such as "GO TO" is also stored under "GOTO".
			syntaxWords.put(w.getKey(), w);
			if (w.hasAlias()) {
				// Alias登録
				syntaxWords.put(w.getAliasKey(), w);
			}
		}
	}

	/**
	 * プリファレンスに設定された関数情報から関数情報マップを更新する
	 */
	private void refreshFunctionNames() {
		functionNames.clear();
		IPreferenceCodec codec = new WordItemCodec(Messages.getBundle(),
				"Preference.Syntax.Function.Category.");
		for (String[] item : codec
				.decode(getStore().getString(Keys.STORE_SYNTAX_FUNCTIONS))) {
			// Function entries are also decoded with WordItemCodec, so a stored "MOD(A,B)" reaches
			// DefinitionWord whole. It is split there into the name "MOD" and the params "(A,B)",
			// and keyed as "MOD".
			DefinitionWord w = new DefinitionWord(DefinitionWord.Type.FUNCTION,
					item);
			functionNames.put(w.getKey(), w);
		}
	}

}
