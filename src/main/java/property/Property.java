package property;

/**
 * A named value of type V that can be read from an object of type T.
 */
public abstract class Property<T, V> {
	public final String name;
	public final Class<V> valueType;
	
	public Property(Class<V> valueType, String name)
	{
		super();
		this.name = name;
		this.valueType = valueType;
	}
	
	public abstract V getValue(T o);
	
	public String getName() {
		return name;
	}
	
	public Class<V> getValueType() {
		return valueType;
	}
	
	/**
	* Whether this property cannot be set.
	*
	* @return false
	*/
	public boolean isReadOnly() {
		return false;
	}
	
	/**
	 * The base setter always throws UnsupportedOperationException naming the property. Writable
	 * subclasses override it.
	 */
	public void setValue(T object, V value) {
		throw new UnsupportedOperationException("Property " + getName() + " is read-only");
	}
	
	/**
	 * Returns an AccessorProperty built from the owner class, value class and name.
	 */
	public static <T, V> Property<T, V> create(Class<T> ownerClass, Class<V> valueClass, String name) {
		return new AccessorProperty<>(ownerClass, valueClass, name);
	}
}
