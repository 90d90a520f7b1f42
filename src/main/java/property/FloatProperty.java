package property;

/**
 * A variant of {@link property.Property} for values of type float.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
	public FloatProperty(String name)
	{
		super(java.lang.Float.class, name);
	}
	
	/**
	 * Unboxes the value and passes it to {@link #setFloat(Object, float)}.
	 */
	@Override
	public final void setValue(T object, Float value)
	{
		// A null value throws NullPointerException while unboxing, before setFloat is reached.
		setFloat(object, value.floatValue());
	}
	
	/**
	 * Sets the property on the given object to a primitive float value.
	 */
	abstract public void setFloat(T object, float value);
}
