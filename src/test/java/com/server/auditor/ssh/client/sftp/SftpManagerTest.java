package com.server.auditor.ssh.client.sftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.model.Bucket;
import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.crystalnix.terminal.transport.common.models.FileItem;
import com.crystalnix.terminal.transport.local.LocalTransport;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SftpManagerTest {
    /**
     * The temporary folder holds the served files, the copies that are downloaded and the
     * generated host key, and it is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity, manager and
     * recorder.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SftpManager manager = new SftpManager(activity);
    private final Recorder recorder = new Recorder();

    @Test
    public void localConnectionListsAndDownloadsOnMainThread() throws Exception {
        File dir = tmp.newFolder("dir");
        write(new File(dir, "a.txt"), "hello");
        assertTrue(new File(dir, "sub").mkdir());
        // The local connection reads the real filesystem. Connect, listing and download all report
        // on the main thread.
        manager.connect(SftpManager.localConnection, 0, recorder);
        List<FileItem> files = new ArrayList<>();
        // The list filled by updateDirectory is the one handed to downloadFile. Names are sorted
        // in the recorder, so the listing shows both the file and the subfolder as [a.txt, sub].
        recorder.session.updateDirectory(dir.getPath(), files, recorder);
        recorder.session.downloadFile(dir + "/a.txt", files, tmp.getRoot() + "/copy.txt", recorder);
        // Waits until the connected, listed and downloaded events are all recorded.
        recorder.await(3);
        assertEquals(Arrays.asList("main connected local", "main listed [a.txt, sub]", "main downloaded hello"),
                recorder.events);
    }

    @Test
    public void sshHostOnThisMachineListsDownloadsIsReusedAndClosed() throws Exception {
        File root = tmp.newFolder("root");
        write(new File(root, "remote.txt"), "from ssh");
        SshServer sshd = startServer(root);
        try {
            Host host = new Host(7, "127.0.0.1", "test", sshd.getPort(), "user", "secret");
            manager.connect(host, 0, recorder);
            // The SSH connect finishes in the background, so the test waits for the connected
            // event before using recorder.session.
            recorder.await(1);
            List<FileItem> files = new ArrayList<>();
            recorder.session.updateDirectory("/", files, recorder);
            recorder.session.downloadFile("/remote.txt", files, tmp.getRoot() + "/copy.txt", recorder);
            recorder.await(3);

            Recorder again = new Recorder();
            // A second connect to the same host with a new listener gets the same underlying
            // FileTransferSession, which the assertSame below checks.
            manager.connect(host, 0, again);
            FileTransferSession open = recorder.session.session;
            assertSame(open, again.session.session);
            // closeAllSessions(false) leaves the session connected, while true disconnects it. The
            // closed event then arrives on a background thread as the fourth event.
            manager.closeAllSessions(false);
            assertTrue(open.isConnected());
            manager.closeAllSessions(true);
            recorder.await(4);
            assertFalse(open.isConnected());
            assertEquals(Arrays.asList("main connected user@127.0.0.1", "main listed [remote.txt]",
                    "main downloaded from ssh", "bg closed"), recorder.events);
        } finally {
            sshd.stop(true);
        }
    }

    @Test
    public void sessionsCloseOnReturnAfterTimeClosing() throws Exception {
        SshServer sshd = startServer(tmp.newFolder("root"));
        try {
            ActivityController<SshNavigationDrawerActivity> launcher =
                    Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
            // With timeClosing at "1" and the app process reported as cached, returning after a
            // 200 ms stop keeps the session. Returning after an 1100 ms stop closes it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("timeClosing", "1").apply();
            ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo();
            away.processName = activity.getPackageName();
            away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(away));
            manager.connect(new Host(9, "127.0.0.1", "test", sshd.getPort(), "user", "secret"), 0, recorder);
            recorder.await(1);
            FileTransferSession open = recorder.session.session;

            // Runs a full cycle away from the activity and back.
            launcher.pause().stop().restart().start().resume();
            Thread.sleep(200);
            assertTrue(open.isConnected());
            launcher.pause().stop();
            Thread.sleep(1100);
            launcher.restart().start().resume();
            recorder.await(2);
            assertFalse(open.isConnected());
            // The first event is the connect, so the close is expected second and on a background
            // thread.
            assertEquals("bg closed", recorder.events.get(1));
        } finally {
            sshd.stop(true);
        }
    }

    @Test
    public void refusingHostFailsWithText() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; the socket is closed straight away, so nothing
        // listens there when the manager connects.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        manager.connect(new Host(8, "127.0.0.1", "down", port, "user", "secret"), 0, recorder);
        recorder.await(1);
        // A refused connection reports the toast_wireless_connecint_failed text from a background
        // thread.
        assertEquals(Collections.singletonList("bg failed " + activity.getString(R.string.toast_wireless_connecint_failed)),
                recorder.events);
    }

    @Test
    public void connectS3NeedsKeyIdAndSecret() {
        Bucket bucket = new Bucket("photos");
        // An empty key id fails at once on the main thread with a fixed message. An id and a
        // secret together connect, and the session title is the bucket name.
        manager.connectS3(new BasicAWSCredentials("", "secret"), bucket, recorder);
        manager.connectS3(new BasicAWSCredentials("id", "secret"), bucket, recorder);
        assertEquals(Arrays.asList("main failed Sorry, connection failed", "main connected photos"), recorder.events);
    }

    @Test
    public void writeGoesToGivenThenStoredSession() {
        ByteArrayOutputStream given = new ByteArrayOutputStream();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // writeToSession writes to the terminal session it is given, while write uses the one
        // passed to the constructor. Without a stored terminal session, write returns false.
        FileTransferSession local = new FileTransferSession(new LocalTransport());
        SftpSession session = new SftpSession(local, 1, null, new TerminalSession(stored));
        assertTrue(session.writeToSession("ls\n", new TerminalSession(given)));
        assertTrue(session.write("pwd\n"));
        assertFalse(new SftpSession(local, 1, null).write("id\n"));
        assertEquals("ls\n", given.toString());
        assertEquals("pwd\n", stored.toString());
    }

    @Test
    public void resumeWithoutTaskReconnects() throws Exception {
        FileTransferSession local = new FileTransferSession(new LocalTransport());
        // The session is closed first, so resume has to reconnect it. The loop polls for up to 500
        // × 10 ms, about five seconds.
        local.close();
        new SftpSession(local, 1, SftpManager.localConnection).resume();
        for (int i = 0; i < 500 && !local.isConnected(); i++) {
            Thread.sleep(10);
        }
        assertTrue(local.isConnected());
    }

    @Test
    public void missingArgumentsAreRejected() {
        // A null host or a null listener is rejected with IllegalArgumentException, and a null
        // context fails with NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> manager.connect(null, 0, recorder));
        assertThrows(IllegalArgumentException.class, () -> manager.connect(SftpManager.localConnection, 0, null));
        assertThrows(NullPointerException.class, () -> new SftpManager(null));
    }

    private SshServer startServer(File root) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the system choose; tests read the bound port back with getPort().
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(tmp.getRoot(), "key").toPath()));
        // Any user name is accepted as long as the password is "secret".
        sshd.setPasswordAuthenticator((user, password, session) -> "secret".equals(password));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // The virtual file system serves root as "/", so "/remote.txt" maps to remote.txt inside
        // the test folder.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        sshd.start();
        return sshd;
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** Records what the listeners hear, each with the thread it came on. */
    private static class Recorder implements SftpConnectionListener, SftpDirectoryListener, SftpDownloadListener {
        /**
         * Callbacks arrive on background threads while the test thread reads the list, so it needs
         * a thread-safe list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Set by onSessionConnected; tests reach the underlying FileTransferSession through its
         * session field.
         */
        BaseSftpSession session;

        void await(int count) throws InterruptedException {
            // Allows up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each
            // round so posted callbacks run. If the count is never reached it returns quietly, and
            // the caller's assertEquals then reports the difference.
            for (int i = 0; i < 1000 && events.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        private void add(String event) {
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "bg ") + event);
        }

        @Override
        public void onSessionConnected(BaseSftpSession session) {
            this.session = session;
            add("connected " + session.getSessionTitle());
        }

        @Override
        public void onConnectionFailed(String message) {
            add("failed " + message);
        }

        @Override
        public void onSessionClosed() {
            add("closed");
        }

        @Override
        public void onDirectoryUpdated(String path, List<FileItem> files) {
            // Sorting makes the event independent of the order in which the filesystem or server
            // returns entries.
            List<String> names = new ArrayList<>();
            for (FileItem file : files) {
                names.add(file.getName());
            }
            Collections.sort(names);
            add("listed " + names);
        }

        @Override
        public void onError(String message, int code) {
            add("error " + message);
        }

        @Override
        public void onMessage(String message, String key) {
            add("message " + message);
        }

        @Override
        public void onDownloaded(String remoteFile, String localFile) {
            try {
                // Reading the copy back puts its content in the event, such as "downloaded hello".
                // A read failure is recorded as unreadable instead of throwing inside the
                // callback.
                add("downloaded " + new String(Files.readAllBytes(new File(localFile).toPath()), "UTF-8"));
            } catch (Exception e) {
                add("unreadable " + localFile);
            }
        }

        @Override
        public void onDownloadFailed(String remoteFile, String message) {
            add("download failed " + message);
        }
    }
}
