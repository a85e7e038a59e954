/*
 * Records build metadata copied from a SignatureProperties: build parameters, label, project
 * identifier and URL, teamcityBuild, timestamp, version and branch. The constructor checks each
 * property with CommonUtils.assertNotNull before copying it, and the getters return the stored
 * strings. toMap exports all eight values under fixed string keys. equals and hashCode compare
 * every field by value and accept nulls.
 */
package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class Signature {

    private String buildParams;

    private String label;

    private String projectIdentifier;

    private String projectUrl;

    private String teamcityBuild;

    private String timestamp;

    private String version;

    private String projectBranch;

    /**
     * properties is dereferenced at once, so a null argument fails with NullPointerException.
     * Because the fields are copied, later reassignments on the SignatureProperties object do not
     * affect this Signature.
     */
    public Signature(final SignatureProperties properties) {
        super();

        CommonUtils.assertNotNull(properties.buildParams, "Parameter 'buildParams' must not be null.");
        CommonUtils.assertNotNull(properties.label, "Parameter 'label' must not be null.");
        CommonUtils.assertNotNull(properties.projectIdentifier, "Parameter 'projectIdentifier' must not be null);");
        CommonUtils.assertNotNull(properties.projectURL, "Parameter 'projectUrl' must not be null.");
        CommonUtils.assertNotNull(properties.teamcityBuild, "Parameter 'teamcityBuild' must not be null.");
        CommonUtils.assertNotNull(properties.timestamp, "Parameter 'timestamp' must not be null.");
        CommonUtils.assertNotNull(properties.version, "Parameter 'version' must not be null.");
        CommonUtils.assertNotNull(properties.projectBranch, "Parameter 'projectBranch' must not be null.");

        this.buildParams = properties.buildParams;
        this.label = properties.label;
        this.projectIdentifier = properties.projectIdentifier;
        // The source field is spelled projectURL, while this field and its toMap key are spelled
        // projectUrl.
        this.projectUrl = properties.projectURL;
        this.teamcityBuild = properties.teamcityBuild;
        this.timestamp = properties.timestamp;
        this.version = properties.version;
        this.projectBranch = properties.projectBranch;
    }

    public String getBuildParams() {
        return buildParams;
    }

    public String getLabel() {
        return label;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getTeamcityBuild() {
        return teamcityBuild;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getProjectIdentifier() {
        return projectIdentifier;
    }

    public String getProjectBranch() {
        return projectBranch;
    }

    public Map<String, String> toMap() {
        // A new HashMap is built on every call, so callers may change it without affecting this
        // object. Iterating it yields hash order, not the order of the puts below.
        final Map<String, String> result = new HashMap<>();

        result.put("timestamp", timestamp);
        result.put("teamcityBuild", teamcityBuild);
        result.put("projectIdentifier", projectIdentifier);
        result.put("projectUrl", projectUrl);
        result.put("label", label);
        result.put("version", version);
        result.put("buildParams", buildParams);
        result.put("projectBranch", projectBranch);

        return result;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, each value quoted.
        return "Signature{" +
                ", buildParams='" + buildParams + '\'' +
                ", label='" + label + '\'' +
                ", projectIdentifier='" + projectIdentifier + '\'' +
                ", projectUrl='" + projectUrl + '\'' +
                ", teamcityBuild='" + teamcityBuild + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", projectBranch='" + projectBranch + '\'' +
                '}';
    }

    /**
     * Indicates only if values are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Signature signature = (Signature) o;
        // Each field is compared null-aware: it matches when both values are null or when equals
        // holds, and the first mismatch returns false.
        if (buildParams != null ? !buildParams.equals(signature.buildParams) : signature.buildParams != null)
            return false;
        if (label != null ? !label.equals(signature.label) : signature.label != null) return false;
        if (projectIdentifier != null ? !projectIdentifier.equals(signature.projectIdentifier) : signature.projectIdentifier != null)
            return false;
        if (projectUrl != null ? !projectUrl.equals(signature.projectUrl) : signature.projectUrl != null)
            return false;
        if (teamcityBuild != null ? !teamcityBuild.equals(signature.teamcityBuild) : signature.teamcityBuild != null)
            return false;
        if (timestamp != null ? !timestamp.equals(signature.timestamp) : signature.timestamp != null) return false;
        if (version != null ? !version.equals(signature.version) : signature.version != null) return false;
        return projectBranch != null ? projectBranch.equals(signature.projectBranch) : signature.projectBranch == null;

    }

    /**
     * The calculation is based only on values.
     */
    @Override
    public int hashCode() {
        // A null field contributes 0. The running result is multiplied by 31 before each next
        // field is added, in the same field order as equals, so equal signatures get equal hashes.
        int result = buildParams != null ? buildParams.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (projectIdentifier != null ? projectIdentifier.hashCode() : 0);
        result = 31 * result + (projectUrl != null ? projectUrl.hashCode() : 0);
        result = 31 * result + (teamcityBuild != null ? teamcityBuild.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (projectBranch != null ? projectBranch.hashCode() : 0);
        return result;
    }
}
