// Stand-in for the Firebase CustomClassMapper (minified name): fills a class's public fields from a map
// and converts plain values.
package j.c.c.m.x.z0.o;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    // A tree value as type: a map fills a new instance's public fields of the same names (other keys
    // are left out); strings, numbers and booleans are converted to the field or asked type.
    public static <T> T b(Object value, Class<T> type) {
        try {
            return (T) convert(value, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot convert to " + type.getName(), e);
        }
    }

    // A value as plain Java types for a write: maps are copied with their values converted.
    public static Object f(Object value) {
        // Objects that are not maps pass through unchanged, whereas Firebase's mapper turns a
        // class instance into a map of its properties.
        if (!(value instanceof Map)) return value;
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            plain.put(String.valueOf(child.getKey()), f(child.getValue()));
        }
        return plain;
    }

    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null || type.isInstance(value)) return value;
        if (value instanceof Map) {
            if (type.isPrimitive() || type.getName().startsWith("java.")) {
                throw new IllegalArgumentException("Cannot convert a map to " + type.getName());
            }
            Object instance = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Only public fields are filled, and setters are never used.
                    Field field = type.getField(String.valueOf(child.getKey()));
                    field.set(instance, convert(child.getValue(), field.getType()));
                } catch (NoSuchFieldException e) {
                    // not a field of the class: left out
                }
            }
            return instance;
        }
        // Strings are parsed into numbers and booleans here, and any text other than "true"
        // becomes false; Firebase's mapper refuses such conversions.
        String text = value.toString();
        if (type == String.class) return text;
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        if (type == int.class || type == Integer.class) return Integer.valueOf(text);
        if (type == long.class || type == Long.class) return Long.valueOf(text);
        if (type == double.class || type == Double.class) return Double.valueOf(text);
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }
}
