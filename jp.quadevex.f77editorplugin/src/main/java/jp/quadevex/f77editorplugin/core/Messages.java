/*
 * Returns strings from the core package's messages bundle, loaded once when the class initialises.
 * A key without an entry yields "!key!" instead of an exception.
 */
package jp.quadevex.f77editorplugin.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 同じパッケージの messages.properties から表示文字列を取得するクラスです。
 *
 */
public class Messages {

	private static final String BUNDLE_NAME = "jp.quadevex.f77editorplugin.core.messages"; //$NON-NLS-1$

	/**
	 * If the bundle file is missing, the first use of this class fails during initialisation.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * キーに対応する文字列を返します。キーがない場合は !key! を返します。
	 * @param key キー
	 * @return 文字列
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static ResourceBundle getBundle() {
		return RESOURCE_BUNDLE;
	}
}
