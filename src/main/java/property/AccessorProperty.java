package property;

/**
 * Reads and writes the named property through the owner's getter and setter (or its public field).
 */
public class AccessorProperty<T, V> extends Property<T, V> {
    public final android.util.Property<T, V> property;

    public AccessorProperty(Class<T> ownerClass, Class<V> valueClass, String name) {
        super(valueClass, name);
        property = android.util.Property.of(ownerClass, valueClass, name);
    }

    @Override
    public V getValue(T object) {
        return property.get(object);
    }

    @Override
    public void setValue(T object, V value) {
        property.set(object, value);
    }

    @Override
    public boolean isReadOnly() {
        return property.isReadOnly();
    }
}
