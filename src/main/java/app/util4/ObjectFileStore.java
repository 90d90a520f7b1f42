/*
 * Saves one serialized Java object per file in the app's private file storage and reads it back.
 * readObject returns null when the file is missing or cannot be deserialized. Callers therefore
 * cannot tell an absent file from a stored null.
 */
package app.util4;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileStore {

	public static Object readObject(Context context, String fileName) {
		FileInputStream inputStream = null;
		ObjectInputStream input = null;

		Object container = null;
		try {

			inputStream = context.getApplicationContext().openFileInput(fileName);
			input = new ObjectInputStream(inputStream);
			container = input.readObject();
		} catch (FileNotFoundException e) {
			return container;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing the ObjectInputStream also closes the file stream beneath it, so only one of
			// the two is closed.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			} else if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return container;
	}

	/**
	 * Luu du lieu ra file
	 */
	public static void writeObject(Context context, Object object, String fileName) {
		if( context == null ) return;
		
		FileOutputStream outputStream = null;
		ObjectOutputStream output = null;
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			output = new ObjectOutputStream(outputStream);
			output.writeObject(object);
			// Forces the bytes written so far onto the device before the stream is closed.
			outputStream.getFD().sync();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
