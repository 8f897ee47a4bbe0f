package com.ak.base;

import static org.junit.Assert.assertEquals;

import com.ak.base.storage.JsonPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonPreferencesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedValuesAreReadByANewInstance() {
        JsonPreferences prefs = new JsonPreferences(folder.getRoot().getPath(), "wifidown");
        prefs.putString("url", "http://api.example/a.mp4");
        prefs.putLong("time", 42L);
        prefs.ensureLoaded();
        JsonPreferences again = new JsonPreferences(folder.getRoot().getPath(), "wifidown");
        assertEquals("http://api.example/a.mp4", again.getString("url", null));
        assertEquals(42L, again.getLong("time"));
    }
}
