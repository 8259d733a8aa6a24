/*
 * Tokenizes statement text for completion proposals with an ordered list of rules: whitespace,
 * comments and constants are matched with an undefined success token, then labels, syntax
 * keywords, intrinsic function names and finally other words get TokenProvider tokens. setRange
 * reinitializes the rules for every new range.
 */
package jp.quadevex.f77editorplugin.text.scanners;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.text.TokenProvider;
import jp.quadevex.f77editorplugin.text.rules.AbstractRule;
import jp.quadevex.f77editorplugin.text.rules.FunctionNameRule;
import jp.quadevex.f77editorplugin.text.rules.HollerithConstantRule;
import jp.quadevex.f77editorplugin.text.rules.InlineCommentRule;
import jp.quadevex.f77editorplugin.text.rules.LineCommentRule;
import jp.quadevex.f77editorplugin.text.rules.QuotedWordRule;
import jp.quadevex.f77editorplugin.text.rules.StatementLabelRule;
import jp.quadevex.f77editorplugin.text.rules.SyntaxWordRule;
import jp.quadevex.f77editorplugin.text.rules.VariableWordRule;
import jp.quadevex.f77editorplugin.text.rules.WhitespaceRule;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.Token;

/**
 * 入力補完の単語を検出するスキャナです。
 * Partition内部シンボルの検出を行います。
 * 
 */
public class ProposalWordScanner extends ExtendRuleBasedScanner {

  /**
   * コンストラクタ。
   * <p>
   * このコンストラクタ中で rule が構成されます。
   */
  public ProposalWordScanner() {
    // 各種ルールを登録します
    setRules();
  }

  /**
   * ルールを設定します。
   */
  public void setRules() {
    // RuleBasedScanner tries rules in list order and returns the first token that is not
    // undefined, so a word the syntax or function rule accepts never reaches the variable rule.
    List<IRule> ruleList = new ArrayList<IRule>();

    // 空白文字列検出ルールを設定
    ruleList.add(new WhitespaceRule(Token.UNDEFINED));
    // コメント検出ルールを設定
    ruleList.add(new LineCommentRule(Token.UNDEFINED));
    ruleList.add(new InlineCommentRule(Token.UNDEFINED));
    // コンスタントワード検出ルールを設定
    ruleList.add(new HollerithConstantRule(Token.UNDEFINED));
    ruleList.add(new QuotedWordRule(Token.UNDEFINED));
    // ステートメントラベル検出ルールを設定
    ruleList.add(new StatementLabelRule(TokenProvider.STATEMENT_LABEL));
    // 構文キーワード検出ルールを設定
    ruleList.add(new SyntaxWordRule(TokenProvider.STATEMENT_SYNTAX_WORD));
    // 組み込み関数キーワード検出ルールを設定
    ruleList.add(new FunctionNameRule(TokenProvider.STATEMENT_FUNCTION_NAME));
    // ステートメントキーワード検出ルールを設定
    ruleList.add(new VariableWordRule(TokenProvider.STATEMENT_WORD));
    
    // Calling this public setRules again replaces the whole rule set with new instances.
    setRules(ruleList.toArray(new IRule[ruleList.size()]));
  }

  @Override
  public void setRange(IDocument document, int offset, int length) {
    super.setRange(document, offset, length);
    // Runs after the base setRange so every AbstractRule among fRules is initialized before the
    // new range is scanned; rules of other types are left as they are.
    for (int i = 0; i < fRules.length; i++) {
      if (fRules[i] instanceof AbstractRule) {
        ((AbstractRule) fRules[i]).initialize();
      }
    }
  }
}
