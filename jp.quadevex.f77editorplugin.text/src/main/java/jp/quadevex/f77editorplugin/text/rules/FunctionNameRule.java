/*
 * Word rule whose vocabulary is the function-name map from the PreferenceManager singleton,
 * fetched once in the constructor. It supplies WordMatchRule's full-match and partial-match tests
 * from the keys of that map.
 */
package jp.quadevex.f77editorplugin.text.rules;

import java.util.Iterator;
import java.util.Map;

import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;
import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.rules.IToken;

/**
 * 関数名を検出するルールクラスです。
 *
 */
public class FunctionNameRule extends WordMatchRule {

    /**
     * 保持しているワードの一覧です。
     */
    protected Map<String, DefinitionWord> definitionWords;

    /**
     * 関数名を検出するルールのコンストラクタです。
     * @param token 完全に一致した時に返すトークンです。
     */
    public FunctionNameRule(IToken token) {
        super(token);
        this.definitionWords = PreferenceManager.getInstance().getFunctionNames();
    }
    
    /**
     * 完全に一致するワードかを判定するメソッドです。<br>
     * 
     * 判定は、大文字でスペース削除したワードがワードリストに含まれるかで判定します。
     * 
     * @param string 判定する文字列
     * @return 定義ワードに完全に一致した場合はTrue
     */
    protected boolean isDefinitionWord(String string) {
        // Case and whitespace are removed before the lookup, so "sin " and "SIN" both find the key
        // SIN; the keys must be stored uppercase and without spaces to match.
        String s = string.toUpperCase().replaceAll("\\s", ""); //$NON-NLS-1$,$NON-NLS-2$
        if (definitionWords.containsKey(s)) {
            return true;
        }
        return false;
    }

    /**
     * 定義ワードの一部と一致するかを判定するメソッドです。<br>
     * 一部と一致する文字列はワードとして返されます。
     * 
     * @param string 判定する文字列
     * @return 定義ワードの一部に一致した場合は True
     */
    protected boolean isDefinitionWordPart(String string) {
        // Linear scan over all keys: true when the string occurs inside some key without equaling
        // it, e.g. "SI" inside "SIN". This test, unlike isDefinitionWord, keeps case and spaces,
        // and an empty string returns true as soon as any non-empty key exists.
        Iterator<String> i = definitionWords.keySet().iterator();
        while (i.hasNext()) {
            String s = i.next();
            if (s.indexOf(string) != -1) {
                if (!s.equals(string)) {
                    return true;
                }
            }
        }
        return false;
    }

}
