// Stand-in for Firebase's event subscriber (com.google.firebase.events.Subscriber), which DataCollectionState
// only keeps: a type with no members used.
package com.google.firebase.events;

/**
 * Firebase's Subscriber declares subscribe and unsubscribe, while this one is empty.
 */
public interface Subscriber {
}
