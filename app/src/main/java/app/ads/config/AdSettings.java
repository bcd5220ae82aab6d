/*
 * Holds mutable text fields and an optional display size; only the Size width and height are final
 * once built.
 */
package app.ads.config;

public class AdSettings {

  public String headline;
  public String body;
  public String footer;
  public String badge;
  public Size size;

  public static class Size {
    public final float width;
    public final float height;

    public Size(float width, float height) {
      this.width = width;
      this.height = height;
    }
  }
}
