package com.soltenix.mobilemonitor.ui;

/**
 * Defines which mode of approvals should be used in order to grant access to the application.
 *
 */
public enum PrivacyPolicyApprovalMode {
    /**
     * The app should ask only for one privacy policy approval.
     */
    ONE_APPROVAL,

    /**
     * The app should ask for three subsequent privacy policy approvals to proceed.
     */
    THREE_APPROVALS,

    /**
     * The app should ask for no approval.
     */
    NO_APPROVAL,

}
