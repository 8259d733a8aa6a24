/*
 * Builds the default value of the outline-word preference from the bundled properties and
 * registers it in the plugin's preference store. The properties field is filled first, because
 * every getProperty call reads it. getItemProperty walks each category listed under
 * Outline.Word.categories, reads that category's word list and puts each non-blank word into a
 * codec, whose encoded string becomes the default.
 */
package jp.quadevex.f77editorplugin.outline.preference;

import java.util.Properties;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.outline.internal.codec.OutlineWordItemCodec;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * プリファレンスストアの初期設定
 *
 * <p>.propertiesの値からデフォルト値を作成し、ストアに設定
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    private Properties fProperties;

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        fProperties = PrefereneceProperties.getProperties();
        IPreferenceStore store = PreferenceManager.getStore();
        store.setDefault(PreferenceManager.Keys.STORE_OUTLINE_WORDS,
                getItemProperty("Outline.Word", new OutlineWordItemCodec()));
    }

    private String getItemProperty(String id, IPreferenceCodec codec) {
        String prefix = id + ".Item";

        // The regex matches one '|'. For categories "A|B", words are read from Outline.Word.Item.A
        // and then Outline.Word.Item.B.
        for (String category : getProperties(id, "categories", "[|]{1}")) {
            for (String word : getProperties(prefix, category, "[|]{1}")) {
                // Blank entries are skipped, such as the empty string between adjacent separators
                // in "a||b" or an entry of only spaces.
                if (!word.trim().equals("")) {
                    codec.put(word, category);
                }
            }
        }
        return codec.encode();
    }

    private String[] getProperties(String prefix, String key, String regex) {
        return getProperty(prefix, key).split(regex);
    }

    private String getProperty(String prefix, String key) {
        return getProperty(prefix + "." + key);
    }


    private String getProperty(String key) {
        return fProperties.getProperty(key);
    }
}
