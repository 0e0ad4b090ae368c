// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
package com.adobe.marketing.mobile;

/** The analytics extension: keeps the visitor identifier in memory; nothing is sent. */
public class Analytics {
    private static volatile String visitorIdentifier;

    public static void registerExtension() throws InvalidInitException {
    }

    public static void setVisitorIdentifier(String identifier) {
        visitorIdentifier = identifier;
    }

    /**
     * Synchronous; the SDK answers asynchronously.
     */
    public static void getVisitorIdentifier(AdobeCallback<String> callback) {
        callback.call(visitorIdentifier);
    }
}
