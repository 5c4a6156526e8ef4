package com.pelmevio.iveneration.models;

/**
 * The reply of getPolicy for the terms of service: its HTML content, as for the privacy policy.
 */
public class TermsOfServiceResult extends PrivacyPolicyResult {
}
