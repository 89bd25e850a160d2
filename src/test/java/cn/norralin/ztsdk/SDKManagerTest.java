package cn.norralin.ztsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SDKManagerTest extends SdkTestBase {

    static final class Recorder implements InitListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onInitSuccess() {
            calls.add("success");
        }

        @Override
        public void onInitFailure() {
            calls.add("failure");
        }
    }

    @Test
    public void initSetsConfigStoresPushAdsAndCallsSuccess() throws Exception {
        Recorder listener = new Recorder();
        SDKManager sdk = SDKManager.getInstance(app);
        sdk.init(listener);
        waitFor("init", () -> !listener.calls.isEmpty());
        assertEquals("[success]", listener.calls.toString());
        assertTrue(sdk.isInitSuccessed());
        assertEquals(3, AppState.config.getMaxRetryCount());
        assertTrue(AppState.config.isShowDetail());
        ArrayList<AdEntity> stored = new AdEntityStore(app).getEntities();
        assertEquals(1, stored.size());
        assertEquals("星际矿工", stored.get(0).getTitle());
    }
}
