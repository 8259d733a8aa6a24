/*
 * Keeps a lazily created singleton that turns the stored outline-word preference string into a
 * lookup map of definition words. The first getInstance call registers the instance as a listener
 * on the plugin's preference store, and after that each property change rebuilds the whole map.
 * The map stays empty until buildOutlineWordMap has run at least once. dispose unregisters the
 * listener.
 */
package jp.quadevex.f77editorplugin.outline.preference;

import java.util.HashMap;
import java.util.Map;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.outline.Activator;
import jp.quadevex.f77editorplugin.outline.internal.codec.OutlineWordItemCodec;
import jp.quadevex.f77editorplugin.text.Messages;
import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * プリファレンス管理
 *
 */
public class PreferenceManager implements IPropertyChangeListener {

    /**
     * プリファレンスキー
     */
    public interface Keys {

        /** プリファレンスストア : アウトライン対象単語 */
        String STORE_OUTLINE_WORDS = "referenece.store.outlineWords";

    }

    private static PreferenceManager instance = null;

    /**
     * Created on the first getWordMap call and then reused, so a caller holding the returned map
     * sees every later rebuild.
     */
    protected Map<String, DefinitionWord> outlineWordMap;

    /**
     * インスタンスを取得します。
     *
     * @return インスタンス
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
            getStore().addPropertyChangeListener(instance);
        }
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The event's property name is not checked, so a change to any key in the store triggers a
        // rebuild.
        getInstance().buildOutlineWordMap();
    }

    /**
     * プリファレンスのストアを取得します。
     *
     * @return プリファレンスのストア
     */
    public static IPreferenceStore getStore() {
        return Activator.getDefault().getPreferenceStore();
    }

    /**
     * アウトライン対象単語のマップを取得する
     *
     * @return マップ
     */
    public Map<String, DefinitionWord> getWordMap() {
        if (outlineWordMap == null) {
            outlineWordMap = new HashMap<>();
        }
        return outlineWordMap;
    }

    /**
     * プリファレンス値からマップを作成
     */
    public void buildOutlineWordMap() {
        // The map is reused and cleared first, so words removed from the preference leave it.
        Map<String, DefinitionWord> m = getWordMap();
        m.clear();
        IPreferenceCodec codec = new OutlineWordItemCodec(Messages.getBundle(), "Preference.Outline.Word.Category.");

        for (String[] item : codec.decode(getStore().getString(Keys.STORE_OUTLINE_WORDS))) {
            DefinitionWord w = new DefinitionWord(DefinitionWord.Type.OUTLINEWORD, item);
            // The alias key maps to the same DefinitionWord object, so a lookup by either key
            // returns the same entry. A later word with an equal key replaces the earlier one.
            m.put(w.getKey(), w);
            if (w.hasAlias()) {
                m.put(w.getAliasKey(), w);
            }
        }
    }

    /**
     * 破棄
     */
    public void dispose() {
        getStore().removePropertyChangeListener(instance);
    }

}
