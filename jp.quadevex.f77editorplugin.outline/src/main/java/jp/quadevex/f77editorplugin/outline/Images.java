package jp.quadevex.f77editorplugin.outline;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class Images {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("jp.quadevex.f77editorplugin.outline.images");
	private static final String PROPERTIES_PREFIX_ICON = "icons.outline.";
	private static final String DEFAULT_ICON_KEY = PROPERTIES_PREFIX_ICON + "default";
	private static String getString(String key) {
		// Keys absent from the bundle yield an empty path rather than an exception.
		return getString(key, "");
	}
	private static String getString(String key, String defaultString) {
		String str = defaultString;
		if (RESOURCE_BUNDLE.containsKey(key)) {
			str = RESOURCE_BUNDLE.getString(key);
		}
		return str;
	}
	

	//ImageRegistryオブジェクトの生成。
	private static ImageRegistry imageRegistry = new ImageRegistry();
	
	//image取得メソッド
	public static Image getImage(String path){
		
		Image img;
		// The registry builds the Image from the descriptor put on the first call and owns it, so
		// every call returns the same Image.
		if((img = imageRegistry.get(path)) == null) {

			URL url;
			try {
				url = FileLocator.toFileURL(Activator.getDefault().getBundle().getEntry(path));
				
				ImageDescriptor id = ImageDescriptor.createFromURL(url);
				imageRegistry.put(path,id);
				img = imageRegistry.get(path);
			}
			catch (IOException e) {
				// On failure img stays unassigned past this block only through the null branch, so
				// null is returned.
				e.printStackTrace();
			}
		}
		return img;

	}
	
	public static Image getIconImage(String key) {
		// A key without an icon of its own falls back to the path of the default icon.
		return getImage(getString(PROPERTIES_PREFIX_ICON + key, getString(DEFAULT_ICON_KEY)));
	}
	
	public static Image getIconImage(String key, String defaultKey) {
		return getImage(getIconPath(key, defaultKey));
	}

	public static String getIconPath(String key) {
		return getString(PROPERTIES_PREFIX_ICON + key);
	}
	
	/**
	 * An unknown key yields the path stored under "icons.outline." plus defaultKey.
	 */
	public static String getIconPath(String key, String defaultKey) {
		return getString(PROPERTIES_PREFIX_ICON + key, getIconPath(defaultKey));
	}

}
