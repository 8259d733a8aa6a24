/*
 * Keeps the outline bundle's running plugin instance in a static field for getDefault. On start it
 * also calls PreferenceManager.getInstance, so that manager's setup runs during activation, before
 * any outline page exists.
 */
package jp.quadevex.f77editorplugin.outline;

import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * バンドル jp.quadevex.f77editorplugin.outline のライフサイクルを管理するプラグインクラスです。
 *
 */
public class Activator extends AbstractUIPlugin {

	/** 共有インスタンス */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// 単語マップを作り直すリスナーを、アウトラインページのリスナーより先に登録する
		PreferenceManager.getInstance();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * 共有インスタンスを返します。
	 * @return 共有インスタンス
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
