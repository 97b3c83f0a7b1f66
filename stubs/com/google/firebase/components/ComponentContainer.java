// Stand-in for Firebase's component container interface (com.google.firebase.components.ComponentContainer).
package com.google.firebase.components;

/**
 * This is empty here, while Firebase's container declares get, getProvider and setOf.
 */
public interface ComponentContainer {
}
