// Stand-in for Firebase's component container interface (com.google.firebase.components.ComponentContainer).
package lib.services.firebase.components;

public interface ComponentContainer {
}
