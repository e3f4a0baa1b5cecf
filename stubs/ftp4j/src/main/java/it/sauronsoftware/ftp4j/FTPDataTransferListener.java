// Replaces ftp4j, which no registry serves: the listener the FTP clients hand to FTPClient.upload.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();
    void transferred(int length);
    void completed();
    void aborted();
    void failed();
}
