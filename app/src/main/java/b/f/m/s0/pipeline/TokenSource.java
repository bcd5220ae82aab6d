/*
 * Supplies the current token string whenever it is asked.
 */
package b.f.m.s0.pipeline;

public interface TokenSource {
    String getToken();
}
