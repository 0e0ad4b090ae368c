// Stand-in for the Salesforce Marketing Cloud MobilePush SDK (com.salesforce.marketingcloud), which no registry here serves.
package com.salesforce.marketingcloud;

public class InitializationStatus {
    public enum Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    private final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    public Status status() {
        return status;
    }

    /**
     * Always null in this stub; the SDK gives the cause when initialisation fails.
     */
    public Throwable unrecoverableException() {
        return null;
    }

    public boolean locationsError() {
        return false;
    }

    public int playServicesStatus() {
        return 0;
    }

    public boolean messagingPermissionError() {
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(status);
    }
}
