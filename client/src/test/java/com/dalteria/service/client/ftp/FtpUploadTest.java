/*
 * Uploads files through three FTP client classes into a real Apache FtpServer, started once on a
 * free port with one user who may write in its home folder. It then compares the bytes that land
 * there with the local bytes. Every local file holds the same BINARY content, so any line-ending
 * or text-mode conversion during transfer makes assertArrived fail.
 */
package com.dalteria.service.client.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.server.CloudService;

public class FtpUploadTest {
    /**
     * Mixes CR, LF, CRLF, a zero byte and 0xff, so converting line ends or high bytes changes the
     * stored content.
     */
    private static final byte[] BINARY = {'a', '\r', '\n', 0, '\n', 'b', '\r', (byte) 0xff};

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    private static File home;
    private static FtpServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        home = folder.newFolder("home");
        server = CloudService.startFtp(0, "ftpuser", "secret", home.getPath());
        // startFtp registers its listener as "default" with port 0, so the real port is read back
        // from it after start.
        port = ((DefaultFtpServer) server).getListener("default").getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static File local(String name) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), BINARY);
        return file;
    }

    private static void assertArrived(String name) throws IOException {
        assertArrayEquals(name, BINARY, Files.readAllBytes(new File(home, name).toPath()));
    }

    @Test
    public void eachClientUploadsOneFileUnderARemoteName() throws IOException {
        // The fully qualified name picks the FtpClient of the parent package; the unqualified
        // FtpClient below is this package's own.
        assertTrue(new com.dalteria.service.client.FtpClient("localhost", port, "ftpuser", "secret")
                .upload("one.bin", local("local1.bin")));
        assertTrue(new FtpClient("localhost", port, "ftpuser", "secret").upload("two.bin", local("local2.bin")));
        assertTrue(new FtpServiceClient("localhost", port, "ftpuser", "secret").upload("three.bin", local("local3.bin")));
        assertArrived("one.bin");
        assertArrived("two.bin");
        assertArrived("three.bin");
    }

    @Test
    public void uploadsSeveralFilesUnderTheirOwnNames() throws IOException {
        // Here the remote names come from the local files' names.
        assertTrue(new FtpServiceClient("localhost", port, "ftpuser", "secret")
                .upload(new File[]{local("a.bin"), local("b.bin")}));
        assertArrived("a.bin");
        assertArrived("b.bin");
    }

    @Test
    public void wrongPasswordGivesFalse() throws IOException {
        // A refused login must come back as false, not as an exception.
        assertFalse(new FtpServiceClient("localhost", port, "ftpuser", "wrong").upload("x.bin", local("x.bin")));
    }
}
