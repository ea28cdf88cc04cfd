/*
 * Loads the system root directory's build.prop file into a Properties table when an instance is
 * built, and exposes lookups and views that delegate directly to that table. getInstance creates
 * one shared instance on first use, so the file is read at that moment and later calls reuse the
 * same loaded table. A failed read surfaces as an IOException from the constructor or from
 * getInstance.
 */
package app.device.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    public final Properties properties;
    public static BuildProperties instance;

    public BuildProperties() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the system partition root, so this reads build.prop
        // from that directory rather than from app storage.
        FileInputStream inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties.load(inputStream);
    }

    public static BuildProperties getInstance() throws IOException {
        // If the constructor throws, instance stays null, so the next call tries the load again.
        if (instance == null) instance = new BuildProperties();
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public Set<Map.Entry<Object, Object>> getEntries() {
        return properties.entrySet();
    }

    public boolean hasKey(Object key) {
        return properties.containsKey(key);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    public Set getKeys() {
        return properties.keySet();
    }

    public Enumeration getKeyEnumeration() {
        return properties.keys();
    }

    public int size() {
        return properties.size();
    }

    public Collection getValues() {
        return properties.values();
    }

}
