/*
 * Uploads local files to an FTP server with ftp4j, using the host, port (21 unless given), user
 * name and password fixed at construction. Each upload call opens its own connection, logs in,
 * transfers, and disconnects in a finally block, so no connection outlives a call. Both methods
 * report the outcome as a boolean. Any exception during connect, login or transfer turns the
 * result false instead of propagating.
 */
package com.dalteria.service.client.ftp;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileInputStream;

/**
 * ftp上传service客户端
 */
public final class FtpServiceClient {
    /**
     * ip地址
     */
    private String ip;
    /**
     * 端口
     */
    private int port;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 密码
     */
    private String password;


    public FtpServiceClient(String ip, int port, String userName, String password) {
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public FtpServiceClient(String ip, String userName, String password) {
        this(ip, 21, userName, password);
    }

    /**
     * 多文件批量上传
     *
     * @param files
     */
    public final boolean upload(File[] files) {
        // Stays true unless an exception occurs. With an empty array the method still connects and
        // logs in, then returns true without transferring anything.
        boolean result = true;
        FTPClient ftpClient = new FTPClient();
        FTPDataTransferListener listener = new FTPDataTransferListener() {
            public void started() {
            }

            //已上传
            public void transferred(int i) {
            }

            //完成上传
            public void completed() {
            }

            // aborted and failed throw. When ftp4j reports a broken transfer through this
            // listener, the exception reaches the catch below, the batch returns false, and the
            // files after it in the array are not attempted.
            public void aborted() {
                throw new RuntimeException("aborted");
            }

            public void failed() {
                throw new RuntimeException("failed");
            }
        };
        try {
            ftpClient.connect(ip, port);
            ftpClient.login(userName, password);
            for (File f : files) {
                // Each file is stored under its own local name in the server's current directory.
                ftpClient.upload(f, listener);
            }
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                // disconnect(true) sends QUIT before closing. It runs even when connect failed,
                // and its own failure is only printed, leaving result unchanged.
                ftpClient.disconnect(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 单文件上传
     *
     * @param fileName 文件名
     * @param file  文件路径
     */
    public final boolean upload(String fileName, File file) {
        boolean result = true;
        FTPClient ftpClient = new FTPClient();
        // Unlike the batch listener, these callbacks do nothing, so only exceptions thrown by
        // upload itself mark this transfer as failed.
        FTPDataTransferListener listener = new FTPDataTransferListener() {
            public void started() {
            }

            //已上传
            public void transferred(int i) {
            }

            //完成上传
            public void completed() {
            }

            public void aborted() {
            }

            public void failed() {
            }
        };
        try {
            ftpClient.connect(ip, port);
            ftpClient.login(userName, password);
            // The stream is stored under fileName rather than the local file's name. The two zeros
            // start the transfer at the beginning of both the remote file and the stream.
            ftpClient.upload(fileName, new FileInputStream(file), 0, 0, listener);
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                ftpClient.disconnect(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sample run that uploads one local file; the host can be overridden with the host system
     * property.
     */
    public static void main(String[] args) {
        FtpServiceClient client = new FtpServiceClient(System.getProperty("host", "192.168.16.173"), 21, "ftpuser", "PASSWORD_PLACEHOLDER");
        client.upload("aaa.mp4",new File("C:\\Users\\user\\Desktop\\2012473326.mp4"));
    }

}
