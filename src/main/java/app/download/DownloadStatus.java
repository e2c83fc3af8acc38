/*
 * String constants naming download states and actions, such as start, pause, error and finished.
 */
package app.download;

public interface DownloadStatus {
    String CANCEL = "CANCEL";
    String DELETE = "DELETE";
    String ERROR = "ERROR";
    String SUCCESS = "SUCCESS";
    String START = "START";
    String PAUSE = "PAUSE";
    String FINISHED = "FINISHED";
    String PROGRESS = "PROGESS";
    String RELOAD = "RELOAD";
}
