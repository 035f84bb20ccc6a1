/*
 * A singleton that writes objects with Java serialization to named files in the app's files folder
 * and reads them back; exceptions are logged and swallowed. App must have been created first,
 * since the folder comes from App.get().
 */
package com.zalralor.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialized objects in the app's files folder.
 */
public final class FileSystemAccessor {
	
	public static final String TAG = FileSystemAccessor.class.getName();
	
	private static final FileSystemAccessor INSTANCE = new FileSystemAccessor();
	
	public static FileSystemAccessor get() {
		return INSTANCE;
	}
	
	public void putObjectToFile(String name, Object object) {
		// The file is truncated on opening, so a failed write, for example of an object that is
		// not Serializable, can leave a partial file that later reads back as null.
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
			out.writeObject(object);
		} catch(Exception e) {
			Log.e(TAG, "failed to write " + name, e);
		}
	}
	
	/**
	 * Null when there is no such file or it cannot be read.
	 */
	public Object getReadFileToObject(String name) {
		File file = file(name);
		if(!file.exists()) {
			return null;
		}
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch(Exception e) {
			Log.e(TAG, "failed to read " + name, e);
			return null;
		}
	}
	
	private File file(String name) {
		return new File(App.get().getFilesDir(), name);
	}
}
