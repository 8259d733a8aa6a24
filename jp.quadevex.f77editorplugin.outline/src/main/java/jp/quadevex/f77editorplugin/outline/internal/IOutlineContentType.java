/*
 * Holds the token data names for outline roots and children, and the document position category
 * for outline segments.
 */
package jp.quadevex.f77editorplugin.outline.internal;

public interface IOutlineContentType {
	public static final String OUTLINE_ROOT = "__f77_outline_root";
	public static final String OUTLINE_CHILD = "__f77_outline_child";
	public static final String DOCUMENT_OUTLINE_SEGMENT = "__f77_outline_segment";
}
