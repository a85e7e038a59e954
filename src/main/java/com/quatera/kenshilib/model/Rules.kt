package com.quatera.kenshilib.model

/**
 * One rule of a group, kept as the JSON object the rules service sends.
 */
class Rules : LinkedHashMap<String, Any>()
