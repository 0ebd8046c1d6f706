package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    @Test
    public void startSendsTheStartEventsToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = TestGame.start(app, true);
        assertTrue(TestGame.await(() -> server.received.stream().anyMatch(t -> t.contains("app_start"))));
        System.out.println(server.received);
        System.out.println(ShadowLog.getLogs());
    }
}
