/*
 * Builds the ordered rule set used to scan source text for the outline, and resets rules at the
 * start of every scanned range. The comment, inline comment, quoted string and Hollerith rules
 * come first and carry Token.UNDEFINED. Two OutlineWordRule instances for the "root" and "branch"
 * categories follow, then the block-name and statement rules. Each setRange call hands the range
 * to the superclass and then calls initialize() on every rule that is an AbstractRule.
 */
package jp.quadevex.f77editorplugin.outline.scanner;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.outline.internal.OutlineTokenProvider;
import jp.quadevex.f77editorplugin.outline.rules.OutlineWordRule;
import jp.quadevex.f77editorplugin.text.TokenProvider;
import jp.quadevex.f77editorplugin.text.rules.AbstractRule;
import jp.quadevex.f77editorplugin.text.rules.BlockNameWordRule;
import jp.quadevex.f77editorplugin.text.rules.HollerithConstantRule;
import jp.quadevex.f77editorplugin.text.rules.InlineCommentRule;
import jp.quadevex.f77editorplugin.text.rules.LineCommentRule;
import jp.quadevex.f77editorplugin.text.rules.QuotedWordRule;
import jp.quadevex.f77editorplugin.text.rules.StatementWordRule;
import jp.quadevex.f77editorplugin.text.scanners.ExtendRuleBasedScanner;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.Token;

/**
 * アウトライン用パースクラス.
 */
public class OutlineParserScanner extends ExtendRuleBasedScanner {

    /**
     * コンストラクタ.
     */
    public OutlineParserScanner() {
        super();

        // The rules are installed in the constructor, so a newly created scanner can be given a
        // range at once.
        this.setRules();
    }

    /**
     * ルールの編集.
     */
    public void setRules() {
        List<IRule> rules = new ArrayList<IRule>();

        // 行コメント
        rules.add(new LineCommentRule(Token.UNDEFINED));

        // 埋め込みコメント
        rules.add(new InlineCommentRule(Token.UNDEFINED));

        // 文字列定数
        rules.add(new QuotedWordRule(Token.UNDEFINED));

        // Hollerith定数
        rules.add(new HollerithConstantRule(Token.UNDEFINED));

        // アウトライン：ルート要素
        rules.add(new OutlineWordRule(OutlineTokenProvider.OUTLINE_ROOT, "root"));

        // アウトライン：子要素
        rules.add(new OutlineWordRule(OutlineTokenProvider.OUTLINE_CHILD, "branch"));

        // ブロック定義
        rules.add(new BlockNameWordRule(TokenProvider.STATEMENT_BLOCKNAME));

        // 文
        rules.add(new StatementWordRule(TokenProvider.STATEMENT_WORD));

        // The list order becomes the array order handed to the superclass, with the comment,
        // string and Hollerith rules placed ahead of the keyword rules.
        this.setRules(rules.toArray(new IRule[rules.size()]));
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * jp.quadevex.f77editorplugin.text.scanners.ExtendRuleBasedScanner
     * #setRange(org.eclipse.jface.text.IDocument, int, int)
     */
    @Override
    public void setRange(final IDocument document, final int offset, final int length) {
        // The superclass receives the document and bounds first, so the rules are initialized only
        // after the new range is in place.
        super.setRange(document, offset, length);

        // setRange()が呼び出される度に、AbstractRuleを継承する全てのルールを初期化する。
        for (int i = 0; i < this.fRules.length; i++) {
            // Rules that are not AbstractRule subclasses are left as they are.
            if (this.fRules[i] instanceof AbstractRule) {
                AbstractRule rule = (AbstractRule) this.fRules[i];
                rule.initialize();
            }
        }

    }

}
