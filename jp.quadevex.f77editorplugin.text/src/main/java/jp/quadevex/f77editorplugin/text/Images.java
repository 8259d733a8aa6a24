package jp.quadevex.f77editorplugin.text;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * プロジェクトで使用するイメージをRESOURCE_BUNDLEから解決するためのクラス
 * @see jp.quadevex.f77editorplugin.text.images
 */
public class Images {

	/** アイコンイメージ解決のためのリソースバンドル */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("jp.quadevex.f77editorplugin.text.images");
	/** ImageDescriptor管理用のイメージレジストリ */
	private static ImageRegistry imageRegistry = new ImageRegistry();

	/**
	 * .propertiesイメージ定義ファイルで指定したイメージを取得する
	 * @param path 指定イメージの相対パス
	 * @return 指定パスに対応するイメージ
	 */
	public static Image getImage(String path) {
		// A key missing from the bundle gives a null path, and that passes straight through as a
		// null image.
		if (path == null) return null;

		Image img;
		// The registry caches by path. The first call stores the descriptor; every call gets the
		// one image the registry builds from it and owns.
		if((img = imageRegistry.get(path)) == null){
			try {
				URL url = FileLocator.toFileURL(
						Activator.getDefault().getBundle().getEntry(path));
				ImageDescriptor id = ImageDescriptor.createFromURL(url);
				imageRegistry.put(path, id);
				// On IOException img stays null, so callers must handle a null image.
				img = imageRegistry.get(path);
			} catch (IOException ignore) {}
		}
		return img;
	}
	
	/**
	 * RESOURCE_BUNDLE（定義ファイル：images.properties）に設定してあるイメージを取得する
	 * @param key キーにあたる文字列
	 * @return キーにマッピングされているイメージ
	 */
	public static Image getIconImage(String key) {
		return getImage(getIconPath(key));
	}
	
	/**
	 * RESOURCE_BUNDLE（定義ファイル：images.properties）に設定してあるイメージを取得する。<br>
	 * キーにマッピングされているイメージが存在しない場合は、デフォルトキーのイメージを返す。
	 * @param key キーにあたる文字列
	 * @param defaultKey デフォルトキーにあたる文字列
	 * @return キーにマッピングされているイメージ
	 */
	public static Image getIconImage(String key, String defaultKey) {
		return getImage(getIconPath(key, defaultKey));
	}
	
	/**
	 * キーにマッピングされているイメージパスを取得する
	 * @param key キーにあたる文字列
	 * @return キーにマッピングされているパス
	 */
	public static String getIconPath(String key) {
		return getProperty(key);
	}

	/**
	 * キーにマッピングされているイメージパスを取得する。<br>
	 * キーにマッピングされているイメージが存在しない場合は、デフォルトキーのイメージを返す。
	 * @param key キーにあたる文字列
	 * @param defaultKey デフォルトキーにあたる文字列
	 * @return キーにマッピングされているパス
	 */
	public static String getIconPath(String key, String defaultKey) {
		String imagePath;
		// Falls back to defaultKey only when key is absent. If both keys are absent, the result is
		// null.
		if((imagePath = getProperty(key, null)) == null){
			imagePath = getProperty(defaultKey, null);
		}
		return imagePath;
	}
	
	private static String getProperty(String key) {
		return getProperty(key, null);
	}
	
	private static String getProperty(String key, String defaultString) {
		String property = defaultString;
		// The key is checked first because ResourceBundle.getString throws
		// MissingResourceException for absent keys.
		if (RESOURCE_BUNDLE.containsKey(key)) {
			property = RESOURCE_BUNDLE.getString(key);
		}
		return property;
	}
}
