package jp.quadevex.f77editorplugin.outline.preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * デフォルト値を設定済の.propertiesから取得する場合
 *
 */
public class PrefereneceProperties {

    private static final String DEFAULT_OUTLINE_TYPE = "root,child";

    private static Properties properties;

    /**
     * プロパティファイル設定値群
     *
     * @return プロパティファイル設定値群
     */
    public static Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            // The file is loaded once, from the same package as this class. A failed read is only
            // printed, which leaves the properties empty or partly loaded. The stream is closed
            // either way.
            try (InputStream in = PrefereneceProperties.class.getResourceAsStream("preference.properties")) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public static String getOutlineTypes() {
        // If "outline.types" is not set, "root,child" is returned.
        return getProperties().getProperty("outline.types", DEFAULT_OUTLINE_TYPE);
    }

    public static String getOutlineTypeLabel(String t) {
        // If a type has no label, the type name itself is used as the label.
        return getProperties().getProperty("outline.label." + t, t);
    }


}
