/*
 * Privacy-policy address whose query value is fixed at class initialization time.
 */
package com.soldalin.party.app;

public interface PrivacyConfig {

    String PRIVACY_URL = "https://www.studio.example/html/privacy.html?v=" + System.currentTimeMillis() ;

}
