/*
 * Uploads local files to an FTP server with ftp4j, keeping host, port and login in fields set by
 * the constructors. Every upload call makes a fresh client, connects, logs in, transfers and then
 * disconnects in its finally block, so nothing is kept open between calls. Success or failure is
 * returned as a boolean and exceptions are not passed to the caller.
 */
package com.dalteria.service.client.ftp;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileInputStream;

public final class FtpClient {
    private String ip;
    private int port;
    private String userName;
    private String password;

    public FtpClient(String ip, int port, String userName, String password){
        this.ip=ip;
        this.port=port;
        this.userName=userName;
        this.password=password;
    }

    public FtpClient(String ip, String userName, String password){
        // Fills in 21, the standard FTP control port.
        this(ip, 21, userName, password);
    }

    /**
     * Transfers the array in order with ftp4j's File overload. The first exception from connect,
     * login or a transfer stops the loop and returns false, and earlier files stay uploaded. An
     * empty array still opens and logs in a session.
     */
    public final boolean upload(File[] localFiles){
        boolean result=true;
        FTPClient client=new FTPClient();
        try{
            client.connect(this.ip, this.port);
            client.login(this.userName, this.password);
            for (File localFile : localFiles) {
                client.upload(localFile, new FTPDataTransferListener() {
                    public void started() {}
                    public void transferred(int i) {}
                    public void completed() {}
                    // An aborted or failed transfer throws here, so the catch below treats it like
                    // any other error.
                    public void aborted() {throw new RuntimeException("aborted");}
                    public void failed() {throw new RuntimeException("failed");}
                });
            }
        }catch (Exception e){
            result=false;
        }finally {
            try {
                // The argument true makes the disconnect send QUIT first. An exception here is
                // printed and does not touch the result.
                client.disconnect(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies the file's stream to the given remote name, starting at offset 0 with no restart
     * point. The listener is empty, so only exceptions from the client turn the result false.
     */
    public final boolean upload(String remoteFileName, File localFile){
        boolean result=true;
        FTPClient client=new FTPClient();
        try{
            client.connect(this.ip, this.port);
            client.login(this.userName, this.password);
            client.upload(remoteFileName, new FileInputStream(localFile), 0, 0, new FTPDataTransferListener() {
                public void started() {}
                public void transferred(int i) {}
                public void completed() {}
                public void aborted() {}
                public void failed() {}
            });
        }catch (Exception e){
            result=false;
        }finally {
            try {
                client.disconnect(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Demo run in which the host system property overrides the fixed fallback address.
     */
    public static void main(String[] args) {
        FtpClient ftpClient=new FtpClient(System.getProperty("host", "203.0.113.10"),21,"ftpuser","changeme");
        ftpClient.upload("aaa.mp4", new File("C:\\Users\\someuser\\Desktop\\2012473326.mp4"));
    }
}
