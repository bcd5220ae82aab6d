/*
 * One set of page listeners shared by follow and unfollow tasks; tasks lock on the set itself
 * while iterating.
 */
package b.f.m.s0.pipeline;

import java.util.HashSet;
import java.util.Set;

public class ListenerSet {

    public final Set<PageListener> listeners = new HashSet<>();
}
