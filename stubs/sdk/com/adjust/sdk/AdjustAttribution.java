// Stand-in for the Adjust SDK (com.adjust.sdk), which no registry here serves.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
}
