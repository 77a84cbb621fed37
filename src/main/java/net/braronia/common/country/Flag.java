/*
 * Loads country flag images from a zip: each tga entry under gfx/flags/ is decoded into an icon
 * and stored under its uppercased file name without extension, so gfx/flags/fr.tga becomes FR.
 */
package net.braronia.common.country;

import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import net.braronia.common.image.tga.TgaImage;
import net.braronia.common.tools.Utils;

public class Flag {
	
	public final static String ENTRY_FLAGS = "gfx/flags/";
	
	public static void readFlags(ZipFile zipFile, Map<String, ImageIcon> countryImageMap) {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry flagEntry = zipEntries.nextElement();
            String entryName = flagEntry.getName();
            if (entryName.startsWith(Flag.ENTRY_FLAGS) && entryName.endsWith(".tga")) {
            	String key = entryName.substring(Flag.ENTRY_FLAGS.length(), entryName.length() - 4);
            	key = key.toUpperCase();
				byte[] bytes = Utils.readZipEntry(zipFile, flagEntry);
                // Unreadable entries are skipped and an existing key is never replaced, so the
                // map's first icon for a country wins.
                if (bytes != null && !countryImageMap.containsKey(key))
                	countryImageMap.put(key, new ImageIcon(new TgaImage(bytes)));
            }
        }
	}

}
