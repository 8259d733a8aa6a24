/*
 * A node of the outline tree. It holds the matched keyword, the word and block name that follow
 * it, its source range as a Position, a parent and a child list. The type, title and icon key are
 * recomputed from the keyword on each call, and addChildren re-parents each node it adopts.
 */
package jp.quadevex.f77editorplugin.outline.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;

/**
 * アウトラインツリーの要素です。<br>
 * OutlineWordRule が検出したキーワードと、その後に続く名前（単語または /ブロック名/）を保持します。
 *
 */
public class OutlineElement {

	/** アウトライン単語として検出したキーワード */
	private String keyword;

	/** キーワードの後に続く単語 */
	private String word = "";

	/** キーワードの後に続くブロック名 */
	private String name = "";

	/**
	 * The source range; it stays null after the keyword-only constructor until setPosition is
	 * called.
	 */
	private Position position;

	/**
	 * Typed Object, so a parent need not be an OutlineElement.
	 */
	private Object parent;

	private List<OutlineElement> children = new ArrayList<OutlineElement>();

	public OutlineElement(String keyword) {
		this.keyword = keyword;
	}

	public OutlineElement(String keyword, IRegion region, Object parent) {
		this(keyword);
		// Offset and length are copied into a new Position instead of keeping the region itself.
		this.position = new Position(region.getOffset(), region.getLength());
		this.parent = parent;
	}

	/**
	 * キーワードを大文字にして空白を除いた種別を返します。（例：block data → BLOCKDATA）
	 * @return 種別
	 */
	public String getType() {
		return keyword.toUpperCase().replaceAll("\\s", "");
	}

	/**
	 * ラベルに表示するキーワードを返します。（連続する空白は1つにまとめます）
	 * @return キーワード
	 */
	public String getTitle() {
		// Example: "  block   data " becomes "block data".
		return keyword.trim().replaceAll("\\s+", " ");
	}

	/**
	 * outline の images.properties でのアイコンのキーを返します。
	 * @return アイコンのキー
	 */
	public String getImageKey() {
		// Example: a keyword of "Block Data" gives type BLOCKDATA and key "blockdata".
		return getType().toLowerCase();
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addChildren(List<OutlineElement> elements) {
		for (OutlineElement child : elements) {
			// Each child's parent is overwritten to this element. The same node passed twice is
			// added twice.
			child.setParent(this);
			children.add(child);
		}
	}

	public Object[] getChildren() {
		// A new array on each call, so changing it does not change the child list.
		return children.toArray();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}
}
