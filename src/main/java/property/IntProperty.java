package property;

/**
 * A variant of {@link property.Property} for values of type int.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {
	public IntProperty(String name)
	{
		super(java.lang.Integer.class, name);
	}
	
	/**
	 * Unboxes the value and passes it to {@link #setInt(Object, int)}.
	 */
	@Override
	public final void setValue(T object, Integer value)
	{
		// A null value throws NullPointerException while unboxing, before setInt is reached.
		setInt(object, value.intValue());
	}
	
	/**
	 * Sets the property on the given object to a primitive int value.
	 */
	abstract public void setInt(T object, int value);
}
