/*
 * Runnable that sends a ping through the controller's status client only when the controller's
 * session says an update is required.
 */
package app.main;

import app.ui2.ConcreteScreen;
import net.rentarex.Request;

public final class PingTask implements Runnable {
    public final AppController controller;

    public PingTask(AppController appController) {
        this.controller = appController;
    }

    @Override
    public final void run() {
        AppController appController = this.controller;
        if (appController.getSession().isUpdateRequired()) {
            AuthenticatedClient client = appController.api;
            ConcreteScreen response = new ConcreteScreen();
            // The reply is not read; the request still passes AuthenticatedClient's integrity
            // check first.
            client.sendRequest(response, new Request("ping", 1));
        }
    }
}
