// Replaces ftp4j, which no registry serves: the members the FTP clients call, handed on to commons-net.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    /**
     * Returns nothing, unlike ftp4j's connect, which returns the server's welcome lines.
     */
    public void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw new IOException("connect refused: " + ftp.getReplyString());
        }
    }

    public void login(String user, String password) throws IOException {
        if (!ftp.login(user, password)) {
            throw new IOException("login refused: " + ftp.getReplyString());
        }
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            upload(file.getName(), in, 0, 0, listener);
        }
    }

    public void upload(String fileName, InputStream in, long restartAt, long streamOffset,
                       final FTPDataTransferListener listener) throws IOException {
        ftp.setRestartOffset(restartAt);
        ftp.setCopyStreamListener(new CopyStreamAdapter() {
            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                listener.transferred(bytesTransferred);
            }
        });
        // No null check here, so a null listener throws, unlike ftp4j, where the listener may be
        // null.
        listener.started();
        try {
            in.skip(streamOffset);
            if (!ftp.storeFile(fileName, in)) {
                throw new IOException("store refused: " + ftp.getReplyString());
            }
        } catch (IOException e) {
            listener.failed();
            throw e;
        }
        listener.completed();
    }

    public void disconnect(boolean sendQuit) throws IOException {
        if (sendQuit && ftp.isConnected()) {
            ftp.logout();
        }
        ftp.disconnect();
    }
}
