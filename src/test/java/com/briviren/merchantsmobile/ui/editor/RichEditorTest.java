/*
 * Checks that inserting an image and a voice note at a cursor inside the editor's first text field
 * splits the text there into text, image, voice and text. RichTextView must then rebuild views in
 * that same order from the resulting items. A plain Activity hosts both views, and no backend is
 * used.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RichEditorTest {

    @Test
    public void mediaSplitsTheTextAtTheCursorAndTheNoteShowsInTheSameOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichEditor editor = new RichEditor(activity);
        activity.setContentView(editor);
        EditText first = (EditText) editor.getContainer().getChildAt(0);
        first.setText("换轮胎看看");
        // The cursor at 3 sits after 换轮胎 and before 看看, so the inserts split 换轮胎看看 into 换轮胎 and
        // 看看.
        first.setSelection(3);

        editor.insertImage("/res/tire.jpg");
        // The voice goes in after the image, and the 5 passed here is expected back as extra1.
        editor.insertVoice("/res/note.amr", 5);
        List<EditData> data = editor.getEditData();

        assertEquals(4, data.size());
        assertEquals("换轮胎", data.get(0).data);
        assertEquals(EditData.DATA_TYPE.IMAGE, data.get(1).type);
        assertEquals(EditData.DATA_TYPE.VOICE, data.get(2).type);
        assertEquals(5, data.get(2).extra1);
        assertEquals("看看", data.get(3).data);

        RichTextView note = new RichTextView(activity);
        note.setEditData(data);
        // One child per item: a TextView for the text, then an ImageWidget and a VoiceWidget; the
        // trailing text child is counted but its content is not checked.
        assertEquals(4, note.getChildCount());
        assertEquals("换轮胎", ((TextView) note.getChildAt(0)).getText().toString());
        assertTrue(note.getChildAt(1) instanceof ImageWidget);
        assertTrue(note.getChildAt(2) instanceof VoiceWidget);
    }
}
