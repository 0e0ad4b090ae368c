// Stand-in for the Adjust SDK (com.adjust.sdk), which no registry here serves.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
