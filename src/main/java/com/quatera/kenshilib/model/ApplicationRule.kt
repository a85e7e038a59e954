package com.quatera.kenshilib.model

import com.google.gson.annotations.SerializedName

/**
 * One group of the rules JSON: the rules that apply to the apps with the given package names.
 */
class ApplicationRule {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("package_names")
    var packageNames: Array<String>? = null

    @SerializedName("rules")
    var rules: Array<Rules>? = null
}
