// Stand-in for the consent SDK's debug geography: the one the project asks for.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
