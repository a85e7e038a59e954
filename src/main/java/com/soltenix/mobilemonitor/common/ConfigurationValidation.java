package com.soltenix.mobilemonitor.common;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Validation of the downloaded device configuration.
 */
public final class ConfigurationValidation {
	
	/**
	 * Event switch keys: E, digits, an underscore, then a name with no INTERVAL in it, e.g.
	 * E12_SMS. A key like E12_SMSINTERVAL is left to EVENT_INTERVAL_REGEX.
	 */
	private static final String EVENT_REGEX = "^(E)(\\d+_)(?!.*INTERVAL.*).*$";
	private static final String EVENT_VALUE_REGEX = "^(0|1)$";
	/**
	 * Interval keys need at least one word character before the closing INTERVAL, e.g.
	 * E12_SMSINTERVAL. E12_INTERVAL fits neither event pattern, so it gets no rule.
	 */
	private static final String EVENT_INTERVAL_REGEX = "^(E)(\\d+_)(\\w+)(INTERVAL){1}$";
	private static final String EVENT_INTERVAL_VALUE_REGEX = "^\\d+$";
	
	
	/**
	 * Digits only, with no sign and no range limit, so 3000000000 passes even though it exceeds an
	 * int.
	 */
	public static final String REGEX_INT = "^\\d+$";
	public static final String REGEX_STRING = "^[a-zA-Z]+$";
	/** Valid key of the key-value-pair of config */
	public static final String REGEX_KEY = "^[A-Z_0-9]+$";
	/**
	 * The versions of the configurations look like this: Android_Gacela_v_0_0_2_3333_config
	 */
	public static final String CONFIG_VERSION_REGEX = "^(Android_Gacela)(_v_)(\\d+_\\d+_\\d+_\\d+)(_config)$";
	/**
	 * Debug codes should only be numeric and separeted by a comma.
	 */
	public static final String DEBUG_CODE_REGEX = "^(\\d+,)*\\d+$";
	
	/**
	 * Valid type of an entry in the key-value-pair of config
	 */
	public static enum TYPE {STRING, TEXT, INT, URL};
	/**
	 * RULESET_ERROR means no rules were supplied, and the content is then not read at all.
	 */
	public static enum RESULT_TYPE {INVALID, VALID, RULESET_ERROR};
	public static enum KEY_TYPE {NAMED, REGEX};


	/** Static Utility class */
	private ConfigurationValidation() {
	}
	
	/**
	 * Here the downloaded configuration content is validated.
	 * See string constants for the rules of the Key, Value pair validation.
	 * 
	 * @param downloadedContent the online downloaded config key-value-peer file.
	 * @return the result of the validation
	 */
	public static ValidationResult isValid(final byte[] downloadedContent) {
		// getValidationRules builds new rule objects on every call, so every matched flag starts
		// false here.
		return isValid(downloadedContent, getValidationRules());
	} 

	/**
	 * Generates the validation rule set.
	 * Maps key-validationrule-pairs. A ValidationRule is entry which that specifies the value pattern.
	 * @return the generated key value pairs to be validated.
	 */
	private static Map<ValidationKey, ValidationRule> getValidationRules() {
		// Every rule created as required must be matched by at least one line, or isValid reports
		// INVALID.
		Map<ValidationKey, ValidationRule> validationRuleMap = new HashMap<ValidationKey, ValidationRule>();
		
		// Possible keys to validate: Fixed key names or Pattern based keys
		/*
		 * Configurations generally consist of a key-value pair. 
		 * A configuration usually has a large number of keys.
		 * The key is a string, unique within a particular configuration instance.
		 * The value corresponding to a key can be of any type (e.g. string, integer, date time, or even a list of values).
		 */
		String keyName = CommonValues.CONFIG_VERSION;
		ValidationRule configversion_entryRule = new ValidationRule(TYPE.STRING, CONFIG_VERSION_REGEX, true);
		ValidationKey config_version = new ValidationKey(KEY_TYPE.NAMED, keyName); 
		validationRuleMap.put(config_version, configversion_entryRule);
		
		String otherKeyName = CommonValues.URL_UPLOAD;
		ValidationKey config_url_upload = new ValidationKey(KEY_TYPE.NAMED, otherKeyName);
		ValidationRule config_url_upload_value_rule = new ValidationRule(TYPE.URL, true);
		validationRuleMap.put(config_url_upload, config_url_upload_value_rule);

		ValidationKey config_url_version = new ValidationKey(KEY_TYPE.NAMED, CommonValues.URL_CONFIG_VERSION);
		ValidationRule config_url_version_rule = new ValidationRule(TYPE.URL, true);
		validationRuleMap.put(config_url_version, config_url_version_rule);

		ValidationKey config_url_download = new ValidationKey(KEY_TYPE.NAMED, CommonValues.URL_CONFIG_DOWNLOAD);
		ValidationRule config_url_download_rule = new ValidationRule(TYPE.URL, true);
		validationRuleMap.put(config_url_download, config_url_download_rule);
		
		ValidationKey program_url_version = new ValidationKey(KEY_TYPE.NAMED, CommonValues.URL_PROGRAM_VERSION);
		ValidationRule program_url_version_rule = new ValidationRule(TYPE.URL, true);
		validationRuleMap.put(program_url_version, program_url_version_rule);

		ValidationKey program_url_download = new ValidationKey(KEY_TYPE.NAMED, CommonValues.URL_PROGRAM_DOWNLOAD);
		ValidationRule program_url_download_rule = new ValidationRule(TYPE.URL, true);
		validationRuleMap.put(program_url_download, program_url_download_rule);
		
		// GFKHHID and GFKUID
		ValidationKey gfkHhidKey = new ValidationKey(KEY_TYPE.NAMED, CommonValues.GFK_HHID);
		ValidationRule gfkHHIDRule = new ValidationRule(TYPE.TEXT, true);
		validationRuleMap.put(gfkHhidKey, gfkHHIDRule);
		
		ValidationKey gfkUidKey = new ValidationKey(KEY_TYPE.NAMED, CommonValues.GFK_UID);
		ValidationRule gfkUidRule = new ValidationRule(TYPE.TEXT, true);
		validationRuleMap.put(gfkUidKey, gfkUidRule);
		
		// Max. Datafile length
		ValidationKey maxDataFileLengthKey = new ValidationKey(KEY_TYPE.NAMED, CommonValues.MAX_DATA_FILE_LENGTH);
		ValidationRule maxDataFileLengthRule = new ValidationRule(TYPE.INT, false);
		validationRuleMap.put(maxDataFileLengthKey, maxDataFileLengthRule);
		
		// Upload Intervall
		ValidationKey uploadIntervalKey = new ValidationKey(KEY_TYPE.NAMED, CommonValues.UPLOAD_INTERVAL);
		ValidationRule uploadIntervalRule = new ValidationRule(TYPE.INT, false);
		validationRuleMap.put(uploadIntervalKey, uploadIntervalRule);

		// DOWNLOAD CONFIG Intervall
		ValidationKey downloadConfigInterval = new ValidationKey(KEY_TYPE.NAMED, CommonValues.DOWNLOAD_CONFIG_INTERVAL);
		ValidationRule downloadConfigIntervalRule = new ValidationRule(TYPE.INT, false);
		validationRuleMap.put(downloadConfigInterval, downloadConfigIntervalRule);

		// The rules which specify the eventlog switches (0 or 1) and their intervals (numeric).
		ValidationKey logregex = new ValidationKey(KEY_TYPE.REGEX, EVENT_REGEX);
		ValidationRule regex_rule = new ValidationRule(TYPE.STRING, EVENT_VALUE_REGEX, false);
		validationRuleMap.put(logregex, regex_rule);

		ValidationKey logregex2 = new ValidationKey(KEY_TYPE.REGEX, EVENT_INTERVAL_REGEX);
		ValidationRule regex_rule2 = new ValidationRule(TYPE.STRING, EVENT_INTERVAL_VALUE_REGEX, false);
		validationRuleMap.put(logregex2, regex_rule2);
		
		return validationRuleMap;
	}

	public static ValidationResult isValid(final byte[] downloadedContent, 
			Map<ValidationKey, ValidationRule> validationRuleMap) {

		// This is checked before the content, so an empty rule set gives RULESET_ERROR even when
		// the content is null.
		if (validationRuleMap == null || validationRuleMap.size() <= 0) {
			return new ValidationResult(RESULT_TYPE.RULESET_ERROR);
		}
		if (downloadedContent == null || downloadedContent.length <= 0) {
			ValidationResult result = new ValidationResult(RESULT_TYPE.INVALID);
			if (downloadedContent == null) {
				result.result = "Configuration validation failed. Empty content";
				return result;
			} else {
				// This branch is only reached for a zero-length array, so the message always reads
				// size '0'.
				result.result = "Configuration validation failed. Received size '" + downloadedContent.length + "'";
				return result;
			}
		}
			
		Scanner scanner = new Scanner(new ByteArrayInputStream(downloadedContent));
		scanner.useDelimiter("\n");
		// nextLine ends a line at \n, \r\n or \r, so a trailing \r never reaches the key or value.
		while(scanner.hasNextLine()) {
			String line = scanner.nextLine();
			// If the configfile is valid then there are some rules that match for each line.
			if (line.length() > 0 && !line.startsWith("#")) { // lines starting with a sharp '#' are comments!!
				// The line splits at the first '=', so a value may itself contain '='. iEquals <=
				// 0 rejects both a missing '=' and an empty key.
				int iEquals = line.indexOf("=");
				if (iEquals <= 0) {
					return new ValidationResult(RESULT_TYPE.INVALID, "Configuration validation failed. Invalid line '" + line + "'");
				}
				// Keys may hold only upper-case letters, digits and underscores. A leading space
				// or a lower-case letter makes the line invalid.
				String key = line.substring(0, iEquals);
				// REGEX_KEY
				if (!key.matches(REGEX_KEY)) {
					return new ValidationResult(RESULT_TYPE.INVALID, "Configuration validation failed. Invalid key in line '" + line + "'");
				}
				
				// A key with no matching rule is accepted without any check of its value.
				ValidationRule value = get(validationRuleMap, key);
				if (value != null) {
					String strValue = line.substring(iEquals + 1);
					// An empty value passes only when the rule allows it. Every rule built in
					// getValidationRules leaves canBeEmpty false.
					if (strValue.length() > 0) {
						if (validValue(strValue, value)) {
							Boolean matched = true; // only for readability.
							value.setMatched(matched); // the rule for this line was found.
						} else {
							return new ValidationResult(RESULT_TYPE.INVALID, "Configuration validation failed. Invalid value in line '" + line + "'");
						}
					} else if (value.canBeEmpty()) {
						Boolean matched = true; // only for readability.
						value.setMatched(matched); // for keys that are not required by config.
					} else {
						return new ValidationResult(RESULT_TYPE.INVALID, "Configuration validation failed. Empty value for key '" + key + "'");
					}
				}
			}
		}
		
		// A required rule that no line matched makes the whole content invalid, and the message
		// names that rule's key or pattern.
		for (Map.Entry<ValidationKey, ValidationRule> entry : validationRuleMap.entrySet()) {
				if (entry.getValue().isRequired() && entry.getValue().getMached() == false) {
					return new ValidationResult(RESULT_TYPE.INVALID, "Configuration validation failed. Key '" + entry.getKey().getExpression() + "' obviously not found in configuration.");
				}
		}
		
		
		return new ValidationResult(RESULT_TYPE.VALID);
	}
	
	/**
	 * Gets the set of rules to apply on the input key.
	 * For each downloaded key-value pair and its map match the applied rule (eg 'StringPattern')
	 * @param validationRuleMap the rule set to search
	 * @param inputKey the key of a configuration line
	 * @return the matching rule or null if none matches
	 */
	public static ValidationRule get(Map<ValidationKey, ValidationRule> validationRuleMap, String inputKey) {
		// HashMap order is unspecified, so a key that fits several rules may get any of them. The
		// default named keys don't start with E plus digits and an underscore, so they never meet
		// the event patterns.
		for (Map.Entry<ValidationKey, ValidationRule> entry : validationRuleMap.entrySet()) {
			switch (entry.getKey().getKeyType()) {
				case NAMED:
					// The match ignores case, although REGEX_KEY has already limited input keys to
					// upper case.
					if (entry.getKey().getExpression().equalsIgnoreCase(inputKey)) {
						return entry.getValue();
					}
					break;
				case REGEX: 
					if (inputKey.matches(entry.getKey().getExpression())) {
						return entry.getValue();
					}
					break;
			}
		}
		return null;
	}

	/**
	 * Checks if the value of a key is valid.
	 * The validation rule for a particular will be determined. The type is essential. i.e. every type can hold a special pattern that has to be fullfilled.
	 * @param value the value of a key in the key-value-pair
	 * @param validationRule the type of value of a key in the key-value-pair
	 * @return true if the value is valid
	 */
	private static boolean validValue(String value, ValidationRule validationRule) {
		Boolean result = false;
		
		// A rule whose type is null, such as one from the no-argument constructor, throws
		// NullPointerException at this switch.
		switch (validationRule.type) {
			case INT: 		
				// INT ignores any pattern set on the rule.
				result =  value.matches(REGEX_INT);
				break;
			case STRING: 
				if (validationRule.getPattern() != null && validationRule.getPattern().length() > 0) {
					result = value.matches(validationRule.getPattern());
				} else {
					// Without a pattern, STRING accepts ASCII letters only, so "abc" passes and
					// "a1" fails.
					result = value.matches(REGEX_STRING);
				}
				break;
			case TEXT:
				if (validationRule.getPattern() != null && validationRule.getPattern().length() > 0) {
					result = value.matches(validationRule.getPattern());
				} else {
					// Without a pattern, any non-empty value counts as valid TEXT.
					result = (value != null && value.length() > 0);
				}
				break;
			case URL:
				try {
					// java.net.URL needs a known protocol, so a value without a prefix such as
					// http: fails.
					new URL(value);
					result = true;
				} catch (MalformedURLException e) {
					result = false;
				}
				break;
			}
		return result;
	}
	
	/**
	 * Describes the rule to be validated against.
	 */
	public static final class ValidationRule {
		private TYPE type;
		private String pattern;
		private boolean canBeEmpty = false;
		private boolean required = false;
		/**
		 * isValid only ever sets this to true, and nothing here resets it, so a reused rule stays
		 * matched.
		 */
		private boolean matched = false;
		
		public ValidationRule() {
		}
		
		public ValidationRule(TYPE type, boolean required) {
			this(type, null, required);
		}
		
		public ValidationRule(TYPE type, boolean canBeEmpty, boolean required) {
			this(type, null, required);
			this.canBeEmpty = canBeEmpty;
		}
		
		public ValidationRule(TYPE type, String pattern, boolean required) {
			this();
			this.type = type;
			this.pattern = pattern; 
			this.required = required;
		}

		public String getPattern() {
			return pattern;
		}

		public boolean canBeEmpty() {
			return canBeEmpty;
		}

		public boolean isRequired() {
			return required;
		}
		
		public void setMatched(boolean matched) {
			this.matched = matched;
		}
		
		public boolean getMached() {
			return matched;
		}
	}
	
	/**
	 * Describes the Key of the validation force to be validated against.
	 */
	public static final class ValidationKey {
		public KEY_TYPE keyType;
		public String expression; 
		
		public ValidationKey(final KEY_TYPE keyType, final String expression) {
			this.keyType = keyType;
			this.expression = expression; 
		}


		public KEY_TYPE getKeyType() {
			return keyType;
		}

		public String getExpression() {
			return expression;
		}
	}
	
	
	/**
	 * Represents the overall result of the validation against the downloaded configuration.
	 * Holds a translateable result string.
	 */
	public static final class ValidationResult {
		public RESULT_TYPE type;
		/**
		 * This stays null for the VALID and RULESET_ERROR results that isValid creates.
		 */
		public String result;
		
		public ValidationResult() {
			// A default result counts as INVALID.
			this(RESULT_TYPE.INVALID);
		}
		
		public ValidationResult(final RESULT_TYPE type, final String result) {
			this.type = type;
			this.result = result;
		}

		public ValidationResult(final RESULT_TYPE type) {
			this.type = type;
		}
		
		public boolean isValid() {
			return (type == RESULT_TYPE.VALID);
		}
	}
}
