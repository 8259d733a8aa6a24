package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.VariableWordDetector;

import org.eclipse.jface.text.rules.IToken;

/**
 * 実際に使用されている変数を検出するルールです。
 * 
 */
public class VariableWordRule extends StatementWordRule {

  /**
   * コンストラクタ。
   * <p>
   * このコンストラクタ中で statement word detector が構成されます。
   * 
   * @param successToken
   *          ルールが成功した際に返されるトークン
   */
  public VariableWordRule(IToken successToken) {
    super(successToken);
    // Replaces the detector set up by the superclass constructor, so only the word detection
    // differs from StatementWordRule.
    wordDetector = new VariableWordDetector();
  }

}
