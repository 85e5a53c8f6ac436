/*
 * Resolves a class from its fully qualified name through Class.forName.
 */
package app.calendar;

/**
 * Loads a class by name.
 */
final class ClassLookup {
    static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
