package com.soltenix.mobilemonitor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class ConfigurationValidationTest {

    static final String VALID = "# downloaded configuration\n"
            + "CONFIGVERSION=Android_Gacela_v_1_0_0_2_config\n"
            + "URLUPLOAD=https://backend.example/upload\n"
            + "URLCONFIGVERSION=https://backend.example/config/version\n"
            + "URLCONFIGDOWNLOAD=https://backend.example/config/download\n"
            + "URLPROGRAMVERSION=https://backend.example/program/version\n"
            + "URLPROGRAMDOWNLOAD=https://backend.example/program/download\n"
            + "GFKHHID=HH1\n"
            + "GFKUID=U1\n"
            + "MAXDATAFILELENGTH=102400\n"
            + "UPLOADINTERVAL=3600000\n"
            + "DOWNLOADCONFIGINTERVAL=86400000\n"
            + "E23_DATA_TRAFFIC_NETWORK=1\n"
            + "E23_DATA_TRAFFIC_NETWORK_INTERVAL=300\n";

    private static ConfigurationValidation.ValidationResult validate(String content) {
        return ConfigurationValidation.isValid(content == null ? null : content.getBytes());
    }

    @Test
    public void acceptsACompleteConfiguration() {
        ConfigurationValidation.ValidationResult result = validate(VALID);
        assertTrue(result.result, result.isValid());
    }

    @Test
    public void rejectsMissingRequiredKeysAndEmptyContent() {
        ConfigurationValidation.ValidationResult result = validate(VALID.replace("GFKUID=U1\n", ""));
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID, result.type);
        assertTrue(result.result, result.result.contains("GFKUID"));

        // optional keys and the event lines may be left out
        assertTrue(validate(VALID.replace("MAXDATAFILELENGTH=102400\n", "")).isValid());
        assertTrue(validate(VALID.replace("E23_DATA_TRAFFIC_NETWORK_INTERVAL=300\n", "")).isValid());
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID, validate(null).type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID, validate("").type);
    }

    @Test
    public void rejectsMalformedLinesKeysAndValues() {
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID,
                validate(VALID.replace("Android_Gacela_v_1_0_0_2_config", "Android_Gacela_v_1_0_config")).type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID, validate(VALID + "lowercase=1\n").type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID, validate(VALID + "NOEQUALSIGN\n").type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID,
                validate(VALID.replace("E23_DATA_TRAFFIC_NETWORK=1", "E23_DATA_TRAFFIC_NETWORK=2")).type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID,
                validate(VALID.replace("MAXDATAFILELENGTH=102400", "MAXDATAFILELENGTH=big")).type);
        assertEquals(ConfigurationValidation.RESULT_TYPE.INVALID,
                validate(VALID.replace("https://backend.example/upload", "backend.example/upload")).type);
    }

    @Test
    public void loadingKeepsTheOtherLinesPastAnEmptyKey() throws Exception {
        String content = " =1\nE05_BLUETOOTH_STATUS=1\nGFKUID=U1\n";
        assertEquals(Integer.valueOf(1), ConfigurationUtils.loadEvents(new ByteArrayInputStream(content.getBytes())).get("E05"));
        assertEquals("U1", ConfigurationUtils.loadSettings(new ByteArrayInputStream(content.getBytes())).get("GFKUID"));
    }
}
