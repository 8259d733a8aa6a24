/*
 * Base for the text rules. It stores the token returned on a match and a continuation flag, and
 * routes the single-argument evaluate to the two-argument evaluate with that flag. Subclasses
 * supply the two-argument form.
 */
package jp.quadevex.f77editorplugin.text.rules;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;

/**
 * text.rules の各ルールの基底クラスです。<br>
 * 72桁を越えて継続行へ続くトークンの状態（isResumed）を保持します。
 *
 */
public abstract class AbstractRule implements IPredicateRule {

	/** ルールが一致した場合に返すトークン */
	protected IToken successToken;

	/** トークンが72桁を越えて次の行へ続いている場合は true */
	protected boolean isResumed = false;

	/**
	 * コンストラクタです。
	 * @param successToken ルールが一致した場合に返すトークン
	 */
	public AbstractRule(IToken successToken) {
		this.successToken = successToken;
	}

	/**
	 * スキャン範囲が設定されるたびに呼ばれ、継続状態を消去します。
	 */
	public void initialize() {
		// Without this reset, a continuation left over from the previous range would make the next
		// scan start as resumed.
		this.isResumed = false;
	}

	public IToken getSuccessToken() {
		return successToken;
	}

	public IToken evaluate(ICharacterScanner scanner) {
		return evaluate(scanner, isResumed);
	}
}
