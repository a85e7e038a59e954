/*
 * Mutable holder for the eight build-metadata strings that the Signature constructor reads,
 * null-checks and copies.
 */
package com.soltenix.mobilemonitor.service.debug;

public class SignatureProperties {

    public String buildParams;

    public String label;

    public String projectIdentifier;

    public String projectURL;

    public String teamcityBuild;

    public String timestamp;

    public String version;

    public String projectBranch;
}
