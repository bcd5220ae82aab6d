/*
 * Holds the push controller so other code can reach it through one object.
 */
package app.push;

import app.push.domain.PushController;

public class PushComponent {
    public final PushController controller;

    public PushComponent(PushController controller) {
        this.controller = controller;
    }
}
