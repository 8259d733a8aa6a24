/*
 * Builds highlighting tokens whose text attribute has a foreground color read from the plugin
 * preferences under a given key, optionally with a font style, and resolves the color through the
 * ColorManager. Each call creates a new Token from the store's current value, so only tokens
 * requested after a preference change show the new color.
 */
package jp.quadevex.f77editorplugin.editor.internal;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.graphics.RGB;

/***
 * カラー化済みの単色トークンを取得するためのクラスです.
 */
public class ColoredTokenProvider {
	/** ColorManagerのインスタンス. */
	private ColorManager colorManager;

	/**
	 * コンストラクタ.
	 * @param colorManager ColorManager
	 */
	public ColoredTokenProvider(ColorManager colorManager) {
		this.colorManager = colorManager;
	}

	/**
	 * プリファレンスに定義した色のキーからtoken作成を行います.
	 * @param colorName 色を定義したプリファレンスのキー
	 */
	public IToken getForeColorToken(String colorName) {
		// An empty preference value comes back from PreferenceManager.getColor as black,
		// RGB(0,0,0).
		final RGB rgb = PreferenceManager.getColor(colorName);
		TextAttribute attr = new TextAttribute(colorManager.getColor(rgb));
		return new Token(attr);
	}

	/**
	 * プリファレンスに定義した色のキーからスタイル付きのtoken作成を行います.
	 * @param colorName 色を定義したプリファレンスのキー
	 * @param style スタイル
	 */
	public IToken getForeColorStyledToken(String colorName, int style) {
		RGB rgb = PreferenceManager.getColor(colorName);
		// A null background lets the viewer's own background show through; style takes SWT style
		// bits such as SWT.BOLD.
		TextAttribute attr = new TextAttribute(colorManager.getColor(rgb), null, style);
		return new Token(attr);
	}
}
