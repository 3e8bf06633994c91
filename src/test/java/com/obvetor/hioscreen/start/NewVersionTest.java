/*
 * Publishes a small package file as a newer hioscreen version on StandIns, then calls the login's
 * private checkVersion by reflection. The next started intent must ask the installer for the
 * downloaded file, and its data must come from the app's file provider authority. The file must
 * also arrive byte for byte in the app's external Downloads folder as HioScreen.apk.
 */
package com.obvetor.hioscreen.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.obvetor.hioscreen.Kitchen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import standin.StandIns;

/** After the login, behind the licence, a newer version on the licence server is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionTest {

    @Test
    public void aNewerVersionIsDownloadedAndItsInstallRequested() throws Exception {
        Kitchen.pastLogin("kitchen");
        byte[] apk = "new version's package".getBytes();
        File published = File.createTempFile("HioScreen", ".apk");
        Files.write(published.toPath(), apk);
        StandIns.publishVersion("hioscreen", "1.0.0.1", published.getAbsolutePath());

        // Behind the licence: the version check that the login makes once the sign-in is granted.
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // checkVersion is private, so it is made accessible before the call; if it is renamed,
        // getDeclaredMethod throws NoSuchMethodException.
        Method checkVersion = LoginActivity.class.getDeclaredMethod("checkVersion");
        checkVersion.setAccessible(true);
        checkVersion.invoke(login);

        Intent install = waitForNext(login);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("com.obvetor.hioscreen.provider", install.getData().getAuthority());
        File downloaded = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "HioScreen.apk");
        // Byte-for-byte equality shows that the download was written in full, not just created.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
