// Stand-in for the Salesforce Marketing Cloud MobilePush SDK (com.salesforce.marketingcloud), which no registry here serves.
package com.salesforce.marketingcloud.registration;

/** Keeps the contact key on this device only. */
public class RegistrationManager {
    private String contactKey;


    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private String pendingContactKey;

        public Editor setContactKey(String key) {
            pendingContactKey = key;
            return this;
        }

        public boolean commit() {
            contactKey = pendingContactKey;
            return true;
        }
    }
}
