// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
package com.adobe.marketing.mobile;

/** An extension of the analytics SDK: registering it does nothing here. */
public class Lifecycle {
    public static void registerExtension() throws InvalidInitException {
    }
}
