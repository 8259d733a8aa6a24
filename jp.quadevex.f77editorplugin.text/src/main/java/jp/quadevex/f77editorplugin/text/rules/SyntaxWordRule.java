/*
 * Decides whether a collected word is a syntax keyword by looking it up in the syntax-word map
 * that PreferenceManager supplies, and whether the text read so far could still grow into one;
 * WordMatchRule's evaluate calls both hooks while it reads a word.
 */
package jp.quadevex.f77editorplugin.text.rules;

import java.util.Iterator;
import java.util.Map;

import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.rules.IToken;

/**
 * 構文キーワードを判別するルールです。
 * 
 */
public class SyntaxWordRule extends WordMatchRule {

  /** 構文キーワードのマップ */
  protected Map<String, DefinitionWord> definitionWords = PreferenceManager
      .getInstance().getSyntaxWords();

  /**
   * コンストラクタ。
   * 
   * @param successToken
   *          ルールが成功した際に返されるトークン
   */
  public SyntaxWordRule(IToken successToken) {
    super(successToken);
  }

  protected boolean isDefinitionWord(String word) {
    // Case and all whitespace are dropped first, so "end if" is looked up as "ENDIF".
    final String key = word.toUpperCase().replaceAll("\\s", "");
    if (definitionWords.containsKey(key)) {
      return true;
    } else {
      return false;
    }
  }

  protected boolean isDefinitionWordPart(String word) {
    Iterator<String> iterator = definitionWords.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // True only for a strict part of some key: with a key "GOTO", "GO" passes but "GOTO" itself
      // does not; an empty word passes if any key is non-empty.
      if (0 <= key.indexOf(word) && !key.equals(word)) {
        return true;
      }
    }
    return false;
  }

}
