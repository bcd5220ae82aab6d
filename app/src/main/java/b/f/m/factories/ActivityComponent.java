/*
 * Declares access to the ActivityModule, which carries the Activity that ActivityProvider reads.
 */
package b.f.m.factories;

public interface ActivityComponent {
    ActivityModule getActivityModule();
}
