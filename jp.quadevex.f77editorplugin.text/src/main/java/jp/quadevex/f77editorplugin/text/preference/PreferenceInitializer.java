/*
 * Sets the plugin's default preference values from a bundled properties table. Word and function
 * lists are built category by category and encoded through a codec, while the line comment, inline
 * comment and quote symbols are copied as plain strings. The properties are loaded first and kept
 * in a field that every lookup helper reads, so they must be in place before any helper runs.
 */
package jp.quadevex.f77editorplugin.text.preference;

import java.util.Properties;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.text.preference.codec.FunctionItemCodec;
import jp.quadevex.f77editorplugin.text.preference.codec.WordItemCodec;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * プラグインのデフォルト値を設定するクラス
 * 
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/** プロパティ保持 */
	private Properties fProperties;

	/* (非 Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		fProperties = PreferenceProperty.getProperties();
		IPreferenceStore store = PreferenceManager.getStore();

		store.setDefault(PreferenceManager.Keys.STORE_SYNTAX_WORDS, 
				getItemProperty("Syntax.Word", new WordItemCodec()));

		store.setDefault(PreferenceManager.Keys.STORE_SYNTAX_FUNCTIONS, 
				getItemProperty("Syntax.Function", new FunctionItemCodec()));
		
		store.setDefault(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_LINE_COMMENT,
				getProperty("Syntax.Symbol.lineComment"));
		store.setDefault(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_INLINE_COMMENT,
				getProperty("Syntax.Symbol.inlineComment"));
		store.setDefault(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_QUOTE,
				getProperty("Syntax.Symbol.quote"));
	}
	
	/**
	 * アイテムのデフォルト値を取り出す
	 *  
	 * @param prefix 接頭辞
	 * @param codec プロパティコーデック
	 * @return プロパティ値
	 */
	private String getItemProperty(final String prefix, final IPreferenceCodec codec) {
		String itemPrefix = prefix + ".Item";
		// The pattern matches a single literal pipe, so a value of "io|control" under
		// "Syntax.Word.categories" gives the categories "io" and "control".
		String[] categories = getProperties(prefix, "categories", "[|]{1}");
		for (String category : categories) {
			// Items are read from "<prefix>.Item.<category>". For example, "Syntax.Word.Item.io"
			// set to "READ|WRITE" leads to put("READ", "io") and put("WRITE", "io").
			String[] items = getProperties(itemPrefix, category, "[|]{1}");
			for (String item : items) {
				// Blank pieces, such as the one a doubled pipe leaves in "READ||WRITE", are
				// skipped so that no empty word is encoded.
				if (!item.trim().equals("")) {
					codec.put(item, category);
				}
			}
		}
		return codec.encode();
	}

	/**
	 * 指定したパターンで分割したプロパティ値を取り出す
	 * 
	 * @param prefix 接頭辞
	 * @param key キー
	 * @param regex 分割するパターン
	 * @return プロパティ値
	 */
	private String[] getProperties(final String prefix, final String key, final String regex) {
		// Every key requested here must exist in the properties, because split is called directly
		// on the returned value.
		return getProperty(prefix, key).split(regex);
	}

	/**
	 * プロパティ値を取り出す
	 * 
	 * @param prefix 接頭辞
	 * @param key キー
	 * @return プロパティ値
	 */
	private String getProperty(final String prefix, final String key) {
		return getProperty(prefix + "." + key);
	}

	/**
	 * プロパティ値を取り出す
	 * 
	 * @param key キー
	 * @return プロパティ値
	 */
	private String getProperty(final String key) {
		return fProperties.getProperty(key);
	}

}
