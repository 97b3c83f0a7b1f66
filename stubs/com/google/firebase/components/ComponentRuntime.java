// Stand-in for Firebase's component runtime (com.google.firebase.components.ComponentRuntime): holds the
// registered component instances and hands out those of one type.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ComponentRuntime implements ComponentContainer {
    private final List<Object> components = new ArrayList<>();

    /**
     * Firebase's runtime has no such method, since its components come from registrars added when
     * it is built.
     */
    public void register(Object component) {
        components.add(component);
    }

    /** The registered instances of the given type, in the order they were registered. */
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> found = new LinkedHashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
        }
        return found;
    }
}
