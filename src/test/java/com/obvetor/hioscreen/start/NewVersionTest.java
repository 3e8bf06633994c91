package com.obvetor.hioscreen.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.LogoActivity;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandIns;

/** After the login, a newer version on the licence server is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionTest {

    @Test
    public void aNewerVersionIsDownloadedAndItsInstallRequested() throws Exception {
        StandIns.start();
        StandIns.reset();
        byte[] apk = "new version's package".getBytes();
        File published = File.createTempFile("HioScreen", ".apk");
        Files.write(published.toPath(), apk);
        StandIns.publishVersion("hioscreen", "1.0.0.1", published.getAbsolutePath());
        ProgramStart.start(LogoActivity.class, 2);

        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(2)).setText("kitchen");
        ((EditText) login.findViewById(4)).setText("1234");
        View menu = login.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);

        Intent install = waitForNext(login);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("com.obvetor.hioscreen.provider", install.getData().getAuthority());
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HioScreen.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
