/*
 * Gson reads the JSON list application_rules into this array, and a missing key leaves the array
 * null.
 */
package com.quatera.kenshilib.model

import com.google.gson.annotations.SerializedName

class ApplicationRules {

    @SerializedName("application_rules")
    var applicationRules: Array<ApplicationRule>? = null

    override fun toString(): String {
        return "ClassPojo [application_rules = $applicationRules]"
    }

}
