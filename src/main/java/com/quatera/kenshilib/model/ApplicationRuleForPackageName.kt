/*
 * Gson fills the nullable rule from the JSON key application_rule and leaves it null when the key
 * is missing.
 */
package com.quatera.kenshilib.model

import com.google.gson.annotations.SerializedName

class ApplicationRuleForPackageName {

    @SerializedName("application_rule")
    var applicationRule: ApplicationRule? = null

    override fun toString(): String {
        return "ClassPojo [application_rule = $applicationRule]"
    }

}
