/*
 * Shared tokens that the outline scanner returns; the content provider compares scanned tokens
 * with them to detect roots and children.
 */
package jp.quadevex.f77editorplugin.outline.internal;

import org.eclipse.jface.text.rules.Token;

public class OutlineTokenProvider {
	//ブロックの始まりの種類（statics）でToken割り当て
	public static final Token OUTLINE_ROOT = new Token(IOutlineContentType.OUTLINE_ROOT);
	public static final Token OUTLINE_CHILD = new Token(IOutlineContentType.OUTLINE_CHILD);
}
