package jp.quadevex.f77editorplugin.text.preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * プロパティファイルを読み出すクラス
 * 
 */
public class PreferenceProperty {

	/** デフォルトの表示・編集可能な文法単語の種別 */
	private static final String DEFAULT_SYNTAX_TYPE = "definition,operator,comparison,function,io,control";

	/** Propertiesファイルデータ */
	private static Properties properties;

	/**
	 * デフォルトコンストラクタ
	 */
	private PreferenceProperty() {
	}

	/**
	 * Propertiesファイルを読み出し、結果をPropertiesで返す
	 * 
	 * @return プロパティファイルから読み込んだPropertiesオブジェクト
	 */
	public static Properties getProperties() {
		// Loaded once; later calls return the same object.
		if ( properties == null ) {
			properties = new Properties();
			// The resource is resolved relative to this class's package; the stream is closed
			// after loading, also on error.
			try (InputStream in = PreferenceProperty.class
					.getResourceAsStream("preference.properties")) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/**
	 * プロパティファイルから設定されている文法単語の種別の定義を取得する。（カンマ区切り）
	 * 
	 * @return 文法単語の種別の定義
	 */
	public static String getSyntaxTypeDefinition() {
		// Falls back to the built-in comma list when "syntax.types" is absent.
		return getProperties()
				.getProperty("syntax.types", DEFAULT_SYNTAX_TYPE);
	}

	/**
	 * プロパティファイルから指定された種別のラベルを取得する。
	 * 
	 * @param type 種別
	 * @return 設定された種別のラベル。ラベルがない場合は指定された種別によって補完する
	 */
	public static String getSyntaxTypeName(final String type) {
		// Falls back to the type itself, e.g. "io" when "syntax.label.io" is absent.
		return getProperties().getProperty("syntax.label." + type, type);
	}
}
