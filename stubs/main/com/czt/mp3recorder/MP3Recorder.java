// Stand-in for czt's MP3Recorder: written for this app; there is no microphone here. start() writes the recording a test
// set with MP3Recorder.setRecording(bytes) (an empty file when none is set) into the file given, and records until stop().
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static volatile byte[] recording = new byte[0];

    private final File file;
    private volatile boolean isRecording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** The bytes every later start() writes, as if the microphone had recorded them. */
    public static void setRecording(byte[] bytes) {
        recording = bytes == null ? new byte[0] : bytes;
    }

    public void start() throws IOException {
        if (isRecording) {
            return;
        }
        // Writes the whole file at once, unlike the czt recorder, which encodes microphone input
        // on a thread until stop().
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(recording);
        } finally {
            out.close();
        }
        isRecording = true;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void stop() {
        isRecording = false;
    }
}
