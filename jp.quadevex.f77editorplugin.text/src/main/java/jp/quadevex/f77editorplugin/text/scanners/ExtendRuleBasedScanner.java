/*
 * Steps back like RuleBasedScanner but sets the cached column to -1, so the next getColumn
 * recomputes it from the offset.
 */
package jp.quadevex.f77editorplugin.text.scanners;

import org.eclipse.jface.text.rules.RuleBasedScanner;

/**
 * 指定した位置までキャラクタを読み戻す機能を拡充した RuleBasedScanner です。
 * 
 */
public class ExtendRuleBasedScanner extends RuleBasedScanner {
  
  /**
   * スキャンした位置を 1 キャラクタ前に戻します。<br>
   * columnの値を修正します。これにより、WordMatchRuleでの、スタートタグ位置の判別に影響を及ぼします。
   */
  public void unread() {
    super.unread();
    this.fColumn = -1;
  }

}
