// Stand-in for a Tappx ad request (the Tappx SDK can't be had here).
package com.tappx.sdk.android;

public class AdRequest {

    private String mediator;

    public AdRequest mediator(String mediator) {
        this.mediator = mediator;
        return this;
    }

    public String getMediator() {
        return mediator;
    }
}
