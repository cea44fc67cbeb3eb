/*
 * Records a voice note on the add-opportunity screen and plays it back. setUp and tearDown clear
 * the static instances of BinderPool and PlayerService, so each run binds afresh. The test binds
 * BinderPoolService into the application, fixes the bytes the recorder yields, holds the mic for a
 * little over a second, and checks that the last editor item is a voice with a length of at least
 * 1 whose file holds exactly those bytes. It then registers media info for that file, taps the
 * voice widget and waits for the play animation to run.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.service.BinderPoolService;
import com.briviren.merchantsmobile.service.PlayerService;
import com.briviren.merchantsmobile.ui.customer.opportunitynew.AddOpportunityNewActivity;
import com.briviren.merchantsmobile.utils.BinderPool;
import com.czt.mp3recorder.MP3Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice note: held on the microphone (stand-in) it goes into the rich note, and a tap plays it through the binder
 * pool's PlayerService, whose play-state broadcast animates the note.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        forgetPlayer();
    }

    @After
    public void tearDown() throws Exception {
        forgetPlayer();
    }

    /** The binder pool and the player are one per process: other tests may bind them while no service answers. */
    private static void forgetPlayer() throws Exception {
        // Each class's static field sInstance is set to null through reflection; a class without
        // that field would throw NoSuchFieldException and fail setup.
        for (Class<?> single : new Class<?>[]{BinderPool.class, PlayerService.class}) {
            Field instance = single.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aRecordedVoiceGoesIntoTheNoteAndPlaysThroughThePlayerService() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // setComponentNameAndServiceForBindService makes a bind to this component return the
        // created service's binder, so the app's binding to BinderPoolService connects inside the
        // test.
        BinderPoolService service = Robolectric.buildService(BinderPoolService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BinderPoolService.class),
                service.onBind(new Intent(app, BinderPoolService.class)));
        final byte[] voice = "ID3-voice-note".getBytes("UTF-8");
        // The bytes given to MP3Recorder are what the test later expects by length in the voice
        // dir and in full in the saved file.
        MP3Recorder.setRecording(voice);

        AddOpportunityNewActivity add = Robolectric.buildActivity(AddOpportunityNewActivity.class).setup().get();
        add.findViewById(R.id.ivVoice).performClick();
        View mic = add.findViewById(R.id.vMicView);
        // Both events use this value as their downTime, so the down and up form one gesture on the
        // mic view.
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        final File voiceDir = app.getVoiceDir();
        // Recording is asynchronous, so the test polls the voice dir for a file whose length
        // equals the fixed bytes.
        Waits.until("the recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (File file : voiceDir.listFiles()) {
                    if (file.length() == voice.length) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Advancing the main looper by 1100 ms while the mic is still held gives the hold time
        // behind the recorded length, which must be at least 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        mic.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        RichEditor editor = (RichEditor) add.findViewById(R.id.vRichEditor);
        List<EditData> note = editor.getEditData();
        // The new recording is appended, so it is the last item of the editor data.
        EditData recorded = note.get(note.size() - 1);
        assertEquals(EditData.DATA_TYPE.VOICE, recorded.type);
        assertTrue((Integer) recorded.extra1 >= 1);
        assertArrayEquals(voice, Files.readAllBytes(new File(recorded.data).toPath()));

        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; this registers a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.data), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VoiceWidget widget = voiceWidget(editor.getContainer());
        widget.performClick();
        // The play icon's drawable is an AnimationDrawable, and it running is the sign that
        // playback started.
        final AnimationDrawable playing = (AnimationDrawable) ((ImageView) widget.findViewById(R.id.ivPlay)).getDrawable();
        Waits.until("the note to play", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playing.isRunning();
            }
        });
    }

    /**
     * Returns the first VoiceWidget among the container's direct children, or fails with
     * AssertionError if none is found.
     */
    private static VoiceWidget voiceWidget(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof VoiceWidget) {
                return (VoiceWidget) container.getChildAt(i);
            }
        }
        throw new AssertionError("no voice in the note");
    }
}
