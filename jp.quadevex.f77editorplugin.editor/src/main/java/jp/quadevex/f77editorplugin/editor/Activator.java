/*
 * Keeps the editor bundle's running plugin instance in a static field so other code can reach it
 * through getDefault. The field is set once the inherited start has finished and cleared before
 * the inherited stop runs.
 */
package jp.quadevex.f77editorplugin.editor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * バンドル jp.quadevex.f77editorplugin.editor のライフサイクルを管理するプラグインクラスです。
 *
 */
public class Activator extends AbstractUIPlugin {

	/** 共有インスタンス */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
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
