/*
 * Matches words that the shared preference manager lists as outline keywords, and reports a hit
 * only when the word's category equals the one given to this rule. The constructor asks the
 * manager to build its outline word map and keeps the map it returns. Both checks below read that
 * map: one looks for an exact match after normalizing the word, the other for a partial match
 * inside a key.
 */
package jp.quadevex.f77editorplugin.outline.rules;

import java.util.Iterator;
import java.util.Map;

import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;
import jp.quadevex.f77editorplugin.text.rules.WordMatchRule;

import org.eclipse.jface.text.rules.IToken;

/**
 * アウトライン用キーワードルール.
 */
public class OutlineWordRule extends WordMatchRule {

    /** 判定対象 */
    private String fTargetCategory;

    /** 判定対象となる単語のマップ. */
    protected Map<String, DefinitionWord> definitionWords;

    /**
     * コンストラクタ.
     * @param successToken 成功時トークン
     * @param targetCategory 判定対象
     */
    public OutlineWordRule(final IToken successToken, final String targetCategory) {
        // The outline word map is built and then fetched after the token and category are set, so
        // each new rule reads the map as it stands when the rule is created.
        super(successToken);
        this.fTargetCategory = targetCategory;

        // アウトライン用キーワード判定用マップの生成
        PreferenceManager.getInstance().buildOutlineWordMap();

        // キーワード判定用マップ取得
        this.definitionWords = PreferenceManager.getInstance().getWordMap();
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * 検索対象単語が指定したカテゴリの言語要素であるか判定する.
     * @param word 検索対象単語
     * @return true:カテゴリに一致する言語要素
     */
    protected boolean isDefinitionWord(final String word) {

        // 単語に含まれる空白を除去し、大文字と小文字を統一する
        String filteredWord = word.toUpperCase();
        // Example: "end do" becomes "END DO" after upper-casing, then "ENDDO" once every
        // whitespace character is removed, and that is the key looked up.
        filteredWord = filteredWord.replaceAll("\\s", "");

        // 判定処理
        boolean result = false;
        if (this.definitionWords.containsKey(filteredWord) == true) {
            DefinitionWord def = this.definitionWords.get(filteredWord);

            // A word that is in the map but filed under another category, such as a "branch" word
            // tested by a "root" rule, still gives false.
            if (def.getCategory().equals(this.fTargetCategory) == true) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 検索対象単語が定義済み予約語（definitionWord）の一部と一致するか否かを判定する。<br>
     * 予約語と完全に一致する場合は対象外。
     *
     * @param word 検索対象単語
     * @return true:単語が言語要素の一部
     */
    protected boolean isDefinitionWordPart(final String word) {

        boolean result = false;

        Iterator<String> keys = this.definitionWords.keySet().iterator();
        while (keys.hasNext() == true) {
            String key = keys.next();
            // With key "SUBROUTINE", "SUB" gives true and "SUBROUTINE" gives false. The word is
            // compared exactly as passed, with no case or whitespace change, and an empty word is
            // found inside any non-empty key.
            if ((key.indexOf(word) != -1) && (key.equals(word) == false)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
