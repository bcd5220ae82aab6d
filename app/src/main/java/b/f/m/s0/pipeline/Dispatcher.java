/*
 * Marker type for dispatchers; tasks cast it to FollowStateMarker to reach the API.
 */
package b.f.m.s0.pipeline;

public interface Dispatcher {
}
