// Stand-in for Firebase's component registrar interface (com.google.firebase.components.ComponentRegistrar):
// a library part that builds its component from the container.
package com.google.firebase.components;

public interface ComponentRegistrar {
    /**
     * Firebase's registrar instead lists its components through getComponents and has no create
     * method.
     */
    Object create(ComponentContainer container);
}
