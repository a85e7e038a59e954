package com.soltenix.mobilemonitor.service;

/**
 * The possible states of the PrivacyPolicy approval.
 */
public enum PrivacyPolicyApprovalState {

    NOT_REQUIRED,
    ACCEPTED,
    REJECTED
}
