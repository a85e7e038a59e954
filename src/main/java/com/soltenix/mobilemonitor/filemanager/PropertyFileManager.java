package com.soltenix.mobilemonitor.filemanager;

import android.content.Context;

/**
 * Stores one JSON file per class, named by its simple name, e.g. class Foo is kept in
 * "Foo_properties.json".
 */
public class PropertyFileManager extends AbstractJsonFileManager {

    private static PropertyFileManager propertyManger;

    private PropertyFileManager(Context context) {
        super(context);
    }

    // synced singelton
    public static synchronized PropertyFileManager getInstance(Context context) {
        if (propertyManger == null) {
            propertyManger = new PropertyFileManager(context);
        }
        return propertyManger;
    }

    /**
     * Reads the properties stored for the given class, or null if none could be read.
     */
    public synchronized <T> T getTaskPropertyForTaskClass(Class<T> classOfT) {
        // Only the simple name is used, so classes with equal simple names in different packages
        // share one file.
        return read(classOfT, classOfT.getSimpleName() + "_properties.json");
    }

    public synchronized <T> void persistTaskPropertyForTaskClass(T savedObj) {
        // The name comes from the runtime class, so read it back by passing that same class.
        write(savedObj, savedObj.getClass().getSimpleName() + "_properties.json");
    }

    @Override
    protected String getDefaultFilename() {
        // The one-argument read and write must therefore not be used on this manager.
        return null; // there is no default filename, because this manager stores different JSON files
    }

}
