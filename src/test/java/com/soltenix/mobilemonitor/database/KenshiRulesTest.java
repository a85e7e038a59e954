package com.soltenix.mobilemonitor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatera.kenshilib.model.Rules;
import com.soltenix.mobilemonitor.AppHost;
import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.tasks.KenshiRuleDownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import standin.LocalStandIn;

@RunWith(RobolectricTestRunner.class)
public class KenshiRulesTest {

    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void theRulesFillTheTableAndKeepTheirCounts() throws Exception {
        AppHost host = new AppHost();
        LocalStandIn standIn = LocalStandIn.start();
        host.useStandIn(standIn);
        IOUtils.writeFileToBaseDir(host.app(), "Android_Gacela_v_1_0_0_2_config",
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/standin/data/Android_Gacela_v_1_0_0_2_config")), false);
        Configuration.load(host.app());

        // not registered: no download
        assertEquals(host.app().getString(R.string.NETnotallowed), host.runTask(KenshiRuleDownloadTask.class).getTaskException().getMessage());

        Configuration.persist(host.app(), "VALIDREGISTRATION", true);
        offMain(() -> {
            RulesWorker.Companion.insertRule(host.app(), new RuleEntity("Chrome", "com.android.chrome", new Rules[0], 4, 1));
            RulesWorker.Companion.insertRule(host.app(), new RuleEntity("Gone", "com.gone.browser", new Rules[0], 2, 1));
            return null;
        });
        host.runTask(KenshiRuleDownloadTask.class);

        Map<String, RuleEntity> rules = new HashMap<>();
        for (RuleEntity rule : offMain(() -> RulesWorker.Companion.getAll(host.app()))) {
            rules.put(rule.getPkg(), rule);
        }
        assertEquals(rules.keySet().toString(), 3, rules.size());
        assertEquals(4, rules.get("com.android.chrome").getUnsuccessfulSessionCount());
        assertEquals(0, rules.get("org.mozilla.firefox").getUnsuccessfulSessionCount());
        assertEquals("url_bar", rules.get("com.chrome.beta").getRuleData()[0].get("view_id"));
        assertEquals(-1, rules.get("com.chrome.beta").getVersionCode());
        List<WaypointManager.Waypoint> waypoints = WaypointManager.getInstance(host.app()).getAll();
        assertTrue(waypoints.get(waypoints.size() - 1).message.endsWith("number of rules: 2"));
        standIn.stop();
    }
}
