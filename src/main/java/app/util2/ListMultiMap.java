/*
 * Maps each string key to a list of values, creating the key's list the first time a value is
 * added for it.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Hashtable;

public class ListMultiMap<T> extends Hashtable<String, ArrayList<T>> {

	public static final long serialVersionUID = 12348011083L;
	
	public void putValue(String key, T value){
		ArrayList<T> values = get(key);
		if(values == null){
			values = new ArrayList<T>();
			put(key, values);
		}
		values.add(value);
	}
	
	/**
	 * False for an absent key and for a key whose list is empty.
	 */
	public boolean hasValues(String key){
		ArrayList<T> values = get(key);
		return (values != null && values.size() > 0);
	}

}
