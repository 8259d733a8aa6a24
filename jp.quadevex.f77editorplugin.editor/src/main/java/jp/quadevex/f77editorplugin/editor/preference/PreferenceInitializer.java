/*
 * Registers default preference values in the plugin's store. Each listed key is looked up in the
 * Properties from PreferenceProperty.getProperties() and set as the store default under the same
 * key. initializeDefaultPreferences must load those properties before any helper runs, because
 * setDefaultValue reads the field. The four helpers differ only in which keys they pass, and only
 * keys named in them receive defaults.
 */
package jp.quadevex.f77editorplugin.editor.preference;

import java.util.Properties;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager.Keys;
import jp.quadevex.f77editorplugin.text.preference.PreferenceProperty;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * デフォルトのプリファレンス値をプリファレンスストアに格納するクラスです.<br>
 * プリファレンス値としてのデフォルト値は PreferenceProperty.getProperties() で<br>
 * 取得したPropertiesから読み込みます.<br>
 * <p>
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Null until initializeDefaultPreferences loads it, so calling setDefaultValue earlier would
	 * throw a NullPointerException.
	 */
	private Properties properties;

	/**
	 * ストアが持つプリファレンスストアに対して, プリファレンス値の
	 * 定義を行います.<br>
	 * ストアにデフォルトのプリファレンス値を設定するためには,<br>
	 * PreferenceStore#setDefaultメソッドを利用する必要があります.<br>
	 * <p>
	 * このメソッドにおいてプリファレンスへの設定は以下の手順で行います.<br>
	 *   1. PreferenceProperty#getProperties()でプリファレンス値が記述された
	 *      Propertiesを取得する.
	 *   2. Propertiesに設定された設定値のストアへの設定を順次行う
	 * <p>
	 * @see PreferenceStore#setDefault(java.lang.String, java.lang.String)
	 */
	public void initializeDefaultPreferences() {
		// デフォルト値が設定されたプロパティを取得
		this.properties = PreferenceProperty.getProperties();
		// 設定を行うプリファレンスストア
		IPreferenceStore store = PreferenceManager.getStore();
		
		// The order does not matter, since each helper sets its own distinct keys.
		this.initializeEditorViewPreferences(store);
		this.initializeColorPreferences(store);
		this.initializeRevisionCommentPreferences(store);
		this.initializeContentAssistPreferences(store);
	}
	
	/**
	 * ストアに色設定に関するデフォルトのプリファレンス値を設定します.<br>
	 * <p>
	 * 色設定に関するもの (Keys.COLOR_*) について,
	 * 該当のストアに対して値を設定していきます.<br>
	 * @param store プリファレンスストアのインスタンス
	 */
	private void initializeColorPreferences(IPreferenceStore store) {
		// Color defaults are strings that PreferenceManager.getColor later turns into RGB with
		// StringConverter.asRGB.
		this.setDefaultValue(store, Keys.COLOR_BACKGROUND);
		this.setDefaultValue(store, Keys.COLOR_STATEMENT);
		this.setDefaultValue(store, Keys.COLOR_COMMENT);
		this.setDefaultValue(store, Keys.COLOR_SYNTAX_WORD);
		this.setDefaultValue(store, Keys.COLOR_FUNCTION_NAME);
		this.setDefaultValue(store, Keys.COLOR_CHARACTER_CONSTANT);
		this.setDefaultValue(store, Keys.COLOR_CONTINUE_SYMBOL);
		this.setDefaultValue(store, Keys.COLOR_STATEMENT_LABEL);
		this.setDefaultValue(store, Keys.COLOR_IGNORE_TEXT);
		this.setDefaultValue(store, Keys.COLOR_COLUMN_LINE);
	}

	/**
	 * ストアに改訂コメントに関するデフォルトのプリファレンス値を設定します.<br>
	 * <p>
	 * 改訂コメントに関するもの (Keys.REVISION_COMMENT_*) について,
	 * 該当のストアに対して値を設定していきます.<br>
	 * @param store プリファレンスストアのインスタンス
	 */
	private void initializeRevisionCommentPreferences(IPreferenceStore store) {
		this.setDefaultValue(store, Keys.REVISION_COMMENT_REPLACE_START);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_REPLACE_END);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_INSERT_START);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_INSERT_END);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_REMOVE_START);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_REMOVE_END);
		this.setDefaultValue(store, Keys.REVISION_COMMENT_DATE_FORMAT);
	}

	/**
	 * ストアにエディタ表示に関するデフォルトのプリファレンス値を設定します.<br>
	 * <p>
	 * エディタ表示に関するものについて,
	 * 該当のストアに対して値を設定していきます.<br>
	 * @param store プリファレンスストアのインスタンス
	 */
	private void initializeEditorViewPreferences(IPreferenceStore store) {
		this.setDefaultValue(store, Keys.ENABLE_COMMENT_FOLDING);
		// This default is the string Configuration.getIndentPrefixes parses with Integer.parseInt,
		// falling back to 2 if the parse fails.
		this.setDefaultValue(store, Keys.INDENT_WIDTH);
		this.setDefaultValue(store, Keys.LINED_COLUMNS);
	}
	
	/**
	 * ストアにコンテントアシストの挙動に関するデフォルトのプリファレンス値を
	 * 設定します.<br>
	 * <p>
	 * コンテントアシストに関するもの (Keys.CONTENTASSIST_*) について,
	 * 該当のストアに対して値を設定していきます.<br>
	 * @param store プリファレンスストアのインスタンス
	 */
	private void initializeContentAssistPreferences(IPreferenceStore store) {
		// These five defaults are what Configuration.getContentAssistant reads through getBoolean
		// and getInt when it builds the assistant.
		this.setDefaultValue(store, Keys.CONTENTASSIST_VARIABLENAME_PROPOSAL);
		this.setDefaultValue(store, Keys.CONTENTASSIST_FUNCTIONNAME_PROPOSAL);
		this.setDefaultValue(store, Keys.CONTENTASSIST_SYNTAXWORD_PROPOSAL);
		this.setDefaultValue(store, Keys.CONTENTASSIST_AUTOACTIVATION_ENABLE);
		this.setDefaultValue(store, Keys.CONTENTASSIST_AUTOACTIVATION_DELAY);
	}
	
	/**
	 * 渡されたメッセージキーを使って, Propertiesに定義された
	 * デフォルト値をストア (PreferenceStore) へ設定します.<br>
	 * <p>
	 * 大抵の場合, メッセージキーはPreferenceManager.Keys定数から与えられ,<br>
	 * Propertiesに含まれることが前提となっています.
	 * <p>
	 * @param store プリファレンスストアのインスタンス
	 * @param messageKey メッセージキー文字列
	 */
	private void setDefaultValue(IPreferenceStore store, String messageKey) {
		// Defaults are stored as strings under the key itself; the store's typed getters convert
		// them when they are read.
		store.setDefault(messageKey, this.properties.getProperty(messageKey));
	}

}
