/*
 * Base activity whose subclasses share one static TextToSpeech instance, with helpers that stop it
 * when leaving an activity.
 */
package app.devotion.ui;

import android.app.Activity;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;

public abstract class SpeechAwareActivity extends AppCompatActivity {
    public static TextToSpeech speech;

    /**
     * For MainActivity, the check is posted 300 ms later on the calling thread's looper, so
     * continueSpeech set within that window keeps speech going. For other activities, speech stops
     * at once when stopSpeechOnExit is set.
     */
    public void stopSpeechOnActivity(Activity activity) {
        if (activity instanceof MainActivity) {
            new Handler().postDelayed(() -> {
                if (!Application.continueSpeech) {
                    stopSpeech();
                }
            }, 300L);
        } else if (Application.stopSpeechOnExit) {
            if (speech != null && speech.isSpeaking()) speech.stop();
        }
    }

    public void stopSpeech() {
        if (speech != null && speech.isSpeaking()) speech.stop();
    }
}
