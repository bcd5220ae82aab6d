/*
 * Marker type returned by createPipeline; RequestBuilder implements it.
 */
package b.f.m.s0.pipeline;

public interface Pipeline {
}
